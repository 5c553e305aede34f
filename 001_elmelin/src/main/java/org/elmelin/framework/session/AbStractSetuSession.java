/*
 * Holds per-request session state: a string-keyed attribute map, role and module arrays, a request
 * key, and a transient SessionContext describing the request source. All attribute setters,
 * including the typed ones for client key, super-user, post and place, go through setAttribute or
 * removeAttribute, which raise updateFlag so callers can check isUpdate to learn whether the map
 * changed. The static getLocalSession and setLocalSession methods use the ThreadLocal in
 * SessionThreadLocalHandler, so the current thread's session is reachable without being passed
 * around. Subclasses supply the sharding flag, user id and user name.
 */
package org.elmelin.framework.session;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.utils.UuidHelper;

/**
 * 会话上下文
 */
public abstract class AbStractSetuSession implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Transient, so a deserialized session starts with false; only setAttribute, removeAttribute
     * and setUpdateFlag change it, and replacing the whole map, the arrays or the request key does
     * not.
     */
    protected transient boolean updateFlag = false;
    
    //客户端请求唯一虚拟标识符
    public static final String CLIENTKEY = "clientKey";
    public static final String LICENSEKEY = "licenseKey";
    public static final String TOKEN = "token";
    // member Attr
    public static final String SUERP_USER = "superUser";
    public static final String USERID = "userId";
    public static final String POST_ID = "postId";
    public static final String POST_NAME = "postName";
    public static final String PLACE_ID = "placeId";
    public static final String PLACE_NAME = "placeName";
    
    public static final String REQUESTKEY = "requestKey";
    
    public static final String REMOTEIP = "remoteIp";
    
    public static final String USER_NAME = "userName";
    
	/*
	 * 请求源信息 transient 非序列化属性
	 */
	public transient SessionContext sessionContenxt = new SessionContext();
    
    public String requestKey;

    private Map<String, Object> attributes = new HashMap<String, Object>();
    
    /**
     * Both arrays start empty rather than null, so they can be iterated before any setter runs;
     * the setters store the given array as is.
     */
    private String[] userMod = new String[0];
    
    private String[] userRole = new String[0];
    
    public String[] getUserRole() {
		return userRole;
	}

	public void setUserRole(String[] userRole) {
		this.userRole = userRole;
	}

	public String[] getUserMod() {
		return userMod;
	}

	public void setUserMod(String[] userMod) {
		this.userMod = userMod;
	}

	public void setAttribute(String key, Object object) {
		this.updateFlag = true;
		attributes.put(key, object);
	}
	
	public void removeAttribute(String key) {
		this.updateFlag = true;
		attributes.remove(key);
	}
	
	public Object getAttribute(String key) {
		return attributes.get(key);
	}
    
	/**
	 * session，客户端唯一标识
	 * @return
	 */
	public String getClientKey() {
		return (String) attributes.get(CLIENTKEY);
	}
	
	public boolean isSuperUser() {
	    // A missing superUser entry counts as false; a stored value that is not a Boolean makes
	    // the cast throw.
	    Object obj = attributes.get(SUERP_USER);
	    if(obj==null) {
	        obj = false;
	    }
	    return (Boolean) obj;
	}
	
	public void setSuperUser(boolean superUser) {
		setAttribute(SUERP_USER,superUser);
	}

	public void setClientKey(String clientkey) {
        setAttribute(CLIENTKEY, clientkey);
    }
	
	public String initClientKey() {
		// The fresh UUID is stored as the clientKey attribute, so this call also sets updateFlag.
		String clientKey = UuidHelper.getUUID();
        setClientKey(clientKey);
        return clientKey;
	}
	
    /**
     * 获取本地线程全局变量
     * @return AbStractSetuSession
     */
    public static AbStractSetuSession getLocalSession(){
        return SessionThreadLocalHandler.localSession.get();
    }
    
    /**
     * set本地线程
     */
    public static void setLocalSession(AbStractSetuSession session) {
    	SessionThreadLocalHandler.localSession.set(session);
    }
	
    public abstract String getShardingFlag();

    public abstract String getUserId();

    public abstract String getUserName();
    public String getPostId() {
        return (String) getAttribute(AbStractSetuSession.POST_ID);
    }
    public void setPostId(String postId) {
        setAttribute(AbStractSetuSession.POST_ID,postId);
    }
    public String getPostName() {
        return (String) getAttribute(AbStractSetuSession.POST_NAME);
    }
    public void setPostName(String postName) {
        setAttribute(AbStractSetuSession.POST_NAME,postName);
    }
    public String getPlaceId() {
        return (String) getAttribute(AbStractSetuSession.PLACE_ID);
    }
    public void setPlaceId(String placeId) {
        setAttribute(AbStractSetuSession.PLACE_ID,placeId);
    }
    public String getPlaceName() {
        return(String) getAttribute(AbStractSetuSession.PLACE_NAME);
    }
    public void setPlaceName(String placeName) {
        setAttribute(AbStractSetuSession.PLACE_NAME,placeName);
    }
	public String getRemoteIp() {
	    if(sessionContenxt==null) {
	        return null;
	    }
		return sessionContenxt.remoteIp;
	}
	
	public void setRemoteIp(String remoteIp) {
	    if(sessionContenxt!=null) {
	        sessionContenxt.remoteIp = remoteIp;
	    }
	}

    public SessionContext getSessionContenxt() {
        return sessionContenxt;
    }

    public boolean isUpdate() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String initRequestKey() {
        // The request key is a plain field, not an attribute, so changing it leaves updateFlag
        // alone; the assigned value is returned.
        return this.requestKey = UuidHelper.getUUID();
    }
    
    public String getRequestKey() {
        return requestKey;
    }

    public String setRequestKey(String requestKey) {
        return this.requestKey = requestKey;
    }
    
    
    public Map<String, Object> getAttributes() {
        // Returns the map itself, so puts made through it bypass setAttribute and leave updateFlag
        // unchanged.
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }
	
}
