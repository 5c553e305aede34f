package org.elmelin.example.controller;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.example.service.TaskService;
import org.elmelin.example.task.ExampleChainStep;
import org.elmelin.example.task.ExampleSessionTaskExecutor;
import org.elmelin.example.task.ExampleTaskExecutor;
import org.elmelin.example.task.ExampleTransactionTaskExecutor;
import org.elmelin.framework.context.data.SetuHttpModule;
import org.elmelin.framework.context.data.driven.Driven;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.thread.SetuThreadPoolExecutor;
import org.elmelin.framework.thread.offline.SetuOffLineMultitaskExectuedUtil;
import org.elmelin.framework.thread.offline.SetuOffLineMultitaskExecuted;
import org.elmelin.framework.thread.offline.SetuOfflineSessionTask;
import org.elmelin.framework.thread.offline.SetuOfflineTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Offline tasks of each kind; every answer is {code, msg, time, data}.
 */
@Controller
@RequestMapping("/task")
public class TaskController extends SetuHttpModule {

	private static final Logger logger = LoggerFactory.getLogger(TaskController.class);

	@Autowired
	private TaskService taskService;

	/**
	 * A stored task: its row in SETU_OFFLINE_TASK waits for the timer, which queues it in Redis
	 * within a second. data: {key}.
	 */
	@RequestMapping("/plain")
	public void plain(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, data -> {
			SetuOfflineTask task = new SetuOfflineTask();
			task.setObject(request.getParameter("text"));
			ExampleTaskExecutor.getExecutor().createTask(task);
			data.put("key", task.getKey());
		});
	}

	/**
	 * A task that runs with this request's session. data: {key}.
	 */
	@RequestMapping("/session")
	public void session(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, data -> {
			SetuOfflineSessionTask task = new SetuOfflineSessionTask();
			task.setObject(request.getParameter("text"));
			ExampleSessionTaskExecutor.getExecutor().createTaskBean(task);
			data.put("key", task.getKey());
		});
	}

	/**
	 * A task created in a transaction: it runs after the commit; with rollback=true the answer is
	 * the rollback (code 501) and the task never runs. data: {key}.
	 */
	@RequestMapping("/transaction")
	public void transaction(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, data -> data.put("key", taskService.createInTransaction(request.getParameter("text"), "true".equals(request.getParameter("rollback")))));
	}

	/**
	 * A task kept in Redis only that fails until /task/recover: retried six times, then kept in
	 * the executor's error list. data: {key}.
	 */
	@RequestMapping("/fail")
	public void fail(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, data -> {
			ExampleTaskExecutor.failing = true;
			SetuOfflineTask task = new SetuOfflineTask();
			task.setObject("fail " + request.getParameter("text"));
			task.setPersist(false);
			ExampleTaskExecutor.getExecutor().createTask(task);
			data.put("key", task.getKey());
		});
	}

	/**
	 * A chain of the steps one, two and three, run at once and kept in Redis only; while /task/fail
	 * is in force step two fails and the chain ends in the error list.
	 */
	@RequestMapping("/chain")
	public void chain(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, data -> new SetuOffLineMultitaskExecuted().append(new ExampleChainStep("one"))
				.append(new ExampleChainStep("two")).append(new ExampleChainStep("three")).build("exampleChain", false, true));
	}

	/**
	 * Ends the failures and requeues every failed task and chain; a chain resumes at its failed
	 * step. data: {tasks, chains}: how many were requeued.
	 */
	@RequestMapping("/recover")
	public void recover(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, data -> {
			ExampleTaskExecutor.failing = false;
			String chainErrors = SetuSystemUtil.applicationName + "_SetuOffLineMultitaskExecutedThread_ERROR_TASK";
			data.put("tasks", ExampleTaskExecutor.getExecutor().countErrorTask());
			data.put("chains", SetuOffLineMultitaskExectuedUtil.countErrorTask(chainErrors));
			ExampleTaskExecutor.getExecutor().reCoverAllErrorTask();
			SetuOffLineMultitaskExectuedUtil.reCoverAllErrorTask(chainErrors);
		});
	}

	/**
	 * data: each executor's task counts, the keys of the failed chains and every thread pool.
	 */
	@RequestMapping("/status")
	public void status(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, data -> {
			data.put("plain", ExampleTaskExecutor.getExecutor().getDescribeTaskPool());
			data.put("session", ExampleSessionTaskExecutor.getExecutor().getDescribeTaskPool());
			data.put("transaction", ExampleTransactionTaskExecutor.getExecutor().getDescribeTaskPool());
			data.put("failedChains", SetuOffLineMultitaskExectuedUtil.getErrorTaskPaging(SetuSystemUtil.applicationName + "_SetuOffLineMultitaskExecutedThread_ERROR_TASK", 1, 10).keySet());
			data.put("pools", SetuThreadPoolExecutor.getDescribeThreadPoolManage());
		});
	}

	interface Answer {
		void fill(Map<String, Object> data) throws Exception;
	}

	private void answer(HttpServletRequest request, HttpServletResponse response, Answer answer) {
		buildReturnJson(logger, request, response, (Driven) (returnMap, list) -> {
			Map<String, Object> data = new HashMap<String, Object>();
			answer.fill(data);
			returnMap.put("data", data);
			return Collections.emptyList();
		});
	}
}
