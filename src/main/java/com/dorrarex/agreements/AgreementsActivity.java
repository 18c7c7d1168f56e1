/*
 * Shows the agreements list fragment in a single activity and keeps phones in portrait.
 */
package com.dorrarex.agreements;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.AgreementsListFragment;
import unnamed.AppResources;

public class AgreementsActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Resources resources = getResources();

		// The orientation is requested before super.onCreate, so phones start in portrait; tablets
		// keep free rotation.
		if (!resources.getBoolean(AppResources.BoolRes.is_tablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onCreate(savedInstanceState);

		setContentView(AppResources.LayoutRes.activity_agreements);

		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the existing one, and adding it again would create a duplicate.
		if (null == savedInstanceState) {
			getSupportFragmentManager().beginTransaction().add(AppResources.IdRes.content, new AgreementsListFragment(), AgreementsListFragment.TAG).commit();
		}
	}
}
