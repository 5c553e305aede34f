/*
 * Runtime-retained marker for fields that need encryption; enCryptClass names the class to use for
 * that field and defaults to the framework's Base64 utility.
 */
package org.elmelin.framework.annotation.encrypt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.elmelin.framework.utils.encrypt.Base64;

/**
 * 在有需要加密的属性上标记上这个
 */
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Encrypt {
    Class<?> enCryptClass() default Base64.class;
}
