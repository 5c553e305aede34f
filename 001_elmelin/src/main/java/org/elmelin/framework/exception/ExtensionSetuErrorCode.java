/*
 * Returns range -8 and holds the constant -801, whose message says an extension type must not be
 * empty.
 */
package org.elmelin.framework.exception;

public final class ExtensionSetuErrorCode extends SetuErrorCode{

    @Override
    public int registerErrorCode() {
        return -8;
    }

    public static final SetuErrorCode EXTENSION_TYPE_IS_NULL = new CommonSetuErrorCode(-801, "Extension type 不能为空");



}
