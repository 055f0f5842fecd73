/*
 * Builds a Swing window that walks one image through three processing stages and shows each result
 * as a card, plus menus for timing runs and their plots. Images live in the four-slot alleBilder
 * array, and which slots are filled decides what the Schritte menu does next; initializeAll
 * empties them before another image is loaded. After an image is opened or the demo runs,
 * setFilterBild, setHoughRaumBild and setHoughBild must run in that order, because each reads the
 * slot the previous one filled. The slider reruns only the last stage with a new threshold. The
 * Leistung menu generates alternating black and white test images and hands result files to
 * TestPlot.
 */
package Transformation.Hough;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 * Die Klasse stellt die graphische Benutzeroberflaeche
 * der Anwendung dar.
 *
 * Sie extends JFrame und implementiert ActionListener + ChangeListener
 */

public class HoughTransformationGUI extends JFrame implements ActionListener, ChangeListener {

    /**
     * Secondary window reused by every call of powerTestEingabe; each call replaces its content
     * pane, and both Abbrechen and a finished run dispose it.
     */
    private JFrame fensterl = new JFrame();
    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JMenuBar jJMenuBar = null;
    private JPanel menuePanel = null;
    private JMenu fileMenu = null;
    private JMenu editMenu = null;
    private JMenu helpMenu = null;
    private JMenuItem exitMenuItem = null;
    private JMenuItem aboutMenuItem = null;
    private JMenuItem nextMenuItem = null;
    private JMenuItem openMenuItem = null;
    private JMenuItem saveMenuItem = null;
    private JPanel bildanzeigePanel = null;
    private JPanel filterBildPanel = null;
    private JCheckBox filterBildCheckBox = null;
    private JButton filterBildButton = null;
    private ImageComponent filterBildComponent = null;
    private JPanel filterBildCard = null;
    private JPanel houghBildPanel = null;
    private JPanel houghBildCard = null;
    private JCheckBox houghBildCheckBox = null;
    private JButton houghBildButton = null;
    private ImageComponent houghBildComponent = null;
    private JPanel orgBildPanel = null;
    private JPanel orgBildCard = null;
    private JCheckBox orgBildCheckBox = null;
    private JButton orgBildButton = null;
    private ImageComponent orgBildComponent = null;
    private JPanel houghRaumBildCard = null;
    private JPanel houghRaumBildPanel = null;
    private JCheckBox houghRaumBildCheckBox = null;
    private JButton houghRaumBildButton = null;
    private ImageComponent houghRaumComponent = null;
    /**
     * Result slots shared by all steps: 0 original, 1 filtered image, 2 calculated Hough space, 3
     * Hough result. A null slot marks a step not yet done, and the Schritte menu items read these
     * nulls to pick the next step.
     */
    private Image[] alleBilder = new Image[4];
    /**
     * Stays null until the first image is loaded, so the card buttons are disabled and
     * initializeAll guards its uses until then.
     */
    private CardLayout kartenLayout = null;
    // Konstanten für das anzeigen der unterschiedlichen Bilder (...Card)
    static final String ORIGINALBILD = "orgBild";
    /**
     * Each name is paired with one card panel when that panel is added to bildanzeigePanel, and
     * kartenLayout.show uses the same name to switch the view.
     */
    static final String HRBILD = "hrBild";
    static final String FILTERBILD = "filterBild";
    static final String HOUGHBILD = "houghBild";
    // Konstanten fuer Slider
    static final int SLIDER_MIN = 0;
    static final int SLIDER_MAX = 100;
    static final int SLIDER_INIT = 100;
    /**
     * Threshold passed to BerechnungHough, kept as slider value divided by 100, so SLIDER_INIT 100
     * gives the start value 1.0 and a slider position of 35 gives 0.35.
     */
    double schwellWert = 1.0;
    /**
     * Created on the first Open and then reused; the save handler in actionPerformed assumes it
     * already exists.
     */
    private JFileChooser dateiAuswahl = null;
    private JMenuItem houghMenuItem = null;
    private JMenuItem demoMenuItem = null;
    private JPanel sliderPanel = null;
    private JSlider schwellWertSlider = null;
    private JLabel schwellWertLabel = null;
    private JLabel schwellWertAnzeigeLabel = null;
    private long houghRaumPower = 0;
    private long houghPower = 0;
    private long powerGesamt = 0;
    private JMenu testMenu = null;
    private JMenuItem wertErstellung = null;
    private JMenu auswertungMenu = null;
    private JMenuItem houghRaumMenuItem = null;
    private JMenuItem houghTransformMenuItem = null;
    private JMenuItem ratioTestHoughMenuItem = null;
    private JMenuItem ratioHoughRaumMenuItem = null;
    private JMenuItem ratioGesMenuItem = null;
    private JMenuItem dokuMenuItem = null;
    /**
     * Relative prefix for the demo image and the result files of the Leistungsdaten menu, resolved
     * against the working directory.
     */
    private String pfad = "hough/Transformation/";
    
    /**
     * Hauptroutine. Erzeuge Instanz von HoughTransformationGUI und show()
     * 
     */
    public static void main(String[] args) {
        // Set cross-platform Java L&F (also called "Metal")
        try {
            UIManager.setLookAndFeel
                (UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception exc) {
            System.err.println("Fehler beim Laden des Feel & Look: " + exc);
        }
		
        // The window is built and shown on the Swing event thread; the look and feel is set before
        // that, so every component is created with it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new HoughTransformationGUI().show();
            }
        });
    }
    
    /**
     * Konstruktor. 
     * Setzt alle grundlegenden Eigenschaften der Klasse und ihrer Elemente wie Groesse, 
     * Position und deren Sichtbarkeit. 
     */
    
    public HoughTransformationGUI()
    { 
	super();
	initialize(); 
	
    }
    
    
    /**
     * Initialisierungsmethode
     * Verändert alle grundlegenden Eigenschaften der Klasse und ihrer Elemente wie Groesse, 
     * Position und deren Sichtbarkeit veraendert. 
     */
    private void initialize() {
    	// Closing the main window ends the program directly, without the temporary file deletion
    	// that the Beenden item performs.
    	setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	// Building the menu bar also creates houghMenuItem and nextMenuItem, which the Open handler
	// later enables.
	setJMenuBar(getJJMenuBar());
        this.setSize(570, 200);
        this.setContentPane(getJContentPane());
        setWindowTitle(0);
    }
	
    
    /**
     * Setzt den Fenstertitel je nach Zustand.
     * @param i Zustand: 0 Standard, 1 Berechnung laeuft, 2 Berechnung beendet, -1 Fehler
     *              
     */
    private void setWindowTitle(int i)
    {
	// Any code other than 0, 1, 2 and -1 leaves the title unchanged.
	if(i == 0){this.setTitle("Hough - Transformation");}
	if(i == 1){this.setTitle("Bitte warten Berechnung läuft...");}
	if(i == 2){this.setTitle("Berechnung beendet");}
        if(i == -1){this.setTitle("Fehler !");}
    }
	
    
    /**
     * Methode erzeugt ContenPane, falls noch nicht vorhanden.
     * * @return javax.swing.JPanel Darstellungspanel
     */
    private JPanel getJContentPane() {
	if (jContentPane == null) {
            jContentPane = new JPanel();
            // The nested getJContentPane call returns the panel assigned just above, so the
            // BoxLayout is bound to the panel it lays out; the three parts stack top to bottom:
            // card buttons, image cards, slider.
            jContentPane.setLayout(new BoxLayout(getJContentPane(), BoxLayout.Y_AXIS));
            jContentPane.add(getMenuePanel(), null);
            jContentPane.add(getBildanzeigePanel(), null);
            jContentPane.add(getSliderPanel(), null);
	}
	return jContentPane;
    }
	
	
    /**
     * Methode veraendert die Sichtbarkeit der Elemente des Sliders
     * en-/ disabled die Elemente
     * @return void
     */
    private void setSliderVisibility(boolean b){
        // Showing also enables the slider and its labels, but hiding only makes them invisible and
        // keeps their enabled state, so every later show enables them again.
        if(b){
            schwellWertSlider.setEnabled(true);
            schwellWertAnzeigeLabel.setEnabled(true);
            schwellWertLabel.setEnabled(true);
            schwellWertSlider.setPaintLabels(true);

            schwellWertSlider.setVisible(true);
            schwellWertAnzeigeLabel.setVisible(true);
            schwellWertLabel.setVisible(true);
        }
        else{

            schwellWertSlider.setVisible(false);
            schwellWertAnzeigeLabel.setVisible(false);
            schwellWertLabel.setVisible(false);

        }
    }

    /**
     * Methode erzeugt MenueLeiste, falls noch nicht vorhanden.
     * @return javax.swing.JMenuBar Menueleiste
     */
    private JMenuBar getJJMenuBar() {
	if (jJMenuBar == null) {
            jJMenuBar = new JMenuBar();
            jJMenuBar.add(getFileMenu());
            jJMenuBar.add(getEditMenu());
            jJMenuBar.add(getTestMenu());
            jJMenuBar.add(getHelpMenu());
	}
	return jJMenuBar;
    }

    /**
     * Methode erzeugt Dateimenue, falls noch nicht vorhanden.
     * 
     * @return javax.swing.JMenu Dateimenue
     */
    private JMenu getFileMenu() {
	if (fileMenu == null) {
            fileMenu = new JMenu();
            fileMenu.setText("Datei");
            fileMenu.add(getOpenMenuItem());
            fileMenu.add(getSaveMenuItem());
            fileMenu.add(getDemoMenuItem());
            fileMenu.add(getExitMenuItem());
	}
	return fileMenu;
    }
    
	/***
	 * ActionListener, der auf den Menuepunkt 'Oeffnen' im Untermenue 'Datei' im 
	 * Hauptmenue lauscht und das Bild auswaehlt.
	 */

    private JMenuItem getOpenMenuItem() {
	/**
     * Methode erzeugt Menuelemt Oeffnen, falls noch nicht vorhanden.
     * 
     * @return javax.swing.JMenuItem Oeffnenmenueelement
     */
	if (openMenuItem == null) {
            openMenuItem = new JMenuItem();
            openMenuItem.setText("Öffnen");
            // Ctrl+O opens the chooser; the final true makes the shortcut fire on key release.
            openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, true));
            openMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The chooser and its filter are made once and reused by later opens, so the
                    // dialog keeps its last folder.
                    if(dateiAuswahl == null){
                        dateiAuswahl = new JFileChooser();
                        dateiAuswahl.setFocusable(true);
                        dateiAuswahl.isFocusOwner();

                        // filefilter to show only images
                        dateiAuswahl.setFileFilter(new FileFilter() {
                            // Directories stay visible so the user can navigate; files pass only
                            // with one of the four extensions, compared in lower case, e.g.
                            // FOTO.JPG is listed and notes.txt is not.
                            public boolean accept(File f) {
                                if (!f.isDirectory() &&
                                !f.getName().toLowerCase().endsWith(".jpg") &&
                                !f.getName().toLowerCase().endsWith(".gif") &&
                                !f.getName().toLowerCase().endsWith(".png") &&
                                !f.getName().toLowerCase().endsWith(".bmp")) {
                                    return false;
                                } else {
                                    return true;
                                }
                            }

                            public String getDescription() {
                                return "*.jpg;*.gif;*.png;*.bmp";
                            }
                        });
                    }

                    int retval = dateiAuswahl.showOpenDialog(null);

                    // Every result but CANCEL_OPTION, including ERROR_OPTION,
                    // continues into loading.
                    if (retval != JFileChooser.CANCEL_OPTION) {
                        // A previously loaded image and all its derived cards are discarded before
                        // the new file is read.
                        if(alleBilder[0] != null){
                            initializeAll();
                        }
                        File file = dateiAuswahl.getSelectedFile();
                        try {
                            // Names ending in .tmp, compared case-sensitively, go to a plot window
                            // instead of being loaded as images, so the result files of a timing
                            // run can be opened here.
                            if(file.getName().endsWith(".tmp")){
                                powerTest(file.getPath());
                            }
                            else{
                                // Like the chooser filter, extensions are compared lowercased.
                                if( !file.getName().toLowerCase().endsWith(".jpg") &&
                                    !file.getName().toLowerCase().endsWith(".gif") &&
                                    !file.getName().toLowerCase().endsWith(".png") &&
                                    !file.getName().toLowerCase().endsWith(".bmp")) {

                                    JOptionPane.showConfirmDialog(null,"Dieser Dateityp wird nicht unterstützt!" , "Fehler!", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                                    
                                } else{
                                    
                                    // ImageIO.read returns null when no installed reader accepts
                                    // the file, so that case becomes an IOException and ends in
                                    // the catch below before the display is touched.
                                    alleBilder[0] = ImageIO.read(file);
                                    if(alleBilder[0] == null) throw new IOException("Bild nicht lesbar: " + file);
                                    orgBildComponent = new ImageComponent(alleBilder[0]);
                                    
                                    // Re-read on each load; after initializeAll the same panel and
                                    // layout are reused.
                                    kartenLayout = (CardLayout)bildanzeigePanel.getLayout();

                                    // getOrgBildCard creates a fresh card if initializeAll had
                                    // nulled the old one; the image component goes into it and the
                                    // card is registered under ORIGINALBILD.
                                    getOrgBildCard();
                                    orgBildCard.add(orgBildComponent);
                                    bildanzeigePanel.add(orgBildCard, ORIGINALBILD);
                                    kartenLayout.show(bildanzeigePanel, ORIGINALBILD);
                                    // From here the card-button panel is visible and both Schritte
                                    // items are enabled; the checkbox marks slot 0 as filled,
                                    // while the original's button stays disabled because its card
                                    // is already shown.
                                    menuePanel.setVisible(true);
                                    houghMenuItem.setEnabled(true);
                                    nextMenuItem.setEnabled(true);
                                    orgBildCheckBox.setSelected(true);
                                    // The slider belongs to the Hough result, so it is hidden
                                    // while the original is on screen; pack then resizes the
                                    // window to the image.
                                    setSliderVisibility(false);
                                    pack();
                                }
                            }
						} catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } // end of if
                }
            });
		}
		return openMenuItem;
    }
	/***
	 * ActionListener, der auf den Menuepunkt 'Speichern' im Untermenue 'Datei' im 
	 * Hauptmenue lauscht und das gefilterte Bild speichert.
	 */
    
    private JMenuItem getSaveMenuItem() {
	if (saveMenuItem == null) {
            saveMenuItem = new JMenuItem();
            saveMenuItem.setText("Speichern");
            // Clicks go to this class's actionPerformed, which recognises this item by the save
            // command string; the item starts disabled and hidden.
            saveMenuItem.setActionCommand("save");
            saveMenuItem.setEnabled(false);
            saveMenuItem.setVisible(false);

            saveMenuItem.addActionListener(this);
	}
	return saveMenuItem;
    }
	
	/***
	 * Methode erzeugt Editmenue, falls noch nicht vorhanden.
	 * 
	 * @return javax.swing.JMenu Editmenue
	 */
    private JMenu getEditMenu() {
	if (editMenu == null) {
            editMenu = new JMenu();
            editMenu.setText("Schritte");
            editMenu.add(getNextMenuItem());
            editMenu.add(getHoughMenuItem());

	}
	return editMenu;
    }

	/***
	 * Methode erzeugt Hilfemenue, falls noch nicht vorhanden.
	 * 
	 * @return javax.swing.JMenu Hilfemenue
	 */
    

    private JMenu getHelpMenu() {
        if (helpMenu == null) {
            helpMenu = new JMenu();
            helpMenu.setText("Info");
            helpMenu.add(getAboutMenuItem());
            helpMenu.add(getAuswertungMenu());
            helpMenu.add(getDokuMenuItem());
        }
        return helpMenu;
    }

	/***
	 * Methode erzeugt Exit Menuelement, falls noch nicht vorhanden.
	 * 
	 * @return javax.swing.JMenuItem Ende
	 */
    
    private JMenuItem getExitMenuItem() {
	if (exitMenuItem == null) {
            exitMenuItem = new JMenuItem();
            exitMenuItem.setText("Beenden");
            exitMenuItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
                    // Clears images and cards, then deletes the two timing result files in the
                    // working directory before exiting; if a file is missing, delete just returns
                    // false.
                    initializeAll();
                    File fd = new File("powertestHR.tmp");
                    fd.delete();
                    File fd2 = new File("powertestHough.tmp");
                    fd2.delete();

                    System.gc();
                    System.exit(0);
                    }
                });
	}
	return exitMenuItem;
    }

	/***
	 * Methode erzeugt About Menuelement, falls noch nicht vorhanden.
	 * 
	 * @return javax.swing.JMenuItem About
	 */
    
    private JMenuItem getAboutMenuItem() {
	if (aboutMenuItem == null) {
            aboutMenuItem = new JMenuItem();
            aboutMenuItem.setText("Über..");
            aboutMenuItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
                    JOptionPane.showConfirmDialog(null, 
                    "Dieses Programm findet Linien in einem Bild. \n Es ist ein Projekt für das Fach Algorithmische Anwendungen der Studenten M. Muster und K. Beispiel", 
                    "Info", 
                    JOptionPane.DEFAULT_OPTION, 
                    JOptionPane.INFORMATION_MESSAGE);
                    }
                    });
	}
	return aboutMenuItem;
    }
    /**
     Methode erzeugt Bildanzeige.
      @return javax.swing.JPanel Bildanzeige
     */
    private JPanel getBildanzeigePanel() {
	if (bildanzeigePanel == null) {
            // Holds one card per stage; cards are added as stages finish, and initializeAll
            // removes all of them.
            bildanzeigePanel = new JPanel(new CardLayout());
	}
	return bildanzeigePanel;
    }

	/**
     Methode erzeugt Menuepanel.
      @return javax.swing.JPanel Menuepanel
     */
    
    private JPanel getMenuePanel() {
	if (menuePanel == null) {
            menuePanel = new JPanel();
            menuePanel.add(getOrgBildPanel(),null);
            menuePanel.add(getFilterBildPanel(), null);
            menuePanel.add(getHoughRaumBildPanel(),null);
            menuePanel.add(getHoughBildPanel(), null);
            // Hidden until the first image is loaded, because before that there are no cards for
            // its buttons to show.
            menuePanel.setVisible(false);
	}
	return menuePanel;
    }


	/**
	 * Methode erzeugt HoughBildCard.
      @return javax.swing.JPanel HoughBildCard
	 */
    
    private JPanel getHoughBildCard() {
		if (houghBildCard == null) {
            houghBildCard = new JPanel();
	}
	return houghBildCard;
    }
    
	/**
	 * Methode erzeugt Panel fuer Hough Bild.
      @return javax.swing.JPanel HoughBildPanel
	 */

    private JPanel getHoughBildPanel() {
	if (houghBildPanel == null) {
            houghBildPanel = new JPanel();
            houghBildPanel.add(getHoughBildCheckBox(), null);
            houghBildPanel.add(getHoughBildButton(), null);
        }
	return houghBildPanel;
    }
	
	/***
	 * Methode erzeugt CheckBox fuer Hough-Bild
	 * 
	 * @return javax.swing.JCheckBox Houghbild
	 */

    private JCheckBox getHoughBildCheckBox() {
	if (houghBildCheckBox == null) {
            houghBildCheckBox = new JCheckBox();
            houghBildCheckBox.setSelected(false);
            houghBildCheckBox.setEnabled(false);
	}
	return houghBildCheckBox;
    }	
	
	/**
     Methode erzeugt Button fuer Hough-Bild
      @return javax.swing.JButton Houghbildbutton
     */

    private JButton getHoughBildButton() {
	if (houghBildButton == null) {
            houghBildButton = new JButton();
            houghBildButton.setText("Hough - Bild");
            houghBildButton.setEnabled(false);
            houghBildButton.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    if(houghBildButton.isEnabled()){
                        // slider sichtbar und aktiv fuer das Hough-Bild
                        setSliderVisibility(true);

                        System.out.println("hough bild anzeigen");
                        kartenLayout.show(bildanzeigePanel, HOUGHBILD);

                        // The button of the card now shown is disabled and the other three are
                        // enabled without checks; the Hough card exists only after all stages ran,
                        // so the other cards exist too.
                        houghBildButton.setEnabled(false);
                        filterBildButton.setEnabled(true);
                        orgBildButton.setEnabled(true);
                        houghRaumBildButton.setEnabled(true);
                        pack();
                    }
                }
            });
        }
	return houghBildButton;
    }
    /**
     Methode erzeugt Panel fuer Orginalbild
      @return javax.swing.JPanel Orginalbildpanel
     */
    private JPanel getOrgBildPanel() {
	if (orgBildPanel == null) {
            orgBildPanel = new JPanel();
            orgBildPanel.add(getOrgBildCheckBox(), null);
            orgBildPanel.add(getOrgBildButton(), null);
	}
	return orgBildPanel;
    }
	
	/**
     Methode erzeugt Checkbox fuer Orginalbild
      @return javax.swing.JCheckBox Orginalbildcheckbox
     	 */
	
    private JCheckBox getOrgBildCheckBox() {
	if (orgBildCheckBox == null) {
            orgBildCheckBox = new JCheckBox();
            orgBildCheckBox.setSelected(false);
            orgBildCheckBox.setEnabled(false);
	}
	return orgBildCheckBox;
    }
	
	/**
     Methode erzeugt Button fuer Orginalbild.
      @return javax.swing.JButton Orginalbildbutton
     */
	
    private JButton getOrgBildButton() {
	  if (orgBildButton == null) {
            orgBildButton = new JButton();
            orgBildButton.setText("orgnial Bild");
            orgBildButton.setEnabled(false);
            orgBildButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The filtered button is enabled without a check, while each Hough button is
                    // enabled only if its checkbox says the image was computed; e.g. after only
                    // the first step, going back to the original enables just the filtered button.
                    if(orgBildButton.isEnabled()){
                        // invisible und disable slider bei anderer anzeige
                        setSliderVisibility(false);

                        System.out.println("org Bild anzeigen");
                        kartenLayout.show(bildanzeigePanel, ORIGINALBILD);

                        orgBildButton.setEnabled(false);
                        filterBildButton.setEnabled(true);
						
                        if(houghRaumBildCheckBox.isSelected()){
                            houghRaumBildButton.setEnabled(true);
                        }
                        if(houghBildCheckBox.isSelected()){
                            houghBildButton.setEnabled(true);
                        }
                    }
                }
            });
        }
	return orgBildButton;
    }
	
	/**
	 * Methode erzeugt OrgBildCard.
	      @return javax.swing.JPanel OrgBildCard
	 */
	private JPanel getOrgBildCard(){
        if(orgBildCard == null)
		{
            orgBildCard =  new JPanel();
        }
        return orgBildCard;
    }
	
	/**
	 * Methode erzeugt Filterbildpanel.
      @return javax.swing.JPanel filterbildpanel
	 */
    private JPanel getFilterBildPanel() {
	if (filterBildPanel == null) {
            filterBildPanel = new JPanel();
            filterBildPanel.add(getFilterBildCheckBox(), null);
            filterBildPanel.add(getFilterBildButton(), null);
	}
	return filterBildPanel;
    }
	
	/**
	 * Methode erzeugt Filterbildkarte.
	 @return javax.swing.JPanel filterbildkarte
	 */
    private JPanel getFilterBildCard() {
	if (filterBildCard == null) {
            filterBildCard = new JPanel();
	}
	return filterBildCard;
    }
    
	/**
	 Methode erzeugt Filterbildcheckbox.
	 @return javax.swing.JCheckBox filterbildcheckbox
	 */
    private JCheckBox getFilterBildCheckBox() {
	if (filterBildCheckBox == null) {
            filterBildCheckBox = new JCheckBox();
            filterBildCheckBox.setSelected(false);
            filterBildCheckBox.setEnabled(false);
	}
	return filterBildCheckBox;
    }
    
	/**
	 * Methode erzeugt Filterbildbutton, falls noch nicht vorhanden.
	 @return javax.swing.JButton filterbildbutton
	 */
    private JButton getFilterBildButton() {
	if (filterBildButton == null) {
            filterBildButton = new JButton();
            filterBildButton.setText("Gefiltertes Bild");
            filterBildButton.setEnabled(false);
            filterBildButton.addActionListener(new ActionListener() {
				// prueft ob innenliegende Bedingung true ist
                public void actionPerformed(ActionEvent e) {
                    if(filterBildButton.isEnabled()){
                        // invisible und disable slider bei anderer anzeige
                        setSliderVisibility(false);

                        System.out.println("gefiltertes Bild anzeigen");
                        kartenLayout.show(bildanzeigePanel, FILTERBILD);

                        // Same pattern as the original button: the other early card is always
                        // reachable, and the Hough cards only once their checkbox is set.
                        filterBildButton.setEnabled(false);
                        orgBildButton.setEnabled(true);
						
                        if(houghRaumBildCheckBox.isSelected()){
                            houghRaumBildButton.setEnabled(true);
                        }
                        if(houghBildCheckBox.isSelected()){
                            houghBildButton.setEnabled(true);
                        }
                    }
                }
            });
        }
	return filterBildButton;
    }
	

	/** 
	Methode erzeugt Karte fuer das Hough-Raum-Bild
    @return javax.swing.JPanel HoughRaumBild
	*/
    
    private JPanel getHoughRaumBildCard() {
		if (houghRaumBildCard == null) {
            houghRaumBildCard = new JPanel();
		}
		return houghRaumBildCard;
    }

	/**
	 * Methode erzeugt Panel fuer das HoughRaumBild
	 * 
      @return javax.swing.JPanel HoughRaumBild
	 */
    
    private JPanel getHoughRaumBildPanel() {
        if(houghRaumBildPanel==null){
            houghRaumBildPanel = new JPanel();
            houghRaumBildPanel.add(getHoughRaumBildCheckBox(),null);
            houghRaumBildPanel.add(getHoughRaumBildButton(),null);
            // This second listener on the same button only logs; it and the listener added in
            // getHoughRaumBildButton both run on each click.
            houghRaumBildButton.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    System.out.println("Hough - Raum anzeigen");
                }
            });
        }
        return houghRaumBildPanel;
    }
	/**
	 * Methode erzeugt HoughRaumBild Checkbox
	 * 
     @return javax.swing.JCheckBox hr bild checkbox
	 */

    private JCheckBox getHoughRaumBildCheckBox() {
        if(houghRaumBildCheckBox==null){
            houghRaumBildCheckBox = new JCheckBox();
            houghRaumBildCheckBox.setSelected(false);
            houghRaumBildCheckBox.setEnabled(false);
        }
        return houghRaumBildCheckBox;
    }
	/**
     Methode erzeugt Button in HoughRaumBildPanel.
      @return javax.swing.JButton hraumbildbutton
     */
    private JButton getHoughRaumBildButton() {
        if(houghRaumBildButton==null){
            houghRaumBildButton = new JButton();
            houghRaumBildButton.setText("Hough Raum");
            houghRaumBildButton.setEnabled(false);
            houghRaumBildButton.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    if(houghRaumBildButton.isEnabled()){
                        // slider bei anderer anzeige deaktivieren
                        schwellWertSlider.setEnabled(false);
                        schwellWertLabel.setEnabled(false);
                        schwellWertSlider.setPaintLabels(false);

                        kartenLayout.show(bildanzeigePanel, HRBILD);

                        houghRaumBildButton.setEnabled(false);
                        filterBildButton.setEnabled(true);
                        orgBildButton.setEnabled(true);
						
                        // Only the Hough result button depends on a checkbox; the two early cards
                        // are always enabled here.
                        if(houghBildCheckBox.isSelected()){
                            houghBildButton.setEnabled(true);
                        }
                    }
                }

            });
        }
        return houghRaumBildButton;
    }
	/**
     * Methode erzeugt Demo, falls Demobild vorhanden
     * falls noch nicht vorhanden.
     * 
     * @return javax.swing.JMenuItem Demoelement.
     */
    private JMenuItem getDemoMenuItem() {
        if (demoMenuItem == null) {
            demoMenuItem = new JMenuItem();
            demoMenuItem.setText("Demo starten");
            demoMenuItem.setEnabled(true);
			// The item is visible only if the demo image exists when the menu is first built; the
			// click handler checks again because the file may be gone by then.
			demoMenuItem.setVisible(false);

            File file = new File(pfad + "Img/DemoBild.bmp");
            if(file.exists()) demoMenuItem.setVisible(true);

            demoMenuItem.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    System.out.println("Demo gestartet");
                    // Resets any loaded image first, just as opening a file does.
                    if(alleBilder[0] != null){
                        
                        initializeAll();
                    }
                    
                    File file = new File(pfad + "Img/DemoBild.bmp");
                    
                    if(!file.exists()){
                        setWindowTitle(-1);
                        try {
                            JOptionPane.showConfirmDialog(null, file.getCanonicalPath(), "Ein Fehler ist aufgetreten", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                        } catch (HeadlessException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else{
                        
                        try {
                            // Unlike the Open handler, a read failure returns here, so no card is
                            // added for an unreadable file.
                            alleBilder[0] = ImageIO.read(file);
                            if(alleBilder[0] == null) throw new IOException("Bild nicht lesbar: " + file);
                            orgBildComponent = new ImageComponent(alleBilder[0]);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            return;
                        }

                        kartenLayout = (CardLayout)bildanzeigePanel.getLayout();

                        getOrgBildCard();
                        orgBildCard.add(orgBildComponent);
                        bildanzeigePanel.add(orgBildCard, ORIGINALBILD);

                        // Runs all three stages at once in their required order, each reading the
                        // slot the previous one filled; the Schritte items are not changed, and
                        // the display ends on the Hough result with its slider.
                        setFilterBild();
                        setHoughRaumBild();
                        setHoughBild();

                        // Shows the card buttons, whose enabled states the three stage methods
                        // have just set.
                        menuePanel.setVisible(true);

                        pack();
                    }
                }

            });
        }
	return demoMenuItem;
    }
	
	/**
	 * Methode erzeugt Panel fuer Schwellwert Slider
	 *
     * @return javax.swing.JPanel sliderpanel.
	 */
    
    private JPanel getSliderPanel() {
        if(sliderPanel==null)
		{
            // The two labels start hidden and disabled; the slider itself starts hidden but
            // enabled.
            schwellWertAnzeigeLabel = new JLabel();
            schwellWertAnzeigeLabel.setVisible(false);
            schwellWertAnzeigeLabel.setEnabled(false);
            schwellWertAnzeigeLabel.setText(String.valueOf(schwellWert));
            	
            schwellWertLabel = new JLabel("Schwellwert", JLabel.CENTER);
            schwellWertLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
            schwellWertLabel.setEnabled(false);
            schwellWertLabel.setVisible(false);
            sliderPanel = new JPanel();
            sliderPanel.add(schwellWertLabel, null);
            sliderPanel.add(getSchwellWertSlider(), null);
            sliderPanel.add(schwellWertAnzeigeLabel,null);
			
		}
        return sliderPanel;
    }

	/**
     * Methode erzeugt den Schwellwert-Slider
     * @return javax.swing.JSlider schwellwertslider
     */
    
	private JSlider getSchwellWertSlider() {
        if(schwellWertSlider == null)
		{
            // Range 0 to 100 in steps of one, starting at 100; major ticks every 10 and minor
            // ticks every 5 give a labelled scale of 0, 10, up to 100.
            schwellWertSlider = new JSlider(JSlider.HORIZONTAL, SLIDER_MIN, SLIDER_MAX, SLIDER_INIT);
            schwellWertSlider.setVisible(false);
            schwellWertSlider.setEnabled(true);
            schwellWertSlider.setMajorTickSpacing(10);
            schwellWertSlider.setMinorTickSpacing(5);
            schwellWertSlider.setPaintTicks(true);
            schwellWertSlider.setPaintLabels(true);
            schwellWertSlider.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
            // This class's stateChanged recomputes the Hough result once the slider is released.
            schwellWertSlider.addChangeListener(this);
        }
        return schwellWertSlider;
    }
    
    /**
     * Methode erzeugt Panel fuer Testmenue.
     * @return javax.swing.JMenu Testmenue
     */
    private JMenu getTestMenu(){
        if(testMenu == null){
            testMenu = new JMenu();
            testMenu.setText("Leistung");
            testMenu.add(getWertErstellung());
	}
	return testMenu;
    }
    
    
    /**
     * Methode erzeugt Testwertbutton
     * @return javax.swing.JMenuItem Testwertbutton
     */
    private JMenuItem getWertErstellung(){
        if(wertErstellung == null){
            wertErstellung = new JMenuItem();
            wertErstellung.setText("Test starten");
            wertErstellung.setToolTipText("erstellt Testwerte und zeigt sie grafisch an");
            wertErstellung.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Only opens the input form; the calculation starts from that form's Start
                    // button.
                    powerTestEingabe();
                }
            });
        }
	return wertErstellung;
    }
    
    /**
     * Methode erzeugt Auswertungsmenue
     * @return javax.swing.JMenu Auswertungsmenue
     */
    private JMenu getAuswertungMenu(){
        if(auswertungMenu == null){
            auswertungMenu = new JMenu();
            auswertungMenu.setText("Leistungsdaten");
            auswertungMenu.add(getHoughRaumMenuItem());
            auswertungMenu.add(getHoughTransformMenuItem());
            auswertungMenu.add(getRatioHoughRaumMenuItem());
            auswertungMenu.add(getRatioTestHoughMenuItem());
            auswertungMenu.add(getRatioGesMenuItem());
        }
        return auswertungMenu;
    }
    
    /**
     * Hough - Raum Powertestmenuelement
     * @return javax.swing.JMenuItem Hough - Raum Powertestmenuelement
     */
    
    private JMenuItem getHoughRaumMenuItem(){
        if(houghRaumMenuItem == null){
            houghRaumMenuItem = new JMenuItem();
            houghRaumMenuItem.setText("Power-Test: Hough-Raum");
            houghRaumMenuItem.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    // Each Leistungsdaten item opens a plot of one fixed result file under pfad;
                    // TestPlot receives only the path.
                    powerTest(pfad + "ressources/ges_powerTestHoughRaum.txt");
                }
            });
        }
        return houghRaumMenuItem;
    }
    
    /**
     * Hough - Transformation Powertestmenuelement
     * @return javax.swing.JMenuItem Hough - Transformation Powertestmenuelement
     */
    
    private JMenuItem getHoughTransformMenuItem(){
        if(houghTransformMenuItem == null){
            houghTransformMenuItem = new JMenuItem();
            houghTransformMenuItem.setText("Power-Test: Hough-Transformation");
            houghTransformMenuItem.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    powerTest(pfad + "ressources/ges_powerTestHoughTrans.txt");
                }
            });
        }
        return houghTransformMenuItem;
    }
    
    /**
     * Hough - Berechnung Ratiotestmenuelement
     * @return javax.swing.JMenuItem Hough - Berechnung Ratiotestmenuelement
     */
    
    private JMenuItem getRatioTestHoughMenuItem(){
        if(ratioTestHoughMenuItem == null){
            ratioTestHoughMenuItem = new JMenuItem();
            ratioTestHoughMenuItem.setText("Ratio-Test: Hough-Berechnung");
            ratioTestHoughMenuItem.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    powerTest(pfad + "ressources/ges_ratioTestHough.txt");
                }
            });
        }
        return ratioTestHoughMenuItem;
    }
    
    /**
     * Hough - Raum Ratiotestmenuelement
     * @return javax.swing.JMenuItem Hough - Raum Ratiotestmenuelement
     */
    
    private JMenuItem getRatioHoughRaumMenuItem(){
        if(ratioHoughRaumMenuItem == null){
            ratioHoughRaumMenuItem = new JMenuItem();
            ratioHoughRaumMenuItem.setText("Ratio-Test: Hough-Raum");
            ratioHoughRaumMenuItem.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    powerTest(pfad + "ressources/ges_ratioTestHoughRaum.txt");
                }
            });
        }
        return ratioHoughRaumMenuItem;
    }
    
    /**
     * Ratiotestmenuelement fuer die ganze Hough - Transformation
     * @return javax.swing.JMenuItem Ratiotestmenuelement ganze Hough - Transformation
     */
    
    private JMenuItem getRatioGesMenuItem(){
        if(ratioGesMenuItem == null){
            ratioGesMenuItem = new JMenuItem();
            ratioGesMenuItem.setText("Ratio-Test: ganze Hough Transformation");
            ratioGesMenuItem.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    powerTest(pfad + "ressources/ges_ratioTestHoughTrans.txt");
                }
            });
        }
        return ratioGesMenuItem;
    }
    
    /**
     * Methode erzeugt Dokumentation*
     * @return javax.swing.JMenuItem dokumentation.
     */
    private JMenuItem getDokuMenuItem() {
        if(dokuMenuItem == null)
		{ 	
			// im Docverzeichnis (des Programms selbst) index.html erstellen wie unter "doc/index.html" angegeben
            dokuMenuItem = new JMenuItem("Dokumentation");
			// Hidden unless doc/index.html exists relative to the working directory when the menu
			// is built.
			dokuMenuItem.setVisible(false);
            File indexHtml = new File("doc/index.html");
			if(indexHtml.exists()) dokuMenuItem.setVisible(true);
            dokuMenuItem.setToolTipText("Diese Funktion funktioniert nur mit dem MS IE");
            dokuMenuItem.addActionListener(new ActionListener(){
                
                public void actionPerformed(ActionEvent e) {
                    try
					{
                        // Relies on the Windows rundll32 program to open the file with its
                        // handler; if the process cannot start, or the canonical path cannot be
                        // resolved, the IOException leads to the error dialog.
                        new ProcessBuilder("rundll32","url.dll,FileProtocolHandler",indexHtml.getCanonicalPath()).start();
                    }
					catch(IOException e2)
					{
                        JOptionPane.showConfirmDialog(
                        null, 
                        "Konnte Browser nicht finden\nAnzeige funktioniert nur MS Internet Explorer.", 
                        "Fehler", 
                        JOptionPane.DEFAULT_OPTION, 
                        JOptionPane.ERROR_MESSAGE);
                    }
                }
			
            });
        }
        return dokuMenuItem;
    }
    
	
	/**
     * Methode speichert
     * Das modifizierte Ergebnisbild in einer Datei ab
     */
    public void actionPerformed(ActionEvent e) {
        // Only the save item sends the save command; other action sources fall through without
        // effect.
        if(e.getActionCommand() == "save"){
            // The dialog is parented to this window; it reuses the chooser created by the Open
            // handler.
            int retval = dateiAuswahl.showSaveDialog(this);
            if(retval == JFileChooser.CANCEL_OPTION)
			{
                //abbruch
                System.out.println("cancel");
			}
			else if(retval == JFileChooser.APPROVE_OPTION)
			{
                // speichern
                int n = 0;
                    try {
                        File dieDatei = dateiAuswahl.getSelectedFile();
                        // wenn datei schon vorhanden is
                        System.out.println(dieDatei.canWrite());
                        // canWrite is true only for an existing, writable file, so it serves here
                        // to detect an existing target: overwriting needs a Yes, while any other
                        // path is written directly.
                        if(dieDatei.canWrite()){
                            // "Bitte bestätigen Sie das Überschreiben" 
                            n = JOptionPane.showConfirmDialog(this,"Datei schon vorhanden ! \n" +
                            "Soll die Datei überschrieben werden ?","Datei schon vorhanden !",JOptionPane.YES_NO_OPTION);
                            // The format name is everything after the first dot, e.g. ergebnis.png
                            // gives png, and the filtered image from slot 1 is written; a name
                            // without a dot passes the whole name as format, since indexOf gives
                            // -1 and substring starts at 0.
                            if(n == JOptionPane.YES_OPTION)
							{
                                // dann Datei überschreiben
                                ImageIO.write((BufferedImage)alleBilder[1], dieDatei.getName().substring(dieDatei.getName().indexOf(".")+1), dieDatei);
								n = 3;
                            }
						}
						else if(!dieDatei.canWrite())
						{
                            // datei dem Bild zuordnen
                            System.out.println(dieDatei.getName().substring(dieDatei.getName().indexOf(".")));
                            System.out.println("datei: " + dieDatei.getName());
                            // Same format rule as above; if ImageIO has no writer for that name,
                            // write returns false and nothing is stored, without a message.
                            ImageIO.write((BufferedImage)alleBilder[1], 
                            dieDatei.getName().substring(dieDatei.getName().indexOf(".")+1), 
                            dieDatei);
                        }
                    } catch (IOException ee) {
                        System.err.println(ee);
                    }
            } else System.out.println("fehler");
        }
    }
    
	/**
     * Methode initialisiert
     * alle Objeke
	 * nach Beendigung einer Transformationsrunde werden so die Felder, Panel, etc wieder initialisiert
     */
    void initializeAll(){
        // Cards are unregistered from the layout before the fields are nulled, and only for filled
        // slots, because the layout is null until a first image was loaded.
        if(alleBilder[0] != null){
            kartenLayout.removeLayoutComponent(orgBildCard);
        }
        if(alleBilder[1] != null)kartenLayout.removeLayoutComponent(filterBildCard);
        if(alleBilder[2] != null)kartenLayout.removeLayoutComponent(houghRaumBildCard);
        if(alleBilder[3] != null)kartenLayout.removeLayoutComponent(houghBildCard);

        alleBilder[0] = null;
        alleBilder[1] = null;
        alleBilder[2] = null;
        alleBilder[3] = null;
		
        // Nulling each card makes its getter create a new, empty card for the next image, and
        // clearing the checkboxes tells the card buttons that no stage result exists.
        orgBildCard = null;
        orgBildButton.setEnabled(false);
        orgBildCheckBox.setSelected(false);
		
        filterBildCard = null;
        filterBildButton.setEnabled(false);
        filterBildCheckBox.setSelected(false);
		
        houghRaumBildCard = null;
        houghRaumBildButton.setEnabled(false);
        houghRaumBildCheckBox.setSelected(false);
		
        houghBildCard = null;
        houghBildButton.setEnabled(false);
        houghBildCheckBox.setSelected(false);

        // Removes all child cards from the panel itself; the calls above only cleared the layout's
        // own records.
        bildanzeigePanel.removeAll();

        // The slider and its labels are disabled and hidden so they stay unusable until
        // setHoughBild shows them again.
        schwellWertSlider.setEnabled(false);
        schwellWertSlider.setVisible(false);
        schwellWertSlider.setPaintLabels(false);
        schwellWertLabel.setEnabled(false);
        schwellWertLabel.setVisible(false);
        schwellWertAnzeigeLabel.setVisible(false);
        schwellWertAnzeigeLabel.setEnabled(false);

        System.gc();
    }
	/**
	 * Methode zum Anzeigen der Werte in einem Plotgraphen
	 * @param str Dateinamen
     */
	public void powerTest(String str){
        // Each call opens a new TestPlot window for the given file; the added listener only logs
        // when that window is closed.
        TestPlot plotLiveDemo = new TestPlot(str);
        plotLiveDemo.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.out.println("schliessen");
            }
        });
	}
	
	/**
	 * Methode zum Erstellen eines Eingabefensters fuer die Testwerte
     */	
    public void powerTestEingabe(){
        
        // fuer eine linksbuendige Anordnung
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.LEFT);
        JLabel jl = new JLabel();
        jl.setText("Bitte Werte für die Berechnung eingeben: Bildgrösse und Schritte");
        JPanel textPanel = new JPanel();
        textPanel.setLayout(flowLayout);
        textPanel.add(jl, null);
        
        JLabel vonLabel = new JLabel();
        JLabel bisLabel = new JLabel();
        JLabel schritteLabel = new JLabel();
        vonLabel.setText("von");
        bisLabel.setText("bis");
        schritteLabel.setText("Schritte");
        JPanel textLabelPanel = new JPanel();
        textLabelPanel.setLayout(new BoxLayout(textLabelPanel, BoxLayout.Y_AXIS));
        textLabelPanel.add(vonLabel, null);
        textLabelPanel.add(bisLabel, null);
        textLabelPanel.add(schritteLabel, null);
        
        JTextField vonField = new JTextField();
        JTextField bisField = new JTextField();
        JTextField schrittField = new JTextField();
        
        // Groesse von FeldTextFeld
        vonField.setPreferredSize(new Dimension(100,20));
        bisField.setPreferredSize(new Dimension(100,20));
        schrittField.setPreferredSize(new Dimension(100,20));
        
        // The fields are stacked vertically next to the stack of labels, so von, bis and Schritte
        // line up row by row.
        JPanel eingPanel = new JPanel();
        eingPanel.setLayout(new BoxLayout(eingPanel, BoxLayout.Y_AXIS));
        eingPanel.add(vonField, null);
        eingPanel.add(bisField, null);
        eingPanel.add(schrittField, null);
    
        JPanel eingabePanel = new JPanel();
        eingabePanel.setLayout(new FlowLayout());
        eingabePanel.add(textLabelPanel, null);
        eingabePanel.add(eingPanel, null);


        JButton start = new JButton("Start");
        start.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                System.out.println("start");
                // Empty fields are reported first, then von and bis must parse as integers, then
                // the step is checked; any of these failures shows the same error message and
                // starts nothing.
                try{
                    // Meldung bei Leerfeld oder zu wenig Eingaben
                    if(vonField.getText().equals("") || bisField.getText().equals("") || schrittField.getText().equals("")){
                        
                        JOptionPane.showConfirmDialog(null, 
                        "Kein oder falsche Werte eingegeben !", 
                        "Fehler", 
                        JOptionPane.DEFAULT_OPTION, 
                        JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // NumberFormatException fuer Eingabefelder, die keine Ziffern enthalten
                    Integer.valueOf(vonField.getText()).intValue();
                    Integer.valueOf(bisField.getText()).intValue();
                    // Eine Schrittweite unter 1 erreicht "bis" nie
                    if(Integer.valueOf(schrittField.getText()).intValue() < 1) throw new NumberFormatException();

                    // The checked strings are passed on as text and parsed again there; the run
                    // executes inside this click handler on the Swing event thread, so the windows
                    // do not respond until it ends.
                    powerTestWerte(vonField.getText(), bisField.getText(), schrittField.getText());
                }catch(NumberFormatException ee){
                    JOptionPane.showConfirmDialog(
                    null, 
                    "Kein oder falsche Werte eingegeben !", 
                    "Fehler", 
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        
        JButton cancel = new JButton("Abbrechen");
        cancel.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                System.out.println("cancel");
                // Disposing releases the window's resources but keeps the object, so
                // powerTestEingabe can fill and show it again.
                fensterl.dispose();
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(start, null);
        buttonPanel.add(cancel, null);

        JPanel allesPane = new JPanel();
        allesPane.setLayout(new BoxLayout(allesPane, BoxLayout.Y_AXIS));
        allesPane.add(textPanel, null);
        allesPane.add(eingabePanel, null);
        allesPane.add(buttonPanel, null);

        // The fixed size is replaced by pack below, which fits the window to its content;
        // setResizable(false) then keeps that size.
        fensterl.setSize(300,200);
        fensterl.setResizable(false);
        fensterl.setLocation(300,300);
        fensterl.setContentPane(allesPane);
        fensterl.setTitle("Testwert-Eingabe");
        
        // Closing the input window by its title bar disposes it, as Abbrechen does.
        fensterl.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        fensterl.pack();
        // Because fensterl is one shared frame, opening the input again reuses the same window
        // with a freshly built form.
        fensterl.show();
    }



    /**
     * Zaehlt die Pixel mit Farbwerten unter 100 und haengt die Haeufigkeiten an Peaks.txt an
     * @param Img auszuwertendes Bild
     */
    public static void Peaksauswertung(Image Img){
        // Counts pixels per masked colour value; only indices 0 to 99 can be incremented, but all
        // 200 entries are written out.
        int[] PeakValues=new int[200];
        int Bildbreite = Img.getWidth(new MyImageObserver());
        int Bildhoehe = Img.getHeight(new MyImageObserver());
        int[] ArrayBild = new int[Bildbreite * Bildhoehe];
         //erstellen eines PixelGrabbers
        PixelGrabber pg = new PixelGrabber(Img, 0, 0, Bildbreite, Bildhoehe, ArrayBild, 0, Bildbreite);
		try {
            // grabPixels blocks until the pixels are copied into ArrayBild row by row with scan
            // width Bildbreite; if it is interrupted, the loop below counts whatever the array
            // holds.
            pg.grabPixels();
		} catch (InterruptedException e) {
			System.err.println("interrupted waiting for pixels!");
		}
        //Findet alle Peaks
	for (int i=0;i< (Bildbreite*Bildhoehe);i++){
			// Alpha is masked off and the 24-bit RGB value compared as one number, e.g. 0xff000032
			// gives 0x32, which is 50, so entry 50 is incremented; any pixel with a red or green
			// part is at least 256 and is not counted.
			if((ArrayBild[i]&0xffffff) <100)
			{
                            PeakValues[(ArrayBild[i]&0xffffff)] = PeakValues[(ArrayBild[i]&0xffffff)] +1;
			}
        	}


          try{
            // The FileWriter is in append mode, so each call adds 200 lines to Peaks.txt in the
            // working directory instead of replacing it.
            FileWriter fw = new FileWriter(new File("Peaks.txt"), true);
            BufferedWriter bw = new BufferedWriter(fw);
            for(int i = 0; i<PeakValues.length;i++){
                // Each line reads pixelCount;value;frequency, e.g. a 10 by 10 image with 7 pixels
                // of value 50 writes 100;50;7.
                String str = new Integer(Bildbreite*Bildhoehe).toString();
                str = str.concat(";");
                str = str.concat(new Integer(i).toString());
                str = str.concat(";");
                str = str.concat(new Integer(PeakValues[i]).toString());

                bw.write(str);
                bw.newLine();
            }
            bw.close();
            fw.close();
         }
       catch(IOException e){
           e.printStackTrace();
       }

    }
	/**
	 * Methode startet Testwerterstellung und Berechnung von benoetigten Werten
	 * @param _von Bildgroesse von
	 * @param _bis Bildgroesse bis
	 * @param _schritte Schrittweite
	 */
    public void powerTestWerte(String _von, String _bis, String _schritte){
        
        System.out.println("POWERTEST - MODUS" + "\n" + 
        "Schrittweite: " + _schritte + "\n" +
        "Bildgrösse: von " + _von + " bis " + _bis);
        
        JFrame jf = new JFrame("Testverfahren bei Hough Transformation");
        jf.getContentPane().setLayout(new BorderLayout());
        jf.getContentPane().add(new JLabel("Hough Transformation"), BorderLayout.NORTH);
	
        // Called from the Start button only after these strings were checked as integers; any
        // other caller must also pass integer strings, or parseInt throws.
        int von = Integer.parseInt(_von);
        int bis = Integer.parseInt(_bis);
        int schritte = Integer.parseInt(_schritte);
        
        // .tmp-Files loeschen
        File fd = new File("powertestHR.tmp");
        // Both result files in the working directory are deleted before the run and opened in
        // plots after it.
        fd.delete();
        
        File fd2 = new File("powertestHough.tmp");
        fd2.delete();

        int Bildbreite = 0;
        int Bildhoehe = 0;
        
        System.out.println("Berechnung beginnt");
		
        // bis itself is excluded: von 10, bis 30, schritte 10 computes sizes 10 and 20 only; if
        // von is at or above bis, no size is computed, but the dialog and the plots still appear.
        for (int Bildgroesse = von; Bildgroesse < bis; Bildgroesse += schritte) {
            System.out.println(".");
            Bildbreite=Bildgroesse;
            Bildhoehe=Bildgroesse;
            int[] genBild = new int[Bildbreite * Bildhoehe];

            // Every pixel is opaque, even indices stay black and odd ones become white; an even
            // width such as 10 starts each row on an even index and gives vertical stripes, while
            // an odd width such as 11 gives a checkerboard.
            for (int zaehler = 0; zaehler < (Bildbreite*Bildhoehe); zaehler++){
                genBild[zaehler] = 0xff000000;
                int wert = zaehler%2*0xffffff;
                genBild[zaehler] |= wert;
            }
	
            //Bild erzeugen aus erzeugten Pixelarray (24Bit-Farbtiefe)
            Image Img = Toolkit.getDefaultToolkit().createImage(
            new MemoryImageSource(Bildbreite,Bildhoehe,genBild,0,Bildbreite));
		
            // hough- berechnung fuer genBild
            BerechnungHoughRaum HRaum=new BerechnungHoughRaum(Img,Bildbreite,Bildhoehe);
            Image iHRaum=HRaum.getCalculatedImage();
            // The Hough space is computed from the generated image itself, without a filter step,
            // and the threshold is fixed at 0.8; the resulting object is not kept.
            new BerechnungHough(Img, Bildbreite, Bildhoehe, iHRaum, 
            iHRaum.getWidth(new MyImageObserver()), iHRaum.getHeight(new MyImageObserver()), 0.8);
		
        }
        System.out.println("Berechnung abgeschlossen");
        System.out.println("Powertest beendet");
        // This dialog appears only after all sizes are done, and the input window is disposed
        // after it is confirmed.
        JOptionPane.showConfirmDialog(null, 
        "Messwert-Dateien wurden erzeugt ", 
        "Info", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
		
        fensterl.dispose();
        
        powerTest("powertestHR.tmp");
        powerTest("powertestHough.tmp");

    }
        
    /**
     * Called for every slider move: the number label follows each move, but the costly
     * recomputation runs only once the user releases the knob.
     */
    public void stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        schwellWertAnzeigeLabel.setText(String.valueOf(schwellWertSlider.getValue()));
        if(!source.getValueIsAdjusting()){
            System.out.println("Slider-Wert geändert");
            System.out.println("neuer  Slider-Wert: " + schwellWertSlider.getValue());
            
            // Maps slider positions 0 to 100 onto thresholds 0.0 to 1.0, e.g. 45 gives 0.45.
            schwellWert = (Double.valueOf(schwellWertSlider.getValue()))/100;
            schwellWertAnzeigeLabel.setText(String.valueOf(schwellWertSlider.getValue()));
	
            System.out.println("schwellwert: " + schwellWert);
            // hough bild erstellen
		
            alleBilder[3] = null;
            // The old result component is removed from the card before the new one is added, so
            // the card holds one image; this needs the card and component made by setHoughBild,
            // which is also where the slider is first shown.
            houghBildCard.remove(houghBildComponent);
            houghBildComponent = null;

            // Recomputes from the original image and the raw Hough space in slot 2, not from the
            // higher-contrast copy on the Hough space card.
            IBildBearbeitung pic = new BerechnungHough(alleBilder[0], alleBilder[0].getWidth(new MyImageObserver()), alleBilder[0].getHeight(new MyImageObserver()), 
            alleBilder[2], alleBilder[2].getWidth(new MyImageObserver()),
            alleBilder[2].getHeight(new MyImageObserver()), schwellWert);

            alleBilder[3] = pic.getCalculatedImage();
            houghBildComponent = new ImageComponent(alleBilder[3]);

            getHoughBildCard();
            houghBildCard.add(houghBildComponent);
            // Adding the card again under HOUGHBILD re-registers it and shows it, so any slider
            // release switches the view to the Hough result.
            bildanzeigePanel.add(houghBildCard,HOUGHBILD);
            kartenLayout.show(bildanzeigePanel, HOUGHBILD);

            pack();
        }
    }
        
	/**
	 * Methode erzeugt Bild fuer die Filterberechnung des Orginalbildes
	 */
	
    private void setFilterBild(){

        // The title switches to the running state and back within this one event call, so the
        // calculation below finishes before control returns.
        setWindowTitle(1);
        
        IBildBearbeitung pic;
	// Needs the original in slot 0; the filtered image goes to slot 1, where setHoughRaumBild and
	// the save handler read it.
	pic = new BerechnungBildFilter(alleBilder[0]);

        alleBilder[1] = pic.getCalculatedImage();
        filterBildComponent = new ImageComponent(alleBilder[1]);
        // einbinden in filterbildpanel & add auf cardlayout
        getFilterBildCard();
        filterBildCard.add(filterBildComponent);
        bildanzeigePanel.add(filterBildCard, FILTERBILD);
        kartenLayout.show(bildanzeigePanel, FILTERBILD);
     
        pack();
        setWindowTitle(0);
        // Slider ausblenden
        setSliderVisibility(false);
        // Marks slot 1 as available for the card buttons; the original button is enabled because
        // the filtered card is now shown, while the filtered button stays disabled.
        filterBildCheckBox.setSelected(true);
        orgBildButton.setEnabled(true);
    }
        
	/**
	 * Methode erzeugt Bild fuer die Hough - Raum Berechnung
	 */
	
    private void setHoughRaumBild(){
        setWindowTitle(1);

        IBildBearbeitung pic;
		// The Hough space is computed from the filtered image in slot 1, which is why
		// setFilterBild must run first.
		pic = new BerechnungHoughRaum(alleBilder[1],
		alleBilder[1].getWidth(new MyImageObserver()), 
		alleBilder[1].getHeight(new MyImageObserver()));
	
        alleBilder[2] = pic.getCalculatedImage();
        // Slot 2 keeps the raw calculated space for setHoughBild and the slider, while the card
        // displays a higher-contrast copy from getMoreContrast.
        houghRaumComponent = new ImageComponent(pic.getMoreContrast(alleBilder[2],
		alleBilder[2].getWidth(new MyImageObserver()),alleBilder[2].getHeight(new MyImageObserver())));

        // einbinden in Hough....BildPanel & add auf cardlayout
        getHoughRaumBildCard();
        houghRaumBildCard.add(houghRaumComponent);
        bildanzeigePanel.add(houghRaumBildCard, HRBILD);
        kartenLayout.show(bildanzeigePanel, HRBILD);
		
        pack();

        // Both early buttons become usable; the Hough space button keeps its state because its
        // card is the one now shown.
        orgBildButton.setEnabled(true);
        filterBildButton.setEnabled(true);
        houghRaumBildCheckBox.setSelected(true);
        setWindowTitle(0);
        // Slider ausblenden
        setSliderVisibility(false);
    }

	/**
	 * Methode erzeugt Bild fuer die Hough - Berechnung
	 */	

    private void setHoughBild(){
        setWindowTitle(1);
        
        // Combines the original in slot 0 with the raw Hough space in slot 2, using the current
        // threshold, which stays 1.0 until the slider is first released.
        IBildBearbeitung pic = new BerechnungHough(alleBilder[0],
        alleBilder[0].getWidth(new MyImageObserver()), alleBilder[0].getHeight(new MyImageObserver()), alleBilder[2],
		alleBilder[2].getWidth(new MyImageObserver()), 
		alleBilder[2].getHeight(new MyImageObserver()), schwellWert);
        
        alleBilder[3] = pic.getCalculatedImage();
        houghBildComponent = new ImageComponent(alleBilder[3]);

        getHoughBildCard();
        houghBildCard.add(houghBildComponent);
        bildanzeigePanel.add(houghBildCard, HOUGHBILD);
        kartenLayout.show(bildanzeigePanel, HOUGHBILD);
		
        // Hough Slider an + visible
        setSliderVisibility(true);
		
        pack();
        // Every other card button becomes usable while the Hough result is shown; the Hough button
        // itself stays disabled.
        houghRaumBildButton.setEnabled(true);
        
		houghBildCheckBox.setSelected(true);
        orgBildButton.setEnabled(true);
        
		filterBildButton.setEnabled(true);
		setWindowTitle(0);
    }
	
	/**
	 * Methode erzeugt naechstes Bild
	 */
        
    private JMenuItem getNextMenuItem(){
        if(nextMenuItem==null){
            nextMenuItem = new JMenuItem();
            nextMenuItem.setText("nächster");
            nextMenuItem.setEnabled(false);
            nextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK, true));
			
            nextMenuItem.addActionListener(new ActionListener() {
					/**
	 				* Methode reagiert auf ActionEvent
	 				*/
                    public void actionPerformed(ActionEvent e) {
						// fall bild vorhanden
                        if(alleBilder[0] != null && alleBilder[1] == null && alleBilder[2] == null && alleBilder[3] == null){
                            // The branches step through the stages by which slots are filled: only
                            // slot 0 runs the filter, slots 0 and 1 run the Hough space, and slots
                            // 0 to 2 run the Hough result; any other pattern does nothing. After
                            // the first step the Houghtransformation item is disabled, because it
                            // only acts on an original with no stage done.
                            setFilterBild();

                            houghMenuItem.setEnabled(false);
                        }
                        
						else if(alleBilder[0] != null && alleBilder[1] != null && alleBilder[2] == null && alleBilder[3] == null){
                            setHoughRaumBild();
                        }
						
						else if(alleBilder[0] != null && alleBilder[1] != null && alleBilder[2] != null && alleBilder[3] == null){
                            // After the last stage nothing is left to compute, so this item stays
                            // disabled until the Open handler enables it for a new image.
                            setHoughBild();
                            nextMenuItem.setEnabled(false);
                        }
                    }
                });
        }
        return nextMenuItem;
    }
	
	/**
	 * Methode erzeugt Houghtransformationsmenueelement
	 */
	private JMenuItem getHoughMenuItem(){
            if(houghMenuItem==null){
                houghMenuItem = new JMenuItem();
                houghMenuItem.setText("Houghtransformation");
                houghMenuItem.setEnabled(false);
                houghMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK, true));
		houghMenuItem.addActionListener(new ActionListener() {
						/**
	 				* Methode reagiert auf ActionEvent
	 				*/
                    public void actionPerformed(ActionEvent e) {
					
                        // Next is disabled on every click, even when the condition below fails;
                        // the full chain runs only on an original with no stage done yet.
                        nextMenuItem.setEnabled(false);
                        if(alleBilder[0] != null && alleBilder[1] == null && alleBilder[2] == null && alleBilder[3] == null){
                            setFilterBild();
                            setHoughRaumBild();
                            setHoughBild();
							
                            nextMenuItem.setEnabled(false);
                            houghMenuItem.setEnabled(false);
                            
                            // setHoughBild already shows the Hough card; this show and pack make
                            // sure the final view is the Hough result at its fitted size.
                            kartenLayout.show(bildanzeigePanel, HOUGHBILD);
                            pack();
                        } 
                    } 
                });
            } 
            return houghMenuItem;
        } 
	}
