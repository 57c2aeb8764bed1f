/*
 * Overs are floats whose tenths digit counts balls in the current over, so 12.3 means 12 overs and
 * 3 balls. The ball and over converters switch between that form and a plain ball count, which the
 * run-rate and remaining-overs helpers use. The date helpers format and reparse with fixed
 * patterns to shift a date between the default time zone and GMT, dropping any field the pattern
 * lacks. The hash and cipher methods return Base64 text and return the caller's default on
 * failure.
 */
package mol.android.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.conn.util.InetAddressUtils;

public class Utility {
	
	private static final String encryptKey = "YOUR_AES_KEY_16B";
	private static final String encryptAlgorithm = "AES";
	
	private static final Key aesKey = new SecretKeySpec(encryptKey.getBytes(), encryptAlgorithm);
	
	/**
	 * US symbols keep a dot as the decimal separator whatever the device locale; #.## drops
	 * trailing zeros, so 9.0 formats as 9.
	 */
	private static DecimalFormat decimalRunrateFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

	
	/**
	 * 2.4 overs gives 2*6+4 = 16 balls; 0.3 gives 3.
	 */
	public static int getBallsFromOver(float overs) {
		
		int balls = 0;
		if (overs != 0) {
			int numericVal = (int) overs;
			int decimalVal = ((int) (overs * 10)) % 10;
			if (numericVal == 0) {
				balls = decimalVal;
			} else {
				balls = numericVal * 6 + decimalVal;
			}
		}
		return balls;

	}
	
	

	public static float getOversFromBall(int balls) {
		// Builds the text overs.balls and parses it, so 16 balls becomes "2.4", which is 2.4.
		return balls == 0 ? balls : Float.parseFloat(((balls/6)+"."+(balls%6)));
	}
	
	/**
	 * Returns the overs left before targetOver, or 0 once overs reaches or passes it. For a 20.0
	 * target with 12.3 played, 120-75 = 45 balls are left, returned as 7.3.
	 */
	public static float getOversDiff(float overs, float targetOver) {
		
		 if (overs == targetOver) { //Already the target over has been completed or all out
			overs = 0;
		} else if (overs > targetOver) {//Reached to the target over
			overs = 0;
		} else if(targetOver > 0){//Still target over is left
			int ballDiff = getBallsFromOver(targetOver) - getBallsFromOver(overs);
			overs = getOversFromBall(ballDiff);
		}
		return overs;
	}
	
	public static String getRunRate(int runs, int balls) {
		// Runs per six balls: 45 runs off 30 balls gives 45/30*6 = 9.
		return  runs == 0 || balls == 0 ? "0.0" : decimalRunrateFormat.format((float)runs / (float)balls * 6) ;
	}
	 
	public static String getRunRate(int runs, float overs) {
		// Same rate from an overs value; 7.3 overs counts as 45 balls.
		return  runs == 0 || getBallsFromOver(overs) == 0 ? "0.0" : decimalRunrateFormat.format((float)runs / ((float)getBallsFromOver(overs)) * 6) ;
	}
	
	public static boolean isOverCompleted(float over) {
		// True only when the tenths digit reads 6, as in 3.6.
		return over * 10 % 10 == 6;
	}
	
	public static String getString(CharSequence value) {
		if (value == null) {
			return "";
		} else {
			return value.toString();
		}
	}
	
	public static Date getUTCDate(long  dateVal){
		// Zero means no date and gives null.
		if (dateVal == 0)
		return null;
		
		return getUTCDate(new Date(dateVal), false);
	}
	
	public static Date getUTCDate(Date dateVal){
		return getUTCDate(dateVal, false);
	}
	

	
	public static Date getUTCDate(long  dateVal, boolean parseTime){
		if (dateVal == 0)
		return null;
		
		return getUTCDate(new Date(dateVal), parseTime);
	}
	
	public static Date getUTCDate(Date dateVal, boolean parseTime){
		Date date = null;
		if (dateVal != null) {
			SimpleDateFormat sf = new SimpleDateFormat("EEE, MMM dd, yyyy");
			if (parseTime) {
				sf = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm:ss");
			}
			try {
				String utcDate = sf.format(dateVal);
				// Formats in the default zone and then reparses that text as GMT, so the instant
				// shifts by the zone offset. Without parseTime the time of day is dropped, giving
				// midnight GMT.
				sf.setTimeZone(TimeZone.getTimeZone("gmt"));
				date = sf.parse(utcDate);
			} catch (Exception e) {
				date = null;
			}
		}
		return date;
	}

public static  Date getLocalDateFromUTCDate(long  dateVal){
	if (dateVal == 0)
	return null;
	
	return getLocalDateFromUTCDate(new Date(dateVal), false);
}

public static  Date getLocalDateFromUTCDate(long  dateVal, boolean parseTime){
	if (dateVal == 0)
	return null;
	
	return getLocalDateFromUTCDate(new Date(dateVal), parseTime);
}

public static Date getLocalDateFromUTCDate(Date dateVal) {
	return getLocalDateFromUTCDate(dateVal, false);
}

public static Date getLocalDateFromUTCDate(Date dateVal, boolean parseTime) {
	Date date = null;

	if (dateVal != null) {
		SimpleDateFormat sf = new SimpleDateFormat("EEE, MMM dd, yyyy");
		if (parseTime)
			sf = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm");
		// The reverse shift formats in GMT and reparses in the default zone. The time form keeps
		// minutes but drops seconds.
		sf.setTimeZone(TimeZone.getTimeZone("gmt"));

		try {
			String localDate = sf.format(dateVal);
			sf.setTimeZone(TimeZone.getDefault());
			date = sf.parse(localDate);
		} catch (Exception e) {
			date = null;
		}
	}

	return date;
}

public static long parseStringToDate(String dateVal){
	return parseStringToDate(dateVal, false);
}

public static long parseStringToDate(String dateVal, boolean parseTime) {
	
	// Null or unparseable input returns the current time instead of failing.
	long currentLongTime  = new Date().getTime();
	
	if (dateVal != null) {
		SimpleDateFormat sf = new SimpleDateFormat("EEE, MMM dd, yyyy");
		if (parseTime)
			sf = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm");
		
		Date date = null;
		try {
			date = sf.parse(dateVal);
			currentLongTime = date.getTime();
		} catch (Exception e) {
		}
	}

	return currentLongTime;
}
	 

	public static String getString(Date value) {

		if (value == null) {
			return "";
		} else {
			String dateValue = "";

			SimpleDateFormat sf = new SimpleDateFormat("EEE, MMM dd, yyyy");

			try {
				dateValue = sf.format(value);
			} catch (Exception e) {
				dateValue = "";
			}

			return dateValue;
		}
	}
	
	public static String getTimeString(Date value) {
		if (value == null) {
			return "";
		} else {
			String dateValue = "";

			SimpleDateFormat sf = new SimpleDateFormat("HH:mm");

			try {
				dateValue = sf.format(value);
			} catch (Exception e) {
				dateValue = "";
			}

			return dateValue;
		}
	}
	
	public static String getDateStringFromLong(long value){
		// Zero gives an empty string, like a null date.
		return 0 == value ? "" : getString(new Date(value));
	}
	
	public String getStringSHAVal(String strToEncrypt, String defaultVal){
		
		// Null or empty input, or one of the two caught failures, returns defaultVal. Otherwise
		// the result is the unwrapped Base64 SHA-1 of the UTF-8 bytes.
		if (strToEncrypt != null && !"".equals(strToEncrypt)) {
			try {
				MessageDigest mdSha1 = MessageDigest.getInstance("SHA-1");
				
				mdSha1.update(strToEncrypt.getBytes("UTF-8"));
				String encodedStr = Base64.encodeToString(mdSha1.digest(), Base64.NO_WRAP);
				
				defaultVal = encodedStr;
			} catch (NoSuchAlgorithmException noAlgorith) {
                noAlgorith.printStackTrace();
            } catch (UnsupportedEncodingException encodingEx) {
                encodingEx.printStackTrace();
            }
		}

		return defaultVal;
	}
	
	public String getEncryptString(final String strToEncrypt,
			final String defaultVal) {
		
		SecretKeySpec skeySpec = null;
		try {
			skeySpec = new SecretKeySpec(encryptKey.getBytes(), encryptAlgorithm);

		} catch (Exception e) {

			Log.e("Utility", "AES secret key spec error");
			return defaultVal;
		}
		
		byte[] encrypted = null;
		try {
			// The bare "AES" name uses the provider's default mode and padding, and
			// getDecryptString depends on the same default.
			Cipher cipher = Cipher.getInstance(encryptAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	
			// A null input throws here and is caught, which returns defaultVal.
			encrypted = cipher.doFinal(strToEncrypt.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.e("Utility", "AES encryption error");
			return defaultVal;
		}

		// Base64.DEFAULT can break long output into lines; getDecryptString decodes it with the
		// same flag.
		String encWord = Base64.encodeToString(encrypted, Base64.DEFAULT);

		return encWord;
	}
	
	public String getDecryptString(final String strToDecrypt, final String defaultVal) {
		SecretKeySpec skeySpec = null;
		try {
			skeySpec = new SecretKeySpec(encryptKey.getBytes(), encryptAlgorithm);

		} catch (Exception e) {

			Log.e("Utility", "AES secret key spec error");
			return defaultVal;
		}
		
		byte[] decrypted = null;
		try {

			Cipher cipher = Cipher.getInstance(encryptAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			decrypted = cipher.doFinal(Base64.decode(strToDecrypt.getBytes("UTF-8"),Base64.DEFAULT));


		} catch (Exception e) {
			Log.e("Utility", "AES decryption error");
			return defaultVal;
		}

		// The decrypted bytes become text in the platform default charset.
		String decWord = new String(decrypted);

		
		return decWord;
	}
	
	public String getDeviceIpAddress() {
		
	    try {
	        // Returns the first non-loopback IPv4 address in interface enumeration order, or null
	        // if there is none or the enumeration throws.
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress().toString()) ) {
	                  
	                    Log.e("IPAddress", "Is LoopBack address");

	                    return inetAddress.getHostAddress().toString();
	                }
	            }
	        }
	    } catch (Exception ex)
	    {
	        Log.e("IP Address", ex.toString());
	    }
	    return null;
	}

}
