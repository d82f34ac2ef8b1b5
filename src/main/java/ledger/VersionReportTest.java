/*
 * Prints a version report for the ledger named by ledgerFilename, which must be set before the
 * test runs. With max_score 0 it awards no points, and I/O errors are printed rather than failing
 * the test.
 */
package ledger;

import com.gradescope.jh61b.grader.GradedTest;

import java.io.IOException;

import org.junit.Test;

public class VersionReportTest {

	public static String ledgerFilename;
	
	@Test
	@GradedTest(name = "Version Report", max_score = 0)
	public void testReport() {
		try {
			Ledger ledger = new Ledger();
			ledger.report(ledgerFilename);
		} catch (IOException e) {
			System.err.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\nReport Failed");
			e.printStackTrace();
		}
	}
	
}
