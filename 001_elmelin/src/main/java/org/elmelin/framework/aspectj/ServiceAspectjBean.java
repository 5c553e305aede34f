/*
 * Around advice for service methods that times each call and records it as a ServiceOperator in
 * the per-thread operator tree kept by OrmThreadLocalHandler. Before proceeding it raises the
 * nesting counter, pushes the operator onto the shared stack and appends it to the caller's queue.
 * It then installs the operator's own queue, so operators recorded by nested DAO or mapper calls
 * become its children. The finally block reverses these steps whether the call returns or throws.
 */
package org.elmelin.framework.aspectj;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.Stack;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.elmelin.framework.component.operator.AbstractOperator;
import org.elmelin.framework.component.operator.ServiceOperator;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;

/**
 * service层切面
 * 1，统计service层方法的执行时间
 */
public class ServiceAspectjBean {

    public Object aroundAdvice(ProceedingJoinPoint pjp) throws Throwable {
        // 定义环绕通知，建立serviceoperator并存入栈
        ServiceOperator serviceOperator = new ServiceOperator();
        Signature signature = pjp.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();
        Class<?> clazz = pjp.getTarget().getClass();

        serviceOperator.method = method;
        serviceOperator.clazz = clazz;
        serviceOperator.beginTime = System.currentTimeMillis();
        serviceOperator.args = pjp.getArgs();
        // Every increase here is matched by operatorReduce in the finally block, keeping the
        // counter consistent for later calls on this thread.
        serviceOperator.nestingFlag = OrmThreadLocalHandler.operatorIncrease();
        Queue<AbstractOperator> operatorQueue = OrmThreadLocalHandler.operatorQueue.get();
        // The operator is queued at the caller's level before that queue is swapped out; reversing
        // these two steps would file it under itself.
        operatorQueue.add(serviceOperator);
        Stack<AbstractOperator> operatorStack = OrmThreadLocalHandler.operatorStack.get();
        operatorStack.add(serviceOperator);
        // 将serviceOperator的operatorQueue 赋值给线程变量的operatorQueue
        OrmThreadLocalHandler.operatorQueue.set(serviceOperator.operatorQueue);
        try {
            return pjp.proceed();
        } catch (Exception e) {
            serviceOperator.error = e;
            throw e;
        } finally {
            // Popping in finally keeps the stack's top aligned with the active call even when
            // proceed throws.
            operatorStack.pop();
            serviceOperator.endTime = System.currentTimeMillis();
            OrmThreadLocalHandler.operatorReduce();
            // 还原线程变量operatorQueue
            OrmThreadLocalHandler.operatorQueue.set(operatorQueue);
        }
    }
}
