/*
 * Mutable node describing one SQL parameter: its test, operator, source, EL expression, iteration,
 * check and call settings. Nodes form a tree through prameters, with a link back to the parent
 * node.
 */
package org.elmelin.framework.jdbc.resolve;

import java.util.ArrayList;
import java.util.List;

public class EntitySqlFilePrameter {
	
	   public String param;
	   public String text;
	   public String test;
	   public boolean opFilter;
	   
	   public boolean replace=false;

	   /**
	    * The operator defaults to equality when none is set; replace starts false and type starts
	    * empty.
	    */
	   public String defaultOp="=";
	   public String type="";
	   
	   public String msg;
	   public Integer index;
	
	   
	   public List<EntitySqlFilePrameter> prameters = new ArrayList<EntitySqlFilePrameter>();
	   
	   //父级参数
	   public EntitySqlFilePrameter pEntitySqlPrameter;
	  
	   public String from;
	   public String parameterName;
	   public String parameterIndex;
	   public String el;
	   public String item;
	   public String itemIndex;
	   public String separator;
	   
	   //paramcheck参数
	   public String paramSeparator;
	   public String resolve;
	   public String paramCheck;
	   
	   //callparam参数
	   public String callParam;
	   public String target;
	   
	   public String resultTest;
	   public String resultMsg;
	   
	   public String returnKey;

}
