/*
 * Holds one cache's Redis settings: host, port and password in config, index and timeOut in param,
 * or cluster nodes with a redirect limit.
 */
package org.elmelin.framework.cache.redis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetuRedisCacheBean {
	Map<String, String> config = new HashMap<String, String>();
	Map<String, String> param = new HashMap<String, String>();
	List<Map<String, String>> redisNodes = new ArrayList<Map<String, String>>();// 集群节点
	boolean isCluster = false; //是否支持集群
	String maxRedirects ="5"; //最大重定向次数
}
