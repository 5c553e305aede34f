/*
 * Defines the session error codes, each pairing a negative number with a user-facing message: -201
 * idle timeout, -202 both for idle timeout with a login redirect after three seconds and for the
 * account being logged in elsewhere, -203 permission change, -204 status change, -205 unauthorized
 * access, -206 missing userId.
 */
package org.elmelin.framework.session.exception;

import org.elmelin.framework.exception.SetuErrorCode;

public final class SessionSetuErrorCode extends SetuErrorCode {
	
	protected SessionSetuErrorCode(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
	
    public static final SetuErrorCode LOGIN_INVALID_SESSION = new SessionSetuErrorCode(-201,"闲置时间过长，系统已中断连接，请重新登录！");
    public static final SetuErrorCode LOGIN_INVALID_RELOGIN_COMMOND = new SessionSetuErrorCode(-202,"闲置时间过长，系统已中断连接，3秒后跳转至登录页面！");
    public static final SetuErrorCode LOGIN_NOT_ONlY_ONE_RELOGIN_COMMOND = new SessionSetuErrorCode(-202,"你的账户已在其他地方登录，请注意保护账户安全，3秒后跳转至登录页面！");
    public static final SetuErrorCode ROLE_OR_OPER_UPDATE_RELOGIN_COMMOND = new SessionSetuErrorCode(-203,"你的用户权限已被管理员变更，如有疑问请联系管理员，3秒后跳转至登录页面！");
    public static final SetuErrorCode USER_STATUS_UPDATE_RELOGIN_COMMOND = new SessionSetuErrorCode(-204,"你的用户状态已被管理员变更，如有疑问请联系管理员，3秒后跳转至登录页面！");
    public static final SetuErrorCode LOGIN_NO_VERIFY_SESSION = new SessionSetuErrorCode(-205,"没有授权的访问！");
    public static final SetuErrorCode LOGIN_NO_USERID_SESSION = new SessionSetuErrorCode(-206,"请指定有效的userId！");

    @Override
	public int registerErrorCode()
    {
        // Every code defined here lies in the -2xx range alongside this group value of -2.
        return -2;
    }

}
