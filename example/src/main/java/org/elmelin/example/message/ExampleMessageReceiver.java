package org.elmelin.example.message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.elmelin.framework.cache.message.SetuMessage;
import org.elmelin.framework.cache.message.SetuMessageHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Registers this application on EXAMPLE_CHANNEL at start and keeps each message it is given
 * (queue EXAMPLE_CHANNEL_example, read every second).
 */
@Component
public class ExampleMessageReceiver extends SetuMessageHandler {

	private static final Logger logger = LoggerFactory.getLogger(ExampleMessageReceiver.class);

	public final List<Object> received = new CopyOnWriteArrayList<Object>();

	@Override
	public void initChannel() {
		channel = ExampleMessageSender.CHANNEL;
	}

	@Override
	public void dealMessage(Object object, SetuMessage message) {
		logger.info("消息 {} 收到: {}", message.key, object);
		received.add(object);
	}
}
