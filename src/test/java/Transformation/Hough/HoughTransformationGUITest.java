/*
 * End-to-end Swing tests of the main window, started through HoughTransformationGUI.main and
 * driven by searching the live component tree. Menu clicks go through invokeLater so that a modal
 * dialog they open cannot block the test thread; warte() then polls until the dialog, file chooser
 * or plot frame shows, and bestaetigen() reads and closes JOptionPane messages. ruhe() drains the
 * event queue before sichtbaresBild() paints the visible view into an image for pixel checks.
 * After each test all windows are disposed and the files the program writes in the working
 * directory are deleted.
 */
package Transformation.Hough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Transformation.importClass.DateiFunktionen;

/**
 * Die Aufgaben des Hauptfensters, gestartet wie main es startet.
 * Modale Dialoge werden aus dem Test heraus beantwortet.
 */
public class HoughTransformationGUITest {

  /**
   * A fresh temporary directory for each test's image and measurement files.
   */
  @Rule
  public TemporaryFolder ordner = new TemporaryFolder();

  private HoughTransformationGUI fenster;

  @Before
  public void starten() throws Exception {
    // main does not return the frame, so it is looked up among the open frames until one of this
    // type is showing.
    HoughTransformationGUI.main(new String[0]);
    fenster = (HoughTransformationGUI) warte(() -> {
      for (Frame f : Frame.getFrames()) {
        if (f instanceof HoughTransformationGUI && f.isShowing()) return f;
      }
      return null;
    });
  }

  @After
  public void aufraeumen() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // Disposing every window, plots and dialogs included, keeps one test's windows out of the
      // next test's searches.
      for (Window w : Window.getWindows()) w.dispose();
    });
    new File("powertestHR.tmp").delete();
    new File("powertestHough.tmp").delete();
    new File("Peaks.txt").delete();
  }

  // ---- Hilfen ----

  static <T> T warte(Supplier<T> bedingung) throws InterruptedException {
    for (int i = 0; i < 300; i++) {
      T t = bedingung.get();
      // A Boolean result counts only when TRUE; any other non-null value is returned. 300 tries of
      // 50 ms allow about 15 seconds before failing.
      if (t != null && !Boolean.FALSE.equals(t)) return t;
      Thread.sleep(50);
    }
    throw new AssertionError("Zeitueberschreitung");
  }

  static void ruhe() throws Exception {
    // An empty task run with invokeAndWait returns only after every event queued before it has
    // been handled.
    SwingUtilities.invokeAndWait(() -> { });
  }

  static <T extends Component> List<T> alle(Container c, Class<T> typ) {
    List<T> liste = new ArrayList<>();
    // A JMenu keeps its items in a popup rather than among its children, so its menu components
    // are searched instead; the search recurses depth-first.
    for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
      if (typ.isInstance(k)) liste.add(typ.cast(k));
      if (k instanceof Container) liste.addAll(alle((Container) k, typ));
    }
    return liste;
  }

  static <T extends AbstractButton> T knopf(Container c, Class<T> typ, String text) {
    for (T b : alle(c, typ)) {
      // The first match in tree order wins when two buttons share a text.
      if (text.equals(b.getText())) return b;
    }
    throw new AssertionError("kein Element " + text);
  }

  JMenuItem menue(String text) {
    return knopf(fenster.getJMenuBar(), JMenuItem.class, text);
  }

  /** Klickt, ohne auf modale Dialoge zu warten, die der Klick oeffnet */
  static void klick(AbstractButton b) throws Exception {
    // doClick runs later on the event thread, so this returns at once even if the click opens a
    // modal dialog.
    SwingUtilities.invokeLater(b::doClick);
  }

  static JDialog dialog(String titel) throws InterruptedException {
    return warte(() -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && titel.equals(((JDialog) w).getTitle())) return (JDialog) w;
      }
      return null;
    });
  }

  /** Liest die Meldung eines JOptionPane-Dialogs und bestaetigt ihn */
  static String bestaetigen(String titel) throws Exception {
    JDialog d = dialog(titel);
    // The first JOptionPane holds the message, and pressing the first JButton inside it closes the
    // dialog.
    JOptionPane p = alle(d.getContentPane(), JOptionPane.class).get(0);
    String meldung = String.valueOf(p.getMessage());
    SwingUtilities.invokeAndWait(() -> alle(p, javax.swing.JButton.class).get(0).doClick());
    return meldung;
  }

  void oeffnen(File datei) throws Exception {
    klick(menue("Öffnen"));
    // The chooser can sit in any window, so each showing window is searched until one contains a
    // JFileChooser.
    JFileChooser auswahl = warte(() -> {
      for (Window w : Window.getWindows()) {
        List<JFileChooser> liste = alle(w, JFileChooser.class);
        if (w.isShowing() && !liste.isEmpty()) return liste.get(0);
      }
      return null;
    });
    SwingUtilities.invokeAndWait(() -> {
      auswahl.setSelectedFile(datei);
      // approveSelection closes the chooser with the approve option, as its approve button would.
      auswahl.approveSelection();
    });
    ruhe();
  }

  File bildDatei(String name) throws Exception {
    File datei = new File(ordner.getRoot(), name);
    // lange senkrechte Linie bei x = 45, kurze waagerechte bei y = 20
    ImageIO.write(BerechnungTest.bildMitLinien(45, 0, 45, 40, 8, 20, 25, 20), "png", datei);
    return datei;
  }

  /** Das Bild der sichtbaren Karte, so wie es gezeichnet wird */
  BufferedImage sichtbaresBild() throws Exception {
    BufferedImage[] bild = new BufferedImage[1];
    SwingUtilities.invokeAndWait(() -> {
      for (ImageComponent ic : alle(fenster.getContentPane(), ImageComponent.class)) {
        if (ic.isShowing()) {
          // The component paints itself into an image of its preferred size, which for
          // ImageComponent is the shown image's size; if more than one shows, the last found is
          // kept.
          bild[0] = new BufferedImage(ic.getPreferredSize().width, ic.getPreferredSize().height, BufferedImage.TYPE_INT_ARGB);
          ic.paint(bild[0].getGraphics());
        }
      }
    });
    assertNotNull("keine Karte sichtbar", bild[0]);
    return bild[0];
  }

  /** Ob im Rechteck von (x1, y1) bis (x2, y2) ein gruenes Pixel liegt */
  static boolean gruen(BufferedImage bild, int x1, int y1, int x2, int y2) {
    for (int y = y1; y <= y2; y++) {
      for (int x = x1; x <= x2; x++) {
        // Compares the full ARGB value, so only exactly opaque pure green matches.
        if (bild.getRGB(x, y) == BerechnungTest.GRUEN) return true;
      }
    }
    return false;
  }

  /** Die Daten des ersten offenen Plots, dessen Titel geprueft wird */
  XYDataset plotDaten(String titel) throws InterruptedException {
    // Waits for the first showing TestPlot and takes the chart of its first ChartPanel.
    TestPlot plot = warte(() -> plots().isEmpty() ? null : plots().get(0));
    JFreeChart chart = alle(plot, ChartPanel.class).get(0).getChart();
    assertEquals(titel, chart.getTitle().getText());
    return chart.getXYPlot().getDataset();
  }

  List<TestPlot> plots() {
    List<TestPlot> liste = new ArrayList<>();
    for (Frame f : Frame.getFrames()) {
      if (f instanceof TestPlot && f.isShowing()) liste.add((TestPlot) f);
    }
    return liste;
  }

  // ---- Datei ----

  @Test
  public void oeffnenZeigtOriginalUndAnsichtsknoepfe() throws Exception {
    // An upper-case extension, expected to open like a lower-case one.
    File datei = bildDatei("BILD.PNG");
    oeffnen(datei);
    BufferedImage bild = sichtbaresBild();
    assertEquals(60, bild.getWidth());
    // (45, 10) lies on the black line, so the unfiltered original is shown.
    assertEquals(0xff000000, bild.getRGB(45, 10));
    assertTrue(knopf(fenster.getContentPane(), AbstractButton.class, "Hough - Bild").isShowing());
    // Opening an image enables stepping through the calculation.
    assertTrue(menue("nächster").isEnabled());
  }

  @Test
  public void oeffnenEinesAnderenTypsMeldetFehler() throws Exception {
    // An empty .txt file must be refused with an error dialog and leave stepping disabled.
    oeffnen(ordner.newFile("bild.txt"));
    assertEquals("Dieser Dateityp wird nicht unterstützt!", bestaetigen("Fehler!"));
    assertFalse(menue("nächster").isEnabled());
  }

  @Test
  public void oeffnenEinerMessdateiAusAnderemOrdner() throws Exception {
    // plotDateiLog writes the plot header into the new file; the plot must then show exactly the
    // two data lines that follow.
    DateiFunktionen df = new DateiFunktionen(new File(ordner.getRoot(), "messung.tmp"));
    df.plotDateiLog();
    df.dateiErgaenzen("4.6, 11.1");
    df.dateiErgaenzen("6.0, 12.5");
    // A .tmp file from outside the working directory opens as measurement data rather than as an
    // image.
    oeffnen(new File(ordner.getRoot(), "messung.tmp"));
    XYDataset daten = plotDaten("Test-Auswertung: Power-Test - manuell");
    assertEquals(2, daten.getItemCount(0));
    assertEquals(12.5, daten.getYValue(0, 1), 0);
  }

  @Test
  public void demoFindetLinienImDemobild() throws Exception {
    // The demo runs on its own image; more than 50 green pixels are taken as lines found.
    klick(menue("Demo starten"));
    ruhe();
    BufferedImage bild = sichtbaresBild();
    int gruen = 0;
    for (int y = 0; y < bild.getHeight(); y++) {
      for (int x = 0; x < bild.getWidth(); x++) {
        if (bild.getRGB(x, y) == BerechnungTest.GRUEN) gruen++;
      }
    }
    assertTrue("gruene Pixel: " + gruen, gruen > 50);
  }

  // ---- Schritte, Ansichten, Schwellwert ----

  @Test
  public void naechsterSchrittFuerSchrittUndAnsichten() throws Exception {
    oeffnen(bildDatei("bild.png"));

    // First step: x = 42 borders the stroke and x = 45 lies inside it, so edges appear white on
    // black, the reverse of EdgeDetector's output; the full transformation is then disabled.
    klick(menue("nächster"));
    ruhe();
    // gefiltertes Bild: weisse Kanten auf Schwarz
    BufferedImage gefiltert = sichtbaresBild();
    assertEquals(0xffffffff, gefiltert.getRGB(42, 10));
    assertEquals(0xff000000, gefiltert.getRGB(45, 10));
    assertFalse(menue("Houghtransformation").isEnabled());

    klick(menue("nächster"));
    ruhe();
    // Second step shows the Hough space, 180 rows high while the image has 40.
    assertEquals(180, sichtbaresBild().getHeight());

    klick(menue("nächster"));
    ruhe();
    // Third step draws the line in green and ends the sequence.
    assertTrue(gruen(sichtbaresBild(), 43, 10, 47, 10));
    assertFalse(menue("nächster").isEnabled());

    String[] knoepfe = {"orgnial Bild", "Gefiltertes Bild", "Hough Raum", "Hough - Bild"};
    // The three image views are 40 rows high, the Hough space 180.
    int[] hoehen = {40, 40, 180, 40};
    for (int i = 0; i < 4; i++) {
      AbstractButton b = knopf(fenster.getContentPane(), AbstractButton.class, knoepfe[i]);
      SwingUtilities.invokeAndWait(b::doClick);
      BufferedImage bild = sichtbaresBild();
      assertEquals(knoepfe[i], hoehen[i], bild.getHeight());
      // The Hough space is not searched, since its pixels are not image coordinates; among the
      // others, only the Hough image may show green on the line.
      assertEquals(knoepfe[i], i == 3, i != 2 && gruen(bild, 43, 10, 47, 10));
      // The button for the view just shown is disabled.
      assertFalse(b.isEnabled());
    }
  }

  @Test
  public void houghtransformationUndSchwellwert() throws Exception {
    oeffnen(bildDatei("bild.png"));
    klick(menue("Houghtransformation"));
    ruhe();
    // beim Schwellwert 1.0 nur die lange Linie
    assertTrue(gruen(sichtbaresBild(), 43, 10, 47, 10));
    // The short horizontal line at y = 20 is not drawn at this threshold.
    assertFalse(gruen(sichtbaresBild(), 15, 18, 15, 22));

    // The first JSlider sets the threshold; at 30 the short line at x = 15 appears without another
    // menu click.
    JSlider regler = alle(fenster.getContentPane(), JSlider.class).get(0);
    assertTrue(regler.isShowing());
    SwingUtilities.invokeAndWait(() -> regler.setValue(30));
    assertTrue(gruen(sichtbaresBild(), 15, 18, 15, 22));
  }

  // ---- Leistung ----

  Window eingabefenster() throws Exception {
    // Opens the performance test's input frame, a separate Frame titled Testwert-Eingabe.
    klick(menue("Test starten"));
    return warte(() -> {
      for (Frame f : Frame.getFrames()) {
        if (f.isShowing() && "Testwert-Eingabe".equals(f.getTitle())) return f;
      }
      return null;
    });
  }

  Window testwertEingabe(String von, String bis, String schritte) throws Exception {
    Window eingabe = eingabefenster();
    // Fields in tree order: start value, end value, step.
    JTextField[] felder = alle(eingabe, JTextField.class).toArray(new JTextField[0]);
    SwingUtilities.invokeAndWait(() -> {
      felder[0].setText(von);
      felder[1].setText(bis);
      felder[2].setText(schritte);
    });
    // Clicked via invokeLater because Start can open a modal message.
    klick(knopf(eingabe, AbstractButton.class, "Start"));
    return eingabe;
  }

  @Test
  public void testStartenSchreibtMessdateienUndZeigtPlots() throws Exception {
    // From 10 to 30 in steps of 10: with 11 lines in all, the header spans nine, and the first
    // data line must begin with the natural log of 100.
    testwertEingabe("10", "30", "10");
    assertEquals("Messwert-Dateien wurden erzeugt ", bestaetigen("Info"));
    ruhe();
    for (String name : new String[] {"powertestHR.tmp", "powertestHough.tmp"}) {
      List<String> zeilen = Files.readAllLines(new File(name).toPath());
      // Kopf, dann ein Messwert je Bildgroesse 10 und 20
      assertEquals(name, 11, zeilen.size());
      assertTrue(zeilen.get(9).startsWith(Math.log(100) + ", "));
    }
    // Each of the two files is shown in its own TestPlot.
    assertEquals(2, plots().size());
    assertEquals(2, plotDaten("Test-Auswertung: Power-Test - manuell").getItemCount(0));
  }

  @Test
  public void testStartenMitLeeremFeldOderSchrittNullMeldetFehler() throws Exception {
    // An empty end value and a step of 0 must each be rejected before any measurement file is
    // written; the input frame is closed after each round.
    for (String[] werte : new String[][] {{"10", "", "10"}, {"10", "30", "0"}}) {
      Window eingabe = testwertEingabe(werte[0], werte[1], werte[2]);
      assertEquals("Kein oder falsche Werte eingegeben !", bestaetigen("Fehler"));
      ruhe();
      assertFalse(new File("powertestHR.tmp").exists());
      SwingUtilities.invokeAndWait(eingabe::dispose);
    }
  }

  @Test
  public void schliessenDerEingabeSchliesstNurSie() throws Exception {
    Window eingabe = eingabefenster();
    // A WINDOW_CLOSING event must dispose the input frame while the main window keeps showing.
    SwingUtilities.invokeAndWait(() -> eingabe.dispatchEvent(new WindowEvent(eingabe, WindowEvent.WINDOW_CLOSING)));
    assertFalse(eingabe.isDisplayable());
    assertTrue(fenster.isShowing());
  }

  // ---- Info ----

  @Test
  public void ueberZeigtInfo() throws Exception {
    klick(menue("Über.."));
    assertTrue(bestaetigen("Info").startsWith("Dieses Programm findet Linien"));
  }

  @Test
  public void leistungsdatenZeigenGespeicherteMessung() throws Exception {
    // Shows a stored measurement, expected to hold 20 points with the first x at 100.
    klick(menue("Ratio-Test: Hough-Raum"));
    XYDataset daten = plotDaten("Test-Auswertung: Ratio-Test Hough-Raum");
    assertEquals(20, daten.getItemCount(0));
    assertEquals(100, daten.getXValue(0, 0), 0);
  }

  @Test
  public void dokumentationErreichtRundll32() throws Exception {
    // Passes when no dialog is showing half a second after the click.
    assertTrue(menue("Dokumentation").isVisible());
    klick(menue("Dokumentation"));
    ruhe();
    Thread.sleep(500);
    for (Window w : Window.getWindows()) {
      assertFalse("Fehlerdialog", w instanceof JDialog && w.isShowing());
    }
  }

  // ---- Peaksauswertung ----

  @Test
  public void peaksauswertungZaehltDunklePixel() throws Exception {
    // Row 0 holds 0x32 = 50 in all eight pixels, row 1 is white, the other 48 pixels stay black.
    BufferedImage bild = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 8; x++) {
      bild.setRGB(x, 0, 0x000032);
      bild.setRGB(x, 1, 0xffffff);
    }
    HoughTransformationGUI.Peaksauswertung(bild);
    // Two calls leave 400 lines, so each appends 200 lines of the form total;level;count: the 64
    // pixels, level 0 matching the 48 black ones, level 50 the eight of value 0x32, level 100
    // none.
    HoughTransformationGUI.Peaksauswertung(bild);
    List<String> zeilen = Files.readAllLines(new File("Peaks.txt").toPath());
    assertEquals(400, zeilen.size());
    assertEquals("64;0;48", zeilen.get(0));
    assertEquals("64;50;8", zeilen.get(50));
    assertEquals("64;100;0", zeilen.get(300));
  }
}
