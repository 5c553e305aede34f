/*
 * Empty marker interface that module beans such as SetuModule implement.
 */
package org.elmelin.framework.authorization.bean;

public interface SetuAuthModule {
	
}
