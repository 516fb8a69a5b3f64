/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, 32 characters for the 16-byte
 * digest.
 */
package com.dalrato.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	
	public static String getMD5(String string) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		// getBytes uses the platform default charset, so non-ASCII text depends on it; a null
		// string throws here.
		digest.update(string.getBytes());
		String output;
		byte[] temp = digest.digest();
		output = getString(temp);
		return output;
	}
	
	private static String getString(byte[] bytes) {
		StringBuffer encodeStr = new StringBuffer();   
		int temp = 0;   
		for(int i = 0 ; i < bytes.length; i ++){   
		    temp = bytes[i];   
		    // Java bytes are signed: -1 becomes 255 and prints as ff, while 10 gets a padding zero
		    // and prints as 0a.
		    if(temp < 0){   
		        temp += 256;   
		    }   
		    if(temp < 16){   
		        encodeStr.append("0");   
		    }   
		    encodeStr.append(Integer.toHexString(temp));   
		}   
		return encodeStr.toString();   
	}
}
