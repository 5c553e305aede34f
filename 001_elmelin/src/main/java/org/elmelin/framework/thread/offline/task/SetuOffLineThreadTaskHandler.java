/*
 * Holds the registered task classes and runs each one for every request outcome. For each class it
 * creates a new instance by reflection and calls execute on the caller's thread so the instance
 * can capture state. It then hands the instance to the shared pool.
 */
package org.elmelin.framework.thread.offline.task;

import java.util.ArrayList;
import java.util.List;

/**
 * 线程任务，注册 增加SetuOffLineThreadTask 需注册
 *
 */
public class SetuOffLineThreadTaskHandler {

    private static List<Class<? extends SetuOffLineThreadTask>> setuOffLineThreadTasks = new ArrayList<>();

    public static void exec(String action, Object result, long startTime, long endTime, Exception e) {
        for (Class<? extends SetuOffLineThreadTask> setuOffLineThreadHandlerClazz : setuOffLineThreadTasks) {
            try {
                SetuOffLineThreadTask setuOffLineThreadTask = setuOffLineThreadHandlerClazz.newInstance();
                setuOffLineThreadTask.execute(action, result, startTime, endTime, e);
                // The cast holds because registered classes extend the abstract executor, and the
                // pool exists once any such subclass has been constructed.
                AbstractSetuOffLineTaskExecutor.threadPoolExecutor.submit((Runnable) setuOffLineThreadTask);
            } catch (InstantiationException | IllegalAccessException e1) {
                // Only instantiation failures are caught here, so the remaining classes still run;
                // an exception thrown from execute stops the loop.
                e1.printStackTrace();
            }
        }
    }

    public static void regist(Class<? extends SetuOffLineThreadTask> clazz) {
        setuOffLineThreadTasks.add(clazz);
    }

}
