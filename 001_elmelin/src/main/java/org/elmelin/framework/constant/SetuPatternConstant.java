package org.elmelin.framework.constant;

import java.util.regex.Pattern;

public class SetuPatternConstant {

    /**
     * A lower-case letter followed by an upper-case letter or a digit, as in "userName" or
     * "addr2". An all lower-case or all upper-case name has none.
     */
    public static final Pattern CAMEL_CASE = Pattern.compile("[a-z][A-Z0-9]");

}
