/*
 * Base for error-code constant classes. Each subclass names one range number through
 * registerErrorCode(). Building any instance records that number against the subclass in a static
 * map and rejects a different class claiming the same number. The protected constructor then fills
 * the public errorCode and errorMsg fields that exceptions read.
 */
package org.elmelin.framework.exception;

import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SetuErrorCode implements SetuErrorCodeDefinition {
    private static final Logger logger = LoggerFactory.getLogger(SetuErrorCode.class);

    public static final String ERRORCODE = "ERRORCODE";

    public int errorCode;

    public String errorMsg;

    public SetuErrorCode() {
        int code = registerErrorCode();
        // putIfAbsent atomically returns the class already holding the range. The same class may
        // register repeatedly; for example, every OrmSetuErrorCode constant maps -5 to
        // OrmSetuErrorCode.
        Class<?> clazz = SETU_ALL_ERROR_CODES.putIfAbsent(code, getClass());
        if (clazz != null && clazz != getClass()) {
            throw new IllegalArgumentException(getClass() + " 重复定义错误编码：" + code);
        }
    }

    protected SetuErrorCode(int errorCode, String errorMsg) {
        this();
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        if (SETU_ERROR_CODES.containsKey(errorCode)) {
            throw new IllegalArgumentException("重复定义错误编码：" + errorCode);
        }
        SETU_ERROR_CODES.put(errorCode, errorMsg);

        logger.debug("{}\t\t定义错误类型{}\t\t错误信息{}", getClass(), errorCode, errorMsg);
    }

    /**
     * 已注册的错误编码范围及其定义类
     */
    private static final ConcurrentHashMap<Integer, Class<?>>  SETU_ALL_ERROR_CODES = new ConcurrentHashMap<Integer, Class<?>>();

    /**
     * 本实例定义的错误编码及错误信息
     */
    private final  ConcurrentHashMap<Integer, String>  SETU_ERROR_CODES = new ConcurrentHashMap<Integer, String>();

}
