/*
 * Empty marker interface; it declares no methods.
 */
package org.elmelin.framework.bean;

public interface EntityMapper {

}
