package org.elmelin.framework.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.elmelin.framework.utils.encrypt.Base64Util;

/**
 * 签名
 */
public class Signaturer {

	public static final String ALGORITHM = "SHA256withRSA";

	/**
	 * Signs the UTF-8 bytes of plainText.
	 * 
	 * @param priKey    Base64 PKCS#8 private key, as KeyGenerater keeps it
	 * @param plainText text to sign
	 * @return Base64 signature
	 */
	public static byte[] sign(byte[] priKey, String plainText) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(priKey)));
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(key);
			signature.update(plainText.getBytes(StandardCharsets.UTF_8));
			return Base64Util.encodeToByte(signature.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
