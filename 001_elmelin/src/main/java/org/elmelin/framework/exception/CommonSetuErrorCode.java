/*
 * General error-code constants in range 0: -1 for a method not yet implemented, -2 for a JSON
 * serialization error and -3 for a JSON conversion error.
 */
package org.elmelin.framework.exception;

public final class CommonSetuErrorCode  extends SetuErrorCode{

    @Override
    public int registerErrorCode() {
        return 0;
    }

    protected CommonSetuErrorCode(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    public static final SetuErrorCode SETU_METHOD_IS_NOT_USED = new CommonSetuErrorCode(-1, "该方法还未实现");

    public static final SetuErrorCode SETU_JSON_SERIALIZE_ERROR = new CommonSetuErrorCode(-2, "JSON序列化错误");

    public static final SetuErrorCode SETU_JSON_TRANSFER_ERROR = new CommonSetuErrorCode(-3, "JSON转换出错");

}
