// Stand-in for the SDK's content, auth and matching servers, for tests and tries on this machine;
// not the real service. This file: the pictures it serves (solid-colour thumbnails, patterned
// trigger images) and the average hash used to match camera frames against trigger images.
package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;
import javax.imageio.ImageIO;

final class Pictures {
  static final int CELLS = 8;

  private Pictures() {}

  /** A w×h picture in one colour derived from the seed text. */
  static BufferedImage solid(String seed, int w, int h) {
    int rgb = new Random(seed.hashCode()).nextInt(0x1000000);
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        image.setRGB(x, y, rgb);
      }
    }
    return image;
  }

  /** A 256×256 grid of 8×8 light and dark cells chosen by the seed: a trigger image. */
  static BufferedImage pattern(long seed) {
    Random random = new Random(seed);
    int light = 0xC0C0C0 | random.nextInt(0x1000000);
    int dark = 0x3F3F3F & random.nextInt(0x1000000);
    int size = 256;
    int cell = size / CELLS;
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
    for (int cy = 0; cy < CELLS; cy++) {
      for (int cx = 0; cx < CELLS; cx++) {
        int rgb = random.nextBoolean() ? light : dark;
        for (int y = cy * cell; y < (cy + 1) * cell; y++) {
          for (int x = cx * cell; x < (cx + 1) * cell; x++) {
            image.setRGB(x, y, rgb);
          }
        }
      }
    }
    return image;
  }

  static byte[] png(BufferedImage image) {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(image, "png", out);
      return out.toByteArray();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Average hash: the picture's mean grey per cell of an 8×8 grid; a bit is set if above the mean. */
  static long averageHash(BufferedImage image) {
    double[] sums = new double[CELLS * CELLS];
    int[] counts = new int[CELLS * CELLS];
    int w = image.getWidth();
    int h = image.getHeight();
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int rgb = image.getRGB(x, y);
        int cell = (y * CELLS / h) * CELLS + x * CELLS / w;
        sums[cell] += 0.299 * ((rgb >> 16) & 0xFF) + 0.587 * ((rgb >> 8) & 0xFF) + 0.114 * (rgb & 0xFF);
        counts[cell]++;
      }
    }
    double mean = 0;
    for (int i = 0; i < sums.length; i++) {
      sums[i] /= Math.max(1, counts[i]);
      mean += sums[i] / sums.length;
    }
    long hash = 0;
    for (int i = 0; i < sums.length; i++) {
      if (sums[i] > mean + 1) {
        hash |= 1L << i;
      }
    }
    return hash;
  }
}
