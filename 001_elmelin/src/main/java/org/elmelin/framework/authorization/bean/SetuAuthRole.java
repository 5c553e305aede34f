/*
 * Empty marker interface for role types; it declares no members.
 */
package org.elmelin.framework.authorization.bean;

public interface SetuAuthRole {

}
