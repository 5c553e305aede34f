/*
 * Runs once at web application startup and keeps the servlet context and context path in static
 * fields for the rest of the framework. It also fills SetuSystemUtil settings: the application
 * name, only if nothing set it earlier, and the configuration file path, only when the
 * setuContextConfigLocation init parameter exists.
 */
package org.elmelin.framework.http.listener;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.elmelin.framework.core.properties.SetuSystemUtil;

/**
 * 项目上下文监听器 启动的时候就可以及时初始化框架中的相关对象
 *
 */
public class SetuServletContextListener implements ServletContextListener{
	    
	    public static ServletContext servletContext;
	    public static String contextPath;

	    public void contextInitialized(ServletContextEvent sce) {

	    	try {
				servletContext = sce.getServletContext();
			
				//-->>获得项目的名字作为应用名，优先使用 projectName 初始化参数
				contextPath = servletContext.getContextPath();
				if(SetuSystemUtil.applicationName==null){
					// Slashes are removed, so a context path of "/shop" gives "shop"; a
					// projectName init parameter, when present, replaces it.
					SetuSystemUtil.applicationName=contextPath.replace("/", "");
					if(servletContext.getInitParameter("projectName") != null) {
						String projectName = servletContext.getInitParameter("projectName");
						SetuSystemUtil.applicationName=projectName;
					}
				}
		       //<<--    

		       //-->>读取 setuContextConfigLocation 路径
		       if(servletContext.getInitParameter("setuContextConfigLocation") != null) {
		    	   String setuContextConfigLocationStr = servletContext.getInitParameter("setuContextConfigLocation"); 
		    	   SetuSystemUtil.setuFilePath = setuContextConfigLocationStr;
		       }
		       //<<--
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrowing after printing lets the failure reach the container instead of
				// letting startup carry on silently.
				throw e;
			}
	    }

	    public void contextDestroyed(ServletContextEvent sce) {
	     
	    }
	
}
