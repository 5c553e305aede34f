package org.elmelin.framework.authorization.bean.impl;

/**
 * Links one module id to one resource id.
 */
public class SetuModuleResource {
	private String modId;

	private String resId;

	public String getModId() {
		return modId;
	}

	public void setModId(String modId) {
		this.modId = modId;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}
}
