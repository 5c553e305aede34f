/*
 * Around advice for DAO methods that times each call and records it as a DaoOperator in the
 * thread's operator tree held by OrmThreadLocalHandler. It follows the same bookkeeping as the
 * other advices: it increases the nesting counter, pushes onto the shared stack and queues the
 * operator under its parent. It then swaps in the operator's own queue so nested calls attach to
 * it. It also keeps a separate DAO-only stack. The finally block undoes each step in reverse and
 * clears the thread's entityTarget.
 */
package org.elmelin.framework.aspectj;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.Stack;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.elmelin.framework.component.operator.AbstractOperator;
import org.elmelin.framework.component.operator.DaoOperator;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;

/**
 * dao层切面
 * 1，统计dao层方法的执行时间
 */
public class DaoAspectjBean {

    public Object aroundAdvice(ProceedingJoinPoint pjp) throws Throwable {
        // 定义环绕通知，建立daooperator并存入栈
        DaoOperator daoOperator = new DaoOperator();
        Signature signature = pjp.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();
        Class<?> clazz = pjp.getTarget().getClass();

        daoOperator.method = method;
        daoOperator.clazz = clazz;
        daoOperator.args = pjp.getArgs();
        daoOperator.beginTime = System.currentTimeMillis();
        daoOperator.nestingFlag = OrmThreadLocalHandler.operatorIncrease();
        // The DAO-only stack lets code running inside the call find the innermost DAO operator
        // without walking past action, service or mapper operators on the shared stack.
        OrmThreadLocalHandler.daoOperatorStack.get().add(daoOperator);
        Queue<AbstractOperator> operatorQueue = OrmThreadLocalHandler.operatorQueue.get();
        operatorQueue.add(daoOperator);
        Stack<AbstractOperator> operatorStack = OrmThreadLocalHandler.operatorStack.get();
        operatorStack.add(daoOperator);
        // 将daoOperator的operatorQueue 赋值给线程变量的operatorQueue
        OrmThreadLocalHandler.operatorQueue.set(daoOperator.operatorQueue);
        try {
            return pjp.proceed();
        } catch (Exception e) {
            daoOperator.error = e;
            throw e;
        } finally {
            // Both stacks are popped whether proceed returns or throws, so each push above is
            // always matched.
            OrmThreadLocalHandler.daoOperatorStack.get().pop();
            operatorStack.pop();
            daoOperator.endTime = System.currentTimeMillis();
            OrmThreadLocalHandler.operatorReduce();
            // 还原线程变量operatorQueue
            OrmThreadLocalHandler.operatorQueue.set(operatorQueue);
            // entityTarget is reset after every DAO call, so no entity target left by this call
            // carries over to the next DAO call on the same thread.
            OrmThreadLocalHandler.entityTarget.set(null);
        }
    }
}
