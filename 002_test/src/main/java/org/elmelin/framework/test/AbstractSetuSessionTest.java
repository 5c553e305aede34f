package org.elmelin.framework.test;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.redis.RediscacheCache;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.SessionContext;
import org.elmelin.framework.session.exception.SessionSetuErrorCode;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.utils.encrypt.ShiftEncryptUtil;

public abstract class AbstractSetuSessionTest extends AbstractSetuTest {

	public void init(String clientKey) throws BusinessWarnException {
		// The environment is initialized first, then the session is bound to the thread.
		init();
		
		// 校验SESSION，并设置上下文
		vilidateSession(clientKey);
	}
	
	/**
	 * Looks up the session that login stored under the encoded clientKey in the root Redis cache
	 * and binds it, with a new context, to the current thread; a missing entry throws
	 * LOGIN_INVALID_SESSION.
	 */
	public void vilidateSession(String clientKey) throws BusinessWarnException {
		RediscacheCache userCache = CacheApplicationUtils
				.getRootRediscacheCache();

		Object value = userCache.get(ShiftEncryptUtil.encode(clientKey));
		if (value != null) {
			AbStractSetuSession statSession = (AbStractSetuSession) value;
			statSession.sessionContenxt = new SessionContext();
			
			SessionThreadLocalHandler.localSession.set(statSession);

		} else {
			throw new BusinessWarnException(
					SessionSetuErrorCode.LOGIN_INVALID_SESSION);
		}
	}
	
	public AbStractSetuSession getSetuSession(){
		return (AbStractSetuSession) SessionThreadLocalHandler.localSession.get();
	}
}
