package org.elmelin.framework.jdbc.datasource;

/**
 * <B>说明：[抽象结构]</B>
 *
 */
public class AbstractDbConnStructure {

}
