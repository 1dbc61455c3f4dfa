/*
 * Checks that a licence read from text, a file, a stream or the default source gives the same
 * header-only result. It also checks that a missing file and a garbled body each raise
 * LicenceException with a fixed message.
 */
package licence.nextserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;

public class LicenseLoaderTest {

	/**
	 * The FIRSTNAME getter stays null even though the header text shows Jane, so getters seem to
	 * read only decoded values; validity passes only when the expiry check is skipped.
	 */
	private static void assertSample(NextServerLicense licence) {
		// the shipped ring holds no key: the signature is refused and only the header is kept
		assertTrue(licence.toString().contains("DECODED={}"));
		assertTrue(licence.toString().contains("FIRSTNAME=Jane"));
		assertNull(licence.getFIRSTNAME());
		assertTrue(licence.isValid(true));
		assertFalse(licence.isValid());
	}

	@Test
	public void loadsTheSampleFromTextFileStreamAndDefault() throws Exception {
		// The file is resolved against the working directory, so tests must run from the folder
		// that holds licence.key.
		byte[] bytes = Files.readAllBytes(new File("licence.key").toPath());
		assertSample(LicenseLoader.decodeLicence(new String(bytes)));
		assertSample(LicenseLoader.decodeLicence(new File("licence.key")));
		assertSample(LicenseLoader.decodeLicence(new FileInputStream("licence.key")));
		assertSample(LicenseLoader.decodeDefaultLicence());
	}

	@Test
	public void missingFileIsNotFound() {
		try {
			LicenseLoader.decodeLicence(new File("no-such-licence.key"));
			fail();
		} catch (LicenceException e) {
			assertEquals("licence file not found", e.getMessage());
		}
	}

	@Test
	public void garbledBodyIsRefused() throws Exception {
		String content = new String(Files.readAllBytes(new File("licence.key").toPath()));
		// Puts "!!!!" at the start of each body that follows a dashed line and a blank line, so
		// decoding fails.
		String garbled = content.replace("-----\n\n", "-----\n\n!!!!");
		try {
			LicenseLoader.decodeLicence(garbled);
			fail();
		} catch (LicenceException e) {
			assertEquals("licence is unreadable", e.getMessage());
		}
	}

}
