package org.elmelin.framework.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.elmelin.framework.utils.encrypt.Base64Util;

/**
 * 验签
 */
public class SignProvider {

	/**
	 * @param pubKey    Base64 X.509 public key, as KeyGenerater keeps it
	 * @param plainText the signed text
	 * @param signed    Base64 signature from Signaturer.sign
	 * @return whether signed is the signature of plainText with the matching private key
	 */
	public static boolean verify(byte[] pubKey, String plainText, byte[] signed) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Util.decode(pubKey)));
			Signature signature = Signature.getInstance(Signaturer.ALGORITHM);
			signature.initVerify(key);
			signature.update(plainText.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64Util.decode(signed));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
