/*
 * Base class for tests that record their code in a ledger. Subclasses pass a path without
 * extension to grabCode, and an I/O error during capture fails the test.
 */
package ledger;

import java.io.IOException;

import org.junit.Assert;

public class LoggedTest {

	/**
	 * When true, grabCode records nothing.
	 */
	public static boolean ignoreGrab = false;

	protected static void grabCode(String codeFile) {
		if (ignoreGrab) {
			return;
		}
		try {
			Ledger ledger = new Ledger();
			ledger.grab(codeFile);
		} catch (IOException e) {
			e.printStackTrace();
			Assert.fail("The ledger was unable to capture the attempt, see the log for the error: "
					+ e.getLocalizedMessage());
		}
	}

}
