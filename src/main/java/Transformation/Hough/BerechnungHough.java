/*
 * Finds lines in a Hough accumulator image and draws them in green onto a copy of the original
 * image, all from the constructor. The accumulator is read as 180 angle rows of distance columns.
 * The strongest cell sets the bar, and each cell reaching the threshold fraction of it becomes a
 * long segment pushed on a stack. The segments are then stepped pixel by pixel over the original
 * picture. Counted steps raise operationenZahl, and powertest logs that total with the image size
 * at the end.
 */
package Transformation.Hough;

import Transformation.importClass.DateiFunktionen;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Stack;

/**
 * Berechnet anhand der Informationen des Houghraumes
 * die maximalen Abstände und zeichnet alle
 * Linien ein, die einen Grenzwert
 * überschreiten 
 */
public class BerechnungHough implements IBildBearbeitung {
  
  /**
   * Overwritten by the constructor argument before any use.
   */
  private double   SCHWELLWERT= 0.88;
  private Image    Bild       = null;
  private Image    AkkumulatorBild = null;
  private Image    newImg = null;
  private int Bildbreite;
  private int Bildhoehe;
  private int Akkubreite;
  private int Akkuhoehe;
  
  public BerechnungHough(Image bild, int Bildbreite, int Bildhoehe, Image Akkumulator, int Akkubreite, int Akkuhoehe, double Schwellwert) {
    this.Bild = bild;
    this.AkkumulatorBild = Akkumulator;
    this.Bildbreite = Bildbreite;
    this.Bildhoehe = Bildhoehe;
    this.Akkubreite = Akkubreite;
    this.Akkuhoehe = Akkuhoehe;
    SCHWELLWERT = Schwellwert;
    bildBerechnen();
  }

  private void bildBerechnen() {
    int Akkumulator[] = new int[Akkubreite*Akkuhoehe];
    int Originalbild[] = new int[Bildbreite*Bildhoehe];
     
    //Akkumulator grabben
    PixelGrabber pg = new PixelGrabber(AkkumulatorBild, 0, 0, Akkubreite, Akkuhoehe, Akkumulator, 0, Akkubreite);
    try {
         pg.grabPixels();
       }  
    catch(InterruptedException e)   
       { System.err.println("interrupted waiting for pixels!"); 
       }     
    
    //Höchsten Peak im Akkumulator finden
    setPowertest();
    
    int maxPeak = 0;
    for(int i = 0; i < Akkubreite*Akkuhoehe; i++)
    {
      setPowertest();
      // Only the low 24 bits hold the vote count, as BerechnungHoughRaum stores it, so the alpha
      // byte is masked off.
      if((Akkumulator[i] & 0x00ffffff) > maxPeak)
      {
        setPowertest();
        maxPeak = Akkumulator[i] & 0x00ffffff;
      }
    }
    
    Stack Linien = new Stack();

    //Koordinaten der Linien im Originalbild finden
    for(int winkel = 0; winkel < 180; winkel++)
    {      
      for(int r = 0; r < Akkubreite; r++)
      {
        setPowertest();
        // The cell is at row winkel, column r, so the accumulator needs at least 180 rows of width
        // Akkubreite. If maxPeak is 0, every cell passes.
        if((Akkumulator[winkel*Akkubreite + r] & 0x00ffffff) >= (maxPeak*this.SCHWELLWERT))
        {
          setPowertest();
          int MAX_RAD = new Double(Math.sqrt((Bildbreite*Bildbreite)+(Bildhoehe*Bildhoehe))).intValue();
          setPowertest();
          // Columns are offset by the rounded-down image diagonal, so subtracting it gives the
          // signed distance of the line from the origin.
          int neu_r = r-MAX_RAD;
          setPowertest();
          // (OVx, OVy) is the foot point of the line. Example: winkel 0 and r = MAX_RAD + 10 give
          // neu_r 10 and foot point (10, 0).
          double OVx = Math.cos(winkel*Math.PI/180)*neu_r;
          setPowertest();
          double OVy = Math.sin(winkel*Math.PI/180)*neu_r;
          setPowertest();
          // The line runs at right angles to its normal. Stepping 2*MAX_RAD both ways from the
          // foot point gives a segment longer than any line across the image, and the bounds check
          // below clips it. In the example the segment runs roughly vertically through (10, 0).
          int winkelneu = winkel+90;
          Linien.push(new LinieInformationen
            (new Double(OVx+Math.cos(winkelneu*Math.PI/180)*-(MAX_RAD*2)).intValue(),
             new Double(OVy+Math.sin(winkelneu*Math.PI/180)*-(MAX_RAD*2)).intValue(),
             new Double(OVx+Math.cos(winkelneu*Math.PI/180)* (MAX_RAD*2)).intValue(),
             new Double(OVy+Math.sin(winkelneu*Math.PI/180)* (MAX_RAD*2)).intValue())
          );
        }
      }
    }
    
    pg = new PixelGrabber(Bild, 0, 0, Bildbreite, Bildhoehe, Originalbild, 0, Bildbreite);
    try {
         pg.grabPixels();
       }  
    catch(InterruptedException e)   
       { System.err.println("interrupted waiting for pixels!"); 
       }     
    
    
    //Linien ins Originalbild zeichnen
    while(!Linien.empty())
    {
      setPowertest();
      LinieInformationen li = (LinieInformationen)Linien.pop();      
      setPowertest();
      int Richtungsfaktor = 1;
      setPowertest();
      int x1 = li.getx1();
      setPowertest();
      int x2 = li.getx2();
      setPowertest();
      int y1 = li.gety1();
      setPowertest();
      int y2 = li.gety2();
            
      //doppelte, aufsteigende Linien eliminieren
      setPowertest();

      double Linienlaenge = Math.sqrt(((x2-x1)*(x2-x1))+((y2-y1)*(y2-y1)));
      
      setPowertest();
      setPowertest();
      // Between them, the two branches swap the end points whenever x1 > x2, and also for a
      // vertical line with y1 > y2. Afterwards x1 <= x2, and vertical lines run downward.
      if(((x1 > x2) && y1 > y2) || (x1 == x2 && y1 > y2)) 
      {                
        operationenZahl = operationenZahl + 6;        
        int Eimer = x1;
        x1 = x2;
        x2 = Eimer;
        Eimer = y1;
        y1 = y2;
        y2 = Eimer;
      }
      else if(((x1 > x2) && y1 < y2) || (y1 == y2 && x1 > x2))
      { 
        operationenZahl = operationenZahl + 6;    
        int Eimer = x1;
        x1 = x2;
        x2 = Eimer;
        Eimer = y1;
        y1 = y2;
        y2 = Eimer;
      }
        
      setPowertest();
      // A falling line gets -1, so the vertical offset is subtracted from y1.
      if(x1 < x2 && y1 > y2)
      { setPowertest(); Richtungsfaktor = -1;}

      // There is one step per unit of length, so a zero-length segment draws nothing.
      for(int i = 0; i < (new Double(Linienlaenge)).intValue(); i++)
      {
        //Ankathete bestimmen                
        double SC = (Math.sqrt(Math.abs(x2-x1)*Math.abs(x2-x1)+Math.abs(y2-y1) * Math.abs(y2-y1)) / Linienlaenge)*i;
        double SD = Math.sqrt(Math.abs(x2-x1)*Math.abs(x2-x1)+Math.abs(y2-y1) * Math.abs(y2-y1));
        double BD = Math.abs(y2-y1);

        double AC = (BD*SC);
              AC = AC / SD;              
        double SA = Math.sqrt((SC*SC)-(AC*AC));
        
        int neux = new Double(x1 + SA).intValue();
        int neuy = new Double(y1 + (AC*Richtungsfaktor)).intValue();
                
        operationenZahl = operationenZahl + 8;
        
        setPowertest();
        // Row 0 and column 0 are skipped, along with every point outside the image.
        if(neux > 0 && neux < Bildbreite && neuy > 0 && neuy < Bildhoehe)
        {
          operationenZahl = operationenZahl + 2;
          // Clears green, then sets green and alpha to full while keeping red and blue.
          Originalbild[( (neuy)*Bildbreite + (neux))] &= 0xffff00ff;
          Originalbild[( (neuy)*Bildbreite + (neux))] |= 0xff00ff00;
        }
      }
    }
        
    // finally set the new image object
    setPowertest();
    this.newImg = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(Bildbreite, Bildhoehe,
      Originalbild, 0, Bildbreite));                                             
  
    this.powertest(Bildbreite,Bildhoehe);
    
  }
  
  public Image getCalculatedImage() {
    return this.newImg;
  }  
  
  public Image getMoreContrast(Image source, int width, int height) {
    return source;
  }
  
  /**
   * Field initializers run before the constructor body, so the count is zero when bildBerechnen
   * starts even though it is declared down here.
   */
  long operationenZahl = 0;  
  
  void setPowertest()
  {
    operationenZahl = operationenZahl + 1;
  }
  
  /**
   * Appends one line "log(pixel count), log(operation count)" to powertestHough.tmp through
   * DateiFunktionen. Any exception is only printed.
   */
  private void powertest(int Bildbreite, int Bildhoehe)
  {    
    DateiFunktionen df = new DateiFunktionen("powertestHough.tmp");
    df.plotDateiLog();
    try
    {
      double x = Math.log(Double.valueOf(Bildbreite * Bildhoehe));
      double y = Math.log(Double.valueOf(operationenZahl));
      
      df.dateiErgaenzen(x+", "+y);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    
  }
  
    public long getPowertestErg()
    {
    return operationenZahl;
  }
}
