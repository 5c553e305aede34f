/*
 * Base class for framework tests: its constructor switches on the static debug flag and stores the
 * application name and local IP in static system fields; init() sets up the thread-local run
 * environment; registerBean adds an annotated class to a Spring registry as a bean; setParam puts
 * request parameters into the current thread's parameter map; and after() prints the stored result
 * and debug output, then clears the thread-local state. setParam calls put on whatever PARAM_MAP
 * holds, so that map must exist for the current thread first.
 */
package org.elmelin.framework.test;

import java.util.Map;

import org.junit.AfterClass;
import org.elmelin.framework.component.operator.SetuDebugOperatorUtil;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.utils.EnvironmentHelper;
import org.springframework.beans.factory.annotation.AnnotatedGenericBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.support.BeanDefinitionReaderUtils;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanNameGenerator;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.annotation.AnnotationScopeMetadataResolver;
import org.springframework.context.annotation.ScopeMetadata;
import org.springframework.context.annotation.ScopeMetadataResolver;

/**
 * DAO测试过程中启用运行开关
 */
public abstract class AbstractSetuTest {

	/**
	 * Static and shared by all test instances; every constructor sets it to true, and nothing here
	 * resets it.
	 */
	public static volatile boolean isDebug = false;   
	
	private ScopeMetadataResolver scopeMetadataResolver = new AnnotationScopeMetadataResolver();
	private BeanNameGenerator beanNameGenerator = new AnnotationBeanNameGenerator();
	   
	   
	public AbstractSetuTest() {
		isDebug = true;
		
		// Called from the constructor, so a subclass's getApplicationName runs before that
		// subclass's own fields are set and must not depend on them.
		SetuSystemUtil.applicationName = this.getApplicationName();
		SetuSystemUtil.localIp = EnvironmentHelper.getIp();
		
	}

	
	public void init() {
		// 初始化运行环境
		AbstractSetuThreadLocalHandler.initAll();
	}
	
	/** 注册Bean信息到容器 */
	protected void registerBean(BeanDefinitionRegistry registry, String name,
			Class<?> clazz) {
		AnnotatedGenericBeanDefinition abd = new AnnotatedGenericBeanDefinition(
				clazz);
		ScopeMetadata scopeMetadata = scopeMetadataResolver
				.resolveScopeMetadata(abd);
		abd.setScope(scopeMetadata.getScopeName());
		// An explicit name wins; for null, the generator takes an @Component-style value, or else
		// the decapitalised short class name, so FooService becomes "fooService".
		String beanName = (name != null ? name : beanNameGenerator
				.generateBeanName(abd, registry));
		// Applies annotations such as @Lazy, @Primary and @DependsOn to the definition before it
		// is registered.
		AnnotationConfigUtils.processCommonDefinitionAnnotations(abd);

		BeanDefinitionHolder definitionHolder = new BeanDefinitionHolder(abd,
				beanName);

		BeanDefinitionReaderUtils.registerBeanDefinition(definitionHolder,
				registry);
	}
	
	/** 设置请求参数，正常情况应该为JSON数据 */
	public void setParam(String key, String value){
		@SuppressWarnings("unchecked")
		Map<String, String> map = SetuThreadLocalHandler.PARAM_MAP.get();
		
		map.put(key, value);
	}
	
	
	public abstract String getApplicationName();
	
	/**
	 * Runs once after all tests in the class; it is static, so it sees the thread-locals of the
	 * thread that calls it.
	 */
	@AfterClass
	public static void after(){
		Object obj = SetuThreadLocalHandler.RESULT_JSON_STR.get();
		if(obj != null){
			System.out.println("[RESULT]");
			System.out.println((String)SetuThreadLocalHandler.RESULT_JSON_STR.get());
			System.out.println("");
		}
		
		System.out.println(SetuDebugOperatorUtil.debugPrintf());
		
		
		// 清理上下文信息
		SetuThreadLocalHandler.clearAll();
		
	}
}
