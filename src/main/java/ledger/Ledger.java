/*
 * Keeps a compressed log of source snapshots. grab appends the current contents of a .java file to
 * a deflate-compressed .lgr file beside it, wrapped in a testrun element that carries a
 * millisecond timestamp and a host name. getRaw inflates that file back to UTF-8 text. parse walks
 * the text line by line with a two-state machine and rebuilds one Entry per run. report summarizes
 * those entries as a run count, per-host counts and the span between the first and last run. Paths
 * are passed without extension, and one base name selects both files.
 */
package ledger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Ledger object that keeps track of all information about a user's code
 */
public class Ledger {

	private static final String JAVA_EXTENSION = ".java";
	private static final String LEDGER_EXTENSION = ".lgr";
	/**
	 * Used by getDuration to split a count of seconds into days and hours.
	 */
	private static final int SECONDS_PER_DAY = 24 * 60 * 60;
	private static final int SECONDS_PER_HOUR = 60 * 60;
	/**
	 * SEARCHING skips lines until a testrun opening tag; READING collects code lines until the
	 * closing tag.
	 */
	private static enum State { SEARCHING, READING };
	
	/**
	 * Grabs the code from the .java file and appends it as a new run to the .lgr file
	 * @param filename - the path of the code file, without extension
	 * @throws IOException 
	 */
	public void grab(String filename) throws IOException {
		
		File ledgerFile = new File(filename + LEDGER_EXTENSION);
		String old = null;
		// The existing log is inflated into memory first, because opening the FileOutputStream
		// below truncates the file. The whole log is then recompressed with the new run appended
		// after it.
		if (ledgerFile.exists()) {
			old = getRaw(filename);
		}
		
		FileInputStream in = new FileInputStream(filename + JAVA_EXTENSION);
		DeflaterOutputStream out = new DeflaterOutputStream(new FileOutputStream(ledgerFile));
		
		if (old != null) {
			out.write(old.getBytes("UTF-8"));
		}

		// A failed host lookup is swallowed and leaves the placeholder ERROR in the header.
		String host = "ERROR";
		try {
			InetAddress ip = InetAddress.getLocalHost();
			host = ip.getHostName();
		} catch (Exception e) {
		}
		
		// parseHeader reads both attributes back from this line, so the header must stay on a
		// single line that starts with <testrun.
		String header = "<testrun time=\"" + System.currentTimeMillis() + "\" host=\"" + host + "\">"
				+ System.lineSeparator();
		out.write(header.getBytes("UTF-8"));
		
		int oneByte;
		// Copies the source bytes unchanged into the compressed stream.
		while ((oneByte = in.read()) != -1) {
			out.write(oneByte);
		}
		
		// The leading separator makes the closing tag start its own line even when the source
		// lacks a trailing newline; parse strips that one separator again.
		out.write((System.lineSeparator() + "</testrun>" + System.lineSeparator()).getBytes("UTF-8"));
		
		in.close();
	    out.close();
	}

	/**
	 * Returns the decompressed contents of the .lgr file
	 */
	public String getRaw(String filename) throws IOException {
		File ledgerFile = new File(filename + LEDGER_EXTENSION);
		InflaterInputStream in = new InflaterInputStream(new FileInputStream(ledgerFile));
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 8];
	    int len;
	    // Reads in 8 KB chunks until the inflater reports the end of the stream.
	    while ((len = in.read(buffer)) > 0) {
	        baos.write(buffer, 0, len);
	    }
		in.close();
		
		return new String(baos.toByteArray(), "UTF-8");
	}
	
	/**
	 * The offsets of 6 skip the six characters of time=" and host=". For <testrun time="1000"
	 * host="pc">, this gives a Date of 1000 ms and the host pc.
	 */
	public Entry parseHeader(String line) {
		int timeIndex = line.indexOf("time=\"");
		int endIndex = line.indexOf('"', timeIndex+6);
		long currentTime = Long.parseLong(line.substring(timeIndex+6, endIndex));
		
		int hostIndex = line.indexOf("host=\"");
		endIndex = line.indexOf('"', hostIndex+6);
		String currentHost = line.substring(hostIndex+6, endIndex);
		
		Entry e = new Entry();
		e.setTime(new Date(currentTime));
		e.setHost(currentHost);
		return e;
	}
	
	public List<Entry> parse(String logFile) throws IOException {
		String full = getRaw(logFile);
		State state = State.SEARCHING;
		List<Entry> allEntries = new ArrayList<Entry>();
		Entry entry = null;
		StringBuffer currentCode = null;
		
		// Lines outside a testrun block, blank ones included, are ignored while searching.
		for (String line : full.split(System.lineSeparator())) {
			if (state == State.SEARCHING) {
				if (line.startsWith("<testrun")) {
					state = State.READING;
					currentCode = new StringBuffer();
					entry = parseHeader(line);
				}
				
			} else if (state == State.READING) {
				if (line.startsWith("</testrun>")) {
					state = State.SEARCHING;
					// without the line break that grab writes before </testrun>
					entry.setCode(currentCode.substring(0, Math.max(0, currentCode.length() - System.lineSeparator().length())));
					allEntries.add(entry);
				} else {
					// Each line gets its separator back. For the source a\nb, grab writes a, b and
					// the closing tag on separate lines, so currentCode becomes a\nb\n and the
					// trim above restores a\nb.
					currentCode.append(line).append(System.lineSeparator());
				}
			}
		}
		
		return allEntries;
	}
	
	public void report(String logFilename) throws IOException {
		List<Entry> versions = parse(logFilename);
		if (versions.size() == 0) {
			System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			System.out.println("No Versions included in the ledger");
			return;
		}
		// A TreeMap prints hosts sorted by name, e.g. {lab1=2, lab2=1}.
		Map<String, Integer> hosts = new TreeMap<String, Integer>();
		System.out.println("Versions: " + versions.size());
		for (Entry version : versions) {
			Integer hostCount = hosts.get(version.getHost());
			if (hostCount == null) {
				hostCount = 0;
			}
			hosts.put(version.getHost(), ++hostCount);
		}
		System.out.println("Hosts:" + hosts);
		// First and last are taken in file order, which is the order grab appended the runs.
		Date start = versions.get(0).getTime();
		Date end = versions.get(versions.size() - 1).getTime();
		System.out.println("Duration: " + this.getDuration(start, end) + " (" + start + " - " + end+ ")");
		
	}
	
	/**
	 * Integer division drops the milliseconds. For example, 90061000 ms is 90061 s, which splits
	 * into 1 day, then 3661 s into 1 hour, then 61 s into 1 minute and 1 second.
	 */
	private String getDuration(Date start, Date end) {
		long total = (end.getTime() - start.getTime()) / 1000;
		long days = total / SECONDS_PER_DAY;
		total -= days * SECONDS_PER_DAY;
		long hours = total / SECONDS_PER_HOUR;
		total -= hours * SECONDS_PER_HOUR;
		long minutes = total / 60;
		total -= minutes * 60;
		return days + " days, " + hours + " hours, " + minutes + " minutes, " + total + " seconds"; 
	}
	
}
