/*
 * Links one role id to one module id; each instance is a single pair.
 */
package org.elmelin.framework.authorization.bean.impl;

public class SetuRoleModule {
	private String roleId;

	private String modId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getModId() {
		return modId;
	}

	public void setModId(String modId) {
		this.modId = modId;
	}
}
