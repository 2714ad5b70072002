/*
 * Computes lowercase hex MD5 digests of files and compares them with expected values, ignoring
 * letter case. md5sum streams the file through MessageDigest in 1024-byte chunks and returns null
 * on any failure, which checkMD5Sum turns into false.
 */
package com.velverel.support;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {
    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
    'a', 'b', 'c', 'd', 'e', 'f'}; 


    /**
     * Each byte becomes two hex digits, high nibble first. For example, byte 0xA7 gives "a7":
     * masking with 0xf0 and shifting right by 4 yields 10 ('a'), and masking with 0x0f yields 7.
     */
    public static String toHexString(byte b[])
    {
    	StringBuilder sb = new StringBuilder(b.length * 2);
    	for(int i = 0; i < b.length; i++) {
    		sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
    		sb.append(hexDigits[b[i] & 0x0f]);
    	}
    	return sb.toString();
    }
    
	public static String md5sum(String filename) {
		byte[] buffer = new byte[1024];
		int numRead = 0;
		MessageDigest md5;
		try (InputStream fis = new FileInputStream(filename)) {
			md5 = MessageDigest.getInstance("MD5");
			while ((numRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}
			return toHexString(md5.digest());
		} catch (Exception e) {
			System.out.println("error");
		}
		return null;
	}
	
	public static boolean checkPassword(String passwordToHash, String passwordInDb) {
		// Upper-casing both sides makes "ABC" and "abc" compare equal. A null argument throws
		// NullPointerException.
		return passwordToHash.toUpperCase().equals(passwordInDb.toUpperCase());
	}
	public static boolean checkMD5Sum(String filename, String md5sum) {
		String fileMD5Sum = md5sum(filename);
		return fileMD5Sum != null ? checkPassword(fileMD5Sum, md5sum) : false;
	}
}
