package ralbetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.skinned.templateapp4.R;
import com.google.zxing.client.result.ParsedResult;

/**
 * Plain QR result view showing a header and the raw display text.
 */
public class QrInfoView extends LinearLayout
{
    public QrInfoView(final Context context) {
        super(context);
    }
    
    public void setResult(final ParsedResult parsedResult) {
        // Each call replaces the layout, so findViewById finds the one filled below.
        this.removeAllViews();
        this.addView(((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(R.layout.rentatix_default_qr_info, null));
        final TextView textView = (TextView)this.findViewById(R.id.qr_info_header);
        final TextView textView2 = (TextView)this.findViewById(R.id.qr_info_content);
        textView.setText(this.getHeader());
        textView2.setText(getPlainText(parsedResult));
    }
    
    protected int getHeader() {
        return R.string.rentatix_qr_content_default_header;
    }
    
    private static String getPlainText(final ParsedResult parsedResult) {
        return parsedResult.getDisplayResult();
    }
}
