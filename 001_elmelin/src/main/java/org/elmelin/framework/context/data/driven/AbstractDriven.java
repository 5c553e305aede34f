package org.elmelin.framework.context.data.driven;

/**
 * 数据驱动抽象类
 */
public interface AbstractDriven {
}
