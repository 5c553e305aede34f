package org.elmelin.framework.thread;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import org.elmelin.framework.monitor.thread.MonitorThreadLocalHandler;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.elmelin.framework.thread.handler.ThreadInfoThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程变量处理器的注册表
 * Each handler registers itself on construction, one per class; a later instance of a class
 * already registered is ignored. initAll, clearAll and clearAllTemp run every handler's init,
 * clear and clearTemp on the calling thread in ascending priority, so SetuActionMonitor (9999)
 * clears after OrmThreadLocalHandler, which reads its action key. A failing handler is logged and
 * the rest still run.
 */
public abstract class AbstractSetuThreadLocalHandler {

	private static final Logger logger = LoggerFactory.getLogger(AbstractSetuThreadLocalHandler.class);

	/**
	 * Sorted by priority, equal priorities in registration order. Replaced as a whole on each
	 * registration, so a run never sees a half-changed list.
	 */
	private static volatile List<AbstractSetuThreadLocalHandler> handlers = new ArrayList<>();

	private static volatile boolean builtInRegistered = false;

	private final int priority;

	protected AbstractSetuThreadLocalHandler() {
		this(0);
	}

	/**
	 * @param priority 优先级，小的先执行
	 */
	protected AbstractSetuThreadLocalHandler(int priority) {
		this.priority = priority;
		register(this);
	}

	private static synchronized void register(AbstractSetuThreadLocalHandler handler) {
		for (AbstractSetuThreadLocalHandler registered : handlers) {
			if (registered.getClass() == handler.getClass()) {
				return;
			}
		}
		List<AbstractSetuThreadLocalHandler> list = new ArrayList<>(handlers);
		list.add(handler);
		list.sort(Comparator.comparingInt(h -> h.priority));
		handlers = list;
	}

	/**
	 * The handlers that are no Spring beans are created on first use, so they take part with or
	 * without Spring; the bean handlers join when Spring constructs them.
	 */
	private static List<AbstractSetuThreadLocalHandler> getHandlers() {
		if (!builtInRegistered) {
			synchronized (AbstractSetuThreadLocalHandler.class) {
				if (!builtInRegistered) {
					new SetuThreadLocalHandler();
					new OrmThreadLocalHandler();
					new ThreadInfoThreadLocalHandler();
					new MonitorThreadLocalHandler();
					builtInRegistered = true;
				}
			}
		}
		return handlers;
	}

	private static void runAll(String step, Consumer<AbstractSetuThreadLocalHandler> action) {
		for (AbstractSetuThreadLocalHandler handler : getHandlers()) {
			try {
				action.accept(handler);
			} catch (Exception e) {
				logger.error("{}.{} 执行失败", handler.getClass().getName(), step, e);
			}
		}
	}

	public abstract void init();

	public abstract void clear();

	/**
	 * 清理临时数据（日志等），默认无
	 */
	public void clearTemp() {
	}

	/**
	 * 输出统计，默认无
	 */
	public void count() {
	}

	public static void initAll() {
		runAll("init", AbstractSetuThreadLocalHandler::init);
	}

	public static void clearAll() {
		runAll("clear", AbstractSetuThreadLocalHandler::clear);
	}

	public static void clearAllTemp() {
		runAll("clearTemp", AbstractSetuThreadLocalHandler::clearTemp);
	}
}
