package com.evvania.qrscanner.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;

import unnamed.LicenseLinkListener;
import unnamed.SocialLinkListener;

public class AboutActivity extends Activity
{
    @Override
    protected void onResume() {
    	// This is reported on each resume and not only on creation, so coming back to this screen
    	// from another activity counts as a new view.
    	FA.trackScreen("About");
    	
    	super.onResume();
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.about);
        
        final String appVersion = 
      		 getResources().getString(R.string.about_app_version)
      		 + " 1.0.1.160";
        ((TextView) findViewById(R.id.about_app_version)).setText(appVersion);
        
        final TextView supportWebsite = findViewById(R.id.about_support_website);
        String url = supportWebsite.getText().toString();
        if (url.startsWith("http://"))
        {
        	url = url.substring(7);
        	supportWebsite.setText(url);
        }
        
        Linkify.addLinks(supportWebsite, Linkify.WEB_URLS);
        supportWebsite.setLinkTextColor(getResources().getColor(R.color.hyperlink_color));
        
        final TextView supportEmail = findViewById(R.id.about_support_email);
        Linkify.addLinks(supportEmail, Linkify.EMAIL_ADDRESSES);
        supportEmail.setLinkTextColor(getResources().getColor(R.color.hyperlink_color));
        
        setupSocialLink(R.id.about_link_facebook, "https://www.facebook.com/examplevendor", FA.ActionsSocial.SocialFacebook);
        setupSocialLink(R.id.about_link_vk, "http://www.vk.com/examplevendor", FA.ActionsSocial.SocialVk);
        setupSocialLink(R.id.about_link_twitter, "https://twitter.com/examplevendor", FA.ActionsSocial.SocialTwitter);
        setupSocialLink(R.id.about_link_google, "https://plus.google.com/+examplevendor", FA.ActionsSocial.SocialGoogle);
        setupSocialLink(R.id.about_link_linkedin, "https://www.linkedin.com/company/examplevendor", FA.ActionsSocial.SocialLinkedin);
        setupSocialLink(R.id.about_link_youtube, "https://www.youtube.com/user/examplevendor", FA.ActionsSocial.SocialYoutube);
        
        // The fourth argument differs per entry: the third-party-code entry passes false and the
        // other three pass true, and the listener decides what the flag does.
        setupLicenseLink(R.id.about_user_agreement, R.raw.license, R.string.eula, true);
        setupLicenseLink(R.id.about_3rd_party_code, R.raw.legal_3pc, R.string.title_3rd_code, false);
        setupLicenseLink(R.id.about_data_provision, R.raw.data_provision, R.string.about_data_provision, true);
        setupLicenseLink(R.id.about_trademarks, R.raw.trademarks, R.string.about_trademarks, true);
    }

	private void setupSocialLink(final int id, final String url, final FA.ActionsSocial action) {
    	findViewById(id).setOnClickListener(new SocialLinkListener(this, url, action));
    }
	
	private void setupLicenseLink(
		final int id,
		final int licenseId,
		final int headerId,
		final boolean appendLicense)
	{
		final OnClickListener listener = new LicenseLinkListener(this, licenseId, appendLicense, headerId);
		final View license = findViewById(id);
		license.setOnClickListener(listener);
	}
}
