/*
 * JUnit tests of DateiFunktionen's file helpers in a temporary folder: appending lines and reading
 * them back as a table, writing and reading whole content with line counts, writing the plot-file
 * header, and reporting the last-change date, time and write access. Instances are built from a
 * path string or a File, and dateiLesen also accepts its path as an argument on an instance made
 * without one.
 */
package Transformation.importClass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DateiFunktionenTest {

  @Rule
  public TemporaryFolder ordner = new TemporaryFolder();

  @Test
  public void ergaenzenUndTabelleLesen() throws Exception {
    String name = new File(ordner.getRoot(), "tabelle.txt").getPath();
    DateiFunktionen df = new DateiFunktionen(name);
    df.dateiErgaenzen("12 ; 1100");
    df.dateiErgaenzen("5 ; 101");
    // Rows split at the semicolon, with the surrounding spaces trimmed from each cell.
    String[][] tabelle = new DateiFunktionen().dateiLesen(name);
    assertEquals(2, tabelle.length);
    assertArrayEquals(new String[] {"12", "1100"}, tabelle[0]);
    assertArrayEquals(new String[] {"5", "101"}, tabelle[1]);
  }

  @Test
  public void inhaltMitZeilenumbruechenUndZeilenzahl() throws Exception {
    File datei = ordner.newFile("inhalt.txt");
    DateiFunktionen df = new DateiFunktionen(datei.getPath());
    df.dateiSchreiben("eins\nzwei\ndrei\n");
    assertEquals("eins\nzwei\ndrei\n", df.dateiInhalt());
    // Three newline-terminated lines count as three, with no empty line after the last.
    assertEquals(3, df.getZeilen());
    assertEquals(3, df.getZeilen(datei.getPath()));
  }

  @Test
  public void plotKopfNurBeiNeuerDatei() throws Exception {
    File datei = new File(ordner.getRoot(), "plot.tmp");
    DateiFunktionen df = new DateiFunktionen(datei.getPath());
    df.plotDateiLog();
    df.dateiErgaenzen("1.0, 2.0");
    // On an existing file no second header is written, so the file still ends with the data line
    // after the DataSet line.
    df.plotDateiLog();
    String inhalt = new String(Files.readAllBytes(datei.toPath()));
    assertTrue(inhalt, inhalt.startsWith("TitleText: "));
    assertTrue(inhalt, inhalt.endsWith("DataSet: Verlauf" + System.lineSeparator() + "1.0, 2.0" + System.lineSeparator()));
  }

  @Test
  public void aenderungsdatumUndSchreibrecht() throws Exception {
    File datei = ordner.newFile("datum.txt");
    // 9:05:07 am 3.4.2021, Ortszeit
    datei.setLastModified(new java.util.GregorianCalendar(2021, 3, 3, 9, 5, 7).getTimeInMillis());
    DateiFunktionen df = new DateiFunktionen(datei);
    assertEquals("3.4.2021", df.getLastChangeDat());
    assertEquals("9:5:7", df.getLastChangeTime());
    assertTrue(df.schreibRechte());
  }
}
