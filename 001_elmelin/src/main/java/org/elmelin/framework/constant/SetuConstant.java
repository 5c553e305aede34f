/*
 * Shared literal values: separator characters, charset names, a digest name, numeric ratios, map
 * sizing defaults, form field values and response status strings. The status strings are
 * protected, so only subclasses and classes in this package can read them.
 */
package org.elmelin.framework.constant;

public class SetuConstant {

    public static final String SPLIT_CHARACTER_BLANK = " ";
    public static final String SPLIT_CHARACTER_COMMA = ",";
    public static final String SPLIT_CHARACTER_SEMICOLON = ";";
    public static final String SPLIT_CHARACTER_UNDERLINE = "_";
    public static final String SPLIT_CHARACTER_COLON = ":";
    public static final String SPLIT_CHARACTER_EQUAL_SIGN = "=";
    public static final String SPLIT_CHARACTER_QUESTION_MARK = "?";
    public static final String SPLIT_CHARACTER_EXCLAMATION_MARK = "!";
    /**
     * These are typographic characters, not ASCII: an em dash here and a right single quotation
     * mark in SPLIT_CHARACTER_APOSTROPHE. Text typed with the plain hyphen or quote will not match
     * them.
     */
    public static final String SPLIT_CHARACTER_DASH = "—";
    public static final String SPLIT_CHARACTER_HYPHEN = "-";
    public static final String SPLIT_CHARACTER_APOSTROPHE = "’";
    public static final String SPLIT_CHARACTER_SINGLE_QUOTATION_MARKS = "'";
    public static final String SPLIT_CHARACTER_DOUBLE_QUOTATION_MARKS = "\"";
    public static final String SPLIT_CHARACTER_FORWARD_SLASH = "/";
    public static final String SPLIT_CHARACTER_BACK_SLASH = "\\";
    public static final String SPLIT_CHARACTER_AMPERSAND = "&";
    public static final String SPLIT_CHARACTER_STAR_SIGN = "*";
    public static final String SPLIT_CHARACTER_POUND_SIGN = "#";

    /**
     * Lower-case charset names; Charset.forName accepts names without regard to case.
     */
    public static final String ENCODING_UTF_8 = "utf-8";
    public static final String ENCODING_ISO_8859_1 = "iso-8859-1";
    public static final String ENCODING_GBK = "gbk";

    public static final String MESSAGE_DIGEST_MD5 = "md5";

    public static final int THEXADECIMAL = 16;

    public static final int RATIO_2 = 2;
    public static final int RATIO_3 = 3;
    public static final int RATIO_4 = 4;

    /**
     * 16 and 0.75 are the same defaults HashMap uses. The two larger capacities double each time
     * (32, 64), keeping the power-of-two sizes a hash table rounds to.
     */
    public static final int MAP_DEFAULT_INITIAL_CAPACITY = 16;
    public static final int MAP_INITIAL_CAPACITY_2 = 32;
    public static final int MAP_INITIAL_CAPACITY_3 = 64;
    public static final float MAP_DEFAULT_LOAD_FACTOR = 0.75f;

    public final static String FORM_PASSWORD = "password";
    public final static String FORM_CLEAR = "clear";
    public final static String FORM_BIND = "bind";
    public final static String FORM_UNBIND = "unBind";
    public final static String FORM_TRUE = "true";
    public final static String FORM_FALSE = "false";

    protected final static String STATUS_SUCCESS = "success";
    protected final static String STATUS_FAIL = "error";
    protected final static String STATUS_WARN = "warn";
    // 服务器调用返回信息键值
    protected final static String STATUS = "status";

}
