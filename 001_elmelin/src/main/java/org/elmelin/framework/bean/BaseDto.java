/*
 * Generic BaseBean subclass carrying one protected po of BaseBean subtype T.
 */
package org.elmelin.framework.bean;

public class BaseDto<T extends BaseBean> extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	protected T po;

}
