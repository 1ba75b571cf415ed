/*
 * Certificate part of the stand-in for the platform server behind R.string.server_url: a CA key
 * made at start issues the users' PKCS#12 certificates and checks the PKCS#7 signed logins made
 * with them. A test stand-in, not the real server.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

final class CertAuthority {
	private static final X500Name ISSUER = new X500Name("CN=IoT Platform Stub CA");
	private final KeyPairGenerator generator;
	private final KeyPair caKeys;
	private long serial = System.currentTimeMillis();

	CertAuthority() throws Exception {
		generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		caKeys = generator.generateKeyPair();
	}

	/**
	 * 签发证书（CN为账号），以password保护的PKCS#12
	 */
	byte[] issue(String account, String password) {
		try {
			KeyPair keys = generator.generateKeyPair();
			Date now = new Date();
			X509CertificateHolder holder = new JcaX509v3CertificateBuilder(ISSUER, BigInteger.valueOf(++serial),
					new Date(now.getTime() - 3600000L), new Date(now.getTime() + 365L * 24 * 3600000L),
					new X500Name("CN=" + account), keys.getPublic())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate()));
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			ks.setKeyEntry(account, keys.getPrivate(), password.toCharArray(),
					new Certificate[] { new JcaX509CertificateConverter().getCertificate(holder) });
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ks.store(bos, password.toCharArray());
			return bos.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 验证P7签名：签名者证书由本CA签发，签名正确，签名内容等于content
	 * @return 证书CN（账号），验证失败时为null
	 */
	String verify(String content, String signValue) {
		try {
			CMSSignedData cms = new CMSSignedData(Base64.getMimeDecoder().decode(signValue));
			if (!Arrays.equals((byte[]) cms.getSignedContent().getContent(), content.getBytes(StandardCharsets.UTF_8))) {
				return null;
			}
			SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
			X509CertificateHolder cert = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID()).iterator().next();
			if (!cert.isSignatureValid(new JcaContentVerifierProviderBuilder().build(caKeys.getPublic()))
					|| !cert.isValidOn(new Date()) || !signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))) {
				return null;
			}
			return IETFUtils.valueToString(cert.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue());
		} catch (Exception e) {
			return null;
		}
	}
}
