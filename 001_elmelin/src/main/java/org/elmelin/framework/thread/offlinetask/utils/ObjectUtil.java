/*
 * Converts objects to bytes and back with standard Java serialization through Spring's
 * SerializationUtils, so each object must be Serializable.
 */
package org.elmelin.framework.thread.offlinetask.utils;

import org.springframework.util.SerializationUtils;

/**
 * Java serialization of task objects.
 */
public class ObjectUtil {

	public static byte[] Object2Byte(Object object) {
		return SerializationUtils.serialize(object);
	}

	public static Object Byte2Object(byte[] bytes) {
		return SerializationUtils.deserialize(bytes);
	}
}
