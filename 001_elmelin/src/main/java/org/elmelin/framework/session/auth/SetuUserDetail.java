/*
 * Contract for an object that exposes a user id.
 */
package org.elmelin.framework.session.auth;

public interface SetuUserDetail {

    public String getUserId();

}
