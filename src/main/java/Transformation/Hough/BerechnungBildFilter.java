/*
 * Runs edge detection on an image and keeps the colour-inverted edge image. All the work happens
 * inside the constructor, so getCalculatedImage only returns the stored result.
 */
package Transformation.Hough;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class BerechnungBildFilter implements IBildBearbeitung {

  private Image filterBild = null;
  private Image newImg = null;  
  private int d_w, d_h;
  private int[] dest_1d;

  public BerechnungBildFilter(Image swBild) {
    this.filterBild = swBild;
    bildFiltern();
  }
  
  public Image getCalculatedImage() {
    return this.newImg;
  }

  private void bildFiltern() {
    //EdgeDetection durchführen
    // create EdgeDetector object
    EdgeDetector edge = new EdgeDetector();
    // set the source image object
    edge.setSourceImage(this.filterBild);
    
    // call the process method
    try {
      // A failure here is only printed, and the method still goes on to grab whatever getEdgeImage
      // returns.
      edge.process();
    } catch (Exception e) {
       e.printStackTrace();
    }
    
    //Bild invertieren
    int width  = this.filterBild.getWidth (new MyImageObserver());
    int height = this.filterBild.getHeight(new MyImageObserver());

    // The buffer uses the source image's size, so the edge image is read at those dimensions.
    int pix[] = new int[width * height];
    
    try { 
      // PixelGrabber instanzieren
      PixelGrabber pg = new PixelGrabber(edge.getEdgeImage(), 0, 0, width, height, pix, 0, width); 

      // Pixel einlesen 
      pg.grabPixels();
      
      for (int yx = 0; yx < (width * height); yx++) {
        // Inversion subtracts the RGB value from white and forces full opacity. Example: opaque
        // black 0xff000000 gives value 0, which becomes 0xffffff and is stored as 0xffffffff.
        int value = pix[yx] & 0x00ffffff;
        value = 0x00ffffff - value;
        pix[yx] = 0xff000000 | value;
  
      }
      
    } catch(InterruptedException e) {
      // On interruption the partly filled buffer is still turned into the image below.
      System.out.println("Error.");  
    } 
  
    // finally set the new image object
    this.newImg = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pix, 0, width));

  }

  /**
   * Returns the image unchanged, since this step has no contrast stage.
   */
  public Image getMoreContrast(Image source, int width, int height) {
    return source;
  }

}
