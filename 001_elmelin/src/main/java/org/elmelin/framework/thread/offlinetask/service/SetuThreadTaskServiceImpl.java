/*
 * Stores offline tasks as database rows: the serialized task, its task key, a status code and a
 * last-modified time string, and moves them through READY, DOING and SUCCESS or FAIL. insert adds
 * READY rows. synchrodata claims the oldest READY rows for one task key, page by page, turns them
 * into DOING and passes the deserialized tasks to the executor. success and fail record the
 * outcome, and isComplete reads it back. recovery puts DOING rows that have not changed for an
 * hour back to READY. Redis locks named after the task key keep recovery and synchrodata for one
 * key from overlapping.
 */
package org.elmelin.framework.thread.offlinetask.service;

import java.sql.Statement;
import java.util.Date;
import java.util.List;

import org.elmelin.framework.cache.util.SetuRedisLockUtil;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.ConditionItem;
import org.elmelin.framework.jdbc.core.PreCmpiledStatement;
import org.elmelin.framework.jdbc.core.PreCmpiledStatementItem;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.thread.offline.SetuOffLineExecutedThread;
import org.elmelin.framework.thread.offline.SetuOfflineTask;
import org.elmelin.framework.thread.offline.SetuThreadTaskService;
import org.elmelin.framework.thread.offlinetask.defaultdb.bean.entity.SetuOfflineTaskEntity;
import org.elmelin.framework.thread.offlinetask.utils.DateTimeUtils;
import org.elmelin.framework.thread.offlinetask.utils.ObjectUtil;
import org.elmelin.framework.thread.offlinetask.utils.TaskStatusDict;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class SetuThreadTaskServiceImpl implements SetuThreadTaskService {
    private static final transient Logger logger = LoggerFactory.getLogger(SetuThreadTaskServiceImpl.class);
    /**
     * Ceiling for the executor's in-memory queue. synchrodata fetches only while more than two
     * pages (100 slots) are free.
     */
    private static final int MAX_REDISTASK_NUM = 500;

    @Override
    public void insert(SetuOfflineTask task, String taskKey) {
        SetuOfflineTaskEntity entity = new SetuOfflineTaskEntity();
        entity.setId(task.getKey());
        entity.setTaskkey(taskKey);
        // The whole task is serialized into TASKSTREAM. synchrodata later rebuilds it with
        // ObjectUtil.Byte2Object, so the row id and the stream must describe the same task.
        entity.setTaskstream(ObjectUtil.Object2Byte(task));
        entity.setXtLrsj(DateTimeUtils.DateToString(new Date(), DateTimeUtils.YYYY_MM_DD_HH_MM_SS));
        // Created and last-modified times start equal. XT_ZHXGSJ sets the fetch order in
        // synchrodata and the staleness test in recovery.
        entity.setXtZhxgsj(entity.getXtLrsj());
        entity.setXtStatus(TaskStatusDict.READY);//任务处于未执行状态
        entity.createSelf();

    }

    @Override
    public void success(SetuOfflineTask task) {
        // No id is set here. The row is picked only by the two condition items that follow.
        SetuOfflineTaskEntity entity = new SetuOfflineTaskEntity();
        entity.setXtZhxgsj(DateTimeUtils.DateToString(new Date(), DateTimeUtils.YYYY_MM_DD_HH_MM_SS));
        entity.setXtStatus(TaskStatusDict.SUCCESS);//任务完成成功状态
        entity.addConditonItem(new ConditionItem("ID", "=", task.getKey()));
        entity.addConditonItem(new ConditionItem("XT_STATUS", "<>", TaskStatusDict.SUCCESS));//如果状态已经是完成，则不能再更改状态
        entity.updateBySelfCondition();
    }

    @Override
    public void fail(SetuOfflineTask task, String errorMsg) {
        SetuOfflineTaskEntity entity = new SetuOfflineTaskEntity();
        // Unlike success, the row is chosen by id alone, with no condition on its current status.
        entity.setId(task.getKey());
        entity.setXtZhxgsj(DateTimeUtils.DateToString(new Date(), DateTimeUtils.YYYY_MM_DD_HH_MM_SS));
        entity.setXtStatus(TaskStatusDict.FAIL);//任务完成失败状态
        entity.setXtMsg(errorMsg);
        entity.updateBySelfId();
    }

    @Override
    public void recovery(SetuOffLineExecutedThread executor) {
        // One lock per task key, held around the reset so that concurrent recoveries for the same
        // key do not overlap.
        SetuRedisLockUtil.lock(this, executor.taskKey + "_recovery", 600);
        try {
            SetuOfflineTaskEntity queryEntity = new SetuOfflineTaskEntity();
            queryEntity.setXtStatus(TaskStatusDict.READY);
            // Resetting also refreshes XT_ZHXGSJ, so recovered rows sort after rows that were
            // already waiting in the XT_ZHXGSJ ASC fetch.
            queryEntity.setXtZhxgsj(DateTimeUtils.DateToString(new Date(), DateTimeUtils.YYYY_MM_DD_HH_MM_SS));
            queryEntity.addConditonItem(new ConditionItem("TASKKEY", "=", executor.taskKey));
            queryEntity.addConditonItem(new ConditionItem("XT_STATUS", "=", TaskStatusDict.DOING));
            // sysdate-1/24 is database time minus one hour. The yyyy-MM-dd HH:mm:ss strings
            // compare in time order, so at 10:30 only DOING rows last touched before 09:30 go back
            // to READY.
            queryEntity.addConditonItem(new ConditionItem("XT_ZHXGSJ", "<", new SQL(3, "to_char(sysdate-1/24,'yyyy-MM-dd HH24:mi:ss')", queryEntity.getClass())));
            queryEntity.updateBySelfCondition();
        } finally {
            SetuRedisLockUtil.unLock(this, executor.taskKey + "_recovery");
        }

    }

    /**
     * Runs outside the class-wide transaction that every other public method here uses.
     */
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    @Override
    public void synchrodata(SetuOffLineExecutedThread executor) {
        try {
            int updatedTaskNum = 0;
            int pageRowSize = 50;
            try {
                // Any exception while taking the lock ends the call quietly, with nothing synced.
                SetuRedisLockUtil.lock(this, executor.taskKey + "_synchrodata", 600);
            } catch (Exception e) {
                return;
            }
            try {
                long taskNum = executor.countTask();

                long needNum = MAX_REDISTASK_NUM - taskNum;
                // Example: countTask 420 gives needNum 80, which is not above 100, so nothing is
                // fetched. countTask 350 gives 150, so a page is fetched.
                if (needNum <= pageRowSize * 2) {//数量达到
                    return;
                }

                Condition condition = new Condition();
                condition.add(new ConditionItem("XT_STATUS", "=", TaskStatusDict.READY));
                condition.add(new ConditionItem("TASKKEY", "=", executor.taskKey));
                updatedTaskNum = synchrodata(executor, condition, pageRowSize);
            } finally {
                SetuRedisLockUtil.unLock(this, executor.taskKey + "_synchrodata");
            }
            // The lock is released before this point, so other nodes can take it during the
            // one-second pause. Each full page starts another round through the recursive call,
            // until a page comes back short or the queue is full.
            if (updatedTaskNum == pageRowSize) {//本页已满，可能还有待同步的任务
                Thread.sleep(1000);
                synchrodata(executor);
            }

        } catch (Exception e) {
            // Every failure, including an interrupted sleep, is logged and not thrown to the
            // caller.
            logger.error(e.getMessage(), e);
        }


    }

    /**
     * 拷贝任务到内存中
     *
     * @return 拷贝任务的条数
     */
    private int synchrodata(SetuOffLineExecutedThread executor, Condition condition, int pageRowSize) {
        // Reads at most pageRowSize rows, oldest XT_ZHXGSJ first, loading only the id, stream and
        // key columns.
        SetuOfflineTaskEntity queryEntity = new SetuOfflineTaskEntity();
        List<SetuOfflineTaskEntity> list = queryEntity.queryListByCondition(condition, null, "XT_ZHXGSJ ASC", 0, pageRowSize, new Column[]{new Column("ID"), new Column("TASKSTREAM"), new Column("TASKKEY")});
        if (list != null && list.size() > 0) {
            SetuOfflineTaskEntity updateEntity = new SetuOfflineTaskEntity();
            updateEntity.setXtStatus(TaskStatusDict.DOING);
            updateEntity.setXtZhxgsj(DateTimeUtils.DateToString(new Date(), DateTimeUtils.YYYY_MM_DD_HH_MM_SS));
            PreCmpiledStatement preCmpiledCondition = new PreCmpiledStatement();
            preCmpiledCondition.add(new PreCmpiledStatementItem("ID", "="));
            preCmpiledCondition.add(new PreCmpiledStatementItem("XT_STATUS", "="));
            // Row 0 holds the ids and row 1 the expected READY status. Each batched update
            // therefore matches only while the row is still READY, and a row another node has
            // already moved to DOING reports 0.
            Object[][] values = new Object[2][list.size()];
            for (int i = 0; i < list.size(); i++) {
                SetuOfflineTaskEntity setuOfflineTaskEntity = list.get(i);
                values[0][i] = setuOfflineTaskEntity.getId();
                values[1][i] = TaskStatusDict.READY;
            }
            preCmpiledCondition.build(values);
            int status[] = updateEntity.updateForPreCmpiledConditon(preCmpiledCondition);


            for (int i = 0; i < status.length; i++) {
                // status[i] lines up with list entry i. Only rows this update claimed (a count, or
                // Statement.SUCCESS_NO_INFO from drivers that give none) are handed to the executor.
                if (status[i] > 0 || status[i] == Statement.SUCCESS_NO_INFO) {
                    SetuOfflineTaskEntity setuOfflineTaskEntity = list.get(i);
                    try {
                        SetuOfflineTask task = (SetuOfflineTask) ObjectUtil.Byte2Object(setuOfflineTaskEntity.getTaskstream());
                        // The start time is stamped when the task is claimed, not when it was
                        // inserted.
                        task.setStartTime(System.currentTimeMillis());
                        executor.synchrodata(task);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }

            // The full page size is returned, not the number claimed, so a page that other nodes
            // partly took still counts as full for the caller's loop.
            return list.size();
        }
        return 0;
    }

    @Override
    public boolean isComplete(SetuOfflineTask task) {
        SetuOfflineTaskEntity setuOfflineTaskEntity = new SetuOfflineTaskEntity();
        setuOfflineTaskEntity.setId(task.getKey());
        try {
            // A load failure is logged and reported as complete, so the caller treats an
            // unreadable task as finished.
            setuOfflineTaskEntity.loadBySelfId();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return true;
        }
        if (TaskStatusDict.SUCCESS.equals(setuOfflineTaskEntity.getXtStatus())) {
            return true;
        }
        return false;
    }
}
