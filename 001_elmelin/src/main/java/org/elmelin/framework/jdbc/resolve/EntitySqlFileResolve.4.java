package org.elmelin.framework.jdbc.resolve;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.NotFoundException;
import javassist.bytecode.AnnotationsAttribute;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.BusinessRuntimeException;
import org.elmelin.framework.exception.EntitySQLMapperException;
import org.elmelin.framework.jdbc.annotation.SetuPaging;
import org.elmelin.framework.jdbc.annotation.SetuSQLCount;
import org.elmelin.framework.jdbc.annotation.SetuSQLQuery;
import org.elmelin.framework.jdbc.annotation.SetuSQLUpdate;
import org.elmelin.framework.jdbc.enums.ParasFrom;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityPagingUtil;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.JsonHelper;

/**
 * Builds generated SQL methods from SQL file entries,
 * and holds helpers for paging, operator handling, splitting and value resolving.
 */
public class EntitySqlFileResolve {

    private static void buildSqlFileGetTogetherReturnMap(List<EntitySql> sqlList, Method method, StringBuilder bodyBuilder, EntitySqlPack sqlPack) {
        if (sqlPack.togetherReturnMapFlag) {
            bodyBuilder.append("java.util.Map ").append("getTogetherMap").
                    append(" =new java.util.HashMap();\n");
        }
    }

    private static void buildSqlFileGetTogetherReturnMethod(List<EntitySql> sqlList, Method method, StringBuilder bodyBuilder, EntitySqlPack sqlPack) {
        if (sqlPack.togetherReturnMapFlag) {
            bodyBuilder.append("return ").append("getTogetherMap").append(";\n");
        }
    }

    protected static void buildSqlFileCountMethod(CtClass ctClass, CtClass mockClass, EntityInfo entityInfo) {
        for (Method method : entityInfo.sqlCounts) {
            StringBuilder bodyBuilder = new StringBuilder();
            SetuSQLCount sqlCount = method.getAnnotation(SetuSQLCount.class);
            EntitySqlPack sqlPack = entityInfo.entitySqlMap.get(sqlCount.name());
            if (sqlPack == null)
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlCount.name());
            List<EntitySql> sqlList = sqlPack.sqls;
            if (sqlList == null || sqlList.size() == 0)
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlCount.name());

            buildSqlFileGetTogetherReturnMap(sqlList, method, bodyBuilder, sqlPack);

            for (int i = 0; i < sqlList.size(); i++) {
                EntitySql entitySql = sqlList.get(i);
                if (CommonUtil.isNull(entitySql.sqlType)) entitySql.sqlType = "sqlCount";
                buildEntitySqlForMethod(entitySql, bodyBuilder, method, sqlCount.from(), i, sqlList.size() == i + 1, sqlPack, entityInfo, sqlCount, null, null);
            }
            buildSqlFileGetTogetherReturnMethod(sqlList, method, bodyBuilder, sqlPack);
            SetuPaging paging = method.getAnnotation(SetuPaging.class);
            try {
                Class<?>[] classes = method.getParameterTypes();
                CtClass[] ctClasss = new CtClass[classes.length];
                for (int i = 0; i < classes.length; i++) {
                    ctClasss[i] = ClassPool.getDefault().get(classes[i].getName());
                }
                CtMethod ctMethod = ctClass.getDeclaredMethod(method.getName(), ctClasss);
                CtMethod newMethod = new CtMethod(ctMethod.getReturnType(), ctMethod.getName(), ctClasss, mockClass);
                if (paging != null) {
                    AnnotationsAttribute attribute = (AnnotationsAttribute) ctMethod.getMethodInfo().getAttribute(AnnotationsAttribute.visibleTag);
                    newMethod.getMethodInfo().addAttribute(attribute);
                }
                newMethod.setBody("{" + bodyBuilder.toString() + "}");
                mockClass.addMethod(newMethod);

            } catch (NotFoundException | CannotCompileException e) {
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml " + sqlCount.name() + " 编译错误:" + e.getMessage());
            }

        }
    }

    protected static void buildSqlFileSelectMethod(CtClass ctClass, CtClass mockClass, EntityInfo entityInfo) {
        for (Method method : entityInfo.sqlQuerys) {
            StringBuilder bodyBuilder = new StringBuilder();
            SetuSQLQuery sqlQuery = method.getAnnotation(SetuSQLQuery.class);
            EntitySqlPack sqlPack = entityInfo.entitySqlMap.get(sqlQuery.name());
            if (sqlPack == null)
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlQuery.name());
            List<EntitySql> sqlList = sqlPack.sqls;
            if (sqlList == null || sqlList.size() == 0)
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlQuery.name());

            buildSqlFileGetTogetherReturnMap(sqlList, method, bodyBuilder, sqlPack);

            for (int i = 0; i < sqlList.size(); i++) {
                EntitySql entitySql = sqlList.get(i);
                if (CommonUtil.isNull(entitySql.sqlType)) entitySql.sqlType = "sqlQuery";
                buildEntitySqlForMethod(entitySql, bodyBuilder, method, sqlQuery.from(), i, sqlList.size() == i + 1, sqlPack, entityInfo, null, sqlQuery, null);
            }

            buildSqlFileGetTogetherReturnMethod(sqlList, method, bodyBuilder, sqlPack);
            SetuPaging paging = method.getAnnotation(SetuPaging.class);

            try {
                Class<?>[] classes = method.getParameterTypes();
                CtClass[] ctClasss = new CtClass[classes.length];
                for (int i = 0; i < classes.length; i++) {
                    ctClasss[i] = ClassPool.getDefault().get(classes[i].getName());
                }
                CtMethod ctMethod = ctClass.getDeclaredMethod(method.getName(), ctClasss);
                CtMethod newMethod = new CtMethod(ctMethod.getReturnType(), ctMethod.getName(), ctClasss, mockClass);
                if (paging != null) {
                    AnnotationsAttribute attribute = (AnnotationsAttribute) ctMethod.getMethodInfo().getAttribute(AnnotationsAttribute.visibleTag);
                    newMethod.getMethodInfo().addAttribute(attribute);
                }
                newMethod.setBody("{" + bodyBuilder.toString() + "}");
                mockClass.addMethod(newMethod);

            } catch (NotFoundException | CannotCompileException e) {
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml " + sqlQuery.name() + " 编译错误:" + e.getMessage());
            }
        }
    }

    public static void buildSqlFileUpdateMethod(CtClass ctClass, CtClass mockClass, EntityInfo entityInfo) {
        for (Method method : entityInfo.sqlUpdates) {
            StringBuilder bodyBuilder = new StringBuilder();
            SetuSQLUpdate sqlUpdate = method.getAnnotation(SetuSQLUpdate.class);
            EntitySqlPack sqlPack = entityInfo.entitySqlMap.get(sqlUpdate.name());
            if (sqlPack == null)
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlUpdate.name());
            List<EntitySql> sqlList = sqlPack.sqls;
            if (sqlList == null || sqlList.size() == 0) {
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlUpdate.name());
            }
            buildSqlFileGetTogetherReturnMap(sqlList, method, bodyBuilder, sqlPack);

            for (int i = 0; i < sqlList.size(); i++) {
                EntitySql entitySql = sqlList.get(i);
                if (CommonUtil.isNull(entitySql.sqlType)) entitySql.sqlType = "sqlUpdate";
                buildEntitySqlForMethod(entitySql, bodyBuilder, method, sqlUpdate.from(), i, sqlList.size() == i + 1, sqlPack, entityInfo, null, null, sqlUpdate);
            }

            buildSqlFileGetTogetherReturnMethod(sqlList, method, bodyBuilder, sqlPack);
            try {
                Class<?>[] classes = method.getParameterTypes();
                CtClass[] ctClasss = new CtClass[classes.length];
                for (int i = 0; i < classes.length; i++) {
                    ctClasss[i] = ClassPool.getDefault().get(classes[i].getName());
                }
                CtMethod ctMethod = ctClass.getDeclaredMethod(method.getName(), ctClasss);
                CtMethod newMethod = new CtMethod(ctMethod.getReturnType(), ctMethod.getName(), ctClasss, mockClass);
                newMethod.setBody("{" + bodyBuilder.toString() + "}");
                mockClass.addMethod(newMethod);
            } catch (NotFoundException | CannotCompileException e) {
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml " + sqlUpdate.name() + " 编译错误" + e.getMessage());
            }
        }
    }

    private static void getPagingInfo(SetuPaging paging, StringBuilder bodyBuilder, Method method) {
        if (paging.from() == ParasFrom.Request) {
            bodyBuilder.append("int pageOffset=").append(EntityPagingUtil.class.getName()).append(".getPageOffset(self);");
            bodyBuilder.append("int pageRowSize=").append(EntityPagingUtil.class.getName()).append(".getPageRowSize(self);");
        } else if (paging.from() == ParasFrom.Map) {
            Class<?>[] parameterTypes = method.getParameterTypes();
            String parameterName = null;
            for (Class<?> typeClazz : parameterTypes) {
                if (Map.class.isAssignableFrom(typeClazz)) {
                    parameterName = typeClazz.getName();
                }
            }
            if (parameterName == null)
                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加Map<String,String>参数");
            bodyBuilder.append("int pageOffset=" + parameterName + ".get(pagingInfo.pageOffsetField);");
            bodyBuilder.append("int pageRowSize=" + parameterName + ".get(pagingInfo.pageRowSizeField);");
        }
    }

    public static String[] buildOp(EntitySqlFilePrameter prameters, String paraName) {
        StringBuilder opCheck = new StringBuilder();
        StringBuilder opTransfer = new StringBuilder();
        opCheck.append("\tString " + prameters.param + "SearchOperInfoStr=null;\n");
        opCheck.append("\tObject " + prameters.param + "SearchOperInfoObj=null;\n");
        if (prameters.opFilter) {
            opCheck.append("\tString " + prameters.param + "SearchOper=(String)pagingInfo.opField.get(\"" + prameters.param + "\");\n");
            opCheck.append("\tObject[] " + prameters.param + "SearchOperInfo=(Object[])pagingInfo.opInfo.get(\"" + prameters.param + "\");\n");
            opCheck.append("\tif(" + prameters.param + "SearchOperInfo!=null){\n");
            opCheck.append("\t\t" + prameters.param + "SearchOperInfoStr=(String)" + prameters.param + "SearchOperInfo[0];\n");
            opCheck.append("\t\t" + prameters.param + "SearchOperInfoObj=" + prameters.param + "SearchOperInfo[1];\n");
            opCheck.append("\t}\n\tif(" + prameters.param + "SearchOper==null){\n");
            opCheck.append("\t\t" + prameters.param + "SearchOper=\"" + prameters.defaultOp.toUpperCase() + "\";\n\t\t" + prameters.param + "SearchOperInfoStr=" + prameters.param + "SearchOper;\n");
            opCheck.append("\t}\n");
            opTransfer.append("\t" + paraName + "=" + paraName + ".replaceAll(\"" + "#op;" + "\", " + prameters.param + "SearchOper);\n");
        }
        return new String[]{opCheck.toString(), opTransfer.toString()};
    }

    public static List<String> split(String value, String separator) {
        return Arrays.asList(value.split(separator));
    }

    public static Object resolve(String value, String type, String target) {
        if (CommonUtil.isNotNull(target)) {
            try {
                Class<?> clazz = Class.forName(target);
                return JsonHelper.parseJson2ListPack(value, clazz);
            } catch (ClassNotFoundException e) {
                throw new BusinessRuntimeException(e.getMessage());
            }
        } else {
            if (type.contains("list")) {
                return JsonHelper.parseJson2ListPack(value);
            } else if (type.contains("map")) {
                return JsonHelper.parseJson2Map(value, String.class);
            } else throw new BusinessRuntimeException("请配置 resolve： list  or Map");
        }
    }

    public static void entitySet(EntityBean<?, ?, ?> entity, String field, String target, String from, String el, String check, String msg) {
        if (CommonUtil.isNull(target)) target = field;
        Object value = null;
        if ("request".equals(from))
            value = SetuThreadLocalHandler.getParam(field);
        else if ("session".equals(from))
            value = ResolveUtil.getValueFromElForSession(el);
        else if ("object".equals(from))
            value = el;
        if ("check".equals(value) && CommonUtil.isNull(value)) {
            if (CommonUtil.isNull(msg))
                throw new BusinessRuntimeException(entity.getClass().getName() + " " + field + " from " + from + " 不能为空");
            else
                throw new BusinessRuntimeException(msg);
        }
        try {
            entity.resolve().fieldMap.get(target).field.set(entity, value);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            throw new BusinessRuntimeException(entity.getClass().getName() + " field " + field + " 不存在");
        }
    }
}
