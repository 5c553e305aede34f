package org.elmelin.example.controller;

import java.util.Collections;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.example.ExampleSession;
import org.elmelin.framework.context.data.SetuHttpModule;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.exception.SessionSetuErrorCode;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.session.util.SetuSessionUtil;
import org.elmelin.framework.utils.CommonUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class LoginController extends SetuHttpModule {

	private static final Logger logger = LoggerFactory.getLogger(LoginController.class);

	/**
	 * The example checks no password: the request's blank session gets the userId and the USER
	 * role, SetuSessionUtil stores it, and the answer carries the clientKey for later requests.
	 */
	@RequestMapping("/login")
	public void login(HttpServletRequest request, HttpServletResponse response) {
		buildReturnJson(logger, request, response, (returnMap, list) -> {
			String userId = request.getParameter(AbStractSetuSession.USERID);
			if (CommonUtil.isNull(userId)) {
				throw new BusinessWarnException(SessionSetuErrorCode.LOGIN_NO_USERID_SESSION);
			}
			ExampleSession session = (ExampleSession) SessionThreadLocalHandler.localSession.get();
			session.setUserId(userId);
			session.setUserName(userId);
			// sessions: the user "admin" also has the ADMIN role of authorization.xml
			session.setUserRole("admin".equals(userId) ? new String[] { "USER", "ADMIN" } : new String[] { "USER" });
			SetuSessionUtil.login(session);
			// a browser sends it back by itself, e.g. from the SETU-DEBUG page's forms
			response.addCookie(new Cookie(AbStractSetuSession.CLIENTKEY, session.getClientKey()));
			returnMap.put("data", Collections.singletonMap(AbStractSetuSession.CLIENTKEY, session.getClientKey()));
			return null;
		});
	}
}
