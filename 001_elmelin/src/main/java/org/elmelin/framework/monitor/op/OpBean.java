/*
 * Empty serializable parent, so that row beans such as CacheBean can be serialized.
 */
package org.elmelin.framework.monitor.op;

import java.io.Serializable;

/****************
 *
 * OpBean类  后台管理表格数据Bean的基类
 *
 */
public class OpBean implements Serializable {


    private static final long serialVersionUID = -8470825100345129042L;


}
