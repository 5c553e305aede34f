/*
 * Type-name strings in three groups: Java primitive names, Java reference type names written as
 * source text, and database column type names. Code that maps one group to another compares
 * against these values. Several constants share the same text, such as "int", "long", "double",
 * "float", "boolean" and "char". A bare string therefore cannot tell which group it came from
 * without knowing the context.
 */
package org.elmelin.framework.constant;

public class SetuTypeConstant {

    /**
     * Java primitive keywords, spelled exactly as they appear in source code.
     */
    public static final String J_B_INT                      = "int";
    public static final String J_B_LONG                      = "long";
    public static final String J_B_SHORT                      = "short";
    public static final String J_B_DOUBLE                      = "double";
    public static final String J_B_FLOAT                      = "float";
    public static final String J_B_BOOLEAN                      = "boolean";
    public static final String J_B_BYTE                      = "byte";
    public static final String J_B_CHAR                      = "char";

    /**
     * Array types are written with their brackets, so "byte[]" and "String[]" only match text that
     * uses that exact form.
     */
    public static final String J_B_BYTE_ARRAY           = "byte[]";
    public static final String J_W_STRING_ARRAY           = "String[]";
    /**
     * Holds the full generic declaration text with no space after the comma, so only that exact
     * spelling matches. The other reference types use simple names without a package, for example
     * "Date" rather than java.util.Date.
     */
    public static final String J_W_MAP                  = "java.util.Map<String,Object>";
    public static final String J_W_STRING               = "String";
    public static final String J_W_INTEGER              = "Integer";
    public static final String J_W_LONG                  = "Long";
    public static final String J_W_SHORT                  = "Short";
    public static final String J_W_DOUBLE               = "Double";
    public static final String J_W_FLOAT                = "Float";
    public static final String J_W_BOOLEAN              = "Boolean";
    public static final String J_W_DATE              = "Date";

    /**
     * Database column type names, mostly lower case, matching how the Java groups above spell
     * their shared entries.
     */
    public static final String D_INT                      = "int";
    public static final String D_BIGINT                   = "bigint";
    public static final String D_LONG                   = "long";
    public static final String D_TINYINT                   = "tinyint";
    public static final String D_SMALLINT                   = "smallint";
    public static final String D_DOUBLE                   = "double";
    public static final String D_FLOAT                   = "float";
    public static final String D_VARCHAR                   = "varchar";
    public static final String D_JSON                   = "json";
    public static final String D_STRING                   = "string";
    public static final String D_CHAR                   = "char";
    public static final String D_TEXT                   = "text";
    public static final String D_MEDIUMTEXT                   = "mediumtext";
    public static final String D_LONGTEXT                   = "longText";
    public static final String D_DATE                   = "date";
    public static final String D_DATETIME                   = "datetime";
    public static final String D_TIMESTAMP                   = "timestamp";
    public static final String D_BIT                   = "bit";
    public static final String D_BOOLEAN                   = "boolean";
    public static final String D_DECIMAL                   = "decimal";
    public static final String D_NUMBER                   = "number";
    public static final String D_CLOB                   = "clob";
    public static final String D_BLOB                   = "blob";
    public static final String D_BINARY                   = "binary";
    public static final String D_ARRAY                   = "array";
    public static final String D_MAP                   = "map";
    public static final String D_ENUM                   = "enum";

}
