/*
 * Exercises SetuExtensionLoader over a nested interface marked @SetuSpi("one"). The loader is
 * cached per type, and each registered name yields one cached instance. An empty name resolves to
 * the default named in the annotation. An unknown name or a null type raises ExtensionException.
 */
package org.elmelin.framework.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.elmelin.framework.exception.ExtensionException;
import org.elmelin.framework.exception.ExtensionSetuErrorCode;
import org.elmelin.framework.extension.annotation.SetuSpi;
import org.junit.Test;

public class SetuExtensionLoaderTest {

	/** Registered in META-INF/setu of the test resources as one and two. */
	@SetuSpi("one")
	public interface Greeting {
	}

	public static class One implements Greeting {
	}

	public static class Two implements Greeting {
	}

	@Test
	public void handsOneCachedInstancePerRegisteredName() {
		SetuExtensionLoader<Greeting> loader = SetuExtensionLoader.getExtensionLoader(Greeting.class);
		// Asking twice for the same type returns the same loader object, so every caller shares
		// one instance cache.
		assertSame(loader, SetuExtensionLoader.getExtensionLoader(Greeting.class));
		assertEquals(new HashSet<>(Arrays.asList("one", "two")), loader.getSupportedExtensions());

		Greeting one = loader.getExtension("one");
		assertTrue(one instanceof One);
		assertSame(one, loader.getExtension("one"));
		// An empty name yields the same instance as "one", the value given in @SetuSpi.
		assertSame(one, loader.getExtension(""));
		assertTrue(loader.getExtension("two") instanceof Two);
		assertNotSame(one, loader.getExtension("two"));
	}

	@Test
	public void failsForUnknownNameAndNullType() {
		try {
			SetuExtensionLoader.getExtensionLoader(Greeting.class).getExtension("three");
			fail();
		} catch (ExtensionException e) {
			// The message names the missing extension, here "three".
			assertTrue(e.getMessage().contains("three"));
		}
		try {
			SetuExtensionLoader.getExtensionLoader(null);
			fail();
		} catch (ExtensionException e) {
			// A null type is recognised by its error code, not by message text.
			assertEquals(ExtensionSetuErrorCode.EXTENSION_TYPE_IS_NULL.errorCode, e.errorCode);
		}
	}
}
