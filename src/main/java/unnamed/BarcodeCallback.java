/*
 * Callback receiving a raw bitmap, corner points and decoded text for one barcode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;

@FunctionalInterface
public interface BarcodeCallback {
    void onBarcodeDecoded(Bitmap raw, Point[] corners, String result);
}
