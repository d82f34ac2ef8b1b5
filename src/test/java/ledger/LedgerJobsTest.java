/*
 * Tests the ledger round trip: Ledger.grab records runs of a code file, and getRaw, parse and
 * report read them back. Helpers record two differing versions in a temporary folder and capture
 * System.out, so printed reports can be checked. Static fields shared with other test classes are
 * set before the code under test runs.
 */
package ledger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;

public class LedgerJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Records two versions of a code file that changes between the runs
	 * @return the path of the code file, without extension
	 */
	private String grabTwoVersions() throws IOException {
		// A path without extension: the code sits at code plus ".java" and the ledger at code plus
		// ".lgr".
		String code = new File(folder.getRoot(), "Code").getPath();
		Ledger ledger = new Ledger();
		Files.write(new File(code + ".java").toPath(), ("first version" + System.lineSeparator()).getBytes("UTF-8"));
		ledger.grab(code);
		Files.write(new File(code + ".java").toPath(), ("second version" + System.lineSeparator()).getBytes("UTF-8"));
		ledger.grab(code);
		return code;
	}

	/**
	 * Returns what the runnable prints on System.out
	 */
	private String printed(Runnable runnable) throws IOException {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			runnable.run();
		} finally {
			// Restoring in finally keeps a throwing runnable from leaving System.out redirected
			// for later tests.
			System.setOut(original);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	@Test
	public void testGrabKeepsEveryRunInOrder() throws IOException {
		String code = grabTwoVersions();
		// A fresh Ledger sees both runs, so the recorded state lives on disk rather than in the
		// instance.
		Ledger ledger = new Ledger();
		String raw = ledger.getRaw(code);
		Assert.assertTrue(raw.indexOf("first version") >= 0);
		Assert.assertTrue(raw.indexOf("first version") < raw.indexOf("second version"));

		List<Entry> entries = ledger.parse(code);
		Assert.assertEquals(2, entries.size());
		String host = InetAddress.getLocalHost().getHostName();
		for (Entry entry : entries) {
			Assert.assertEquals(host, entry.getHost());
		}
		// Both grabs may fall in the same clock tick, so only "not after" is asserted.
		Assert.assertFalse(entries.get(0).getTime().after(entries.get(1).getTime()));
		Assert.assertEquals("second version" + System.lineSeparator(), entries.get(1).getCode());
	}

	@Test
	public void testTestTesterReportsVersionsAndHosts() throws IOException {
		// A static field is used because JUnitCore builds the test class itself.
		VersionReportTest.ledgerFilename = grabTwoVersions();
		String report = printed(new Runnable() {
			public void run() {
				new JUnitCore().run(TestTester.class);
			}
		});
		String host = InetAddress.getLocalHost().getHostName();
		Assert.assertTrue(report, report.contains("Versions: 2"));
		// Expects one host counted twice, for example {myhost=2}.
		Assert.assertTrue(report, report.contains("Hosts:{" + host + "=2}"));
	}

	@Test
	public void testReportOnEmptyLedger() throws IOException {
		final String code = new File(folder.getRoot(), "Empty").getPath();
		// An empty deflate stream gives a ledger file with no runs, which reaches report's empty
		// case.
		new DeflaterOutputStream(new FileOutputStream(code + ".lgr")).close();
		String report = printed(new Runnable() {
			public void run() {
				try {
					new Ledger().report(code);
				} catch (IOException e) {
					// Runnable.run cannot throw checked exceptions, so the IOException is wrapped.
					throw new RuntimeException(e);
				}
			}
		});
		Assert.assertTrue(report, report.contains("No Versions included in the ledger"));
	}

	@Test
	public void testIgnoreGrabWritesNoLedger() throws IOException {
		String code = new File(folder.getRoot(), "Ignored").getPath();
		Files.write(new File(code + ".java").toPath(), "ignored".getBytes("UTF-8"));
		LoggedTest.ignoreGrab = true;
		try {
			LoggedTest.grabCode(code);
		} finally {
			// Reset here so later tests grab normally.
			LoggedTest.ignoreGrab = false;
		}
		Assert.assertFalse(new File(code + ".lgr").exists());
	}

}
