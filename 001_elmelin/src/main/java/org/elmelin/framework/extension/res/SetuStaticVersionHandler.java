/*
 * Declares a pluggable store for a numeric static-resource version kept under the key
 * STATIC_VERSION, with getHandler returning the implementation registered as "base".
 */
package org.elmelin.framework.extension.res;

import org.elmelin.framework.extension.SetuExtensionLoader;
import org.elmelin.framework.extension.annotation.SetuSpi;

@SetuSpi
public interface SetuStaticVersionHandler {
    public static final String STATIC_VERSION="static_version";
    
    public void updateStaticVersion(double version);
    
    public double synchronizedStaticVersion();
    
    public static SetuStaticVersionHandler getHandler() {
        return SetuExtensionLoader.getExtensionLoader(SetuStaticVersionHandler.class).getExtension("base");
    }
}
