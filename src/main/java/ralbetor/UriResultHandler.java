package ralbetor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import com.rentatix.aurasmaplugin.web.RentatixWebActivity;
import com.rentatix.skinned.templateapp4.R;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

public final class UriResultHandler extends ParsedResultView
{
	public UriResultHandler(Context context)
	{
		super(context);
	}

	@Override
	protected final SpannableString getDisplayText(ParsedResult result)
	{
		URIParsedResult uriResult = (URIParsedResult)result;

		SpannableString displayText = new SpannableString(uriResult.getURI());
		displayText.setSpan(new UnderlineSpan(), 0, displayText.length(), 0);
		return displayText;
	}

	@Override
	protected final Intent createIntent(ParsedResult result)
	{
		URIParsedResult uriResult = (URIParsedResult)result;
		String resultStr = uriResult.getURI();

		Intent intent;
		// Example: a youtu.be link and an ftp address both take the VIEW branch, while an https
		// page on any other host goes to the in-app browser. All these tests are case-sensitive.
		if ((resultStr.contains("market.android.com")) || (resultStr.contains("youtube.")) || (resultStr.contains("youtu.be"))||
				(!resultStr.startsWith("http://")) && (!resultStr.startsWith("https://")))
		{
			intent = new Intent("android.intent.action.VIEW", Uri.parse(resultStr));
		}
		else
		{
			intent = new Intent(getContext(), RentatixWebActivity.class);
			intent.putExtra("webUrl", resultStr);
			intent.putExtra("webLoadSource", RentatixWebActivity.WebLoadSource.QRCode);
		}
  
		return intent;
	}

	@Override
	protected final int getHeader()
	{
		return R.string.rentatix_qr_url_info_header;
	}
}
