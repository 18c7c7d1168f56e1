/*
 * Plain mutable holder: all fields are public, start at zero and have no range checks.
 */
package unnamed;

/**
 * Where the scanned code sat in the camera shot, handed to the next screen through PreviewStore.
 */
public class PreviewPayload {
    public int left;
    public int right;
    public int top;
    public int bottom;
    public int previewWidth;
    public int previewHeight;
    public float snapX;
    public float snapY;
}
