/*
 * Checks SecurityUtil on data the test makes itself. p12() builds a fresh PKCS#12 holding a
 * self-signed 2048-bit RSA certificate under a given password, which p7_sign and p12_changePwd
 * then use. Signatures are verified with Bouncy Castle against the certificate they carry, and a
 * wrong password must give null from both methods. en is checked to undo itself, and enByAes to be
 * undone by deByAes.
 */
package cn.com.belrilio.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class SecurityUtilTest {

	private static byte[] p12(String password) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		X500Principal name = new X500Principal("CN=zhangsan");
		// Issuer and subject are the same name; the certificate is valid from now for one day
		// (86400000 ms) and signed with its own private key.
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
				BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// load(null, null) creates an empty store, which is needed before any entry can be set.
		ks.load(null, null);
		ks.setKeyEntry("user", pair.getPrivate(), password.toCharArray(), new X509Certificate[] { cert });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ks.store(out, password.toCharArray());
		return out.toByteArray();
	}

	@Test
	public void p7SignMakesAVerifiableSignatureAndRefusesAWrongPassword() throws Exception {
		byte[] p12 = p12("secret");
		// The result is parsed as CMS signed data that holds the signed content inside it.
		byte[] signed = SecurityUtil.p7_sign(p12, "secret", "2026-12-16 10:00:00".getBytes());
		CMSSignedData data = new CMSSignedData(signed);
		SignerInformation signer = data.getSignerInfos().getSigners().iterator().next();
		// Finds the signer's certificate among those embedded in the signature, by signer id.
		X509CertificateHolder cert = (X509CertificateHolder) data.getCertificates().getMatches(signer.getSID()).iterator().next();
		assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
		assertEquals("2026-12-16 10:00:00", new String((byte[]) data.getSignedContent().getContent()));
		assertNull(SecurityUtil.p7_sign(p12, "wrong", "x".getBytes()));
	}

	@Test
	public void changePwdReprotectsTheCertificate() throws Exception {
		byte[] p12 = p12("old");
		assertNull(SecurityUtil.p12_changePwd(p12, "wrong", "new"));
		byte[] changed = SecurityUtil.p12_changePwd(p12, "old", "new");
		assertNotNull(SecurityUtil.p7_sign(changed, "new", "x".getBytes()));
		// The old password no longer opens the changed store.
		assertNull(SecurityUtil.p7_sign(changed, "old", "x".getBytes()));
	}

	@Test
	public void enAndAesAreUndone() throws Exception {
		byte[] plain = "action=userLogin&userAccount=张三".getBytes("UTF-8");
		// en works in place, so a copy keeps the plain bytes for comparison.
		byte[] data = plain.clone();
		SecurityUtil.en(data);
		assertFalse(Arrays.equals(plain, data));
		// A second en restores the input, so en is its own inverse.
		SecurityUtil.en(data);
		assertArrayEquals(plain, data);
		byte[] encrypted = SecurityUtil.enByAes(plain);
		assertFalse(Arrays.equals(plain, encrypted));
		assertArrayEquals(plain, SecurityUtil.deByAes(encrypted));
	}
}
