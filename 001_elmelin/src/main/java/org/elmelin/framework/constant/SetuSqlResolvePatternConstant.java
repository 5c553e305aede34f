/*
 * Regex helpers for finding #{name} or ${name} placeholders and ORDER BY in SQL.
 */
package org.elmelin.framework.constant;

import java.util.regex.Pattern;

public class SetuSqlResolvePatternConstant {

    public static  final Pattern POUND_SIGN_VALUE = Pattern.compile("(#|\\$)\\{(.*?)\\}");
    public static final String DELETE_ORDER_BY = "(?i)(ORDER)\\s+(?i)(BY)";

}
