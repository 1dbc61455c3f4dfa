package licence.nextserver;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Holds the properties of the NextServer license
 * 
 */
public class NextServerLicense {
	//fields
	private String PID;
	private String PCODE;
	private String INFO;
	private String QUANTITY;
	private String FIRSTNAME;
	private String LASTNAME;
	private String COMPANY;
	private String EMAIL;
	private String LANG;
	private String COUNTRY;
	private String CITY;
	private String ZIPCODE;
	private String LICENSE_TYPE;
	private String LICENSE_EXP;
	private String TIMEZONE;
	private Properties DECODED;
	private Properties DEFAULT;
	
	/**
	 * Both property sets must be non-null. Each DECODED key that exactly matches a declared field
	 * name, case-sensitive, sets that field. Other keys are skipped silently but still take part
	 * in validate.
	 */
	public NextServerLicense(Properties	 	DECODED, Properties	DEFAULT) throws LicenceException{
		this.DEFAULT	= DEFAULT;
		this.DECODED	= DECODED;
		Field f;
		//copy every decoded property into the field of the same name
		Enumeration<Object> keys = DECODED.keys();
		while(keys.hasMoreElements()){
			try {
				Object key = keys.nextElement();
				f = getClass().getDeclaredField(key.toString());
				f.set(this, DECODED.get(key));
			} catch (IllegalAccessException ex) { //Reason: the field is not accessible
			} catch (NoSuchFieldException e) { //Reason: no field with this name
			} catch (SecurityException e) { //Reason: impossible to access the field
			}
		}
	}
	
	/**
	 * Check of the licenses is still value
	 * @return
	 */
	public boolean isValid(){
		// Full check, including expiry.
		return validate(false);
	}
	
	private boolean validate(boolean skipExpiration){
		Enumeration<Object> 	keys 	= DECODED.keys();
		
		//test every fields
		while(keys.hasMoreElements()){
			// Every signed key must appear in the header with the same value. The fallbacks differ
			// ("0" and "1"), so a key missing from the header fails. Header-only keys are never
			// checked.
			String key 			= (String) keys.nextElement();
			String decoded_ 	= DECODED.getProperty(key, "0");
			String default_ 	= DEFAULT.getProperty(key, "1");
			
			//if not equals, return false
			if(!decoded_.equals(default_))
				return false;
		}
		if(skipExpiration)
			return true;
		//check date license 
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date today = Calendar.getInstance().getTime();
		try {
			Date expires = format.parse(this.LICENSE_EXP);
			// An expiry equal to the current instant still counts as valid.
			if(!expires.before(today))
				return true;
		} catch (Exception ex) {
			System.err.println("Date not valid:"+this.LICENSE_EXP);
		}
			
		return false;
	}
	
	/**
	 * if DEBUG == true, then it skips expiration date
	 * @param DEBUG
	 * @return
	 */
	public boolean isValid(boolean DEBUG){
		// With DEBUG true only the header-to-payload match is checked.
		return validate(DEBUG);
	}

	/**
	 * @return the pCODE
	 */
	public String getPCODE() {
		return PCODE;
	}

	/**
	 * @return the iNFO
	 */
	public String getINFO() {
		return INFO;
	}

	/**
	 * @return the qUANTITY
	 */
	public String getQUANTITY() {
		return QUANTITY;
	}

	/**
	 * @return the fIRSTNAME
	 */
	public String getFIRSTNAME() {
		return FIRSTNAME;
	}

	/**
	 * @return the lASTNAME
	 */
	public String getLASTNAME() {
		return LASTNAME;
	}

	/**
	 * @return the cOMPANY
	 */
	public String getCOMPANY() {
		return COMPANY;
	}

	/**
	 * @return the eMAIL
	 */
	public String getEMAIL() {
		return EMAIL;
	}

	/**
	 * @return the lANG
	 */
	public String getLANG() {
		return LANG;
	}

	/**
	 * @return the cOUNTRY
	 */
	public String getCOUNTRY() {
		return COUNTRY;
	}

	/**
	 * @return the cITY
	 */
	public String getCITY() {
		return CITY;
	}

	/**
	 * @return the zIPCODE
	 */
	public String getZIPCODE() {
		return ZIPCODE;
	}

	/**
	 * @return the lICENSE_TYPE
	 */
	public String getLICENSE_TYPE() {
		return LICENSE_TYPE;
	}

	/**
	 * @return the tIMEZONE
	 */
	public String getTIMEZONE() {
		return TIMEZONE;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "NextServerLicense [PID=" + PID + ", PCODE=" + PCODE
				+ ", INFO=" + INFO + ", QUANTITY=" + QUANTITY + ", FIRSTNAME="
				+ FIRSTNAME + ", LASTNAME=" + LASTNAME + ", COMPANY="
				+ COMPANY + ", EMAIL=" + EMAIL + ", LANG=" + LANG
				+ ", COUNTRY=" + COUNTRY + ", CITY=" + CITY + ", ZIPCODE="
				+ ZIPCODE + ", LICENSE_TYPE=" + LICENSE_TYPE + ", LICENSE_EXP="
				+ LICENSE_EXP + ", TIMEZONE=" + TIMEZONE + ", DECODED="
				+ DECODED + ", DEFAULT=" + DEFAULT + "]";
	}
	
}
