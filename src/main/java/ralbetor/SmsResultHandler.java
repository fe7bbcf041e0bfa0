/*
 * Shows an SMS result from a scanned QR code and builds the intent that opens it. It fills the
 * hooks of ParsedResultView: the display text is the result's display string, fully underlined;
 * the intent views the SMS URI and carries the message body as extra text; the header is the SMS
 * info string resource.
 */
package ralbetor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import com.rentatix.skinned.templateapp4.R;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;

public final class SmsResultHandler extends ParsedResultView
{
	public SmsResultHandler(Context context)
	{
		super(context);
	}

	@Override
	protected final SpannableString getDisplayText(ParsedResult result)
	{
		// The cast assumes only SMS results reach this view; any other result type throws
		// ClassCastException.
		SMSParsedResult smsResult = (SMSParsedResult)result;

		SpannableString displayText = new SpannableString(smsResult.getDisplayResult());
		// The span runs from 0 to the text length, so the whole string is underlined.
		displayText.setSpan(new UnderlineSpan(), 0, displayText.length(), 0);
		return displayText;
	}

	@Override
	protected final Intent createIntent(ParsedResult result)
	{
		SMSParsedResult smsResult = (SMSParsedResult)result;

		Intent intent = new Intent("android.intent.action.VIEW");

		intent.setData(Uri.parse(smsResult.getSMSURI()));
		intent.putExtra("android.intent.extra.TEXT", smsResult.getBody());

		return intent;
	}

	@Override
	protected final int getHeader()
	{
		return R.string.rentatix_qr_sms_info_header;
	}
}
