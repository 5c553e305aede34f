/*
 * Unchecked exception set from a SetuErrorCode. With no argument it uses
 * SETU_JSON_SERIALIZE_ERROR, giving code -2.
 */
package org.elmelin.framework.exception;

public class JsonDataErrorException  extends AbstractRuntimeException {
    private static final long serialVersionUID = 1L;

    public JsonDataErrorException(SetuErrorCode errorCode) {
        super(errorCode);
    }

    public JsonDataErrorException() {
        super(CommonSetuErrorCode.SETU_JSON_SERIALIZE_ERROR);
    }
}
