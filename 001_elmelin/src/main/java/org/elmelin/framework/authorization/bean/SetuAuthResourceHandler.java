/*
 * Handler contract that processes a request's parameter map and transforms returned bytes; either
 * step may raise BusinessWarnException.
 */
package org.elmelin.framework.authorization.bean;

import java.util.Map;

import org.elmelin.framework.exception.BusinessWarnException;

public interface SetuAuthResourceHandler {

	void dealParam(Map<String, String[]> parameterMap)
			throws BusinessWarnException;

	byte[] dealReturnParam(byte[] returnParamStr) throws BusinessWarnException;

}
