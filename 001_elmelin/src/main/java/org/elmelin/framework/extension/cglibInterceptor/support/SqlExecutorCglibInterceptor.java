package org.elmelin.framework.extension.cglibInterceptor.support;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.Stack;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodProxy;

import org.elmelin.framework.component.operator.AbstractOperator;
import org.elmelin.framework.component.operator.SQLExecutorOperator;
import org.elmelin.framework.extension.cglibInterceptor.SetuCglibInterceptor;
import org.elmelin.framework.extension.sqlexecutor.SetuSqlExecutor;
import org.elmelin.framework.extension.sqlexecutor.support.SqlExecutor;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SqlExecutorCglibInterceptor records each sqlExecutor call as an operator
 * in the thread-local operator queue and stack of {@link OrmThreadLocalHandler}.
 *
 */
public class SqlExecutorCglibInterceptor implements SetuCglibInterceptor<SetuSqlExecutor> {

    public static final String SQL_EXECUTOR_CGLIB_INTERCEPTOR = "sqlExecutorCglibInterceptor";

    /**
     * logger
     */
    protected static final transient Logger logger = LoggerFactory.getLogger(SqlExecutorCglibInterceptor.class);
    /**
     * create the enhanced proxy.
     *
     * @param sqlExecutor sqlExecutor.
     * @return SetuSqlExecutor
     */
    @Override
    public SetuSqlExecutor getInstance(final SetuSqlExecutor sqlExecutor) {
        // Only the class of the given executor is used. cglib subclasses it, and create() builds a
        // new instance.
        Class<?> targetClazz = sqlExecutor.getClass();
        Enhancer enhancer = new Enhancer();
        enhancer.setSuperclass(targetClazz);
        // Each proxy gets its own interceptor instance as its callback.
        enhancer.setCallback(new SqlExecutorCglibInterceptor());
        return (SqlExecutor) enhancer.create();
    }

    @Override
    public Object intercept(Object target, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {
        Object result = null;

        SQLExecutorOperator operator = new SQLExecutorOperator();
        operator.method = method;
        operator.clazz = method.getDeclaringClass();
        operator.beginTime = System.currentTimeMillis();
        operator.args = args;
        // The nesting depth comes from operatorIncrease. operatorReduce in the finally block
        // undoes it even when the call throws.
        operator.nestingFlag = OrmThreadLocalHandler.operatorIncrease();

        // prepare
        Queue<AbstractOperator> operatorQueue = OrmThreadLocalHandler.operatorQueue.get();
        operatorQueue.add(operator);
        Stack<AbstractOperator> operatorStack = OrmThreadLocalHandler.operatorStack.get();
        operatorStack.add(operator);
        // replace
        OrmThreadLocalHandler.operatorQueue.set(operator.operatorQueue);
        try {
            operator.args = args;

            // invokeSuper runs the superclass method of the generated subclass. Calling
            // method.invoke on target would pass through the proxy and re-enter this interceptor.
            result = methodProxy.invokeSuper(target, args);
        } catch (Exception e) {
            operator.error = e; // error !
            throw e;
        } finally {
            // Runs on success and on failure, so every recorded operator gets an end time and the
            // thread-local state is restored.
            operatorStack.pop();
            operator.endTime = System.currentTimeMillis();
            // back origin
            OrmThreadLocalHandler.operatorReduce();
            OrmThreadLocalHandler.operatorQueue.set(operatorQueue);
        }
        return result;


    }
}
