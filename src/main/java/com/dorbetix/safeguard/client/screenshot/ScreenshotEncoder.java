package com.dorbetix.safeguard.client.screenshot;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Sizes screenshot captures and turns their bottom-up RGBA readback into a top-down PNG small enough to upload. */
public class ScreenshotEncoder {

  private static final int MAX_WIDTH = 1920;
  private static final int MAX_HEIGHT = 1080;
  static final int MAX_PNG_SIZE = 5242880;

  /** Fits the source within 1920x1080 keeping its aspect ratio, never enlarging it. */
  public Size captureSize(int width, int height) {
    final double scale = Math.min(1.0D,
        Math.min((double) MAX_WIDTH / width, (double) MAX_HEIGHT / height));
    return new Size(Math.max(1, (int) Math.floor(width * scale)),
        Math.max(1, (int) Math.floor(height * scale)));
  }

  public byte[] encode(Frame frame) throws IOException {
    if (frame.pixels().length != frame.width() * frame.height() * 4) {
      throw new IllegalArgumentException("Frame size does not match its pixels");
    }
    BufferedImage image =
        new BufferedImage(frame.width(), frame.height(), BufferedImage.TYPE_INT_RGB);
    final byte[] pixels = frame.pixels();
    for (int row = 0; row < frame.height(); row++) {
      // GL rows start at the bottom of the frame
      int offset = (frame.height() - 1 - row) * frame.width() * 4;
      for (int x = 0; x < frame.width(); x++, offset += 4) {
        image.setRGB(x, row, (pixels[offset] & 255) << 16 | (pixels[offset + 1] & 255) << 8
            | pixels[offset + 2] & 255);
      }
    }
    byte[] png = write(image);
    while (png.length > MAX_PNG_SIZE) {
      BufferedImage smaller = new BufferedImage(Math.max(1, image.getWidth() * 3 / 4),
          Math.max(1, image.getHeight() * 3 / 4), BufferedImage.TYPE_INT_RGB);
      final Graphics2D graphics = smaller.createGraphics();
      graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
          RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      graphics.drawImage(image, 0, 0, smaller.getWidth(), smaller.getHeight(), null);
      graphics.dispose();
      image = smaller;
      png = write(image);
    }
    return png;
  }

  private byte[] write(BufferedImage image) throws IOException {
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    ImageIO.write(image, "png", output);
    return output.toByteArray();
  }

  public record Size(int width, int height) {}

  public record Frame(int width, int height, byte[] pixels) {}
}
