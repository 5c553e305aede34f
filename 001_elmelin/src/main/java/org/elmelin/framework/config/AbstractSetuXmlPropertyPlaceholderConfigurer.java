/*
 * Loads the shared setuIntegratedConfiguration.xml once as a JDOM Document, caches it in a static
 * field, and offers static lookups for ports, context path and temp directory. getConfigurer looks
 * for the source in a fixed order: SetuSystemUtil.setuFilePath, then the setu.file system
 * property, then the classpath, and last a file under C:/ on Windows or /opt/ elsewhere. The
 * static maps and the cached document are shared by every subclass. Subclasses supply initConfig.
 * The getters read projectProperties, so whatever fills that map must run before they are called.
 */
package org.elmelin.framework.config;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.utils.EnvironmentHelper;
import org.elmelin.framework.utils.FileHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * 通用资源加载机制
 *
 */
public abstract class AbstractSetuXmlPropertyPlaceholderConfigurer
        extends PropertyPlaceholderConfigurer{

    private static final transient Logger logger = LoggerFactory.getLogger(AbstractSetuXmlPropertyPlaceholderConfigurer.class);
    private static final String SETU_INTEGRATEDCON_FIGURATION = "setuIntegratedConfiguration.xml";

    public static Map<String, String> projectProperties = new HashMap<>();
    public static Properties setuProperties = new Properties();
    public static Map<String, String> oidcProperties = new HashMap<String, String>();
    protected static Document document = null;

    /**
     * Synchronized on the class, so two threads making the first call at the same time parse the
     * file only once. Later calls return the cached document and do not notice changes to the file
     * until reloadConfigurer runs.
     */
    public static synchronized Document getConfigurer() {

        if (document == null) {
            SAXBuilder builder = new SAXBuilder();
            try {
                File file = null;
                String setuFilePath = SetuSystemUtil.setuFilePath;
                if (setuFilePath == null) setuFilePath = System.getProperty("setu.file");
                if (setuFilePath == null) {
                    //先找 classpath 下的配置文件
                    InputStream is = null;
                    // Any failure here, including a resource that is not on the classpath, is only
                    // logged at debug level. Control then falls through to the OS-specific default
                    // file instead of stopping.
                    try {
                        is = FileHelper.getClassPathInputStream(SETU_INTEGRATEDCON_FIGURATION);

                        document = builder.build(is);
                        logger.debug("加载classpath*" + SETU_INTEGRATEDCON_FIGURATION);

                    } catch (Exception e) {
                        logger.debug("启动参数中未配置系统文件路径");
                        if (EnvironmentHelper.isWindows()) {
                            logger.debug("加载 C:/" + SETU_INTEGRATEDCON_FIGURATION);
                            file = new File("C:/"+ SETU_INTEGRATEDCON_FIGURATION);
                            if (!file.exists()) logger.debug("C:/" + SETU_INTEGRATEDCON_FIGURATION + " 不存在");
                        } else {
                            logger.debug("加载 /opt/"+SETU_INTEGRATEDCON_FIGURATION);
                            file = new File("/opt/"+SETU_INTEGRATEDCON_FIGURATION);
                            if (!file.exists()) logger.debug("/opt/" + SETU_INTEGRATEDCON_FIGURATION + " 不存在");
                        }

                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }

                } else {
                    file = new File(setuFilePath);
                }

                // The document is still null here either when the classpath attempt failed or when
                // an explicit path was given. If that file does not exist, build throws, and the
                // error surfaces as a RuntimeException that carries only the message text.
                if (document == null) {
                    try {
                        document = builder.build(file);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        throw new RuntimeException(e1.getMessage());
                    }
                }

            } catch (Exception e) {
                // This also catches the RuntimeException thrown by the inner block, logs it and
                // wraps it again with the same message, so callers always see a RuntimeException.
                logger.error("未找到或正确的处理" + SETU_INTEGRATEDCON_FIGURATION + "文件");
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
        }

        return document;
    }
    public abstract void initConfig();

    /**
     * Uses the same class lock as getConfigurer, so the reentrant call is allowed and other
     * callers wait until the new document is ready. If parsing fails, document stays null and the
     * next getConfigurer call tries again.
     */
    public static synchronized Document reloadConfigurer() {
        document = null;
        return getConfigurer();
    }

    /**
     * A system property wins over the map. For example, -Dsetu.webPort=9090 is returned even when
     * projectProperties holds 8080. If neither source has a value, it fails rather than returning
     * null.
     */
    public static String getWebPort() {
        String webPort = System.getProperty("setu.webPort");
        if (webPort == null) webPort = projectProperties.get("setu.webPort");
        if (webPort == null)
            throw new RuntimeException("setu.webPort 未找到");
        return webPort;
    }

    public static String getRpcPort() {
        String rpcPort = System.getProperty("setu.rpcPort");
        if (rpcPort == null) rpcPort =  projectProperties.get("setu.rpcPort");
        if (rpcPort == null)
            throw new RuntimeException("setu.rpcPort 未找到");
        return rpcPort;
    }

    public static String getContextPath() {
        if (SetuSystemUtil.applicationName == null)
            throw new RuntimeException("请设置applicationName");
        return SetuSystemUtil.applicationName;
    }

    /**
     * Only an empty map throws. A filled map without a "file" key returns null.
     */
    public static String getTempPath() {
        if (projectProperties.size() == 0)
            throw new RuntimeException("请设置project_file配置");
        String tempFilePath = projectProperties.get("file");
        return tempFilePath;
    }


}
