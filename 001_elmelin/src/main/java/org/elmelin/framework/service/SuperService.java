/*
 * Joins the read, write and SQL-execute service contracts into one interface without adding
 * methods.
 */
package org.elmelin.framework.service;

public interface SuperService<T> extends BaseReadService<T>,BaseWriteService<T>,BaseExecuteService<T> {
	
}
