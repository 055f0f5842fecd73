/*
 * Shared contract of the Hough steps: return the result image and rescale contrast.
 */
package Transformation.Hough;

import java.awt.Image;

public interface IBildBearbeitung {
  
  public Image getCalculatedImage();
  public Image getMoreContrast(Image source, int width, int height);
  
}
