/*
 * Shows a warning page for a link before it is opened, placing a threat view first in the content
 * frame supplied by DetailsBaseActivity. The link text comes from the "DETAILS" extra, and
 * "EXT_BROWSER" is passed on to the open listener. When "VERDICT" is present and 0, the page
 * switches to an unknown-verdict layout with the link as the title and a different open listener.
 * Otherwise the link is shown as the threat text under the default title.
 */
package com.evvania.qrscanner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;

import unnamed.NoVerdictOpenListener;
import unnamed.ThreatOpenListener;

public class OpenThreatActivity extends DetailsBaseActivity
{
	private static final String TAG = OpenThreatActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
        String details = "";
		// Missing extras fall back to an empty details string and browser false.
		if (intent.hasExtra("DETAILS"))
		{	
			details = intent.getExtras().getString("DETAILS");
		}
		
        boolean browser = false;
		if (intent.hasExtra("EXT_BROWSER"))
		{
			browser = intent.getExtras().getBoolean("EXT_BROWSER");
		}

		final LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false and then adding at index 0 places the threat view
        // before any children the frame already holds.
        View threatView = inflater.inflate(R.layout.threat_view, getContentFrame(), false);
        getContentFrame().addView(threatView, 0);
        
        final TextView threatText = (TextView)
				findViewById(R.id.threat_text);
        final ImageView threatIcon = (ImageView)
				findViewById(R.id.threat_icon);
		threatIcon.setColorFilter(getResources()
				.getColor(R.color.threat_view_title_color));
		
		final Button openButton = findViewById(R.id.threat_open_button);
        
        // A verdict of 0 means no verdict is known for the link
        if (intent.hasExtra("VERDICT") &&
        	(intent.getExtras().getInt("VERDICT") == 0))
        {
            threatIcon.setVisibility(View.GONE);
            
            final TextView threatTitle = findViewById(R.id.threat_title);
            threatTitle.setText(details);
            ((TextView) findViewById(R.id.threat_text))
            		.setText(getResources().getText(R.string.ksn_no_verdict_text));
            // INVISIBLE rather than GONE keeps the message's space in the layout.
            findViewById(R.id.threat_msg).setVisibility(View.INVISIBLE);
            
            openButton.setText(getResources().getText(R.string.open_threat_dialog_btn_open_title));
            openButton.setOnClickListener(new NoVerdictOpenListener(this, browser, details));
        }
        else
        {
        	// This branch is also reached when VERDICT is absent or any non-zero value, so those
        	// cases get the threat layout.
        	threatText.setText(details);
        	openButton.setOnClickListener(new ThreatOpenListener(this, browser, details));
        }
	}
}
