/*
 * Bean for a module record: id, name, description, parent module id and a log switch, each field
 * labelled by SetuDescription and exposed through a getter and a setter.
 */
package org.elmelin.framework.authorization.bean.impl;

import org.elmelin.framework.annotation.description.SetuDescription;
import org.elmelin.framework.authorization.bean.SetuAuthModule;

public class SetuModule implements SetuAuthModule {

	@SetuDescription(describe = "模组id")
	private String modId;

	@SetuDescription(describe = "模组名称")
	private String modName;

	@SetuDescription(describe = "模组描述")
	private String modDesc;

	/**
	 * Holds only the parent's id; no reference to a parent SetuModule is kept.
	 */
	@SetuDescription(describe = "父模组ID")
	private String modPid;

	/**
	 * Defaults to true, so a module whose switch is never set reports logging on.
	 */
	@SetuDescription(describe = "日志开关")
	private boolean logSwitch = true;

	public String getModId() {
		return modId;
	}
	public void setModId(String modId) {
		this.modId = modId;
	}

	public String getModName() {
		return modName;
	}
	public void setModName(String modName) {
		this.modName = modName;
	}

	public String getModDesc() {
		return modDesc;
	}
	public void setModDesc(String modDesc) {
		this.modDesc = modDesc;
	}

	public String getModPid() {
		return modPid;
	}
	public void setModPid(String modPid) {
		this.modPid = modPid;
	}

	public boolean getLogSwitch() {
		return logSwitch;
	}
	public void setLogSwitch(boolean logSwitch) {
		this.logSwitch = logSwitch;
	}

}
