package org.elmelin.example.task;

import org.elmelin.framework.thread.offline.SetuOffLineMultitask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One step of the example's chain; its target is its name, and step "two" fails while
 * {@link ExampleTaskExecutor#failing} is on.
 */
public class ExampleChainStep extends SetuOffLineMultitask {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(ExampleChainStep.class);

	public ExampleChainStep(String name) {
		super(name);
	}

	@Override
	public boolean execute(Object name) {
		logger.info("步骤 {} 执行", name);
		return !(ExampleTaskExecutor.failing && "two".equals(name));
	}
}
