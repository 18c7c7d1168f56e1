// Stand-in for the vendor shared library's helpers (com.evvania.kmsshared): native library
// directory for the SDK's loader, raw resources as text, and the "share the app" intent.
package com.evvania.kmsshared;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;

import unnamed.NativeLibraries;
import unnamed.StreamUtils;
import unnamed.UpsellManager;

public final class Utils {

    /** Points the SDK's native library loader at the directory (empty: the system path). */
    public static void setNativeLibraryPath(Context context, String path) {
        NativeLibraries.init(path);
    }

    public static String readRawResource(int resId, Context context) throws IOException {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            return new String(StreamUtils.readAll(in), "UTF-8");
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /** A chooser for a plain-text share of the app's link. */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, UpsellManager.getInstance().getShareUrl());
        return Intent.createChooser(intent, null);
    }
}
