/*
 * Gives typed access to a log entity that stores every field as text. Numbers are written with
 * String.valueOf and read back with Integer or Long parsing, dates go through DateTimeHelper's
 * format and parse pair, and booleans are written as "1" or "0". Every accessor reads or writes
 * the inherited po entity directly, so po must be set before any of them is called.
 */
package org.elmelin.framework.module.logdb.bean.dto;

import java.util.Date;

import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.module.logdb.bean.entity.SetuLogEntity;
import org.elmelin.framework.utils.DateTimeHelper;

public class SetuLogDto extends BaseDto<SetuLogEntity> {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer.parseInt accepts only an optional sign and digits: a stored "42" returns 42, while "
	 * 42", "4.2", an empty string or null throw NumberFormatException, and the same holds for each
	 * Integer getter below.
	 */
	public Integer getLogId() {
		return Integer.parseInt(po.getLogId());
	}

	/**
	 * setLogId(7) stores "7"; because the parameter is an int, this setter cannot store null.
	 */
	public void setLogId(int logId) {
		po.setLogId(String.valueOf(logId));
	}

	public String getUrl() {
		return po.getUrl();
	}

	public void setUrl(String url) {
		po.setUrl(url);
	}

	public Integer getVisitUseTime() {
		return Integer.parseInt(po.getVisitUseTime());
	}

	public void setVisitUseTime(int visitUseTime) {
		po.setVisitUseTime(String.valueOf(visitUseTime));
	}

	/**
	 * The stored text is turned back into a Date by parseToDate, and the setter writes it with
	 * formatDateTimetoString, so values set here round-trip through that pair.
	 */
	public Date getVisitStart() {
		return DateTimeHelper.parseToDate(po.getVisitStart());
	}

	public void setVisitStart(Date visitStart) {
		po.setVisitStart(DateTimeHelper.formatDateTimetoString(visitStart));
	}

	public Date getVisitEnd() {
		return DateTimeHelper.parseToDate(po.getVisitEnd());
	}

	public void setVisitEnd(Date visitEnd) {
		po.setVisitEnd(DateTimeHelper.formatDateTimetoString(visitEnd));
	}

	/**
	 * Parsed as a Long rather than an Integer, so values above 2147483647 work:
	 * setVisitStartStr(3000000000L) stores "3000000000" and this returns 3000000000.
	 */
	public Long getVisitStartStr() {
		return Long.parseLong(po.getVisitStartStr());
	}

	public void setVisitStartStr(long visitStartStr) {
		po.setVisitStartStr(String.valueOf(visitStartStr));
	}

	public Integer getUseTime() {
		return Integer.parseInt(po.getUseTime());
	}

	public void setUseTime(int useTime) {
		po.setUseTime(String.valueOf(useTime));
	}

	public Date getBeginTime() {
		return DateTimeHelper.parseToDate(po.getBeginTime());
	}

	public void setBeginTime(Date beginTime) {
		po.setBeginTime(DateTimeHelper.formatDateTimetoString(beginTime));
	}

	public Date getEndTime() {
		return DateTimeHelper.parseToDate(po.getEndTime());
	}

	public void setEndTime(Date endTime) {
		po.setEndTime(DateTimeHelper.formatDateTimetoString(endTime));
	}

	public String getOperatorType() {
		return po.getOperatorType();
	}

	public void setOperatorType(String operatorType) {
		po.setOperatorType(operatorType);
	}

	public String getOperatorName() {
		return po.getOperatorName();
	}

	public void setOperatorName(String operatorName) {
		po.setOperatorName(operatorName);
	}

	public String getOperatorMethod() {
		return po.getOperatorMethod();
	}

	public void setOperatorMethod(String operatorMethod) {
		po.setOperatorMethod(operatorMethod);
	}

	public String getOperatorMethodArgs() {
		return po.getOperatorMethodArgs();
	}

	public void setOperatorMethodArgs(String operatorMethodArgs) {
		po.setOperatorMethodArgs(operatorMethodArgs);
	}

	public String getOperatorMethodDescribe() {
		return po.getOperatorMethodDescribe();
	}

	public void setOperatorMethodDescribe(String operatorMethodDescribe) {
		po.setOperatorMethodDescribe(operatorMethodDescribe);
	}

	public Integer getCacheHit() {
		return Integer.parseInt(po.getCacheHit());
	}

	public void setCacheHit(int cacheHit) {
		po.setCacheHit(String.valueOf(cacheHit));
	}

	public String getConnId() {
		return po.getConnId();
	}

	public void setConnId(String connId) {
		po.setConnId(connId);
	}

	public String getTransactionId() {
		return po.getTransactionId();
	}

	public void setTransactionId(String transactionId) {
		po.setTransactionId(transactionId);
	}

	public Integer getNestingFlag() {
		return Integer.parseInt(po.getNestingFlag());
	}

	public void setNestingFlag(int nestingFlag) {
		po.setNestingFlag(String.valueOf(nestingFlag));
	}

	// 布尔字段以"1"/"0"存储
	public Boolean getIsAutoCommiit() {
		// Reads true for "1" and for "true" in any case, since Boolean.parseBoolean ignores case;
		// "0", "false", null or other text read as false. So "1" gives true, "TRUE" gives true and
		// "yes" gives false, and each boolean getter below decodes the same way.
		return "1".equals(po.getIsAutoCommiit()) || Boolean.parseBoolean(po.getIsAutoCommiit());
	}

	public void setIsAutoCommiit(boolean isAutoCommiit) {
		// Writes "1" or "0", never "true" or "false", so stored values match the getter's first
		// test.
		po.setIsAutoCommiit(isAutoCommiit ? "1":"0");
	}

	public Boolean getCommiit() {
		return "1".equals(po.getCommiit()) || Boolean.parseBoolean(po.getCommiit());
	}

	public void setCommiit(boolean commiit) {
		po.setCommiit(commiit ? "1":"0");
	}

	public Boolean getRollBack() {
		return "1".equals(po.getRollBack()) || Boolean.parseBoolean(po.getRollBack());
	}

	public void setRollBack(boolean rollBack) {
		po.setRollBack(rollBack ? "1":"0");
	}

	public Boolean getOpenTransaction() {
		return "1".equals(po.getOpenTransaction()) || Boolean.parseBoolean(po.getOpenTransaction());
	}

	public void setOpenTransaction(boolean openTransaction) {
		po.setOpenTransaction(openTransaction ? "1":"0");
	}

	public Boolean getPhysicsOpen() {
		return "1".equals(po.getPhysicsOpen()) || Boolean.parseBoolean(po.getPhysicsOpen());
	}

	public void setPhysicsOpen(boolean physicsOpen) {
		po.setPhysicsOpen(physicsOpen ? "1":"0");
	}

	public Boolean getPhysicsComiit() {
		return "1".equals(po.getPhysicsComiit()) || Boolean.parseBoolean(po.getPhysicsComiit());
	}

	public void setPhysicsComiit(boolean physicsComiit) {
		po.setPhysicsComiit(physicsComiit ? "1":"0");
	}

	public Boolean getPhysicsRollback() {
		return "1".equals(po.getPhysicsRollback()) || Boolean.parseBoolean(po.getPhysicsRollback());
	}

	public void setPhysicsRollback(boolean physicsRollback) {
		po.setPhysicsRollback(physicsRollback ? "1":"0");
	}

	public String getTransactiondefinition() {
		return po.getTransactiondefinition();
	}

	public void setTransactiondefinition(String transactiondefinition) {
		po.setTransactiondefinition(transactiondefinition);
	}

	public Integer getSqlType() {
		return Integer.parseInt(po.getSqlType());
	}

	public void setSqlType(int sqlType) {
		po.setSqlType(String.valueOf(sqlType));
	}

	public String getTableName() {
		return po.getTableName();
	}

	public void setTableName(String tableName) {
		po.setTableName(tableName);
	}

	public String getDbName() {
		return po.getDbName();
	}

	public void setDbName(String dbName) {
		po.setDbName(dbName);
	}

	public String getSqlValueMd5() {
		return po.getSqlValueMd5();
	}

	public void setSqlValueMd5(String sqlValueMd5) {
		po.setSqlValueMd5(sqlValueMd5);
	}

	public String getSqlValue() {
		return po.getSqlValue();
	}

	public void setSqlValue(String sqlValue) {
		po.setSqlValue(sqlValue);
	}

	public String getSqlString() {
		return po.getSqlString();
	}

	public void setSqlString(String sqlString) {
		po.setSqlString(sqlString);
	}

	/**
	 * The return type is Integer, yet this never returns null: an unset field throws
	 * NumberFormatException instead.
	 */
	public Integer getErrorFlag() {
		return Integer.parseInt(po.getErrorFlag());
	}

	public void setErrorFlag(int errorFlag) {
		po.setErrorFlag(String.valueOf(errorFlag));
	}

	public String getErrorInfo() {
		return po.getErrorInfo();
	}

	public void setErrorInfo(String errorInfo) {
		po.setErrorInfo(errorInfo);
	}

	/**
	 * The user id is text in the entity, but only int values pass through here; a stored
	 * "3000000000" exceeds the int range and makes this getter throw.
	 */
	public Integer getUserId() {
		return Integer.parseInt(po.getUserId());
	}

	public void setUserId(int userId) {
		po.setUserId(String.valueOf(userId));
	}

	public String getUserMobile() {
		return po.getUserMobile();
	}

	public void setUserMobile(String userMobile) {
		po.setUserMobile(userMobile);
	}

	public String getShardingFlag() {
		return po.getShardingFlag();
	}

	public void setShardingFlag(String shardingFlag) {
		po.setShardingFlag(shardingFlag);
	}

	public Integer getProType() {
		return Integer.parseInt(po.getProType());
	}

	public void setProType(int proType) {
		po.setProType(String.valueOf(proType));
	}

	/**
	 * Date fields pass straight through DateTimeHelper with no null check in this class, both when
	 * reading and when writing.
	 */
	public Date getLogTime() {
		return DateTimeHelper.parseToDate(po.getLogTime());
	}

	public void setLogTime(Date logTime) {
		po.setLogTime(DateTimeHelper.formatDateTimetoString(logTime));
	}

	/**
	 * Negative values keep their sign through the round trip: setStep(-1) stores "-1" and getStep
	 * returns -1.
	 */
	public Integer getStep() {
		return Integer.parseInt(po.getStep());
	}

	public void setStep(int step) {
		po.setStep(String.valueOf(step));
	}

}
