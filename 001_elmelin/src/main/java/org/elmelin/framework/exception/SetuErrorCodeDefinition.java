/*
 * Contract for reporting the range number that SetuErrorCode registers per class.
 */
package org.elmelin.framework.exception;

public interface SetuErrorCodeDefinition {

    /**
     * 返回错误编码所属的范围，用于区分不同的错误编码类
     */
    int registerErrorCode();

}
