/*
 * Runs the license generator on a temporary raw file and checks that the written license decrypts
 * and parses. It decrypts with the generator's key, then confirms that the serial was replaced and
 * that the signed info parses as CMS data.
 */
package uy.zalvirio.iscert.hub.license.controllers;

import static org.junit.Assert.assertNotEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

import uy.zalvirio.iscert.hub.license.model.HubLicense;
import uy.zalvirio.iscert.hub.license.services.Utils;

public class LicenseGeneratorTest {

	@Test
	public void writesSignedEncryptedLicense() throws Exception {
		Path raw = Files.writeString(Files.createTempFile("hub", ".raw"), "{\"serial\":\"old\"}");
		System.setProperty("keystore", "src/test/resources/test.p12");
		System.setProperty("keystore.password", "changeit");
		LicenseGenerator.main(new String[] { raw.toString() });

		// The output path is the input path with ".raw" replaced by ".license".
		byte[] data = Base64.decode(Files.readString(Path.of(raw.toString().replace(".raw", ".license"))));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The first 16 bytes are the IV, matching the layout that encryption writes.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LicenseGenerator.KEY, "AES"), new IvParameterSpec(data, 0, 16));
		HubLicense license = Utils.mapper().readValue(cipher.doFinal(data, 16, data.length - 16), HubLicense.class);
		assertNotEquals("old", license.getSerial());
		// The constructor throws on malformed CMS data, which is what fails the test.
		new CMSSignedData(Base64.decode(license.getSignedInfo()));
	}
}
