/*
 * A LinearLayout that shows a parsed QR result as a header string resource above its display text.
 * Subclasses override getHeader to change the title. ParsedResultView also replaces the content
 * text with styled text and makes it clickable.
 */
package ralbetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.skinned.templateapp4.R;
import com.google.zxing.client.result.ParsedResult;

public class QrInfoView extends LinearLayout
{
    public QrInfoView(final Context context) {
        super(context);
    }
    
    public void setResult(final ParsedResult parsedResult) {
        // Each call replaces the layout, so findViewById finds the one filled below.
        this.removeAllViews();
        // Inflating with a null root returns the layout unattached, and its root layout parameters
        // from XML are not applied before addView.
        this.addView(((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rentatix_default_qr_info, null));
        final TextView headerView = (TextView)this.findViewById(R.id.qr_info_header);
        final TextView contentView = (TextView)this.findViewById(R.id.qr_info_content);
        headerView.setText(this.getHeader());
        contentView.setText(getPlainText(parsedResult));
    }
    
    /**
     * The default header, used by any view that does not override it.
     */
    protected int getHeader() {
        return R.string.rentatix_qr_content_default_header;
    }
    
    private static String getPlainText(final ParsedResult parsedResult) {
        return parsedResult.getDisplayResult();
    }
}
