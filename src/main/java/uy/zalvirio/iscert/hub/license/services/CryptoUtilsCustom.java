/*
 * Encrypts text with AES in CBC mode under a caller-supplied key and returns the IV and the
 * ciphertext together as one Base64 string. One shared instance is exposed through getInstance.
 */
package uy.zalvirio.iscert.hub.license.services;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Base64;

public class CryptoUtilsCustom {

	private static final CryptoUtilsCustom INSTANCE = new CryptoUtilsCustom();

	public static CryptoUtilsCustom getInstance() {
		return INSTANCE;
	}

	// Encrypting with no IV given, the cipher makes a fresh random one.
	public String SymmetricEncription(String text, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		// The 16-byte IV goes before the ciphertext so a reader can split it off. For example, a
		// 5-byte text pads to 16 bytes, giving 32 bytes before Base64.
		return Base64.toBase64String(Arrays.concatenate(cipher.getIV(), cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))));
	}
}
