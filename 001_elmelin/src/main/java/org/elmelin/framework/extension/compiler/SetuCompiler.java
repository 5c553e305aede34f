package org.elmelin.framework.extension.compiler;

import org.elmelin.framework.extension.annotation.SetuSpi;

/**
 * Re-wrote compiler based on Code-Gen Framework <a href="http://www.javassist.org/">javassist</a>.
 * <p>在{@link SetuExtensionLoader}中默认指定的基于code-gen的编译器实现为{@code javassist}
 * 
 * </p> 
 *
 */
@SetuSpi("javassist")
public interface SetuCompiler {

    /**
     * Compile java source code
     *
     * @param code        Java source code   
     * @param classLoader class loader
     * @return Compiled class
     */
    Class<?> compile(String code, ClassLoader classLoader);

}
