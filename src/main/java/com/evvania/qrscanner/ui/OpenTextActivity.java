/*
 * Shows a plain-text scan result in which every link Linkify finds becomes a clickable LinkSpan
 * carrying a safety verdict from QrContentRouter. onCreate swaps each URLSpan for a LinkSpan,
 * counts links rated 2 as threats and links rated 0 as having no information, and stores the
 * overall verdict in history. When either count is non-zero, it places a warning banner above the
 * text. Tapping a link that starts with http goes through openText, which asks for confirmation
 * first when the link is flagged, while other links open through an ACTION_VIEW intent.
 */
package com.evvania.qrscanner.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;
import com.evvania.qrscanner.QRScannerApp;
import com.evvania.qrscanner.ui.widget.SelectableTextView;

import unnamed.HistoryStore;
import unnamed.QrContentRouter;

public class OpenTextActivity extends DetailsBaseActivity {

    private SelectableTextView textView;
    private String text;
    /**
     * Number of links rated 2; onCreateOptionsMenu reads it again to leave out the copy action.
     */
    private int threatCount;


    public class LinkSpan extends ClickableSpan {

        private String url;
        /**
         * Safety verdict: 2 marks a threat (red link, confirmation before opening), 0 means no
         * information, and other values count as neither.
         */
        private int verdict;


        public LinkSpan(String newUrl) {
            url = newUrl;
            // Checked once per link when the span is built, not at click time.
            verdict = QrContentRouter.checkUrlSafety(url, false, 0);
        }


        public void onClick(View widget) {
            // Upper-casing makes the test case-insensitive, so http and https links take the
            // in-app path while mailto, tel and other schemes go to ACTION_VIEW.
            if (url.toUpperCase().startsWith("HTTP")) {
                FA.logBrowserAction(FA.ActionsBrowser.BrowserText);
                // Only verdict 2 sets showWarning, so only flagged links ask for confirmation
                // first.
                OpenTextActivity.openText(OpenTextActivity.this, url, verdict == 2,
                        verdict == 0, getHistoryId());
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                OpenTextActivity.this.startActivity(i);
            }
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Colours only threat links red; all others keep the link colour set by the super
            // call.
            if (verdict == 2)
                ds.linkColor = Color.RED;
        }
    }


    /**
     * Without a warning the link opens at once through QrContentRouter; with one, a dialog opens
     * it only on the positive button, and cancel just closes the dialog.
     */
    public static void openText(final Context context, final String url, boolean showWarning,
                                boolean showNoLinkInfo, final long historyId) {
        if (!showWarning) {
            QrContentRouter.openContentWithHistory(context, url, true, historyId);
            return;
        }
        new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.DialogTheme))
                .setMessage(R.string.text_threat_confirm)
                .setPositiveButton(context.getResources().getString(
                        R.string.open_threat_dialog_btn_open_title).toUpperCase(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                QrContentRouter.openContentWithHistory(context, url, true,
                                        historyId);
                            }
                        })
                .setNegativeButton(context.getResources().getString(
                        R.string.button_cancel), null)
                .create()
                .show();
    }


    @Override
    protected void onItemDeleted() {
        // Logs that a text entry was deleted from history.
        FA.logDeleteFromHistory(FA.SupportedCode.Text);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Checked again here because the base class reads the same bundle; both require it.
        if (extras == null)
            throw new IllegalStateException("Extras can't be null");

        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setTitle(R.string.history_type_text);

        text = extras.getString("DETAILS");
        textView = (SelectableTextView) LayoutInflater.from(this).inflate(
                R.layout.view_open_text, getContentFrame(), false);
        textView.setLineSpacing(0, 1.5f);

        SpannableString combinedText = new SpannableString(text);
        // Linkify.ALL marks web URLs, email addresses, phone numbers and map addresses as
        // URLSpans, and the builder copy allows those spans to be replaced.
        Linkify.addLinks(combinedText, Linkify.ALL);
        SpannableStringBuilder spanText = new SpannableStringBuilder(combinedText);
        URLSpan[] urlSpans = spanText.getSpans(0, spanText.length(), URLSpan.class);
        int noInfoCount = 0;
        // Each URLSpan is replaced by a LinkSpan over the same range, so taps reach
        // LinkSpan.onClick. Example: one link rated 2 and one rated 0 give threatCount 1 and
        // noInfoCount 1.
        for (URLSpan span : urlSpans) {
            int start = spanText.getSpanStart(span);
            int end = spanText.getSpanEnd(span);
            LinkSpan linkSpan = new LinkSpan(span.getURL());
            if (linkSpan.verdict == 2)
                ++threatCount;
            else if (linkSpan.verdict == 0)
                ++noInfoCount;
            spanText.removeSpan(span);
            spanText.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanText);
        // A tap on a link runs its LinkSpan; the text stays selectable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // On each press the selection collapses to the touched character; returning false leaves
        // the event to the view, so link taps and selection still work.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    int offset = textView.getOffsetForPosition(e.getX(), e.getY());
                    Selection.setSelection((Spannable) textView.getText(), offset);
                }
                return false;
            }
        });

        // Store the text's verdict in history
        if (HistoryStore.isHistoryEnabled()) {
            // A single threat marks the whole text as 2; otherwise it is stored as 1, even when
            // some links had no verdict.
            if (threatCount > 0)
                HistoryStore.getInstance().updateVerdict(getHistoryId(), 2);
            else
                HistoryStore.getInstance().updateVerdict(getHistoryId(), 1);
        }

        // In this branch a vertical wrapper stacks the banner above the text; when no link is in
        // doubt, the text goes straight into the frame.
        if (threatCount > 0 || noInfoCount > 0) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP;
            layout.setLayoutParams(lp);

            LinearLayout warning = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.text_threat_warning, getContentFrame(), false);
            // A threat outranks missing information: the layout's own wording is kept for exactly
            // one threat, and plural wording replaces it for more than one.
            if (threatCount > 0) {
                FA.trackTextVerdict(true);
                if (threatCount > 1) {
                    TextView line = warning.findViewById(
                            R.id.text_warning_line1);
                    line.setText(getResources().getString(
                            R.string.text_threat_warning_line_1_multiple));
                    line = warning.findViewById(R.id.text_warning_line2);

                    line.setText(getResources().getString(
                            R.string.text_threat_warning_line_2_multiple));
                }
            } else if (noInfoCount > 0) {
                // With only no-verdict links, the same banner is relabelled with the no-verdict
                // text, its own colours and the no_connection icon.
                TextView line = warning.findViewById(R.id.text_warning_line1);
                line.setText(getResources().getString(
                        R.string.text_threat_warning_no_verdict_line_1));
                line.setTextColor(ActivityCompat.getColor(this, R.color.warning_text_main));
                line = warning.findViewById(R.id.text_warning_line2);
                line.setText(getResources().getString(
                        R.string.text_threat_warning_no_verdict_line_2));
                line.setTextColor(ActivityCompat.getColor(this, R.color.warning_text_secondary));
                ImageView icon = warning.findViewById(R.id.text_warning_icon);
                icon.setImageResource(R.drawable.no_connection);
            }
            layout.addView(warning);
            layout.addView(textView);

            // Both the wrapper and the content frame lose their padding in this branch only; the
            // plain-text branch keeps the frame's padding.
            layout.setPadding(0, 0, 0, 0);
            getContentFrame().addView(layout);
            getContentFrame().setPadding(0, 0, 0, 0);
        } else {
            // Reports a clean result; since trackTextVerdict(true) fires only for threats, a text
            // with only no-verdict links reports neither value.
            FA.trackTextVerdict(false);
            getContentFrame().addView(textView);
        }
        if (isFromHistory())
            FA.logOpenFromHistory(FA.SupportedCode.Text);
        // Stores the localised text type name as the history entry's title.
        saveDetails(getResources().getString(R.string.history_type_text));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Below API 21, screens opened from history use menu resources and pick the copy-less one
        // when a threat was found; in every other case items are added in code.
        if (Build.VERSION.SDK_INT < 21 && isFromHistory()) {
            if (threatCount > 0)
                getMenuInflater().inflate(R.menu.code_text_no_copy, menu);
            else
                getMenuInflater().inflate(R.menu.code_text, menu);
            return true;
        }
        if (threatCount == 0) {
            // The item has an empty title, and its copy icon is always shown in the action bar.
            final MenuItem copyItem = menu.add(Menu.NONE, R.id.action_copy_text, 1, "");
            copyItem.setIcon(R.drawable.copy);
            copyItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (isFromHistory()) {
            MenuItem delItem = menu.add(Menu.NONE, R.id.action_history_delete_item,
                    1, R.string.history_menu_delete);
            delItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Copies the whole original text as plain text labelled Text, not the current selection;
        // every other id, delete included, goes to the base class.
        if (id == R.id.action_copy_text) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(QRScannerApp.getInstance(), getResources().getString(
                    R.string.text_copyed_taast), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
