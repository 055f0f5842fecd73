/*
 * JUnit tests that chain the edge filter, Hough space and Hough image calculations as the program
 * does, and that check EdgeDetector on its own. Test images come from bildMitLinien and are read
 * back through pixel(), so every check compares ARGB ints at index y * width + x. Two .tmp files
 * in the working directory are deleted after each test.
 */
package Transformation.Hough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;

import org.junit.After;
import org.junit.Test;

/**
 * Kantenfilter, Hough-Raum und Hough-Bild, verbunden wie im Programm
 */
public class BerechnungTest {

  /**
   * Fully opaque pure green; only pixels with exactly this value count as a drawn line.
   */
  static final int GRUEN = 0xff00ff00;

  /**
   * Reads every pixel as a default-RGB int, row after row with scan width breite.
   */
  static int[] pixel(Image bild, int breite, int hoehe) throws InterruptedException {
    int[] pix = new int[breite * hoehe];
    new PixelGrabber(bild, 0, 0, breite, hoehe, pix, 0, breite).grabPixels();
    return pix;
  }

  /** Weisses Bild 60 x 40 mit 5 Pixel breiten schwarzen Linien, je vier Koordinaten eine */
  static BufferedImage bildMitLinien(int... linien) {
    // An RGB image without alpha, so pixels read back fully opaque.
    BufferedImage bild = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = bild.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 60, 40);
    g.setColor(Color.BLACK);
    g.setStroke(new BasicStroke(5));
    // Each group of four values is x1, y1, x2, y2, so the argument count must be a multiple of
    // four.
    for (int i = 0; i < linien.length; i += 4) {
      g.drawLine(linien[i], linien[i + 1], linien[i + 2], linien[i + 3]);
    }
    g.dispose();
    return bild;
  }

  @After
  public void aufraeumen() {
    new File("powertestHR.tmp").delete();
    new File("powertestHough.tmp").delete();
  }

  @Test
  public void houghTransformationZeichnetDieLinieGruen() throws Exception {
    // A vertical line at x = 30; the 5-pixel stroke covers about x = 28 to 32.
    BufferedImage original = bildMitLinien(30, 0, 30, 40);
    Image gefiltert = new BerechnungBildFilter(original).getCalculatedImage();
    Image raum = new BerechnungHoughRaum(gefiltert, 60, 40).getCalculatedImage();
    // Threshold 1.0 with the Hough space's own size; green may appear only within two columns of x
    // = 30, and at least 39 such pixels are required.
    Image hough = new BerechnungHough(original, 60, 40, raum, raum.getWidth(new MyImageObserver()),
      raum.getHeight(new MyImageObserver()), 1.0).getCalculatedImage();

    int[] pix = pixel(hough, 60, 40);
    int gruen = 0;
    for (int i = 0; i < pix.length; i++) {
      if (pix[i] == GRUEN) {
        gruen++;
        assertTrue("gruen neben der Linie", Math.abs(i % 60 - 30) <= 2);
      }
    }
    assertTrue("gruene Pixel: " + gruen, gruen >= 39);
  }

  @Test
  public void kontrastStrecktHelligkeitAufGrauwerte() throws Exception {
    BufferedImage bild = new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB);
    // Zaehlerstaende wie im Hough-Raum, einer ueber 255
    bild.setRGB(0, 0, 0x000060);
    bild.setRGB(1, 0, 0x000120);
    bild.setRGB(2, 0, 0x000090);
    int[] pix = pixel(new BerechnungHoughRaum(bild, 3, 1).getMoreContrast(bild, 3, 1), 3, 1);
    // The expected greys equal count * 255 / 288, truncated: 96 gives 85 (0x55), 288 gives 255,
    // 144 gives 127 (0x7f).
    assertEquals(0xff555555, pix[0]);
    assertEquals(0xffffffff, pix[1]);
    assertEquals(0xff7f7f7f, pix[2]);

    // ganz schwarz: kein Maximum, bleibt schwarz
    BufferedImage schwarz = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
    int[] dunkel = pixel(new BerechnungHoughRaum(schwarz, 2, 1).getMoreContrast(schwarz, 2, 1), 2, 1);
    assertEquals(0xff000000, dunkel[0]);
  }

  @Test
  public void kantenSindSchwarzAufWeiss() throws Exception {
    BufferedImage bild = bildMitLinien(30, 0, 30, 40);
    EdgeDetector edge = new EdgeDetector();
    edge.setSourceImage(bild);
    edge.process();
    // Only pure black or pure white may appear.
    int[] pix = pixel(edge.getEdgeImage(), 60, 40);
    for (int p : pix) {
      assertTrue(Integer.toHexString(p), p == 0xff000000 || p == 0xffffffff);
    }
    // Column 27 borders the stroke (white at 26, black at 28), so gx = -1020 marks it; column 30
    // inside the stroke and column 10 in the white both have gradient 0.
    assertEquals(0xff000000, pix[20 * 60 + 27]);
    assertEquals(0xffffffff, pix[20 * 60 + 30]);
    assertEquals(0xffffffff, pix[20 * 60 + 10]);
  }

  @Test(expected = EdgeDetectorException.class)
  public void ohneQuellbildKeineKantenerkennung() throws Exception {
    // process() without a source image must throw instead of producing an image.
    new EdgeDetector().process();
  }
}
