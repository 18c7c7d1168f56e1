/*
 * Decodes at most one QR code per frame with zxing. The frame's luminance becomes a binarised bit
 * matrix, the zxing QR detector finds and samples the code, and the decoder reads its text.
 * getCorners then maps the sampled grid back onto the frame to find the code's four outer corners.
 * Any ReaderException counts as no code found.
 */
package unnamed;

import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.qrcode.decoder.Decoder;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Finds a QR code in a frame with zxing. The work is done in detect, on the caller's thread, and
 * the returned task is already complete: it holds the found codes, or an empty list.
 */
public class Detector implements Closeable {

    public Task<List<Barcode>> detect(FrameImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // The crop covers the whole frame, so the luminance must hold at least width times height
        // bytes; false keeps the image unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(),
                width, height, 0, 0, width, height, false);
        try {
            BitMatrix matrix = new BinaryBitmap(new HybridBinarizer(source)).getBlackMatrix();
            // No hints are passed, so zxing searches with its defaults; the result holds the
            // sampled module grid and the pattern points.
            DetectorResult found = new com.google.zxing.qrcode.detector.Detector(matrix).detect(null);
            String text = new Decoder().decode(found.getBits(), null).getText();
            // The grid's height is its module count, which getCorners needs to place the patterns.
            return Tasks.forResult(Collections.singletonList(
                    new Barcode(text, getCorners(found.getPoints(), found.getBits().getHeight()))));
        } catch (ReaderException e) {
            return Tasks.forResult(Collections.<Barcode>emptyList());
        }
    }

    /**
     * zxing gives the centres of the finder patterns (bottom left, top left, top right), 3.5
     * modules in from the edges, and the alignment pattern 6.5 modules in from the bottom right
     * when there is one. The module grid is mapped onto them, and its outer corners are returned.
     */
    private static Point[] getCorners(ResultPoint[] points, int dimension) {
        ResultPoint bottomLeft = points[0];
        ResultPoint topLeft = points[1];
        ResultPoint topRight = points[2];
        float near = 3.5f;
        float far = dimension - 3.5f;
        float lastX;
        float lastY;
        float last;
        // A fourth point is the alignment pattern, whose centre sits 6.5 modules from the far
        // edges.
        if (points.length > 3) {
            lastX = points[3].getX();
            lastY = points[3].getY();
            last = dimension - 6.5f;
        } else {
            // Without it, the fourth corner completes a parallelogram: topLeft (100,100), topRight
            // (300,110) and bottomLeft (90,300) give (290,310).
            lastX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
            lastY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
            last = far;
        }
        // Source points are the grid coordinates of the pattern centres, and destination points
        // are their positions in the frame. A 21-module code without alignment maps (3.5,3.5),
        // (17.5,3.5), (17.5,17.5) and (3.5,17.5).
        PerspectiveTransform transform = PerspectiveTransform.quadrilateralToQuadrilateral(
                near, near, far, near, last, last, near, far,
                topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(),
                lastX, lastY, bottomLeft.getX(), bottomLeft.getY());
        // The grid's outer edges, at 0 and dimension modules, are mapped in place into frame
        // coordinates.
        float[] corners = {0, 0, dimension, 0, dimension, dimension, 0, dimension};
        transform.transformPoints(corners);
        Point[] result = new Point[4];
        for (int i = 0; i < 4; i++) {
            // Rounded to whole pixels; the order stays top left, top right, bottom right, bottom
            // left.
            result[i] = new Point(Math.round(corners[2 * i]), Math.round(corners[2 * i + 1]));
        }
        return result;
    }

    /**
     * No resources are held, so closing does nothing.
     */
    @Override
    public void close() throws IOException {
    }
}
