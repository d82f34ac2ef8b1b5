/*
 * Captures this test's own source into its ledger once before any test runs. It then checks that
 * grabbing Ledger's source and reading back its raw ledger raises no I/O error, and prints the
 * text. Each run appends one more testrun to both ledgers.
 */
package ledger;

import java.io.IOException;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class LedgerTest extends LoggedTest {

	private static final String CODE_FILE = "src/test/java/ledger/LedgerTest";

	@BeforeClass
	public static void grabCode() {
		LoggedTest.grabCode(CODE_FILE);
	}
	
	@Test
	public void testLedger() {
		try {
			Ledger l = new Ledger();
			String test = "src/main/java/ledger/Ledger";
			l.grab(test);
			System.out.println(l.getRaw(test));
		} catch (IOException e) {
			e.printStackTrace();
			Assert.fail("Problem with files, see stack trace");
		}
	}
	
}
