/*
 * String-to-string encode and decode pair; Base64 implements it over Base64Util.
 */
package org.elmelin.framework.utils.encrypt;

public interface Encrypt {


    public String encode(String value);

    public String decode(String value);
}
