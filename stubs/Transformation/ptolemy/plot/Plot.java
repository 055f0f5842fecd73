package Transformation.ptolemy.plot;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Ersatz (Stub) fuer das Plot-Widget, das aus keinem Repository zu beziehen ist.
 * Nur die Methoden, die TestPlot aufruft; gezeichnet wird mit JFreeChart.
 * read() liest die Plot-Dateien von DateiFunktionen: Zeilen "Schluessel: Wert"
 * (TitleText ist der Titel, DataSet beginnt eine Datenreihe, die uebrigen
 * werden angenommen; XLog/YLog nicht angewandt, die Dateien enthalten schon
 * Logarithmen) und Datenzeilen "x, y".
 */
public class Plot extends JPanel {

  private static final long serialVersionUID = 1L;
  private XYSeriesCollection daten = new XYSeriesCollection();
  private XYSeries reihe = null;
  private JFreeChart chart = ChartFactory.createXYLineChart(null, null, null, daten,
    PlotOrientation.VERTICAL, true, true, false);
  private ChartPanel chartPanel = new ChartPanel(chart);

  public Plot() {
    super(new BorderLayout());
    chart.getXYPlot().setRenderer(new XYLineAndShapeRenderer(true, true));
    add(chartPanel, BorderLayout.CENTER);
  }

  /**
   * Zoomen mit der Maus ein- oder ausschalten
   */
  public void setButtons(boolean sichtbar) {
    chartPanel.setDomainZoomable(sichtbar);
    chartPanel.setRangeZoomable(sichtbar);
  }

  /**
   * Entfernt alle Datenreihen, mit format auch Titel und Achsenbeschriftung
   */
  public void clear(boolean format) {
    daten.removeAllSeries();
    reihe = null;
    if (format) {
      chart.setTitle((String) null);
      setXLabel(null);
      setYLabel(null);
    }
  }

  public void read(InputStream in) throws IOException {
    BufferedReader leser = new BufferedReader(new InputStreamReader(in));
    String zeile;
    while ((zeile = leser.readLine()) != null) {
      zeile = zeile.trim();
      if (zeile.isEmpty()) {
        continue;
      }
      int doppelpunkt = zeile.indexOf(':');
      if (doppelpunkt >= 0) {
        String schluessel = zeile.substring(0, doppelpunkt).trim();
        String wert = zeile.substring(doppelpunkt + 1).trim();
        if (schluessel.equalsIgnoreCase("TitleText")) {
          chart.setTitle(wert);
        } else if (schluessel.equalsIgnoreCase("DataSet")) {
          neueReihe(wert);
        }
        continue;
      }
      if (reihe == null) {
        neueReihe("Datensatz " + (daten.getSeriesCount() + 1));
      }
      String[] werte = zeile.split("[,\\s]+");
      try {
        reihe.add(Double.parseDouble(werte[0]), Double.parseDouble(werte[1]));
      } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
        throw new IOException("Ungueltige Datenzeile: " + zeile);
      }
    }
  }

  /**
   * Beginnt eine Datenreihe; ein schon vergebener Name wird durchnummeriert
   */
  private void neueReihe(String name) {
    if (daten.getSeriesIndex(name) >= 0) {
      name = name + " " + (daten.getSeriesCount() + 1);
    }
    reihe = new XYSeries(name, false);
    daten.addSeries(reihe);
  }

  public void setXLabel(String label) {
    chart.getXYPlot().getDomainAxis().setLabel(label);
  }

  public void setYLabel(String label) {
    chart.getXYPlot().getRangeAxis().setLabel(label);
  }

}
