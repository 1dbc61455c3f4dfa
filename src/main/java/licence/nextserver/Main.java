package licence.nextserver;

import java.io.File;
import java.io.FileInputStream;

public class Main {

	/**
	 * Only for testing
	 * @param args
	 */
	public static void main(String[] args) {
		//try to decode the default licence
		try {
			// Decodes the same licence.key three ways. isValid(true) skips the expiry check, so
			// only the header-to-payload match is printed.
			NextServerLicense 	licence = LicenseLoader.decodeDefaultLicence();
			System.err.println(licence.isValid(true));
			System.err.println(licence);
			
			//try to decode with a 'File' obj
			licence = LicenseLoader.decodeLicence(new File("licence.key"));
			System.err.println(licence.isValid(true));
			System.err.println(licence);
			
			//try to decode with a 'InputStream' obj
			licence = LicenseLoader.decodeLicence(new FileInputStream("licence.key"));
			System.err.println(licence.isValid(true));
			System.err.println(licence);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
