/*
 * Plain holder for one SQL statement definition: its text, type, parameter tree, field settings,
 * ordering, grouping, messages and return settings, all kept in public fields.
 */
package org.elmelin.framework.jdbc.resolve;

public class EntitySql {
	 	public String name; 
	 	public String sql; 
	    public String type; 
	    public String exe;
	    
	    public String sqlType; 
	    public EntitySqlFilePrameter prameter;
	    
	    public int length; 
	    public String field; 
	    public EntitySqlFilePrameter fieldPrameter;
	    
	    public String orderBy; 
	    public String groupBy; 
	    public String msg; 
	    public String resultTest; 
	    public String returnParam;
	    public String returnKey;
	    
	    public String el;
}
