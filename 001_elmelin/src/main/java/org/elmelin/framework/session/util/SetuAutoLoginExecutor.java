/*
 * Callback contract that receives a user id, a domain name and a session.
 */
package org.elmelin.framework.session.util;

import org.elmelin.framework.session.AbStractSetuSession;

public interface SetuAutoLoginExecutor {
    
    void execute(String userId,String domainName, AbStractSetuSession session);

}
