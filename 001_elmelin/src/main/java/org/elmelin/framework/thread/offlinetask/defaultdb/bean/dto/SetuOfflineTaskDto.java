/*
 * Transfer object for an offline task record that keeps no fields of its own. Every getter and
 * setter reads or writes the po entity inherited from BaseDto, so changes go straight to that
 * entity. It exposes the task key, the id, the task stream as bytes, and the XtLrsj, XtZhxgsj,
 * XtStatus and XtMsg fields.
 */
package org.elmelin.framework.thread.offlinetask.defaultdb.bean.dto;

import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.thread.offlinetask.defaultdb.bean.entity.SetuOfflineTaskEntity;

public class SetuOfflineTaskDto extends BaseDto<SetuOfflineTaskEntity> {

	/**
	 * A fixed version id keeps serialized instances readable as long as the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String getTaskkey() {
		return this.po.getTaskkey();
	}	
	public void setTaskkey(String taskkey) {
		this.po.setTaskkey(taskkey);
	}		
	public String getId() {
		return this.po.getId();
	}	
	public void setId(String id) {
		this.po.setId(id);
	}		
	public byte[] getTaskstream() {
		return this.po.getTaskstream();
	}	
	public void setTaskstream(byte[] taskstream) {
		this.po.setTaskstream(taskstream);
	}		
	public String getXtLrsj() {
		return this.po.getXtLrsj();
	}	
	public void setXtLrsj(String xtLrsj) {
		this.po.setXtLrsj(xtLrsj);
	}		
	public String getXtZhxgsj() {
		return this.po.getXtZhxgsj();
	}	
	public void setXtZhxgsj(String xtZhxgsj) {
		this.po.setXtZhxgsj(xtZhxgsj);
	}		
	public String getXtStatus() {
		return this.po.getXtStatus();
	}	
	public void setXtStatus(String xtStatus) {
		this.po.setXtStatus(xtStatus);
	}		
	public String getXtMsg() {
		return this.po.getXtMsg();
	}	
	public void setXtMsg(String xtMsg) {
		this.po.setXtMsg(xtMsg);
	}			

}
