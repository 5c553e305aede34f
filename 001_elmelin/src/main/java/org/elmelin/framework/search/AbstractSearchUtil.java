/*
 * Turns a grid search operator code and its raw value into the value text a SQL condition needs.
 * LIKE codes get % wildcards, null checks become IS NULL or IS NOT NULL, and in-list codes become
 * a parenthesised list of quoted items. getOpConfig supplies the operator codes with their labels
 * as JSON.
 */
package org.elmelin.framework.search;

import org.elmelin.framework.utils.CommonUtil;

public class AbstractSearchUtil {
	
	/**
	 * Returns a fixed JSON object mapping each operator code to a display label.
	 */
	public static String getOpConfig(){
		return "{\"eq\":\"等于\",\"ne\":\"不等于\",\"lt\":\"小于\",\"le\":\"小于等于\",\"gt\":\"大于\",\"ge\":\"大于等于\",\"bw\":\"开始于\",\"bn\":\"不开始于\",\"ew\":\"结束于\",\"en\":\"不结束于\",\"cn\":\"包含\",\"nc\":\"不包含\",\"nu\":\"为空\",\"nn\":\"不为空\",\"in\":\"指定值\",\"ni\":\"不包含指定值\"}";
	}
	
	/**
	 * 将操作符我们系统操作符转换成SQL操作符,并加一些通用处理。目前与SetuJqand,SetuGrid是一套显示UI组件
	 * 都是选择的操作符于后台封装的待操作符相差大些,于是要进行转换,并在页面有些处理不一致的情况下
	 * 比如 查询 in 与  not in 没办法穿数组,传值时通常以字符串方式穿去,在这里也一并进行转换处理,可满足各种需求。
	 * @param searchString   字符
	 * @param searchOperObj  数组也可以是字符串
	 * @param searchOper     操作符
	 */
	public static String transferOperator(String searchOper,Object searchOperObj, String searchString){
		// && binds before ||, so this returns the value untouched when the operator is empty, or
		// when both the string and the object are empty by CommonUtil.isNull.
		if (CommonUtil.isNull(searchString) && CommonUtil.isNull(searchOperObj) || CommonUtil.isNull(searchOper))
            return searchString;
        // A non-null object overrides searchString: a plain object by its string form, a non-empty
        // array by its elements.
        if (searchOperObj != null) {
            if (!searchOperObj.getClass().isArray())
            	searchString = String.valueOf(searchOperObj);
            else {
            	Object[] objTemp = (Object[]) searchOperObj;
				if (objTemp.length != 0) {
                    // For in-list codes every element is quoted with single quotes doubled, e.g.
                    // {"a","o'b"} gives ('a','o''b'), and the method returns before the switch.
                    if (searchOper.equals("in")
                            || searchOper.equals("ni")
                            || searchOper.equals("IN")
                            || searchOper.equals("NOT IN")) {
                    	StringBuilder builder = new StringBuilder();
                        builder.append("(");
                        for (Object str : (Object[]) searchOperObj)
                            builder.append("'").append(String.valueOf(str).replace("'", "''")).append("',");
                        builder.setLength(builder.length() - 1);
                        builder.append(")");
                        searchString = builder.toString();
                        return searchString;
                    }
                    // Other operators use only the first element, which must be a String.
                    searchString = (String) ((Object[]) searchOperObj)[0];
                }
            }
        }
        // Cases are case-sensitive; codes with no case here, such as eq or gt, pass the value
        // through unchanged.
        switch (searchOper) {
        case "bw":
        case "bn": //"bw":"开始于","bn":"不开始于"
            searchString = searchString + "%";
            break;
        case "ew":
        case "en":// "ew":"结束于","en":"不结束于"
            searchString = "%" + searchString;
            break;
        case "cn":
        case "nc":// "cn":"包含","nc":"不包含"
            searchString = "%" + searchString + "%";
            break;
        case "IS"://为了兼容操作符
            searchString = "IS " + searchString;
            break;
        case "NOT LIKE":
            searchString = "%" + searchString + "%";
            break;
        case "LIKE":
            searchString = "%" + searchString + "%";
            break;
        case "nu": //"nu":"为空"  
            searchString = "IS NULL";
            break;
        case "nn": //"nn":"不为空"
            searchString = "IS NOT NULL";
            break;
        default:
            if (searchOper.equals("in")
                    || searchOper.equals("ni")
                    || searchOper.equals("IN")
                    || searchOper.equals("NOT IN")) {
                StringBuilder builder;
                builder = new StringBuilder();
                // A leading [ drops the first and last character, so ["a","b"] becomes "a","b"
                // before splitting on commas, full-width ones included.
                if (searchString.startsWith("["))
                    searchString = searchString.substring(1,
                            searchString.length() - 1);
                searchString = searchString.replaceAll("，", ",");
                builder.append("(");
                for (String str : searchString.split(",")) {
                    // A double-quoted item loses its quotes; an empty value still yields ('')
                    // because splitting an empty string gives one empty element.
                    if (str.startsWith("\""))
                        str = str.substring(1, str.length() - 1);
                    builder.append("'").append(str.replace("'", "''")).append("',");
                }
                builder.setLength(builder.length() - 1);
                builder.append(")");
                searchString = builder.toString();
            }
            break;
        }
        return searchString;
	}

}
