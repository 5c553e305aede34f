/*
 * Declares a pluggable builder that maps a scheme name and an EntityInfo to a class, with static
 * lookups through SetuExtensionLoader.
 */
package org.elmelin.framework.extension.automatic;

import org.elmelin.framework.extension.SetuExtensionLoader;
import org.elmelin.framework.extension.annotation.SetuSpi;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;

@SetuSpi
public interface EntityAutomaticBuilder {
	
	public Class<?> checkEntity(String schemeName,EntityInfo tab);
	
	/**
	 * Fixes the extension name to "base"; the one-argument overload below accepts any registered
	 * name.
	 */
	public static EntityAutomaticBuilder getBuilder() {
		return SetuExtensionLoader.getExtensionLoader(EntityAutomaticBuilder.class).getExtension("base");
	}
	
	public static EntityAutomaticBuilder getBuilder(String ext) {
		return SetuExtensionLoader.getExtensionLoader(EntityAutomaticBuilder.class).getExtension(ext);
	}
	
}
