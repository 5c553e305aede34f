/*
 * Role record with an id, a name and a description, each a String behind a getter and setter,
 * exposed through the SetuAuthRole type; each field carries a SetuDescription label.
 */
package org.elmelin.framework.authorization.bean.impl;

import org.elmelin.framework.annotation.description.SetuDescription;
import org.elmelin.framework.authorization.bean.SetuAuthRole;

/**
 * Role record; its modules are linked through SetuRoleModule.
 */
public class SetuRole implements SetuAuthRole {

	@SetuDescription(describe = "角色id")
	private String roleId;

	@SetuDescription(describe = "角色名称")
	private String roleName;

	@SetuDescription(describe = "角色描述")
	private String roleDesc;

	/**
	 * Accessors store and return the values as given, with no null or empty check.
	 */
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleDesc() {
		return roleDesc;
	}
	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}

}
