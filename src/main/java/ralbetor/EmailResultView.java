/*
 * Shows a scanned email QR result as the underlined address alone. Tapping builds a SENDTO intent
 * that opens a mail composer addressed to it, with the subject and body from the result.
 */
package ralbetor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import com.rentatix.skinned.templateapp4.R;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;

public final class EmailResultView extends ParsedResultView
{
    public EmailResultView(final Context context) {
        super(context);
    }
    
    @Override
    protected final SpannableString getDisplayText(final ParsedResult parsedResult) {
        final EmailAddressParsedResult emailAddressParsedResult = (EmailAddressParsedResult)parsedResult;
        // Only the address is displayed; the subject and body appear only in the intent.
        final SpannableString spannableString = new SpannableString(emailAddressParsedResult.getEmailAddress());
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        return spannableString;
    }
    
    @Override
    protected final Intent createIntent(final ParsedResult parsedResult) {
        final EmailAddressParsedResult emailAddressParsedResult = (EmailAddressParsedResult)parsedResult;
        final Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", emailAddressParsedResult.getEmailAddress(), null));
        // The subject and body go into the standard EXTRA_SUBJECT and EXTRA_TEXT keys, and may be
        // null.
        intent.putExtra("android.intent.extra.SUBJECT", emailAddressParsedResult.getSubject());
        intent.putExtra("android.intent.extra.TEXT", emailAddressParsedResult.getBody());
        return intent;
    }
    
    @Override
    protected final int getHeader() {
        return R.string.rentatix_qr_email_info_header;
    }
}
