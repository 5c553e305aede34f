/*
 * Base record for one intercepted call, carrying the invoked class, method and arguments, timing,
 * error, nested operators and transaction state as public fields. getDescribe reads the
 * description from the method's SetuDescription annotation.
 */
package org.elmelin.framework.component.operator;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Queue;

import org.elmelin.framework.annotation.description.SetuDescription;
import org.springframework.transaction.TransactionDefinition;

public abstract class AbstractOperator {
	//类
	public Class<?> clazz;
	//方法
	public Method method;
	//嵌套层数
	public int nestingFlag;
	//执行拦截器开始时间
	public long beginTime;
	//执行拦截器结束时间
	public long endTime;
	//执行异常及错误
	public Exception error;
	//操作队列
	public Queue<AbstractOperator> operatorQueue = new LinkedList<AbstractOperator>();
	//命中缓存次数
	protected int hitChache = 0;
	//事务的ID
	public String transactionId;
	//事务定义信息,事务的属性
	public TransactionDefinition transactionDefinition;
	//事务嵌套深度
	public int transactionNestingFlag;
	//是否是自动提交
	public boolean isAutoCommit = true;
	//是否是事务回滚
	public boolean rollback;
	//是否是事务提交
	public boolean commit;
	//是否开启了事务
	public boolean openTransaction;
	//是否是物理层面事务的回滚
	public boolean physicsRollback;
	//是否进行了物理连接的事务提交	
	public boolean physicsComiit;
	//事务的开启是否进行了物理连接事务的开启
	public boolean physicsOpen;
	//调用方法的时候调用的传递参数
	public Object []args;
	//描述
	protected String describe;
	
	/**
	 * method must already be set or this throws; it returns null when the method has no
	 * SetuDescription and never reads the describe field.
	 */
	public String getDescribe() {
		SetuDescription description =  this.method.getAnnotation(SetuDescription.class);
		if(description ==null) {
			return null;
		}
		return description.describe();
	}
	
}
