/*
 * Shows the full license text, rendered from a raw HTML resource, with accept and decline buttons.
 * A "BACK_KEY" boolean extra switches the screen into a review mode: the decline button is
 * relabelled as Back and no analytics screen is reported. Both button listeners receive the flag.
 */
package com.evvania.qrscanner.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;
import com.evvania.kmsshared.Utils;

import unnamed.TextAcceptListener;
import unnamed.TextDeclineListener;

public class EulaTextActivity extends Activity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.eula_text_activity);
        
        final TextView licenseText = findViewById(R.id.eula_text);

      	licenseText.setPadding(15, 15, 15, 15);
      	
      	// Any failure reading or parsing the resource is swallowed, which leaves the text view
      	// with its layout content, and the buttons are still set up. The movement method is what
      	// makes links inside the HTML respond to taps.
      	try {
        	licenseText.setText(Html.fromHtml(Utils.readRawResource(R.raw.license, this)));
        	licenseText.setMovementMethod(LinkMovementMethod.getInstance());
      	} catch (Exception e) {
      	}
      	
      	boolean back = false;
        final Intent activityIntent = getIntent();
		// Without the extra, back stays false and the screen works as the accept or decline step.
		if (activityIntent.hasExtra("BACK_KEY"))
		{
			back = activityIntent.getExtras().getBoolean("BACK_KEY");
		}
		
		if (!back)
		{
			FA.trackScreen("LicenseAgreement");
		}
		
        final Button acceptButton = findViewById(R.id.accept_button);
        acceptButton.setOnClickListener(new TextAcceptListener(this, back));
        final Button declineButton = findViewById(R.id.decline_button);
        if (back) {
        	declineButton.setText(getResources().getString(R.string.button_back));
        }
        else {
        	declineButton.setText(getResources().getString(R.string.button_decline));
        }
        declineButton.setOnClickListener(new TextDeclineListener(this, back));
    }
}
