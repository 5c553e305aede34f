/*
 * CGLIB interceptor placed between chained DAO calls. getInstance wraps a target object in a
 * subclass proxy whose every method call goes to intercept. For each call, intercept records a
 * MapperOperator in the thread's operator tree, with the same push, swap-queue and restore steps
 * the aspect beans use. It reads the EntityBean from the target's self field and runs that bean's
 * filter with the method's SetuPaging annotation. Only then does it invoke the real method on the
 * target.
 */
package org.elmelin.framework.aspectj;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;
import java.util.Stack;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.component.operator.AbstractOperator;
import org.elmelin.framework.component.operator.MapperOperator;
import org.elmelin.framework.core.component.SetuBaseComponent;
import org.elmelin.framework.jdbc.annotation.SetuPaging;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dao层链式调用中间拦截器
 * 拦截目标对象的方法调用，记录operator，并在调用前按分页注解执行EntityBean的过滤
 */
public class EntityMapperCglibInterceptor extends SetuBaseComponent implements MethodInterceptor {
    protected final static transient Logger logger = LoggerFactory.getLogger(EntityMapperCglibInterceptor.class);

    protected Object target;
    protected EntityBean entity;

    /**
     * Shared by all instances; resolved once when the class loads.
     */
    static Method filterMethod;

    static {
        try {
            // setAccessible lets filter be invoked whatever its access modifier. A failed lookup
            // is swallowed, leaving filterMethod null.
            filterMethod = EntityBean.class.getDeclaredMethod("filter", SetuPaging.class);
            filterMethod.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public EntityMapperCglibInterceptor(Object target, EntityBean entity) {
        this.target = target;
        this.entity = entity;
    }

    /**
     * Builds a subclass of the target's runtime class, so CGLIB's usual rules apply: the class
     * must be non-final and constructible by the enhancer. Calls on the proxy are forwarded by
     * intercept to the wrapped target, not handled by the proxy's own state.
     */
    public static Object getInstance(Object target, EntityBean entity) {
        Class<?> clazz = target.getClass();
        Enhancer enhancer = new Enhancer();
        enhancer.setSuperclass(clazz);
        enhancer.setCallback(new EntityMapperCglibInterceptor(target, entity));
        return enhancer.create();
    }

    @Override
    public Object intercept(Object targetProxy, Method method, Object[] args, MethodProxy proxy) throws Throwable {

        // 定义环绕通知，建立entityoperator并存入栈
        Object result = null;
        MapperOperator entityOperator = new MapperOperator();
        entityOperator.method = method;
        // The operator is attributed to the entity bean's class rather than to the intercepted
        // target's class.
        entityOperator.clazz = this.entity.getClass();
        entityOperator.beginTime = System.currentTimeMillis();
        entityOperator.args = args;
        entityOperator.nestingFlag = OrmThreadLocalHandler.operatorIncrease();
        Queue<AbstractOperator> operatorQueue = OrmThreadLocalHandler.operatorQueue.get();
        operatorQueue.add(entityOperator);
        Stack<AbstractOperator> operatorStack = OrmThreadLocalHandler.operatorStack.get();
        operatorStack.add(entityOperator);
        // 将entityOperator的operatorQueue 赋值给线程变量的operatorQueue
        OrmThreadLocalHandler.operatorQueue.set(entityOperator.operatorQueue);

        // 取出目标对象self字段中的EntityBean
        Field field = target.getClass().getDeclaredField("self");
        field.setAccessible(true);

        EntityBean<?, ?, ?> entityBean = (EntityBean) field.get(target);

        // paging is null when the method carries no SetuPaging, and filter is still called with
        // that null.
        SetuPaging paging = method.getAnnotation(SetuPaging.class);
        try {
            try {
                filterMethod.invoke(entityBean, paging);
            } catch (InvocationTargetException e) {
                // Reflection wraps whatever filter throws; unwrapping rethrows the original
                // exception so callers and the operator see the real cause.
                Throwable t = e.getTargetException();
                throw t;
            }
            // Invoking on target rather than on targetProxy runs the original method without
            // passing through this interceptor again.
            result = proxy.invoke(target, args);
            return result;
        } catch (Exception e) {
            entityOperator.error = e;
            throw e;
        } finally {
            operatorStack.pop();
            entityOperator.endTime = System.currentTimeMillis();
            OrmThreadLocalHandler.operatorReduce();
            // 还原线程变量operatorQueue
            OrmThreadLocalHandler.operatorQueue.set(operatorQueue);
        }
    }

}
