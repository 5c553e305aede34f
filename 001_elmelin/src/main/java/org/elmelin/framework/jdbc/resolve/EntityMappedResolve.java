/*
 * Generates Javassist method bodies for JPA relation methods. For each method listed in an
 * EntityInfo's one2ones, many2ones, one2manys or many2manys, it assembles Java source text,
 * compiles it into a CtMethod with the declared method's name and signature, and adds that method
 * to mockClass. Each body creates a fresh target entity, copies join values read from self into it
 * (or into a values array), calls doFilter on any EntityMappedFilter parameters, and returns the
 * loaded entity, list or map. Target columns are mapped to field names through
 * EntityResolve.entityMaps, or by scanning @Column when the class is not cached. One-to-many
 * bodies call checkQueryStateMent at run time to pick among three query paths. Many-to-many bodies
 * bind ? placeholders first from self's getters and then from SetuJoinCondition el expressions.
 */
package org.elmelin.framework.jdbc.resolve;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javassist.CannotCompileException;
import javassist.ClassClassPath;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.NotFoundException;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.elmelin.framework.bean.BaseBean;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.EntityMapperException;
import org.elmelin.framework.exception.EntityResolveException;
import org.elmelin.framework.exception.EntitySQLMapperException;
import org.elmelin.framework.jdbc.annotation.SetuJoinCondition;
import org.elmelin.framework.jdbc.annotation.SetuJoinConditionItem;
import org.elmelin.framework.jdbc.annotation.SetuMapQuery;
import org.elmelin.framework.jdbc.annotation.SetuMapQuerys;
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.runtime.util.JavassistUtil;
import org.elmelin.framework.jdbc.util.BeanUtil;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

/**
 * 映射关系解析器
 */
public class EntityMappedResolve {

    /**
     * Javassist view of EntityMappedFilter. Builders use subtypeOf against it to decide which
     * parameters receive a doFilter(self,entity) call. It stays null if the class cannot be found
     * even after its class path is added.
     */
    private static CtClass entityMappedFilterCtClass = null;

    static {
        // Looks the filter class up in EntityResolve.parentPool first. If the pool cannot see it,
        // a ClassClassPath based on EntityMappedFilter's own class loader is appended and the
        // lookup is retried once; a second failure is only printed.
        try {
            // 获取到EntityMappedFilterCtClass
            entityMappedFilterCtClass = EntityResolve.parentPool.get(EntityMappedFilter.class.getName());
        } catch (NotFoundException e) {
            // 否则进行插入到parentPool
            ClassClassPath classPath = new ClassClassPath(EntityMappedFilter.class);
            EntityResolve.parentPool.appendClassPath(classPath);
            try {
                entityMappedFilterCtClass = EntityResolve.parentPool.get(EntityMappedFilter.class.getName());
            } catch (NotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 获取用于递归定位泛型的EntityBean接口
     * 
     * @param type 待定位的泛型
     * @return 定义后的泛型
     */
    private static Class<?> getTargetType(Type type) {
        // Walks the type arguments from left to right. Primitives and String are skipped, an
        // EntityBean class is returned at once, and a nested parameterized argument is searched
        // recursively. Any other class is returned as it stands, because the recursive call on a
        // plain Class just casts it. Example: Map<String, List<Order>> skips String, descends into
        // List<Order> and returns Order, while List<Integer> returns Integer.
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] actualTypes = pt.getActualTypeArguments();
            for (Type actualType : actualTypes) {
                if (actualType instanceof ParameterizedType) {
                    // 若剩余还是泛型则继续递归查找
                    return getTargetType(actualType);
                }
                Class<?> tempClazz = (Class<?>) actualType;
                // 跳过String和基本类型
                if (tempClazz.isPrimitive() || String.class.isAssignableFrom(tempClazz)) {
                    continue;
                } else if (EntityBean.class.isAssignableFrom(tempClazz)) {
                    return tempClazz;
                } else {
                    return getTargetType(actualType);
                }
            }
        }
        // A type that is not parameterized, such as a plain Class, is returned by a direct cast.
        return (Class<?>) type;
    }

    /**
     * 根据数据库列名和类的映射关系找到字段属性的映射关系
     * 
     * @param <T>    泛型类型
     * @param clazz  要找到属性映射关系的类
     * @param column 数据库列的名称
     * @return 类属性和数据库映射关系描述类
     */
    private static <T> EntityFieldInfo getEntityFieldInfoByEntityInterfaceColumnMap(Class<T> clazz, String column) {
        try {
            // A cached EntityInfo takes precedence; then an unknown column gives null from
            // columnMap rather than an exception.
            EntityInfo entityInterface = EntityResolve.entityMaps.get(clazz);
            if (entityInterface == null) {
                // Fallback for classes not yet cached: only the class's own declared fields are
                // scanned, not its superclasses, for an @Column whose name equals the column. A
                // one-off EntityFieldInfo is built from the annotation's nullable, length, name
                // and columnDefinition, and it is not stored back in the cache.
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    String fieldName = field.getName();
                    Column col = field.getAnnotation(Column.class);
                    if (col != null) {
                        if (col.name().equals(column)) {
                            EntityFieldInfo entityFieldInfo = new EntityFieldInfo();
                            entityFieldInfo.field = field;
                            // setAccessible lets later reflective reads and writes reach the field
                            // even when it is private.
                            field.setAccessible(true);
                            entityFieldInfo.nullable = col.nullable();
                            entityFieldInfo.length = col.length();
                            entityFieldInfo.columnName = col.name();
                            entityFieldInfo.fieldName = fieldName;
                            entityFieldInfo.type = col.columnDefinition();
                            return entityFieldInfo;
                        }
                    }
                }
            }
            // Reached with a null entityInterface when the scan finds no matching @Column, so the
            // NullPointerException raised here lands in the catch below.
            return entityInterface.columnMap.get(column);
        } catch (Exception e) {
            // Every failure, including that unmatched case, is reported as EntityResolveException
            // with the class name and column.
            throw new EntityResolveException(clazz.getName() + "  " + column + "   未找到");
        }
    }

    /**
     * 构建OneToOne的缓存获取方法
     * 
     * @param ctClass    要生成字节码的类
     * @param mockClass  生成方法的字节码
     * @param entityInfo 缓存的实体数据库映射关系数据
     * @throws CannotCompileException 编译异常
     * @throws NotFoundException      未找到方法异常
     * @throws IllegalAccessException 非法访问异常
     */
    protected static void buildOne2OneMethod(CtClass ctClass, CtClass mockClass, EntityInfo entityInfo)
            throws CannotCompileException, NotFoundException, IllegalAccessException {
        // code holds the generated method wrapper and bodyBuilder the join-value statements
        // spliced into it; both start empty for each relation method.
        for (Method method : entityInfo.one2ones) {
            StringBuilder code = new StringBuilder();
            StringBuilder bodyBuilder = new StringBuilder();
            OneToOne oneToOne = method.getAnnotation(OneToOne.class);
            // 获取查询的类
            Class<?> targetClass = oneToOne.targetEntity();
            // 是否为void则取注解方法自身的类进行查询
            if (targetClass == void.class) {
                // targetEntity defaults to void.class, so the declared return type is used as the
                // target.
                targetClass = method.getReturnType();
            }
            JoinColumn joinColumn = method.getAnnotation(JoinColumn.class);
            List<JoinColumn> joinColumns = new ArrayList<>();
            // A single @JoinColumn takes precedence, otherwise each entry of @JoinColumns is used.
            // With neither annotation the list stays empty and the final else throws.
            if (joinColumn != null) {
                joinColumns.add(joinColumn);
            } else {
                JoinColumns example = method.getAnnotation(JoinColumns.class);
                for (JoinColumn column : example == null ? new JoinColumn[0] : example.value()) {
                    joinColumns.add(column);
                }
            }
            String methodName = method.getName();
            // 如果传入类名称不是继承于EntityBean接口的则从泛型参数中找到使用的类
            if (!EntityBean.class.isAssignableFrom(targetClass)) {
                // A return type that is not an EntityBean is resolved to an EntityBean type
                // argument of its generic type, e.g. Optional<Order> gives Order.
                targetClass = EntityMappedResolve.getTargetType(method.getGenericReturnType());
                if (targetClass == null) {
                    throw new EntityMapperException("请为 " + ctClass.getName() + "->" + methodName
                            + " 指定泛型类型或者为OneToOne注解添加targetEntity项");
                }
            }
            EntityFieldInfo entityFieldInfo = null;
            if (joinColumns.size() > 0) {
                // The generated body declares one Object local that is reused for every join
                // column.
                bodyBuilder.append("Object value=null;");
                for (JoinColumn col : joinColumns) {
                    // col.name() is a column of the owning entity (self); its field supplies the
                    // getter used to read the join value.
                    entityFieldInfo = entityInfo.columnMap.get(col.name());
                    String referencedColumnName = col.referencedColumnName();
                    // 如果不存在关联字段则直接从引用字段中去找目标对象的关联字段
                    if (referencedColumnName.equals("")) {
                        // With no referencedColumnName, the target's superclass fields are
                        // searched for the back-reference: a @OneToOne field whose type accepts
                        // this entity's class. Its single @JoinColumn name is taken, or, among its
                        // @JoinColumns, the name of the entry whose referencedColumnName equals
                        // this column. The search stops at the first such field either way.
                        Field[] entityFields = targetClass.getSuperclass().getDeclaredFields();
                        for (Field field : entityFields) {
                            OneToOne oneToOne2 = field.getAnnotation(OneToOne.class);
                            if (oneToOne2 != null) {
                                if (field.getType().isAssignableFrom(entityInfo.targetClass)) {
                                    JoinColumn joinColumn2 = field.getAnnotation(JoinColumn.class);
                                    if (joinColumn2 != null) {
                                        referencedColumnName = joinColumn2.name();
                                        break;
                                    } else {
                                        JoinColumns joinColumns2 = field.getAnnotation(JoinColumns.class);
                                        for (JoinColumn joinColumn3 : joinColumns2 == null ? new JoinColumn[0]
                                                : joinColumns2.value()) {
                                            if (joinColumn3.referencedColumnName().equals(col.name())) {
                                                referencedColumnName = joinColumn3.name();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // A referenced column is required unless the target class is EntityBean
                    // itself; without one, generation fails with 无法找到关联字段.
                    if ((referencedColumnName != null && !referencedColumnName.equals(""))
                            || targetClass == EntityBean.class) {
                        bodyBuilder.append("value=self.")
                                .append(BeanUtil.getReadMethodName(entityFieldInfo.fieldName))
                                .append("();");
                        // Run-time guard: the generated method throws EntityMapperException naming
                        // the class and method when self has no join value.
                        bodyBuilder.append("if(value==null)throw new org.elmelin.framework.exception.EntityMapperException(\""
                                + ctClass.getName() + "->" + methodName + " 关联查询时条件值不能为空"
                                + "\");");
                        // 进行进一步查找目标class的字段描述类
                        if (referencedColumnName != null && !referencedColumnName.equals("")) {
                            // Emits entity.<setter>((<type>)value); with the cast taken from the
                            // target field's declared type, e.g. (java.lang.Long)value for a Long
                            // field. With no referenced name, the value instead becomes the
                            // target's primary key through EntityResolve.setPrimaryKeyValue.
                            EntityFieldInfo targetEntityFieldInfo = getEntityFieldInfoByEntityInterfaceColumnMap(
                                    targetClass, referencedColumnName);
                            bodyBuilder.append("entity.")
                                    .append(BeanUtil.getWriteMethodName(targetEntityFieldInfo.fieldName))
                                    .append("((" + targetEntityFieldInfo.field.getType().getName() + ")value);");
                        } else {
                            bodyBuilder.append(
                                    "org.elmelin.framework.jdbc.resolve.EntityResolve.setPrimaryKeyValue(entity,value);");
                        }
                    } else {
                        throw new EntityMapperException("无法找到关联字段");
                    }
                }
                try {
                    // The declared method is found by name alone, so the first declared method
                    // with that name is used. Any failure in this outer block skips the relation
                    // silently via continue.
                    CtMethod ctMethod = ctClass.getDeclaredMethod(methodName);
                    CtClass[] parameterType = ctMethod.getParameterTypes();
                    // The new method copies the declared return and parameter types so it matches
                    // the declared signature when added to mockClass.
                    CtMethod newCtMethod = new CtMethod(ctMethod.getReturnType(), ctMethod.getName(), parameterType,
                            mockClass);
                    try {
                        code.append("{");
                        // Generated shape: {Target entity=new Target(); <join copies> <filter
                        // calls> entity.loadBySelf() or entity.queryBySelf(); return entity;}. In
                        // this builder the filters run after the join values are already set on
                        // the entity.
                        code.append(targetClass.getName()).append(" entity=new ").append(targetClass.getName())
                                .append("();");
                        code.append(bodyBuilder.toString());
                        // Filter calls are emitted only when the first parameter is an
                        // EntityMappedFilter. In that case every filter-typed parameter,
                        // referenced as $1, $2 and so on, gets doFilter(self,entity).
                        if (parameterType.length > 0 && parameterType[0].subtypeOf(entityMappedFilterCtClass)) {
                            for (int index = 0; index < parameterType.length; index++) {
                                if (parameterType[index].subtypeOf(entityMappedFilterCtClass)) {
                                    code.append(" $").append(index + 1).append(".doFilter(self,entity);");
                                }
                            }
                        }
                        // LAZY emits loadBySelf; any other fetch, including EAGER (the @OneToOne
                        // default), emits queryBySelf.
                        if (oneToOne.fetch() == FetchType.LAZY) {
                            code.append(" entity.loadBySelf();");
                        } else {
                            code.append(" entity.queryBySelf();");
                        }
                        code.append(" return entity;");
                        code.append("}");
                        newCtMethod.setBody(code.toString());
                        mockClass.addMethod(newCtMethod);
                    } catch (Exception e) {
                        // A compile error from setBody or addMethod is printed, and the relation
                        // is left without a generated method.
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    continue;
                }
            } else {
                // A relation with neither @JoinColumn nor @JoinColumns is rejected during
                // generation.
                throw new EntityMapperException("请为" + ctClass.getName() + "->" + methodName + "添加JoinColumn注解");
            }
        }
    }

    /**
     * 构建构建ManyToOne映射关系方法 在多方关联的定义ManyToOne注解 被关联的一方为PrimaryKey 字段 一方为ForeignKey 字段
     * 
     * @param ctClass    要生成字节码的类
     * @param mockClass  生成方法的字节码
     * @param entityInfo 缓存的实体数据库映射关系数据
     * @throws CannotCompileException 编译异常
     * @throws NotFoundException      未找到方法异常
     * @throws IllegalAccessException 非法访问异常
     */
    protected static void buildMany2OneMethod(CtClass ctClass, CtClass mockClass, EntityInfo entityInfo)
            throws CannotCompileException, NotFoundException, IllegalAccessException {
        // Unlike the one-to-one builder, the target here is always the method's declared return
        // type; targetEntity and generic type arguments are not consulted.
        for (Method method : entityInfo.many2ones) {
            StringBuilder code = new StringBuilder();
            StringBuilder bodyBuilder = new StringBuilder();
            ManyToOne manyToOne = method.getAnnotation(ManyToOne.class);
            JoinColumn joinColumn = method.getAnnotation(JoinColumn.class);
            List<JoinColumn> joinColumns = new ArrayList<>();
            if (joinColumn != null) {
                joinColumns.add(joinColumn);
            } else {
                JoinColumns example = method.getAnnotation(JoinColumns.class);
                for (JoinColumn column : example == null ? new JoinColumn[0] : example.value()) {
                    joinColumns.add(column);
                }
            }
            String methodName = method.getName();
            EntityFieldInfo entityFieldInfo = null;
            if (joinColumns.size() > 0) {
                bodyBuilder.append("Object value=null;");
                for (JoinColumn col : joinColumns) {
                    // col.name() names the owning entity's column whose getter supplies the
                    // foreign-key value.
                    entityFieldInfo = entityInfo.columnMap.get(col.name());
                    // referencedColumnName must name a @Column of the return type. The default
                    // empty name stands for the return type's primary key.
                    EntityFieldInfo targetEntityFieldInfo = col.referencedColumnName().equals("") ? null
                            : getEntityFieldInfoByEntityInterfaceColumnMap(
                            method.getReturnType(), col.referencedColumnName());
                    bodyBuilder.append("value=self.")
                            .append(BeanUtil.getReadMethodName(entityFieldInfo.fieldName))
                            .append("();");
                    // The same run-time null guard applies: a missing foreign-key value makes the
                    // generated method throw EntityMapperException.
                    bodyBuilder.append("if(value==null)throw new org.elmelin.framework.exception.EntityMapperException(\""
                            + ctClass.getName() + "->" + methodName + " 关联查询时条件值不能为空"
                            + "\");");
                    if (col.referencedColumnName().equals("")) {
                        bodyBuilder.append(
                                "org.elmelin.framework.jdbc.resolve.EntityResolve.setPrimaryKeyValue(entity,value);");
                    } else {
                        // The cast comes from the target field's type, e.g.
                        // (java.lang.Integer)value for an Integer field.
                        bodyBuilder.append("entity.")
                                .append(BeanUtil.getWriteMethodName(targetEntityFieldInfo.fieldName))
                                .append("((" + targetEntityFieldInfo.field.getType().getName() + ")value);");
                    }
                }
                try {
                    CtMethod ctMethod = ctClass.getDeclaredMethod(methodName);
                    CtClass[] parameterType = ctMethod.getParameterTypes();
                    CtMethod newCtMethod = new CtMethod(ctMethod.getReturnType(), ctMethod.getName(),
                            ctMethod.getParameterTypes(), mockClass);
                    try {
                        // The return type's name is used both as the local's type and after new,
                        // so it must be a concrete class with an accessible no-argument
                        // constructor.
                        String returnClassName = newCtMethod.getReturnType().getName();
                        code.append("{").append(returnClassName).append(" entity=new ").append(returnClassName)
                                .append("();");
                        code.append(bodyBuilder.toString());
                        // Filters run after the foreign-key value has been copied, so doFilter
                        // receives an entity that already carries it.
                        if (parameterType.length > 0 && parameterType[0].subtypeOf(entityMappedFilterCtClass)) {
                            for (int index = 0; index < parameterType.length; index++) {
                                if (parameterType[index].subtypeOf(entityMappedFilterCtClass)) {
                                    code.append(" $").append(index + 1).append(".doFilter(self,entity);");
                                }
                            }
                        }
                        // @ManyToOne defaults to EAGER, so without an explicit LAZY fetch the body
                        // calls queryBySelf.
                        if (manyToOne.fetch() == FetchType.LAZY) {
                            code.append("entity.loadBySelf();");
                        } else {
                            code.append("entity.queryBySelf();");
                        }
                        code.append("return entity;").append("}");
                        newCtMethod.setBody(code.toString());
                        mockClass.addMethod(newCtMethod);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Failing to find or copy the declared method skips the relation silently.
                    continue;
                }
            } else {
                throw new EntityMapperException("请为" + ctClass.getName() + "->" + methodName + "添加JoinColumn注解");
            }

        }
    }

    /**
     * 构建OneToMany映射关系 这里进行 org.elmelin.framework.jdbc.resolve.EntityMappedFilter 过滤器注入
     * 
     * @param ctClass    要生成字节码的类
     * @param mockClass  生成方法的字节码
     * @param entityInfo 缓存的实体数据库映射关系数据
     * @throws CannotCompileException 编译异常
     * @throws NotFoundException      未找到方法异常
     * @throws IllegalAccessException 非法访问异常
     */
    protected static void buildOne2ManyMethod(CtClass ctClass, CtClass mockClass, EntityInfo entityInfo)
            throws CannotCompileException, NotFoundException, IllegalAccessException {
        // The generated body picks one of three run-time paths, using checkQueryStateMent and then
        // EntityResolve.compareEntityDbConn. Every path starts from a fresh target entity that has
        // already had its filters applied.
        for (Method method : entityInfo.one2manys) {
            StringBuilder code = new StringBuilder();
            StringBuilder bodyBuilder = new StringBuilder();
            OneToMany oneToMany = method.getAnnotation(OneToMany.class);
            // 获取被关联表类型
            Class<? extends EntityBean<?, ?, ?>> targetClass = oneToMany.targetEntity();
            // 获取返回值
            Class<?> collectionClass = method.getReturnType();
            JoinColumn joinColumn = method.getAnnotation(JoinColumn.class);
            List<JoinColumn> joinColumns = new ArrayList<>();
            if (joinColumn != null) {
                joinColumns.add(joinColumn);
            } else {
                JoinColumns example = method.getAnnotation(JoinColumns.class);
                for (JoinColumn column : example == null ? new JoinColumn[0] : example.value()) {
                    joinColumns.add(column);
                }
            }
            String methodName = method.getName();
            // 如果传入类名称不是继承于EntityBean接口的则从泛型参数中找到使用的类
            if (!EntityBean.class.isAssignableFrom(targetClass)) {
                // This unchecked cast relies on getTargetType returning an EntityBean type, e.g.
                // Order for a List<Order> return.
                targetClass = (Class<? extends EntityBean<?, ?, ?>>) EntityMappedResolve
                        .getTargetType(method.getGenericReturnType());
                if (targetClass == null) {
                    throw new EntityMapperException("请为 " + ctClass.getName() + "->" + methodName
                            + " 指定泛型类型或者为OneToMany注解添加targetEntity项");
                }
            }
            if (joinColumns.size() > 0) {
                // Opens the generated if with the join column names as string literals, e.g.
                // checkQueryStateMent(self,new String[]{"id","org_id"}) for two join columns.
                bodyBuilder.append(
                        "if(org.elmelin.framework.jdbc.resolve.EntityMappedResolve.checkQueryStateMent(self,new String[]{\n");
                for (int index = 0; index < joinColumns.size(); index++) {
                    JoinColumn col = joinColumns.get(index);
                    bodyBuilder.append("\"").append(col.name()).append("\"");
                    if (index != joinColumns.size() - 1) {
                        bodyBuilder.append(",");
                    }
                }
                bodyBuilder.append("})){\n");
                bodyBuilder.append("Object value=null;\n");
                for (JoinColumn col : joinColumns) {
                    // Each join column pairs a field of self, found by col.name(), with a field of
                    // the target, found by referencedColumnName. Here referencedColumnName is
                    // mandatory, unlike in the other two builders.
                    EntityFieldInfo entityFieldInfo = entityInfo.columnMap.get(col.name());
                    String referencedColumnName = col.referencedColumnName();
                    if (referencedColumnName != null && !referencedColumnName.equals("")) {
                        EntityFieldInfo targetEntityFieldInfo = getEntityFieldInfoByEntityInterfaceColumnMap(
                                targetClass, referencedColumnName);
                        // For a cached target class without that column the lookup returns null,
                        // which is reported here as a misconfigured referencedColumnName.
                        if (targetEntityFieldInfo == null) {
                            throw new EntityMapperException(ctClass.getName() + "->" + methodName + "->JoinColumn->"
                                    + col.name() + "referencedColumnName->" + referencedColumnName + "配置不准确");
                        }
                        // There is no null check on this path, because it runs only when
                        // checkQueryStateMent found every matched join field set.
                        bodyBuilder.append("value=self.")
                                .append(BeanUtil.getReadMethodName(entityFieldInfo.fieldName))
                                .append("();\n");
                        bodyBuilder.append("entity.")
                                .append(BeanUtil.getWriteMethodName(targetEntityFieldInfo.fieldName))
                                .append("((" + targetEntityFieldInfo.field.getType().getName() + ")value);\n");
                    } else {
                        throw new EntityMapperException("请为 " + ctClass.getName() + "->" + methodName
                                + "->JoinColumn->" + col.name() + " 添加referencedColumnName");
                    }
                }

                try {
                    CtMethod ctMethod = ctClass.getDeclaredMethod(methodName);
                    CtClass[] parameterType = ctMethod.getParameterTypes();
                    CtMethod newCtMethod = new CtMethod(ctMethod.getReturnType(), ctMethod.getName(),
                            ctMethod.getParameterTypes(), mockClass);
                    // Method layout: {Target entity=new Target(); <filters> if(check){<copy join
                    // values> return <entity query>;}else{if(compareEntityDbConn){return <self
                    // join query>;}else{<collect self's join values> <IN conditions> return
                    // <entity query>;}}}. Here the filters run before the join values are copied
                    // onto the entity.
                    code.append("{").append(targetClass.getName()).append(" entity=new ").append(targetClass.getName())
                            .append("();\n");
                    // 添加EntityMappedFilter
                    if (parameterType.length > 0 && parameterType[0].subtypeOf(entityMappedFilterCtClass)) {
                        for (int index = 0; index < parameterType.length; index++) {
                            if (parameterType[index].subtypeOf(entityMappedFilterCtClass)) {
                                code.append(" $").append(index + 1).append(".doFilter(self,entity);");
                            }
                        }
                    }
                    code.append(bodyBuilder.toString());
                    // Direct path: the target entity, now holding self's join values, runs its own
                    // query and returns a List or Map according to the declared return type.
                    buildOne2ManyMethodReturnByEntity(oneToMany, collectionClass, targetClass, method, methodName,
                            code);
                    code.append("}else{\n");
                    code.append(
                            "if(org.elmelin.framework.jdbc.resolve.EntityResolve.compareEntityDbConn(self,entity)){\n");
                    // The join path needs the target's table name, so the target must resolve
                    // through EntityResolve.getEntityInterface at generation time.
                    EntityInfo targetEntityInterface = EntityResolve.getEntityInterface(targetClass);
                    String targetTableName = targetEntityInterface.table.tableName;
                    StringBuilder sql = new StringBuilder();
                    // Example: join column id referencing user_id gives " FROM t_order LEFT JOIN
                    // t_user ON t_user.id=t_order.user_id AND ", with self's table on the left of
                    // each equality.
                    sql.append(" FROM ").append(targetTableName).append(" LEFT JOIN ")
                            .append(entityInfo.table.tableName)
                            .append(" ON ");
                    for (JoinColumn column : joinColumns) {
                        sql.append(entityInfo.table.tableName).append(".").append(column.name()).append("=")
                                .append(targetTableName).append(".").append(column.referencedColumnName())
                                .append(" AND ");
                    }
                    // Dropping the last four characters removes the trailing "AND " and leaves a
                    // single space after the last equality.
                    sql.setLength(sql.length() - 4);
                    // Second path: the generated return calls a queryVo*BySelf method on self,
                    // passing this FROM/LEFT JOIN text.
                    buildOne2ManyMethodReturnBySelf(oneToMany, collectionClass, targetClass, method, methodName,
                            targetEntityInterface, code, sql);
                    code.append("\n}else{\n");
                    // Third path, in two steps: first self's join column values are fetched as a
                    // list of maps keyed by column name, then the target is queried with IN
                    // conditions built from them.
                    code.append(
                            "java.util.List list=self.queryDbColumnListBySelf(new org.elmelin.framework.jdbc.core.Column[]{ ");
                    for (int index = 0; index < joinColumns.size(); index++) {
                        code.append("new org.elmelin.framework.jdbc.core.Column(\""
                                + joinColumns.get(index).name() + "\")");
                        if (index < joinColumns.size() - 1) {
                            code.append(",");
                        }
                    }
                    code.append("});\n");
                    // Values are transposed into one array per join column: with 2 join columns
                    // and 3 rows, objects is Object[2][3], and objects[0] holds the 3 values of
                    // the first column.
                    code.append(
                            "Object[][] objects=new Object[" + joinColumns.size() + "][list.size()];\n");
                    code.append("for(int i=0;i<list.size();i++){\n");
                    code.append("java.util.Map map=list.get(i);\n");
                    for (int index = 0; index < joinColumns.size(); index++) {
                        code.append("objects[" + index + "][i]=map.get(\"" + joinColumns.get(index).name()
                                + "\");\n");
                    }
                    code.append("}\n");
                    for (int index = 0; index < joinColumns.size(); index++) {
                        // One IN condition is added per join column, named by the join column's
                        // own name (col.name()) rather than by its referencedColumnName.
                        code.append(
                                "entity.addConditonItem(new org.elmelin.framework.jdbc.core.ConditionItem(\""
                                        + joinColumns.get(index).name() + "\", \"IN\", objects["
                                        + index + "]));");
                    }
                    buildOne2ManyMethodReturnByEntity(oneToMany, collectionClass, targetClass, method, methodName,
                            code);
                    // Closes the inner else, the outer else and the method body that were opened
                    // earlier.
                    code.append("\n}}}");
                    try {
                        newCtMethod.setBody(code.toString());
                        mockClass.addMethod(newCtMethod);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // A failure here is printed and the relation is skipped.
                    e.printStackTrace();
                    continue;
                }
            } else {
                // A relation with no join columns is a configuration error.
                throw new EntityMapperException("请为" + ctClass.getName() + "->" + methodName + "添加JoinColumn注解");
            }
        }
    }

    /**
     * 当实体状态是自身查询状态时使用虚拟表进行查询
     * 
     * @param oneToMany        OneToMany注解
     * @param collectionClass  当前映射对象
     * @param targetClass      目标类
     * @param method           对应的方法
     * @param methodName       方法名称
     * @param targetEntityInfo 目标类的映射关系数据
     * @param builder          构建字节码
     * @param sql              sql语句
     */
    private static void buildOne2ManyMethodReturnBySelf(
            OneToMany oneToMany,
            Class<?> collectionClass,
            Class<?> targetClass,
            Method method,
            String methodName,
            EntityInfo targetEntityInfo,
            StringBuilder builder,
            StringBuilder sql) {
        // Lazy fetch passes an extra Column array naming targetEntityInfo.dbColumnNotLazy; eager
        // fetch passes an empty one.
        if (List.class.isAssignableFrom(collectionClass)) {
            // List return: queryVoListBySelf. Every variant below passes the target class, false,
            // the FROM/JOIN text and four nulls; the Map variants insert key names right after the
            // class.
            if (oneToMany.fetch() == FetchType.LAZY) {
                builder.append("return self.queryVoListBySelf(" + targetClass.getName() + ".class,false,\"")
                        .append(sql.toString())
                        .append(
                                "\",null,null,null,null,new org.elmelin.framework.jdbc.core.Column[]{new org.elmelin.framework.jdbc.core.Column(\""
                                        + targetEntityInfo.dbColumnNotLazy + "\")});\n");
            } else {
                builder.append("return self.queryVoListBySelf(" + targetClass.getName() + ".class,false,\"")
                        .append(sql.toString())
                        .append("\",null,null,null,null,new org.elmelin.framework.jdbc.core.Column[0]);\n");
            }
        } else if (Map.class.isAssignableFrom(collectionClass)) {
            // A Map return with @SetuMapQuery is keyed by one column. Without it, @SetuMapQuerys
            // is read instead, and the keyDbColumn values of its first two entries are passed in
            // that order.
            SetuMapQuery setuMapQuery = method.getAnnotation(SetuMapQuery.class);
            // 单独KEY值解析
            if (setuMapQuery != null) {
                // Inspects V of Map<K,V>. The generic return type is cast to the JDK's
                // ParameterizedTypeImpl, so a raw Map return fails with ClassCastException. A
                // parameterized V contributes its raw type, e.g. List for Map<String,
                // List<Order>>; a plain V is used as it is.
                ParameterizedTypeImpl parameterizedTypeImpl = (ParameterizedTypeImpl) method.getGenericReturnType();
                Type type = parameterizedTypeImpl.getActualTypeArguments()[1];
                Class<?> thirdGenericType = null;
                if (type instanceof ParameterizedTypeImpl) {
                    ParameterizedTypeImpl parameterizedTypeImplTemp = (ParameterizedTypeImpl) type;
                    thirdGenericType = (Class<?>) parameterizedTypeImplTemp.getRawType();
                } else {
                    thirdGenericType = (Class<?>) parameterizedTypeImpl.getActualTypeArguments()[1];
                }
                if (thirdGenericType == null) {
                    throw new EntitySQLMapperException("请为 " + methodName + " 方法Map<>添加泛型类型");
                }
                // 返回值是单个对象
                if (BaseBean.class.isAssignableFrom(thirdGenericType)) {
                    if (oneToMany.fetch() == FetchType.LAZY) {
                        builder.append("return self.queryVoMapBySelf(" + targetClass.getName() + ".class,\""
                                + getEntityFieldInfoByEntityInterfaceColumnMap(targetClass,
                                        setuMapQuery.keyDbColumn()).fieldName
                                + "\",false,\"").append(sql.toString())
                                .append(
                                        "\",null,null,null,null,new org.elmelin.framework.jdbc.core.Column[]{new org.elmelin.framework.jdbc.core.Column(\""
                                                + targetEntityInfo.dbColumnNotLazy + "\")});\n");
                    } else {
                        builder.append("return self.queryVoMapBySelf(" + targetClass.getName() + ".class,\""
                                + getEntityFieldInfoByEntityInterfaceColumnMap(targetClass,
                                        setuMapQuery.keyDbColumn()).fieldName
                                + "\",false,\"").append(sql.toString())
                                .append("\",null,null,null,null,new org.elmelin.framework.jdbc.core.Column[0]);\n");
                    }
                } else if (List.class.isAssignableFrom(thirdGenericType)) {
                    // 对Map<String,List<>>实现
                    parameterizedTypeImpl = (ParameterizedTypeImpl) parameterizedTypeImpl.getActualTypeArguments()[1];
                    thirdGenericType = (Class<?>) parameterizedTypeImpl.getActualTypeArguments()[0];
                    if (oneToMany.fetch() == FetchType.LAZY) {
                        // When V is a List, queryVoMapPackForListBySelf is emitted, with the same
                        // key-field resolution.
                        builder.append("return self.queryVoMapPackForListBySelf(" + targetClass.getName() + ".class,\""
                                + getEntityFieldInfoByEntityInterfaceColumnMap(targetClass,
                                        setuMapQuery.keyDbColumn()).fieldName
                                + "\",false,\"").append(sql.toString())
                                .append(
                                        "\",null,null,null,null,new org.elmelin.framework.jdbc.core.Column[]{new org.elmelin.framework.jdbc.core.Column(\""
                                                + targetEntityInfo.dbColumnNotLazy + "\")});\n");
                    } else {
                        builder.append("return self.queryVoMapPackForListBySelf(" + targetClass.getName() + ".class,\""
                                + getEntityFieldInfoByEntityInterfaceColumnMap(targetClass,
                                        setuMapQuery.keyDbColumn()).fieldName
                                + "\",false,\"").append(sql.toString())
                                .append("\",null,null,null,null,new org.elmelin.framework.jdbc.core.Column[0]);\n");
                    }
                } else {
                    // Any other V, e.g. Map<String, Integer>, is rejected with
                    // EntitySQLMapperException.
                    throw new EntitySQLMapperException("请为 " + methodName + " 方法添加MapQuerys注解");
                }
            } else {
                // Here both keyDbColumn values are emitted as raw column names without translation
                // to field names. @SetuMapQuerys must be present and list at least two entries, or
                // generation throws NullPointerException or ArrayIndexOutOfBoundsException.
                SetuMapQuerys setuMapQuerys = method.getAnnotation(SetuMapQuerys.class);
                if (oneToMany.fetch() == FetchType.LAZY) {
                    builder.append(" return self.queryVoMapPackForMapBySelf(" + targetClass.getName() + ".class,\""
                            + setuMapQuerys.mapQuerys()[0].keyDbColumn() + "\",\""
                            + setuMapQuerys.mapQuerys()[1].keyDbColumn()
                            + "\",false,\"").append(sql.toString())
                            .append(
                                    "\",null,null,null,null,new org.elmelin.framework.jdbc.core.Column[]{new org.elmelin.framework.jdbc.core.Column(\""
                                            + targetEntityInfo.dbColumnNotLazy + "\")});\n");
                } else {
                    builder.append(" return self.queryVoMapPackForMapBySelf(" + targetClass.getName() + ".class,\""
                            + setuMapQuerys.mapQuerys()[0].keyDbColumn() + "\",\""
                            + setuMapQuerys.mapQuerys()[1].keyDbColumn()
                            + "\",false,\"").append(sql.toString())
                            .append("\",null,null,null,null,new org.elmelin.framework.jdbc.core.Column[0]);\n");
                }
            }
        }
    }

    /**
     * 当实体状态是已经执行查询后使用entity进行查询
     * 
     * @param oneToMany       OneToMany注解
     * @param collectionClass 当前映射对象
     * @param targetClass     目标类
     * @param method          对应的方法
     * @param methodName      方法名称
     * @param builder         构建字节码
     */
    private static void buildOne2ManyMethodReturnByEntity(
            OneToMany oneToMany,
            Class<?> collectionClass,
            Class<?> targetClass,
            Method method,
            String methodName,
            StringBuilder builder) {
        // Uses the same return-type dispatch as buildOne2ManyMethodReturnBySelf. Here, though, the
        // generated return calls the target entity, which already holds join values or IN
        // conditions, and passes only key arguments.
        if (List.class.isAssignableFrom(collectionClass)) {
            if (oneToMany.fetch() == FetchType.LAZY) {
                // LAZY selects the load* variants and anything else the query* variants;
                // @OneToMany defaults to LAZY.
                builder.append(" return entity.loadListBySelf();");
            } else {
                builder.append(" return entity.queryListBySelf();");
            }
        } else if (Map.class.isAssignableFrom(collectionClass)) {
            // 单独KEY值解析
            SetuMapQuery setuMapQuery = method.getAnnotation(SetuMapQuery.class);
            if (setuMapQuery != null) {
                // Same V inspection as the self path: Map<String, Order> selects the single-entity
                // form and Map<String, List<Order>> the list form.
                ParameterizedTypeImpl parameterizedTypeImpl = (ParameterizedTypeImpl) method.getGenericReturnType();
                Type type = parameterizedTypeImpl.getActualTypeArguments()[1];
                Class<?> thirdGenericType = null;
                if (type instanceof ParameterizedTypeImpl) {
                    ParameterizedTypeImpl parameterizedTypeImplTemp = (ParameterizedTypeImpl) type;
                    thirdGenericType = (Class<?>) parameterizedTypeImplTemp.getRawType();
                } else {
                    thirdGenericType = (Class<?>) parameterizedTypeImpl.getActualTypeArguments()[1];
                }
                if (thirdGenericType == null) {
                    throw new EntitySQLMapperException("请为 " + methodName + " 方法Map<>添加泛型类型");
                }
                // 返回值是单个对象
                if (BaseBean.class.isAssignableFrom(thirdGenericType)) {
                    // 懒加载
                    if (oneToMany.fetch() == FetchType.LAZY) {
                        // The key is passed as the target field name resolved from keyDbColumn.
                        builder.append("return entity.loadMapBySelf(\""
                                + getEntityFieldInfoByEntityInterfaceColumnMap(targetClass,
                                        setuMapQuery.keyDbColumn()).fieldName
                                + "\");\n");
                    } else {
                        builder.append("return entity.queryMapBySelf(\""
                                + getEntityFieldInfoByEntityInterfaceColumnMap(targetClass,
                                        setuMapQuery.keyDbColumn()).fieldName
                                + "\");\n");
                    }
                } else if (List.class.isAssignableFrom(thirdGenericType)) {
                    // 对Map<String,List<Entity>>实现
                    parameterizedTypeImpl = (ParameterizedTypeImpl) parameterizedTypeImpl.getActualTypeArguments()[1];
                    thirdGenericType = (Class<?>) parameterizedTypeImpl.getActualTypeArguments()[0];
                    if (oneToMany.fetch() == FetchType.LAZY) {
                        builder.append(" return entity.loadMapPackForListBySelf(\""
                                + getEntityFieldInfoByEntityInterfaceColumnMap(targetClass,
                                        setuMapQuery.keyDbColumn()).fieldName
                                + "\");");
                    } else {
                        builder.append(" return entity.queryMapPackForListBySelf(\""
                                + getEntityFieldInfoByEntityInterfaceColumnMap(targetClass,
                                        setuMapQuery.keyDbColumn()).fieldName
                                + "\");");
                    }
                } else {
                    // Any V that is neither a BaseBean nor a List is rejected.
                    throw new EntitySQLMapperException("请为 " + methodName + " 方法添加MapQuerys注解");
                }
            } else {
                // Two raw key columns are taken from the first two @SetuMapQuerys entries.
                SetuMapQuerys setuMapQuerys = method.getAnnotation(SetuMapQuerys.class);
                if (oneToMany.fetch() == FetchType.LAZY) {
                    builder.append(" return entity.loadMapPackForMapBySelf(\""
                            + setuMapQuerys.mapQuerys()[0].keyDbColumn() + "\",\""
                            + setuMapQuerys.mapQuerys()[1].keyDbColumn() + "\");");
                } else {
                    builder.append(" return entity.queryMapPackForMapBySelf(\""
                            + setuMapQuerys.mapQuerys()[0].keyDbColumn() + "\",\""
                            + setuMapQuerys.mapQuerys()[1].keyDbColumn() + "\");");
                }
            }
        }
    }

    /**
     * 构建ManyToMany关联映射 通过JoinTable连接表获取数据
     * 
     * @param ctClass    要生成字节码的类
     * @param mockClass  生成方法的字节码
     * @param entityInfo 缓存的实体数据库映射关系数据
     * @throws CannotCompileException 编译异常
     * @throws NotFoundException      未找到方法异常
     * @throws IllegalAccessException 非法访问异常
     */
    protected static void buildMany2ManyMethod(CtClass ctClass, CtClass mockClass, EntityInfo entityInfo)
            throws CannotCompileException, NotFoundException, IllegalAccessException, ClassNotFoundException {
        // Each @ManyToMany method becomes a generated method that runs one SELECT over the target
        // table joined to the @JoinTable. Its ? placeholders are bound from a String[] values
        // array.
        for (Method method : entityInfo.many2manys) {
            StringBuilder bodyBuilder = new StringBuilder();
            StringBuilder sql = new StringBuilder();
            ManyToMany manyToMany = method.getAnnotation(ManyToMany.class);
            // 获取被关联表类型
            Class<? extends EntityBean<?, ?, ?>> targetClass = manyToMany.targetEntity();
            // 获取返回值
            Class<?> collectionClass = method.getReturnType();
            String methodName = method.getName();
            // The method is looked up before any annotation checks; if it is missing,
            // NotFoundException propagates out of the builder instead of skipping the relation.
            CtMethod ctMethod = ctClass.getDeclaredMethod(methodName);
            JoinTable joinTable = method.getAnnotation(JoinTable.class);
            // SetuJoinCondition is read through Javassist's annotation API, which needs the
            // annotation class to be loadable and may raise ClassNotFoundException.
            SetuJoinCondition setuJoinCondition = (SetuJoinCondition) ctMethod
                    .getAnnotation(SetuJoinCondition.class);
            if (joinTable == null) {
                throw new EntityMapperException("请为" + ctClass.getName() + "->" + methodName + "添加JoinTable注解");
            }
            // inverseJoinColumns link the join table to the target table in the ON clause;
            // joinColumns link the join table to self in the WHERE clause.
            JoinColumn[] inverseJoinColumns = joinTable.inverseJoinColumns();
            JoinColumn[] joinColumns = joinTable.joinColumns();
            // 如果传入类名称不是继承于EntityBean接口的则从泛型参数中找到使用的类
            if (!EntityBean.class.isAssignableFrom(targetClass)) {
                targetClass = (Class<? extends EntityBean<?, ?, ?>>) EntityMappedResolve
                        .getTargetType(method.getGenericReturnType());
                if (targetClass == null) {
                    throw new EntityMapperException("请为 " + ctClass.getName() + "->" + methodName
                            + " 指定泛型类型或者为ManyToMany注解添加targetEntity项");
                }
            }
            EntityInfo targetEntityInterface = EntityResolve.getEntityInterface(targetClass);
            // values has one slot per join column plus one per SetuJoinCondition item: 2 join
            // columns and 1 item give String[3].
            int arrayLength = joinColumns.length;
            if (setuJoinCondition != null) {
                arrayLength = arrayLength + setuJoinCondition.els().length;
            }
            bodyBuilder.append("String[] values=new String[" + arrayLength + "];");
            String targetTableName = targetEntityInterface.table.tableName;
            // Example start: " FROM t_role LEFT JOIN user_role ON ".
            sql.append(" FROM ").append(targetTableName).append(" LEFT JOIN ").append(joinTable.name())
                    .append(" ON ");
            if (joinColumns.length > 0) {
                for (int index = 0; index < inverseJoinColumns.length; index++) {
                    JoinColumn column = inverseJoinColumns[index];
                    String referencedColumnName = column.referencedColumnName();
                    // An empty referencedColumnName falls back to the join column's own name, both
                    // here and in the WHERE loop.
                    if (referencedColumnName.equals("")) {
                        referencedColumnName = column.name();
                    }
                    // Appends user_role.role_id=t_role.id AND for each inverse join column.
                    sql.append(joinTable.name()).append(".").append(column.name()).append("=").append(targetTableName)
                            .append(".")
                            .append(referencedColumnName).append(" AND ");
                }
                // Removes the last "AND ", leaving a space before WHERE.
                sql.setLength(sql.length() - 4);
                sql.append(" WHERE ");
                for (int index = 0; index < joinColumns.length; index++) {
                    JoinColumn column = joinColumns[index];
                    String referencedColumnName = column.referencedColumnName();
                    if (referencedColumnName.equals("")) {
                        referencedColumnName = column.name();
                    }
                    // The self column named by referencedColumnName, or by the join column name,
                    // supplies the getter whose value is bound to this column's placeholder.
                    EntityFieldInfo targetEntityFieldInfo = entityInfo.columnMap.get(referencedColumnName);
                    bodyBuilder.append("String value=self.")
                            .append(BeanUtil.getReadMethodName(targetEntityFieldInfo.fieldName))
                            .append("();");
                    bodyBuilder
                            .append("if(value==null)throw new org.elmelin.framework.exception.EntityMapperException(\""
                                    + ctClass.getName() + "->" + methodName + " 关联查询时条件值不能为空"
                                    + "\");");
                    // values[index] follows the join column order, matching the order of the ?
                    // placeholders appended in the same iteration.
                    bodyBuilder.append("values[" + index + "]=value;");
                    sql.append(joinTable.name()).append(".").append(column.name()).append("= ? ").append(" and ");
                }
                if (setuJoinCondition != null) {
                    // SetuJoinCondition values fill the slots right after the join columns, and
                    // its SQL follows the join-column conditions, so placeholders and values stay
                    // in the same order.
                    generateSetuJoinCondition(ctMethod, method, setuJoinCondition, bodyBuilder, sql, joinColumns.length);
                }
                // 去掉最后的and
                sql.setLength(sql.length() - 4);
                StringBuilder resultCode = new StringBuilder();
                // The return statement is chosen by the declared return type. A List, a Map with
                // @SetuMapQuery and single or list values, and a Map with @SetuMapQuerys each call
                // a different executeCheck* method with sql, any key columns, and values.
                if (List.class.isAssignableFrom(collectionClass)) {
                    resultCode.append(" return entity.executeCheckForList(sql,values);");
                } else if (Map.class.isAssignableFrom(collectionClass)) {
                    // 单独KEY值解析
                    SetuMapQuery setuMapQuery = method.getAnnotation(SetuMapQuery.class);
                    if (setuMapQuery != null) {
                        // Same V inspection as in the one-to-many builders, including the
                        // requirement that the Map return type be parameterized.
                        ParameterizedTypeImpl parameterizedTypeImpl = (ParameterizedTypeImpl) method
                                .getGenericReturnType();
                        Type type = parameterizedTypeImpl.getActualTypeArguments()[1];
                        Class<?> thirdGenericType = null;
                        if (type instanceof ParameterizedTypeImpl) {
                            ParameterizedTypeImpl parameterizedTypeImplTemp = (ParameterizedTypeImpl) type;
                            thirdGenericType = (Class<?>) parameterizedTypeImplTemp.getRawType();
                        } else {
                            thirdGenericType = (Class<?>) parameterizedTypeImpl.getActualTypeArguments()[1];
                        }
                        if (thirdGenericType == null) {
                            throw new EntitySQLMapperException("请为 " + methodName + " 方法Map<>添加泛型类型");
                        }
                        // 返回值是单个对象
                        if (BaseBean.class.isAssignableFrom(thirdGenericType)) {
                            // Unlike the one-to-many builders, keyDbColumn is passed as the column
                            // name and is not mapped to a field name.
                            resultCode.append(
                                    " return entity.executeCheckForMap(sql,\"" + setuMapQuery.keyDbColumn() + "\",values);");
                        } else if (List.class.isAssignableFrom(thirdGenericType)) {
                            // 对Map<String,List<Entity>>实现
                            parameterizedTypeImpl = (ParameterizedTypeImpl) parameterizedTypeImpl
                                    .getActualTypeArguments()[1];
                            resultCode.append(" return entity.executeCheckForMapPackForList(sql,\""
                                    + setuMapQuery.keyDbColumn() + "\",values);");
                        } else {
                            throw new EntitySQLMapperException("请为 " + methodName + " 方法添加MapQuerys注解");
                        }
                    } else {
                        SetuMapQuerys setuMapQuerys = method.getAnnotation(SetuMapQuerys.class);
                        // @SetuMapQuerys must be present and list at least two entries; its keys
                        // are passed as raw column names.
                        resultCode.append(" return entity.executeCheckForMapPackForMap(sql,\""
                                + setuMapQuerys.mapQuerys()[0].keyDbColumn() + "\",\""
                                + setuMapQuerys.mapQuerys()[1].keyDbColumn() + "\",values);");
                    }
                }

                try {
                    CtMethod newCtMethod = new CtMethod(ctMethod.getReturnType(), ctMethod.getName(),
                            ctMethod.getParameterTypes(), mockClass);
                    CtClass[] parameterType = ctMethod.getParameterTypes();
                    try {
                        StringBuilder methodCode = new StringBuilder();
                        // Method source: {Target entity=new Target(); <filters> String[]
                        // values=...; <value reads> String sql="SELECT <columns> FROM ... WHERE
                        // ..."; return entity.executeCheck*(...);}. The SQL is embedded as a
                        // string literal in the generated source.
                        methodCode.append("{").append(targetClass.getName()).append(" entity=new ")
                                .append(targetClass.getName()).append("();");
                        if (parameterType.length > 0 && parameterType[0].subtypeOf(entityMappedFilterCtClass)) {
                            for (int index = 0; index < parameterType.length; index++) {
                                if (parameterType[index].subtypeOf(entityMappedFilterCtClass)) {
                                    methodCode.append(" $").append(index + 1).append(".doFilter(self,entity);");
                                }
                            }
                        }
                        methodCode.append(bodyBuilder.toString());
                        // LAZY selects targetEntityInterface.fieldNotLazy as the select list, and
                        // anything else selects targetEntityInterface.fields; @ManyToMany defaults
                        // to LAZY.
                        if (manyToMany.fetch() == FetchType.LAZY) {
                            methodCode.append("String sql=\"SELECT ").append(targetEntityInterface.fieldNotLazy)
                                    .append(sql.toString())
                                    .append("\";");
                        } else {
                            methodCode.append("String sql=\"SELECT ").append(targetEntityInterface.fields).append(sql.toString())
                                    .append("\";");
                        }
                        methodCode.append(resultCode.toString());
                        methodCode.append("}");
                        newCtMethod.setBody(methodCode.toString());
                        mockClass.addMethod(newCtMethod);
                    } catch (Exception e) {
                        // Compile errors are printed, and the relation is left without a generated
                        // method.
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // A failure while constructing the CtMethod skips the relation silently.
                    continue;
                }
            } else {
                // An @JoinTable with an empty joinColumns array is rejected.
                throw new EntityMapperException("请为" + ctClass.getName() + "->" + methodName + "添加JoinColumn注解");
            }
        }
    }

    /**
     * 生成ManyToMany sql sql中可以添加 ? 通过SetuJoinConditionItem el表达式解析
     * 
     * @param ctMethod           方法
     * @param method             与ctMethod值相同
     * @param setuJoinCondition  SetuJoinCondition注解
     * @param bodyBuilder        方法体
     * @param sql                补充的多对多的sql
     * @param manytoManyValueSum 多对多查询的条件和
     */
    public static void generateSetuJoinCondition(
            CtMethod ctMethod,
            Method method,
            SetuJoinCondition setuJoinCondition,
            StringBuilder bodyBuilder,
            StringBuilder sql,
            int manytoManyValueSum) {
        // Each el item resolves its paramName to a Javassist argument reference such as $2. It
        // then emits code that evaluates the el against that argument through
        // ResolveUtil.getValueFromElForObj, rejects null, stores the result in
        // values[manytoManyValueSum], and advances the index. With 2 join columns and items for
        // two parameters, values[2] and values[3] are filled.
        for (int i = 0; i < setuJoinCondition.els().length; i++) {
            SetuJoinConditionItem conditionItem = setuJoinCondition.els()[i];
            String parameterName = getMethodParameterName(conditionItem.paramName(), ctMethod, method);
            bodyBuilder.append("String value=org.elmelin.framework.jdbc.resolve.ResolveUtil.getValueFromElForObj("
                    + parameterName + ",\"" + conditionItem.paramName() + "\",\"" + conditionItem.el() + "\");");
            bodyBuilder
                    .append("if(value==null)throw new org.elmelin.framework.exception.EntityMapperException(\""
                            + ctMethod.getName() + "->" + conditionItem.paramName() + " 关联查询时条件值不能为空"
                            + "\");");
            bodyBuilder.append("values[" + manytoManyValueSum + "]=value;");
            // The increment is local to this method; the caller sized values beforehand and never
            // reads this index back.
            manytoManyValueSum++;
        }
        // Wraps the annotation's SQL as "(1=1 and<sql>) and ". The text follows "and" directly, so
        // it needs leading whitespace, e.g. " user_role.dept_id = ?". The trailing "and " is cut
        // by the caller.
        sql.append("(1=1 and").append(setuJoinCondition.sql()).append(") and ");
    }

    /**
     * 获取方法中参数的名字并组装参数引用字符串
     * 
     * @param paraName 参数名
     * @param ctMethod Javassist方法描述类
     * @param method   反射方法类
     */
    protected static String getMethodParameterName(String paraName, CtMethod ctMethod, Method method) {
        try {
            // Parameter names come from JavassistUtil. A match at index i gives "$" + (i + 1); for
            // example, names [id, filter, dept] and "dept" give "$3".
            String[] params = JavassistUtil.getMethodParamNames(ctMethod, method);
            for (int i = 0; i < params.length; i++) {
                if (params[i].equals(paraName)) {
                    return "$" + (i + 1);
                }
            }
        } catch (Exception e) {
        }
        // Both an unmatched name and any lookup exception end here, since the catch is empty.
        throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加" + paraName + "参数");
    }

    /**
     * 验证是否为查询关联状态表 若使用者使用了条件对象传入则只能直接查询目标条件并不能起到查询关联的作用如果都为空则会通过关联查出所有数据再进行组装
     * 
     * @param entity          要进行验证的实体类DbObject对象
     * @param joinColumnNames 要进行验证的关联值
     */
    public static boolean checkQueryStateMent(EntityBean<?, ?, ?> entity, String[] joinColumnNames) {
        // Any condition item already present on self rules out the direct path.
        if (!entity.condition().isEmpty()) {
            return false;
        }
        // flag records that some join field has a value; nullFalg records that some join field is
        // null.
        boolean flag = false;
        boolean nullFalg = false;
        EntityInfo entityInfo = EntityResolve.getEntityInterface(entity.getClass());
        // Each name is matched against both columnName and fieldName. While checking a name, any
        // mapped column of self outside the join names that holds a value returns false at once,
        // so the direct path needs self to carry nothing but its join values.
        List<String> joinNames = Arrays.asList(joinColumnNames);
        for (String joinColumnName : joinColumnNames) {
            for (EntityFieldInfo entityFieldInfo : entityInfo.columnList) {
                try {
                    if (entityFieldInfo.columnName.equals(joinColumnName)
                            || entityFieldInfo.fieldName.equals(joinColumnName)) {
                        // Fields are read reflectively; an IllegalArgumentException or
                        // IllegalAccessException is ignored for that field.
                        if (entityFieldInfo.field.get(entity) == null) {
                            nullFalg = true;
                        } else {
                            flag = true;
                        }
                    } else {
                        if (entityFieldInfo.field.get(entity) == null
                                || joinNames.contains(entityFieldInfo.columnName)
                                || joinNames.contains(entityFieldInfo.fieldName)) {
                            continue;
                        } else {
                            return false;
                        }
                    }
                } catch (IllegalArgumentException | IllegalAccessException e) {
                }
            }
        }
        // If all matched join fields are set, the result is true; if some are set and some null,
        // false; if none are set, or no name matched any field, it throws
        // EntitySQLMapperException. Example: join names {"org_id"} with orgId=5 and every other
        // field null gives true, but if name="a" is also set the result is false.
        if (flag) {
            if (nullFalg) {
                return false;
            } else {
                return true;
            }
        } else {
            throw new EntitySQLMapperException("条件值不能为空！");
        }
    }
}
