/*
 * Signs strings as CMS data using a key store file whose path and password come from system
 * properties. Callers load the store, take a certificate from it, look up the key under that
 * certificate's alias, and pass all three to sign. @SneakyThrows rethrows checked exceptions
 * without declaring them.
 */
package uy.zalvirio.iscert.plugin.signp7.services.impl.sign;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import lombok.SneakyThrows;

import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;

import uy.zalvirio.iscert.plugin.signp7.services.SignService;

public class FileSystemSignServiceImpl implements SignService {

	/**
	 * Read once at construction, so "keystore.password" must be set before the object is created.
	 * If it is missing, toCharArray throws NullPointerException.
	 */
	private final char[] password = System.getProperty("keystore.password").toCharArray();

	@Override
	@SneakyThrows
	public KeyStore getKeyStore() {
		// The store type is detected from the file contents.
		return KeyStore.getInstance(new File(System.getProperty("keystore")), password);
	}

	@Override
	@SneakyThrows
	public Certificate getCertificate(KeyStore store) {
		// Only the first alias is used. An empty store makes nextElement throw.
		return store.getCertificate(store.aliases().nextElement());
	}

	@Override
	@SneakyThrows
	public PrivateKey getPrivateKey(KeyStore store, Certificate certificate) {
		// The key is unlocked with the same password as the store.
		return (PrivateKey) store.getKey(store.getCertificateAlias(certificate), password);
	}

	// Detached PKCS#7 signature, DER encoded.
	@Override
	@SneakyThrows
	public byte[] sign(KeyStore store, Certificate certificate, PrivateKey sk, String toSign) {
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		// No certificates are added to the generator, so the output carries only the signer info.
		generator.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", sk, (X509Certificate) certificate));
		return generator.generate(new CMSProcessableByteArray(toSign.getBytes(StandardCharsets.UTF_8))).getEncoded();
	}
}
