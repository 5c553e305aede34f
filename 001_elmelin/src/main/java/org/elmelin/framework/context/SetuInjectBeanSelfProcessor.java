/*
 * For beans that implement SetuBeanSelfProxyAware, finds the container-managed instance and stores
 * it in a field named "self" on the underlying target object. This runs after initialization. A
 * CGLIB proxy is used as it is. Any other bean is looked up again through
 * SetuApplicationUtil.getBean by its class. Every bean is returned unchanged, so the container
 * keeps the same reference.
 */
package org.elmelin.framework.context;

import java.lang.reflect.Field;

import org.elmelin.framework.util.SetuAopTargetUtil;
import org.elmelin.framework.util.SetuApplicationUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;

/**
 * Bean 代理类注入自身代理Bean实现
 *
 */
@Component
public class SetuInjectBeanSelfProcessor implements BeanPostProcessor {

    private static final transient Logger logger = LoggerFactory.getLogger(SetuInjectBeanSelfProcessor.class);

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof SetuBeanSelfProxyAware) {
            SetuBeanSelfProxyAware<?> beanSelfProxyAware = null;
            // A bean that is not a CGLIB proxy may be the raw object. Fetching it by class returns
            // the registered instance, which is what gets injected.
            if (!AopUtils.isCglibProxy(bean)) {
                logger.warn("cglib:[{}]inject proxy：{}",AopUtils.isCglibProxy(bean),bean.getClass());
                beanSelfProxyAware = (SetuBeanSelfProxyAware<?>) SetuApplicationUtil.getBean(bean.getClass());
                logger.warn("cglib:[{}]reInject proxy：{}",AopUtils.isCglibProxy(beanSelfProxyAware),beanSelfProxyAware.getClass());
            } else
                beanSelfProxyAware = (SetuBeanSelfProxyAware<?>) bean;
            try {
                injectSelf(SetuAopTargetUtil.getTarget(bean), beanSelfProxyAware, bean.getClass());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * The search starts at the bean's class and moves up to each superclass until some class
     * declares "self". A failed set also moves the search to the parent class.
     */
    private void injectSelf(Object bean, Object value, Class<?> clazz) {
        try {
            Field field = clazz.getDeclaredField("self");
            field.setAccessible(true);
            field.set(bean, value);
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            injectSelf(bean, value, clazz.getSuperclass());
        }
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }

    public static void afterInjectBeanSelfProcessor() {
    }
}
