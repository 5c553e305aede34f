/*
 * Generates a 2048-bit RSA key pair and keeps both keys as Base64 bytes. main prints them, then
 * signs a fixed text with the private key and prints the check of that signature against the
 * public key.
 */
package org.elmelin.framework.security;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import org.elmelin.framework.utils.encrypt.Base64Util;

/**
 * 密钥对生成
 */
public class KeyGenerater {
	
	private static final String sign = "ACME_APP";
	
    private byte[] priKey;
    
    private byte[] pubKey;
    
    /**
     * On any exception the message and stack trace are printed and the key fields keep their prior
     * values, null on a fresh instance.
     */
    public void generater(String number){
    	try {			
			KeyPairGenerator keygen = KeyPairGenerator.getInstance("RSA");
			
			SecureRandom secrand= new SecureRandom();
			keygen.initialize(2048, secrand);  //以2048位密钥长度及该随机源初始化密钥对生成器
			
			KeyPair keys = keygen.genKeyPair();
			PublicKey publicKey = keys.getPublic();
			PrivateKey privateKey = keys.getPrivate();
			// getEncoded gives the standard encodings, X.509 for the public key and PKCS#8 for the
			// private key, before Base64.
			pubKey = publicKey.getEncoded();
			priKey = privateKey.getEncoded();
			
			pubKey = Base64Util.encodeToByte(pubKey);
			priKey = Base64Util.encodeToByte(priKey);
		} catch (Exception e) {
			System.out.println("生成密钥对失败");
			e.printStackTrace();
		}
    }
	
	public static void main(String[] args) {
		KeyGenerater keyGenerater = new KeyGenerater();
		keyGenerater.generater("001");
        System.out.println("priKey");
        System.out.println(new String(keyGenerater.priKey));
        System.out.println("pubKey");
        System.out.println(new String(keyGenerater.pubKey));
        System.out.println("签名");
        System.out.println(new String(Signaturer.sign(keyGenerater.priKey, "ACME_APP_093920160712")));
        System.out.println(SignProvider.verify(keyGenerater.pubKey, "ACME_APP_093920160712", Signaturer.sign(keyGenerater.priKey, "ACME_APP_093920160712")));
	}

}
