/*
 * Declares no members, so it runs every SqlExecutor method unchanged.
 */
package org.elmelin.framework.extension.sqlexecutor.support;

public class SqlServerExecutor extends SqlExecutor {
}
