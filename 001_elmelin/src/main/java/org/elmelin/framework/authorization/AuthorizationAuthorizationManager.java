/*
 * Loads the authorization model from authorization.xml on the classpath once, when the class is
 * first loaded, and keeps it for the rest of the run. The static initializer reads resources,
 * modules, roles and cache groups into static lists and fills the inherited id and url lookup
 * maps. The resources must be parsed before the modules and cache groups, because those sections
 * look resources up by RES_ID. After the bean is built, initAuth derives the role,
 * resource-to-module, resource-to-role, REST template and cache maps from those lists, then calls
 * reload. reload rebuilds the token verification map from the shared configuration document, and
 * registering with SetuSystemUtil lets later reloads run it again.
 */
package org.elmelin.framework.authorization;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.elmelin.framework.authorization.bean.impl.AuthorizationRestParam;
import org.elmelin.framework.authorization.bean.impl.AuthorizationRestUrl;
import org.elmelin.framework.authorization.bean.impl.SetuExpression;
import org.elmelin.framework.authorization.bean.impl.SetuModule;
import org.elmelin.framework.authorization.bean.impl.SetuModuleResource;
import org.elmelin.framework.authorization.bean.impl.SetuResource;
import org.elmelin.framework.authorization.bean.impl.SetuResourceCache;
import org.elmelin.framework.authorization.bean.impl.SetuResourceCacheBean;
import org.elmelin.framework.authorization.bean.impl.SetuResourceCacheParam;
import org.elmelin.framework.authorization.bean.impl.SetuRole;
import org.elmelin.framework.authorization.bean.impl.SetuRoleModule;
import org.elmelin.framework.authorization.bean.impl.SetuVerify;
import org.elmelin.framework.config.AbstractSetuXmlPropertyPlaceholderConfigurer;
import org.elmelin.framework.core.properties.ReloadExcutor;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.utils.FileHelper;
import org.elmelin.framework.utils.JsonHelper;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.stereotype.Component;

/**
 * Spring component that joins the static XML model to the maps inherited from its superclass and
 * also acts as a reload executor.
 */
@Component
public class AuthorizationAuthorizationManager  extends AbstractSetcModulePlatformAuthorizationManager implements ReloadExcutor{
	/**
	 * 项目标识
	 */
	public static String projectType;
	/**
	 * 项目中文名
	 */
	public static String projectCName;
	/**
	 * 项目完整名称
	 */
	public static String projectName;

	/**
	 * 系统资源列表
	 */
	static List<SetuResource> resourceEntities =new ArrayList<SetuResource>();
	/**
	 * 系统功能列表
	 */
	static List<SetuModule> moduleEntities=new ArrayList<SetuModule>();
	/**
	 * 系统角色列表
	 */
	static List<SetuRole> roleEntitys=new ArrayList<SetuRole>();
	/**
	 * 功能和资源关联的列表
	 */
	static List<SetuModuleResource> moduleResourcesEntities=new ArrayList<SetuModuleResource>();
	/**
	 * 角色功能关联列表
	 */
	static List<SetuRoleModule> roleModulesEntitys=new ArrayList<SetuRoleModule>();
	/**
	 * 缓存资源列表
	 */
	static List<SetuResourceCache> setuResourceCaches =new ArrayList<SetuResourceCache>();

	/**
	 * Replaced as a whole on each reload, never changed in place.
	 */
	static List<SetuVerify> setuVerifies =new ArrayList<SetuVerify>();
	static{
		// Both external entity features are off, so the parser does not pull in outside content
		// named by entity declarations in the file.
		SAXBuilder builder=new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			// When the file is absent, nothing is parsed: every list stays empty and the project
			// fields stay null.
			File file=new File(FileHelper.getClassPath()+"authorization.xml");
			if(file.exists()){
				Document document=builder.build(file);
				Element authorization=(Element) document.getRootElement();
				// Only JDOMException and IOException are caught below, so a missing project or
				// resources element throws NullPointerException and class initialization fails.
				Element project=authorization.getChild("project");
				projectType= project.getChildText("code");
				projectCName= project.getChildText("cname");
				projectName= project.getChildText("name");

				Element resourcesEntity=authorization.getChild("resources");
				List<Element> resourceList=resourcesEntity.getChildren();
				for (Element element : resourceList) {
					SetuResource resourceEntity=new SetuResource();
					resourceEntities.add(resourceEntity);
					resourceEntity.setResId(element.getAttributeValue("RES_ID"));
					resourceEntity.setResDesc(element.getAttributeValue("RES_DESC"));
					resourceEntity.setResType(element.getAttributeValue("RES_TYPE"));
					resourceEntity.setResName(element.getAttributeValue("RES_NAME"));
					resourceEntity.setResUrl(element.getAttributeValue("RES_URL"));
					// Single quotes are swapped for double quotes so that the attribute parses as
					// JSON. For example, [{'condition':'a','text':'b','type':'c'}] becomes
					// [{"condition":"a","text":"b","type":"c"}], a list of maps with those three
					// keys.
					String elStr=element.getAttributeValue("RES_EL");
					if(elStr!=null){
						elStr=elStr.replaceAll("'","\"");
						resourceEntity.setResEl(elStr);
						List<Map<String,String>> list=(List<Map<String,String>>)JsonHelper.JsonNodeToMap(elStr);
						List<SetuExpression> setuExpressions=new ArrayList<SetuExpression>();
						resourceEntity.expressions=setuExpressions;
						// RES_TRANSFER is read only when RES_EL is present.
						resourceEntity.resTrasfer=element.getAttributeValue("RES_TRANSFER");
						for (Map<String, String> el : list) {
							SetuExpression setuExpression=new SetuExpression();
							// Each condition is parsed into a SpEL expression once, at load time.
							// Bad syntax throws an uncaught parse exception that stops class
							// loading.
							setuExpression.expression=new SpelExpressionParser().parseExpression(el.get("condition"));
							setuExpression.text=el.get("text");
							setuExpression.type=el.get("type");
							setuExpressions.add(setuExpression);
						}
					}
					// When LOG_SWITCH is absent, the resource keeps whatever log switch value it
					// was constructed with.
					if(element.getAttributeValue("LOG_SWITCH")!=null){
						resourceEntity.setLogSwitch(Boolean.parseBoolean(element.getAttributeValue("LOG_SWITCH")));
					}
					// A later resource with the same id or url overwrites the earlier entry in
					// these maps, while both stay in resourceEntities.
					authResourceMap.put(resourceEntity.getResId(), resourceEntity);
					authResourceIdUrlMap.put(resourceEntity.getResUrl(), resourceEntity.getResId());
					authResourceUrlMap.put(resourceEntity.getResUrl(), resourceEntity);
				}
				Element modulesEntity=authorization.getChild("modules");
				// The modules, roles and caches sections are optional. Unlike resources, a missing
				// one simply leaves its list empty.
				if(modulesEntity!=null){
					List<Element> moduleList=modulesEntity.getChildren();
					for (Element element : moduleList) {
						SetuModule moduleEntity=new SetuModule();
						moduleEntities.add(moduleEntity);
						moduleEntity.setModId(element.getAttributeValue("MOD_ID"));
						moduleEntity.setModDesc(element.getAttributeValue("MOD_DESC"));
						moduleEntity.setModName(element.getAttributeValue("MOD_NAME"));
						if(element.getAttributeValue("LOG_SWITCH")!=null){
							moduleEntity.setLogSwitch(Boolean.parseBoolean(element.getAttributeValue("LOG_SWITCH")));
						}
						//功能和资源关联
						List<Element> resList=element.getChildren();
						for (Element resElement : resList) {
							SetuModuleResource moduleResourcesEntity=new SetuModuleResource();
							//功能和资源有关联则说明这个资源启用
							SetuResource setuResource = authResourceMap.get(resElement.getAttributeValue("RES_ID"));
							// Any link to an unknown RES_ID aborts the whole load, because
							// RuntimeException is not caught.
							if(setuResource==null){
								throw new RuntimeException("RES_ID:"+resElement.getAttributeValue("RES_ID")+" 未找到");
							}
							//如果功能没有开启日志，则直接说明就是关了，没开的方法不可能走进来。
							//如果功能开启日志功能，则查看方法是否关闭日志功能，方法开启日志了，由于只有一个开启，结果就是开启，方法本身不开启，则有可能是关闭状态
							if(!moduleEntity.getLogSwitch()){
								setuResource.setLogSwitch(false);
							}
							// When several modules list one resource, the resource keeps the name
							// and id of the last of them.
							setuResource.setModName(moduleEntity.getModName());
							setuResource.setModId(moduleEntity.getModId());
							moduleResourcesEntities.add(moduleResourcesEntity);
							moduleResourcesEntity.setModId(element.getAttributeValue("MOD_ID"));
							moduleResourcesEntity.setResId(resElement.getAttributeValue("RES_ID"));
						}
						// A repeated MOD_ID replaces the earlier module in the map.
						authModuleMap.put(moduleEntity.getModId(), moduleEntity);
					}
				}

				Element reoles=authorization.getChild("roles");
				if(reoles!=null){
					List<Element> roleList=reoles.getChildren();
					for (Element element : roleList) {
						SetuRole roleEntity=new SetuRole();
						roleEntitys.add(roleEntity);
						roleEntity.setRoleId(element.getAttributeValue("ROLE_ID"));
						roleEntity.setRoleDesc(element.getAttributeValue("ROLE_DESC"));
						roleEntity.setRoleName(element.getAttributeValue("ROLE_NAME"));
						List<Element> modList=element.getChildren();
						for (Element modElement : modList) {
							SetuRoleModule roleModulesEntity=new SetuRoleModule();
							roleModulesEntitys.add(roleModulesEntity);
							roleModulesEntity.setModId(modElement.getAttributeValue("MOD_ID"));
							// The role id comes from the parent role element. MOD_ID is not
							// checked against the parsed modules.
							roleModulesEntity.setRoleId(element.getAttributeValue("ROLE_ID"));
						}
					}
				}
				Element caches=authorization.getChild("caches");
				if(caches!=null){
					List<Element> cacheList=caches.getChildren();
					for (Element element : cacheList) {

						SetuResourceCache cacheEntity=new SetuResourceCache();
						setuResourceCaches.add(cacheEntity);

						// The attribute is lowercase "cache", while PREFIX and TIMEOUT are
						// uppercase. Missing values become empty strings.
						String cache=element.getAttributeValue("cache");
						if(cache==null){
							cacheEntity.cache="";
						}else{
							cacheEntity.cache=cache;
						}
						String prefix=element.getAttributeValue("PREFIX");
						if(prefix==null){
							cacheEntity.prefix="";
						}else{
							cacheEntity.prefix=prefix;
						}
						//可加入缓存的资源列表
						Element cacheable=element.getChild("cacheable");
						if(cacheable!=null){
							List<Element> resList=cacheable.getChildren();
							for (Element resElement : resList) {
								SetuResource setuResource = authResourceMap.get(resElement.getAttributeValue("RES_ID"));
								if(setuResource==null){
									throw new RuntimeException("RES_ID:"+resElement.getAttributeValue("RES_ID")+" 未找到");
								}
								SetuResourceCacheBean cacheBean=new SetuResourceCacheBean();

								// TIMEOUT is read from the cache group element, not from the
								// resource, so every resource in a group shares it. It defaults to
								// 3600, and a non-numeric value throws NumberFormatException.
								String timeOut=element.getAttributeValue("TIMEOUT");
								if(timeOut==null){
									cacheBean.timeout=3600;
								}else{
									cacheBean.timeout=Integer.parseInt(timeOut);
								}
								cacheBean.cacheName=cacheEntity.cache;
								cacheBean.cachePrefix=cacheEntity.prefix;
								cacheEntity.cacheableList.add(cacheBean);
								// Keyed by resource url, so two resources with the same url in one
								// group keep only the later bean in the map, though both stay in
								// the list.
								cacheEntity.cacheableMap.put(setuResource.getResUrl(),cacheBean);
								cacheBean.resource=setuResource;
								// Each resource element needs a keys child. Without one, get(0)
								// throws IndexOutOfBoundsException.
								List<Element> keyList=resElement.getChildren("keys").get(0).getChildren();
								for (Element keyElement : keyList) {
									SetuResourceCacheParam param=new SetuResourceCacheParam();
									cacheBean.paramList.add(param);
									param.parameter=keyElement.getAttributeValue("PARAMETER");
									param.prefix=keyElement.getAttributeValue("PREFIX");
								}
							}
						}
						//可清除缓存的资源列表
						Element evict=element.getChild("evict");
						// Built the same way as the cacheable beans, but stored in the evict list
						// and map.
						if(evict!=null){
							List<Element> resList=evict.getChildren();
							for (Element resElement : resList) {
								SetuResource setuResource = authResourceMap.get(resElement.getAttributeValue("RES_ID"));
								if(setuResource==null){
									throw new RuntimeException("RES_ID:"+resElement.getAttributeValue("RES_ID")+" 未找到");
								}
								SetuResourceCacheBean cacheBean=new SetuResourceCacheBean();

								String timeOut=element.getAttributeValue("TIMEOUT");
								if(timeOut==null){
									cacheBean.timeout=3600;
								}else{
									cacheBean.timeout=Integer.parseInt(timeOut);
								}
								cacheBean.cacheName=cacheEntity.cache;
								cacheBean.cachePrefix=cacheEntity.prefix;
								cacheEntity.evictList.add(cacheBean);
								cacheEntity.evictMap.put(setuResource.getResUrl(),cacheBean);
								cacheBean.resource=setuResource;
								List<Element> keyList=resElement.getChildren("keys").get(0).getChildren();
								for (Element keyElement : keyList) {
									SetuResourceCacheParam param=new SetuResourceCacheParam();

									cacheBean.paramList.add(param);
									param.parameter=keyElement.getAttributeValue("PARAMETER");
									param.prefix=keyElement.getAttributeValue("PREFIX");
								}
							}
						}
					}
				}
			}
		} catch (JDOMException | IOException e) {
			// On a parse or read error, whatever was added before the failure stays in the lists
			// and maps.
			e.printStackTrace();
		}
	}
	/**
	 * Runs once after construction. The static lists are already filled by then, because class
	 * loading comes before any instance exists.
	 */
	@Override
	@PostConstruct
	public void initAuth(){
		for (SetuRole setuRole : roleEntitys) {
			authRoleMap.put(setuRole.getRoleId(), setuRole);
		}
		// Gathers module ids per resource id without duplicates. For example, links (M1,R1),
		// (M2,R1), (M1,R1) give R1 -> [M1, M2].
		for (SetuModuleResource setuModuleResource : moduleResourcesEntities) {
			List<String> list=resModMap.get(setuModuleResource.getResId());
			if(list==null){
				list=new ArrayList<String>();
				resModMap.put(setuModuleResource.getResId(), list);
			}
			if(!list.contains(setuModuleResource.getModId())){
				list.add(setuModuleResource.getModId());
			}
		}
		for (SetuRoleModule setuRoleModule : roleModulesEntitys) {
			// Maps a resource id to the ids of the roles whose modules hold it.
			for (SetuModuleResource setuModuleResource : moduleResourcesEntities) {
				// Every role-module link is checked against every module-resource link. For
				// example, role A with module M1, which holds R1 and R2, gives R1 -> [A] and R2 ->
				// [A].
				if(!setuModuleResource.getModId().equals(setuRoleModule.getModId())){
					continue;
				}
				List<String> list=resRoleMap.get(setuModuleResource.getResId());
				if(list==null){
					list=new ArrayList<String>();
					resRoleMap.put(setuModuleResource.getResId(), list);
				}
				if(!list.contains(setuRoleModule.getRoleId())){
					list.add(setuRoleModule.getRoleId());
				}
			}
		}
		for (SetuResource setuResource : resourceEntities) {
			// Urls with {name} placeholders are matched as REST templates.
			if(setuResource.getResUrl().contains("{")){
				// A resource without RES_URL makes getResUrl() return null here, and the contains
				// call then throws.
				authRestUrlList.add(new AuthorizationRestUrl(setuResource));
			}
		}

		for (SetuResourceCache cacheEntity : setuResourceCaches) {
			// If two cache groups use the same url, the group that comes later in the file wins.
			cacheAbleResMap.putAll(cacheEntity.cacheableMap);
			evictResMap.putAll(cacheEntity.evictMap);
		}

		// reload must run before registration so that the verification map exists before any
		// outside reload.
		reload();
		SetuSystemUtil.reloadExcutors.add(this);

	}
	/**
	 * Builds a template with three placeholders and, if the sample url matches it, prints each
	 * placeholder key with the value found in the url.
	 */
	public static void main(String[] args) {
		AuthorizationRestUrl restUrl=new AuthorizationRestUrl("/jwzh-syrk/syrkInfo/{entityName}/deletePage/{entityId}/select/{entityType}");
		String url="/jwzh-syrk/syrkInfo/你好/deletePage/23434/select/a1";
		if(restUrl.matcher(url)){
			for (AuthorizationRestParam param : restUrl.restParams) {
				System.out.println(param.key+" = "+param.find(url));
			}
		}
	}
	@Override
	public void reload() {
		// Entries are built in local collections and assigned at the end, so readers see either
		// the old set or the full new one.
		List<SetuVerify> setuVerifiesTemp =new ArrayList<SetuVerify>();
		// SetuSystemUtil.reloadProperies reads the file afresh before it runs this reload.
		Document document=AbstractSetuXmlPropertyPlaceholderConfigurer.getConfigurer();
		Element config=(Element) document.getRootElement();

		Element authorityElement=config.getChild("authority");
		if(authorityElement!=null){
			for (Element verifyElement : authorityElement.getChildren()) {
				SetuVerify verify=new SetuVerify();
				setuVerifiesTemp.add(verify);
				verify.setIp(verifyElement.getAttributeValue("ip"));
				verify.setName(verifyElement.getAttributeValue("name"));
				verify.setToken(verifyElement.getAttributeValue("token"));
				// A missing isOpen attribute parses as false.
				verify.setOpen(Boolean.parseBoolean(verifyElement.getAttributeValue("isOpen")));
			}
		}
		// Keyed by token, so a repeated token keeps the later entry. An element without a token is
		// stored under a null key.
		Map<String, SetuVerify> setuVerifieMapTemp= Collections.synchronizedMap(new HashMap<String, SetuVerify>(32));
		for (SetuVerify verify : setuVerifiesTemp) {
			setuVerifieMapTemp.put(verify.getToken(), verify);
		}
		// The list and the map are assigned one after the other, so a reader between the two
		// statements can see the new list with the old map.
		setuVerifies =setuVerifiesTemp;
		setuVerifieMap=setuVerifieMapTemp;
	}
}
