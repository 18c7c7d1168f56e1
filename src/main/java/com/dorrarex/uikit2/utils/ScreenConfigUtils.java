/*
 * Maps the integer resource screen_config, whose value the resource system picks for the current
 * device, to a ScreenConfig constant. Callers then ask that constant whether the layout is a
 * tablet one.
 */
package com.dorrarex.uikit2.utils;

import android.content.Context;

import unnamed.R;

public class ScreenConfigUtils {
    public static ScreenConfig getScreenConfig(Context context) {
        // получаем тип экрана
        int screenConfigRes = context.getResources().getInteger(R.integer.screen_config);
        // Values 0 through 6 each map to one constant, and any other value falls back to Phone.
        if (screenConfigRes == 0) {
            return ScreenConfig.Phone;
        } else if (screenConfigRes == 1) {
            return ScreenConfig.PhoneLand;
        } else if (screenConfigRes == 2) {
            return ScreenConfig.Tablet7;
        } else if (screenConfigRes == 3) {
            return ScreenConfig.Tablet7Land;
        } else if (screenConfigRes == 4) {
            return ScreenConfig.Tablet9;
        } else if (screenConfigRes == 5) {
            return ScreenConfig.Tablet9Land;
        } else if (screenConfigRes == 6) {
            return ScreenConfig.SmallPhone;
        } else {
            return ScreenConfig.Phone;
        }
    }

    public enum ScreenConfig {
        Phone(false),
        PhoneLand(false),
        Tablet7(true),
        Tablet7Land(true),
        Tablet9(true),
        Tablet9Land(true),
        SmallPhone(false);

        /**
         * Phone, PhoneLand and SmallPhone are created with false; the four Tablet7 and Tablet9
         * values are created with true.
         */
        private final boolean mIsTablet;

        ScreenConfig(boolean isTablet) {
            mIsTablet = isTablet;
        }

        public boolean isTablet() {
            return mIsTablet;
        }
    }
}
