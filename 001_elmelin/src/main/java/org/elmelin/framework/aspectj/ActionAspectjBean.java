/*
 * Around advice that records each intercepted action call as an ActionOperator in per-thread state
 * held by OrmThreadLocalHandler. It pushes the operator onto the thread's stack and appends it to
 * the current queue. It then makes the operator's own queue the current one, so operators recorded
 * by nested calls during proceed land beneath it as children. The finally block pops the stack,
 * stamps the end time, lowers the nesting counter and restores the caller's queue, so the recorded
 * tree stays balanced when the call throws.
 */
package org.elmelin.framework.aspectj;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.Stack;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.elmelin.framework.component.operator.AbstractOperator;
import org.elmelin.framework.component.operator.ActionOperator;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;

/**
 * action切面
 */
public class ActionAspectjBean {

    public Object aroundAdvice(ProceedingJoinPoint pjp) throws Throwable {
        // 定义环绕通知，建立actionoperator并存入栈
        Signature signature = pjp.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();
        Class<?> clazz = pjp.getTarget().getClass();
        ActionOperator actionOperator = new ActionOperator();
        actionOperator.method = method;
        actionOperator.clazz = clazz;
        actionOperator.args = pjp.getArgs();
        actionOperator.beginTime = System.currentTimeMillis();
        // nestingFlag takes the value returned by the thread's operator counter; operatorReduce in
        // the finally block winds that counter back, so every call pairs one increase with one
        // reduce.
        actionOperator.nestingFlag = OrmThreadLocalHandler.operatorIncrease();
        // The caller's queue is kept in a local before it is replaced, because the finally block
        // needs it to return to the parent level.
        Queue<AbstractOperator> operatorQueue = OrmThreadLocalHandler.operatorQueue.get();
        operatorQueue.add(actionOperator);
        Stack<AbstractOperator> operatorStack = OrmThreadLocalHandler.operatorStack.get();
        operatorStack.add(actionOperator);
        // 将actionOperator的operatorQueue 赋值给线程变量的operatorQueue
        OrmThreadLocalHandler.operatorQueue.set(actionOperator.operatorQueue);
        try {
            return pjp.proceed();
        } catch (Exception e) {
            // Only an Exception is stored in error; an Error still runs the finally block but
            // leaves error unset.
            actionOperator.error = e;
            throw e;
        } finally {
            operatorStack.pop();
            actionOperator.endTime = System.currentTimeMillis();
            OrmThreadLocalHandler.operatorReduce();
            // 还原线程变量operatorQueue
            OrmThreadLocalHandler.operatorQueue.set(operatorQueue);
        }
    }
}
