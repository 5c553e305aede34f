/*
 * Checks which values CommonUtil counts as null. A null, text of only whitespace, and the word
 * null with spaces trimmed, even from a StringBuilder, all count.
 */
package org.elmelin.framework.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilTest {

	@Test
	public void nullBlankAndNullTextAreNull() {
		assertTrue(CommonUtil.isNull(null));
		assertTrue(CommonUtil.isNull(" \t"));
		assertTrue(CommonUtil.isNull("null"));
		assertTrue(CommonUtil.isNull(new StringBuilder(" null ")));
	}

	@Test
	public void otherValuesAreNotNull() {
		assertTrue(CommonUtil.isNotNull("a"));
		assertTrue(CommonUtil.isNotNull(0));
		// Empty text counts as null, so isNotNull gives false even though the value is not null.
		assertFalse(CommonUtil.isNotNull(""));
	}
}
