/*
 * Shifts every char of a string up by the string's length and back down, so decode(encode(s))
 * returns s.
 */
package org.elmelin.framework.utils.encrypt;

import org.elmelin.framework.utils.UuidHelper;

public final class ShiftEncryptUtil {

    /**
     * 字符加密
     *
     * @return 加密后字符串
     */
    public static final String encode(String value) {
        char[] oldChar = value.toCharArray();
        char[] newChar = new char[value.length()];
        for (int i = 0; i < oldChar.length; i++) {
            // For "abc" the shift is 3, giving "def"; the (char) cast wraps past 0xFFFF, and
            // decode's cast wraps back.
            newChar[i] = (char) (oldChar[i] + value.length());
        }
        return new String(newChar);
    }


    public static final String decode(String value) {
        char[] oldChar = value.toCharArray();
        char[] newChar = new char[value.length()];
        for (int i = 0; i < oldChar.length; i++) {
            // Encoding keeps the length unchanged, so subtracting the encoded string's length
            // removes the same shift.
            newChar[i] = (char) (oldChar[i] - value.length());
        }
        return new String(newChar);
    }

    /**
     * Prints a fresh UUID string, its encoded form and the decoded result, so the round trip can
     * be checked by eye.
     */
    public static void main(String[] args) {
        String str = UuidHelper.getUUID();
        String ec = encode(str);
        System.out.println(str);
        System.out.println(ec);
        System.out.println(decode(ec));
    }
}
