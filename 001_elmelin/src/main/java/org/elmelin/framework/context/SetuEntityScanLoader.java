/*
 * Finds classes under configured packages whose class metadata matches a set of annotation filters
 * (JPA @Entity unless other annotations are given). It makes sure each matching class has an
 * EntityInfo in EntityResolve and returns them as a set. Constructors only record packages and
 * filters, copying directories when a package string includes a Windows path. Spring calls
 * setApplicationContext, which prepares the EntityBean DAO, adds jar files starting with "setu-"
 * from the lib path to EntityResolve.parentPool, and then runs scan. The same classSet instance is
 * cleared and refilled on each scan.
 */
package org.elmelin.framework.context;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javassist.NotFoundException;

import javax.persistence.Entity;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.utils.FileHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.TypeFilter;
import org.springframework.util.ClassUtils;

public class SetuEntityScanLoader implements ApplicationContextAware {

    protected final Logger logger = LoggerFactory.getLogger(SetuEntityScanLoader.class);

    /** 路径匹配符 */
    private static final String RESOURCE_PATTERN = "/**/*.class";

    /** 资源加载解析器 */
    private ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();

    /** 包信息 */
    private Set<String> packagesList = new HashSet<String>();

    /** 过滤 */
    private List<TypeFilter> typeFilters = new LinkedList<TypeFilter>();

    /**
     * Every call to scan returns this same set object, so a result kept from an earlier scan
     * changes when scan runs again.
     */
    private Set<Class<?>> classSet = new HashSet<Class<?>>();

    /**
     * A null array is ignored, and duplicate packages collapse in the set. Example:
     * "D:\proj\org.demo.model" has its last backslash at index 7, so index is 8. filePackagePath
     * becomes "D:\proj\" and packagePath becomes "org.demo.model". D:\proj\sqlfile and
     * D:\proj\org/demo/model are copied under the classpath root, and only "org.demo.model" is
     * recorded.
     */
    private void addPackagesList(String packagesToScan[]) {
        // 记录待扫描的包
        if (packagesToScan != null) {
            for (String packagePath : packagesToScan) {
                // 带文件路径时，把 sqlfile 和包目录复制到 classpath 根目录下
                if (packagePath.indexOf("\\") >= 0) {
                    int index = packagePath.lastIndexOf("\\") + 1;
                    String filePackagePath = packagePath.substring(0, index);
                    packagePath = packagePath.substring(index);
                    String root = classpathRoot();
                    FileHelper.copyDirectiory(filePackagePath + "sqlfile", root + "sqlfile");
                    FileHelper.copyDirectiory(filePackagePath + packagePath.replaceAll("\\.", "/"), root + packagePath.replaceAll("\\.", "/"));

                }
                packagesList.add(packagePath);
            }
        }
    }

    /**
     * Going through toURI turns escaped characters such as %20 back into a real file path. If that
     * conversion fails, the raw URL path is used instead.
     */
    private static String classpathRoot() {
        URL root = SetuEntityScanLoader.class.getResource("/");
        try {
            return new File(root.toURI()).getPath() + File.separator;
        } catch (URISyntaxException | IllegalArgumentException e) {
            return root.getPath();
        }
    }

    /**
     * Each filter matches only annotations placed directly on the class, because meta-annotations
     * are not considered. With no annotations given, typeFilters stays empty and scan matches
     * nothing. Exceptions during setup are swallowed, so the object is still created.
     */
    @SafeVarargs
    public SetuEntityScanLoader(String[] packagesToScan, Class<? extends Annotation>... annotationFilter) {
        try {
            addPackagesList(packagesToScan);
            if (annotationFilter != null)
                for (Class<? extends Annotation> annotation : annotationFilter) {
                    typeFilters.add(new AnnotationTypeFilter(annotation, false));
                }
        } catch (Exception e) {
        }
    }

    /**
     * Each lib name is looked up under the lib path, and every matching file is added to the
     * javassist class pool used by EntityResolve. A name that cannot be resolved is logged, and
     * the remaining names are still processed.
     */
    public SetuEntityScanLoader(String[] packagesToScan, String[] libs) {
        try {
            addPackagesList(packagesToScan);
            if (libs != null)
                for (String jar : libs) {
                    try {
                        for (File file : FileHelper.findFiles(FileHelper.getLibPath(), jar)) {
                            EntityResolve.parentPool.insertClassPath(file.getPath());
                        }

                    } catch (Exception e) {
                        logger.error("EntityScanLoader jar:{}.jar 未找到", jar);
                    }
                }

            typeFilters.add(new AnnotationTypeFilter(Entity.class, false));
        } catch (Exception e) {
        }
    }

    public SetuEntityScanLoader(String[] packagesToScan) {
        try {
            addPackagesList(packagesToScan);

            typeFilters.add(new AnnotationTypeFilter(Entity.class, false));
        } catch (Exception e) {
        }
    }

    public Set<Class<?>> scan() throws IOException, ClassNotFoundException {
        classSet.clear();
        if (!packagesList.isEmpty()) {
            for (String pkg : packagesList) {
                String pattern = "classpath*:" + ClassUtils.convertClassNameToResourcePath(pkg) + RESOURCE_PATTERN;
                Resource[] resources = resourcePatternResolver.getResources(pattern);
                MetadataReaderFactory readerfactory = new CachingMetadataReaderFactory(resourcePatternResolver);
                for (Resource resource : resources) {
                    if (resource.isReadable()) {
                        MetadataReader reader = readerfactory.getMetadataReader(resource);
                        String className = reader.getClassMetadata().getClassName();
                        if (matchesEntityTypeFilter(reader, readerfactory)) {

                            Class<EntityBean<?, ?, ?>> clazz = (Class<EntityBean<?, ?, ?>>) Class.forName(className);
                            try {
                                logger.debug(clazz.toString());

                                EntityInfo entityInfo = EntityResolve.entityMaps.get(clazz);
                                if (entityInfo == null) {
                                    entityInfo = EntityResolve.initEntityInterface(clazz);
                                }
                                classSet.add(clazz);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }
        return classSet;
    }

    /**
     * 判断class是否符合包下扫描条件
     *
     */
    private boolean matchesEntityTypeFilter(MetadataReader reader, MetadataReaderFactory readerFactory)
            throws IOException {
        // Filters are combined with OR: the first match accepts the class. An empty filter list
        // rejects every class.
        if (!typeFilters.isEmpty()) {
            for (TypeFilter filter : typeFilters) {
                if (filter.match(reader, readerFactory)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Order matters here. The DAO is set up and the setu- jars are added to the class pool before
     * scan, so entity resolution during scan can find them. Failures while searching the lib path
     * are ignored, and scanning still runs.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        EntityBean.initEntityDao(applicationContext);
        try {

            for (File file : FileHelper.findFiles(FileHelper.getLibPath(), "setu-")) {
                try {
                    EntityResolve.parentPool.insertClassPath(file.getPath());
                } catch (NotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        try {
            scan();
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }

    }

}
