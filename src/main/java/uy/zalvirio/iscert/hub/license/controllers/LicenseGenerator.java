/*
 * Command-line tool that turns a raw JSON license into an encrypted license file. It reads the
 * file into a HubLicense, assigns a fresh serial, signs that JSON with the sign service's
 * keystore, stores the Base64 signature in the license, then re-serializes and encrypts it with
 * KEY. The serial is set before signing so the signature covers it.
 */
package uy.zalvirio.iscert.hub.license.controllers;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lombok.SneakyThrows;

import org.bouncycastle.util.encoders.Base64;

import uy.zalvirio.iscert.hub.license.model.HubLicense;
import uy.zalvirio.iscert.hub.license.services.CryptoUtilsCustom;
import uy.zalvirio.iscert.hub.license.services.Utils;
import uy.zalvirio.iscert.plugin.signp7.services.SignService;
import uy.zalvirio.iscert.plugin.signp7.services.impl.sign.FileSystemSignServiceImpl;

public class LicenseGenerator {

	// Placeholder for the 16-byte symmetric license key
	public static final byte[] KEY = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	@SneakyThrows
	public static void main(String[] args) throws JsonParseException, JsonMappingException, IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {

		// With no path argument it prints usage and returns without writing anything.
		if (args.length < 1) {
			System.out.println("USAGE: license path-to-raw");
			return;

		}
		String path = args[0];
		File licenseFile = new File(path);

		ObjectMapper mapper = Utils.mapper();
		HubLicense raw = mapper.readValue(licenseFile, HubLicense.class);
		raw.setSerial(Utils.generateSerial());
		// This exact text is what gets signed; signedInfo still holds whatever the raw file
		// supplied.
		String toSign = mapper.writeValueAsString(raw);
		
		SignService signService = new FileSystemSignServiceImpl();
		
		// Each lookup feeds the next: store gives certificate, and both give the private key.
		KeyStore store = signService.getKeyStore();
		Certificate certificate = signService.getCertificate(store);
		PrivateKey sk = signService.getPrivateKey(store, certificate);
		byte[] signed = signService.sign(store, certificate, sk, toSign);
		
		raw.setSignedInfo(new String(Base64.encode(signed)));

		String toEnc = mapper.writeValueAsString(raw);

		// Every ".raw" in the path is replaced, so "a.raw" becomes "a.license"; a path without
		// ".raw" names the input file itself.
		try (FileWriter out = new FileWriter(path.replace(".raw", ".license"))) {

			// The writer has already created the file, so a failure here leaves it empty.
			String license = CryptoUtilsCustom.getInstance().SymmetricEncription(toEnc, KEY);
			
			out.write(license);
			
		}
	}
}
