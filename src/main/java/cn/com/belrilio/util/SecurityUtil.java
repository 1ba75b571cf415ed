/*
 * Holds crypto helpers built around one 16-byte constant, KEY. KEY drives in-place XOR masking,
 * AES-128/ECB and HMAC-SHA1, which HttpHelper and SignUtil use for transport. Separate PKCS#12
 * helpers load a keystore to produce CMS signatures or to re-protect it under a new password.
 */
package cn.com.belrilio.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * 本地安全模块（SecurityUtil-jni）的接口，以Java实现
 * @class SecurityUtil
 */
public class SecurityUtil {

	/**
	 * Sixteen bytes, so it serves as an AES-128 key. The same bytes also key the XOR mask and the
	 * HMAC, so changing it affects all three.
	 */
	private static final byte[] KEY = "belrilio-iotona!".getBytes();

	/**
	 * 原地处理输入bs的数据，处理两次还原
	 * @param bs 数据
	 */
	public static void en(byte[] bs) {
		for (int i = 0; i < bs.length; i++) {
			// The key repeats every 16 bytes, so byte 17 is XORed with KEY[1]. Applying this twice
			// restores the data, and an empty array is left unchanged.
			bs[i] ^= KEY[i % KEY.length];
		}
	}
	
	/**
	 * P7签名
	 * @param p12 证书
	 * @param password 证书密码
	 * @param bs 需要签名的数据
	 * @return P7签名，证书密码错误时为null
	 */
	public static byte[] p7_sign(byte[] p12, String password, byte[] bs) {
		try {
			KeyStore ks = loadP12(p12, password);
			// Only the first alias is used, and its private key is read with the same password as
			// the keystore.
			String alias = ks.aliases().nextElement();
			X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build((PrivateKey) ks.getKey(alias, password.toCharArray())), cert));
			gen.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
			// Passing true embeds the signed data in the CMS structure along with the signer
			// certificate. Any exception, not only a wrong password, returns null.
			return gen.generate(new CMSProcessableByteArray(bs), true).getEncoded();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 修改p12证书的密码
	 * @param bs 证书内容
	 * @param oldPwd 旧密码
	 * @param newPwd 新密码
	 * @return 新的证书，旧密码错误时为null
	 */
	public static byte[] p12_changePwd(byte[] bs, String oldPwd, String newPwd) {
		try {
			KeyStore ks = loadP12(bs, oldPwd);
			KeyStore out = KeyStore.getInstance("PKCS12");
			// The empty target keystore must be initialised by load before entries can be added.
			out.load(null, null);
			for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
				String alias = e.nextElement();
				// Each alias is copied as a key entry with its certificate chain and re-protected
				// under newPwd. Any exception gives null.
				out.setKeyEntry(alias, ks.getKey(alias, oldPwd.toCharArray()), newPwd.toCharArray(), ks.getCertificateChain(alias));
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			out.store(bos, newPwd.toCharArray());
			return bos.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	private static KeyStore loadP12(byte[] bs, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new ByteArrayInputStream(bs), password.toCharArray());
		return ks;
	}
	
	/**
	 * AES解密/加密
	 * @param src 数据
	 * @return 处理后的数据
	 */
	public static byte[] deByAes(byte[] src) {
		return aes(Cipher.DECRYPT_MODE, src);
	}

	public static byte[] enByAes(byte[] src) {
		return aes(Cipher.ENCRYPT_MODE, src);
	}

	private static byte[] aes(int mode, byte[] src) {
		try {
			// PKCS5 padding rounds the output up to the next 16-byte block, so 20 bytes become 32
			// and 16 bytes become 32. Errors such as bad padding on decrypt are rethrown
			// unchecked.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(KEY, "AES"));
			return cipher.doFinal(src);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * 签名
	 * @param bs 需要签名的数据
	 * @return 签名   
	 */
	public static byte[] sign(byte[] bs) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(KEY, "HmacSHA1"));
			// Returns the 20-byte HMAC-SHA1 of the data.
			return mac.doFinal(bs);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

}
