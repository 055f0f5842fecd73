/*
 * Measures the Hough pipeline on synthetic images of growing size while both steps log their
 * operation counts. For 30 square sizes from 100 to 390 it builds a striped image, computes the
 * accumulator with BerechnungHoughRaum, and runs BerechnungHough on it at threshold 0.80. A frame
 * shows the current size.
 */
package Transformation.Hough;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class Powertest 
{  
  public static void main(String argv[]) 
  {
      JFrame    jf  = new JFrame("Testverfahren bei Hough Transformation");
      jf.getContentPane().setLayout(new BorderLayout());
      jf.getContentPane().add(new JLabel("Hough Transformation"), BorderLayout.NORTH);
      JLabel    BildInfos = null;
      BildInfos = new JLabel("Bild x wind bearbeitet");
      int Bildbreite, Bildhoehe;
      int Bildgroesse = 100;
      String InfoTxt = "Derzeitige Bildgroesse:";
      
      //Alte Dateien loeschen
      File fd = new File("powertestHR.tmp");
      // Deletes the log files of earlier runs before new measurements are written.
      fd.delete();
      fd = new File("powertestHough.tmp");
      fd.delete();
      
      //Bild generieren und Image erzeugen
      for(;Bildgroesse < 400; Bildgroesse = Bildgroesse + 10)
      {
        Bildbreite  = Bildgroesse;
        Bildhoehe   = Bildgroesse;
        int genBild[] = new int[Bildbreite*Bildhoehe];
        
        for(int zaehler = 0; zaehler < Bildbreite*Bildhoehe; zaehler++)
        {
          genBild[zaehler] = 0xff000000;
          // Odd indices become opaque white and even ones opaque black. Every size is even, so
          // each row starts on an even index and the image shows alternating one-pixel columns,
          // with the odd columns white.
          int wert = (zaehler % 2);
          wert = wert * 0x00ffffff;
          genBild[zaehler] = genBild[zaehler] | wert;          
        }
     
        Image Img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(Bildbreite,Bildhoehe,genBild, 0, Bildbreite));
       
        BildInfos.setText(InfoTxt+(new Integer(Bildbreite)).toString()+" x "+(new Integer(Bildhoehe)).toString());    
        // Adding the same label to SOUTH again keeps a single label in place.
        jf.getContentPane().add(BildInfos,BorderLayout.SOUTH);   
      
        jf.setVisible(true);    
        jf.pack();    
        
        BerechnungHoughRaum HRaum    = new BerechnungHoughRaum(Img,Bildbreite,Bildhoehe);
        Image   iHRaum = HRaum.getCalculatedImage();
        BerechnungHough bHough = new BerechnungHough(Img, Bildbreite, Bildhoehe, iHRaum, 
          iHRaum.getWidth(new MyImageObserver()), iHRaum.getHeight(new MyImageObserver()), 0.80); 
        // The returned image is discarded.
        bHough.getCalculatedImage();
      }
      
      // Exits explicitly so that the open frame does not keep the program running.
      System.exit(0);
  }
}
