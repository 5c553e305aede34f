/*
 * Checks that the DAO, service and action aspects clear the thread-local operator stacks when the
 * advised call throws. The first test runs a failing query through an entity, checks that both
 * stacks are empty, then runs a good query and looks at the last two operators in the main queue.
 * The second test calls each aspect's aroundAdvice by reflection, with a proxied join point whose
 * proceed throws.
 */
package org.elmelin.framework.aspectj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.elmelin.framework.component.operator.AbstractOperator;
import org.elmelin.framework.component.operator.DaoOperator;
import org.elmelin.framework.context.dao.DataTestContext;
import org.elmelin.framework.context.dao.entity.DataIdentityEntity;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.junit.Test;

/**
 * The aspects record each call and take it off the thread's stacks, failed or not, so the next
 * call's SQL is recorded on its own operator.
 */
public class AspectjBeanTest {

	@Test
	public void failedDaoCallLeavesTheStacks() throws Exception {
		DataTestContext.start();
		DataIdentityEntity entity = new DataIdentityEntity();
		try {
			entity.executeCheckForList("SELECT NO_SUCH_COLUMN FROM T_DATA_IDENTITY");
			fail();
		} catch (RuntimeException e) {
		}
		// Checked at once after the failure, before any other call could push or pop on this
		// thread.
		assertTrue(OrmThreadLocalHandler.operatorStack.get().isEmpty());
		assertTrue(OrmThreadLocalHandler.daoOperatorStack.get().isEmpty());

		entity.executeCheckForList("SELECT ID FROM T_DATA_IDENTITY");
		// Copied into a list so it can be indexed from the end; the failed call's operator must
		// come just before the good call's operator.
		List<AbstractOperator> operators = new ArrayList<>(OrmThreadLocalHandler.operatorMainQueue.get());
		DaoOperator failed = (DaoOperator) operators.get(operators.size() - 2);
		DaoOperator next = (DaoOperator) operators.get(operators.size() - 1);
		assertNotNull(failed.error);
		// One statement each shows that the second SELECT was recorded on a new operator and not
		// added to the failed one.
		assertEquals(1, failed.sql.size());
		assertEquals(1, next.sql.size());
	}

	@Test
	public void failedServiceAndActionCallsLeaveTheStack() throws Exception {
		Method method = Object.class.getMethod("toString");
		ClassLoader loader = getClass().getClassLoader();
		// The handler answers every call with the toString Method, so getMethod() on this
		// signature yields a real Method.
		MethodSignature signature = (MethodSignature) Proxy.newProxyInstance(loader, new Class<?>[] { MethodSignature.class },
				(proxy, m, args) -> method);
		// Any other method returns the test instance, since this inside the lambda is the
		// enclosing object.
		ProceedingJoinPoint failing = (ProceedingJoinPoint) Proxy.newProxyInstance(loader, new Class<?>[] { ProceedingJoinPoint.class },
				(proxy, m, args) -> {
					switch (m.getName()) {
					case "getSignature":
						return signature;
					case "proceed":
						throw new IllegalStateException("fails");
					case "getArgs":
						return new Object[0];
					default:
						return this;
					}
				});
		for (Object aspect : new Object[] { new ServiceAspectjBean(), new ActionAspectjBean() }) {
			try {
				// Called by reflection, so the advice's exception arrives wrapped in
				// InvocationTargetException; its cause must still carry the "fails" message from
				// proceed.
				aspect.getClass().getMethod("aroundAdvice", ProceedingJoinPoint.class).invoke(aspect, failing);
				fail();
			} catch (InvocationTargetException e) {
				assertEquals("fails", e.getCause().getMessage());
			}
			assertTrue(OrmThreadLocalHandler.operatorStack.get().isEmpty());
		}
	}
}
