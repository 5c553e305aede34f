package org.elmelin.framework.jdbc.transaction;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.component.operator.AbstractOperator;
import org.elmelin.framework.jdbc.datasource.SetuConnection;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.IllegalTransactionStateException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.TransactionSystemException;
import org.springframework.transaction.UnexpectedRollbackException;
import org.springframework.transaction.support.DefaultTransactionStatus;

/**
 * 事务管理器（bean setuTransactionManager）
 * Every call opens or joins a SetuTransactionBean on the thread's stack, in which DynamicDataSource
 * keeps one connection per data source; the bean that a call opened ends with that call: its
 * connections are committed or rolled back, closed and so given back, and it leaves the stack.
 * REQUIRED, MANDATORY and SUPPORTS join the innermost bean (REQUIRED opens a transaction when that
 * bean only auto-commits); REQUIRES_NEW and NESTED open a bean with connections of their own;
 * NOT_SUPPORTED and NEVER run on an auto-commit bean. A joined call only counts the nesting down,
 * and its rollback makes the bean roll back at its end.
 */
public class SetuJdbcPlatformTransactionManager implements PlatformTransactionManager {

	private static final transient Logger logger = LoggerFactory.getLogger(SetuJdbcPlatformTransactionManager.class);

	/**
	 * One call's status: its bean, whether the call opened it, and the operator that records it.
	 */
	static class SetuTransactionStatus extends DefaultTransactionStatus {
		final AbstractOperator operator;

		SetuTransactionStatus(SetuTransactionBean bean, boolean newTransaction, TransactionDefinition definition, AbstractOperator operator) {
			super(bean, newTransaction, false, definition.isReadOnly(), logger.isDebugEnabled(), null);
			this.operator = operator;
		}
	}

	@Override
	public TransactionStatus getTransaction(TransactionDefinition definition) throws TransactionException {
		if (definition == null) {
			definition = TransactionDefinition.withDefaults();
		}
		Stack<SetuTransactionBean> stack = OrmThreadLocalHandler.getSetuTransactionStack();
		SetuTransactionBean bean = stack.isEmpty() ? null : stack.peek();
		boolean inTransaction = bean != null && !bean.isAutoCommit;
		int propagation = definition.getPropagationBehavior();
		if (propagation == TransactionDefinition.PROPAGATION_MANDATORY && !inTransaction) {
			throw new IllegalTransactionStateException("PROPAGATION_MANDATORY 需要已开启的事务");
		}
		if (propagation == TransactionDefinition.PROPAGATION_NEVER && inTransaction) {
			throw new IllegalTransactionStateException("PROPAGATION_NEVER 不能在事务中执行");
		}
		boolean join;
		switch (propagation) {
		case TransactionDefinition.PROPAGATION_REQUIRES_NEW:
		case TransactionDefinition.PROPAGATION_NESTED:
			join = false;
			break;
		case TransactionDefinition.PROPAGATION_SUPPORTS:
			join = bean != null;
			break;
		case TransactionDefinition.PROPAGATION_NOT_SUPPORTED:
		case TransactionDefinition.PROPAGATION_NEVER:
			join = bean != null && bean.isAutoCommit;
			break;
		default:
			join = inTransaction;
		}
		if (!join) {
			bean = new SetuTransactionBean();
			bean.isAutoCommit(propagation == TransactionDefinition.PROPAGATION_SUPPORTS
					|| propagation == TransactionDefinition.PROPAGATION_NOT_SUPPORTED
					|| propagation == TransactionDefinition.PROPAGATION_NEVER);
			stack.push(bean);
			logger.debug("开启事务 {} 自动提交{}", bean.transactionId, bean.isAutoCommit);
		}
		bean.put(definition);
		Stack<AbstractOperator> operators = OrmThreadLocalHandler.operatorStack.get();
		AbstractOperator operator = operators == null || operators.isEmpty() ? null : operators.peek();
		if (operator != null) {
			operator.transactionId = bean.transactionId;
			operator.transactionDefinition = definition;
			operator.transactionNestingFlag = bean.nestingFlag;
			operator.isAutoCommit = bean.isAutoCommit;
			operator.openTransaction = !join && !bean.isAutoCommit;
		}
		return new SetuTransactionStatus(bean, !join, definition, operator);
	}

	@Override
	public void commit(TransactionStatus status) throws TransactionException {
		SetuTransactionStatus setuStatus = completing(status);
		SetuTransactionBean bean = (SetuTransactionBean) setuStatus.getTransaction();
		if (status.isRollbackOnly()) {
			complete(setuStatus, false);
		} else if (status.isNewTransaction() && bean.rollbackOnly) {
			complete(setuStatus, false);
			throw new UnexpectedRollbackException("事务 " + bean.transactionId + " 已被标记为回滚");
		} else {
			complete(setuStatus, true);
		}
	}

	@Override
	public void rollback(TransactionStatus status) throws TransactionException {
		complete(completing(status), false);
	}

	private SetuTransactionStatus completing(TransactionStatus status) {
		if (status.isCompleted()) {
			throw new IllegalTransactionStateException("事务已经提交或回滚");
		}
		return (SetuTransactionStatus) status;
	}

	/**
	 * A joined call counts down; the call that opened the bean ends its connections and takes it off
	 * the stack. On rollback the offline tasks created in the transaction are dropped; either way
	 * the marker they wait on is removed.
	 */
	private void complete(SetuTransactionStatus status, boolean commit) {
		SetuTransactionBean bean = (SetuTransactionBean) status.getTransaction();
		bean.nestingFlag--;
		status.setCompleted();
		AbstractOperator operator = status.operator;
		if (operator != null) {
			operator.commit = commit;
			operator.rollback = !commit;
		}
		if (!status.isNewTransaction()) {
			if (!commit && !bean.isAutoCommit) {
				bean.rollbackOnly = true;
			}
			return;
		}
		SQLException error = null;
		try {
			for (SetuConnection connection : bean.connectionMaps.values()) {
				try {
					if (!bean.isAutoCommit && !connection.isClosed) {
						if (commit && error == null) {
							connection.commit();
						} else {
							connection.rollback();
						}
					}
				} catch (SQLException e) {
					if (error == null) {
						error = e;
					}
				} finally {
					try {
						connection.close();
					} catch (SQLException e) {
						logger.warn("关闭连接失败 {}", connection.declareStr, e);
					}
				}
			}
		} finally {
			bean.connectionMaps.clear();
			OrmThreadLocalHandler.getSetuTransactionStack().remove(bean);
			logger.debug("结束事务 {} 提交{}", bean.transactionId, commit && error == null);
		}
		if (operator != null && !bean.isAutoCommit) {
			operator.physicsComiit = commit && error == null;
			operator.physicsRollback = !operator.physicsComiit;
		}
		if (!bean.taskList.isEmpty()) {
			if (!commit || error != null) {
				for (Map.Entry<String, List<String>> entry : bean.taskList.entrySet()) {
					CacheApplicationUtils.getTaskBeanRediscacheCache().hRemove(entry.getKey(), entry.getValue().toArray());
				}
			}
			CacheApplicationUtils.getTransactionTaskRediscacheCache().delete(bean.transactionId);
		}
		if (error != null) {
			throw new TransactionSystemException("事务 " + bean.transactionId + (commit ? " 提交失败" : " 回滚失败"), error);
		}
	}
}
