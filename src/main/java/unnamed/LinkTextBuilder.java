/*
 * Static helper with a single method. The callback is invoked from each span's onClick, so it runs
 * every time a link is tapped, not while the text is being built.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Builds a text whose %1$s, %2$s... placeholders are filled with the items of a string array, each
 * item becoming a link that reports its index, the array id and its text to the callback. An id of
 * -1 stands for an absent resource.
 */
public final class LinkTextBuilder {

    public static SpannableString build(Context context, int textRes, int itemsArrayRes, final Callback callback) {
        // A missing text resource gives an empty string with no spans.
        if (textRes == -1) {
            return new SpannableString("");
        }
        // Without an item array, getString gets no format arguments and the loop below adds no
        // spans.
        final String[] items = itemsArrayRes == -1 ? new String[0] : context.getResources().getStringArray(itemsArrayRes);
        final String text = context.getString(textRes, (Object[]) items);
        final SpannableString result = new SpannableString(text);
        int from = 0;
        for (int i = 0; i < items.length; i++) {
            // Searching from the end of the previous match keeps the links in order. For "Accept
            // %1$s and %2$s" with items "EULA" and "Privacy", the text is "Accept EULA and
            // Privacy": EULA spans 7 to 11, then Privacy is searched from 11 and spans 16 to 23.
            final int start = text.indexOf(items[i], from);
            // An item that is not found is skipped and leaves from unchanged; later items still
            // report their own array index.
            if (start < 0) {
                continue;
            }
            final int index = i;
            final String item = items[i];
            result.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    callback.onResult(index, itemsArrayRes, item);
                }
            }, start, start + item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = start + item.length();
        }
        return result;
    }
}
