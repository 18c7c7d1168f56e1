/*
 * Gives an upright view of a stored NV21 frame without copying it first. getWidth and getHeight
 * swap the dimensions for odd rotation codes, and sourceIndex maps each upright pixel to its
 * stored luminance offset. getLuminance and getBitmap walk every upright pixel through that
 * mapping. The byte array is kept as passed in, so later changes to it show up in later calls.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A camera frame in NV21 (a full-size luminance plane followed by interleaved V and U at half
 * resolution), seen upright: the metadata's rotation code turns it clockwise by that many quarter
 * turns, so a 640x480 frame with code 1 reads as 480x640.
 */
public class FrameImage {
    private final byte[] data;
    private final ImageMetadata metadata;

    private FrameImage(byte[] data, ImageMetadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    public static FrameImage fromByteArray(byte[] data, ImageMetadata metadata) {
        return new FrameImage(data, metadata);
    }

    int getWidth() {
        return metadata.getRotation() % 2 == 0 ? metadata.getWidth() : metadata.getHeight();
    }

    int getHeight() {
        return metadata.getRotation() % 2 == 0 ? metadata.getHeight() : metadata.getWidth();
    }

    /**
     * Index in the frame's luminance plane of the upright pixel (x, y).
     */
    private int sourceIndex(int x, int y) {
        int w = metadata.getWidth();
        int h = metadata.getHeight();
        switch (metadata.getRotation()) {
            case 1:
                // Rotation 1 on a 640x480 frame: the upright width is 480, so x runs 0 to 479 and
                // selects stored row 479 - x, while y selects the stored column. Upright (0, 0)
                // therefore reads stored row 479, column 0.
                return (h - 1 - x) * w + y;
            case 2:
                return (h - 1 - y) * w + (w - 1 - x);
            case 3:
                return x * w + (w - 1 - y);
            default:
                return y * w + x;
        }
    }

    /**
     * The upright luminance plane, one byte per pixel, row by row.
     */
    byte[] getLuminance() {
        int width = getWidth();
        int height = getHeight();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luminance[y * width + x] = data[sourceIndex(x, y)];
            }
        }
        return luminance;
    }

    public Bitmap getBitmap() {
        int w = metadata.getWidth();
        int width = getWidth();
        int height = getHeight();
        int frameSize = w * metadata.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // For w = 640, stored index 645 is row 1, column 5. The chroma offset below
                // becomes frameSize + 0 * 640 + 4, with V at that byte and U at the next.
                int index = sourceIndex(x, y);
                // The V,U pair shared by each 2x2 block of luminance pixels.
                int uv = frameSize + (index / w / 2) * w + (index % w & ~1);
                // Subtracting 16 and flooring at 0 keeps lum non-negative, and every product
                // carries a factor of 1024 that clamp removes. Example: luminance 235 with V and U
                // at 128 gives lum = 219 * 1192 = 261048, and clamp yields 254 for each channel.
                int lum = Math.max((data[index] & 0xff) - 16, 0) * 1192;
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                int r = clamp(lum + 1634 * v);
                int g = clamp(lum - 833 * v - 400 * u);
                int b = clamp(lum + 2066 * u);
                pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        // 262143 >> 10 is 255, so every channel ends in 0 to 255 and fits its 8-bit slot in the
        // packed pixel.
        return Math.min(Math.max(value, 0), 262143) >> 10;
    }
}
