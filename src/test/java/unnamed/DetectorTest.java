/*
 * Builds synthetic NV21 camera frames holding a QR code drawn with ZXing and feeds them to the
 * barcode detector from Detectors. The test checks the decoded text, the corner points and the
 * bitmap that FrameImage produces, for rotation 0 and for a quarter turn. nv21Frame reports where
 * it drew the code, so the expected corners are computed rather than hard-coded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetectorTest {
    /**
     * The frame size image() declares in the metadata, so frames passed to it must be built with
     * these dimensions.
     */
    static final int WIDTH = 320;
    static final int HEIGHT = 240;

    /**
     * A width x height NV21 frame, white with grey chroma, with the QR code of text (if any)
     * drawn at (ox, oy). code[0..3] receives the code's left, top, right and bottom edges.
     */
    public static byte[] nv21Frame(String text, int width, int height, int ox, int oy, int[] code) throws Exception {
        // NV21 is a full-size luma plane followed by interleaved chroma at quarter resolution: 320
        // x 240 needs 76800 + 38400 = 115200 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 255 is white. This fill also covers the chroma plane, which the next line sets to
        // 128, the neutral value that carries no colour.
        java.util.Arrays.fill(frame, (byte) 255);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        if (text != null) {
            // MARGIN 0 drops the quiet zone, but ZXing may still pad the matrix out to 150 pixels,
            // which is why the enclosing rectangle is taken below.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 150, 150,
                    Collections.singletonMap(EncodeHintType.MARGIN, 0));
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        // Only luma is written, at row oy + y and column ox + x. Nothing checks
                        // bounds, so the drawn area must fit the frame: 100 + 150 ≤ 320 and 40 +
                        // 150 ≤ 240.
                        frame[(oy + y) * width + ox + x] = 0;
                    }
                }
            }
            // The rectangle is left, top, width and height of the dark modules. It is turned into
            // frame edges here, with right and bottom one past the last dark pixel.
            int[] r = m.getEnclosingRectangle();
            code[0] = ox + r[0];
            code[1] = oy + r[1];
            code[2] = ox + r[0] + r[2];
            code[3] = oy + r[1] + r[3];
        }
        return frame;
    }

    /**
     * The returned task must already be complete, because its success is checked without waiting.
     */
    static List<Barcode> detect(FrameImage image) {
        Task<List<Barcode>> task = Detectors.getInstance().getBarcodeDetector().detect(image);
        assertTrue(task.isSuccessful());
        return task.getResult();
    }

    static FrameImage image(byte[] frame, int rotation) {
        return FrameImage.fromByteArray(frame, new ImageMetadata.Builder()
                .setWidth(WIDTH).setHeight(HEIGHT).setFormat(ImageFormat.NV21).setRotation(rotation).build());
    }

    static void assertNear(int x, int y, Point p) {
        // Each axis may be off by up to three pixels.
        assertTrue("expected about " + x + "," + y + " got " + p, Math.abs(p.x - x) <= 3 && Math.abs(p.y - y) <= 3);
    }

    @Test
    public void decodesQrFrameUprightAndTurned() throws Exception {
        int[] c = new int[4];
        byte[] frame = nv21Frame("https://example.com", WIDTH, HEIGHT, 100, 40, c);

        FrameImage upright = image(frame, 0);
        List<Barcode> found = detect(upright);
        assertEquals(1, found.size());
        assertEquals("https://example.com", found.get(0).getRawValue());
        Point[] p = found.get(0).getCornerPoints();
        // The corners are expected in the order top-left, top-right, bottom-right, bottom-left.
        assertNear(c[0], c[1], p[0]);
        assertNear(c[2], c[1], p[1]);
        assertNear(c[2], c[3], p[2]);
        assertNear(c[0], c[3], p[3]);
        Bitmap bitmap = upright.getBitmap();
        assertEquals(WIDTH, bitmap.getWidth());
        // The bitmap is opaque ARGB: white at (5, 5) in the margin and black two pixels inside the
        // code's top-left corner.
        assertEquals(0xffffffff, bitmap.getPixel(5, 5));
        assertEquals(0xff000000, bitmap.getPixel(c[0] + 2, c[1] + 2));

        // A quarter turn clockwise: frame point (x, y) is upright point (HEIGHT - y, x).
        FrameImage turned = image(frame, 1);
        found = detect(turned);
        assertEquals("https://example.com", found.get(0).getRawValue());
        p = found.get(0).getCornerPoints();
        // Only corners 0 and 2 are checked after rotation, against the frame's top-left and
        // bottom-right edges mapped by that rule.
        assertNear(HEIGHT - c[1], c[0], p[0]);
        assertNear(HEIGHT - c[3], c[2], p[2]);
        assertEquals(HEIGHT, turned.getBitmap().getWidth());
        // This maps back to frame pixel (c[0] + 2, c[1] + 3), which lies inside the code.
        assertEquals(0xff000000, turned.getBitmap().getPixel(HEIGHT - c[1] - 3, c[0] + 2));
    }

    @Test
    public void frameWithoutCodeFindsNothing() throws Exception {
        // A null code array is accepted because it is written only when text is non-null.
        assertTrue(detect(image(nv21Frame(null, WIDTH, HEIGHT, 0, 0, null), 0)).isEmpty());
    }
}
