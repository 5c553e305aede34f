package org.elmelin.framework.extension.factory;

import org.elmelin.framework.extension.annotation.SetuSpi;

/**
 * Resolves an extension instance of the given type by its name.
 */
@SetuSpi
public interface SetuExtensionFactory {

    /**
     * Get extension.
     *
     * @param type class type.
     * @param name extension name.
     * @return extension instance.
     */
    <T> T getExtension(Class<T> type, String name);

}
