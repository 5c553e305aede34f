/*
 * Bean for one protected resource: id, name, URL template, expression text with its parsed
 * SetuExpression list, owning module, log and cache switches, cache key parameter and type.
 * AuthorizationRestUrl(SetuResource) reads resUrl as its template and keeps this object as
 * setuResource. clone is Object.clone, a shallow copy, so a clone shares the same expressions list
 * and its SetuExpression objects with the original.
 */
package org.elmelin.framework.authorization.bean.impl;

import java.util.List;

import org.elmelin.framework.annotation.description.SetuDescription;
import org.elmelin.framework.authorization.bean.SetuAuthResource;
import org.springframework.data.annotation.Persistent;

public class SetuResource implements SetuAuthResource, Cloneable {

	@SetuDescription(describe = "资源id")
	private String resId;

	@SetuDescription(describe = "资源名称")
	private String resName;

	/**
	 * Template read by AuthorizationRestUrl, whose {name} placeholders become regex capture
	 * groups.
	 */
	@SetuDescription(describe = "资源地址")
	private String resUrl;

	@SetuDescription(describe = "资源表达式")
	private String resEl;

	@SetuDescription(describe = "json转换")
	public String resTrasfer;

	@SetuDescription(describe = "资源表达式")
	@Persistent
	public List<SetuExpression> expressions;

	@SetuDescription(describe = "资源描述")
	private String resDesc;

	@SetuDescription(describe = "模组名称")
	private String modName;

	@SetuDescription(describe = "模组Id")
	private String modId;

	/**
	 * Logging defaults to on.
	 */
	@SetuDescription(describe = "日志开关")
	private boolean logSwitch = true;

	/**
	 * Caching defaults to off until set.
	 */
	@SetuDescription(describe = "缓存开关")
	private boolean cacheSwitch = false;

	@SetuDescription(describe = "缓存作为key的param参数")
	private String cacheKeyParam;

	@SetuDescription(describe = "资源类型")
	private String resType;

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public String getResDesc() {
		return resDesc;
	}

	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}

	public boolean getLogSwitch() {
		return logSwitch;
	}

	public void setLogSwitch(boolean logSwitch) {
		this.logSwitch = logSwitch;
	}

	public String getModName() {
		return modName;
	}

	public void setModName(String modName) {
		this.modName = modName;
	}

	public String getModId() {
		return modId;
	}

	public void setModId(String modId) {
		this.modId = modId;
	}

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getResEl() {
		return resEl;
	}

	public void setResEl(String resEl) {
		this.resEl = resEl;
	}

	public String getResTrasfer() {
		return resTrasfer;
	}

	public void setResTrasfer(String resTrasfer) {
		this.resTrasfer = resTrasfer;
	}

	/**
	 * Narrows the return type to SetuResource; the cast is exact because super.clone keeps the
	 * runtime class.
	 */
	@Override
	public SetuResource clone() throws CloneNotSupportedException {
		return (SetuResource) super.clone();
	}
}
