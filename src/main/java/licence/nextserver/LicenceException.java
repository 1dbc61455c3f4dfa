/*
 * Checked exception that carries only a message describing a licence failure.
 */
package licence.nextserver;

public class LicenceException extends Exception {

	private static final long serialVersionUID = -6830467167138291714L;
	
	public LicenceException(String message){
		super(message);
	}

}
