/*
 * Builds a cglib subclass proxy of an entity, and every intercepted call runs with withBean
 * published in the static thread-local withBeanLocal. getProxy creates the proxy and copies the
 * private condition and pagingInfo fields from the target, because the proxy is a new instance
 * that holds only what its constructor sets. intercept counts nesting, so only the outermost call
 * sets the thread-local and then clears it.
 */
package org.elmelin.framework.jdbc.resolve;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.elmelin.framework.bean.EntityBean;
import org.springframework.aop.framework.AdvisedSupport;

/**
 * 实体的cglib动态代理，调用期间将withBean放入当前线程变量
 *
 */
public class EntityWithCglibProxy implements MethodInterceptor {

	private Object withBean;
	private Enhancer enhance = new Enhancer(); 
	
	private static Field conditionField = null;
	private static Field pagingInfoField = null;
	static {
		try {
			conditionField = EntityBean.class.getDeclaredField("condition");
			conditionField.setAccessible(true);
			pagingInfoField = EntityBean.class.getDeclaredField("pagingInfo");
			pagingInfoField.setAccessible(true);
		} catch (NoSuchFieldException | SecurityException e) {
			e.printStackTrace();
		}
	}
	
	private AdvisedSupport advised = new AdvisedSupport();
	
	public <T extends EntityBean<?, ?, ?>> T getProxy(T targetEntity) {
		enhance.setSuperclass(targetEntity.getClass()); 
		enhance.setCallback(this);
		advised.setTarget(targetEntity);
		advised.setProxyTargetClass(true);
		T obj = (T) enhance.create();
		try {
			//直接将condition和pagingInfo赋值给代理对象
			conditionField.set(obj, conditionField.get(targetEntity));
			pagingInfoField.set(obj, pagingInfoField.get(targetEntity));
		} catch (IllegalArgumentException | IllegalAccessException e) {
			throw new RuntimeException(e.getMessage());
		}
		return obj;
	}
	private int nestingFlag = 0;
	public static ThreadLocal<Object> withBeanLocal = new ThreadLocal<>();
	public EntityWithCglibProxy(Object withBean) {
		this.withBean = withBean;
	}
	
	@Override
	public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
        if (nestingFlag++ == 0) {
        	withBeanLocal.set(withBean);
        }
       
        Object invokeSuper;
        try {
            // invokeSuper runs the entity's own method on the proxy instance itself, so the method
            // sees the copied fields.
            invokeSuper = proxy.invokeSuper(obj, args);
        } finally {
        
            // Running in finally restores the counter even when the method throws. Example: outer
            // call 1, inner call 2, back to 1, then 0 clears the bean.
            if (--nestingFlag == 0) {
                withBeanLocal.set(null);
            }
        }
        return invokeSuper;
	}
	
}
