/*
 * Gives subclasses the current time as yyyy-MM-dd HH:mm:ss text and access to the parameter maps
 * kept by SetuThreadLocalHandler.
 */
package org.elmelin.framework.core.component;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.elmelin.framework.thread.SetuThreadLocalHandler;

/**
 * 基础组件
 */
public class SetuBaseComponent {

	/**
	 * 获得当前时间
	 *
	 * @return String
	 */
	protected String getTimeNow() {
		// A new SimpleDateFormat is made on each call because that class is not thread-safe to
		// share.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date());
	}

	/**
	 * 在当前时间加上毫秒数
	 *
	 * @return String
	 */
	protected String getTimeNow(long timeMillis) {
		// A negative value gives a past time; for example, 60000 gives the time one minute from
		// now.
		Date afterDate = new Date(System.currentTimeMillis() + timeMillis);
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(afterDate);
	}

	protected Map<String, String> getParams() {
		return SetuThreadLocalHandler.getParams();
	}

	protected void setString(String key, String value) {
		SetuThreadLocalHandler.setParam(key, value);
	}

	protected String getString(String key) {
		return SetuThreadLocalHandler.getParam(key);
	}

	protected Map<String, String[]> requestParamMap() {
		return SetuThreadLocalHandler.REQUEST_PARAM_MAP.get();
	}

	protected String[] getParameter(String key) {
		// Returns every value sent for the key, or null if the key is absent; throws
		// NullPointerException if no map is set.
		return SetuThreadLocalHandler.REQUEST_PARAM_MAP.get().get(key);
	}
}
