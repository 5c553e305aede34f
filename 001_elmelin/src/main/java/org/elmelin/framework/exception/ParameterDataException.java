/*
 * Unchecked exception for the same message, cause and code combinations as
 * AbstractRuntimeException, to which every constructor delegates unchanged.
 */
package org.elmelin.framework.exception;

public class ParameterDataException extends AbstractRuntimeException {
    private static final long serialVersionUID = 1L;

    public ParameterDataException(SetuErrorCode errorCode) {
        super(errorCode);
    }

    public ParameterDataException(String message) {
        super(message);

    }

    public ParameterDataException(String message, int errorCode) {
        super(message, errorCode);
    }

    public ParameterDataException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Argument order here is message, cause, code, while the SetuErrorCode overloads take the
     * constant first.
     */
    public ParameterDataException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);

    }

    public ParameterDataException(SetuErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
