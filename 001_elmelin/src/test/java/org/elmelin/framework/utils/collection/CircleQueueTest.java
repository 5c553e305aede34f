/*
 * With capacity 2, adding a third element drops the oldest, and iteration runs from oldest to
 * newest: 1, 2, 3 leaves 2, 3.
 */
package org.elmelin.framework.utils.collection;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;

public class CircleQueueTest {

	@Test
	public void fullQueueDropsOldest() {
		CircleQueue<Long> queue = new CircleQueue<Long>(2);
		queue.add(1L);
		queue.add(2L);
		queue.add(3L);
		assertEquals(Arrays.asList(2L, 3L), new ArrayList<Long>(queue));
	}
}
