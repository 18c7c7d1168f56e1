/*
 * Fills the history through QrContentRouter.handleContent as a scan would, then checks
 * HistoryActivity's list. It covers newest-first order, the row texts, reopening a row, deleting
 * one entry and clearing everything. The HistoryStore singleton is emptied before each test, so
 * entries from other tests do not change the counts.
 */
package com.evvania.qrscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HistoryEntry;
import unnamed.HistoryStore;
import unnamed.QrContentRouter;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyHistory() {
        HistoryStore.getInstance().clearAll();
    }

    /**
     * A history id of -1 stores the text as a new entry. The short sleep puts time between
     * consecutive scans, and the empty loop drains every started intent so the later check sees
     * only the reopen intent.
     */
    private void scan(String text) throws InterruptedException {
        QrContentRouter.handleContent(app, text, false, false, -1);
        Thread.sleep(5);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void scansAreListedNewestFirstReopenedAndDeleted() throws InterruptedException {
        scan("https://example.com");
        scan("Hello\nworld");
        scan("WIFI:T:WPA;S:HomeNet;P:secret123;;");

        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        ListView list = activity.findViewById(R.id.history_list);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the last scan. Multi-line text shows only its first line followed by '...',
        // with its type on the second line.
        assertEquals("Wi-Fi network", text(list.getAdapter().getView(0, null, list), R.id.first_line));
        assertEquals("Hello...", text(list.getAdapter().getView(1, null, list), R.id.first_line));
        assertEquals("Text", text(list.getAdapter().getView(1, null, list), R.id.second_line));
        assertEquals("https://example.com", text(list.getAdapter().getView(2, null, list), R.id.first_line));
        HistoryEntry link = (HistoryEntry) list.getAdapter().getItem(2);
        assertEquals(link.formatTime(), text(list.getAdapter().getView(2, null, list), R.id.date_line));

        // Clicking the text row reopens OpenTextActivity with the HISTORY flag set.
        shadowOf(list).performItemClick(1);
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenTextActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(reopened.getBooleanExtra("HISTORY", false));

        // Deleting through the store directly leaves the two other entries.
        HistoryStore.getInstance().deleteEntry(link.id);
        assertEquals(2, HistoryStore.getInstance().getAll().size());

        // Clearing all history goes through a confirmation dialog. Idling the main looper runs the
        // posted update, after which the list is hidden and the empty-history text is shown.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_history_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, HistoryStore.getInstance().getAll().size());
        assertEquals(View.GONE, list.getVisibility());
        TextView empty = activity.findViewById(R.id.history_no_data_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.history_empty_text), empty.getText().toString());
    }
}
