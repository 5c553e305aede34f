/*
 * Buffers log entries into packs and hands the packs to worker threads. put and putAll add to the
 * top pack of the normal stack, and putErrorLog and putErrorAll add to the error stack, each under
 * that stack's lock and creating a pack when the stack is empty. Once an executor class is
 * registered and start has run, a timer calls execute. Each call pops at most one pack from each
 * stack, error first, builds an executor through the registered constructor and submits it to a
 * pool of 10 threads.
 */
package org.elmelin.framework.log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Stack;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.elmelin.framework.core.log.SetuLog;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.timetask.AbstractTimerTask;
import org.elmelin.framework.timetask.TimerUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 后台和连接池的日志生产监视器
 * 此类责任：接受日志生产，并生成日志任务包
 */
public class SetuLogMonitor {
	
	/**
	 * 是否已注册日志执行器
	 */
	public static boolean isAllowed = false;

	/**
	 * 日志包管理器的队列
	 *  普通日志队列
     *  用来装载所有的setulog日志
	 */
	public static final Stack<SetuLogPack> LogPackManager = new Stack<>();
	
    /**
     *  错误日志队列
     *  用来装在所有的catch的异常时的日志
     */
    
	public static final Stack<SetuLogPack> LogErrorPackManager = new Stack<>();

	/**
	 * 日志类
	 */
	protected static final transient Logger logger = LoggerFactory.getLogger(SetuLogMonitor.class.getName());

	/**
	 * 日志执行任务池
	 */
	public final static ExecutorService logSqlExecutorPool = Executors.newFixedThreadPool(10);

	/**
	 * Set by AbstractSetuLogExecutor.regist before it starts the timer; execute reflects on it as
	 * soon as either stack holds a pack.
	 */
	public static Class<? extends AbstractSetuLogExecutor> setuLogExecutorClazz;

	/**
	 * Filled on the first execute that finds work and never looked up again, so a class registered
	 * later is still built through this constructor.
	 */
	public static Constructor<?> setuLogExecutorConstructor;

	/**
	 * 定时执行器：注册日志执行器时启动，每 logPeriod 秒调用一次 execute
	 */
	public static Timer timer;

	/**
	 * The lock and null check mean repeated regist calls create only one timer, whose first run is
	 * at the current time.
	 */
	public static synchronized void start() {
		if (timer == null) {
			timer = TimerUtil.runTimeTaskB(new Date(), SetuSystemUtil.logPeriod, new AbstractTimerTask() {
				@Override
				public void run() {
					execute();
				}
			});
		}
	}

	/**
	 * 加入静态日志队列
	 * 取栈顶的日志包（栈为空时新建一个压栈），把日志加入其中
	 * @param setuLog
	 */
	public static void put(SetuLog setuLog) {
		try {
			synchronized (LogPackManager) {
				SetuLogPack setuLogPack;
				//LogPackManager.empty()是判断stack栈的大小是否为0
				//如果普通日志队列为空
				if (LogPackManager.empty()) {
					//生成一个SetlLogPack对象
					setuLogPack = new SetuLogPack();
					// These methods push only onto an empty stack, so they keep one pack per
					// stack: put, put, then execute sends both entries in one pack, and the next
					// put starts a new one.
					LogPackManager.push(setuLogPack);
					//Java的Stack.peek()用于查看Stack最顶端的元素而不从Stack中移除该元素
					//否则取栈顶的日志包
				} else {
					setuLogPack = LogPackManager.peek();
				}
				//将setulog加入到setuLogPack 中去
				setuLogPack.add(setuLog);
			}
		} catch (Exception e) {
			// A failure while adding is printed and not thrown to the caller; putAll and the error
			// methods have no such catch.
			e.printStackTrace();
		}
	}

	/**
	 * 加入静态日志队列-- 压栈
	 *  把SetuLogPack对象的内容依次加入栈顶的日志包中
	 *  与 execute 的出栈同步在 LogPackManager 上
	 * @param setuLogPack
	 */

	public static void putAll(SetuLogPack setuLogPack) {
		synchronized (LogPackManager) {
			SetuLogPack setuLogPackTemp;
			if (LogPackManager.empty()) {
				setuLogPackTemp = new SetuLogPack();
				LogPackManager.push(setuLogPackTemp);
			} else {
				setuLogPackTemp = LogPackManager.peek();
			}
			setuLogPackTemp.addAll(setuLogPack);
		}
	}

	/**
	 * 加入异常流程 捕获的异常队列
	 * @param setuLog
	 */

	public static void putErrorLog(SetuLog setuLog) {
		synchronized (LogErrorPackManager) {
			SetuLogPack setuLogPack;
			if (LogErrorPackManager.empty()) {
				setuLogPack = new SetuLogPack();
				LogErrorPackManager.push(setuLogPack);
			} else {
				setuLogPack = LogErrorPackManager.peek();
			}
			setuLogPack.add(setuLog);
		}
	}
	
	/**
	 * 加入异常流程 捕获的异常 堆栈 队列
     *  将具体的SetlLogPack对象的内容加入异常堆栈栈顶的日志包中
	 * @param setuLogPack
	 */

	public static void putErrorAll(SetuLogPack setuLogPack) {
		synchronized (LogErrorPackManager) {
			SetuLogPack setuLogPackTemp;
			if (LogErrorPackManager.empty()) {
				setuLogPackTemp = new SetuLogPack();
				LogErrorPackManager.push(setuLogPackTemp);
			} else {
				setuLogPackTemp = LogErrorPackManager.peek();
			}
			setuLogPackTemp.addAll(setuLogPack);
		}
	}

	/**
	 * 执行器
	 * 从队列中获取一个日志包， 扔给日志执行器
	 * 由线程池执行
	 */
	public static void execute() {
		// This returns only when both the normal stack and the error stack are empty.
		if (LogPackManager == null || (LogPackManager.empty() && LogErrorPackManager.empty())) {
			return;
		}

		// If several public constructors match, the last one from getConstructors is kept, and
		// that order is not specified.
		if (setuLogExecutorConstructor == null) {
			for (Constructor<?> con : setuLogExecutorClazz.getConstructors()) {
				if (con.getParameterTypes().length == 2
						&& String.class.isAssignableFrom(con.getParameterTypes()[0])
						&& SetuLogPack.class.isAssignableFrom(con.getParameterTypes()[1])) {
					setuLogExecutorConstructor = con;
				}
			}
			if (setuLogExecutorConstructor == null) {
				throw new RuntimeException("没有适配的构造器");
			}
		}
		 // 如果异常错误日志队列不为空，则处理此堆栈中的日志
		if (!LogErrorPackManager.empty()) {
			SetuLogPack logErrorPack = null;
			// Only the pop is locked; the executor is built and submitted outside the lock, so
			// producers are not held up meanwhile.
			synchronized (LogErrorPackManager) {
					logErrorPack = LogErrorPackManager.pop();
			}

			try {
				// Pauses the timer thread 100 ms before handing the pack off; an interrupt only
				// cuts the pause short.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (logErrorPack != null) {
				try {
					// Each pack gets a new executor; the pool runs up to 10 at once and queues the
					// rest. If construction fails, the popped pack is dropped after the trace is
					// printed.
					AbstractSetuLogExecutor thread = (AbstractSetuLogExecutor) setuLogExecutorConstructor
							.newInstance("ERROR", logErrorPack);
					//放入线程池执行
					logSqlExecutorPool.execute(thread);
				} catch (IllegalArgumentException | InvocationTargetException | InstantiationException
						| IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		 // 如果普通日志队列不为空，则处理此堆栈中的日志
		if (!LogPackManager.empty()) {
			SetuLogPack logDebugPack = null;
			synchronized (LogPackManager) {
					logDebugPack = LogPackManager.pop();
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (logDebugPack != null) {
				try {
					// Normal packs are tagged "ALL", so one tick submits at most two executors,
					// the error one first.
					AbstractSetuLogExecutor thread = (AbstractSetuLogExecutor) setuLogExecutorConstructor
							.newInstance("ALL", logDebugPack);
					
					logSqlExecutorPool.execute(thread);
				} catch (IllegalArgumentException | InvocationTargetException | InstantiationException
						| IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
