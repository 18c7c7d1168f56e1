/*
 * Shows the description screen with an accept button and a link to the license agreement. A
 * "LOCALE" extra naming German or Japanese hides both link lines and reports a different screen
 * name to analytics. The result is kept in a field that other classes read through the static
 * accessor.
 */
package com.evvania.qrscanner.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;

import unnamed.EulaAcceptListener;
import unnamed.EulaLinkListener;

public class EulaActivity extends Activity
{
    private boolean skipLicense = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        final Intent activityIntent = getIntent();
		// The extra is compared after uppercasing, so "de", "De" and "DE" all set skipLicense, and
		// "ja" works the same way. A missing extra leaves the flag false.
		if (activityIntent.hasExtra("LOCALE"))
		{
			final String locale = activityIntent.getExtras()
						.getString("LOCALE").toUpperCase();
			
			if (!TextUtils.isEmpty(locale) &&
				("DE".equals(locale) || "JA".equals(locale)))
			{
				skipLicense = true;
			}
		}			
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.eula_activity);
        
        final TextView license = findViewById(R.id.eula_link_text_2);
        
        if (!skipLicense)
        {
        	FA.trackScreen("QRscannerDescriptionAndLicenseAgr");
        	
	        license.setOnClickListener(new EulaLinkListener(this));
        }
        else
        {
        	FA.trackScreen("QRscannerDescription");
        	
	        license.setVisibility(View.GONE);
	        findViewById(R.id.eula_link_text_1).setVisibility(View.GONE);
        }
        
        final Button acceptButton = findViewById(R.id.accept_button);
        acceptButton.setOnClickListener(new EulaAcceptListener(this));
    }
    
    /**
     * Returns the flag set in onCreate. It stays false until onCreate has run.
     */
    public static boolean getSkipLicense(EulaActivity activity) {
		return activity.skipLicense;
	}
}
