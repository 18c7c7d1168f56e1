/*
 * Shared base for screens that show one scanned code's details. It sets up a portrait, full-screen
 * window with a back arrow, exposes a content frame for subclasses to fill, and reads from the
 * launching Intent whether the entry came from history and what its id is. Subclasses write the
 * title and verdict back to the history store through saveDetails and setHistoryAction. Screens
 * opened from history get a delete action that asks for confirmation, deletes the entry, calls
 * onItemDeleted and closes.
 */
package com.evvania.qrscanner.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorrarex.qrscanner.R;
import com.evvania.qrscanner.QRScannerApp;

import unnamed.HistoryStore;

public class DetailsBaseActivity extends AppCompatActivity {

    private FrameLayout contentFrame;
    private boolean fromHistory;
    /**
     * Stays -1 unless the HISTORY_ID extra supplies an id; history writes receive this value even
     * when no id was given.
     */
    private long historyId = -1L;


    public void setHistoryAction(int action) {
        // Writes only when history is enabled, storing action as the entry's verdict; elsewhere in
        // this code 2 marks a threat and 1 marks anything else.
        if (HistoryStore.isHistoryEnabled())
            HistoryStore.getInstance().updateVerdict(historyId, action);
    }


    public void saveDetails(String str) {
        if (HistoryStore.isHistoryEnabled())
            HistoryStore.getInstance().updateTitle(historyId, str);
    }


    public long getHistoryId() {
        return historyId;
    }


    public boolean isFromHistory() {
        return fromHistory;
    }


    public ViewGroup getContentFrame() {
        return contentFrame;
    }


    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Hook run after a confirmed deletion removes the entry and before finish; OpenTextActivity
     * logs the deletion here.
     */
    protected void onItemDeleted() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onPause() {
        // The same slide transition is applied when this screen goes to the background and again
        // in onResume.
        overridePendingTransition(R.anim.details_slide_in, R.anim.details_slide_out);
        super.onPause();
    }


    @Override
    protected void onResume() {
        overridePendingTransition(R.anim.details_slide_in, R.anim.details_slide_out);
        super.onResume();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.details);

        // Default 'back' logic
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.back);
        }

        contentFrame = findViewById(R.id.details_content);
        Bundle extras = getIntent().getExtras();
        // Every launch must carry extras, and a missing bundle stops creation with an exception.
        if (extras == null)
            throw new IllegalStateException("Extras can't be null");

        // Only the presence of the key counts; the HISTORY value itself is never read.
        if (extras.containsKey("HISTORY")) {
            fromHistory = true;
        }
        if (extras.containsKey("HISTORY_ID")) {
            historyId = extras.getLong("HISTORY_ID");
        }

        // Filter touches if possible
        getWindow().getDecorView().getRootView().setFilterTouchesWhenObscured(
                Build.VERSION.SDK_INT >= 19);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu for screens not opened from history.
        if (!isFromHistory()) {
            return false;
        }
        // Below API 21 the code_all menu resource is used; from API 21 a single delete item is
        // added in code and kept in the overflow menu.
        if (Build.VERSION.SDK_INT < 21) {
            MenuInflater mi = getMenuInflater();
            mi.inflate(R.menu.code_all, menu);
            return true;
        }
        MenuItem delItem = menu.add(Menu.NONE, R.id.action_history_delete_item,
                1, R.string.history_menu_delete);
        delItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                finish();
                return true;
            }
            // Deletion waits for the confirm dialog, and the toast is shown through the
            // application instance because finish has already been called.
            case R.id.action_history_delete_item: {
                HistoryActivity.showConfirmDialog(this, R.string.history_confirm_delete,
                        new HistoryActivity.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                HistoryStore.getInstance().deleteEntry(historyId);
                                onItemDeleted();
                                finish();
                                Toast.makeText(QRScannerApp.getInstance(),
                                        getResources().getString(R.string.history_deleted_toast),
                                        Toast.LENGTH_LONG).show();
                            }


                            @Override
                            public void onCancel() {
                            }
                        });
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
