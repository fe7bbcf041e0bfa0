/*
 * Holds one frame's pixels, read out of the matcher's shared buffer, with the width and height
 * needed to rebuild its bitmap.
 */
package ralbetor;

final class PendingImage {
    public final int[] pixels;
    public final int width;
    public final int height;

    public PendingImage(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }
}
