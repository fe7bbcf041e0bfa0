/*
 * Base class for QR result views whose content text can be tapped. Subclasses supply the styled
 * display text and the intent to launch. setResult wires the content TextView to a
 * ResultClickListener, which asks createIntent for an intent on each tap.
 */
package ralbetor;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.widget.TextView;

import com.rentatix.skinned.templateapp4.R;
import com.google.zxing.client.result.ParsedResult;

public abstract class ParsedResultView extends QrInfoView
{
    public ParsedResultView(final Context context) {
        super(context);
    }
    
    @Override
    public void setResult(final ParsedResult parsedResult) {
        // super.setResult must run first, because it inflates the layout that contains
        // qr_info_content. The plain text it sets there is then replaced by the subclass's styled
        // text.
        super.setResult(parsedResult);
        final TextView textView = (TextView)this.findViewById(R.id.qr_info_content);
        textView.setText(this.getDisplayText(parsedResult));
        textView.setOnClickListener(new ResultClickListener(this, parsedResult));
    }
    
    protected abstract SpannableString getDisplayText(final ParsedResult parsedResult);
    
    /**
     * Called on every tap, not when the result is set.
     */
    protected abstract Intent createIntent(final ParsedResult parsedResult);
}
