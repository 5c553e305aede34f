/*
 * Ties per-thread state to the servlet request lifecycle: the container calls initAll as each
 * request starts and clearAll once it ends.
 */
package org.elmelin.framework.http.listener;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;

/**
 * 请求监听器：请求开始时初始化线程变量，请求结束时清空
 * */

public class SetuHttpServletRequestListener implements  ServletRequestListener {

	
	public void requestDestroyed(ServletRequestEvent arg0) {
	  // Clearing at the end keeps one request's values from staying on a pooled thread that later
	  // serves another request.
	  AbstractSetuThreadLocalHandler.clearAll();
	}

	public void requestInitialized(ServletRequestEvent arg0) {
	 
	   AbstractSetuThreadLocalHandler.initAll();
	}

}
