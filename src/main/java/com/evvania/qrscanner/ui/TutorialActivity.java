/*
 * Shows a full-screen portrait tutorial that closes on the first touch. onCreate joins the two
 * tutorial strings, hides the flash hint on devices without a camera flash, and after layout
 * shifts the offer row based on the arrow image width. onPause and onResume set slide animations
 * for entering and leaving.
 */
package com.evvania.qrscanner.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;

public class TutorialActivity extends Activity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch closes the tutorial, and the event is still passed to the views.
        finish();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.tutorial);

        // Joins the two tutorial strings with a blank line into one text view.
        String text = getResources().getString(R.string.tutorial_text_2);
        text += "\n\n";
        text += getResources().getString(R.string.tutorial_text_3);
        TextView tv = findViewById(R.id.tutorial_row_text2);
        tv.setText(text);

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            findViewById(R.id.tutorial_flash).setVisibility(View.INVISIBLE);
        }

        final FrameLayout root = findViewById(R.id.tutorial_all);
        // Posted so it runs after layout, when the root's width is known.
        root.post(new Runnable() {
            @Override
            public void run() {
                final int width = root.getWidth();
                BitmapFactory.Options dimensions = new BitmapFactory.Options();
                // Reads only the image's size, without decoding the bitmap.
                dimensions.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.arrow, dimensions);

                final int arrowWidth = dimensions.outWidth;
                // The offer row moves only when the root is wider than three arrows. x is width /
                // 2 - arrowWidth with integer division, so a width of 1080 and an arrow of 100
                // give 440.
                if (width > 3 * arrowWidth) {
                    final LinearLayout offer = findViewById(R.id.tutorial_offer);
                    final float x = width / 2 - arrowWidth;
                    offer.setX(x);
                }
            }
        });

        getWindow().getDecorView().getRootView().setFilterTouchesWhenObscured(
                !(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT));
    }

    @Override
    protected void onPause() {
        // Slides out when leaving the tutorial, with no enter animation for the next screen.
        overridePendingTransition(0, R.anim.details_slide_out);
        super.onPause();
    }

    @Override
    protected void onResume() {
        overridePendingTransition(R.anim.details_slide_in, R.anim.details_slide_out);
        super.onResume();
    }
}
