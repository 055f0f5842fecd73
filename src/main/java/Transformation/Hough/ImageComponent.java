package Transformation.Hough;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Zeigt ein Bild in seiner eigenen Groesse an,
 * damit pack() das Fenster an das Bild anpasst
 */
public class ImageComponent extends JComponent {

  private static final long serialVersionUID = 1L;
  private Image bild = null;

  public ImageComponent(Image bild) {
    this.bild = bild;
  }

  public Dimension getPreferredSize() {
    return new Dimension(bild.getWidth(this), bild.getHeight(this));
  }

  protected void paintComponent(Graphics g) {
    g.drawImage(bild, 0, 0, this);
  }

}
