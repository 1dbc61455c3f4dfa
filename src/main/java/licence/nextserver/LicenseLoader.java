package licence.nextserver;

import com.verhas.licensor.License;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import licence.nextserver.res.Scope;

import org.bouncycastle.openpgp.PGPException;

/**
 * Static helpers that turn licence text, a file or a stream into a NextServerLicense.
 */
public class LicenseLoader {
	
	private static final String PUBLIC_KEY = "pubring.gpg";
	private static final String DEFAULT_LICENCE = "licence.key";
	
	@SuppressWarnings("deprecation")
	public static NextServerLicense decodeLicence(String content) throws LicenceException{
		Properties 				DEFAULT = new Properties();
		Properties 				DECODED = new Properties();
		try {
			//get the defaults properties in the header of the licence
			String defaultP = content.substring(0, content.indexOf("-----BEGIN PGP MESSAGE-----"));
			ByteArrayInputStream in = new ByteArrayInputStream(defaultP.getBytes());
			DEFAULT.load(in);
		} catch (IOException ex) { //Reason: IOException when loading properties
			throw new LicenceException("licence content is unreadable");
		}
		
		//Create a byte buffer to load the license
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		License license=new License();
		// loading the public key
		InputStream publicKey = Scope.class.getResourceAsStream(PUBLIC_KEY);
		try {
			license.loadKeyRing(publicKey, null);
		} catch (IOException e) {
			e.printStackTrace();
			throw new LicenceException("licence key is unreadable");
		}
		
		// decrypt the signed and encrypted content of the licence
		try {
			// Decryption and signature checking happen here; each failure type maps to a
			// LicenceException.
			license.setLicenseEncoded(content);
			license.dumpLicense(buffer);
		} catch (UnsupportedEncodingException e) { //Reason: encoding of the license
			throw new LicenceException("licence is invalid");
		} catch (IOException e) { //Reason: cannot read the data
			throw new LicenceException("licence is unreadable");
		} catch (PGPException e) { //Reason: cannot decrypt or verify the content
			throw new LicenceException("licence is invalid");
		}
		
		//load the properties from the 'decrypted/verified' buffer
		try {
			// Only these properties come from the verified payload; DEFAULT above is the unsigned
			// header.
			DECODED.load(new ByteArrayInputStream(buffer.toByteArray()));
		} catch (IOException e) { //Reason: IOException when loading properties
			throw new LicenceException("licence is invalid");
		}
		
		// Argument order matters: signed properties first, header second.
		return new NextServerLicense(DECODED, DEFAULT);
	}
	
	/**
	 * Load the licence from a file
	 * @param file
	 * @return
	 * @throws LicenceException
	 */
	public static NextServerLicense decodeLicence(File file) throws LicenceException {
		byte[] buffer = new byte[(int) file.length()];
		try {
			FileInputStream fis = new FileInputStream(file);
			fis.read(buffer);
			fis.close();
		} catch (FileNotFoundException e) {
			throw new LicenceException("licence file not found");
		} catch (IOException e) { //Reason: impossible to read licence file
			throw new LicenceException("licence is unreadable");
		}
		
		// Bytes are turned into text with the platform default charset.
		return decodeLicence(new String(buffer));
	}
	
	/**
	 * Load the licence from an InputStream
	 * @param inputstream
	 * @return
	 * @throws LicenceException
	 */
	public static NextServerLicense decodeLicence(InputStream inputstream) throws LicenceException {
		try {
			return decodeLicence(readInputStream(inputstream));
		} catch (IOException e) {
			e.printStackTrace();
			throw new LicenceException("licence is unreadable");
		}
	}
	
	/**
	 * Load the licence 'licence.key' if exists
	 * @return
	 * @throws LicenceException
	 */
	public static NextServerLicense decodeDefaultLicence() throws LicenceException {
		// A relative path, so it is resolved against the process working directory.
		return decodeLicence(new File(DEFAULT_LICENCE));
	}
	
	/**
	 * Read the inputstream and convert it to a string
	 * @param stream
	 * @return
	 * @throws IOException
	 */
	private static String readInputStream(InputStream stream) throws IOException{
		StringBuilder sb = new StringBuilder();
		int i;
		// Each byte becomes one char, so bytes above 127 map as ISO-8859-1, not decoded UTF-8.
		while((i=stream.read())!=-1)
		{
		    sb.append((char)i);
		}
		return sb.toString();
	}
	
}
