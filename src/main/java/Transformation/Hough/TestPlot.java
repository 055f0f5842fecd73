/*
 * Opens a window that reads a data file into a Plot and shows it with operations on the y axis and
 * data amount on the x axis, the two quantities the power tests log.
 */
package Transformation.Hough;

import Transformation.ptolemy.plot.Plot;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * Klasse, um Daten anzuzeigen
 */

public class TestPlot extends JFrame {
  
	private static final long serialVersionUID = -8549947448999084146L;

	/**
	 * Package-private; the caller passes the file path, and the window is shown before the
	 * constructor returns.
	 */
	TestPlot(String dateiname) {
		setLocation(200, 200);
		
        Plot rightPlot = new Plot(); 
        
        setSize(800,300);
        rightPlot.setButtons(true);
        
        File file = new File(dateiname);
        try {
         
          // Clear it since it may have old data sets
          rightPlot.clear(true);

          rightPlot.read(new FileInputStream(file));
          rightPlot.setYLabel("Operationen");
          rightPlot.setXLabel("Datenmenge");
          rightPlot.setButtons(true);
        } catch (FileNotFoundException ex) {
          // A missing or unreadable file is only reported, and the frame still opens with the
          // cleared plot.
          System.err.println("File not found: " + file + " : " + ex);
        } catch (IOException ex) {
          System.err.println("Error reading input: " + file + " : " + ex);
        }        
        
        
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        getContentPane().setLayout(gridbag);
        
        // A single cell with fill BOTH and full weights lets the plot grow with the window.
        c.gridx = 1; c.gridy = 0; 
        c.gridwidth = 1; 
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0; c.weighty = 1.0;
        gridbag.setConstraints(rightPlot, c);
          getContentPane().add(rightPlot);   
          
        show();
	}
}
