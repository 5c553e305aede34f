package org.elmelin.example.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.example.bean.entity.SessionAuditEntity;
import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.context.data.SetuHttpModule;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.auth.LogInEnum;
import org.elmelin.framework.session.util.SetuSessionUtil;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The session jobs behind the filter: the session, attributes written back to Redis, logout, the
 * ADMIN URLs of authorization.xml and the audit fields.
 */
@Controller
@RequestMapping("/session")
public class SessionController extends SetuHttpModule {

	private static final Logger logger = LoggerFactory.getLogger(SessionController.class);

	private void answer(HttpServletRequest request, HttpServletResponse response, Callable<?> data) {
		buildReturnJson(logger, request, response, (returnMap, list) -> {
			returnMap.put("data", data.call());
			return null;
		});
	}

	@RequestMapping("/me")
	public void me(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			AbStractSetuSession session = getSetuSession();
			Map<String, Object> me = new HashMap<String, Object>(4);
			me.put("userId", session.getUserId());
			me.put("roles", session.getUserRole());
			me.put("callSource", session.sessionContenxt.callSource);
			return me;
		});
	}

	/** the filter writes the changed session back to Redis at the request's end */
	@RequestMapping("/set")
	public void set(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			setAttribute(SetuThreadLocalHandler.getParam("name"), SetuThreadLocalHandler.getParam("value"));
			return "set";
		});
	}

	@RequestMapping("/get")
	public void get(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> getAttribute(SetuThreadLocalHandler.getParam("name")));
	}

	@RequestMapping("/logout")
	public void logout(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			SetuSessionUtil.logout();
			return "logged out";
		});
	}

	/** ADMIN only (authorization.xml): ends every session of the user */
	@RequestMapping("/admin/{userId}/logout")
	public void logoutUser(@PathVariable String userId, HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			SetuSessionUtil.logout(userId);
			return userId + " logged out";
		});
	}

	/**
	 * ADMIN only: marks the user's role (what=role) or status as changed; the user's next request
	 * gets -203 or -204 and must log in again.
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/admin/{userId}/changed")
	public void changed(@PathVariable String userId, HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			List<String> keys = (List<String>) CacheApplicationUtils.getRootRediscacheCache().get(userId);
			if (keys == null) {
				return userId + " has no session";
			}
			keys.add(("role".equals(SetuThreadLocalHandler.getParam("what")) ? LogInEnum.ROLE_OR_OPER_UPDATE : LogInEnum.USER_STATUS_UPDATE).value);
			CacheApplicationUtils.getRootRediscacheCache().put(userId, keys, SetuSystemUtil.sessionTimeOut);
			return keys;
		});
	}

	/** inserts a row; its XT_LR* and XT_ZHXG* fields come from the session */
	@RequestMapping("/audit/add")
	public void auditAdd(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			SessionAuditEntity entity = new SessionAuditEntity();
			entity.setText(SetuThreadLocalHandler.getParam("text"));
			entity.insertSelf();
			return entity;
		});
	}

	/** updates a row's text; its XT_ZHXG* fields come from the session */
	@RequestMapping("/audit/update")
	public void auditUpdate(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			SessionAuditEntity entity = new SessionAuditEntity();
			entity.setId(SetuThreadLocalHandler.getParam("id"));
			entity.setText(SetuThreadLocalHandler.getParam("text"));
			entity.updateBySelfId();
			return entity.executeById(entity.getId());
		});
	}
}
