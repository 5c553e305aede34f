/*
 * Empty marker interface implemented by resource types, including SetuResource and
 * AuthorizationRestUrl.
 */
package org.elmelin.framework.authorization.bean;

public interface SetuAuthResource {

}
