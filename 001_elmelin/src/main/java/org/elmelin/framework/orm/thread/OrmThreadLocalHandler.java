/*
 * Keeps the ORM's per-thread state: a transaction stack, open connections, operator stacks and
 * queues, a nesting counter and a stack of per-statement SQL log beans. init creates all of it and
 * clear nulls it after force-closing any connection still open. clearTemp empties only the
 * operator main queue and the SQL log. Several static accessors call initAll lazily when the state
 * is missing, but removeConnection, count, operatorReduce and the SQL-log methods expect init to
 * have already run on this thread.
 */
package org.elmelin.framework.orm.thread;

import com.alibaba.druid.proxy.jdbc.StatementProxy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.component.operator.AbstractOperator;
import org.elmelin.framework.component.operator.DaoOperator;
import org.elmelin.framework.jdbc.datasource.DataSourceInfo;
import org.elmelin.framework.jdbc.datasource.SetuConnection;
import org.elmelin.framework.jdbc.datasource.druid.filter.SetuDruidSqlLogBean;
import org.elmelin.framework.jdbc.transaction.SetuTransactionBean;
import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.monitor.action.SetuActionMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *threadLocal进行的管理和配置操作
 */
public class OrmThreadLocalHandler extends AbstractSetuThreadLocalHandler{

	private static final transient Logger logger = LoggerFactory.getLogger(OrmThreadLocalHandler.class);

	/**
	 * Private and reached through getSetuTransactionStack. Each logged SQL statement is linked to
	 * the top entry, the innermost transaction.
	 */
	private  static final ThreadLocal<Stack<SetuTransactionBean>> setuTransactionLocal = new ThreadLocal<Stack<SetuTransactionBean>>();	//事物栈Bean

	public final static ThreadLocal<DataSourceInfo>dataSourceInfo=new ThreadLocal<DataSourceInfo>();	//数据源数据
	public final static ThreadLocal<List<SetuConnection>> connectionLocal=new ThreadLocal<List<SetuConnection>>();	//数据库连接

	/**
	 * init sets operatorQueue to the same LinkedList as operatorMainQueue. Clearing the main queue
	 * therefore empties operatorQueue too, for as long as the two share it.
	 */
	public final static ThreadLocal<Stack<DaoOperator>> daoOperatorStack=new ThreadLocal<Stack<DaoOperator>>();	//适配器栈
	public final static ThreadLocal<Queue<AbstractOperator>> operatorMainQueue=new ThreadLocal<Queue<AbstractOperator>>();
	public final static ThreadLocal<Queue<AbstractOperator>> operatorQueue=new ThreadLocal<Queue<AbstractOperator>>();
	public final static ThreadLocal<Stack<AbstractOperator>> operatorStack=new ThreadLocal<Stack<AbstractOperator>>();	//操作栈
	public final static ThreadLocal<Integer> operatorNestingFlag=new ThreadLocal<Integer>(); // 内部嵌套

	/**
	 * Counts statements logged since init. clearTemp does not reset it, so it can exceed the size
	 * of the SQL log stack.
	 */
	public final static ThreadLocal<Long> threadAnalysisExecuteSqlSize=new ThreadLocal<Long>();
	public final static ThreadLocal<EntityBean<?,?,?>> entityTarget=new ThreadLocal<EntityBean<?,?,?>>();
	/**
	 * Not final, unlike the other holders. Entries are pushed by addSetuDruidSqlLogBean and
	 * completed through peek by the two update methods.
	 */
	public static ThreadLocal<Stack<SetuDruidSqlLogBean>> threadAnalysisExecuteSqls =new ThreadLocal<Stack<SetuDruidSqlLogBean>>(); // sql日志


	/**
	 * ThreadLocal初始化
	 */
	@Override
	public void init(){
		operatorNestingFlag.set(new Integer(0));
		setuTransactionLocal.set(new Stack<SetuTransactionBean>());
		daoOperatorStack.set(new Stack<DaoOperator>());
		operatorMainQueue.set(new LinkedList<AbstractOperator>());
		operatorQueue.set(operatorMainQueue.get());
		operatorStack.set(new Stack<AbstractOperator>());
		threadAnalysisExecuteSqls.set(new Stack<SetuDruidSqlLogBean>());
		connectionLocal.set(new ArrayList<SetuConnection>());
		threadAnalysisExecuteSqlSize.set(new Long(0));
	}

	/**
	 * 获取 setuTransaction线程栈
	 */
	public static Stack<SetuTransactionBean> getSetuTransactionStack() {
		// A missing stack triggers SetuThreadLocalHandler.initAll. The value is then read from the
		// ThreadLocal again, so the caller gets whatever that call installed.
		Stack<SetuTransactionBean> stack = setuTransactionLocal.get();
		if(stack==null){
			SetuThreadLocalHandler.initAll();
			stack = setuTransactionLocal.get();
		}
		return setuTransactionLocal.get();
	}

	/**
	 *  添加数据库链接
	 */
	public static void addConnection(SetuConnection connection){
		// Creates this thread's state on first use, so a connection opened before any init is
		// still tracked.
		if(connectionLocal.get()!=null){
			connectionLocal.get().add(connection);
		}else{
			AbstractSetuThreadLocalHandler.initAll();
			connectionLocal.get().add(connection);
		}

	}

	public static void removeConnection(SetuConnection connection){
		// Does not initialize anything. After clear, when the list is null, this call fails.
		connectionLocal.get().remove(connection);
	}


	@Override
	public void clear() {
		// All holders are nulled rather than emptied, so the next lazy accessor rebuilds them.
		// clearConnection runs last because it still needs the connection list.
		dataSourceInfo.set(null);
		setuTransactionLocal.set(null);
		operatorNestingFlag.set(null);
		operatorStack.set(null);
		operatorMainQueue.set(null);
		operatorQueue.set(null);
		daoOperatorStack.set(null);
		threadAnalysisExecuteSqls.set(null);
		threadAnalysisExecuteSqlSize.set(null);
		clearConnection();
	}

	@Override
	public void count() {
		// Reads every holder without null checks, so it is only valid between init and clear.
		logger.info("setuTransactionLocal   ：{}", setuTransactionLocal.get().size());
		logger.info("connectionLocal   ：{}", connectionLocal.get().size());
		logger.info("daoOperatorStack   ：{}", daoOperatorStack.get().size());
		logger.info("operatorQueue   ：{}", operatorQueue.get().size());
		logger.info("operatorMainQueue   ：{}", operatorMainQueue.get().size());
		logger.info("operatorStack   ：{}", operatorStack.get().size());
		logger.info("threadAnalysisExecuteSqls   ：{}", threadAnalysisExecuteSqls.get().size());
		logger.info("threadAnalysisExecuteSqlSize   ：{}", threadAnalysisExecuteSqlSize.get());
	}

	@Override
	public void clearTemp() {
		operatorMainQueue.get().clear();
		threadAnalysisExecuteSqls.get().clear();

	}


	/**
	 * Treats any connection still open at clear as leaked. Each one is logged, with the current
	 * action name if one is set, then committed if it was not yet committed, then closed. The
	 * flags record which forced step ran.
	 */
	private void clearConnection(){
		List<SetuConnection> connectionList=connectionLocal.get();
		if(connectionList!=null){
			// A copy, since close() takes each connection off the thread's list.
			for(SetuConnection connection:new ArrayList<SetuConnection>(connectionList)){
				try {
					if(!connection.isClosed){
						String action=SetuActionMonitor.actionLocal.get();
						if(action!=null){
							logger.error("Action:{} ThreadId:{}发现数据库连接泄露,强制关闭",action,Thread.currentThread().getId());
						}else{
							logger.error("ThreadId:{}发现数据库连接泄露,强制关闭",Thread.currentThread().getId());
						}
						try{
							if(!connection.isCommit){
								// isErrorCommit is set only after commit returns. Any exception
								// from commit is swallowed so the close below still runs.
								connection.commit();
								connection.isErrorCommit=true;
							}
						}catch(Exception e){

						}
						connection.close();
						connection.isErrorClose=true;
					}
				} catch (SQLException e) {
				}
			}
		}
		// Set to null only after every connection has been processed.
		connectionLocal.set(null);
	}


	public static void addSetuDruidSqlLogBean(String sql,StatementProxy statement){
		// checkMemory runs before the push, so a stack over 500 entries is trimmed first and the
		// new bean survives.
		checkMemory();
		threadAnalysisExecuteSqlSize.set(threadAnalysisExecuteSqlSize.get()+1);
		String dbType=statement.getConnectionProxy().getDirectDataSource().getDbType();
		// The database type comes from the statement's data source. The transaction is the
		// innermost one, or null when no transaction is open.
		SetuDruidSqlLogBean bean=new SetuDruidSqlLogBean(sql,statement.getParameters(),dbType,setuTransactionLocal.get().size()!=0?setuTransactionLocal.get().peek():null);
		threadAnalysisExecuteSqls.get().push(bean);
	}

	public static void updateSetuDruidSqlLogBean(int[] lines){
		// Updates the most recent entry, so it must follow the matching add on the same thread. On
		// an empty stack, peek throws EmptyStackException.
		SetuDruidSqlLogBean bean=threadAnalysisExecuteSqls.get().peek();
		bean.endTime=System.currentTimeMillis();
		bean.lines=lines;
	}

	public static void updateSetuDruidSqlLogBeanForError(Throwable throwable){
		SetuDruidSqlLogBean bean=threadAnalysisExecuteSqls.get().peek();
		bean.endTime=System.currentTimeMillis();
		bean.throwable=throwable;
	}

	public static void checkMemory(){
		int size=threadAnalysisExecuteSqls.get().size();
		// Strictly greater than: at 500 entries nothing happens, and at 501 clearAllTemp is
		// called.
		if(size>500){
			clearAllTemp();
		}
	}

	/**
	 * 嵌套flag 累加
	 */
	public static int operatorIncrease() {
		// Lazily initializes, so the first call on a fresh thread raises the depth from 0 to 1 and
		// returns 1.
		if(operatorNestingFlag.get()==null){
			initAll();
		}
		int i=operatorNestingFlag.get()+1;
		operatorNestingFlag.set(i);
		return i;
	}

	/**
	 * 嵌套flag 减少
	 */
	public static void operatorReduce() {
		// Has no lazy init. After clear, the null Integer makes the unboxing fail.
		int i=operatorNestingFlag.get()-1;
		operatorNestingFlag.set(i);
	}
}
