/*
 * Loads Redis settings from the XML configuration into a static Properties object and a static map
 * of cache beans keyed by each cache element's name attribute. The constructor calls initConfig,
 * and resolvePlaceholder answers placeholders only from the static properties. Both statics are
 * shared by all instances, so a second instance adds to them and overwrites same-named entries.
 * Single-server caches copy host, port and password into each bean. Cluster caches instead get the
 * list of node attribute maps and maxRedirects.
 */
package org.elmelin.framework.cache.redis;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.elmelin.framework.config.AbstractSetuXmlPropertyPlaceholderConfigurer;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.encrypt.Base64Util;

public class SetuRedisXmlPropertyPlaceholderConfigurer extends AbstractSetuXmlPropertyPlaceholderConfigurer {

	/**
	 * Filled from the attributes of the redis and redisSources elements; if both set the same key,
	 * the redisSources value wins because it is read later.
	 */
	public static Properties redisProperties = new Properties();
	/**
	 * A later cache element with the same name replaces the earlier bean, and an element without a
	 * name is stored under the null key.
	 */
	public static Map<String,SetuRedisCacheBean> redisCacheBeanMap = new HashMap<>();
	
	public static final String redis_port="redis.port";
	public static final String redis_host="redis.host";
	public static final String redis_pass="redis.pass";
	public static final String isEncrypt="isEncrypt";
	public static final String redis_maxRedirects="redis.maxRedirects";
	
	public SetuRedisXmlPropertyPlaceholderConfigurer() {
		initConfig();
	}	
	
	/**
	 * The props argument is ignored, and a placeholder with no matching attribute resolves to
	 * null.
	 */
	@Override
	protected String resolvePlaceholder(String placeholder, Properties props) {
		return redisProperties.getProperty(placeholder);
	}


	@Override
	public void initConfig() {
		try {
			Document document = getConfigurer();
			Element config = document.getRootElement();
			
			//初始化redis-派生数据源相关的配置信息
			Element redisElement = config.getChild("redis");
			if(redisElement!=null) {
				for(Attribute atrs : redisElement.getAttributes()) {
					redisProperties.put(atrs.getName(), atrs.getValue());
				}
				// Decoding happens only when both the password and isEncrypt are present and
				// isEncrypt equals exactly "true", so "TRUE" leaves the password as written.
				if(CommonUtil.isNull(redisProperties.get(redis_pass)) == false && CommonUtil.isNull(redisProperties.get(isEncrypt)) == false) {
					if(redisProperties.get(isEncrypt).equals("true")) {
						redisProperties.put(redis_pass, Base64Util.decode(redisProperties.get(redis_pass).toString()));
					}
				}
				// This runs after the decoding step, so every cache here gets the decoded
				// top-level password along with the shared host and port.
				for(Element redisCacheElement : redisElement.getChildren()) {
					SetuRedisCacheBean setuRedisCacheBean = new SetuRedisCacheBean();
					for(Attribute atrs : redisCacheElement.getAttributes()) {
						setuRedisCacheBean.param.put(atrs.getName(), atrs.getValue());
					}
					setuRedisCacheBean.config.put(redis_host, redisProperties.getProperty(redis_host));
					setuRedisCacheBean.config.put(redis_port, redisProperties.getProperty(redis_port));
					setuRedisCacheBean.config.put(redis_pass, redisProperties.getProperty(redis_pass));
					redisCacheBeanMap.put(redisCacheElement.getAttributeValue("name"), setuRedisCacheBean);
				}
			}
			Element redisSourceElement = config.getChild("redisSources");
			if(redisSourceElement!=null) {
				for(Attribute atrs : redisSourceElement.getAttributes()) {
					redisProperties.put(atrs.getName(), atrs.getValue());
				}
				for(Element element: redisSourceElement.getChildren()) {
					//cache
					if(element.getName().equals("redis")==true) {
						for(Element redisCacheElement : element.getChildren()) {
							SetuRedisCacheBean setuRedisCacheBean = new SetuRedisCacheBean();
							for(Attribute atrs : redisCacheElement.getAttributes()) {
								setuRedisCacheBean.param.put(atrs.getName(), atrs.getValue());
							}
							// Connection values come from the enclosing redis element's
							// attributes, not from redisProperties, so the isEncrypt decoding
							// above does not apply to them.
							setuRedisCacheBean.config.put(redis_host, element.getAttributeValue(redis_host));
							setuRedisCacheBean.config.put(redis_port, element.getAttributeValue(redis_port));
							setuRedisCacheBean.config.put(redis_pass, element.getAttributeValue(redis_pass));
							redisCacheBeanMap.put(redisCacheElement.getAttributeValue("name"), setuRedisCacheBean);
						}
					}
					//集群的redis
					else if(element.getName().equals("redisCluster")==true) {
						// Needs both caches and redisNodes children; if either is absent, getChild
						// returns null and the resulting exception is rethrown by the catch below.
						for(Element redisCacheElement : element.getChild("caches").getChildren()) {
							SetuRedisCacheBean setuRedisCacheBean = new SetuRedisCacheBean();
							setuRedisCacheBean.isCluster = true;
							for(Attribute atrs : redisCacheElement.getAttributes()) {
								setuRedisCacheBean.param.put(atrs.getName(), atrs.getValue());
							}
							// The node list is rebuilt for each cache, so every cache bean in a
							// cluster holds its own copy of the same nodes.
							for(Element redisNodeElement :  element.getChild("redisNodes").getChildren()) {
								Map<String,String> nodeConfig = new HashMap<String,String>();
								for(Attribute atrs : redisNodeElement.getAttributes()) {
									nodeConfig.put(atrs.getName(), atrs.getValue());
								}
								setuRedisCacheBean.redisNodes.add(nodeConfig);
							}
							// The two-argument getAttributeValue keeps the bean's existing
							// maxRedirects when the attribute is absent.
							setuRedisCacheBean.maxRedirects = element.getAttributeValue(redis_maxRedirects, setuRedisCacheBean.maxRedirects);
							redisCacheBeanMap.put(redisCacheElement.getAttributeValue("name"), setuRedisCacheBean);
						}
					}	
				}	
			}
		} catch (Exception e) {
			// Only the message is carried into the new exception, not the original exception as
			// its cause.
			throw new RuntimeException(e.getMessage());
		}
	}




}
