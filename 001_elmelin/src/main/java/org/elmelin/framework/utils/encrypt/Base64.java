/*
 * Adapts Base64Util to Encrypt; byte-to-string conversions here use the platform default charset.
 */
package org.elmelin.framework.utils.encrypt;

public class Base64 implements Encrypt {


    public String decode(String value) {
        byte[] decodeValue = Base64Util.decode(value.getBytes());
        return new String(decodeValue);
    }

    public String encode(String value) {
        return new String(Base64Util.encode(value));
    }
}
