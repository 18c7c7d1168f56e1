/*
 * Parses the vEvent text passed in the intent and shows VEventParser's formatted result in a
 * selectable text view inside the base activity's content frame. The first line of that result is
 * stored through saveDetails.
 */
package com.evvania.qrscanner.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;

import com.dorrarex.qrscanner.R;
import com.evvania.qrscanner.ui.widget.SelectableTextView;

import unnamed.VEventParser;

/**
 * Shows the fields of a scanned vEvent as text. The first line (the summary, when present) is
 * stored as the history title.
 */
public class OpenVEventActivity extends DetailsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar ab = getSupportActionBar();
        // The action bar may be absent, so the title is set only when there is one.
        if (ab != null) ab.setTitle(R.string.history_type_vevent);

        // Needs intent extras holding the DETAILS string; without extras, getExtras returns null
        // and this line throws.
        String event = new VEventParser(getIntent().getExtras().getString("DETAILS")).toString();
        SelectableTextView textView = (SelectableTextView) LayoutInflater.from(this).inflate(
                R.layout.view_open_text, getContentFrame(), false);
        textView.setText(event);
        getContentFrame().addView(textView);

        // split always yields at least one element, so text without a newline is saved whole, and
        // empty text saves an empty title.
        saveDetails(event.split("\n")[0]);
    }
}
