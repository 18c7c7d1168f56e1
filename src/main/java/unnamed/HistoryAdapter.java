/*
 * Renders history rows in a list using two row layouts. A notice row for HistoryNoticeItem
 * placeholders has a button that opens the preferences screen. An entry row shows a title line, a
 * type line and a time. getItemViewType and getViewTypeCount tell the list there are two kinds, so
 * a recycled view passed to getView has the layout of its row's kind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.qrscanner.ui.PrefsActivity;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<HistoryEntry> {
    public HistoryAdapter(final Context context, final int resource, final List<HistoryEntry> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getItemViewType(final int position) {
        // Type 0 is the notice layout and 1 the entry layout. Both numbers must stay below
        // getViewTypeCount.
        return getItem(position) instanceof HistoryNoticeItem ? 0 : 1;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent)
    {
        HistoryEntry entry = getItem(position);
        boolean notice = entry instanceof HistoryNoticeItem;
        View retView = view;
        if(retView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            retView = notice
                    ? inflater.inflate(R.layout.history_notice_item, parent, false)
                    : inflater.inflate(R.layout.history_item, parent, false);
            // Listeners are attached only when a notice view is first inflated; a recycled notice
            // view already carries them.
            if(notice) {
                retView.setOnClickListener(null);
                retView.findViewById(R.id.history_notice_settings).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Intent prefsIntent = new Intent(getContext(), PrefsActivity.class);
                        getContext().startActivity(prefsIntent);
                    }
                });
            }
        }
        if (!notice && (null != entry)) {
            TextView first = retView.findViewById(R.id.first_line);
            TextView second = retView.findViewById(R.id.second_line);
            TextView third = retView.findViewById(R.id.date_line);
            // Reset because a recycled entry view may still have the second line hidden from an
            // earlier untitled entry.
            second.setVisibility(View.VISIBLE);
            // Verdict 2 paints both lines red. Any other verdict, including 0 for a row never
            // rated, uses black and grey.
            if (entry.verdict == 2) {
                first.setTextColor(0xFFFF0000);
                second.setTextColor(0xFFFF0000);
            } else {
                first.setTextColor(0xFF000000);
                second.setTextColor(0xFF888888);
            }
            String title = entry.getTitle();
            // An empty title, e.g. for a type getTitle has no case for, moves the type name to the
            // first line and hides the second line so it is not shown twice.
            if (TextUtils.isEmpty(title)) {
                second.setVisibility(View.GONE);
                title = entry.getTypeName();
            }
            first.setText(title);
            second.setText(entry.getTypeName());
            third.setText(entry.formatTime());
            third.setTextColor(0xFF888888);
        }
        return retView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Placeholder row with zero id, time and verdict and null text and content. getView never
     * reads its fields, so the nulls are not touched there.
     */
    public static class HistoryNoticeItem extends HistoryEntry {
        public HistoryNoticeItem() {
            super(0, 0, null, null, 0);
        }
    }
}
