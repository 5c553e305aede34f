/*
 * Base class for a consumer of channel messages. A subclass names its channel in initChannel,
 * which runs once Spring has set the bean's properties, and the first ContextRefreshedEvent then
 * registers the application on that channel. A scheduled poll drains the application's own queue,
 * locks each key, hands the stored payload to dealMessage and writes the message back. The lock
 * cache is shared with SetuMessageSubjct.checkQueue, so only the holder of a key's lock rewrites
 * that message.
 */
package org.elmelin.framework.cache.message;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.scheduling.annotation.Scheduled;

/** 消息监听器,只管接受消息,分发过程
 * 
 *
 */
public abstract class SetuMessageHandler implements InitializingBean, ApplicationListener<ContextRefreshedEvent> {
	
	public String channel;
	
	public String queueKey;
	
	public boolean isSubscribe = false;
	
	private final static transient Logger logger = LoggerFactory.getLogger(SetuMessageHandler.class);

	public void subscribe() {
		// 重新处理模块消息队列名称
		queueKey = channel + "_" + SetuSystemUtil.applicationName;
		SetuMessageRegister.onSubscribe(channel, this);

	}

	@Scheduled(fixedDelay = 1000L)
	public void onMessage() {

		String key = null;
		long size = CacheApplicationUtils.getMsgRediscacheCache().lSize(queueKey);
		// The size is read before the loop and caps the number of pops, so keys pushed back during
		// this run wait for the next run; with 3 keys queued, at most 3 pops happen.
		while (size-- > 0 && (key = (String) CacheApplicationUtils.getMsgRediscacheCache().rightPop(queueKey)) != null) {

			// 加锁
			if (!CacheApplicationUtils.getRediscacheCacheManager().getLockCache().setNx(key, System.currentTimeMillis() + "", 600l)) {
				// 放回去处理下次任务看是否已经完成
				CacheApplicationUtils.getMsgRediscacheCache().leftPush(queueKey, key);
				logger.debug("{}>> {}加锁被阻塞中", queueKey, key);
				continue;
			}
			logger.debug("{}>> {}加锁处理中", queueKey, key);
			SetuMessage message = (SetuMessage) CacheApplicationUtils.getMsgBeanRediscacheCache().get(key);
			if (message == null) {
				CacheApplicationUtils.getRediscacheCacheManager().getLockCache().delete(key);
				continue;
			}

			SetuMessageRoute route = message.routeInfos.get(SetuSystemUtil.applicationName);

			// A missing route means the message was not sent to this application, and status 1
			// means it was already handled. In both cases the key is dropped without calling
			// dealMessage.
			if (route == null || route.status == 1) {
				CacheApplicationUtils.getRediscacheCacheManager().getLockCache().delete(key);
				continue;
			}

			// On success the application leaves routes and status becomes 1. Any exception sets
			// status 2. Either way the message is written back before the lock is released.
			try {
				dealMessage(message.object, message);
				// 消息处理结束
				message.routes.remove(SetuSystemUtil.applicationName);
				route.status = 1;
			} catch (Exception e) {
				// 消息处理失败
				route.status = 2;
			} finally {
				// 更新当前消息处理状态
				CacheApplicationUtils.getMsgBeanRediscacheCache().put(message.key, message);

				// 解锁
				CacheApplicationUtils.getRediscacheCacheManager().getLockCache().delete(key);
				logger.debug("{}>> {}解锁处理", queueKey, key);
			}

		}

	}

	public abstract void dealMessage(Object object, SetuMessage message);
	
	public abstract void initChannel();

	@Override
	public void afterPropertiesSet() throws Exception {
		initChannel();
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		if (!isSubscribe) {
			isSubscribe = true;
			subscribe();
		}
	}

}
