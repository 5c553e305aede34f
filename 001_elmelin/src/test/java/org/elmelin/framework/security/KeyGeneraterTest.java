/*
 * Checks the RSA signing helpers. KeyGenerater.main runs with System.out captured, and its last
 * printed line must be true. A signature made by Signaturer over one text must then fail
 * SignProvider.verify against a different text.
 */
package org.elmelin.framework.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.elmelin.framework.utils.encrypt.Base64Util;
import org.junit.Test;

public class KeyGeneraterTest {

	@Test
	public void mainSignsAndVerifies() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// System.out is restored in finally, so a main that throws doesn't leave later output
		// going into the buffer.
		System.setOut(new PrintStream(bytes));
		try {
			KeyGenerater.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// \R splits on any line break, so the check works with either line ending.
		String[] lines = bytes.toString().trim().split("\\R");
		assertEquals("true", lines[lines.length - 1]);
	}

	@Test
	public void otherTextFailsVerify() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.genKeyPair();
		// Both keys are passed Base64-encoded, the form sign and verify are given here.
		byte[] priKey = Base64Util.encodeToByte(keys.getPrivate().getEncoded());
		byte[] pubKey = Base64Util.encodeToByte(keys.getPublic().getEncoded());
		assertFalse(SignProvider.verify(pubKey, "text2", Signaturer.sign(priKey, "text1")));
	}
}
