package org.elmelin.framework.extension;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.elmelin.framework.exception.ExtensionException;
import org.elmelin.framework.exception.ExtensionSetuErrorCode;
import org.elmelin.framework.extension.annotation.SetuSpi;

/**
 * spi 扩展加载器
 * Extensions of an interface are registered in the class-path files
 * META-INF/setu/&lt;interface name&gt;, one line per extension: name=implementation class. Each
 * name gives one instance, created on first use through the no-argument constructor.
 */
public class SetuExtensionLoader<T> {

	private static final String SETU_DIRECTORY = "META-INF/setu/";

	private static final ConcurrentMap<Class<?>, SetuExtensionLoader<?>> EXTENSION_LOADERS = new ConcurrentHashMap<>();

	private final Class<T> type;

	/**
	 * {@link SetuSpi#value()} of the interface, used for an empty name.
	 */
	private final String defaultName;

	private final Properties extensionClasses = new Properties();

	private final ConcurrentMap<String, T> extensionInstances = new ConcurrentHashMap<>();

	/**
	 * For {@code @EnableSetuSpi}'s import: a loader of no type, without extensions.
	 */
	public SetuExtensionLoader() {
		this.type = null;
		this.defaultName = "";
	}

	private SetuExtensionLoader(Class<T> type) {
		this.type = type;
		SetuSpi spi = type.getAnnotation(SetuSpi.class);
		this.defaultName = spi == null ? "" : spi.value();
		try {
			Enumeration<URL> urls = type.getClassLoader().getResources(SETU_DIRECTORY + type.getName());
			while (urls.hasMoreElements()) {
				try (InputStream in = urls.nextElement().openStream()) {
					extensionClasses.load(in);
				}
			}
		} catch (IOException e) {
			throw new ExtensionException("读取扩展配置失败: " + type.getName(), e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> SetuExtensionLoader<T> getExtensionLoader(Class<T> type) {
		if (type == null) {
			throw new ExtensionException(ExtensionSetuErrorCode.EXTENSION_TYPE_IS_NULL);
		}
		return (SetuExtensionLoader<T>) EXTENSION_LOADERS.computeIfAbsent(type, t -> new SetuExtensionLoader<>(type));
	}

	/**
	 * @param name 扩展名，为空时取 {@link SetuSpi#value()}
	 */
	public T getExtension(String name) {
		String extensionName = name == null || name.isEmpty() ? defaultName : name;
		return extensionInstances.computeIfAbsent(extensionName, this::createExtension);
	}

	public Set<String> getSupportedExtensions() {
		return extensionClasses.stringPropertyNames();
	}

	private T createExtension(String name) {
		String className = extensionClasses.getProperty(name);
		if (className == null) {
			throw new ExtensionException("未找到扩展: " + type.getName() + " " + name);
		}
		try {
			return type.cast(Class.forName(className.trim(), true, type.getClassLoader()).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new ExtensionException("扩展创建失败: " + type.getName() + " " + name + "=" + className, e);
		}
	}
}
