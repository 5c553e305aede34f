package org.elmelin.framework.jdbc.resolve;
import java.lang.reflect.Method;
import org.elmelin.framework.exception.EntitySQLMapperException;
import org.elmelin.framework.jdbc.enums.SQLQueryFrom;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.util.BeanUtil;
import org.elmelin.framework.utils.CommonUtil;

public class EntitySqlFileResolve {

    /**
     * 判断参数时什么类型，然后采取相应的处理办法
     *
     * @param parameter
     * @return
     */
    @SuppressWarnings("static-access")
    public static String buildEntitySqlPrameter(String paraName, String valuesName, String objsName, EntitySqlFilePrameter parameter, EntitySqlPack sqlPack, Method method, SQLQueryFrom sqQueryFrom, EntityInfo entityInfo) {
        StringBuilder builder = new StringBuilder();
        for (EntitySqlFilePrameter prameters : parameter.prameters) {
            if (prameters.type.equalsIgnoreCase("isnull")) {
                String[] opInfo = buildOp(prameters, paraName);
                String opCheck = opInfo[0];
                String opTransfer = opInfo[1];
                builder.append(opCheck);
                if ((sqQueryFrom == sqQueryFrom.Entity && prameters.from == null) || "entity".equals(prameters.from)) {
                    builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + "self." + BeanUtil.getReadMethodName(prameters.param) + "()!=null){\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);
                    builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    builder.append("}else{\n") //
                            .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n") //
                            .append("}\n");

                } else if ("object".equals(prameters.from)) {
                    String parameterName = getMethodParameterName(prameters, method);
                    builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + parameterName + ",\"" + prameters.parameterName + "\",\"" + prameters.el + "\")!=null){\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);

                    for (EntitySqlFilePrameter temp : prameters.prameters) {

                        if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                            builder.append("\t" + objsName + "[" + temp.index + "]=" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + parameterName + ",\"" + prameters.parameterName + "\",\"" + prameters.el + "\").toString();\n");
                        }

                        opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);
                    }
                    builder.append("}else{\n") //
                            .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n") //
                            .append("}\n");


                } else if ((sqQueryFrom == SQLQueryFrom.Request && prameters.from == null) || "request".equals(prameters.from)) {

                    builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + "!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + prameters.param + "\")){\n");
                    if (prameters.text.contains("${TEST}")) {
                        prameters.text = prameters.text.replaceAll("\\$\\{TEST\\}", "\\\\\\\\\\\\\\$\\\\\\\\\\\\\\{TEST\\\\\\\\\\\\\\}");
                    }
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);

                    if (prameters.from != null) {
                        for (EntitySqlFilePrameter temp : prameters.prameters) {
                            if ("if".equals(temp.type)) {
                                EntitySqlFilePrameter prameter = new EntitySqlFilePrameter();
                                prameter.prameters.add(temp);
                                builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameter, sqlPack, method, sqQueryFrom, entityInfo));
                                continue;
                            }
                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {

                                if (temp.param.equals(prameters.param)) {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp.param + "\");\n");
                                } else {
                                    builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + temp.param + "\")){\n");
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp.param + "\");\n");

                                    builder.append("}else{\n");
                                    builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + temp.param + ":的值不能为空\");\n");
                                    builder.append("}\n");
                                }
                            }
                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);

                        }
                    } else {
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + prameters.param + "\"));\n");

                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    }

                    builder.append("}else{\n") //
                            .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n") //
                            .append("}\n");
                } else if ((sqQueryFrom == SQLQueryFrom.Session && prameters.from == null) || "session".equals(prameters.from)) {
                    if (prameters.el != null) {
                        builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + "!" + ResolveUtil.class.getName() + ".executeElForSession(\"" + prameters.el + "==null\")){\n");

                    } else {
                        builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + "!org.elmelin.framework.session.thread.SessionThreadLocalHandler.checkSessionAttributeNull(\"" + prameters.param + "\")){\n");
                    }
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);

                    if (prameters.from != null) {

                        for (EntitySqlFilePrameter temp : prameters.prameters) {
                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                                if (prameters.el != null) {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=" + ResolveUtil.class.getName() + ".getValueFromElForSession(\"" + prameters.el + "\");\n");
                                } else {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + temp.param + "\");\n");
                                }
                            }


                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);

                        }
                    } else {
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + prameters.param + "\"));\n");
                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    }

                    builder.append("}else{\n") //
                            .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n") //
                            .append("}\n");


                } else if ((sqQueryFrom == SQLQueryFrom.Map && prameters.from == null) || "map".equals(prameters.from)) {
                    String parameterName = getMethodParameterName(prameters, method);
                    builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + parameterName + ".get(\"" + prameters.param + "\")!=null){\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);

                    if (prameters.from != null) {

                        for (EntitySqlFilePrameter temp : prameters.prameters) {

                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {

                                builder.append("\t" + objsName + "[" + temp.index + "]=" + parameterName + ".get(\"" + prameters.param + "\").toString();\n");
                            }
                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);

                        }
                    } else {
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(" + parameterName + ".get(\"" + prameters.param + "\").toString());\n");
                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    }

                    builder.append("}else{\n") //
                            .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n") //
                            .append("}\n");


                }

            } else if (buildEntitySqlPrameterForEntityType(paraName, null, builder, prameters, sqlPack, method, sqQueryFrom, entityInfo)) {

                continue;

            } else if (prameters.type.equalsIgnoreCase("foreach")) {
                //如果是集合类型 循环取值
                String foreachSqlName = prameters.param + "_sql";
                String foreachArrayName = prameters.param + "_array";
                String foreachValuesName = null;
                if (valuesName != null) {
                    foreachValuesName = valuesName + "_list";
                }
                String foreachObjsName = objsName + "_list";

                if ((sqQueryFrom == SQLQueryFrom.Request && prameters.from == null) || "request".equals(prameters.from)) {

                    if (CommonUtil.isNull(prameters.paramSeparator)) {
                        prameters.paramSeparator = ",";
                    }
                    String foreachItemIndex = prameters.itemIndex;
                    if (CommonUtil.isNull(prameters.itemIndex)) {
                        foreachItemIndex = "index";
                    }

                    String foreachItem = prameters.item;

                    if (CommonUtil.isNull(prameters.item)) {
                        foreachItem = "item";
                    }
                    builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + prameters.param + "\")){\n");

                    if (CommonUtil.isNotNull(prameters.resolve)) {
                        builder.append("\tjava.util.List " + foreachArrayName + "=(java.util.List)" + EntitySqlFileResolve.class.getName() + ".resolve(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + prameters.param + "\")" + ",\"" + prameters.resolve + "\",\"" + prameters.target + "\");\n");
                    } else {
                        builder.append("\tjava.util.List " + foreachArrayName + "=" + EntitySqlFileResolve.class.getName() + ".split(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + prameters.param + "\")" + ",\"" + prameters.paramSeparator + "\");\n");
                    }
                    builder.append("\tjava.util.List " + foreachObjsName + "=new java.util.ArrayList();\n");

                    if (valuesName != null) {
                        builder.append("\tjava.util.List " + foreachValuesName + "=new java.util.ArrayList();\n");

                    }

                    String sqlText = prameters.text.replaceAll("\\\\", "");
                    builder.append("\tString " + foreachSqlName + "=\"" + sqlText + "\";\n");
                    builder.append("\tfor(int " + foreachItemIndex + "=0;" + foreachItemIndex + "<" + foreachArrayName + ".size();" + foreachItemIndex + "++){\n");
                    builder.append("\t\tObject " + foreachItem + "=" + foreachArrayName + ".get(" + foreachItemIndex + ");\n");
                    builder.append("\t\tif(" + foreachItemIndex + ">0){" + foreachSqlName + "+=\"" + sqlText + "\";}\n");


                    for (EntitySqlFilePrameter temp : prameters.prameters) {

                        if (buildEntitySqlPrameterForEntityType(foreachSqlName, foreachItem, builder, temp, sqlPack, method, sqQueryFrom, entityInfo)) {
                            continue;
                        }

                        String param = temp.param.replaceAll("\\[", "\\\\\\\\[").replaceAll("\\]", "\\\\\\\\]");
                        if (temp.replace) { // 静态替换

                            if (temp.param.equals("SYSFIELD_ADD_SQL")) {
                                builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlStr(self) );\n");

                            } else if (temp.param.equals("SYSFIELD_ADD_VALUE")) {

                                String listName = objsName + "_sysfield_add_" + temp.index;

                                builder.append("\t\tjava.util.List " + listName + "=new java.util.ArrayList();\n");
                                builder.append("\t\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlValue(self," + listName + ") );\n");

                                builder.append("\t\t" + foreachObjsName + ".addAll(" + listName + ");\n");

                            } else if (temp.param.equals("SYSFIELD_UPDATE")) {
                                String listName = objsName + "_sysfield_update_" + temp.index;

                                builder.append("\t\tjava.util.List " + listName + "=new java.util.ArrayList();\n");
                                builder.append("\t\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getUpdateSysFieldSql(self," + listName + ") );\n");

                                builder.append("\t\t" + foreachObjsName + ".addAll(" + listName + ");\n");


                            } else if (temp.param.equals("SYSFIELD_DELETE")) {
                                String listName = objsName + "_sysfield_delete_" + temp.index;
                                builder.append("\t\tjava.util.List " + listName + "=new java.util.ArrayList();\n");
                                builder.append("\t\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getDeleteSysFieldSql(self," + listName + ") );\n");
                                builder.append("\t\t" + foreachObjsName + ".addAll(" + listName + ");\n");

                            } else {

                                builder.append("\t\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + param + "\\\\}\", " + ResolveUtil.class.getName() + ".getValueFromElForObj(" + foreachItem + "," + "\"" + foreachItem + "\"," + "\"#" + temp.param + "\"));\n");

                            }

                        } else {

                            if (CommonUtil.isNotNull(temp.type)) {
                                if (temp.type.equalsIgnoreCase("isnull")) {

                                    String[] opInfo = buildOp(temp, foreachSqlName);
                                    String opCheck = opInfo[0];
                                    String opTransfer = opInfo[1];
                                    builder.append(opCheck);

                                    if ((sqQueryFrom == sqQueryFrom.Request && temp.from == null) || "request".equals(temp.from)) {

                                        builder.append("if(" + temp.param + "SearchOperInfoObj!=null||" + "!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + temp.param + "\")){\n");

                                        builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                        builder.append(opTransfer);

                                        for (EntitySqlFilePrameter temp2 : temp.prameters) {

                                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp2.param) < 0) {
                                                builder.append("\t" + foreachObjsName + ".add(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp2.param + "\"));\n");
                                            }
                                            forEachOpFilterHandler(foreachSqlName, foreachValuesName, foreachObjsName, temp2, builder, entityInfo, foreachItem);

                                        }
                                        builder.append("}else{\n") //
                                                .append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + "\");\n") //
                                                .append("}\n");

                                    } else if ((sqQueryFrom == SQLQueryFrom.Session && temp.from == null) || "session".equals(temp.from)) {

                                        if (temp.el != null) {
                                            builder.append("if(!" + ResolveUtil.class.getName() + ".executeElForSession(\"" + temp.el + "==null\")){\n");

                                        } else {
                                            builder.append("if(!org.elmelin.framework.session.thread.SessionThreadLocalHandler.checkSessionAttributeNull(\"" + temp.param + "\")){\n");
                                        }

                                        builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                        builder.append(opTransfer);

                                        for (EntitySqlFilePrameter temp2 : temp.prameters) {

                                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp2.param) < 0) {
                                                if (temp.el != null) {
                                                    builder.append("\t" + foreachObjsName + ".add(" + ResolveUtil.class.getName() + ".getValueFromElForSession(\"" + temp.el + "\"));\n");
                                                } else {
                                                    builder.append("\t" + foreachObjsName + ".add(org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + temp2.param + "\"));\n");
                                                }
                                            }
                                            forEachOpFilterHandler(foreachSqlName, foreachValuesName, foreachObjsName, temp2, builder, entityInfo, foreachItem);
                                        }

                                        builder.append("}else{\n") //
                                                .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + "\");\n") //
                                                .append("}\n");

                                    }

                                } else if (temp.type.equalsIgnoreCase("checknull")) {

                                    String[] opInfo = buildOp(temp, foreachSqlName);
                                    String opCheck = opInfo[0];
                                    String opTransfer = opInfo[1];
                                    builder.append(opCheck);

                                    if ((sqQueryFrom == sqQueryFrom.Request && temp.from == null) || "request".equals(temp.from)) {

                                        builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + temp.param + "\")){\n");
                                        builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                        builder.append(opTransfer);

                                        for (EntitySqlFilePrameter temp2 : temp.prameters) {


                                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp2.param) < 0) {
                                                builder.append("\t" + foreachObjsName + ".add(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp2.param + "\"));\n");
                                            }
                                            forEachOpFilterHandler(foreachSqlName, foreachValuesName, foreachObjsName, temp2, builder, entityInfo, foreachItem);
                                        }


                                    } else if ((sqQueryFrom == SQLQueryFrom.Session && temp.from == null) || "session".equals(temp.from)) {

                                        if (temp.el != null) {
                                            builder.append("if(!" + ResolveUtil.class.getName() + ".executeElForSession(\"" + temp.el + "==null\")){\n");

                                        } else {
                                            builder.append("if(!org.elmelin.framework.session.thread.SessionThreadLocalHandler.checkSessionAttributeNull(\"" + temp.param + "\")){\n");
                                        }

                                        builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                        builder.append(opTransfer);

                                        for (EntitySqlFilePrameter temp2 : temp.prameters) {

                                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp2.param) < 0) {
                                                if (temp.el != null) {
                                                    builder.append("\t" + foreachObjsName + ".add(" + ResolveUtil.class.getName() + ".getValueFromElForSession(\"" + temp.el + "\"));\n");
                                                } else {
                                                    builder.append("\t" + foreachObjsName + ".add(org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + temp2.param + "\"));\n");
                                                }
                                            }
                                            forEachOpFilterHandler(foreachSqlName, foreachValuesName, foreachObjsName, temp2, builder, entityInfo, foreachItem);
                                        }


                                    }

                                    builder.append("}else{\n");
                                    if (temp.msg != null) {
                                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + temp.msg + "\");\n");


                                    } else {
                                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + temp.param + ":的值不能为空\");\n");
                                    }


                                    builder.append("}\n");


                                } else if (temp.type.equalsIgnoreCase("entityUUID")) {

                                    builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                    String uuidName = prameters.param + "_UUID";

                                    builder.append("\tString " + uuidName + "=org.elmelin.framework.utils.UuidHelper.getUUID();\n");
                                    builder.append(" \torg.setu.framework.thread.SetuThreadLocalHandler.setParam(\"" + ((CommonUtil.isNotNull(prameters.callParam) ? prameters.callParam : prameters.param)) + "\"," + uuidName + ");\n");

                                    for (EntitySqlFilePrameter temp2 : temp.prameters) {

                                        if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp2.param) < 0) {
                                            builder.append("\t" + foreachObjsName + ".add(" + uuidName + ");\n");
                                        }
                                        forEachOpFilterHandler(foreachSqlName, foreachValuesName, foreachObjsName, temp2, builder, entityInfo, foreachItem);
                                    }


                                } else if (temp.type.equalsIgnoreCase("if")) {
                                    if ((temp.from == null && SQLQueryFrom.Session == sqQueryFrom) || "session".equals(temp.from)) {
                                        builder.append("if(" + ResolveUtil.class.getName() + ".executeElForSession(\"" + temp.test + "\")){\n");
                                    } else if ((sqQueryFrom == SQLQueryFrom.Request && temp.from == null) || "request".equals(temp.from)) {
                                        builder.append("if(" + ResolveUtil.class.getName() + ".executeElForRequest(\"" + temp.test + "\")){\n");
                                    } else {
                                        throw new EntitySQLMapperException(method.getName() + "foreach IF_TYPE 不支持 from " + temp.from + "   ");
                                    }


                                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + "TEST\\\\}\", " + "\"" + temp.text.replaceAll("\\$", "\\\\\\\\\\$").replaceAll("\\{", "\\\\\\\\\\{").replaceAll("\\}", "\\\\\\\\\\}") + "\");\n");

                                    builder.append(buildEntitySqlPrameter(foreachSqlName, foreachValuesName, foreachObjsName, temp, sqlPack, method, sqQueryFrom, entityInfo));


                                    if (temp.text != null) {
                                        builder.append("}else{\n");
                                        builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + "TEST\\\\}\", " + "\"" + "\");\n");
                                    }

                                    builder.append("}\n");

                                }


                            } else {
                                builder.append("\t\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                builder.append("\t\t" + foreachObjsName + ".add(" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + foreachItem + "," + "\"" + foreachItem + "\"," + "\"#" + temp.param + "\"));\n");
                                if (valuesName != null) {
                                    builder.append("\t\t" + foreachValuesName + ".add(" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + foreachItem + "," + "\"" + foreachItem + "\"," + "\"#" + temp.param + "\"));\n");
                                }
                            }
                        }
                    }

                    //如果分隔符不为空加上
                    if (CommonUtil.isNotNull(prameters.separator)) {
                        builder.append("\t\tif(" + foreachItemIndex + "<" + foreachArrayName + ".size()-1){\n");
                        builder.append("\t\t\t" + foreachSqlName + "+=\"" + prameters.separator + "\";\n");
                        builder.append("\t\t}\n");

                    }
                    builder.append("\t}\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + foreachSqlName + ");\n");

                    if (prameters.prameters.size() > 0) {//for  语句下一定只有一个元素
                        Integer index = prameters.prameters.get(0).index;
                        if (index == null) {

                            index = prameters.prameters.get(0).prameters.get(0).index;
                        }
                        builder.append("\t" + objsName + "[" + index + "]=" + foreachObjsName + ";\n");
                        if (valuesName != null) {
                            builder.append("\t" + valuesName + "[" + index + "]=" + foreachValuesName + ";\n");
                        }
                    }
                    if (!"false".equals(prameters.paramCheck)) {

                        builder.append("}else{\n");

                        if (prameters.msg != null) {
                            builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                        } else {
                            builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                        }


                        builder.append("}\n");
                    }else{

                        builder.append("}\n");
                        builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n");


                    }

                }
            } else if (prameters.type.equalsIgnoreCase("checknull")) {


                String[] opInfo = buildOp(prameters, paraName);
                String opCheck = opInfo[0];
                String opTransfer = opInfo[1];
                builder.append(opCheck);

                if ((sqQueryFrom == sqQueryFrom.Entity && prameters.from == null) || "entity".equals(prameters.from)) {

                    builder.append("if(" + "self." + BeanUtil.getReadMethodName(prameters.param) + "()!=null){\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);
                    builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    builder.append("}else{\n");

                    if (prameters.msg != null) {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                    } else {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                    }


                    builder.append("}\n");

                } else if ((sqQueryFrom == SQLQueryFrom.Request && prameters.from == null) || "request".equals(prameters.from)) {

                    builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + prameters.param + "\")){\n");
                    if (prameters.text.contains("${TEST}")) {
                        prameters.text = prameters.text.replaceAll("\\$\\{TEST\\}", "\\\\\\\\\\\\\\$\\\\\\\\\\\\\\{TEST\\\\\\\\\\\\\\}");
                    }
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);
                    if (prameters.from == null && !prameters.type.equalsIgnoreCase("")) {

                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + prameters.param + "\"));\n");

                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    } else {
                        for (EntitySqlFilePrameter temp : prameters.prameters) {
                            if ("if".equals(temp.type)) {
                                EntitySqlFilePrameter prameter = new EntitySqlFilePrameter();
                                prameter.prameters.add(temp);
                                builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameter, sqlPack, method, sqQueryFrom, entityInfo));
                                continue;
                            }
                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {

                                if (temp.param.equals(prameters.param)) {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp.param + "\");\n");
                                } else {
                                    builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + temp.param + "\")){\n");
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp.param + "\");\n");

                                    builder.append("}else{\n");
                                    builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + temp.param + ":的值不能为空\");\n");
                                    builder.append("}\n");
                                }
                            }


                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);
                        }
                    }

                    builder.append("}else{\n");

                    if (prameters.msg != null) {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                    } else {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                    }


                    builder.append("}\n");
                } else if ((sqQueryFrom == SQLQueryFrom.Session && prameters.from == null) || "session".equals(prameters.from)) {

                    if (prameters.el != null) {
                        builder.append("if(!" + ResolveUtil.class.getName() + ".executeElForSession(\"" + prameters.el + "==null\")){\n");

                    } else {
                        builder.append("if(!org.elmelin.framework.session.thread.SessionThreadLocalHandler.checkSessionAttributeNull(\"" + prameters.param + "\")){\n");
                    }
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);
                    if (prameters.from != null) {
                        for (EntitySqlFilePrameter temp : prameters.prameters) {

                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                                if (prameters.el != null) {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=" + ResolveUtil.class.getName() + ".getValueFromElForSession(\"" + prameters.el + "\");\n");

                                } else {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + temp.param + "\");\n");
                                }
                            }

                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);

                        }

                    } else {
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + prameters.param + "\"));\n");
                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    }

                    builder.append("}else{\n");

                    if (prameters.msg != null) {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                    } else {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                    }


                    builder.append("}\n");
                } else if ("object".equals(prameters.from)) {
                    String parameterName = getMethodParameterName(prameters, method);
                    builder.append("if(" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + parameterName + ",\"" + prameters.parameterName + "\",\"" + prameters.el + "\")!=null){\n");

                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);

                    for (EntitySqlFilePrameter temp : prameters.prameters) {
                        if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                            builder.append("\t" + objsName + "[" + temp.index + "]=" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + parameterName + ",\"" + prameters.parameterName + "\",\"" + prameters.el + "\").toString();\n");
                        }
                        opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);
                    }
                    builder.append("}else{\n");

                    if (prameters.msg != null) {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                    } else {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                    }


                    builder.append("}\n");

                } else if ((sqQueryFrom == SQLQueryFrom.Map && prameters.from == null) || "map".equals(prameters.from)) {
                    String parameterName = getMethodParameterName(prameters, method);
                    builder.append("if(" + parameterName + ".get(\"" + prameters.param + "\")!=null){\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);
                    if (prameters.from != null) {

                        for (EntitySqlFilePrameter temp : prameters.prameters) {
                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                                builder.append("\t" + objsName + "[" + temp.index + "]=" + parameterName + ".get(\"" + prameters.param + "\").toString();\n");
                            }
                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);
                        }

                    } else {
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(" + parameterName + ".get(\"" + prameters.param + "\").toString());\n");
                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    }
                    builder.append("}else{\n");

                    if (prameters.msg != null) {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                    } else {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                    }


                    builder.append("}\n");

                }

            } else if (prameters.type.equalsIgnoreCase("entityUUID")) {

                builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                String uuidName = prameters.param + "_UUID";

                builder.append("\tString " + uuidName + "=org.elmelin.framework.utils.UuidHelper.getUUID();\n");
                builder.append(" \torg.setu.framework.thread.SetuThreadLocalHandler.setParam(\"" + ((CommonUtil.isNotNull(prameters.callParam) ? prameters.callParam : prameters.param)) + "\"," + uuidName + ");\n");


                for (EntitySqlFilePrameter temp : prameters.prameters) {
                    if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                        builder.append("\t" + objsName + "[" + temp.index + "]=" + uuidName + ";\n");
                    }
                    opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);
                }


            } else if (prameters.type.equalsIgnoreCase("if")) {

                if ((prameters.from == null && SQLQueryFrom.Session == sqQueryFrom) || "session".equals(prameters.from)) {
                    builder.append("if(" + ResolveUtil.class.getName() + ".executeElForSession(\"" + prameters.test + "\")){\n");

                } else if ((prameters.from == null && SQLQueryFrom.Request == sqQueryFrom) || "request".equals(prameters.from)) {
                    builder.append("if(" + ResolveUtil.class.getName() + ".executeElForRequest(\"" + prameters.test + "\")){\n");

                } else if ("object".equals(prameters.from) || (prameters.from == null && SQLQueryFrom.Map == sqQueryFrom) || "map".equals(prameters.from)) {
                    String parameterName = getMethodParameterName(prameters, method);

                    builder.append("if(" + ResolveUtil.class.getName() + ".executeElForObject(" + parameterName + ",\"" + prameters.parameterName + "\",\"" + prameters.test + "\")){\n");

                } else if ((prameters.from == null && SQLQueryFrom.Entity == sqQueryFrom) || "entity".equals(prameters.from)) {
                    builder.append("if(" + ResolveUtil.class.getName() + ".executeElForEntity(self,\"" + prameters.test + "\")){\n");

                } else {
                    throw new EntitySQLMapperException(method.getName() + "IF_TYPE 不支持 from " + prameters.from + "   ");
                }
                builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + "TEST\\\\}\", " + "\"" + prameters.text.replaceAll("\\$", "\\\\\\\\\\$").replaceAll("\\{", "\\\\\\\\\\{").replaceAll("\\}", "\\\\\\\\\\}") + "\");\n");

                builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                if (prameters.text != null) {

                    builder.append("}else{\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + "TEST\\\\}\", " + "\"" + "\");\n");
                }

                builder.append("}\n");
            } else if (prameters.type.equalsIgnoreCase("")) {

                if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(prameters.param) < 0) {

                    if ((sqQueryFrom == SQLQueryFrom.Entity && parameter.from == null) || "entity".equals(parameter.from)) {
                        builder.append("\t" + objsName + "[" + prameters.index + "]=" + "self." + BeanUtil.getReadMethodName(prameters.param) + "();\n");
                        if (valuesName != null) {
                            builder.append("\t" + valuesName + "[" + prameters.index + "]=" + objsName + "[" + prameters.index + "];\n");
                        }
                    } else if ((sqQueryFrom == SQLQueryFrom.Request && parameter.from == null) || "request".equals(parameter.from)) {
                        builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + prameters.param + "\")){\n");
                        builder.append("\t" + objsName + "[" + prameters.index + "]=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + prameters.param + "\");\n");

                        builder.append("}else{\n");
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                        builder.append("}\n");
                    } else if ((sqQueryFrom == SQLQueryFrom.Session && parameter.from == null) || "session".equals(parameter.from)) {
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + prameters.param + "\"));\n");

                    } else if ((sqQueryFrom == SQLQueryFrom.Map && parameter.from == null) || "map".equals(parameter.from)) {
                        String parameterName = getMethodParameterName(prameters, method);


                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(" + parameterName + ".get(\"" + prameters.param + "\").toString());\n");
                    }
                }
                opFilterHandler(paraName, valuesName, objsName, prameters, builder, entityInfo);
            }
        }

        return builder.toString();
    }


}
