/*
 * Runs Main with no arguments while System.err is captured, and expects three pairs of lines:
 * "true" followed by the licence text.
 */
package licence.nextserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

	@Test
	public void printsTheDefaultLicenceThreeTimes() {
		// The original stream is restored in finally, so a throwing main cannot leave later tests
		// writing into the buffer.
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			Main.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		String[] lines = captured.toString().split("\n");
		// Six lines means three prints, each of two lines.
		assertEquals(6, lines.length);
		for (int i = 0; i < lines.length; i += 2) {
			assertEquals("true", lines[i]);
			assertTrue(lines[i + 1].startsWith("NextServerLicense ["));
		}
	}

}
