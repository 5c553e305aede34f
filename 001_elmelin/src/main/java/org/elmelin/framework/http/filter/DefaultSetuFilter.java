/*
 * Base servlet filter that counts each request in SetuActionMonitor, wraps it in a
 * SetuFilterHandler and hands it to a subclass's dealFilter. Afterwards it saves a changed
 * session, records debug, monitor and log data, and runs the offline task. The protected helpers
 * share state only through thread locals. dealParam fills the parameter maps, finds the resource
 * and stores any refusal. filterChainHandler turns that refusal into JSON or runs the chain into a
 * buffer, using the resource's Redis cache. dealResult passes the bytes through the resource
 * handler and writes them. dealParam must therefore run first on the same thread.
 */
package org.elmelin.framework.http.filter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.elmelin.framework.authorization.AbstractSetcModulePlatformAuthorizationManager;
import org.elmelin.framework.authorization.AuthorizationAuthorizationManager;
import org.elmelin.framework.authorization.PlatformAuthorizationInitializingBean;
import org.elmelin.framework.authorization.bean.SetuAuthResourceHandler;
import org.elmelin.framework.authorization.bean.impl.AuthorizationRestUrl;
import org.elmelin.framework.authorization.bean.impl.SetuExpression;
import org.elmelin.framework.authorization.bean.impl.SetuResource;
import org.elmelin.framework.authorization.bean.impl.SetuResourceCacheBean;
import org.elmelin.framework.authorization.bean.impl.SetuResourceCacheParam;
import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.redis.RediscacheCache;
import org.elmelin.framework.component.operator.SetuDebugOperatorUtil;
import org.elmelin.framework.constant.SetuEnvConstant;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.AbstractException;
import org.elmelin.framework.exception.AuthException;
import org.elmelin.framework.exception.AuthSetuErrorCode;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.http.response.SetuHttpResponseWrapper;
import org.elmelin.framework.log.SetuLogMonitor;
import org.elmelin.framework.log.SetuLogPack;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.session.util.SetuSessionUtil;
import org.elmelin.framework.thread.AuthThreadLocalHandler;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.thread.offline.task.SetuOffLineThreadTaskHandler;
import org.elmelin.framework.utils.JsonHelper;
import org.elmelin.monitor.action.SetuActionMonitor;
import org.elmelin.monitor.exception.SetuMonitorException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * 过滤器基类：每个请求建立SetuFilterHandler交给dealFilter，并提供参数、授权、缓存和输出的处理
 */
public abstract class DefaultSetuFilter implements Filter {

    /**
     * confirm reads only the static authorization maps, so any manager instance will do.
     */
    protected PlatformAuthorizationInitializingBean authorizationManager = new AuthorizationAuthorizationManager();

    /**
     * The end-of-request work sits in a finally and runs only once counting has succeeded; the
     * monitor refusal path returns before that try, so none of it runs for that path.
     */
    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        SetuFilterHandler setuFilterHandler = new SetuFilterHandler();
        setuFilterHandler.url = request.getRequestURI();
        long startTime = System.currentTimeMillis();
        try {
            SetuActionMonitor.increaseCounter(setuFilterHandler.url);
        } catch (SetuMonitorException e) {
            // 监控停止了该地址或并发已满：以监控的错误编码拒绝，本次请求不计数
            response.setContentType("application/json;charset=" + SetuSystemUtil.characterEncoding);
            // setContentType with a charset sets the response encoding first, so errorBytes
            // encodes the JSON in SetuSystemUtil.characterEncoding.
            response.getOutputStream().write(errorBytes(e.errorCode, e.getMessage(), response));
            return;
        }
        try {
            // A skipped request goes down the chain as it came; a forwarded one is already done.
            if (!dealFilter(setuFilterHandler, request, response, filterChain) && setuFilterHandler.beforeHandler.skip) {
                filterChain.doFilter(request, response);
            }
        } catch (IOException | ServletException | RuntimeException e) {
            // Kept so that the monitor counter and the offline task in finally see the failure;
            // Errors are not caught here and stay unrecorded.
            setuFilterHandler.exception = e;
            throw e;
        } finally {
            // 请求结束：会话有改动则写回缓存；已登录会话的调试列表绑定时记下本次请求
            AbStractSetuSession session = SessionThreadLocalHandler.localSession.get();
            if (session != null && session.isUpdate()) {
                SetuSessionUtil.update(session);
            }
            // Requests whose url ends in SetuEnvConstant.SETU_DEBUG are left out, so reading the
            // debug list does not add to it.
            if (session != null && session.getClientKey() != null && !setuFilterHandler.url.endsWith(SetuEnvConstant.SETU_DEBUG)) {
                SetuSessionUtil.debugPush(session, setuFilterHandler.url + SetuDebugOperatorUtil.webOutPrintf());
            }
            long endTime = System.currentTimeMillis();
            if (SetuSystemUtil.monitorSwitch) {
                // Elapsed time in milliseconds: a start of 1000 and an end of 1250 give 250.
                SetuActionMonitor.decreaseCounter(setuFilterHandler.url, setuFilterHandler.exception, 0, 0, Thread.currentThread().getId(), endTime - startTime);
            }
            // 日志开启时本次请求的操作树成为日志行，由 SetuLogMonitor 定时交给日志执行器
            if (SetuSystemUtil.logHandler && session != null) {
                SetuLogPack logPack = new SetuLogPack();
                SetuDebugOperatorUtil.operatorLog(OrmThreadLocalHandler.operatorMainQueue.get(), logPack, setuFilterHandler.url, startTime, endTime, 0, session);
                SetuLogMonitor.putAll(logPack);
            }
            // Runs for every counted request, failed or not, with the bytes the subclass stored on
            // the handler.
            SetuOffLineThreadTaskHandler.exec(setuFilterHandler.url, setuFilterHandler.bytes, startTime, endTime, setuFilterHandler.exception);
        }
    }

    /**
     * Subclasses handle the request here. When this returns false and
     * setuFilterHandler.beforeHandler.skip is set, doFilter runs the chain itself.
     */
    protected abstract boolean dealFilter(SetuFilterHandler setuFilterHandler, HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws IOException, ServletException;

    /**
     * Fills the parameter maps, finds the resource of url (exact, else by REST template) and checks
     * the caller's roles and the resource's expressions. A refusal is kept in
     * SetuThreadLocalHandler.EXCEPTION, so the chain is not run and its message is returned instead.
     */
    protected SetuAuthResourceHandler dealParam(String url, HttpServletRequest request) {
        // Cleared first because servlet threads are reused, so a refusal left by an earlier
        // request would otherwise block this one in filterChainHandler.
        SetuThreadLocalHandler.EXCEPTION.remove();
        // getParameterMap is read-only under the servlet API, so it is copied; a resource handler
        // may change this copy through REQUEST_PARAM_MAP.
        Map<String, String[]> parameterMap = new HashMap<String, String[]>(request.getParameterMap());
        Map<String, String> paramMap = new HashMap<String, String>(16);
        for (Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
            // Multi-valued parameters are joined with commas: ids=1&ids=2 gives paramMap entry ids
            // -> "1,2".
            paramMap.put(entry.getKey(), StringUtils.join(entry.getValue(), ","));
        }
        SetuThreadLocalHandler.REQUEST_PARAM_MAP.set(parameterMap);
        SetuThreadLocalHandler.PARAM_MAP.set(paramMap);

        // The exact url is tried first; REST templates are tried only on a miss, in list order,
        // and the first match wins.
        SetuResource setuResource = AbstractSetcModulePlatformAuthorizationManager.authResourceUrlMap.get(url);
        if (setuResource == null) {
            for (AuthorizationRestUrl restUrl : AbstractSetcModulePlatformAuthorizationManager.authRestUrlList) {
                if (restUrl.matcher(url)) {
                    Map<String, String> uriTemplateVars = new HashMap<String, String>(16);
                    restUrl.find(uriTemplateVars, url);
                    SetuThreadLocalHandler.REST_EASY_URI_TEMPLATE_VARS.set(uriTemplateVars);
                    // Template variables are added after the query parameters, so a variable
                    // replaces a query parameter of the same name.
                    paramMap.putAll(uriTemplateVars);
                    setuResource = restUrl.setuResource;
                    break;
                }
            }
        }
        // Stored even when null, when no resource matched; in that case no role or expression
        // check runs below.
        AuthThreadLocalHandler.setCustomSetuResource(setuResource);
        AbStractSetuSession session = SessionThreadLocalHandler.localSession.get();
        try {
            if (setuResource != null) {
                // Checked against the resource's own url, which for a REST match is the template's
                // resource and not the request url; the session may be null when none is bound.
                if (!authorizationManager.confirm(session, setuResource.getResUrl())) {
                    throw new AuthException(AuthSetuErrorCode.OUT_OF_ROLE_OR_OPER);
                }
                if (setuResource.expressions != null) {
                    // Expressions can refer to #request, the joined parameter map including
                    // template variables, and to #session.
                    EvaluationContext context = new StandardEvaluationContext();
                    context.setVariable("request", paramMap);
                    context.setVariable("session", session);
                    for (SetuExpression setuExpression : setuResource.expressions) {
                        // Each expression must yield Boolean TRUE; false or null stops at the
                        // first failing one and uses its text as the message.
                        if (!Boolean.TRUE.equals(setuExpression.expression.getValue(context, Boolean.class))) {
                            throw new BusinessWarnException(setuExpression.text);
                        }
                    }
                }
            }
            // The handler is the one set on the thread for this resource, if any.
            SetuAuthResourceHandler resourceHandler = AuthThreadLocalHandler.LOCAL_RESOURCE_HANDLER.get();
            if (resourceHandler != null) {
                // The handler receives the raw multi-valued copy; its changes do not reach
                // paramMap, which is already built.
                resourceHandler.dealParam(parameterMap);
            }
            return resourceHandler;
        } catch (AbstractException e) {
            SetuThreadLocalHandler.EXCEPTION.set(e);
            return null;
        }
    }

    /**
     * Runs the chain into a buffer and returns its bytes. A cacheable resource is served from its
     * cache when the key is there and stored after a run without error; an evicting resource
     * removes its key.
     */
    protected byte[] filterChainHandler(String url, HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws IOException, ServletException {
        // A refusal stored by dealParam becomes a JSON body of its code and message, and the chain
        // is not run.
        if (SetuThreadLocalHandler.EXCEPTION.get() instanceof AbstractException) {
            AbstractException e = (AbstractException) SetuThreadLocalHandler.EXCEPTION.get();
            return errorBytes(e.errorCode, e.getMessage(), response);
        }
        SetuResource setuResource = AuthThreadLocalHandler.LOCAL_RESOURCE.get();
        SetuResourceCacheBean cacheBean = null;
        SetuResourceCacheBean evictBean = null;
        if (setuResource != null) {
            // Both maps are keyed by the resource url, so one resource can be cacheable, evicting,
            // both or neither.
            cacheBean = AbstractSetcModulePlatformAuthorizationManager.cacheAbleResMap.get(setuResource.getResUrl());
            evictBean = AbstractSetcModulePlatformAuthorizationManager.evictResMap.get(setuResource.getResUrl());
        }
        if (cacheBean != null) {
            byte[] bytes = (byte[]) resourceCache(cacheBean).get(cacheKey(cacheBean));
            // On a hit the cached bytes are returned at once: the chain does not run, nothing is
            // stored again and the evict step below is skipped.
            if (bytes != null) {
                return bytes;
            }
        }
        // The wrapper collects the chain's output so its bytes can be cached and returned.
        SetuHttpResponseWrapper responseWrapper = new SetuHttpResponseWrapper(response);
        filterChain.doFilter(request, responseWrapper);
        byte[] bytes = responseWrapper.getDataString();
        // Stored for cacheBean.timeout, and only when no exception was set on the thread during
        // the run.
        if (cacheBean != null && SetuThreadLocalHandler.EXCEPTION.get() == null) {
            resourceCache(cacheBean).put(cacheKey(cacheBean), bytes, cacheBean.timeout);
        }
        if (evictBean != null) {
            // Eviction runs after the chain whether or not the run set an exception, on the key
            // built from this request's parameters.
            resourceCache(evictBean).delete(cacheKey(evictBean));
        }
        return bytes;
    }

    /**
     * Passes the bytes through the resource handler, writes them to the client and returns the
     * request's exception, or null.
     */
    protected Exception dealResult(byte[] bytes, SetuAuthResourceHandler resourceHandler, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The exception stored on the thread, such as a refusal from dealParam, is returned
        // unchanged unless the handler fails below.
        Exception exception = SetuThreadLocalHandler.EXCEPTION.get();
        if (resourceHandler != null) {
            try {
                // A BusinessWarnException from the handler replaces the body with its JSON error
                // and becomes the returned exception.
                bytes = resourceHandler.dealReturnParam(bytes);
            } catch (BusinessWarnException e) {
                exception = e;
                bytes = errorBytes(e.errorCode, e.getMessage(), response);
            }
        }
        // Writes to the real response stream, not to the buffer used in filterChainHandler.
        response.getOutputStream().write(bytes);
        return exception;
    }

    /**
     * Builds a JSON object with entries "code" and "msg": code 500 and msg "x" give code 500 and
     * msg "x". It is encoded in the response's character encoding.
     */
    private byte[] errorBytes(int code, String msg, HttpServletResponse response) throws IOException {
        Map<String, Object> returnMap = new HashMap<String, Object>(4);
        returnMap.put("code", code);
        returnMap.put("msg", msg);
        return JsonHelper.toJsonString(returnMap).getBytes(response.getCharacterEncoding());
    }

    private RediscacheCache resourceCache(SetuResourceCacheBean cacheBean) {
        // Looks the cache up by cacheBean.cacheName in the Redis cache manager and casts it to
        // RediscacheCache.
        return (RediscacheCache) CacheApplicationUtils.getRediscacheCacheManager().getCache(cacheBean.cacheName);
    }

    /**
     * cachePrefix, then each key parameter's prefix and value, so a cacheable and an evicting
     * resource with the same keys name the same entry.
     */
    private String cacheKey(SetuResourceCacheBean cacheBean) {
        // With cachePrefix "user:" and one param of prefix "id=" and parameter "id", a request
        // with id=7 gives "user:id=7". An absent parameter appends "null". PARAM_MAP must already
        // have been set by dealParam on this thread.
        StringBuilder key = new StringBuilder(cacheBean.cachePrefix);
        for (SetuResourceCacheParam param : cacheBean.paramList) {
            key.append(param.prefix).append(SetuThreadLocalHandler.PARAM_MAP.get().get(param.parameter));
        }
        return key.toString();
    }
}
