/*
 * Runs the version report suite from the command line, setting the static ledger path first
 * because the test reads it when it runs.
 */
package ledger;

import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ VersionReportTest.class })
public class TestTester {

	public static void main(String[] args) {
		JUnitCore runner = new JUnitCore();
		VersionReportTest.ledgerFilename = "src/test/java/ledger/LedgerTest";
		runner.run(TestTester.class);
	}

}
