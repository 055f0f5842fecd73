/*
 * Turns an image into a black-and-white edge map with the Sobel operator. The caller sets the
 * source image, calls process(), then reads the result from getEdgeImage(), which stays null until
 * process() succeeds. process() grabs the pixels, averages each pixel's three colour bytes into a
 * grey value, applies both 3x3 Sobel kernels to every interior pixel and builds a new image from
 * the marked array.
 */
package Transformation.Hough;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Kantenerkennung nach Sobel: aus den Grauwerten wird der Gradient
 * berechnet; Pixel, deren Gradient den Schwellwert ueberschreitet,
 * werden schwarz, alle anderen weiss
 */
public class EdgeDetector {

  /**
   * Compared against the gradient magnitude; a full white-to-black step gives gx = 4 * 255 = 1020,
   * far above it.
   */
  static final double SCHWELLWERT = 100;
  static final int KANTE = 0xff000000;
  static final int HINTERGRUND = 0xffffffff;
  private Image sourceImage = null;
  private Image edgeImage = null;

  public void setSourceImage(Image sourceImage) {
    this.sourceImage = sourceImage;
  }

  public Image getEdgeImage() {
    return edgeImage;
  }

  public void process() throws EdgeDetectorException {
    if (sourceImage == null) {
      throw new EdgeDetectorException("Kein Quellbild gesetzt");
    }
    int width  = sourceImage.getWidth (new MyImageObserver());
    int height = sourceImage.getHeight(new MyImageObserver());
    int pix[] = new int[width * height];
    // Scan width equals the image width, so pixel (x, y) lands at index y * width + x in pix.
    PixelGrabber pg = new PixelGrabber(sourceImage, 0, 0, width, height, pix, 0, width);
    try {
      pg.grabPixels();
    } catch (InterruptedException e) {
      throw new EdgeDetectorException("Unterbrochen beim Lesen der Pixel");
    }

    //Grauwerte bestimmen
    int grau[] = new int[width * height];
    for (int i = 0; i < width * height; i++) {
      // Unweighted mean of red, green and blue, with alpha ignored: white gives 255, black gives
      // 0.
      grau[i] = (((pix[i] >> 16) & 0xff) + ((pix[i] >> 8) & 0xff) + (pix[i] & 0xff)) / 3;
    }

    //Sobel-Operator, der Rand bleibt weiss
    int kanten[] = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        kanten[y * width + x] = HINTERGRUND;
        // Border pixels lack a full 3x3 neighbourhood; skipping them keeps every index below
        // inside the array.
        if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
          continue;
        }
        // Index of the pixel above (o), the current one (m) and the one below (u); plus or minus
        // one reaches the side neighbours.
        int o = (y - 1) * width + x, m = y * width + x, u = (y + 1) * width + x;
        // Right column minus left column, with the middle row weighted twice.
        int gx = (grau[o + 1] + 2 * grau[m + 1] + grau[u + 1]) - (grau[o - 1] + 2 * grau[m - 1] + grau[u - 1]);
        // Bottom row minus top row, with the middle column weighted twice.
        int gy = (grau[u - 1] + 2 * grau[u] + grau[u + 1]) - (grau[o - 1] + 2 * grau[o] + grau[o + 1]);
        if (Math.sqrt(gx * gx + gy * gy) > SCHWELLWERT) {
          kanten[m] = KANTE;
        }
      }
    }
    // Builds the image from the array with the same row layout as the grab.
    edgeImage = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, kanten, 0, width));
  }

}
