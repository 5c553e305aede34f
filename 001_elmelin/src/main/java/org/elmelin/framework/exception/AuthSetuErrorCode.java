/*
 * Error-code constants in range -4, with codes -401 to -403 for changed permissions, a disabled
 * account and a forbidden operation.
 */
package org.elmelin.framework.exception;

public final class AuthSetuErrorCode extends SetuErrorCode {

    @Override
    public int registerErrorCode() {
        return -4;
    }

    protected AuthSetuErrorCode(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    /**
     * Building each constant records range -4 for this class in SetuErrorCode's shared static map.
     */
    public static final SetuErrorCode ROLE_OR_OPER_UPDATE_RELOGIN_COMMOND = new AuthSetuErrorCode(-401, "你的用户权限已被管理员修改，3秒后跳转至登录页面！");
    public static final SetuErrorCode USER_STATUS_UPDATE_RELOGIN_COMMOND = new AuthSetuErrorCode(-402, "你的账号已经被停用，请联系管理员 ！ ");
    public static final SetuErrorCode OUT_OF_ROLE_OR_OPER = new AuthSetuErrorCode(-403, "你没有该操作的权限");
}
