/*
 * Defines the ORM and JDBC error-code constants, all under range -5 and numbered in groups of ten:
 * -50x result sets, -511 column names, -52x and -53x query conditions, -54x SQL type and
 * prepared-statement parameters, -55x data-source settings, -56x SQL builder, -57x split handlers
 * and field mismatch, -581 missing data source, -591 result-size limit. Each constant is built
 * during class initialization through the protected constructor. That constructor runs
 * SetuErrorCode's registration, so range -5 is tied to this class. Exceptions built on
 * AbstractRuntimeException can take these constants and read errorCode and errorMsg from them.
 */
package org.elmelin.framework.exception;

/**
 * Declared final, so new -5xx codes are added as constants here rather than in a subclass. If two
 * classes return -5, the one that builds a constant second fails with IllegalArgumentException in
 * SetuErrorCode's no-argument constructor.
 */
public final class OrmSetuErrorCode extends SetuErrorCode{


    /**
     * Called from SetuErrorCode's no-argument constructor before errorCode and errorMsg are
     * assigned. It must return a fixed value and not read instance fields, which would still be 0
     * or null at that point.
     */
    @Override
    public int registerErrorCode() {
        // Range -5. The constants below use codes -501 to -591, but no code in SetuErrorCode
        // compares a constant's code with this range.
        return -5;
    }

    /**
     * Reachable only from this package, since the class is final. Each call registers range -5;
     * repeat registrations by this same class are accepted. It then stores the code and message in
     * the public fields and logs them at debug level.
     */
    protected OrmSetuErrorCode(int errorCode, String errorMsg) {
        // For example, JDBC_RESULT_SET_MORE_THAN_ONE passes -501 and its message, so an
        // AbstractRuntimeException built from it reports getCode() -501 and that message.
        super(errorCode, errorMsg);
    }

    /**
     * 结果集不止一条记录
     */
    public static final SetuErrorCode JDBC_RESULT_SET_MORE_THAN_ONE = new OrmSetuErrorCode(-501, "结果集不止一条记录");


    /**
     * 用于赋值的对象不能为空
     */
    public static final SetuErrorCode JDBC_RESULT_FOT_TAGET_OBJECT_IS_NULL = new OrmSetuErrorCode(-502, "赋值对象不能为空");

    /**
     * 未在数据库中找到该条记录
     */
    public static final SetuErrorCode JDBC_RESULT_IS_NULL = new OrmSetuErrorCode(-503, "未在数据库中找到该条记录");


    /**
     * 不能是空的列名
     */
    public static final SetuErrorCode JDBC_COLUMN_NAME_IS_NULL = new OrmSetuErrorCode(-511, "列名不能为空");

    /**
     * 不合法的逻辑运算符
     */
    public static final SetuErrorCode JDBC_CONDITION_LOGICOPERATOR_IS_ERROR = new OrmSetuErrorCode(-521, "不合法的逻辑运算符, 正确的逻辑运算符是:AND, OR, AND NOT, OR NOT");

    /**
     * 条件项的条件值不能为空
     */
    public static final SetuErrorCode JDBC_CONDITION_ITEM_IS_NULL = new OrmSetuErrorCode(-531, "不能没有条件值！");

    /**
     * 不合法的条件运算符, 正确的条件运算符是: =, >=, <=, >, <, <>, !=, LIKE, NOT LIKE,EXISTS,NOT EXISTS, IS
     */
    public static final SetuErrorCode JDBC_CONDITION_ITEM_LOGICOPERATOR_IS_ERROR = new OrmSetuErrorCode(-532, "不合法的条件运算符, 正确的条件运算符是: =, >=, <=, >, <, <>, !=, LIKE, NOT LIKE,EXISTS,NOT EXISTS, IS");

    /**
     * 如果运算符是IS, 条件值只能是: NULL或NOT NULL
     */
    public static final SetuErrorCode JDBC_CONDITION_ITEM_IS_LOGICOPERATOR_IS_ERROR = new OrmSetuErrorCode(-533, "如果运算符是IS, 条件值只能是: NULL或NOT NULL");

    /**
     * 不合法的条件运算符, 正确的条件运算符是: Between,NOT Between, IN, NOT IN
     */
    public static final SetuErrorCode JDBC_CONDITION_ITEM_MORE_LOGICOPERATOR_IS_ERROR = new OrmSetuErrorCode(-534, "不合法的条件运算符, 正确的条件运算符是: Between,NOT Between, IN, NOT IN");
    /**
     * 不合法的条件值数量，Between,Not Between操作的条件值数量必须为2
     */
    public static final SetuErrorCode JDBC_CONDITION_ITEM_BETWEEN_LOGICOPERATOR_SIZE_IS_ERROR = new OrmSetuErrorCode(-535, "不合法的条件值数量，Between,Not Between操作的条件值数量必须为2！");


    /**
     * 不合法的条件运算符, 正确的条件运算符是: IN, NOT IN
     */
    public static final SetuErrorCode JDBC_CONDITION_ITEM_IN_LOGICOPERATOR_IS_ERROR = new OrmSetuErrorCode(-536, "不合法的条件运算符, 正确的条件运算符是: IN, NOT IN");


    /**
     * IN, NOT IN, 值数目 必须大于0
     */
    public static final SetuErrorCode JDBC_CONDITION_ITEM_IN_LOGICOPERATOR_VALUESNUM_IS_ZERO = new OrmSetuErrorCode(-537, "IN, NOT IN, 值数目 必须大于0");


    /**
     * 错误的SQL类型！
     */
    public static final SetuErrorCode JDBC_SQL_TYPE_IS_ERROR = new OrmSetuErrorCode(-541, "错误的SQL类型！");

    /**
     * 预编译SQL的参数集不能为空！
     */
    public static final SetuErrorCode JDBC_PRE_COMPILED_SQL_NUM_IS_NULL = new OrmSetuErrorCode(-542, "预编译SQL的参数集不能为空！");

    /**
     * 预编译SQL的参数值不能为空！
     */
    public static final SetuErrorCode JDBC_PRE_COMPILED_SQL_VALUES_IS_NULL = new OrmSetuErrorCode(-543, "预编译SQL的参数值不能为空！");

    /**
     * 预编译SQL的参数值与传入值不匹配
     */
    public static final SetuErrorCode JDBC_PRE_COMPILED_SQL_VALUES_IS_NOT_MATCH = new OrmSetuErrorCode(-544, "预编译SQL的参数值与传入值不匹配");



    /**
     * url不能为空
     */
    public static final SetuErrorCode JDBC_DATASOURCE_URL_IS_NULL = new OrmSetuErrorCode(-551, "url can not be bull");

    /**
     * username不能为空
     */
    public static final SetuErrorCode JDBC_DATASOURCE_USERNAME_IS_NULL = new OrmSetuErrorCode(-552, "username can not be bull");

    /**
     * password不能为空
     */
    public static final SetuErrorCode JDBC_DATASOURCE_PASSWORD_IS_ERROR = new OrmSetuErrorCode(-553, "password can not be bull");

    /**
     * dataBaseName不能为空
     */
    public static final SetuErrorCode JDBC_DATASOURCE_DATABASENAME_IS_NULL = new OrmSetuErrorCode(-554, "dataBaseName can not be bull");

    /**
     * dbConnectionName不能为空
     */
    public static final SetuErrorCode JDBC_DATASOURCE_DBCONNECTIONNAME_IS_NULL = new OrmSetuErrorCode(-555, "dbConnectionName can not be bull");
    /**
     * 默认的dataSource已经存在
     */
    public static final SetuErrorCode JDBC_DATASOURCE_DEFAULTDATASOURCE_ALREADY_EXISTS = new OrmSetuErrorCode(-556, "default DataSource already exists");

    /**
     * 默认的dataSource不存在
     */
    public static final SetuErrorCode JDBC_DATASOURCE_DEFAULTDATASOURCE_NOT_EXISTS = new OrmSetuErrorCode(-557, "default DataSource not exists");

    /**
     * 根据情况提示
     */
    public static final SetuErrorCode JDBC_SQL_BUILDER_IS_ERROR = new OrmSetuErrorCode(-560, "根据情况提示");

    /**
     * The name of an table cannot be null.
     */
    public static final SetuErrorCode JDBC_SQL_BUILDER_TABLE_NAME_IS_NULL = new OrmSetuErrorCode(-561, "The name of an table cannot be null.");

    /**
     * 执行merge操作时主键 Field 的值为空
     */
    public static final SetuErrorCode JDBC_SQL_BUILDER_MEGER_IS_ERROR = new OrmSetuErrorCode(-562, "执行merge操作时主键 Field 的值为空");
    /**
     * The value of an columns cannot be empty.
     */
    public static final SetuErrorCode JDBC_SQL_BUILDER_MEGER_COLUMN_VALUE_IS_NULL = new OrmSetuErrorCode(-563, "The value of an columns cannot be empty.");


    /**
     * table split flag can not be bull
     */
    public static final SetuErrorCode JDBC_TABLE_SPLIT_HANDLER_ERROR = new OrmSetuErrorCode(-571, "table split flag can not be bull");
    /**
     * db conn split flag can not be bull
     */
    public static final SetuErrorCode JDBC_DB_CONN_SPLIT_HANDLER_ERROR = new OrmSetuErrorCode(-572, "db conn split flag can not be bull");


    /**
     * 数据库字段与BEAN字段不一致
     */
    public static final SetuErrorCode JDBC_DB_FIELD_NOT_SAME_AS_BEAN_FIELD= new OrmSetuErrorCode(-573, "数据库字段与BEAN字段不一致");

    /**
     * 数据库数据源没有配置
     */
    public static final SetuErrorCode JDBC_DB_DATASOURCE_NOT_FIND= new OrmSetuErrorCode(-581, "数据库数据源没有配置");

    /**
     * 查询结果集超过了系统限制
     */
    public static final SetuErrorCode JDBC_JDBC_RESULT_SET_MORE_THAN_MAX_SIZE = new OrmSetuErrorCode(-591, "结果集超过了系统限制，请检查程序！");
}
