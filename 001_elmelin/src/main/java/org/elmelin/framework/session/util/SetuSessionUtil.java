/*
 * Keeps user login sessions in a shared Redis cache and checks them on each request, plus a small
 * per-client debug log. Under each user id the root cache holds a list of encoded client keys,
 * "TIME_" markers and status markers; each encoded client key, or each "BOAAL_" token key, maps to
 * a stored session. login and update write these entries, validate reads them to rebuild the
 * thread's session and reject stale logins, clearSessionKey prunes the list after validate flags
 * it, and the logout methods delete them. The debug methods keep a separate list per encoded
 * client key in the debug cache and render it as an HTML page.
 */
package org.elmelin.framework.session.util;

import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.redis.RediscacheCache;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.SessionContext;
import org.elmelin.framework.session.auth.LogInEnum;
import org.elmelin.framework.session.exception.SessionSetuErrorCode;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.encrypt.ShiftEncryptUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetuSessionUtil {

	protected static final Logger logger = LoggerFactory.getLogger(SetuSessionUtil.class);

	// age of a login time marker after which the stored client keys get cleaned up
	private static final int CLEAR_CHECK_TIME=60*60*1000;

	/**
	 * Prefix of keys for sessions reached by token instead of client key; the full key is this
	 * prefix, the token, "_" and the user id, as built by validate, update and logout.
	 */
	public static final String SETU_BS_OPEN_API_AUTO_LOGIN="BOAAL_";
	/**
	 * Marks a list entry as a login time marker, the prefix followed by
	 * System.currentTimeMillis(); validate parses the number back to decide when clearSessionKey
	 * should run.
	 */
	private static final String LOGIN_TIME_KEY_PREFIX="TIME_";
	/**
	 * Logs out the session bound to the current thread. In one-login-only mode, or with no client
	 * key, the user's whole list and every entry it names are removed; otherwise only this
	 * client's encoded key leaves the list and its session entry is deleted, so other clients stay
	 * logged in. Delete failures are swallowed so the remaining deletions still run.
	 */
	public static void logout(){
		AbStractSetuSession session=SessionThreadLocalHandler.localSession.get();

		if(session.getUserId()==null){
			return;
		}

		RediscacheCache userCache = CacheApplicationUtils.getRootRediscacheCache();

		List<String> clientKeys = (List<String>) userCache.get(session.getUserId());
		if(clientKeys!=null){
			if(SetuSystemUtil.onlyOneLogin||session.getClientKey()==null){
				try{
					userCache.delete(session.getUserId());
				}catch (Exception ex){

				}
				for(String key:clientKeys){
					try{
						userCache.delete(key);
					}catch (Exception ex){

					}
				}
			}
			else{
				clientKeys.remove(ShiftEncryptUtil.encode(session.getClientKey()));
				// The shortened list is written back with a fresh timeout rather than deleted,
				// because it still names other clients.
				userCache.put(session.getUserId(),clientKeys,SetuSystemUtil.sessionTimeOut);
				try{
					userCache.delete(ShiftEncryptUtil.encode(session.getClientKey()));
				}catch (Exception ex){

				}
			}
		}

		try{
			// This key uses the tokenId from the session context, which validate sets only when a
			// verify value was given.
			userCache.delete(SETU_BS_OPEN_API_AUTO_LOGIN+session.sessionContenxt.tokenId+"_"+session.getUserId());
		}catch (Exception ex){

		}
	}

	/**
	 * Removes every key named in the user's list and then the list itself, ending all of the
	 * user's sessions, token ones included since validate adds token keys to this list. A null id
	 * or missing list does nothing.
	 */
	public static void logout(String userId){
		if(userId==null){
			return;
		}
		RediscacheCache userCache = CacheApplicationUtils.getRootRediscacheCache();

		List<String> clientKeys = (List<String>) userCache.get(userId);
		if(clientKeys!=null){
				for(String key:clientKeys){
					try{
						userCache.delete(key);
					}catch (Exception ex){

					}
				}
				try{
					userCache.delete(userId);
				}catch (Exception ex){

				}
		}
	}

	/**
	 * Registers the session as a logged-in client of its user. A first login starts a new list,
	 * with a time marker unless one-login-only mode is on; in that mode an existing list's entries
	 * are deleted and the list restarted, while otherwise the new key is appended to the existing
	 * list.
	 */
	public static void login(AbStractSetuSession session){
		if(session.getUserId()==null){
			return;
		}
		RediscacheCache userCache = CacheApplicationUtils.getRootRediscacheCache();

		List<String> clientKeys = (List<String>) userCache.get(session.getUserId());
		if(clientKeys==null) {
			clientKeys=new ArrayList<>();
			if(!SetuSystemUtil.onlyOneLogin){
				clientKeys.add(LOGIN_TIME_KEY_PREFIX+System.currentTimeMillis());
			}
		}
		else if(SetuSystemUtil.onlyOneLogin&&clientKeys!=null){
			for(String key:clientKeys){
				try{
					userCache.delete(key);
				}catch (Exception ex){

				}
			}
			clientKeys=new ArrayList<>();
			if(!SetuSystemUtil.onlyOneLogin){
				clientKeys.add(LOGIN_TIME_KEY_PREFIX+System.currentTimeMillis());
			}
		}
		String clientKey=session.getClientKey();
		// A blank client key gets one from initClientKey, so every login stores its session under
		// some encoded key.
		if(CommonUtil.isNull(clientKey)){
			clientKey=session.initClientKey();
		}
		clientKeys.add(ShiftEncryptUtil.encode(clientKey));
		userCache.put(session.getUserId(),clientKeys,SetuSystemUtil.sessionTimeOut);
		userCache.put(ShiftEncryptUtil.encode(clientKey),session,SetuSystemUtil.sessionTimeOut);
	}

	/**
	 * Refreshes a session's stored state and lifetime. A session without a client key is a token
	 * session and is rewritten under its "BOAAL_" key; otherwise the encoded client key entry gets
	 * a lifetime 500 shorter than sessionTimeOut while the user's list gets the full
	 * sessionTimeOut, so the list outlives the entry it names.
	 */
	public static void update(AbStractSetuSession session){
		if(session.getUserId()==null){
			return;
		}
				if(session.getClientKey()==null){
		RediscacheCache userCache = CacheApplicationUtils.getRootRediscacheCache();
		userCache.put(SETU_BS_OPEN_API_AUTO_LOGIN+session.sessionContenxt.tokenId+"_"+session.getUserId(),session,SetuSystemUtil.sessionTimeOut);	
		}
		else{
			RediscacheCache userCache = CacheApplicationUtils.getRootRediscacheCache();
			userCache.put(ShiftEncryptUtil.encode(session.getClientKey()),session,SetuSystemUtil.sessionTimeOut-500);
			userCache.expire(session.getUserId(),SetuSystemUtil.sessionTimeOut);
		}
	}

	/**
	 * Binds the cached session, with a new context, to the thread; a missing entry throws the
	 * re-login error.
	 */
	public static AbStractSetuSession getCacheSession(String clientKey) throws BusinessWarnException{
		RediscacheCache userCache = CacheApplicationUtils.getRootRediscacheCache();
		Object value = userCache.get(ShiftEncryptUtil.encode(clientKey));

		if(value!=null){
			AbStractSetuSession session = (AbStractSetuSession) value;
			// Replacing the context keeps per-request values such as sessionCheck and tokenId from
			// carrying over from the stored copy.
			session.sessionContenxt=new SessionContext();
			AbStractSetuSession.setLocalSession(session);
			return session;
		}else{
			throw new BusinessWarnException(SessionSetuErrorCode.LOGIN_INVALID_RELOGIN_COMMOND);
		}

	}

	/**
	 * Runs only when validate set sessionCheck. From the user's list it drops every time marker
	 * and every client key whose session entry has expired, drops the marker validate saw, then
	 * adds a fresh marker and writes the list back. Example: [TIME_5, A, B] with B expired gives
	 * [A, TIME_now].
	 */
	public static void clearSessionKey(AbStractSetuSession session){
		if(session!=null&&session.sessionContenxt.sessionCheck){
			try {
				RediscacheCache userCache = CacheApplicationUtils.getRootRediscacheCache();
				List<String> userLoginClientKey = (List<String>) userCache.get(session.getUserId());
				if(userLoginClientKey!=null){
					// Removals are collected and applied after the loop, since removing from the
					// list while iterating it would throw a ConcurrentModificationException.
					List<String> clearList=new ArrayList<>();
					for(String key:userLoginClientKey){
						if(!key.startsWith(LOGIN_TIME_KEY_PREFIX)){
							if(!userCache.exists(key)){
								clearList.add(key);
							}
						}
						else {
							clearList.add(key);
						}
					}
					for(String key:clearList){
						userLoginClientKey.remove(key);
					}
					if(session.sessionContenxt.sessionCheckKey!=null){
						userLoginClientKey.remove(session.sessionContenxt.sessionCheckKey);
					}
					userLoginClientKey.add(LOGIN_TIME_KEY_PREFIX+System.currentTimeMillis());
					userCache.put(session.getUserId(),userLoginClientKey,SetuSystemUtil.sessionTimeOut);
				}
			}
			catch (Exception e1){
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds and checks the session for a request, then binds it to the thread with a new
	 * context. A non-blank client key is looked up directly; otherwise the token and user id name
	 * a token session, created through loginExecutor when absent. Both paths scan the user's list
	 * for status markers and for the time marker that decides whether clearSessionKey prunes
	 * afterwards.
	 */
	public static AbStractSetuSession validate( String clientKey,String token, String userId, String verify,SetuAutoLoginExecutor loginExecutor) throws BusinessWarnException{

		// The thread's current session is the object loginExecutor fills when no token session is
		// cached.
		AbStractSetuSession session=SessionThreadLocalHandler.localSession.get();

		boolean isSessionCheck=false;
		String sessionCheckKey=null;

		if(CommonUtil.isNull(clientKey)&&token==null){
			throw new BusinessWarnException(SessionSetuErrorCode.LOGIN_INVALID_RELOGIN_COMMOND);
		}
		RediscacheCache userCache = CacheApplicationUtils.getRootRediscacheCache();
		// A blank client key reaches here only with a null token, which the check above rejects,
		// so this branch is the client key path.
		if(!CommonUtil.isNull(clientKey)||token==null){
			Object value = userCache.get(ShiftEncryptUtil.encode(clientKey));
			if(value!=null) {
				session = (AbStractSetuSession) value;


				//获取登陆信息

				List<String> userLoginClientKey=null;
				try {
					if((value = userCache.get(session.getUserId()))!=null){
						userLoginClientKey = (List<String>) value;
					}
				}
				catch (Exception e1){
					e1.printStackTrace();
					throw  new BusinessWarnException(e1.getMessage());
				}
				if (userLoginClientKey != null) {
					boolean statu = false;
					String statuStr = "";
					for (String loginClientKey : userLoginClientKey) {
						statuStr = loginClientKey;
						if (loginClientKey.equals(LogInEnum.ROLE_OR_OPER_UPDATE.value)) {
							statu = true;
							break;
						}
						if (loginClientKey.equals(LogInEnum.USER_STATUS_UPDATE.value)) {
							statu = true;
							break;
						}

						// In one-login-only mode any entry other than this client's own key means
						// a later login took over, since login restarts the list with only the
						// newest key.
						if(!loginClientKey.equals(ShiftEncryptUtil.encode(clientKey))&&SetuSystemUtil.onlyOneLogin){
							statu=true;
							break;
						}

						if(loginClientKey.startsWith(LOGIN_TIME_KEY_PREFIX)){
							try {
								sessionCheckKey=loginClientKey;
								// Example: marker "TIME_1000" read at 3601001 gives 3600001, above
								// CLEAR_CHECK_TIME of 3600000, so pruning is requested. An
								// unparsable marker is printed and skipped.
								if(System.currentTimeMillis()-Long.parseLong((loginClientKey.replace(LOGIN_TIME_KEY_PREFIX,"")))>CLEAR_CHECK_TIME){
									isSessionCheck=true;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// statuStr still holds the entry that stopped the loop, so each of the three
					// causes reaches its own error after all of the user's keys are removed.
					if (statu) {
						logout(session.getUserId());
						if (statuStr.equals(LogInEnum.ROLE_OR_OPER_UPDATE.value)) {
							throw new BusinessWarnException(SessionSetuErrorCode.ROLE_OR_OPER_UPDATE_RELOGIN_COMMOND);
						} else if (statuStr.equals(LogInEnum.USER_STATUS_UPDATE.value)) {
							throw new BusinessWarnException(SessionSetuErrorCode.USER_STATUS_UPDATE_RELOGIN_COMMOND);
						}
						else if(!statuStr.equals(ShiftEncryptUtil.encode(clientKey))&&SetuSystemUtil.onlyOneLogin){
							throw new BusinessWarnException(SessionSetuErrorCode.LOGIN_NOT_ONlY_ONE_RELOGIN_COMMOND);
						}

					}
				}
				else {
					throw new BusinessWarnException(SessionSetuErrorCode.LOGIN_INVALID_RELOGIN_COMMOND);
				}


			}
			else {
				throw new BusinessWarnException(SessionSetuErrorCode.LOGIN_INVALID_RELOGIN_COMMOND);
			}
		}
		else {
			String key = SetuSessionUtil.SETU_BS_OPEN_API_AUTO_LOGIN + token + "_" + userId;
			Object value = userCache.get(key);
			if (value != null) {
				session = (AbStractSetuSession) value;
			}
			else {
				loginExecutor.execute(userId, verify, session);
				// Clearing the client key makes later update and logout calls treat this as a
				// token session.
				session.setClientKey(null);
				userCache.put(key, session, SetuSystemUtil.sessionTimeOut);
			}


			List<String> userLoginClientKey=null;
			try {
				if((value = userCache.get(session.getUserId()))!=null){
					userLoginClientKey = (List<String>) value;
				}
			}
			catch (Exception e1){
				e1.printStackTrace();
				throw  new BusinessWarnException(e1.getMessage());
			}
			if(userLoginClientKey!=null) {
				for (String loginClientKey : userLoginClientKey) {
					// A status marker does not reject a token request: the user's keys are
					// removed, a new login runs, and the list restarts holding only this token
					// key.
					if (loginClientKey.equals(LogInEnum.ROLE_OR_OPER_UPDATE.value)) {
						logout(session.getUserId());
						loginExecutor.execute(userId, verify, session);
						session.setClientKey(null);
						userCache.put(key, session, SetuSystemUtil.sessionTimeOut);
						userLoginClientKey = new ArrayList<>();
						userLoginClientKey.add(key);
						userCache.put(session.getUserId(), userLoginClientKey, SetuSystemUtil.sessionTimeOut);
						break;
					}
					if (loginClientKey.equals(LogInEnum.USER_STATUS_UPDATE.value)) {
						logout(session.getUserId());
						loginExecutor.execute(userId, verify, session);
						session.setClientKey(null);
						userCache.put(key, session, SetuSystemUtil.sessionTimeOut);
						userLoginClientKey = new ArrayList<>();
						userLoginClientKey.add(key);
						userCache.put(session.getUserId(), userLoginClientKey, SetuSystemUtil.sessionTimeOut);
						break;
					}

					if(loginClientKey.startsWith(LOGIN_TIME_KEY_PREFIX)){
						try {
							sessionCheckKey=loginClientKey;
							if(System.currentTimeMillis()-Long.parseLong((loginClientKey.replace(LOGIN_TIME_KEY_PREFIX,"")))>CLEAR_CHECK_TIME){
								isSessionCheck=true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// Registers the token key in the user's list so logout(userId) also removes it.
				if(!userLoginClientKey.contains(key)){
					userLoginClientKey.add(key);
					userCache.put(session.getUserId(), userLoginClientKey,SetuSystemUtil.sessionTimeOut);
				}

			}else {
				userLoginClientKey = new ArrayList<>();
				userLoginClientKey.add(key);
				userCache.put(session.getUserId(), userLoginClientKey,SetuSystemUtil.sessionTimeOut);
			}


		}

		SessionThreadLocalHandler.localSession.set(session);
		session.sessionContenxt=new SessionContext();
		// callSource and tokenId are set only when verify is given; tokenId is what logout and
		// update use to rebuild the token key.
		if(verify!=null){
			session.sessionContenxt.callSource=verify;
			session.sessionContenxt.tokenId=token;
		}else {
			session.sessionContenxt.callSource=null;
			session.sessionContenxt.tokenId=null;
		}

		// An old marker asks clearSessionKey to replace it; a list with no marker outside
		// one-login-only mode asks it to add the first one, with no key to remove.
		if(isSessionCheck){

			session.sessionContenxt.sessionCheck=isSessionCheck;
			session.sessionContenxt.sessionCheckKey=sessionCheckKey;

		}
		else if(sessionCheckKey==null&&!SetuSystemUtil.onlyOneLogin){
			session.sessionContenxt.sessionCheck=true;
			session.sessionContenxt.sessionCheckKey=null;
		}

		return session;

	}


	/**
	 * Renders the debug page: a password field, four forms posting to SETU-DEBUG with refresh,
	 * bind, unBind or clear flags, and below them the session's debug entries. The field's
	 * onchange copies its value into the forms' hidden password inputs so each button submits it.
	 */
	public static String debug( AbStractSetuSession session,String password) {

		RediscacheCache debuggerCache = CacheApplicationUtils.getSetuDebugRediscacheCache();

		StringBuilder builder=new StringBuilder();
		// For a null password the visible field is empty, but the hidden inputs go through
		// escapeHtml, which renders null as "null".
		builder.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head>" +
				"<body><center>请输入密码：<input type='password' name='password' value='"+(password==null?"":escapeHtml(password))+"' " +
				"onchange='var passwords=document.getElementsByName(\"password\");" +
				"for(var i=0;i<passwords.length;i++){passwords[i].value=this.value;}'" +
				" style='display: inline-block;' " +
				"/>&nbsp;&nbsp;&nbsp;&nbsp;<form  action='SETU-DEBUG' method='post' style='display: inline-block;'><input type='hidden' name='password' value='"+escapeHtml(password)+"' /><input type='hidden' name='refresh' value='true'" +
				" />" +
				"<input type='submit'" +
				" value='刷新' ></form>" +
				"<form  action='SETU-DEBUG' method='post' style='display: inline-block;'><input type='hidden' name='password' value='"+escapeHtml(password)+"' /><input type='hidden' name='bind' value='true'" +
				" />" +
				"<input type='submit'" +
				" value='绑定' ></form>" +
				"<form  action='SETU-DEBUG' method='post' style='display: inline-block;'><input type='hidden' name='password' value='"+escapeHtml(password)+"' /><input type='hidden' name='unBind' value='true'" +
				" />" +
				"<input type='submit'" +
				" value='解绑' ></form>" +
				"<form  action='SETU-DEBUG' method='post' style='display: inline-block;'><input type='hidden' name='password' value='"+escapeHtml(password)+"' />" +
				"<input type='hidden' name='clear' value='true'" +
				" />" +
				"<input type='submit'" +
				" value='清除' ></form>" +
				"</center><div style='text-overflow: ellipsis;white-space: nowrap;'>");
		// Cache entries are listed only for the configured monitor password and a session with a
		// client key; a null password shows the form alone.
		if(SetuSystemUtil.setuMonitorPassword.equals(password)&&session.getClientKey()!=null){
			List<Object> list=debuggerCache.rangeAll(ShiftEncryptUtil.encode(session.getClientKey()));
			for(Object obj:list){
				builder.append(escapeHtml(String.valueOf(obj))).append("<br/>");
			}
		}
		else if(password!=null){
			// Any other non-null password, and also the right password when the session has no
			// client key, gets the alert.
			builder.append("<script>alert('密码错误');</script>");
		}
		builder.append("</div></body></html>");
		// The replacements run over the whole page, so line breaks and tabs inside debug entries,
		// which escapeHtml leaves untouched, keep their layout.
		return builder.toString().replaceAll("\n","<br/>").replaceAll("\t","&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");

	}

	/**
	 * Appends obj and returns true only when the session has a client key and its debug list
	 * already exists, that is after debugInit bound it; otherwise nothing is stored and it returns
	 * false.
	 */
	public static boolean debugPush( AbStractSetuSession session,Object obj) {
		if(session.getClientKey()!=null){
			String key=ShiftEncryptUtil.encode(session.getClientKey());

			RediscacheCache debuggerCache = CacheApplicationUtils.getSetuDebugRediscacheCache();
			if(debuggerCache.exists(key)){
				debuggerCache.rightPush(key,obj);
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}

		return true;
	}

	/**
	 * Binds debugging by starting the session's list with obj and an expiry of 600. An existing
	 * list is left as it is, neither reset nor extended.
	 */
	public static void debugInit( AbStractSetuSession session,Object obj) {
		if(session.getClientKey()==null){
			return;
		}
		String key=ShiftEncryptUtil.encode(session.getClientKey());

		RediscacheCache debuggerCache = CacheApplicationUtils.getSetuDebugRediscacheCache();
		if(!debuggerCache.exists(key)){
			debuggerCache.rightPush(key,obj);
			debuggerCache.expire(key,600);
		}

	}

	/**
	 * Deleting first makes debugInit always start anew, leaving a list holding only obj with a
	 * fresh expiry.
	 */
	public static void debugClear( AbStractSetuSession session,Object obj) {
		debugUnBind(session);
		debugInit(session,obj);
	}

	/**
	 * Once the list is gone, debugPush stores nothing for this client until debugInit runs again.
	 */
	public static void debugUnBind( AbStractSetuSession session) {
		if(session.getClientKey()==null){
			return;
		}
		String key=ShiftEncryptUtil.encode(session.getClientKey());
		RediscacheCache debuggerCache = CacheApplicationUtils.getSetuDebugRediscacheCache();
		debuggerCache.delete(key);
	}

	// escapes a value for use inside an HTML attribute; null is rendered as "null"
	private static String escapeHtml(String value) {
		String text=String.valueOf(value);
		// "&" is replaced first so the ampersands of entities added afterwards are not escaped
		// again; "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
	}

}
