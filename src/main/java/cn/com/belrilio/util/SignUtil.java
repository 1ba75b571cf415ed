/*
 * Returns the HMAC-SHA1 of the message's UTF-8 bytes as 40 lowercase hex characters. This is the
 * value HttpHelper sends and checks in the user-sign header, and a failure gives an empty string.
 */
package cn.com.belrilio.util;

public final class SignUtil {
	public static String sign(String message)
	{
		String signStr = "";
		try {
			byte[] bs = SecurityUtil.sign(message.getBytes("UTF-8"));
			StringBuffer buffer = new StringBuffer();
			for(int i = 0; i < bs.length; i++)
			{
				int c=bs[i];
				if(c<0)c=256+c;
				String hex = Integer.toHexString(c);
				if(hex.length()==1)buffer.append("0");
				buffer.append(hex);
			}
			signStr = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signStr;
	}
}
