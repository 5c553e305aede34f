/*
 * Drives the PlatformTransactionManager from DataTestContext with TransactionTemplate around
 * entity inserts on MariaDB, then checks what reaches the table. Each test starts with
 * T_DATA_IDENTITY empty. Each ends by asserting that the thread's transaction stack is empty and
 * that no pool has an active connection. names reads through DataTestContext.rows, so rows still
 * inside an open transaction don't show. lastDaoCall takes the operator record of the latest DAO
 * call from this thread's queue.
 */
package org.elmelin.framework.jdbc.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.component.operator.AbstractOperator;
import org.elmelin.framework.context.dao.DataTestContext;
import org.elmelin.framework.context.dao.entity.DataIdentityEntity;
import org.elmelin.framework.jdbc.datasource.AbstractSetuDataSource;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.UnexpectedRollbackException;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * setuTransactionManager around BaseDaoImpl's own @Transactional calls on MariaDB: begin, join,
 * REQUIRES_NEW and NESTED on connections of their own, commit, rollback and close.
 */
public class SetuJdbcPlatformTransactionManagerTest {

	/**
	 * Looked up once from the started context and shared by every test.
	 */
	private static PlatformTransactionManager manager;

	@BeforeClass
	public static void start() throws Exception {
		manager = DataTestContext.start().getBean(PlatformTransactionManager.class);
	}

	@Before
	public void empty() throws Exception {
		// Emptied before each test so that names() sees only that test's rows.
		DataTestContext.execute("elmelin_data", "DELETE FROM T_DATA_IDENTITY");
	}

	/**
	 * Every transaction has ended: none left on the thread, every connection back in its pool.
	 */
	@After
	public void closed() {
		assertTrue(OrmThreadLocalHandler.getSetuTransactionStack().isEmpty());
		AbstractSetuDataSource.declareDruidMap.values().forEach(pool -> assertEquals(0, pool.getActiveCount()));
	}

	/**
	 * A fresh template per call lets each test choose its propagation without changing a shared
	 * template.
	 */
	private static TransactionTemplate template(int propagation) {
		TransactionTemplate template = new TransactionTemplate(manager);
		template.setPropagationBehavior(propagation);
		return template;
	}

	private static String names() throws Exception {
		return String.join(",", DataTestContext.rows("elmelin_data", "SELECT NAME FROM T_DATA_IDENTITY ORDER BY NAME"));
	}

	private static AbstractOperator lastDaoCall() {
		// Copies the queue into a list to reach its tail; an empty queue would make get(-1) throw.
		List<AbstractOperator> operators = new ArrayList<>(OrmThreadLocalHandler.operatorMainQueue.get());
		return operators.get(operators.size() - 1);
	}

	@Test
	public void commitsBothWritesOrNeither() throws Exception {
		try {
			template(TransactionDefinition.PROPAGATION_REQUIRED).execute(status -> {
				new DataIdentityEntity("a", "1").insertSelf();
				new DataIdentityEntity("b", "1").insertSelf();
				try {
					// The two inserts are not yet committed, so the separate read finds no rows.
					assertEquals("", names());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				// A RuntimeException from the callback makes the template roll back and rethrow.
				// Checking the message rules out the IllegalStateException that wraps a failed
				// read.
				throw new IllegalStateException("fails after two writes");
			});
			// fail() throws an AssertionError, which the catch does not take, so the test fails if
			// execute returns normally.
			fail();
		} catch (IllegalStateException e) {
			assertEquals("fails after two writes", e.getMessage());
		}
		assertEquals("", names());

		String[] id = new String[1];
		template(TransactionDefinition.PROPAGATION_REQUIRED).execute(status -> {
			new DataIdentityEntity("a", "1").insertSelf();
			id[0] = new DataIdentityEntity("b", "1").insertSelf();
			return null;
		});
		assertEquals("a,b", names());
		// the joined call records the transaction it ran in, but opened and committed none
		AbstractOperator joined = lastDaoCall();
		assertEquals(32, joined.transactionId.length());
		assertTrue(joined.commit);
		assertFalse(joined.openTransaction || joined.physicsOpen || joined.physicsComiit);

		// Outside any template, the DAO call opens and commits a transaction of its own and
		// records all four flags.
		new DataIdentityEntity("c", "1").insertSelf();
		AbstractOperator own = lastDaoCall();
		assertTrue(own.openTransaction && own.physicsOpen && own.commit && own.physicsComiit);
		assertFalse(own.isAutoCommit || own.rollback || own.physicsRollback);
		// It ran in a separate transaction, so its id differs from the joined call's.
		assertFalse(own.transactionId.equals(joined.transactionId));
		assertEquals(TransactionDefinition.PROPAGATION_REQUIRED, own.transactionDefinition.getPropagationBehavior());
	}

	@Test
	public void requiresNewAndNestedCommitOnTheirOwn() throws Exception {
		// In Spring PROPAGATION_REQUIRES_NEW is 3 and PROPAGATION_NESTED is 6, which is where the
		// row names inner3 and inner6 come from.
		for (int propagation : new int[] { TransactionDefinition.PROPAGATION_REQUIRES_NEW, TransactionDefinition.PROPAGATION_NESTED }) {
			template(TransactionDefinition.PROPAGATION_REQUIRED).execute(status -> {
				new DataIdentityEntity("outer" + propagation, "1").insertSelf();
				template(propagation).execute(inner -> new DataIdentityEntity("inner" + propagation, "1").insertSelf());
				// Only the outer transaction is marked rollback-only. outer3 and outer6 vanish,
				// while the inner rows, already committed separately, stay.
				status.setRollbackOnly();
				return null;
			});
		}
		// Sorted by NAME, only inner3 and inner6 remain; neither outer row survives.
		assertEquals("inner3,inner6", names());

		template(TransactionDefinition.PROPAGATION_REQUIRED).execute(status -> {
			new DataIdentityEntity("kept", "1").insertSelf();
			template(TransactionDefinition.PROPAGATION_REQUIRES_NEW).execute(inner -> {
				new DataIdentityEntity("dropped", "1").insertSelf();
				// Rolling back the REQUIRES_NEW transaction drops only its own row, and the outer
				// transaction still commits kept.
				inner.setRollbackOnly();
				return null;
			});
			return null;
		});
		assertEquals("inner3,inner6,kept", names());
	}

	@Test
	public void joinedRollbackRollsTheWholeTransactionBack() throws Exception {
		try {
			template(TransactionDefinition.PROPAGATION_REQUIRED).execute(status -> {
				new DataIdentityEntity("a", "1").insertSelf();
				try {
					// The inner template joins the outer transaction, so its exception marks the
					// whole transaction rollback-only even though the outer callback swallows it.
					template(TransactionDefinition.PROPAGATION_REQUIRED).execute(inner -> {
						new DataIdentityEntity("b", "1").insertSelf();
						throw new IllegalStateException("inner");
					});
				} catch (IllegalStateException e) {
				}
				return null;
			});
			// The outer commit finds the rollback-only mark, rolls back and throws
			// UnexpectedRollbackException, which is the exception expected here. Neither a nor b
			// remains.
			fail();
		} catch (UnexpectedRollbackException e) {
		}
		assertEquals("", names());
	}
}
