/*
 * Checks that CamelCaseHelper converts underscore names to lower camel case, whatever the input's
 * letter case, and converts camel case back to upper-case underscore names.
 */
package org.elmelin.framework.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CamelCaseHelperTest {

	@Test
	public void underscoreToCamelCase() {
		assertEquals("userName", CamelCaseHelper.toCamelCase("USER_NAME"));
		assertEquals("userName", CamelCaseHelper.toCamelCase("user_name"));
	}

	@Test
	public void camelCaseToUnderline() {
		assertEquals("USER_NAME", CamelCaseHelper.toUnderlineName("userName"));
		// A run of capitals after a lower-case letter gets one underscore in front of it, and an
		// all-capital name gets none.
		assertEquals("USER_ID", CamelCaseHelper.toUnderlineName("userID"));
		assertEquals("NAME", CamelCaseHelper.toUnderlineName("NAME"));
	}
}
