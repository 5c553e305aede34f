package org.elmelin.framework.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.elmelin.framework.extension.SetuExtensionLoader;
import org.springframework.context.annotation.Import;

/**
 * 启用 spi 机制加载器
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import({SetuExtensionLoader.class})
public @interface EnableSetuSpi {
}
