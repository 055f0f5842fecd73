package Transformation.Hough;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Beobachter fuer Image.getWidth und getHeight: verlangt weitere
 * Nachrichten, bis das Bild ganz geladen ist oder ein Fehler auftrat
 */
public class MyImageObserver implements ImageObserver {

  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    return (infoflags & (ALLBITS | ABORT | ERROR)) == 0;
  }

}
