/*
 * Keeps one handler per channel in a concurrent map, so a later registration replaces an earlier
 * one. It also records, in the Redis set named after the channel plus "_REGISTER", which
 * applications listen on that channel. SetuMessageSubjct.sendMessage reads that set to choose
 * which queues get a message, so unsubscribing stops new messages reaching this application.
 */
package org.elmelin.framework.cache.message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetuMessageRegister {
	
	static Map<String, SetuMessageHandler> setuMessageHandlers = new ConcurrentHashMap<String, SetuMessageHandler>();
	
	private final static transient Logger logger = LoggerFactory.getLogger(SetuMessageRegister.class);
	
	public static void onSubscribe(String channel,SetuMessageHandler setuMessageHandler) {
		setuMessageHandlers.put(channel, setuMessageHandler);
		// 注册当前应用消息监听
		CacheApplicationUtils.getMsgRediscacheCache().sAdd(channel + "_REGISTER", SetuSystemUtil.applicationName);
		logger.warn("{}向{}注册监视",SetuSystemUtil.applicationName,channel);
	}
	
	public static void onUnsubscribe(String channel) {
		setuMessageHandlers.remove(channel);
		CacheApplicationUtils.getMsgRediscacheCache().sRemove(channel + "_REGISTER", SetuSystemUtil.applicationName);
	}
	
}
