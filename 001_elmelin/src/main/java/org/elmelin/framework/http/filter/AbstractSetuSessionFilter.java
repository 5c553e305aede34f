/*
 * Servlet filter base that prepares the thread-bound session for each request and runs a fixed
 * sequence of hooks around the filter chain. dealFilter calls beforeHandler, which sets CORS
 * headers and encodings, runs the subclass before() and fills in the session's request data. It
 * stops early on skip or forward and serves the SETU-DEBUG endpoint itself. Otherwise it runs
 * dealParam, the chain, the subclass after() and dealResult. Subclasses supply before, after and
 * errorHandler.
 */
package org.elmelin.framework.http.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.framework.authorization.bean.SetuAuthResourceHandler;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.session.util.SetuSessionUtil;
import org.elmelin.framework.util.HttpUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSetuSessionFilter extends DefaultSetuFilter implements Filter {
    private static final transient Logger logger = LoggerFactory.getLogger(AbstractSetuSessionFilter.class);

    /**
     * Returns false when before() set forword or skip, and true after the debug endpoint or a full
     * chain run. ServletException and IOException are passed to errorHandler with the session
     * bound at that moment, then rethrown.
     */
    @Override
    protected boolean dealFilter(SetuFilterHandler setuFilterHandler,HttpServletRequest request,HttpServletResponse response,FilterChain filterChain) throws IOException, ServletException{
        try {
            AbStractSetuSession session = SessionThreadLocalHandler.localSession.get();
            setuFilterHandler.beforeHandler = beforeHandler(setuFilterHandler.url, request, response, session);
            // before() may have bound the validated session in place of the blank one.
            session = SessionThreadLocalHandler.localSession.get();
            if (setuFilterHandler.beforeHandler.forword || setuFilterHandler.beforeHandler.skip) {
                return false;
            }
            if (debugHandler(setuFilterHandler.url, request, response, session)) {
                return true;
            }
            logger.debug("++++++++++++++++++++++++++++++ url:{}开始 ++++++++++++++++++++++++++++++", setuFilterHandler.url);

            // The resource handler from dealParam is later passed to dealResult together with the
            // bytes the chain produced, and dealResult's return is stored as the handler's
            // exception.
            SetuAuthResourceHandler resourceHandler = dealParam(setuFilterHandler.url,request);
            setuFilterHandler.bytes = filterChainHandler(setuFilterHandler.url, request, response, filterChain);
            // after() receives the session read right after before(), not a fresh lookup.
            after(setuFilterHandler.url, setuFilterHandler.beforeHandler, request, response, session);

            setuFilterHandler.exception = dealResult(setuFilterHandler.bytes,resourceHandler,request,response);
            return true;
        } catch (ServletException | IOException e) {
            errorHandler(setuFilterHandler.url, request, response, e, SessionThreadLocalHandler.localSession.get());
            throw e;
        }
    }
    /**
     * Sets the CORS headers and character encodings before calling before(). It then reads the
     * thread session again, because before() may replace it, and stamps it with a new request key,
     * the URL and the client IP.
     */
    private BeforeHandler beforeHandler(String url, HttpServletRequest request, HttpServletResponse response, AbStractSetuSession session) throws IOException, ServletException {
        // 跨域处理             
        String originHost = request.getHeader("Origin");
        // The Origin header is echoed back, with credentials allowed, only when it appears in
        // crossDomainList.
        if(SetuSystemUtil.crossDomainList.contains(originHost))
        {
            response.addHeader("Access-Control-Allow-Origin", originHost);  // 支持指定访问
            response.addHeader("Access-Control-Allow-Credentials", "true");
        }
        request.setCharacterEncoding(SetuSystemUtil.characterEncoding);
        response.setCharacterEncoding(SetuSystemUtil.characterEncoding);
        BeforeHandler ret = before(url, request, response);
        session = SessionThreadLocalHandler.localSession.get();

        session.initRequestKey();
        session.sessionContenxt.requestUrl = url;
        session.sessionContenxt.remoteIp = HttpUtil.getRemoteIp(request);
        // callSource keeps any value already set, for example by before(); only a null falls back
        // to the application name.
        if(session.sessionContenxt.callSource == null)
        {
            session.sessionContenxt.callSource = SetuSystemUtil.applicationName;
        }
        return ret;
    }
    /**
     * Handles any URL ending in SETU-DEBUG and returns true without running the chain. With the
     * right password, the first of clear, bind or unBind equal to "true" is applied; a wrong or
     * missing password unbinds debugging. The debug text is written in either case.
     */
    private boolean debugHandler(String url, HttpServletRequest request, HttpServletResponse response, AbStractSetuSession session) throws IOException {
        if(url.endsWith("SETU-DEBUG")) {
            String password = request.getParameter("password");
            if(SetuSystemUtil.setuMonitorPassword.equals(password)) {
                if("true".equals(request.getParameter("clear"))) {
                    SetuSessionUtil.debugClear(session,"SETU-DEBUG:");
                } else if("true".equals(request.getParameter("bind"))) {
                    SetuSessionUtil.debugInit(session,"SETU-DEBUG:");
                } else if ("true".equals(request.getParameter("unBind"))) {
                    SetuSessionUtil.debugUnBind(session);
                }
            } else {
                SetuSessionUtil.debugUnBind(session);
            }
            response.getWriter().append(SetuSessionUtil.debug(session, password));
            return true;
        }
        return false;
    }

    /**
     * Receives the session bound when the exception was caught, which may differ from the one seen
     * at the start of dealFilter.
     */
    public abstract void errorHandler(String url, HttpServletRequest request, HttpServletResponse response, Exception e, AbStractSetuSession session);

    /**
     * Must leave a session bound on the current thread, since beforeHandler uses it immediately;
     * the returned flags decide whether dealFilter stops early.
     */
    public abstract BeforeHandler before(String url, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException;

    public abstract void after(String url, BeforeHandler beforeHandler, HttpServletRequest request, HttpServletResponse response, AbStractSetuSession session) throws IOException, ServletException;

}
