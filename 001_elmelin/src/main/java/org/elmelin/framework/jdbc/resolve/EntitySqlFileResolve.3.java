package org.elmelin.framework.jdbc.resolve;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import org.elmelin.framework.bean.BaseBean;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.EntitySQLMapperException;
import org.elmelin.framework.jdbc.annotation.SetuMapQuery;
import org.elmelin.framework.jdbc.annotation.SetuMapQuerys;
import org.elmelin.framework.jdbc.annotation.SetuPaging;
import org.elmelin.framework.jdbc.annotation.SetuSQLCount;
import org.elmelin.framework.jdbc.annotation.SetuSQLQuery;
import org.elmelin.framework.jdbc.annotation.SetuSQLUpdate;
import org.elmelin.framework.jdbc.enums.SQLQueryFrom;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityPagingUtil;
import org.elmelin.framework.jdbc.template.SetuJdbcTemplate;
import org.elmelin.framework.utils.CommonUtil;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

public class EntitySqlFileResolve {

    /**
     * 构建自定义的EntitySQL,方式是先构建SQL,然后构建执行
     *
     * @param bodyBuilder       代码生成Builder
     * @param method            实体类方法
     * @param num               排序
     * @param endEntitySql      结束执行一组EntitySql
     * @param entityInfo        实体类信息
     */
    protected static void buildEntitySqlForMethod(EntitySql entitySql, StringBuilder bodyBuilder, Method method, SQLQueryFrom sqQueryFrom, int num, boolean endEntitySql, EntitySqlPack sqlPack, EntityInfo entityInfo, SetuSQLCount sqlCount, SetuSQLQuery sqlQuery, SetuSQLUpdate sqlUpdate) {
        if ((num == 0 && !endEntitySql) || (sqlPack.needTransaction && num == 0 && endEntitySql)) {
            bodyBuilder.append("org.springframework.transaction.PlatformTransactionManager txManager=org.elmelin.framework.util.SetuApplicationUtil.getBean(org.elmelin.framework.jdbc.transaction.SetuJdbcPlatformTransactionManager.class);\n");
            bodyBuilder.append("org.springframework.transaction.support.DefaultTransactionDefinition definition = new org.springframework.transaction.support.DefaultTransactionDefinition();\n");
            bodyBuilder.append("definition.setPropagationBehavior(org.springframework.transaction.TransactionDefinition.PROPAGATION_SUPPORTS);\n");
            bodyBuilder.append("org.springframework.transaction.TransactionStatus status = txManager.getTransaction(definition);\n");
            bodyBuilder.append("boolean rollback=false;\n");
            bodyBuilder.append("try{\n");
        }
        StringBuilder sqlbuilder = new StringBuilder();
        StringBuilder sqlFieldBuilder = new StringBuilder();
        String objsName = "values_" + num;
        String sqlFieldName = "sqlField_" + num;
        String fieldValuesName = "fieldValues_" + num;
        String whereValuesName = "whereValues_" + num;
        String countSQLName = "countSQL_" + num;
        String resultName = "resultName_" + num;
        String sqlName = "sql_" + num;
        String methodResultType = "Object " + resultName;

        if (entitySql.sqlType.equals("sqlCount")) {
            if ("select".equals(entitySql.exe) && !SetuJdbcTemplate.sp.matcher(entitySql.sql).find()) {
                if (CommonUtil.isNull(entitySql.field)) {
                    if (!entitySql.sql.trim().toLowerCase().startsWith("select")) {
                        entitySql.field = "select".toUpperCase() + " ";
                        sqlFieldBuilder.append(entitySql.field);
                    }
                } else {
                    if (!entitySql.field.toLowerCase().startsWith("select")) {
                        entitySql.field = "select".toUpperCase() + " " + entitySql.field;
                    }
                    sqlFieldBuilder.append(entitySql.field).append(" ");
                }
            }
            bodyBuilder.append("org.elmelin.framework.jdbc.resolve.info.EntityPagingInfo pagingInfo=self.pagingInfo();\n");
            bodyBuilder.append("Object[] " + objsName + "=new Object[" + entitySql.length + "];\n");
            bodyBuilder.append("String  " + sqlFieldName + "=\"").append(sqlFieldBuilder.toString()).append("\";\n");
            if (entitySql.fieldPrameter != null) {
                bodyBuilder.append("Object[] " + fieldValuesName + "=new Object[" + entitySql.length + "];\n");
                bodyBuilder.append(buildEntitySqlPrameter(sqlFieldName, fieldValuesName, objsName, entitySql.fieldPrameter, sqlPack, method, sqQueryFrom, entityInfo));
            }
            sqlbuilder.append(entitySql.sql).append(" ");
            bodyBuilder.append("String  " + sqlName + "=" + sqlFieldName + "+\" ").append(sqlbuilder.toString());
            if (!CommonUtil.isNull(entitySql.groupBy)) {
                bodyBuilder.append(" ").append(entitySql.groupBy);
            }
            bodyBuilder.append("\";\n");
            bodyBuilder.append("Object[] " + whereValuesName + "=new Object[" + entitySql.length + "];\n");
            bodyBuilder.append(buildEntitySqlPrameter(sqlName, whereValuesName, objsName, entitySql.prameter, sqlPack, method, sqQueryFrom, entityInfo));
            sqlCompileHandler(bodyBuilder, sqlName);
            if ("select".equals(entitySql.exe)) {
                if (!CommonUtil.isNull(entitySql.groupBy)) {
                    bodyBuilder.append("String " + countSQLName + "=\"SELECT COUNT(*) AS TOTAL from (\"+" + sqlName + "+\") a\";");
                } else {
                    bodyBuilder.append("String " + countSQLName + "=" + sqlName + ".replace(" + sqlFieldName + ",\"SELECT COUNT(*) AS \"+TOTAL);");
                }
                bodyBuilder.append(methodResultType + "=self.executeCheckForDbColumnRecord(" + countSQLName + ",whereValuesName).get(\"TOTAL\");\n");
                buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
            }
        } else if (entitySql.sqlType.equals("sqlQuery")) {
            if ("select".equals(entitySql.exe) && !SetuJdbcTemplate.sp.matcher(entitySql.sql).find()) {
                if (CommonUtil.isNull(entitySql.field)) {
                    if (!entitySql.sql.trim().toLowerCase().startsWith("select")) {
                        entitySql.field = "select".toUpperCase() + " ";
                        if (sqlQuery.lazyload()) {
                            entitySql.field = entitySql.field + entityInfo.fieldNotLazy + " ";
                        } else {
                            entitySql.field = entitySql.field + entityInfo.fields + " ";
                        }
                        sqlFieldBuilder.append(entitySql.field).append(" ");
                    }
                } else {
                    if (!entitySql.field.toLowerCase().startsWith("select")) {
                        entitySql.field = "select".toUpperCase() + " " + entitySql.field;
                    }
                    sqlFieldBuilder.append(entitySql.field).append(" ");
                }
            }
            bodyBuilder.append("org.elmelin.framework.jdbc.resolve.info.EntityPagingInfo pagingInfo=self.pagingInfo();\n");
            bodyBuilder.append("Object[] " + objsName + "=new Object[" + entitySql.length + "];\n");
            bodyBuilder.append("String  " + sqlFieldName + "=\"").append(sqlFieldBuilder.toString()).append("\";\n");
            if (entitySql.fieldPrameter != null) {
                bodyBuilder.append("Object[] " + fieldValuesName + "=new Object[" + entitySql.length + "];\n");
                bodyBuilder.append(buildEntitySqlPrameter(sqlFieldName, fieldValuesName, objsName, entitySql.fieldPrameter, sqlPack, method, sqlQuery.from(), entityInfo));
            }
            sqlbuilder.append(entitySql.sql).append(" ");
            bodyBuilder.append("String  " + sqlName + "=" + sqlFieldName + "+\" ").append(sqlbuilder.toString());
            if (!CommonUtil.isNull(entitySql.groupBy)) {
                bodyBuilder.append(" ").append(entitySql.groupBy);
            }
            bodyBuilder.append("\";\n");
            bodyBuilder.append("Object[] " + whereValuesName + "=new Object[" + entitySql.length + "];\n");
            bodyBuilder.append(buildEntitySqlPrameter(sqlName, whereValuesName, objsName, entitySql.prameter, sqlPack, method, (sqlQuery == null ? SQLQueryFrom.Request : sqlQuery.from()), entityInfo));
            sqlCompileHandler(bodyBuilder, sqlName);
            SetuPaging paging = method.getAnnotation(SetuPaging.class);
            if ("select".equals(entitySql.exe)) {
                if (paging != null) {
                    //不需要自动查询总条数
                    if (!paging.realTime()) {
                        bodyBuilder.append("if(").append(EntityPagingUtil.class.getName()).append(".getTotalSize(pagingInfo.pageTotalSizeField)==null){");
                    }
                    bodyBuilder.append("if(").append(EntityPagingUtil.class.getName()).append(".getTotalSize(pagingInfo.pageTotalField)==null&&!this.lockEffect){");
                    //分页信息不能为空
                    bodyBuilder.append("if(pagingInfo.pageTotalField==null){ throw new org.elmelin.framework.exception.EntitySQLMapperException(\"请注入分页信息\");}");
                    if (!CommonUtil.isNull(entitySql.groupBy)) {
                        bodyBuilder.append("String " + countSQLName + "=\"SELECT COUNT(*) AS \"+pagingInfo.pageTotalField.toUpperCase()+\" from (\"+" + sqlName + "+\") a\";");
                    } else {
                        bodyBuilder.append("String " + countSQLName + "=" + sqlName + ".replace(" + sqlFieldName + ",\"SELECT COUNT(*) AS \"+pagingInfo.pageTotalField.toUpperCase());");
                    }
                    bodyBuilder.append("").append(EntityPagingUtil.class.getName()).append(".setTotalSize(pagingInfo.pageTotalField, self.executeCheckForDbColumnRecord(" + countSQLName + "," + whereValuesName + ").get(pagingInfo.pageTotalField.toUpperCase()));\n");
                    bodyBuilder.append("}");
                    if (!paging.realTime()) {
                        bodyBuilder.append("}else{").append(EntityPagingUtil.class.getName()).append(".setTotalSize(pagingInfo.pageTotalField, ").append(EntityPagingUtil.class.getName()).append(".getTotalSize(pagingInfo.pageTotalSizeField));}");
                    }
                }
                if (CommonUtil.isNull(entitySql.orderBy)) {
                    bodyBuilder.append("if(pagingInfo.orderBy!=null){\n");
                    bodyBuilder.append("\t" + sqlName + "+=\" ORDER BY \"+pagingInfo.orderBy;\n");
                    bodyBuilder.append("}\n");
                } else {
                    bodyBuilder.append("if(pagingInfo.orderBy!=null){\n");
                    bodyBuilder.append("\t" + sqlName + "+=\" ORDER BY \"+pagingInfo.orderBy;\n");
                    bodyBuilder.append(" " + sqlName + "+=\"," + entitySql.orderBy + "\";");
                    bodyBuilder.append("}else{\n");
                    bodyBuilder.append(" " + sqlName + "+=\" ORDER BY " + entitySql.orderBy + "\";\n");
                    bodyBuilder.append("}\n");
                }
                //返回值
                if (sqlPack.togetherReturnMapFlag) {
                    if (paging != null) {
                        getPagingInfo(paging, bodyBuilder, method);
                        bodyBuilder.append(methodResultType + "= self.executeCheckForDbColumnList(" + sqlName + ",pageOffset,pageRowSize," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                    } else {
                        bodyBuilder.append("if(pagingInfo.isPaging){\n");
                        bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                        bodyBuilder.append(methodResultType + "=  self.executeCheckForDbColumnList(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}else{\n");
                        bodyBuilder.append(methodResultType + "=  self.executeCheckForDbColumnList(" + sqlName + "," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}\n");
                    }
                } else if (List.class.isAssignableFrom(method.getReturnType())) {
                    ParameterizedTypeImpl parameterizedTypeImpl = (ParameterizedTypeImpl) method.getGenericReturnType();
                    Object object = parameterizedTypeImpl.getActualTypeArguments()[0];
                    if (object instanceof ParameterizedTypeImpl) {
                        //返回List<Map<String,Obj>> 或其他的
                        ParameterizedTypeImpl parameterizedTypeImpl2 = (ParameterizedTypeImpl) object;
                        //Map
                        if (Map.class.isAssignableFrom(parameterizedTypeImpl2.getRawType())) {
                            object = parameterizedTypeImpl2.getActualTypeArguments()[1];
                            //Map<String,Object>
                            if (Object.class == object || String.class == object) {
                                if (paging != null) {
                                    getPagingInfo(paging, bodyBuilder, method);
                                    bodyBuilder.append(methodResultType + "= self.executeCheckForDbColumnList(" + sqlName + ",pageOffset,pageRowSize," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                } else {
                                    bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                    bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                    bodyBuilder.append(methodResultType + "=  self.executeCheckForDbColumnList(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}else{\n");
                                    bodyBuilder.append(methodResultType + "=  self.executeCheckForDbColumnList(" + sqlName + "," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}\n");
                                }
                            }
                        }
                    } else {
                        Class<?> clazz = (Class<?>) object;
                        if (clazz == null) {
                            throw new EntitySQLMapperException("请为 " + method.getName() + " 方法List<>添加泛型类型");
                        }
                        if (paging != null) {
                            getPagingInfo(paging, bodyBuilder, method);
                            bodyBuilder.append(methodResultType + "=   self.executeCheckVoForList(" + sqlName + ",pageOffset,pageRowSize," + clazz.getName() + ".class," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        } else {
                            bodyBuilder.append("if(pagingInfo.isPaging){\n");
                            bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                            bodyBuilder.append(methodResultType + "=   self.executeCheckVoForList(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + clazz.getName() + ".class," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                            bodyBuilder.append("}else{\n");
                            bodyBuilder.append(methodResultType + "=   self.executeCheckVoForList(" + sqlName + "," + clazz.getName() + ".class," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                            bodyBuilder.append("}\n");
                        }
                    }
                    //查询单条
                } else if (method.getReturnType().isAssignableFrom(entityInfo.targetClass)) {
                    if (paging != null) {
                        getPagingInfo(paging, bodyBuilder, method);
                        bodyBuilder.append(methodResultType + "=   (" + method.getReturnType().getName() + ")self.executeCheck(" + sqlName + ",pageOffset,pageRowSize," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                    } else {
                        bodyBuilder.append("if(pagingInfo.isPaging){\n");
                        bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                        bodyBuilder.append(methodResultType + "=   (" + method.getReturnType().getName() + ")self.executeCheck(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}else{\n");
                        bodyBuilder.append(methodResultType + "=   (" + method.getReturnType().getName() + ")self.executeCheck(" + sqlName + "," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}\n");
                    }
                } else if (BaseBean.class.isAssignableFrom(method.getReturnType())) {
                    if (paging != null) {
                        getPagingInfo(paging, bodyBuilder, method);
                        bodyBuilder.append(methodResultType + "=  (" + method.getReturnType().getName() + ")self.executeCheckVoForRecord(" + sqlName + ",pageOffset,pageRowSize," + method.getReturnType().getName() + ".class," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                    } else {
                        bodyBuilder.append("if(pagingInfo.isPaging){\n");
                        bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                        bodyBuilder.append(methodResultType + "=   (" + method.getReturnType().getName() + ")self.executeCheckVoForRecord(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + method.getReturnType().getName() + ".class," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}else{\n");
                        bodyBuilder.append(methodResultType + "=   (" + method.getReturnType().getName() + ")self.executeCheckVoForRecord(" + sqlName + "," + method.getReturnType().getName() + ".class," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}\n");
                    }
                } else if (Map.class.isAssignableFrom(method.getReturnType())) {
                    //Map
                    ParameterizedTypeImpl parameterizedTypeImpl = (ParameterizedTypeImpl) method.getGenericReturnType();
                    //Map Value
                    Object object = parameterizedTypeImpl.getActualTypeArguments()[1];
                    if (Object.class == object || String.class == object) {//Map<String,Object>
                        if (paging != null) {
                            getPagingInfo(paging, bodyBuilder, method);
                            bodyBuilder.append(methodResultType + "=  self.executeCheckForDbColumnRecord(" + sqlName + ",pageOffset,pageRowSize," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        } else {
                            bodyBuilder.append("if(pagingInfo.isPaging){\n");
                            bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                            bodyBuilder.append(methodResultType + "=   self.executeCheckForDbColumnRecord(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                            bodyBuilder.append("}else{\n");
                            bodyBuilder.append(methodResultType + "=   self.executeCheckForDbColumnRecord(" + sqlName + "," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                            bodyBuilder.append("}\n");
                        }
                    } else {//value 是自定义实体类
                        SetuMapQuery mapQuery = method.getAnnotation(SetuMapQuery.class);
                        if (mapQuery != null) {
                            Type type = parameterizedTypeImpl.getActualTypeArguments()[1];
                            if (type == null) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法Map<>添加泛型类型");
                            }
                            if (type instanceof ParameterizedTypeImpl) {
                                type = ((ParameterizedTypeImpl) type).getRawType();
                            }
                            if (type == null) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法Map<>添加泛型类型");
                            }
                            if (type instanceof Class) {
                                Class<?> clazz = (Class<?>) type;
                                //Map<String,Bean>
                                if (BaseBean.class.isAssignableFrom(clazz)) {
                                    if (paging != null) {
                                        getPagingInfo(paging, bodyBuilder, method);
                                        bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pageOffset,pageRowSize," + clazz.getName() + ".class," + objsName + ");\n");
                                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    } else {
                                        bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                        bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                        bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + clazz.getName() + ".class," + objsName + ");\n");
                                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                        bodyBuilder.append("}else{\n");
                                        bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\"," + clazz.getName() + ".class," + objsName + ");\n");
                                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                        bodyBuilder.append("}\n");
                                    }
                                } else if (List.class.isAssignableFrom(clazz)) {//是List
                                    parameterizedTypeImpl = ((ParameterizedTypeImpl) parameterizedTypeImpl.getActualTypeArguments()[1]);
                                    if (parameterizedTypeImpl.getActualTypeArguments()[0] instanceof ParameterizedTypeImpl) {
                                        ParameterizedTypeImpl parameterizedTypeImpl2 = (ParameterizedTypeImpl) parameterizedTypeImpl.getActualTypeArguments()[0];
                                        clazz = ((Class<?>) parameterizedTypeImpl2.getRawType());
                                    } else {
                                        clazz = ((Class<?>) parameterizedTypeImpl.getActualTypeArguments()[0]);
                                    }
                                    if (!Map.class.isAssignableFrom(clazz)) {//是不是Map<String,List<Map>>
                                        //Map<String,List<Bean>>
                                        if (paging != null) {
                                            getPagingInfo(paging, bodyBuilder, method);
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMapPackForList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pageOffset,pageRowSize," + clazz.getName() + ".class," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                        } else {
                                            bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                            bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                            bodyBuilder.append(methodResultType + "=  self.executeCheckVoForMapPackForList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + clazz.getName() + ".class," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}else{\n");
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMapPackForList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\"," + clazz.getName() + ".class," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}\n");
                                        }
                                    } else {
                                        //Map<String,List<Map>>
                                        if (paging != null) {
                                            getPagingInfo(paging, bodyBuilder, method);
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckForMapPackForDbColumnList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pageOffset,pageRowSize," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                        } else {
                                            bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                            bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckForMapPackForDbColumnList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}else{\n");
                                            bodyBuilder.append(methodResultType + "=  self.executeCheckForMapPackForDbColumnList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\"," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}\n");
                                        }
                                    }
                                } else if (Map.class.isAssignableFrom(clazz)) {//是否是Map<String,Map<String,Object>>
                                    parameterizedTypeImpl = ((ParameterizedTypeImpl) parameterizedTypeImpl.getActualTypeArguments()[1]);
                                    clazz = (Class<?>) parameterizedTypeImpl.getActualTypeArguments()[1];
                                    if (Object.class == clazz || String.class == clazz) {//Map<String,Map<String,Object>>
                                        if (paging != null) {
                                            getPagingInfo(paging, bodyBuilder, method);
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckForDbColumnMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pageOffset,pageRowSize," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                        } else {
                                            bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                            bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckForDbColumnMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}else{\n");
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckForDbColumnMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\"," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}\n");
                                        }
                                    } else {
                                        throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加MapQuerys注解");
                                    }
                                } else {
                                    throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加MapQuerys注解");
                                }
                            }
                        } else {//value 是自定义实体类 Map<keyType,Map<KeyType,Bean>>
                            SetuMapQuerys mapQuerys = method.getAnnotation(SetuMapQuerys.class);
                            if (mapQuerys == null) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加MapQuery注解");
                            }
                            SetuMapQuery[] mapQueryArray = mapQuerys.mapQuerys();
                            if (mapQueryArray.length != 2) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法 的MapQuerys注解必须包含两个 MapQuery注解");
                            }
                            Type type = parameterizedTypeImpl.getActualTypeArguments()[1];
                            if (type == null) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法Map<>添加泛型类型");
                            }
                            //不是Map
                            if (!(type instanceof ParameterizedTypeImpl)) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加MapQuery注解");
                            }
                            parameterizedTypeImpl = (ParameterizedTypeImpl) type;
                            Class<?> clazz = null;
                            if (parameterizedTypeImpl.getActualTypeArguments()[1] instanceof ParameterizedTypeImpl) {
                                ParameterizedTypeImpl parameterizedTypeImpl2 = (ParameterizedTypeImpl) parameterizedTypeImpl.getActualTypeArguments()[1];
                                clazz = ((Class<?>) parameterizedTypeImpl2.getRawType());
                                if (!Map.class.isAssignableFrom(clazz)) {
                                    throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加Map<String,Map<String,Map<String,Object>>> 返回值");
                                }
                                if (paging != null) {
                                    getPagingInfo(paging, bodyBuilder, method);
                                    bodyBuilder.append(methodResultType + "=  self.executeCheckForMapPackForDbColumnMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\",pageOffset,pageRowSize," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                } else {
                                    bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                    bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                    bodyBuilder.append(methodResultType + "=   self.executeCheckForMapPackForDbColumnMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}else{\n");
                                    bodyBuilder.append(methodResultType + "=   self.executeCheckForMapPackForDbColumnMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\"," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}\n");
                                }
                            } else {
                                clazz = (Class<?>) parameterizedTypeImpl.getActualTypeArguments()[1];
                                if (paging != null) {
                                    getPagingInfo(paging, bodyBuilder, method);
                                    bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMapPackForMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\",pageOffset,pageRowSize," + clazz.getName() + ".class," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                } else {
                                    bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                    bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                    bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMapPackForMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + clazz.getName() + ".class," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}else{\n");
                                    bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMapPackForMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\"," + clazz.getName() + ".class," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}\n");
                                }
                            }
                        }
                    }
                    //byte[]
                } else if (byte[].class.isAssignableFrom(method.getReturnType())) {
                    bodyBuilder.append(methodResultType + "=   self.executeCheckForByteArray(" + sqlName + "," + objsName + ");\n");
                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                }
            }
        } else if (entitySql.sqlType.equals("sqlUpdate")) {
            sqlbuilder.append(entitySql.sql).append(" ");
            String sql = sqlbuilder.toString();
            bodyBuilder.append("org.elmelin.framework.jdbc.resolve.info.EntityPagingInfo pagingInfo=self.pagingInfo();\n");
            bodyBuilder.append("String  " + sqlName + "=\"").append(sql).append("\";\n");
            bodyBuilder.append("Object[] " + objsName + "=new Object[" + entitySql.length + "];\n");
            bodyBuilder.append(buildEntitySqlPrameter(sqlName, null, objsName, entitySql.prameter, sqlPack, method, sqlUpdate != null ? sqlUpdate.from() : SQLQueryFrom.Request, entityInfo));
            if (!"update".equals(entitySql.exe)) {
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml name:" + sqlUpdate.name() + " exe is  not update");
            }
            bodyBuilder.append("" + sqlName + "=" + sqlName + ".replaceAll(\"((?i)set[\\\\s]*,)\",\" set \");");
            bodyBuilder.append("" + sqlName + "=" + sqlName + ".replaceAll(\"((?i)update[\\\\s]*,)\",\" update \");");
            sqlCompileHandler(bodyBuilder, sqlName);
            bodyBuilder.append(methodResultType).append("=\"0\";\n");
            bodyBuilder.append("if(org.elmelin.framework.utils.CommonUtil.isNotNull(" + sqlName + ")){\n");
            bodyBuilder.append(resultName + "=self.executeUpdateCheckSQL(" + sqlName + "," + objsName + ");\n");
            bodyBuilder.append("}");
            if (CommonUtil.isNotNull(entitySql.returnParam)) {
                bodyBuilder.append(resultName + "=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + entitySql.returnParam + "\");\n");
            }
            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
        }
        if ((num == 0 && !endEntitySql) || (sqlPack.needTransaction && num == 0 && endEntitySql)) {
            bodyBuilder.append("}catch(java.lang.Exception e){\n")
                    .append("	rollback=true;\n")
                    .append("	txManager.rollback(status);\n")
                    .append("	throw e;\n")
                    .append("}finally {\n")
                    .append("	if(!rollback) {\n")
                    .append("		txManager.commit(status);\n")
                    .append("	}\n")
                    .append("}\n");
        }
    }

}
