/*
 * Base for tasks that run in the background after a request: each subclass bean registers its
 * class with the handler after injection, and the handler later runs fresh instances on one pool
 * that all subclasses share through the static field.
 */
package org.elmelin.framework.thread.offline.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.elmelin.framework.thread.SetuThreadPoolExecutor;

/**
 * 多线程，异步处理
 *
 */
public abstract class AbstractSetuOffLineTaskExecutor implements Runnable, SetuOffLineThreadTask {

    protected boolean isInitialized = false;

    protected static SetuThreadPoolExecutor threadPoolExecutor;

    /**
     * Builds the shared pool on first construction; the handler submits each instance once its
     * execute has run.
     */
    public AbstractSetuOffLineTaskExecutor() {
        if (null == threadPoolExecutor) {
            synchronized (AbstractSetuOffLineTaskExecutor.class) {
                if (null == threadPoolExecutor) {
                    // The pool is created once, and it receives the class of whichever subclass is
                    // constructed first.
                    threadPoolExecutor = new SetuThreadPoolExecutor(5, Integer.MAX_VALUE, 20L, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<>(10), this.getClass());
                }
            }
        }
    }

    @PostConstruct
    public void regist() {
        // Registers the class and not this bean, because the handler builds a new instance by
        // reflection for each request, so subclasses need an accessible no-argument constructor.
        SetuOffLineThreadTaskHandler.regist(this.getClass());
    }
}
