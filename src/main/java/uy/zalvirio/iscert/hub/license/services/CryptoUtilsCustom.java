package uy.zalvirio.iscert.hub.license.services;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Base64;

public class CryptoUtilsCustom {

	private static final CryptoUtilsCustom INSTANCE = new CryptoUtilsCustom();

	public static CryptoUtilsCustom getInstance() {
		return INSTANCE;
	}

	@SneakyThrows
	public String SymmetricEncription(String text, byte[] key) {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return Base64.toBase64String(Arrays.concatenate(iv, cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))));
	}
}
