package ralbetor;

/**
 * Holds pixels taken out of the shared buffer along with the frame's dimensions.
 */
final class PendingImage {
    public final int[] pixels;
    public final int width;
    public final int height;

    public PendingImage(int[] iArr, int i, int i2) {
        this.pixels = iArr;
        this.width = i;
        this.height = i2;
    }
}
