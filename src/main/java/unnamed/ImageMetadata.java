/*
 * Immutable frame description that can be made only through the nested Builder, because the
 * constructor is private; the getters are package-private.
 */
package unnamed;

/**
 * Describes a raw camera frame: its size, its pixel format (ImageFormat.NV21) and the rotation
 * code 0–3, the number of quarter turns clockwise that bring the frame upright.
 */
public class ImageMetadata {
    private final int width;
    private final int height;
    private final int format;
    private final int rotation;

    private ImageMetadata(int width, int height, int format, int rotation) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.rotation = rotation;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getFormat() {
        return format;
    }

    int getRotation() {
        return rotation;
    }

    /**
     * Every field starts at 0 and build checks nothing, so an unset width or height comes out as 0
     * and an unset rotation as 0, meaning no turn. Each setter returns the builder so calls can be
     * chained.
     */
    public static class Builder {
        private int width;
        private int height;
        private int format;
        private int rotation;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new ImageMetadata from the builder's
         * current values, so later setter calls do not change objects already built.
         */
        public ImageMetadata build() {
            return new ImageMetadata(width, height, format, rotation);
        }
    }
}
