/*
 * Lists stored scan history and lets the user reopen an entry, clear every entry, or go to
 * settings when history is turned off. refreshList reloads the list from HistoryStore on each
 * resume and after a clear. It then chooses between the list and an empty or disabled message, and
 * invalidates the options menu so the trash icon matches whether any rows exist. Tapping a row
 * passes the entry's content and id to QrContentRouter. DetailsBaseActivity also uses
 * showConfirmDialog and ConfirmCallback to delete single entries.
 */
package com.evvania.qrscanner.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;

import java.util.List;

import unnamed.HistoryAdapter;
import unnamed.HistoryEntry;
import unnamed.HistoryStore;
import unnamed.QrContentRouter;

public class HistoryActivity extends AppCompatActivity {

    private TextView emptyText;
    private TextView settingsLink;
    private ListView listView;
    /**
     * Rows that back both the adapter and the click handler; when history is off, the first row is
     * a notice item.
     */
    private List<HistoryEntry> items;
    /**
     * Makes the history size get reported once per activity instance rather than on every resume.
     */
    private boolean analyticsSent;


    /*
      Show delete confirmation window
    */
    public static void showConfirmDialog(final Context context, int stringId,
                                         final ConfirmCallback callback) {

        // The button labels are upper-cased copies of the string resources, and each button
        // forwards to the matching callback method.
        AlertDialog prompt = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.DialogTheme))
                .setMessage(stringId)
                .setPositiveButton(context.getResources().getString(
                        R.string.button_delete).toUpperCase(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                callback.onConfirm();
                            }
                        })
                .setNegativeButton(context.getResources().getString(
                        R.string.button_cancel).toUpperCase(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                callback.onCancel();
                            }
                        })
                .create();
        prompt.show();
        // Set after show, once the dialog window exists, so taps are dropped while another window
        // covers it.
        prompt.getWindow().getDecorView().getRootView().setFilterTouchesWhenObscured(true);
    }


    // To be called when data changes
    void refreshList() {
        // Reads the store again on each call; the reported size comes from a second getAll call.
        items = HistoryStore.getInstance().getAll();
        if (!analyticsSent) {
            FA.trackHistorySize(HistoryStore.getInstance().getAll().size());
            analyticsSent = true;
        }
        if (items.size() > 0) {
            // When history is disabled but entries are still stored, a notice row goes first,
            // which shifts every entry down one position.
            if (!HistoryStore.isHistoryEnabled())
                items.add(0, new HistoryAdapter.HistoryNoticeItem());
            listView.setAdapter(new HistoryAdapter(this, R.layout.history_item, items));
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            settingsLink.setVisibility(View.GONE);
        } else {
            // With nothing to list, the text says whether history is empty or turned off, and only
            // the turned-off case shows the settings link.
            if (HistoryStore.isHistoryEnabled()) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.history_empty_text));
                settingsLink.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.history_disabled_text));
                settingsLink.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.GONE);
        }
        // Rebuilds the menu so onCreateOptionsMenu can enable or disable the trash item for the
        // new row count.
        invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onPause() {
        // Fade transition used when this screen goes to the background.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onPause();
    }


    @Override
    protected void onResume() {
        // Reloading on every resume makes changes made in other screens, such as a deletion from a
        // details screen, show up here.
        refreshList();
        super.onResume();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.history);

        // Default 'back' logic
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(R.string.history_title);
            ab.setHomeAsUpIndicator(R.drawable.back);
        }

        listView = findViewById(R.id.history_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // position indexes items directly, which works because the adapter was built from
                // this same list, notice row included.
                HistoryEntry item = items.get(position);
                if (item != null)
                    QrContentRouter.handleContent(HistoryActivity.this, item.content, false, true,
                            item.id);
            }
        });

        emptyText = findViewById(R.id.history_no_data_text);
        settingsLink = findViewById(R.id.history_settings);
        settingsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preferences screen, where history can be turned back on; the change
                // shows up at the next onResume.
                Intent intent = new Intent(HistoryActivity.this, PrefsActivity.class);
                startActivity(intent);
                FA.trackHistorySettingsOpened();
            }
        });

        // Filter touches if possible
        getWindow().getDecorView().getRootView().setFilterTouchesWhenObscured(
                Build.VERSION.SDK_INT >= 19);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.history, menu);
        // Relies on refreshList having already set items.
        if (items.size() > 0) {
            // The first item in the history menu is the clear-all trash, which is enabled and
            // shows the full icon only when there are rows.
            menu.getItem(0).setEnabled(true);
            menu.getItem(0).setIcon(R.drawable.trash);
        } else {
            menu.getItem(0).setEnabled(false);
            menu.getItem(0).setIcon(R.drawable.trash2);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        switch (id) {
            case R.id.action_history_delete:
                // Clears the store only after confirmation, then refreshes so the empty text and
                // the disabled trash item appear.
                showConfirmDialog(this, R.string.history_confirm_delete_all,
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                HistoryStore.getInstance().clearAll();
                                refreshList();
                                FA.trackHistoryCleared();
                            }


                            @Override
                            public void onCancel() {
                            }
                        });
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Package-private result of showConfirmDialog: onConfirm runs for the positive button and
     * onCancel for the negative one.
     */
    interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
