/*
 * Keeps the Spring ApplicationContext and its bean factory in static fields, so plain static calls
 * can look up beans and add or remove bean definitions at run time. Spring fills both fields
 * through setApplicationContext when it creates this component. setApplicationcontext can fill
 * them from code that runs outside the container. Lookups and the register and unregister methods
 * that take no context read those static fields, so one of the two setters must run first or a
 * NullPointerException follows.
 */
package org.elmelin.framework.util;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
@Configurable
public class SetuApplicationUtil implements ApplicationContextAware, InitializingBean {

	private static ApplicationContext applicationContext = null;

	/**
	 * Taken from the context's autowire-capable factory; the cast throws ClassCastException if
	 * that factory is not a DefaultListableBeanFactory.
	 */
	private static DefaultListableBeanFactory beanDefinitionRegistry = null;

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		SetuApplicationUtil.applicationContext = applicationContext;
		beanDefinitionRegistry = (DefaultListableBeanFactory) applicationContext.getAutowireCapableBeanFactory();
	}

	public static ApplicationContext getApplicationcontext() {
		return applicationContext;
	}

	/**
	 * Stores the context only while none is stored yet. Otherwise the argument is ignored and the
	 * stored context is returned, so this call cannot replace the one Spring injected.
	 */
	public static ApplicationContext setApplicationcontext(ApplicationContext applicationContext) {
		if (SetuApplicationUtil.applicationContext == null) {
			SetuApplicationUtil.applicationContext = applicationContext;
			beanDefinitionRegistry = (DefaultListableBeanFactory) applicationContext.getAutowireCapableBeanFactory();
		}
		return SetuApplicationUtil.applicationContext;
	}

	public static Object getBean(String beanName) {
		return getApplicationcontext().getBean(beanName);
	}

	public static boolean containsBean(String springId) {
		return getApplicationcontext().containsBean(springId);
	}
	
	@SuppressWarnings({ "unchecked" })
	public static <T> T getBean(Class<T> clazz) {
		return (T) getApplicationcontext().getBean(clazz);
	}
	public static <T> Map<String, T> getBeansOfType(Class<T> clazz) {
		return getApplicationcontext().getBeansOfType(clazz);
	}
	@Override
	public void afterPropertiesSet() throws Exception {
	}

	public static void registerBean(String name, String className) {
		try {
			registerBean(name, Class.forName(className));
		} catch (ClassNotFoundException ex) {
			throw new RuntimeException("不正确的类文件：" + className, ex);
		}
	}

	/**
	 * Registers a generic definition for clazz under name and then asks the factory for it, so the
	 * bean is created at once. The overload taking an ApplicationContext below only registers the
	 * definition.
	 */
	public static <T> T registerBean(String name, Class<T> clazz) {
		BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.genericBeanDefinition(clazz);
		BeanDefinition beanDefinition = beanDefinitionBuilder.getBeanDefinition();
		beanDefinitionRegistry.registerBeanDefinition(name, beanDefinition);
		// The bean is created here and looked up by the name it was registered under.
		return beanDefinitionRegistry.getBean(name, clazz);
	}

	/**
	 * The bean name is the simple class name uncapitalized, e.g. UserService is registered as
	 * userService.
	 */
	public static <T> T registerBean(Class<T> clazz) {
		return registerBean(StringUtils.uncapitalize(clazz.getSimpleName()), clazz);
	}
	
	/**
	 * Loads the class and registers it under the derived name; a class that cannot be found
	 * becomes a RuntimeException carrying the class name.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T registerBean(String className) {
		try {
			return (T) registerBean((Class<Object>) Class.forName(className));
		} catch (ClassNotFoundException ex) {
			throw new RuntimeException("不正确的类文件：" + className, ex);
		}
	}

	/**
	 * Uses the given context's factory rather than the stored one, and only registers the
	 * definition by class name; the bean is created when it is first requested.
	 */
	public static void registerBean(ApplicationContext applicationContext, String name, String className) {
		BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.genericBeanDefinition(className);
		BeanDefinition beanDefinition = beanDefinitionBuilder.getBeanDefinition();
		DefaultListableBeanFactory beanDefinitionRegistry = (DefaultListableBeanFactory) applicationContext
				.getAutowireCapableBeanFactory();
		beanDefinitionRegistry.registerBeanDefinition(name, beanDefinition);
	}

	public static void unregisterBean(ApplicationContext applicationContext, String name) {
		DefaultListableBeanFactory beanDefinitionRegistry = (DefaultListableBeanFactory) applicationContext
				.getAutowireCapableBeanFactory();
		beanDefinitionRegistry.removeBeanDefinition(name);
	}

	/**
	 * Spring throws NoSuchBeanDefinitionException when no definition has this name.
	 */
	public static void unregisterBean(String name) {
		beanDefinitionRegistry.removeBeanDefinition(name);
	}
}
