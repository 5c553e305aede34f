/*
 * Reads one column of a ResultSet as a string when the exact column label is not known in advance.
 * Each getter first tries the stored key. On any exception it tries other spellings: the mapped
 * column or field name from EntityResolve, uppercase and lowercase forms, and camelCase/underscore
 * conversions. The spelling being tried is written into keyName, so after a successful call the
 * next call, such as for a further row, hits it first. When every attempt fails, the last
 * exception propagates.
 */
package org.elmelin.framework.jdbc.core;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.SetuBeanFieldInfo;

public class KeyMapper {

    String keyName;
    
    Class<?> doClazz;
    
    SetuBeanFieldInfo fieldInfo;
    /**
     * Fails fast with a RuntimeException when EntityResolve has no field info for keyName on
     * doClazz, so the getters can read fieldInfo without checking it.
     */
    public KeyMapper(String keyName,Class<?> doClazz) {
        super();
        this.keyName = keyName;
        this.doClazz = doClazz;
        this.fieldInfo=EntityResolve.getFieldInfo(doClazz, keyName);
        if(fieldInfo==null){
            throw new RuntimeException(doClazz.toString()+"  未找到："+keyName+" 对应的字段信息");
        }
    
    }
    
    /**
     * Leaves doClazz and fieldInfo null, so getDbColumnValue always takes its name-conversion
     * branch.
     */
    public KeyMapper(String keyName) {
        super();
        this.keyName = keyName;
    }
    
    public String getDbColumnValue(ResultSet rs) throws SQLException{
        String value=null;
        // Entity classes fall back to the mapped column name; the cast below assumes EntityResolve
        // returned an EntityFieldInfo for this class.
        if(doClazz!=null&&EntityBean.class.isAssignableFrom(doClazz)){
             try {
                value=rs.getString(keyName);
             } catch (Exception e) {
                EntityFieldInfo entityFieldInfo=(EntityFieldInfo) fieldInfo;
                try {
                    keyName=entityFieldInfo.columnName;
                    value=rs.getString(keyName);
                }catch (Exception e2) {
                    // keyName is set before this last attempt, so if it fails the uppercase column
                    // name stays in keyName.
                    keyName=entityFieldInfo.columnName.toUpperCase();
                    value=rs.getString(keyName);
                }
            }
        }else{
        
            try {
                value=rs.getString(keyName);
            } catch (Exception e) {
                // The uppercase label replaces keyName only after it has worked, so the camelCase
                // and underscore checks below still see the original key.
                try {
                    String keyNameTemp=keyName.toUpperCase();
                    value=rs.getString(keyNameTemp);
                    keyName=keyNameTemp;
                } catch (Exception e2) {
                    // Matches only names with exactly one hump, e.g. userName but not
                    // userFirstName or username; userName becomes user_Name, then USER_NAME and
                    // user_name are tried in turn.
                    Pattern p = Pattern.compile("^[a-z]+([A-Z][a-z]+)$");
                    Matcher m = p.matcher(keyName);
                    if(m.find()){
                        StringBuilder builder=new StringBuilder();
                        for(char c:keyName.toCharArray()){
                            if(c>='a'&&c<='z'){
                                builder.append(c);
                            }else{
                                builder.append("_").append(c);
                            }
                        }
                        try {
                            keyName=builder.toString();
                            value=rs.getString(keyName);
                        }catch (Exception e3) {
                            try {
                                keyName=keyName.toUpperCase();
                                value=rs.getString(keyName);
                            }catch (Exception e4) {
                                keyName=keyName.toLowerCase();
                                value=rs.getString(keyName);
                            }
                        }
                        
                    }else if(keyName.contains("_")){
                        // Converts an underscore name to camelCase: USER_NAME splits into USER and
                        // NAME, becomes User and Name, and is tried as userName, then USERNAME,
                        // then username.
                        StringBuilder builder=new StringBuilder();
                        String[] strs=keyName.split("_");
                        for(int i=0;i<strs.length;i++){
                             strs[i]=StringUtils.capitalize(strs[i].toLowerCase());
                             builder.append(strs[i]);
                        }
                        try {
                            keyName=StringUtils.uncapitalize(builder.toString());
                            value=rs.getString(keyName);
                        }catch (Exception e3) {
                            try {
                                keyName=keyName.toUpperCase();
                                value=rs.getString(keyName);
                            }catch (Exception e4) {
                                keyName=keyName.toLowerCase();
                                value=rs.getString(keyName);
                            }
                        }
                    }else{
                        // Neither conversion applies, so the failure of the uppercase attempt is
                        // rethrown.
                        throw e2;
                    }
                    
                }
            }
        }
        // Null only when the column holds SQL NULL.
        return value;
    }
    
    /**
     * Same fallback chain keyed on the Java field name instead of the column name: stored key,
     * fieldName, its uppercase, then the single-hump underscore forms. fieldInfo is read after the
     * first failure, so this relies on the two-argument constructor.
     */
    public String getEntityFieldValue(ResultSet rs)throws SQLException{
        String value=null;
        try {
            value=rs.getString(keyName);
        } catch (Exception e) {

            try {
                keyName=fieldInfo.fieldName;
                value=rs.getString(keyName);
            }catch (Exception e2) {
                keyName=fieldInfo.fieldName.toUpperCase();
                try {
                    value=rs.getString(keyName);
                } catch (Exception e5) {
                    // The pattern and conversion run on fieldInfo.fieldName, not keyName, which by
                    // now holds the uppercased field name.
                    Pattern p = Pattern.compile("^[a-z]+([A-Z][a-z]+)$");
                    Matcher m = p.matcher(fieldInfo.fieldName);
                    // With no single camel hump, nothing more is tried and the failure propagates.
                    if(m.find()){
                        StringBuilder builder=new StringBuilder();
                        for(char c:fieldInfo.fieldName.toCharArray()){
                            if(c>='a'&&c<='z'){
                                builder.append(c);
                            }else{
                                builder.append("_").append(c);
                            }
                        }
                        try {
                            keyName=builder.toString();
                            value=rs.getString(keyName);
                        }catch (Exception e3) {
                            try {
                                keyName=keyName.toUpperCase();
                                value=rs.getString(keyName);
                            }catch (Exception e4) {
                                keyName=keyName.toLowerCase();
                                value=rs.getString(keyName);
                            }
                        }
                        
                    }else{
                        throw e5;
                    }
                }

            }
        }

            
      
        return value;
        
    }
}
