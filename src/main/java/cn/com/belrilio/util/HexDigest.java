/*
 * Hashes the input with the named MessageDigest algorithm and returns lowercase hex, two
 * characters per byte. For example, byte -1 becomes 255 and then "ff", and byte 10 becomes "0a".
 * An unknown algorithm prints the stack trace and returns an empty string.
 */
package cn.com.belrilio.util;

import java.security.MessageDigest;

/**
 * hex编码摘要
 *
 */
public final class HexDigest {
	public final static String digest(byte[] input,String algorithm){
		StringBuffer buffer = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(input);
			byte[] bs = md.digest();
			for(int i = 0; i < bs.length; i++)
			{
				int c=bs[i];
				if(c<0)c=256+c;
				String hex = Integer.toHexString(c);
				if(hex.length()==1)buffer.append("0");
				buffer.append(hex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
}
