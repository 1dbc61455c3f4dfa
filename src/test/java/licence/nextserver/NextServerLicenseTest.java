/*
 * Builds licences straight from two property sets, passed as decoded values first and header
 * second. The tests check field filling, header matching and expiry handling in both the strict
 * and the expiry-skipping validity modes.
 */
package licence.nextserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

public class NextServerLicenseTest {

	/**
	 * Set far ahead so the valid case does not start failing once the date passes.
	 */
	private static final String FUTURE = "2099-12-31 11:59:59";

	/**
	 * Arguments alternate key then value; an odd count throws ArrayIndexOutOfBoundsException on
	 * the last key.
	 */
	private static Properties props(String... pairs) {
		Properties p = new Properties();
		for (int i = 0; i < pairs.length; i += 2)
			p.setProperty(pairs[i], pairs[i + 1]);
		return p;
	}

	@Test
	public void signedKeysFillTheirFieldsAndUnknownKeysAreSkipped() throws Exception {
		// SEATS has no matching field, yet construction succeeds.
		NextServerLicense l = new NextServerLicense(props("COMPANY", "ACME", "SEATS", "3"), props("COMPANY", "ACME", "SEATS", "3"));
		assertEquals("ACME", l.getCOMPANY());
		assertTrue(l.isValid(true));
	}

	@Test
	public void matchingHeaderAndFutureExpiryIsValidAndHeaderOnlyKeysAreIgnored() throws Exception {
		// EXTRA appears only in the header, and validity still holds.
		assertTrue(new NextServerLicense(props("LICENSE_EXP", FUTURE), props("LICENSE_EXP", FUTURE, "EXTRA", "x")).isValid());
	}

	@Test
	public void expiredLicenceIsInvalidUnlessExpiryIsSkipped() throws Exception {
		String past = "2000-01-01 11:00:00";
		NextServerLicense l = new NextServerLicense(props("LICENSE_EXP", past), props("LICENSE_EXP", past));
		assertFalse(l.isValid());
		assertFalse(l.isValid(false));
		assertTrue(l.isValid(true));
	}

	@Test
	public void differingOrMissingHeaderValueIsInvalidInBothModes() throws Exception {
		Properties decoded = props("LICENSE_EXP", FUTURE, "QUANTITY", "5");
		// The first header differs on QUANTITY (6 against 5) and the second lacks it; both fail
		// even with expiry skipped.
		for (Properties header : new Properties[] { props("LICENSE_EXP", FUTURE, "QUANTITY", "6"), props("LICENSE_EXP", FUTURE) }) {
			NextServerLicense l = new NextServerLicense(decoded, header);
			assertFalse(l.isValid());
			assertFalse(l.isValid(true));
		}
	}

	@Test
	public void unreadableDateIsInvalid() throws Exception {
		// "soon" cannot be parsed as a date, so the licence counts as invalid.
		assertFalse(new NextServerLicense(props("LICENSE_EXP", "soon"), props("LICENSE_EXP", "soon")).isValid());
	}

}
