/*
 * Shows a URL passed in the launching intent and hands it to a ThreatListenerImpl, which later
 * back, ignore-threat and menu actions reuse. onCreate must run first: it checks the extras, sets
 * url and the optional content, starts the first load and sets the action bar title. The options
 * menu depends on whether the screen came from history, whether content is non-empty, and
 * contentVisible, which showContent and hideContent set before rebuilding the menu. actionCount is
 * raised through incrementActionCount; back navigation either finishes or resets it and reloads
 * the starting url.
 */
package com.evvania.qrscanner.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;
import com.evvania.qrscanner.QRScannerApp;

import unnamed.ThreatDialogFragment;
import unnamed.ThreatListenerImpl;

public class OpenUrlActivity extends DetailsBaseActivity implements ThreatDialogFragment.Listener {

    /**
     * Created in onCreate, so every callback below that uses it assumes onCreate has already run.
     */
    private ThreatListenerImpl urlChecker;
    /**
     * The URL from the DETAILS extra; onCreate throws if it is empty, so it is never empty
     * afterwards.
     */
    private String url;
    /**
     * Optional CONTENT extra; stays null when absent, and the title, menu and dialog treat null
     * and empty alike.
     */
    private String content;
    /**
     * Reset to zero only by onBackPressed; its value is also logged when the browser is opened.
     */
    private int actionCount = 0;
    /**
     * Read by onCreateOptionsMenu to pick a menu; change it only through showContent or
     * hideContent so the menu is rebuilt.
     */
    private boolean contentVisible = false;

    @Override
    public void onIgnoreThreat(String urlContent) {
        // Uses true for both flags, while back navigation passes false as the last one.
        urlChecker.loadUrl(urlContent, true, true);
    }

    @Override
    protected void onItemDeleted() {
        FA.logDeleteFromHistory(FA.SupportedCode.Url);
    }

    public void incrementActionCount() {
        actionCount++;
    }

    public  int getActionCount() {
        return actionCount;
    }

    public void showContent() {
        contentVisible = true;
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the menu follows
        // contentVisible.
        invalidateOptionsMenu();
    }

    public void hideContent() {
        contentVisible = false;
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // With no counted actions, back closes the screen; otherwise one press logs the count,
        // clears it and reloads the url from the intent, so a second press finishes.
        if (actionCount == 0) {
            finish();
        } else {
            FA.logBackNavigation(actionCount);
            actionCount = 0;
            urlChecker.loadUrl(url, true, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFromHistory()) {
            FA.logOpenFromHistory(FA.SupportedCode.Url);
        }

        Intent intent = getIntent();
        Bundle data = intent.getExtras();

        // Stays false unless the IGNORE_VERDICT extra is present; it becomes the second argument
        // of the first load.
        boolean disableCheck = false;

        if (data != null && data.containsKey("DETAILS")) {
            if (data.containsKey("IGNORE_VERDICT")) {
                disableCheck = data.getBoolean("IGNORE_VERDICT");
            }

            url = data.getString("DETAILS");

            if (!TextUtils.isEmpty(url)) {
                if (data.containsKey("CONTENT")) {
                    content = data.getString("CONTENT");
                }
            } else {
                // An empty or null DETAILS value is treated as a programming error, not as user
                // input.
                throw new IllegalStateException("Url couldn't be null");
            }
        } else {
            throw new IllegalStateException("Extra details data is missed");
        }

        urlChecker = new ThreatListenerImpl(this, false);
        // The web view is added before loadUrl, and both use the same intent url.
        urlChecker.addWebView(url);
        urlChecker.loadUrl(url, disableCheck, false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(TextUtils.isEmpty(content) ? url : content);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isContent = !TextUtils.isEmpty(content);

        // Four outcomes: the history menu, with show-content hidden if there is no content; two
        // always-visible icons for a plain URL; the content menu; or, while content is visible, a
        // generic menu from history or no menu at all.
        if (!contentVisible) {
            if (isFromHistory()) {
                getMenuInflater().inflate(R.menu.code_url_history, menu);

                if (!isContent) {
                    MenuItem item = menu.findItem(R.id.action_show_content);
                    item.setVisible(false);
                }

                return true;
            }

            if (!isContent) {
                menu.add(Menu.NONE, R.id.action_open_browser, 1, "")
                        .setIcon(R.drawable.browser)
                        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(Menu.NONE, R.id.action_copy_link, 1, R.string.details_url_menu_copy_link)
                        .setIcon(R.drawable.copy)
                        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                return true;
            } else {
                getMenuInflater().inflate(R.menu.code_url, menu);
                return true;
            }
        } else {
            if (isFromHistory()) {
                getMenuInflater().inflate(R.menu.code_all, menu);
                return true;
            } else {
                // Returning false means no options menu is shown while content is visible on a
                // fresh scan.
                return false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the checker can act on its web view while the activity
        // still exists.
        urlChecker.reloadWebView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button behaves exactly like the back key, including the reset and reload.
                onBackPressed();
                return true;
            case R.id.action_open_browser:
                try {
                    FA.logOpenInBrowser(actionCount);
                    // A null or empty current URL falls back to the url the screen was opened
                    // with.
                    String currentUrl = urlChecker.getCurrentUrl();
                    startActivity(
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(TextUtils.isEmpty(currentUrl) ? url : currentUrl)
                            )
                    );
                } catch (ActivityNotFoundException e) {
                    // The application context is used for the toast, so it does not depend on this
                    // activity.
                    Toast.makeText(QRScannerApp.getInstance(),
                            getResources().getString(R.string.error_cannot_open_browser_toast),
                            Toast.LENGTH_LONG).show();
                }
                return true;

            case R.id.action_copy_link:
                String currentUrl = urlChecker.getCurrentUrl();
                // Copies the page currently loaded if the checker reports one, otherwise the
                // starting url.
                String linkToCopy = TextUtils.isEmpty(currentUrl) ? url : currentUrl;
                ((ClipboardManager) getSystemService(
                        CLIPBOARD_SERVICE)).setPrimaryClip(
                        ClipData.newPlainText("URL", linkToCopy));
                Toast.makeText(QRScannerApp.getInstance(), getResources().getString(R.string.url_copyed_taast),
                        Toast.LENGTH_SHORT).show();
                FA.logCopyLink();
                return true;

            case R.id.action_show_content:

                AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogTheme))
                        .setTitle(R.string.dialog_code_content_title)
                        .setMessage(TextUtils.isEmpty(content) ? "" : content)
                        .setNegativeButton(R.string.button_copy, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Copy does nothing when content is empty, so no empty clip and no
                                // toast.
                                if (!TextUtils.isEmpty(content)) {
                                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(
                                            CLIPBOARD_SERVICE);
                                    ClipData clipData = ClipData.newPlainText("Content", content);
                                    clipboardManager.setPrimaryClip(clipData);
                                    Toast.makeText(QRScannerApp.getInstance(), getResources().getString(R
                                            .string.url_copyed_taast), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setPositiveButton(R.string.button_close, null)
                        .create();

                dialog.show();
                // Called after show so the window's decor view exists; touches are then dropped
                // while another visible window covers the dialog.
                dialog.getWindow().getDecorView().getRootView().setFilterTouchesWhenObscured(true);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
