package org.elmelin.framework.thread.offline.task;

/**
 * 添加任务需要实现。
 *
 */
// 线程todo list扩展，线程自动注册
interface SetuOffLineThreadTask {

    /**
     * @param action    请求动作地址
     * @param result    请求结果 若有错则为null
     * @param startTime 调用开始时间
     * @param endTime   调用结束时间
     * @param e         若有异常则不为空
     */
    void execute(String action, Object result, long startTime, long endTime, Exception e);

}
