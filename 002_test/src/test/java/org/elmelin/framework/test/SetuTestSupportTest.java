package org.elmelin.framework.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.ContextConfiguration;

/**
 * A test written as the framework's data and session tests are: the runner builds the Spring
 * context, init binds the thread variables, setParam feeds a request parameter, after (run by
 * JUnit) prints the debug output.
 */
@RunWith(SetuJUnitClassRunner.class)
@ContextConfiguration(classes = SetuTestSupportTest.Config.class)
public class SetuTestSupportTest extends AbstractSetuTest {

	@Configuration
	static class Config {
	}

	public static class Greeting {
	}

	@Autowired
	private ConfigurableApplicationContext context;

	@Override
	public String getApplicationName() {
		return "setu-test";
	}

	@Test
	public void runnerContextThreadParametersAndBeanRegistration() {
		assertEquals("setu-test", SetuSystemUtil.applicationName);
		init();
		setParam("name", "value");
		assertEquals("value", SetuThreadLocalHandler.getParam("name"));

		registerBean((BeanDefinitionRegistry) context.getBeanFactory(), null, Greeting.class);
		assertTrue(context.getBean("setuTestSupportTest.Greeting") instanceof Greeting);
	}
}
