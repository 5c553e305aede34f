/*
 * Carries per-request source details as public fields with matching accessors: whether the call is
 * RPC, the client IP, URL, call source, token, and the RPC check key and repeat-access flag. The
 * constructor stamps requestTime with the moment the instance is built.
 */
package org.elmelin.framework.session;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionContext implements Serializable{

    private static final long serialVersionUID = 1L;
    
	/*
	 * 是否RPC调用
	 */
	public boolean isRpc; 
	// 真实请求IP
    public String remoteIp;
	/*
	 * 请求地址
	 */
    public String requestUrl;
    /*
     * 请求来源
     */
    public String callSource;
    /*
     * Token
     */
    public String tokenId;
    
    /*
     * RPC为发送方checkStr
     */
    public String sessionCheckKey;
    /*
     * RPC为接收方check是否重复访问
     */
    public boolean sessionCheck = false;
    /*
     * 请求时常 yyyy-MM-dd HH:mm:ss
     */
    public String requestTime;

    /**
     * Formats the current time on a 24-hour clock, so two in the afternoon is written as hour 14;
     * a new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads.
     */
    public SessionContext(){
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        requestTime = sdf.format(new Date());
    }
    
	public boolean isRpc() {
		return isRpc;
	}

	public void setRpc(boolean isRpc) {
		this.isRpc = isRpc;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getCallSource() {
		return callSource;
	}

	public void setCallSource(String callSource) {
		this.callSource = callSource;
	}
	
	public boolean isSessionCheck() {
		return sessionCheck;
	}

	public void setSessionCheck(boolean sessionCheck) {
		this.sessionCheck = sessionCheck;
	}

	public String getSessionCheckKey() {
		return sessionCheckKey;
	}

	public void setSessionCheckKey(String sessionCheckKey) {
		this.sessionCheckKey = sessionCheckKey;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}


}
