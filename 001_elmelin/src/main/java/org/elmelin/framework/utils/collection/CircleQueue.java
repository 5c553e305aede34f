package org.elmelin.framework.utils.collection;

import java.util.ArrayDeque;

/**
 * A queue holding at most capacity elements: adding to a full queue first drops the oldest.
 */
public class CircleQueue<E> extends ArrayDeque<E> {
	private static final long serialVersionUID = 1L;

	private final int capacity;

	public CircleQueue(int capacity) {
		super(capacity);
		this.capacity = capacity;
	}

	/**
	 * add and offer end here.
	 */
	@Override
	public void addLast(E e) {
		if (size() >= capacity) {
			pollFirst();
		}
		super.addLast(e);
	}
}
