/*
 * Runs JUnit 4 test classes through Spring's test-context runner; the constructor only hands the
 * test class to the superclass.
 */
package org.elmelin.framework.test;

import org.junit.runners.model.InitializationError;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * 自定义JUNIT入口配置类
 */

public class SetuJUnitClassRunner extends SpringJUnit4ClassRunner {

	public SetuJUnitClassRunner(Class<?> clazz) throws InitializationError {
		super(clazz);
	}
	
}
