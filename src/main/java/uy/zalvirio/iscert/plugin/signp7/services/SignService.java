/*
 * Declares signing as four steps: load a key store, pick a certificate from it, get that
 * certificate's private key, then sign a string with all three.
 */
package uy.zalvirio.iscert.plugin.signp7.services;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

public interface SignService {

	KeyStore getKeyStore();

	Certificate getCertificate(KeyStore store);

	PrivateKey getPrivateKey(KeyStore store, Certificate certificate);

	byte[] sign(KeyStore store, Certificate certificate, PrivateKey sk, String toSign);
}
