/*
 * BaseBean subclass adding only a serialVersionUID for serialization.
 */
package org.elmelin.framework.bean;

public class BaseVo extends BaseBean {

	private static final long serialVersionUID = 1L;

}
