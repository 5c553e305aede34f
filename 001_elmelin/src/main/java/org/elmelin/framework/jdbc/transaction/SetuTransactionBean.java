/*
 * Holds the state of one transaction kept on the thread's transaction stack: auto-commit mode,
 * nesting depth, start time, a random id, flags, tasks and the connections opened under it by key.
 * Each put records a transaction definition as the latest, keeps it in the list and raises the
 * nesting depth.
 */
package org.elmelin.framework.jdbc.transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.elmelin.framework.jdbc.datasource.SetuConnection;
import org.springframework.transaction.TransactionDefinition;

/**
 * 事物
 */
public class SetuTransactionBean {

	/**
	 * 是否自动提交 
	 */
	public boolean isAutoCommit = true;

	/**
	 * 事物嵌套次数 
	 */
	public int nestingFlag;

	/**
	 * 启动时间 
	 */
	public long beginTime;
	
	public String transactionId;
	
	/**
	 * 是否物理方式操作数据库 
	 */
	public boolean physical = false;

	/**
	 * A joined call rolled back: the transaction rolls back at its end.
	 */
	public boolean rollbackOnly = false;
	
	/**
	 * 任务列表
	 */
	public Map<String, List<String>> taskList = new HashMap<String, List<String>>();

	/**
	 * 最后一次添加的事物
	 */
	public TransactionDefinition transactionDefinition;
	
	/**
	 * 所有添加过的事物
	 */
	public List<TransactionDefinition> transactionDefinitionList = new ArrayList<TransactionDefinition>();

	/**
	 * 连接列表
	 */
	public Map<String, SetuConnection> connectionMaps = new HashMap<String, SetuConnection>();
	
	public SetuTransactionBean() {
		this.beginTime = System.currentTimeMillis();
		// A random UUID with its hyphens removed, giving 32 hexadecimal characters; beginTime is
		// in milliseconds.
		this.transactionId = UUID.randomUUID().toString().replaceAll("-|_", "");
	}
	
	/**
	 * nestingFlag counts put calls, e.g. two nested definitions leave it at 2.
	 */
	public void put(TransactionDefinition transactionDefinition){
		this.transactionDefinition = transactionDefinition;
		transactionDefinitionList.add(transactionDefinition);
		nestingFlag++;
	}

	public void isAutoCommit(boolean isAutoCommit) {
		this.isAutoCommit = isAutoCommit;
	}

}
