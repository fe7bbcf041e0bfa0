/*
 * Shows a scanned calendar event as underlined text and, when tapped, opens the insert-event
 * screen of the calendar provider. The intent carries the begin and end times, title, description,
 * location and organizer as extras. ParsedResultView calls getDisplayText when the result is set,
 * and ResultClickListener calls createIntent on each tap.
 */
package ralbetor;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import com.rentatix.skinned.templateapp4.R;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResult;

public final class CalendarResultView extends ParsedResultView
{
    public CalendarResultView(final Context context) {
        super(context);
    }
    
    @Override
    protected final SpannableString getDisplayText(final ParsedResult parsedResult) {
        final CalendarParsedResult calendarParsedResult = (CalendarParsedResult)parsedResult;
        // The underline spans the whole display text.
        final SpannableString spannableString = new SpannableString(calendarParsedResult.getDisplayResult());
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        return spannableString;
    }
    
    @Override
    protected final Intent createIntent(final ParsedResult parsedResult) {
        // getStart() must not be null, because the begin time and the fallback end time both read
        // it.
        final CalendarParsedResult calendarParsedResult = (CalendarParsedResult)parsedResult;
        // Start and end are given as epoch milliseconds; an event without an end ends at its
        // start.
        return new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI).putExtra("beginTime", calendarParsedResult.getStart().getTime()).putExtra("endTime", (calendarParsedResult.getEnd() != null ? calendarParsedResult.getEnd() : calendarParsedResult.getStart()).getTime()).putExtra("title", calendarParsedResult.getSummary()).putExtra("description", calendarParsedResult.getDescription()).putExtra("eventLocation", calendarParsedResult.getLocation()).putExtra("organizer", calendarParsedResult.getOrganizer());
    }
    
    @Override
    protected final int getHeader() {
        // QrInfoView.setResult shows this resource as the header.
        return R.string.rentatix_qr_calendar_info_header;
    }
}
