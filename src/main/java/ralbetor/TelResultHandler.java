/*
 * Shows a phone number from a scanned QR code, fully underlined, and builds a DIAL intent for its
 * tel URI. The dialer then opens with the number filled in, and no call is placed. The header
 * comes from the phone info string resource.
 */
package ralbetor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import com.rentatix.skinned.templateapp4.R;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;

public final class TelResultHandler extends ParsedResultView
{
	public TelResultHandler(Context context)
	{
		super(context);
	}

	@Override
	protected final SpannableString getDisplayText(ParsedResult result)
	{
		// Only a TelParsedResult is accepted; any other result fails the cast.
		TelParsedResult telResult = (TelParsedResult)result;

		SpannableString displayText = new SpannableString(telResult.getNumber());
		displayText.setSpan(new UnderlineSpan(), 0, displayText.length(), 0);
		return displayText;
	}

	@Override
	protected final Intent createIntent(ParsedResult result)
	{
		TelParsedResult telResult = (TelParsedResult)result;

		// ACTION_DIAL needs no call permission, unlike ACTION_CALL.
		return new Intent("android.intent.action.DIAL").setData(Uri.parse(telResult.getTelURI()));
	}

	@Override
	protected final int getHeader()
	{
		return R.string.rentatix_qr_phone_info_header;
	}
}
