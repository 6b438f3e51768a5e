/*
 * Static helpers: swapping two Vector elements, loading an image resource with null on failure,
 * and formatting a millisecond time through the default Calendar as zero-padded strings. It also
 * gives an MD5 hex digest and a repeating-key XOR that changes a byte array in place.
 */
package mynotes;

import com.twmacinta.util.MD5;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Utils {
	static final byte[] KEY = "ENCRYPTION_KEY_PLACEHOLDER".getBytes();

	
	public static void swapVectorElements(Vector v, int idx1, int idx2) {
		Object o = v.elementAt(idx1);
		v.setElementAt(v.elementAt(idx2), idx1);
		v.setElementAt(o, idx2);
	}
	
	public static Image getResImage(String fileName) {
		Image image=null;
		// Failures are printed and give null, so callers must check the result.
		try { image = Image.createImage(fileName); } catch(Exception e) { e.printStackTrace(); }
		
		return image;
	}
	
    /**
     * Returns date and time from milliseconds in format "Y-M-D H:M"
     */
    public static String dateAsString(long millis) {
    	Calendar c = Calendar.getInstance();
    	c.setTime(new Date(millis));

    	int year = c.get(Calendar.YEAR);
    	int month = c.get(Calendar.MONTH);
    	int day = c.get(Calendar.DAY_OF_MONTH);
    	int hour = c.get(Calendar.HOUR_OF_DAY);
    	int min = c.get(Calendar.MINUTE);
    	
    	// Calendar months count from zero, so month is printed plus one and padded when below 9;
    	// MONTH 8 prints 09 and MONTH 9 prints 10.
    	return ""+year+"-"+(month<9?"0":"")+(month+1)+"-"+(day<10?"0":"")+day+" "+(hour<10?"0":"")+hour+":"+(min<10?"0":"")+min;
    }

    /**
     * Returns date and time from milliseconds in format "YMDHMS"
     */
    public static String dateAsCompactString(long millis) {
    	Calendar c = Calendar.getInstance();
    	c.setTime(new Date(millis));

    	int year = c.get(Calendar.YEAR);
    	int month = c.get(Calendar.MONTH);
    	int day = c.get(Calendar.DAY_OF_MONTH);
    	int hour = c.get(Calendar.HOUR_OF_DAY);
    	int min = c.get(Calendar.MINUTE);
    	int sec = c.get(Calendar.SECOND);
    	
    	return ""+year+""+(month<9?"0":"")+(month+1)+""+(day<10?"0":"")+day+""+(hour<10?"0":"")+hour+""+(min<10?"0":"")+min+""+(sec<10?"0":"")+sec;
    }

    /**
     * Returns time from milliseconds in format "H:M"
     */
    public static String timeAsString(long millis) {
    	Calendar c = Calendar.getInstance();
    	c.setTime(new Date(millis));

    	int hour = c.get(Calendar.HOUR_OF_DAY);
    	int min = c.get(Calendar.MINUTE);
    	
    	return ""+(hour<10?"0":"")+hour+":"+(min<10?"0":"")+min;
    }
    
    ////================================================= Encryption

	/**
	 * MD5 hash of the data
	 * @param s original data
	 * @return hash
	 */
	public static String getMD5Hash(byte[] s) {
		return MD5.toHex(new MD5(s).doFinal());
    }

	/**
	 * Encrypts data
	 * @param data
	 */
	public static void encrypt(byte[] data) {
		// The data length is the key offset, so a second crypt call with the same key and length
		// restores the data.
		crypt(data, KEY, data.length);
    }

	/**
	 * Encrypts/Decrypts data
	 * @param data data
	 * @param key encryption key
	 */
	public static void crypt(byte[] data, byte[] key, int loc) {
        if(data == null) return;
        if(key == null) return;
        // modify data
        int pos = loc%key.length;
        for(int i=0;i<data.length;i++) {
            byte v = key[pos];
            data[i] ^= v;
            pos++;
            pos = pos % key.length;
        }
	}
}
