/*
 * Runs integration tests of offline task executors against live Redis and MariaDB. Each executor
 * subclass is a lazily created singleton whose run method appends to the shared runs list. Tests
 * create tasks, then poll with await until Redis lists and hashes, table rows or that list reach
 * the expected state. The class setup wipes earlier keys and rows under the application name.
 * Before each test, a session for user u1 is set on the test thread and the failure switch is
 * turned off.
 */
package org.elmelin.framework.thread.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.orm.thread.SetuOffLineTransactionExecutedThread;
import org.elmelin.framework.orm.thread.SetuOfflineTransactionTask;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

import redis.clients.jedis.Jedis;

/**
 * Offline tasks of an application's executors against the Redis on 127.0.0.1:6379 and the task
 * table in MariaDB elmelin_thread that .ci/run starts; their keys and rows start with "threadTest".
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:org/elmelin/framework/thread/threadTestContext.xml")
public class SetuOffLineExecutedThreadTest {

	/**
	 * Set as the application name in clean, so it prefixes the Redis keys, pool thread names and
	 * task keys the assertions look for.
	 */
	static final String APP = "threadTest";
	/** What the tasks did, in order. */
	static final List<String> runs = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Volatile because the test thread sets it while pool threads read it inside run and execute.
	 */
	static volatile boolean failing;
	/**
	 * Counted down only once, in the recovery test, so any later "block" task no longer waits.
	 */
	static final CountDownLatch release = new CountDownLatch(1);

	public static class TestSession extends AbStractSetuSession {
		private static final long serialVersionUID = 1L;

		public String getShardingFlag() {
			return null;
		}

		public String getUserId() {
			return (String) getAttribute(USERID);
		}

		public String getUserName() {
			return getUserId();
		}
	}

	public static class PlainExecutor extends SetuOffLineExecutedThread {
		private static final long serialVersionUID = 1L;
		static PlainExecutor instance;

		/**
		 * The new instance is not assigned here, so get relies on construction to fill instance
		 * through setInstance.
		 */
		static PlainExecutor get() {
			if (instance == null) new PlainExecutor();
			return instance;
		}

		@Override
		public void run(SetuOfflineTask task) {
			runs.add("plain " + task.getObject() + " " + Thread.currentThread().getName());
			if ("block".equals(task.getObject())) {
				try {
					// Holds the worker for up to 10 seconds, so the recovery test can see a
					// claimed task that is still running.
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
			// Fails for "fail1", "fail2" and "fail3" while failing is on; String.valueOf keeps a
			// null object from throwing here.
			if (failing && String.valueOf(task.getObject()).startsWith("fail")) throw new IllegalStateException("fails");
		}

		protected void setInstance() {
			instance = this;
		}

		protected SetuOffLineExecutedThread getInstance() {
			return get();
		}
	}

	public static class SessionExecutor extends SetuOffLineSessionExecutedThread {
		private static final long serialVersionUID = 1L;
		static SessionExecutor instance;

		static SessionExecutor get() {
			if (instance == null) new SessionExecutor();
			return instance;
		}

		public void run(SetuOfflineSessionTask task) {
			// The session is read on the executing thread, so the expected "u1" shows the
			// creator's session was carried over to it.
			runs.add("session " + task.getObject() + " " + SessionThreadLocalHandler.localSession.get().getUserId());
		}

		protected void setInstance() {
			instance = this;
		}

		protected SetuOffLineExecutedThread getInstance() {
			return get();
		}
	}

	/** Not persisted: its tasks go to Redis at once and wait there for the commit. */
	public static class TransactionExecutor extends SetuOffLineTransactionExecutedThread {
		private static final long serialVersionUID = 1L;
		static TransactionExecutor instance;

		static TransactionExecutor get() {
			if (instance == null) new TransactionExecutor().setPersist(false);
			return instance;
		}

		public void delayRun(SetuOfflineTransactionTask task) {
			runs.add("transaction " + task.getObject());
		}

		protected void setInstance() {
			instance = this;
		}

		protected SetuOffLineExecutedThread getInstance() {
			return get();
		}
	}

	public static class TransactionService {
		@Transactional
		public void create(String object, boolean rollback) throws InterruptedException {
			// The 300 ms sleep between creating the task and leaving the method gives an early run
			// time to be recorded before "commit".
			TransactionExecutor.get().createTaskBean(object);
			Thread.sleep(300);
			// Recorded even when the method then throws, so "commit dropped" marks only the end of
			// the method body, not a real commit.
			runs.add("commit " + object);
			if (rollback) throw new IllegalStateException("rolls back");
		}
	}

	static class Step extends SetuOffLineMultitask {
		private static final long serialVersionUID = 1L;

		Step(String name) {
			super(name);
		}

		public boolean execute(Object name) {
			runs.add("step " + name);
			// Reports failure for step "two" while failing is on, which stops the chain there.
			return !(failing && "two".equals(name));
		}
	}

	@Autowired
	TransactionService transactionService;

	@BeforeClass
	public static void clean() throws Exception {
		SetuSystemUtil.applicationName = APP;
		// Redis databases 2 to 5 are wiped, removing keys that start with "threadTest_" or contain
		// "_threadTest_".
		for (int index = 2; index <= 5; index++) {
			try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
				jedis.select(index);
				for (String key : jedis.keys(APP + "_*")) jedis.del(key);
				for (String key : jedis.keys("*_" + APP + "_*")) jedis.del(key);
			}
		}
		try (Connection connection = connection()) {
			connection.createStatement().executeUpdate("DELETE FROM SETU_OFFLINE_TASK WHERE TASKKEY LIKE 'threadTest%'");
		}
	}

	@Before
	public void session() {
		TestSession session = new TestSession();
		session.setAttribute(AbStractSetuSession.USERID, "u1");
		SessionThreadLocalHandler.localSession.set(session);
		failing = false;
	}

	@Test
	public void persistedTaskGetsItsRowAndRunsOnThePoolOnceTheTimerLoadsIt() throws Exception {
		SetuOfflineTask task = new SetuOfflineTask();
		task.setObject("stored");
		PlainExecutor.get().createTask(task);
		// The row exists as soon as createTask returns.
		assertNotNull(column(task.getKey(), "XT_STATUS"));
		// The row is marked done before the task leaves the hash.
		await(() -> "2".equals(column(task.getKey(), "XT_STATUS")) && !CacheApplicationUtils.getTaskBeanRediscacheCache().hExist(PlainExecutor.get().taskKey, task.getKey()));
		// The thread-name prefix shows the task ran on the executor's own pool.
		assertTrue(runs.stream().anyMatch(run -> run.startsWith("plain stored SETU_OFFLINE_threadTest_PlainExecutor_")));
	}

	@Test
	public void failingTaskIsRetriedThenKeptInTheErrorListOrMarkedFailed() throws Exception {
		failing = true;
		PlainExecutor executor = PlainExecutor.get();
		// fail1 and fail2 are not persisted and end in the error list; fail3 is persisted and ends
		// as a failed row.
		SetuOfflineTask first = task("fail1", false), second = task("fail2", false), stored = task("fail3", true);
		executor.createTask(first);
		executor.createTask(second);
		executor.createTask(stored);
		// Status "3" on the persisted row, with two entries in the error list, means every task
		// has used up its attempts.
		await(() -> executor.countErrorTask() == 2 && "3".equals(column(stored.getKey(), "XT_STATUS")));
		// Seven runs of fail1: the attempts made before a failing task is moved to the error list.
		assertEquals(7, runs.stream().filter(run -> run.startsWith("plain fail1 ")).count());
		assertEquals(2L, executor.getDescribeTaskPool().get("errorPoolSize"));
		// The exception message is stored in the row.
		assertEquals("fails", column(stored.getKey(), "XT_MSG"));

		executor.deleteErrorTask(first.getKey());
		// Deleting an error task also removes its entry from the task hash.
		assertFalse(CacheApplicationUtils.getTaskBeanRediscacheCache().hExist(executor.taskKey, first.getKey()));
		failing = false;
		executor.reCoverAllErrorTask();
		await(() -> executor.countErrorTask() == 0 && !CacheApplicationUtils.getTaskBeanRediscacheCache().hExist(executor.taskKey, second.getKey()));
		// Eight runs of fail2: seven failed attempts plus the one after recovery. fail1 stays at
		// seven because it was deleted.
		assertEquals(8, runs.stream().filter(run -> run.startsWith("plain fail2 ")).count());
		assertEquals(7, runs.stream().filter(run -> run.startsWith("plain fail1 ")).count());
	}

	@Test
	public void sessionTaskRunsWithTheSessionOfItsCreator() throws Exception {
		SessionExecutor.get().createTaskBean("mine");
		await(() -> runs.contains("session mine u1"));
	}

	@Test
	public void transactionTaskRunsAfterCommitAndNotAfterRollback() throws Exception {
		TransactionExecutor executor = TransactionExecutor.get();
		transactionService.create("kept", false);
		await(() -> runs.contains("transaction kept"));
		assertTrue(runs.indexOf("commit kept") < runs.indexOf("transaction kept"));
		try {
			transactionService.create("dropped", true);
			fail();
		} catch (IllegalStateException e) {
		}
		await(() -> executor.countTempTask() == 0 && executor.countTask() == 0);
		assertTrue(runs.contains("commit dropped"));
		assertFalse(runs.contains("transaction dropped"));
	}

	@Test
	public void chainRunsItsStepsInOrderAndResumesAtTheFailedStep() throws Exception {
		failing = true;
		// Three steps chained under the name "chain"; step two fails while failing is on.
		new SetuOffLineMultitaskExecuted().append(new Step("one")).append(new Step("two")).append(new Step("three")).build("chain", false, true);
		String errorKey = APP + "_SetuOffLineMultitaskExecutedThread_ERROR_TASK";
		await(() -> SetuOffLineMultitaskExectuedUtil.countErrorTask(errorKey) == 1);
		assertTrue(SetuOffLineMultitaskExectuedUtil.getAllErrorTaskKey().contains(errorKey));
		// Error tasks of the chain are found by the pattern "chain_*"; the single match is the one
		// to recover.
		String key = (String) SetuOffLineMultitaskExectuedUtil.getErrorTask(errorKey, "chain_*").keySet().iterator().next();
		failing = false;
		SetuOffLineMultitaskExectuedUtil.reCoverErrorTask(errorKey, key);
		await(() -> runs.contains("step three"));
		List<String> steps = new ArrayList<>(Collections.nCopies(8, "step two"));
		steps.add(0, "step one");
		steps.add("step three");
		// Expected sequence: one, then eight runs of two (seven failures and one success after
		// recovery), then three. Step one is not run again.
		assertEquals(steps, runs.stream().filter(run -> run.startsWith("step ")).collect(Collectors.toList()));
		assertEquals(0, SetuOffLineMultitaskExectuedUtil.countErrorTask(errorKey));
	}

	/**
	 * A claimed task whose worker is gone goes back to the list after overTime; one that waited as
	 * long but now runs stays claimed.
	 */
	@Test
	public void recoveryRequeuesATaskLeftClaimedTooLongButNotARunningOne() throws Exception {
		PlainExecutor executor = PlainExecutor.get();
		// Both start times lie one second past overTime, so both claimed tasks count as overdue.
		long old = System.currentTimeMillis() - executor.overTime - 1000;
		SetuOfflineTask stale = task("stale", false), waited = task("block", false);
		stale.setKey("stale");
		waited.setKey("waited");
		stale.setStartTime(old);
		waited.setStartTime(old);
		CacheApplicationUtils.getTaskBeanRediscacheCache().hAdd(executor.taskKey, "stale", stale);
		// Pushed straight onto the claimed list with no worker behind it, like a task whose worker
		// has gone.
		CacheApplicationUtils.getTaskRediscacheCache().leftPush(executor._TEMP, "stale");
		CacheApplicationUtils.getTaskBeanRediscacheCache().hAdd(executor.taskKey, "waited", waited);
		// Pushed onto the waiting list, so a pool worker claims it and blocks on release.
		CacheApplicationUtils.getTaskRediscacheCache().leftPush(executor.taskKey, "waited");
		await(() -> runs.stream().anyMatch(run -> run.startsWith("plain block ")));
		executor.recovery();
		// After recovery, only the running task remains on the claimed list; the stale one was
		// taken off and queued again.
		assertEquals(Arrays.asList("waited"), CacheApplicationUtils.getTaskRediscacheCache().rangeAll(executor._TEMP));
		await(() -> runs.stream().anyMatch(run -> run.startsWith("plain stale ")));
		release.countDown();
		await(() -> executor.countTempTask() == 0);
		// The blocked task ran exactly once, so recovery did not queue it again.
		assertEquals(1, runs.stream().filter(run -> run.startsWith("plain block ")).count());
	}

	static SetuOfflineTask task(String object, boolean persist) {
		SetuOfflineTask task = new SetuOfflineTask();
		task.setObject(object);
		task.setPersist(persist);
		// runNow is set on every helper task.
		task.setRunNow(true);
		return task;
	}

	/**
	 * Polls every 50 ms and fails with "timed out" once the condition is still false after 10
	 * seconds.
	 */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	static Connection connection() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/elmelin_thread", "elmelin_thread", "elmelin_thread");
	}

	static String column(String id, String column) throws Exception {
		// Callers pass a task key as id, so the row's ID equals the task key. Returns null when no
		// such row exists.
		try (Connection connection = connection(); PreparedStatement statement = connection.prepareStatement("SELECT " + column + " FROM SETU_OFFLINE_TASK WHERE ID = ?")) {
			statement.setString(1, id);
			ResultSet resultSet = statement.executeQuery();
			return resultSet.next() ? resultSet.getString(1) : null;
		}
	}
}
