/*
 * Serializable message whose public fields are read and written directly. routeInfos starts as an
 * empty HashMap, while routes stays null until setRoutes is called.
 */
package org.elmelin.framework.cache.message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息，存于 SETU_MSGBEAN_CACHE
 */
public class SetuMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 消息id
	 */
	public String key;
	/**
	 * 消息内容
	 */
	public Object object;
	public String channel;
	/**
	 * 尚未处理完成的订阅应用
	 */
	public List<Object> routes;
	/**
	 * 各订阅应用的分发状态
	 */
	public Map<String, SetuMessageRoute> routeInfos = new HashMap<>();

	/**
	 * Keeps the given list itself, not a copy, so later changes by the caller show here.
	 */
	public void setRoutes(List<Object> routes) {
		this.routes = routes;
	}
}
