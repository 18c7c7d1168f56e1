/*
 * Reads a string attribute and replaces every "[ProductName]" in it with the app_name string. A
 * missing attribute yields null, passed back unchanged.
 */
package com.dorrarex.uikit2.components.common;

import android.content.res.TypedArray;

import unnamed.R;

public enum StringManager {
    ;

    public static String getString(TypedArray typedArray, int index) {
        String result = typedArray.getString(index);
        if (result != null) {
            result = result.replace("[ProductName]",
                    typedArray.getResources().getString(R.string.app_name));
        }

        return result;
    }
}
