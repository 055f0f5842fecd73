package Transformation.importClass;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateiFunktionen {
	private String dateiPfad;
	private String dateiInhalt;
	private File datei;
	private int zeilen = 0;
	/**
	 * Only the File constructor sets cal; getLastChangeDat and getLastChangeTime need an instance
	 * built that way.
	 */
	private GregorianCalendar cal;
	
	public DateiFunktionen()
	{
		
	}
	
	/**
	 * File oeffnen
	 */
	public DateiFunktionen(String name) {
	    datei = new File( name );
	    dateiPfad = datei.getAbsolutePath();
	} 
	
	/**
	 * File oeffnen
	 */
	public DateiFunktionen(File datei)
	{
		this.datei = datei;
		dateiPfad = datei.getAbsolutePath();
	    // Datum bestimmen
		cal = new GregorianCalendar();
		// lastModified is 0 for a missing file, which gives the epoch time.
		cal.setTime( new Date( datei.lastModified() ) );
	}
	/**
	 * Schreib Funktion
	 * @param String text
	 * @throws IOException
	 */
	public void dateiSchreiben(String text) throws IOException
	{
		FileWriter fw = new FileWriter(datei);
		fw.write(text);
		fw.close();
	}
	/**
	 * Schreib Funktion
	 * @param String text
	 * @throws IOException
	 */
	public void dateiSchreiben(File dieDatei, String text) throws IOException
	{
		FileWriter fw = new FileWriter(dieDatei);
		fw.write(text);
		fw.close();
	}
	/**
	 * Fuegt einen Text als neue Zeile an die Datei an und schließt die Datei wieder
	 * @param String inhalt
	 */
	public void dateiErgaenzen(String inhalt)
	{
			try {			
				// Opens in append mode; errors are printed, not thrown.
				FileWriter fw = new FileWriter(datei, true);
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(inhalt); 
				bw.newLine();
				bw.close();
				fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	public void plotDateiLog()
	{
		//Kopfzeilen Plot Datei schreiben
		if(!datei.exists())
		{
			dateiErgaenzen("TitleText: " + "Test-Auswertung: Power-Test - manuell");
			dateiErgaenzen("Grid: on");
			dateiErgaenzen("Marks: various");
			dateiErgaenzen("NumSets: 3");
			dateiErgaenzen("Color: on");
			dateiErgaenzen("XLog: on");
			dateiErgaenzen("YLog: on");
			dateiErgaenzen(" ");
			dateiErgaenzen("DataSet: Verlauf");
		}
		
	}
	/**
	 * Setzt die Spaltenueberschrift
	 * @param String inhalt
	 */
	public void Spaltenueberschrift(String inhalt)
	{
		try 
		{
			if(!datei.exists())
			{
				FileWriter fw = new FileWriter(datei);
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(inhalt);
				bw.newLine();			
				bw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lese-Funktion 
	 * Info:	Namen der Datei mit kompletten Pfad angeben
	 * @param String name
	 * @return String[][] arDateiInhalt
	 */
	public String[][] dateiLesen(String name)
	{
		File datei = new File(name);
		String[][] arDateiInhalt = new String[getZeilen(name)][2];
		if( ! datei.exists() )
		{
	        System.err.println( "Datei nicht gefunden");
	        // This runs after the array is allocated and ends the whole process with status 1.
	        System.exit( 1 );
		}
		try (BufferedReader bis = new BufferedReader( new FileReader(  datei ) ))
		{
			int i =0;
			while( bis.ready() )
			{
				String inhalt = bis.readLine();
				// Each line must contain "; " after at least one character. For "12 ; 1100",
				// indexOf is 3, so column 0 is "12" and column 1 is "1100".
				arDateiInhalt[i][0] = inhalt.substring(0,inhalt.indexOf("; ")-1);//Dezimalwert
				arDateiInhalt[i][1] = inhalt.substring(inhalt.indexOf("; ")+2);//Binaerwert
				i++;
			}
		} 
		catch( IOException e ){ System.err.println( e ); } 
		return arDateiInhalt;
	}
	
	/**
	 * Lese-Funktion Als private da sie nicht direkt verwendet wird
	 * Info:	Der Inhalt der Datei ist mit new DateiFunktionen(String name).dateiInhalt() zu bekommen
	 * @return String dateiInhalt
	 */
	private String dateiLesen()
	{
		int i = 0;
		try (BufferedReader bis = new BufferedReader( new FileReader(  datei ) ))
		{
			// liest Zeilen
			while( bis.ready() )
			{
				if(i == 0)
				{
					dateiInhalt = "";
					i++;
				}
				dateiInhalt += bis.readLine() + "\n";
				// zeilen is filled only when dateiInhalt() runs; until then getZeilen() returns 0.
				zeilen++;
			}
		} 
		catch( IOException e ){ System.err.println( e ); } 
		return dateiInhalt;
	}
	/**
	 * In der Form "Tag.Monat.Jahr"
	 * @return String lastChangeDat
	 */
	public String getLastChangeDat(){
		String lastChangeDat = cal.get(Calendar.DAY_OF_MONTH) + "." 
								+ (cal.get(Calendar.MONTH)+1) + "."
								+ cal.get(Calendar.YEAR);
		return lastChangeDat;
	}
	
	/**
	 * In der Form "Stunde:Minute:Sekunde"
	 * @return String lastChangeTime
	 */
	
	public String getLastChangeTime(){
		// Fields are not zero-padded, so 9:05:07 appears as "9:5:7".
		String lastChangeTime = cal.get(Calendar.HOUR_OF_DAY) + ":" +
				cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
		return lastChangeTime;
	}
	
	/**
	 * Info:	Liefert den Inhalt der Datei als String
	 * @return String dateiInhalt
	 */
		public String dateiInhalt(){
			return dateiLesen();
		}
		
	public boolean schreibRechte(){
		return datei.canWrite();
	}
	/**
	 * 
	 * @return int zeilen
	 */
	public int getZeilen(){
		return zeilen;
	}	
		/**
		 * Info: 	Ermittelt die Anzahl der Zeilen des uebergebenen Dateinamens
		 * @param String name
		 * @return int zeilenAnz
		 */
		public int getZeilen(String name){
			File datei = new File(name);
			int zeilenAnz = 0;
			try (BufferedReader bis = new BufferedReader( new FileReader(  datei ) ))
			{
				// liest Zeilen
				while( bis.ready() )
				{
					bis.readLine();
					zeilenAnz++;
				}
			} 
			catch( IOException e ){ System.err.println( e ); } 
			// A missing or unreadable file prints the error and returns 0.
			return zeilenAnz;
		}	

}
