package org.elmelin.framework.jdbc.resolve;
import java.lang.reflect.Method;
import org.elmelin.framework.exception.BusinessRuntimeException;
import org.elmelin.framework.exception.EntitySQLMapperException;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.runtime.util.JavassistUtil;

public class EntitySqlFileResolve{
	
	private   static String getMethodParameterName(EntitySqlFilePrameter prameters,Method method){
		String parameterName = "$1";
		try{
			if(prameters.parameterName!=null){
				//没有参数索引号，按参数名查找位置
				if(prameters.parameterIndex==null){
					String[] params = JavassistUtil.getMethodParamNames(method);
					for(int index=0;index<params.length;index++){
						if(params[index]==null){
							throw new EntitySQLMapperException("请打开 eclipse->jdk Compiler -> Store infomation about method parameters(usable via reflection)");
						}
						if(params[index].equals(prameters.parameterName)){
							parameterName = "$"+(index+1);
							return parameterName;
						}
					}
				}else{//有参数索引号
					parameterName = "$"+prameters.parameterIndex;
				}
			}else{
				//未指定参数名时取方法的第一个参数名
				String[] params = JavassistUtil.getMethodParamNames(method.getDeclaringClass(),method.getName());
				prameters.parameterName = params[0];
			}
			return parameterName;
		}catch(Exception e){
			e.printStackTrace();
			throw new EntitySQLMapperException("请为 "+method.getName()+" 方法添加 "+prameters.parameterName+" 参数, 或则" +
					e.getMessage());
		}
	}
	
	/**
	* @param str       需要改变的字符串
	* @param regex        正则表达式，表示自己的规则；
	* @param replacement  表示用户修改后的字符串，这里是替换;
	* @return  替换完成的字符串
	*/
	public static String replaceByRegexForFirst(String str, String regex, String replacement){ 
	    String rtnStr = null;
	    
	    try{
	        	rtnStr = str.replaceFirst(regex, replacement);
	        	
	    }
	    catch(Exception e){
	    	throw new BusinessRuntimeException(e.getMessage());
	    }
	    
	    return rtnStr;
	}
	
	public static void forEachOpFilterHandler(String paraName,String valuesName,
			String objsName,EntitySqlFilePrameter prameters,
			StringBuilder builder,EntityInfo entityInfo,String entityName){
		
		if(prameters!=null&&prameters.pEntitySqlPrameter!=null){
			if(prameters.pEntitySqlPrameter.opFilter){
				builder.append(""+objsName+".set("+objsName+".size()-1,org.elmelin.framework.search.AbstractSearchUtil.transferOperator("+prameters.pEntitySqlPrameter.param+"SearchOperInfoStr,"+prameters.pEntitySqlPrameter.param+"SearchOperInfoObj,(String)"+objsName+".get("+objsName+".size()-1)));\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+".add("+objsName+".get("+objsName+".size()-1));\n");
				}
				builder.append("if("+objsName+".get("+objsName+".size()-1)!=null&&"
						+ "("+objsName+".get("+objsName+".size()-1).equals(\""+"IS NULL"+"\")"
						+ "||"+objsName+".get("+objsName+".size()-1).equals(\""+"NOT IS NULL"+"\"))){\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", (String)"+objsName+".get("+objsName+".size()-1));\n");
				builder.append("	"+objsName+".set("+objsName+".size()-1,null);\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+".add("+objsName+".get("+objsName+".size()-1));\n");
				}
				builder.append("}else if("+prameters.pEntitySqlPrameter.param+"SearchOper!=null&&"
						+ "("+prameters.pEntitySqlPrameter.param+"SearchOper.equals(\""+"IN"+"\")"
						+ "||"+prameters.pEntitySqlPrameter.param+"SearchOper.equals(\""+"NOT IN"+"\"))){\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\",  (String)"+objsName+".get("+objsName+".size()-1));\n");
				builder.append("	"+objsName+".set("+objsName+".size()-1,null);\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+".add("+objsName+".get("+objsName+".size()-1));\n");
				}
				builder.append("}else{\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", \""+prameters.text+"\");\n");
				builder.append("}\n");
			}else{
				if(prameters.replace){
					if(prameters.param.equals("SYSFIELD_ADD_SQL")){
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlStr("+entityName+") );\n");
					}else if(prameters.param.equals("SYSFIELD_ADD_VALUE")){
						String listName = ""+objsName+"_sysfield_add_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlValue("+entityName+","+listName+") );\n");
						builder.append("	"+objsName+".set("+objsName+".size()-1,"+listName+");\n");
					}else if(prameters.param.equals("SYSFIELD_UPDATE")){
						String listName = ""+objsName+"_sysfield_update_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getUpdateSysFieldSql("+entityName+","+listName+") );\n");
						builder.append("	"+objsName+".set("+objsName+".size()-1,"+listName+");\n");
					}else if(prameters.param.equals("SYSFIELD_DELETE")){
						String listName = ""+objsName+"_sysfield_delete_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getDeleteSysFieldSql("+entityName+","+listName+") );\n");
						builder.append("	"+objsName+".set("+objsName+".size()-1,"+listName+");\n");
					}else{
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\",  (String)"+objsName+".get("+objsName+".size()-1));\n");
						builder.append("	"+objsName+".set("+objsName+".size()-1,null);\n");
					}
				}else{
					if(valuesName!=null){
						builder.append("	"+valuesName+".add("+objsName+".get("+objsName+".size()-1));\n");
					}
					builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", \""+prameters.text+"\");\n");
				}
			}
		}
	}
	
	public static void opFilterHandler(String paraName,String valuesName,String objsName,EntitySqlFilePrameter prameters,
			StringBuilder builder,EntityInfo entityInfo){
		
		if(prameters!=null&&prameters.pEntitySqlPrameter!=null){
			if(prameters.pEntitySqlPrameter.opFilter){
				builder.append(""+objsName+"["+prameters.index+"]=org.elmelin.framework.search.AbstractSearchUtil.transferOperator("+prameters.pEntitySqlPrameter.param+"SearchOperInfoStr,"+prameters.pEntitySqlPrameter.param+"SearchOperInfoObj,(String)"+objsName+"["+prameters.index+"]);\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+"["+prameters.index+"]="+objsName+"["+prameters.index+"];\n");
				}
				builder.append("if("+objsName+"["+prameters.index+"]!=null&&"
						+ "("+objsName+"["+prameters.index+"].equals(\""+"IS NULL"+"\")"
						+ "||"+objsName+"["+prameters.index+"].equals(\""+"NOT IS NULL"+"\"))){\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", (String)"+objsName+"["+prameters.index+"]);\n");
				builder.append("	"+objsName+"["+prameters.index+"]=null;\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+"["+prameters.index+"]="+objsName+"["+prameters.index+"];\n");
				}
				builder.append("}else if("+prameters.pEntitySqlPrameter.param+"SearchOper!=null&&"
						+ "("+prameters.pEntitySqlPrameter.param+"SearchOper.equals(\""+"IN"+"\")"
						+ "||"+prameters.pEntitySqlPrameter.param+"SearchOper.equals(\""+"NOT IN"+"\"))){\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\",  (String)"+objsName+"["+prameters.index+"]);\n");
				builder.append("	"+objsName+"["+prameters.index+"]=null;\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+"["+prameters.index+"]="+objsName+"["+prameters.index+"];\n");
				}
				builder.append("}else{\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", \""+prameters.text+"\");\n");
				builder.append("}\n");
			}else{
				if(prameters.replace){
					if(prameters.param.equals("SYSFIELD_ADD_SQL")){
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlStr(self) );\n");
					}else if(prameters.param.equals("SYSFIELD_ADD_VALUE")){
						String listName = ""+objsName+"_sysfield_add_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlValue(self,"+listName+") );\n");
						builder.append("	"+objsName+"["+prameters.index+"]="+listName+";\n");
					}else if(prameters.param.equals("SYSFIELD_UPDATE")){
						String listName = ""+objsName+"_sysfield_update_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getUpdateSysFieldSql(self,"+listName+") );\n");
						builder.append("	"+objsName+"["+prameters.index+"]="+listName+";\n");
					}else if(prameters.param.equals("SYSFIELD_DELETE")){
						String listName = ""+objsName+"_sysfield_delete_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getDeleteSysFieldSql(self,"+listName+") );\n");
						builder.append("	"+objsName+"["+prameters.index+"]="+listName+";\n");
					}else{
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\",  (String)"+objsName+"["+prameters.index+"]);\n");
						builder.append("	"+objsName+"["+prameters.index+"]=null;\n");
					}
				}else{
					if(valuesName!=null){
						builder.append("	"+valuesName+"["+prameters.index+"]="+objsName+"["+prameters.index+"];\n");
					}
					builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", \""+prameters.text+"\");\n");
				}
			}
		}
	}
	
	private static   void sqlCompileHandler(StringBuilder bodyBuilder,String sqlName){
		bodyBuilder.append(""+sqlName+"="+sqlName+".replaceAll(\"\\\\([\\\\s]*\\\\b(?i)(and|or)\\\\b\", \"(\");\n");
		bodyBuilder.append(""+sqlName+"="+sqlName+".replaceAll(\"\\\\b(?i)(and|or)\\\\b\\\\s*\\\\(\\\\s*\\\\)\", \"\");\n");
	}
	
	public static void main(String[] args){
		String str = "${TEST} ${TEST}";
		if(str.contains("${TEST}")){
			 str = str.replaceAll("\\$\\{TEST\\}", "\\\\\\\\\\\\\\$\\\\\\\\\\\\\\{TEST\\\\\\\\\\\\\\}");
		}
		System.out.println(str);
		System.out.println(EntitySqlFileResolve.replaceByRegexForFirst("${dqzt}","\\$\\{dqzt\\}" , str));
	}
}
