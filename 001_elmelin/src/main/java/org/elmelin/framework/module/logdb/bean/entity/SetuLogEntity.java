/*
 * Maps one row of the SETU_LOG table for JPA and also implements the SetuLog interface, so logging
 * code can fill a record through that interface while persistence works on the annotated fields.
 * The Table and TableInfo annotations tie the class to that table, to the DC$LOG connection key
 * and to the logdb database name. The EntityBean base is parameterised with this class, its DTO
 * and its mapper. Every column, whatever its SQL type, is held as a String. No method here
 * converts, validates or derives a value; each accessor only copies a field in or out.
 */
package org.elmelin.framework.module.logdb.bean.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.elmelin.framework.annotation.description.SetuDescription;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.core.log.SetuLog;
import org.elmelin.framework.jdbc.annotation.TableInfo;
import org.elmelin.framework.module.logdb.bean.dto.SetuLogDto;
import org.elmelin.framework.module.logdb.bean.mapper.SetuLogMapper;

/**
 * 系统日志
 */
@Entity
@Table(name = "SETU_LOG")
@TableInfo(dbConn = "DC$LOG", dbName = "logdb")
public class SetuLogEntity extends EntityBean<SetuLogEntity, SetuLogDto, SetuLogMapper> implements SetuLog {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable; changing it makes Java
	 * serialization reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Placing Id on a field makes field access the JPA default, so the provider reads and writes
	 * the private fields directly rather than through the accessors. With IDENTITY generation the
	 * database assigns LOG_ID on insert, so a new record needs no value here and the key is known
	 * only after the insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "LOG_ID", scale = 0, length = 4, nullable = false, columnDefinition = "int")
	private String logId;
	/**
	 * URL is a varchar limited to 100 characters by its column length; this class does not trim
	 * longer values.
	 */
	@Column(name = "URL", length = 100, columnDefinition = "varchar")
	@SetuDescription(describe = "地址")
	private String url;
	/**
	 * VISIT_USE_TIME is an int column but the field is a String, so the value is carried as text,
	 * for example "250", and nothing here checks that it is numeric.
	 */
	@Column(name = "VISIT_USE_TIME", scale = 0, length = 4, columnDefinition = "int")
	@SetuDescription(describe = "访问用时")
	private String visitUseTime;
	/**
	 * The datetime columns here have scale 3 while their fields are String; by their describe
	 * labels VISIT_START and VISIT_END bracket the whole visit, and BEGIN_TIME and END_TIME
	 * bracket a single step.
	 */
	@Column(name = "VISIT_START", scale = 3, length = 8, columnDefinition = "datetime")
	@Temporal(TemporalType.DATE)
	@SetuDescription(describe = "访问开始时间")
	private String visitStart;
	@Column(name = "VISIT_END", scale = 3, length = 8, columnDefinition = "datetime")
	@Temporal(TemporalType.DATE)
	@SetuDescription(describe = "访问结束时间")
	private String visitEnd;
	/**
	 * VISIT_START_STR is a bigint column despite the Str suffix, so the text held here goes to a
	 * numeric column rather than a formatted date column.
	 */
	@Column(name = "VISIT_START_STR", scale = 0, length = 8, columnDefinition = "bigint")
	@SetuDescription(describe = "访问时间字符串")
	private String visitStartStr;
	@Column(name = "USE_TIME", scale = 0, length = 4, columnDefinition = "int")
	@SetuDescription(describe = "步骤用时")
	private String useTime;
	@Column(name = "BEGIN_TIME", scale = 3, length = 8, columnDefinition = "datetime")
	@Temporal(TemporalType.DATE)
	@SetuDescription(describe = "步骤开始时间")
	private String beginTime;
	@Column(name = "END_TIME", scale = 3, length = 8, columnDefinition = "datetime")
	@Temporal(TemporalType.DATE)
	@SetuDescription(describe = "步骤结束时间")
	private String endTime;
	@Column(name = "OPERATOR_TYPE", length = 100, columnDefinition = "varchar")
	@SetuDescription(describe = "步骤类型")
	private String operatorType;
	@Column(name = "OPERATOR_NAME", length = 100, columnDefinition = "varchar")
	@SetuDescription(describe = "步骤类名")
	private String operatorName;
	@Column(name = "OPERATOR_METHOD", length = 100, columnDefinition = "varchar")
	@SetuDescription(describe = "步骤方法名")
	private String operatorMethod;
	@Column(name = "OPERATOR_METHOD_ARGS", length = 16, columnDefinition = "text")
	@SetuDescription(describe = "步骤参数")
	private String operatorMethodArgs;
	@Column(name = "OPERATOR_METHOD_DESCRIBE", length = 16, columnDefinition = "text")
	@SetuDescription(describe = "步骤方法描述")
	private String operatorMethodDescribe;
	/**
	 * CACHE_HIT is a one-byte tinyint flag carried as text, so its value arrives as a string such
	 * as "1" and is never interpreted in this class.
	 */
	@Column(name = "CACHE_HIT", scale = 0, length = 1, columnDefinition = "tinyint")
	@SetuDescription(describe = "缓存命中标记")
	private String cacheHit;
	@Column(name = "CONN_ID", length = 100, columnDefinition = "varchar")
	@SetuDescription(describe = "连接名")
	private String connId;
	@Column(name = "TRANSACTION_ID", length = 100, columnDefinition = "varchar")
	@SetuDescription(describe = "事务ID")
	private String transactionId;
	/**
	 * NESTING_FLAG is an int column; the field holds its text form as given.
	 */
	@Column(name = "NESTING_FLAG", scale = 0, length = 4, columnDefinition = "int")
	@SetuDescription(describe = "嵌套层级")
	private String nestingFlag;
	/**
	 * The seven bit columns from IS_AUTO_COMMIIT through PHYSICS_ROLLBACK record transaction
	 * events as one-bit flags. Accessor names follow the field spellings as they stand, so
	 * renaming a field alone breaks its getter and setter pairing.
	 */
	@Column(name = "IS_AUTO_COMMIIT", length = 1, columnDefinition = "bit")
	@SetuDescription(describe = "是否自动提交事务")
	private String isAutoCommiit;
	@Column(name = "COMMIIT", length = 1, columnDefinition = "bit")
	@SetuDescription(describe = "提交")
	private String commiit;
	@Column(name = "ROLL_BACK", length = 1, columnDefinition = "bit")
	@SetuDescription(describe = "回滚")
	private String rollBack;
	@Column(name = "OPEN_TRANSACTION", length = 1, columnDefinition = "bit")
	@SetuDescription(describe = "开启事务")
	private String openTransaction;
	@Column(name = "PHYSICS_OPEN", length = 1, columnDefinition = "bit")
	@SetuDescription(describe = "物理开启事务")
	private String physicsOpen;
	@Column(name = "PHYSICS_COMIIT", length = 1, columnDefinition = "bit")
	@SetuDescription(describe = "物理提交")
	private String physicsComiit;
	@Column(name = "PHYSICS_ROLLBACK", length = 1, columnDefinition = "bit")
	@SetuDescription(describe = "物理回滚")
	private String physicsRollback;
	@Column(name = "TRANSACTIONDEFINITION", length = 100, columnDefinition = "varchar")
	@SetuDescription(describe = "事务类型")
	private String transactiondefinition;
	/**
	 * SQL_TYPE is an int column kept as text; TABLE_NAME and DB_NAME below are limited to 50
	 * characters, tighter than the 100 used by the other varchar columns.
	 */
	@Column(name = "SQL_TYPE", scale = 0, length = 4, columnDefinition = "int")
	@SetuDescription(describe = "数据操作类型")
	private String sqlType;
	@Column(name = "TABLE_NAME", length = 50, columnDefinition = "varchar")
	@SetuDescription(describe = "表名")
	private String tableName;
	@Column(name = "DB_NAME", length = 50, columnDefinition = "varchar")
	@SetuDescription(describe = "库名")
	private String dbName;
	/**
	 * SQL_VALUE_MD5 is filled only by its own setter; nothing here computes it from sqlValue, so
	 * the two can disagree if only one is updated.
	 */
	@Column(name = "SQL_VALUE_MD5", length = 100, columnDefinition = "varchar")
	@SetuDescription(describe = "sqlMd5识别码")
	private String sqlValueMd5;
	@Column(name = "SQL_VALUE", length = 16, columnDefinition = "text")
	@SetuDescription(describe = "SQL")
	private String sqlValue;
	@Column(name = "SQL_STRING", length = 16, columnDefinition = "text")
	@SetuDescription(describe = "SQL 字符串")
	private String sqlString;
	/**
	 * ERROR_FLAG is an int column and ERROR_INFO a text column; both keep exactly what the caller
	 * set.
	 */
	@Column(name = "ERROR_FLAG", scale = 0, length = 4, columnDefinition = "int")
	@SetuDescription(describe = "异常标记")
	private String errorFlag;
	@Column(name = "ERROR_INFO", length = 16, columnDefinition = "text")
	@SetuDescription(describe = "异常信息")
	private String errorInfo;
	/**
	 * USER_ID is an int column carried as text, like the other numeric columns.
	 */
	@Column(name = "USER_ID", scale = 0, length = 4, columnDefinition = "int")
	@SetuDescription(describe = "用户Id")
	private String userId;
	@Column(name = "USER_MOBILE", length = 30, columnDefinition = "varchar")
	@SetuDescription(describe = "用户手机号")
	private String userMobile;
	/**
	 * The describe label on this field reads as a city id, while the column is SHARDING_FLAG;
	 * getShardingFlag below is the accessor exposed through the SetuLog interface.
	 */
	@Column(name = "SHARDING_FLAG", length = 30, columnDefinition = "varchar")
	@SetuDescription(describe = "城市Id")
	private String shardingFlag;
	@Column(name = "PRO_TYPE", scale = 0, length = 4, columnDefinition = "int")
	@SetuDescription(describe = "应用类型")
	private String proType;
	/**
	 * LOG_TIME is written by setLogTime, which overrides the SetuLog method of that name.
	 */
	@Column(name = "LOG_TIME", scale = 3, length = 8, columnDefinition = "datetime")
	@Temporal(TemporalType.DATE)
	@SetuDescription(describe = "日志时间")
	private String logTime;
	/**
	 * STEP is an int column kept as text, like the other numeric columns.
	 */
	@Column(name = "STEP", scale = 0, length = 4, columnDefinition = "int")
	@SetuDescription(describe = "执行步骤")
	private String step;

	/**
	 * Setters assign the value as given, with no null or format check, so passing null clears that
	 * column on the next save; LOG_ID is the one column declared non-nullable.
	 */
	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getLogId() {
		return logId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setVisitUseTime(String visitUseTime) {
		this.visitUseTime = visitUseTime;
	}

	public String getVisitUseTime() {
		return visitUseTime;
	}

	public void setVisitStart(String visitStart) {
		this.visitStart = visitStart;
	}

	public String getVisitStart() {
		return visitStart;
	}

	public void setVisitEnd(String visitEnd) {
		this.visitEnd = visitEnd;
	}

	/**
	 * Because this override ignores its argument, calls through the SetuLog interface change
	 * neither endTime nor visitEnd; in this class those fields are assigned only by setEndTime and
	 * setVisitEnd.
	 */
	@Override
	public void setLogEndTime(String endtime) {
		// the end time is not stored in this entity
	}

	public String getVisitEnd() {
		return visitEnd;
	}

	public void setVisitStartStr(String visitStartStr) {
		this.visitStartStr = visitStartStr;
	}

	public String getVisitStartStr() {
		return visitStartStr;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setOperatorType(String operatorType) {
		this.operatorType = operatorType;
	}

	public String getOperatorType() {
		return operatorType;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorMethod(String operatorMethod) {
		this.operatorMethod = operatorMethod;
	}

	public String getOperatorMethod() {
		return operatorMethod;
	}

	public void setOperatorMethodArgs(String operatorMethodArgs) {
		this.operatorMethodArgs = operatorMethodArgs;
	}

	public String getOperatorMethodArgs() {
		return operatorMethodArgs;
	}

	public void setOperatorMethodDescribe(String operatorMethodDescribe) {
		this.operatorMethodDescribe = operatorMethodDescribe;
	}

	public String getOperatorMethodDescribe() {
		return operatorMethodDescribe;
	}

	public void setCacheHit(String cacheHit) {
		this.cacheHit = cacheHit;
	}

	public String getCacheHit() {
		return cacheHit;
	}

	public void setConnId(String connId) {
		this.connId = connId;
	}

	public String getConnId() {
		return connId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setNestingFlag(String nestingFlag) {
		this.nestingFlag = nestingFlag;
	}

	public String getNestingFlag() {
		return nestingFlag;
	}

	public void setIsAutoCommiit(String isAutoCommiit) {
		this.isAutoCommiit = isAutoCommiit;
	}

	public String getIsAutoCommiit() {
		return isAutoCommiit;
	}

	public void setCommiit(String commiit) {
		this.commiit = commiit;
	}

	public String getCommiit() {
		return commiit;
	}

	public void setRollBack(String rollBack) {
		this.rollBack = rollBack;
	}

	public String getRollBack() {
		return rollBack;
	}

	public void setOpenTransaction(String openTransaction) {
		this.openTransaction = openTransaction;
	}

	public String getOpenTransaction() {
		return openTransaction;
	}

	public void setPhysicsOpen(String physicsOpen) {
		this.physicsOpen = physicsOpen;
	}

	public String getPhysicsOpen() {
		return physicsOpen;
	}

	public void setPhysicsComiit(String physicsComiit) {
		this.physicsComiit = physicsComiit;
	}

	public String getPhysicsComiit() {
		return physicsComiit;
	}

	public void setPhysicsRollback(String physicsRollback) {
		this.physicsRollback = physicsRollback;
	}

	public String getPhysicsRollback() {
		return physicsRollback;
	}

	public void setTransactiondefinition(String transactiondefinition) {
		this.transactiondefinition = transactiondefinition;
	}

	public String getTransactiondefinition() {
		return transactiondefinition;
	}

	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}

	public String getSqlType() {
		return sqlType;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbName() {
		return dbName;
	}

	public void setSqlValueMd5(String sqlValueMd5) {
		this.sqlValueMd5 = sqlValueMd5;
	}

	public String getSqlValueMd5() {
		return sqlValueMd5;
	}

	public void setSqlValue(String sqlValue) {
		this.sqlValue = sqlValue;
	}

	public String getSqlValue() {
		return sqlValue;
	}

	public void setSqlString(String sqlString) {
		this.sqlString = sqlString;
	}

	public String getSqlString() {
		return sqlString;
	}

	public void setErrorFlag(String errorFlag) {
		this.errorFlag = errorFlag;
	}

	public String getErrorFlag() {
		return errorFlag;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setShardingFlag(String shardingFlag) {
		this.shardingFlag = shardingFlag;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.elmelin.framework.core.log.SetuLog#getShardingFlag()
	 */
	@Override
	public String getShardingFlag() {
		// Interface callers read the same field that setShardingFlag writes, so a value set
		// through either path is what they get back.
		return shardingFlag;
	}

	public void setProType(String proType) {
		this.proType = proType;
	}

	public String getProType() {
		return proType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.elmelin.framework.core.log.SetuLog#setLogTime(java.lang.String)
	 */
	@Override
	public void setLogTime(String logTime) {
		// A log time given through the SetuLog interface lands in the LOG_TIME field, and
		// getLogTime below reads it back unchanged.
		this.logTime = logTime;
	}

	public String getLogTime() {
		return logTime;
	}

	public void setStep(String step) {
		this.step = step;
	}

	/**
	 * Returns the text last set or loaded, or null if neither happened.
	 */
	public String getStep() {
		return step;
	}
}
