package org.elmelin.framework.context.data.driven;

/**
 * module驱动
 */
public abstract interface ModuleDriven extends Driven {
}
