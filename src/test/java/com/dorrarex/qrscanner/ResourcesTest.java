package com.dorrarex.qrscanner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesAndSupportThemeResolve() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("QR Scanner", app.getString(R.string.app_name));
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        TextView title = new TextView(activity);
        title.setText(R.string.app_name);
        activity.setContentView(title);
        assertEquals("QR Scanner", title.getText().toString());
    }
}
