/*
 * Base class for a message sender on one channel. sendMessage stores a SetuMessage under a random
 * UUID and pushes its key onto each registered application's queue and onto the channel's own
 * list. checkQueue runs every second after the previous run ends and cycles through that list to
 * watch each application's route. It resends stalled deliveries, moves repeatedly failing ones to
 * the channel's error list, and deletes the stored message once every application has left routes.
 */
package org.elmelin.framework.cache.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.scheduling.annotation.Scheduled;

/** 定义消息通道,只管发送消息,分发过程
 * 
 */
public abstract class SetuMessageSubjct implements InitializingBean {
	
	private final static transient Logger logger = LoggerFactory.getLogger(SetuMessageSubjct.class);
	
	/**
	 * Each sender's own channel, set by its initChannel.
	 */
	public String channel;	
	
	public void sendMessage(Object value) {
		SetuMessage setuMessage = new SetuMessage();
		setuMessage.key = UUID.randomUUID().toString();
		setuMessage.object = value;
		setuMessage.channel = channel;
		
		
		// 获取订阅当前消息的应用
		Set<Object> set = CacheApplicationUtils.getMsgRediscacheCache().sMembers(channel + "_" + "REGISTER");
		// With no registered application, the message is logged but neither stored nor queued.
		if (set.size() == 0) {
			logger.error("{} 没有订阅者", channel);
			return;
		}

		List<Object> list = new ArrayList<Object>();
		list.addAll(set);
		//记录应用分发
		setuMessage.setRoutes(list);
		for (Object o : list) {
			setuMessage.routeInfos.put((String) o, new SetuMessageRoute().init());
		}
		
		// 消息存入
		CacheApplicationUtils.getMsgBeanRediscacheCache().put(setuMessage.key, setuMessage);
		CacheApplicationUtils.getMsgRediscacheCache().leftPush(channel, setuMessage.key);

		// 向订阅消息的应用发送消息
		for (Object appName : list) {
			CacheApplicationUtils.getMsgRediscacheCache().leftPush(channel + "_" + appName, setuMessage.key);
			logger.debug("向{}发送消息{}", channel + "_" + appName, setuMessage.key);
		}

	}

	@Scheduled(fixedDelay = 1000L)
	public void checkQueue() {
		String key = null;
		long size = CacheApplicationUtils.getMsgRediscacheCache().lSize(channel);
		while (size-- > 0 && (key = (String) CacheApplicationUtils.getMsgRediscacheCache().rightPop(channel)) != null) {

			// 加锁
			if (!CacheApplicationUtils.getRediscacheCacheManager().getLockCache().setNx(key, System.currentTimeMillis() + "", 600l)) {
				// 放回去处理下次任务看是否已经完成
				CacheApplicationUtils.getMsgRediscacheCache().leftPush(channel, key);
				logger.debug("{}>> {}加锁被阻塞中", channel, key);
				continue;
			}
			
			logger.debug("{}>> {}加锁处理中", channel, key);
			try {
				
				SetuMessage setuMessage = (SetuMessage) CacheApplicationUtils.getMsgBeanRediscacheCache().get(key);
				if (setuMessage == null) {
					continue;
				}

				// An empty routes list means every application has finished, so the stored message
				// is deleted and its key is not put back, which ends its checks. The finally block
				// still releases the lock on these continue paths.
				if (setuMessage.routes.size() == 0) {
					CacheApplicationUtils.getMsgBeanRediscacheCache().delete(key);
					logger.debug("{}>> {}处理完成", channel, key);
					continue;
				}

				Map<String, SetuMessageRoute> routeInfos = setuMessage.routeInfos;
				for (String appName : routeInfos.keySet()) {

					SetuMessageRoute route = routeInfos.get(appName);

					// 未处理或重发中且未超过半小时,等待应用处理
					if ((route.status == 0 || route.status == 4) && System.currentTimeMillis() - route.time < 1800000l) {
						continue;
					}

					// 重试次数超过3次,转向异常通道
					if (route.times > 3) {
						//移除当前应用消息
						if (setuMessage.routes.remove(appName))
							CacheApplicationUtils.getMsgRediscacheCache().leftPush(channel + "_ERROR", key);
						logger.debug("{} 接收到错误处理消息{}", channel + "_ERROR", key);
						continue;
					}

					// 超过半小时未处理成功,重新发送消息,并记录次数
					if (route.status != 1 && System.currentTimeMillis() - route.time >= 1800000l) {
						route.times += 1;
						route.status = 4;
						route.time = System.currentTimeMillis();
						CacheApplicationUtils.getMsgRediscacheCache().leftPush(channel + "_" + appName, key);
						logger.debug("{} 重发消息{}", channel + "_" + appName, key);
					}
				}

				// 放回队列,等待下次检查
				CacheApplicationUtils.getMsgRediscacheCache().leftPush(channel, key);
				CacheApplicationUtils.getMsgBeanRediscacheCache().put(setuMessage.key, setuMessage);

			} catch (Exception e) {
				logger.error(channel + ">> " + key + "处理异常", e);
				CacheApplicationUtils.getMsgRediscacheCache().leftPush(channel, key);
			} finally {
				// 解锁
				CacheApplicationUtils.getRediscacheCacheManager().getLockCache().delete(key);
				logger.debug("{}>> {}解锁处理", channel, key);
			}

		}

	}

	public abstract void initChannel();

	@Override
	public void afterPropertiesSet() throws Exception {
		initChannel();
	}

}
