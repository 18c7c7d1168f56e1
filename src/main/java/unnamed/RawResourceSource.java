/*
 * Keeps a raw resource id together with its Resources, so the data can be opened later.
 */
package unnamed;

import android.content.res.Resources;

import java.io.InputStream;

public class RawResourceSource {

    private final Resources resources;
    private final int resId;

    public RawResourceSource(Resources resources, int resId) {
        this.resources = resources;
        this.resId = resId;
    }

    /**
     * Each call opens a new stream, which the caller must close.
     */
    public InputStream openStream() {
        return resources.openRawResource(resId);
    }
}
