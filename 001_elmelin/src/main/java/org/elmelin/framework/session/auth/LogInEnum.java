/*
 * Two constants whose value string equals the constant's own name.
 */
package org.elmelin.framework.session.auth;

public enum  LogInEnum {
	
	ROLE_OR_OPER_UPDATE("ROLE_OR_OPER_UPDATE"),
	USER_STATUS_UPDATE("USER_STATUS_UPDATE");
	
	public String value;
	
	LogInEnum(String value) {
		this.value = value;
	}
	
}
