package cn.com.belrilio.util;

/**
 * 本地安全模块（SecurityUtil-jni）的接口
 * @class SecurityUtil
 */
public class SecurityUtil {

	/**
	 * 原地处理输入bs的数据
	 * @param bs 数据
	 */
	public native static void en(byte[] bs);
	
	/**
	 * P7签名
	 * @param bs 需要签名的数据
	 * @param p12File 证书
	 * @param password 证书密码
	 * @return P7签名
	 */
	public native static byte[] p7_sign(byte[] bs,String p12File,byte[] password);
	
	/**
	 * 修改p12证书的密码
	 * @param bs 证书内容
	 * @param oldPwd 旧密码
	 * @param newPwd 新密码
	 * @return 新的证书
	 */
	public native static byte[] p12_changePwd(byte[] bs,String oldPwd,String newPwd);
	
	/**
	 * AES解密/加密
	 * @param src 数据
	 * @return 处理后的数据
	 */
	public native static byte[] deByAes(byte[] src);
	public native static byte[] enByAes(byte[] src);
	
	/**
	 * 签名
	 * @param bs 需要签名的数据
	 * @return 签名   
	 */
	public native static byte[] sign(byte[] bs);
	
	static
	{
		System.loadLibrary("SecurityUtil-jni");
	}

}
