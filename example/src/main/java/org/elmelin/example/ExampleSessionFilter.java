/*
 * Checks each request before it reaches the application, choosing one of two ways by whether a
 * token parameter is present. Without a token, a client key is looked up in the parameter, then
 * the header, then the cookie, and validated. With a token, a registered, open verify entry and a
 * userId are needed, and the session is built through the auto-login executor. A request that
 * passes gets the cache shard handler on its thread. A failure writes a code and message as JSON
 * and marks the request handled.
 */
package org.elmelin.example;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.framework.authorization.AbstractSetcModulePlatformAuthorizationManager;
import org.elmelin.framework.authorization.bean.impl.SetuVerify;
import org.elmelin.framework.cache.thread.CacheThreadLocalHandler;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.http.filter.AbstractSetuSessionFilter;
import org.elmelin.framework.http.filter.BeforeHandler;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.controller.SetuSessionDispatch;
import org.elmelin.framework.session.exception.SessionSetuErrorCode;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.session.util.SetuAutoLoginExecutor;
import org.elmelin.framework.session.util.SetuSessionUtil;
import org.elmelin.framework.util.HttpUtil;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.JsonHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.util.WebUtils;

/**
 * Every URL but the login one needs a session: the clientKey that login returned (parameter,
 * header or cookie, as the SETU-DEBUG page's forms post only the password and action), or an
 * &lt;authority&gt; token with a userId. A request without one gets the session error as JSON and
 * goes no further.
 */
public class ExampleSessionFilter extends AbstractSetuSessionFilter {

	private static final Logger logger = LoggerFactory.getLogger(ExampleSessionFilter.class);

	/**
	 * Matched after the context path; only this exact path skips the session checks.
	 */
	public static final String LOGIN_URL = "/login";

	/**
	 * Both helpers are stateless, so one instance of each serves every request thread.
	 */
	private final SetuAutoLoginExecutor autoLoginExecutor = new ExampleAutoLoginExecutor();

	private final ExampleCacheShardHandler shardHandler = new ExampleCacheShardHandler();

	/**
	 * The session class must be set before the first request's listener makes a blank session.
	 */
	@Override
	public void init(FilterConfig filterConfig) {
		SetuSystemUtil.sessionBeanClazz = ExampleSession.class;
		SetuSessionDispatch.sessionBeanClazz = ExampleSession.class;
	}

	@Override
	public BeforeHandler before(String url, HttpServletRequest request, HttpServletResponse response) throws IOException {
		BeforeHandler beforeHandler = new BeforeHandler();
		// Exact match on the full path: with context "/app", only "/app/login" passes unchecked.
		if (url.equals(request.getContextPath() + LOGIN_URL)) {
			return beforeHandler;
		}
		String token = request.getParameter(AbStractSetuSession.TOKEN);
		try {
			if (token == null) {
				String clientKey = request.getParameter(AbStractSetuSession.CLIENTKEY);
				if (clientKey == null) {
					clientKey = request.getHeader(AbStractSetuSession.CLIENTKEY);
				}
				Cookie cookie = WebUtils.getCookie(request, AbStractSetuSession.CLIENTKEY);
				if (clientKey == null && cookie != null) {
					clientKey = cookie.getValue();
				}
				SetuSessionUtil.validate(clientKey, null, null, null, autoLoginExecutor);
			} else {
				SetuVerify verify = AbstractSetcModulePlatformAuthorizationManager.setuVerifieMap.get(token);
				// && binds tighter than ||, so an entry with no IP accepts any caller. An entry
				// with an IP needs the caller's remote IP to be equal to it.
				if (verify == null || !verify.isOpen() || verify.getIp() != null && !verify.getIp().equals(HttpUtil.getRemoteIp(request))) {
					throw new BusinessWarnException(SessionSetuErrorCode.LOGIN_NO_VERIFY_SESSION);
				}
				String userId = request.getParameter(AbStractSetuSession.USERID);
				// isNull also rejects blank text and the word null, not just a missing parameter.
				if (CommonUtil.isNull(userId)) {
					throw new BusinessWarnException(SessionSetuErrorCode.LOGIN_NO_USERID_SESSION);
				}
				// The verify entry's name becomes the domain name. With the example executor, user
				// "u1" under name "partner" gets the user name "partner:u1" and the role USER.
				SetuSessionUtil.validate(null, token, userId, verify.getName(), autoLoginExecutor);
			}
			// keys with APPEND_SHARDFLAG get the user's shard; the request listener clears it
			CacheThreadLocalHandler.cacheManagerShardFlag.set(shardHandler);
		} catch (BusinessWarnException e) {
			writeError(response, e.errorCode, e.getMessage());
			// The error is already written, so this flag marks the request as answered here.
			beforeHandler.forword = true;
		}
		return beforeHandler;
	}

	@Override
	public void after(String url, BeforeHandler beforeHandler, HttpServletRequest request, HttpServletResponse response, AbStractSetuSession session) {
		logger.debug("{} 完成, 用户 {}", url, SessionThreadLocalHandler.localSession.get().getUserId());
	}

	@Override
	public void errorHandler(String url, HttpServletRequest request, HttpServletResponse response, Exception e, AbStractSetuSession session) {
		logger.error("{} 失败", url, e);
		// A committed response can no longer be replaced, so then the error is only logged.
		// Otherwise resetBuffer drops unsent output before the JSON is written.
		if (!response.isCommitted()) {
			try {
				response.resetBuffer();
				writeError(response, 500, e.getMessage());
			} catch (IOException e1) {
				logger.error("{} 错误信息未能写出", url, e1);
			}
		}
	}

	private void writeError(HttpServletResponse response, int code, String msg) throws IOException {
		// Two keys, giving for example {"code":500,"msg":"..."}.
		Map<String, Object> returnMap = new HashMap<String, Object>(4);
		returnMap.put("code", code);
		returnMap.put("msg", msg);
		// The content type is set before getWriter, so the writer encodes in UTF-8.
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(JsonHelper.toJsonString(returnMap));
	}
}
