package org.elmelin.example;

import org.elmelin.framework.session.AbStractSetuSession;

/**
 * The example's session: a user id and name, kept in Redis by SetuSessionUtil.
 */
public class ExampleSession extends AbStractSetuSession {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String userName;

	public String getShardingFlag() {
		return null;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
