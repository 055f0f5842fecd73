/*
 * Builds a Hough accumulator image from a black and white picture each time getCalculatedImage is
 * called, counting steps in operationenZahl and logging the total at the end. Each pure white
 * pixel votes for every whole angle from 0 to 179 degrees, in the cell of its rounded-up distance
 * from the origin. Votes are kept as a 24-bit count under an opaque alpha byte. The result has 180
 * rows, one per angle, and twice the rounded-down diagonal in columns, which is the layout
 * BerechnungHough reads. getMoreContrast separately rescales a grey image so its brightest value
 * becomes 255.
 */
package Transformation.Hough;

import Transformation.importClass.DateiFunktionen;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Berechnet aus einem S/W-Bild einen
 * Hough-Raum
 */

public class BerechnungHoughRaum implements IBildBearbeitung{
  final double      WINKELSCHRITTE = 1;
  final double      FILTERGRENZWERT= 10;
  final int         RAUMBREITE;
  final int         RAUMHOEHE;
  final int         BILDBREITE;
  final int         BILDHOEHE;
  final double      SCHWELLWERT    = 0.95;
  Image	OriginalBild    = null;
  Image	newImg          = null;
  

  public BerechnungHoughRaum(Image src, int width, int height) {
    this.RAUMBREITE = new Long(Math.round(2*(Math.sqrt(width * width + height * height)))+1).intValue();
    this.RAUMHOEHE = new Long(Math.round(180.0) + 1).intValue();
    this.BILDBREITE = width;
    this.BILDHOEHE = height;
    
    this.OriginalBild = src;
  }  
  
  /**
   * Recomputes on every call, so each call also adds to the operation count and appends another
   * log line.
   */
  public Image getCalculatedImage() {
    // Bild berechnen
    return bildBerechnen();
  }
  
  private Image bildBerechnen()
  {
    //Bildformat und Groesse uebernehmen und den Hough-Container
    //Initialisieren
    int HoughRaum[] = new int[360 * (new Double(Math.ceil(Math.sqrt(BILDBREITE*BILDBREITE+BILDHOEHE*BILDHOEHE))).intValue())];
    int ArrayBild[] = new int[BILDBREITE*BILDHOEHE];

    PixelGrabber pg = new PixelGrabber(OriginalBild, 0, 0, BILDBREITE, BILDHOEHE, ArrayBild, 0, BILDBREITE);
      
      try 
      {
           pg.grabPixels();
      }  
      catch(InterruptedException e)   
      {
           System.err.println("interrupted waiting for pixels!"); 
           return null;
      }     
      
      //Container auf 0 beschreiben
      setPowertest();
      
      double MaximalerAbstand = Math.sqrt(BILDBREITE*BILDBREITE+BILDHOEHE*BILDHOEHE);
      
      for(int h = 0; h < 180; h++)
      {
        for (int w = 0; w < new Double(MaximalerAbstand*2).intValue(); w++)
        {
          setPowertest();
          // Rows are 2 * floor(MaximalerAbstand) wide, and each cell starts as opaque black with a
          // count of zero.
          HoughRaum[(2*h)*new Double(MaximalerAbstand).intValue()+w] = 0xff000000;
        }
      }
      
      setPowertest();
      int maxPeak = 0;
      
      //Hough-Raum ausrechnen
      for (int h = 0; h < BILDHOEHE; h++)
      { 
        for (int w = 0; w < BILDBREITE; w++)
        { 
          //Farbe holen und Wert generieren
          setPowertest();
          // Only pixels whose RGB is exactly white vote; alpha is ignored.
          if ((ArrayBild[h*BILDBREITE+w] & 0x00ffffff) == 0x00ffffff) 
          {
            //Abstandsfunktion
            for (int winkel = 0; winkel < 180; winkel++)
            {
              setPowertest();
              // Example: in a 100 x 100 image (diagonal 141.42), pixel w 3, h 4 at winkel 0 gives
              // Abstand 3 and column int(3 + 141.42) = 144 in row 0.
              long Abstand = new Double(Math.ceil((w*Math.cos((winkel)*Math.PI/180)+h*Math.sin((winkel)*Math.PI/180)))).longValue();
              setPowertest();
              // The column adds the unrounded diagonal, which shifts negative distances to
              // non-negative indices.
              int val = HoughRaum[(0+winkel)*2*(new Double(MaximalerAbstand).intValue())+(new Double(Abstand + MaximalerAbstand)).intValue()]; //holen
              setPowertest();
              val = val & 0x00ffffff; //Farben wegmaskieren...
              setPowertest();
              val = val + 1; //... Wert des Akkumulators um 1 erhoehen...
              setPowertest();
              if (maxPeak < val) {setPowertest();maxPeak = val;}
              //folgende beiden Statements dienen zur Beschreibung des Hough-Raumes
              setPowertest();
              // Keeps the alpha byte and then replaces the low 24 bits with the new count.
              HoughRaum[(0+winkel)*2*(new Double(MaximalerAbstand).intValue())+(new Double(Abstand + MaximalerAbstand)).intValue()] = HoughRaum[(0+winkel)*2*(new Double(MaximalerAbstand).intValue())+(new Double(Abstand + MaximalerAbstand)).intValue()] & 0xff000000; 

              setPowertest();
              HoughRaum[(0+winkel)*2*(new Double(MaximalerAbstand).intValue())+(new Double(Abstand + MaximalerAbstand)).intValue()] = HoughRaum[(0+winkel)*2*(new Double(MaximalerAbstand).intValue())+(new Double(Abstand + MaximalerAbstand)).intValue()] | val;
            }
          }
        }
      }
      
      setPowertest();
      this.powertest(BILDBREITE,BILDHOEHE);
      
      // Width and scan length equal the row width used for indexing, and the height is the 180
      // angle rows.
      return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(2*(new Double(MaximalerAbstand)).intValue(),180,HoughRaum, 0, ((new Double(MaximalerAbstand)).intValue())*2));
  }

  public Image getMoreContrast(Image source, int width, int height) {
      int[] ArrayBild = new int[width*height];

      //Array aus Image fuellen
      PixelGrabber pg = new PixelGrabber(source, 0, 0, width, height, ArrayBild, 0, width);
        try 
        {
       		 pg.grabPixels();
    
        	//Schleife zum Auffinden der max. und minimalen Werte
        	int min = 255;
        	int max = 0;
        	for (int y = 0; y < height; y++) 
        	{
        		for (int x = 0; x < width; x++) 
        		{      		
        			int Farbe  = ArrayBild[y*width + x];
        			// The channels are masked but not shifted, so red and green enter the sum at
        			// 65536 and 256 times their level. The sum is integer-divided by 3 before
        			// Math.ceil sees it.
        			int rot    = Farbe & 0x00FF0000;
        			int gruen  = Farbe & 0x0000FF00;
        			int blau   = Farbe & 0x000000FF;          		
        			int wert   = new Double(Math.ceil((rot+gruen+blau) / 3)).intValue();
        			if(wert > max) max = wert;
        			// Zero values are left out of the minimum, which is only printed.
        			if(wert < min && wert != 0) min = wert; //Schwellwert
        		}
        	}        	
        	
        	System.out.println("Minimalster Wert:"+min);
        	System.out.println("Maximalster Wert:"+max);
        	
        	//Schleife zur Erhoehung des Bildkontrastes
        	for (int y = 0; y < height; y++) 
        	{
        		for (int x = 0; x < width; x++) 
        		{           		
        			int Farbe  = ArrayBild[y*width + x];
        			// The pixel is reset to opaque black before the scaled grey is ORed into it.
        			ArrayBild[y*width+x] = 0xFF000000;        		
        			int rot    = Farbe & 0x00FF0000;
        			int gruen  = Farbe & 0x0000FF00;
        			int blau   = Farbe & 0x000000FF;  
        			
        			//Kontrastlinear "Lineare Transformation"
        			double gw = Math.ceil((rot+gruen+blau)/3);
        			
        			//Hough-Raum darf nicht mehr negativ sein, da 0xFF
        			//benutzt wird um Markierungen reinzusetzen
        			gw = ((255.0) / max) * gw;
        			
        			// The largest value maps to 255, so every result fits one byte. Example: max
        			// 1000 and value 500 give 127.5, which is stored as 127 and written as
        			// 0xff7f7f7f. If max is 0, the factor is infinite, its product with 0 is NaN,
        			// and intValue turns that into 0.
        			int wert = new Double(gw).intValue(); 
        			ArrayBild[y*width + x] = (ArrayBild[y*width + x] | wert);       			
        			// Shifting the byte by 8 and then 16 copies it into green and red, giving a
        			// grey pixel.
        			wert = wert << 8;
        			ArrayBild[y*width + x] = (ArrayBild[y*width + x] | wert);
        			wert = wert << 8;
        			ArrayBild[y*width + x] = (ArrayBild[y*width + x] | wert);
        			}
        		}
        	}
        catch(InterruptedException e)   { System.err.println("interrupted waiting for pixels!");return null;}     
      
      return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width,height,ArrayBild, 0, width));
  }
  
  long operationenZahl = 0;  
  
  void setPowertest()
  {
    operationenZahl = operationenZahl + 1;
  }
  
  /**
   * Appends "log(pixel count), log(operation count)" to powertestHR.tmp through DateiFunktionen.
   * Exceptions are only printed.
   */
  private void powertest(int Bildbreite, int Bildhoehe)
  {    
    
    DateiFunktionen df = new DateiFunktionen("powertestHR.tmp");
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
