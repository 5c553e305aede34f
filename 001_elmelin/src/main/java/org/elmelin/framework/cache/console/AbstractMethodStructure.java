package org.elmelin.framework.cache.console;

/**
 * 方法定义
 * 
 *
 */
public class AbstractMethodStructure {

}
