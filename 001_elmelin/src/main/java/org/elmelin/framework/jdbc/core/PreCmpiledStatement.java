/*
 * Builds a condition string with ? placeholders from a list of conditions. Each condition is
 * stored as an operator paired with either a PreCmpiledStatementItem or a nested
 * PreCmpiledStatement. getConditionStatement renders the list recursively and recounts paramTotal
 * from the items. build renders, checks the supplied value rows against that count and marks the
 * statement built.
 */
package org.elmelin.framework.jdbc.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;

public class PreCmpiledStatement implements Serializable {
    
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Each element is an Object[] of {operator, item or nested statement}; getConditionStatement
     * casts on exactly that shape.
     */
    private List<Object> conditions = new ArrayList<Object>();
    
    /**
     * One row per placeholder in rendering order; build takes size from the first row's length.
     */
    private Object[][] values= {};
     
    private int paramTotal;
    
    private int size;
    
    private String preCmpiledSqlString;
    
    private boolean isBuild=false;
    
   
    public Object[][] getValues() {
        return values;
    }

    public boolean isBuild() {
        return isBuild;
    }

    public int getSize() {
        return size;
    }

    public String getPreCmpiledSqlString() {
        return preCmpiledSqlString;
    }
    
    public static final String AND = "AND";

    public static final String OR = "OR";

    public static final String AND_NOT = "AND NOT";

    public static final String OR_NOT = "OR NOT";
    
    private static final  String[] LOGIC_OPERATOR_SIGNS={AND,OR,AND_NOT,OR_NOT};
    
    private boolean isValidLogicOperator(String oprtor){
        for(int i=0;i<LOGIC_OPERATOR_SIGNS.length;i++){
            if(LOGIC_OPERATOR_SIGNS[i].equalsIgnoreCase(oprtor)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only conditions are emptied; values, size, isBuild and the last rendered string are left as
     * they were.
     */
    public void clear(){
        conditions.clear();
    }
    
    public int size(){
        return conditions.size();
    }

    public List<Object> getConditions() {
        return conditions;
    }

    public void setConditions(List<Object> conditions) {
        this.conditions = conditions;
    }
    
  

    /**
     * Trimming and uppercasing let the case-sensitive comparisons in getConditionStatement match;
     * validation runs only while SetuSystemUtil.devModel is on.
     */
    public void add(String logicOperator, PreCmpiledStatementItem item) {       
        logicOperator=logicOperator.trim().toUpperCase();
        if(SetuSystemUtil.devModel&&!this.isValidLogicOperator(logicOperator)){
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_CONDITION_LOGICOPERATOR_IS_ERROR);
        }
        conditions.add(new Object[] { logicOperator, item });
    }
    
    public PreCmpiledStatement add(PreCmpiledStatementItem item) {
        add(AND, item);
        return this;
    }
    
    public PreCmpiledStatement build(Object[][] values){
        // Rendering must come first because it recomputes paramTotal; e.g. a = ? plus b IN (?,?)
        // gives 3, so values needs exactly 3 rows.
        this.preCmpiledSqlString=this.getConditionStatement().toString();
        if(values.length!=paramTotal){
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_PRE_COMPILED_SQL_VALUES_IS_NOT_MATCH);
        }
      
        this.values=values;
        this.size=values[0].length;
        this.isBuild=true;
        return this;
    }
    
    /**
     * Unlike the item overload, the operator is stored as given: not trimmed, uppercased or
     * validated.
     */
    public void add(String logicOperator, PreCmpiledStatement condition) {
        conditions.add(new Object[] { logicOperator, condition });
    }
    
    public void add( PreCmpiledStatement condition) {
        conditions.add(new Object[] { AND, condition });
    }
    
  
    public StringBuffer getConditionStatement() {
        Iterator<Object> conditionsIT = conditions.iterator();
        StringBuffer whereStr = new StringBuffer();
        paramTotal = 0;
        while (conditionsIT.hasNext()) {
            Object[] CondiItem = (Object[]) conditionsIT.next();
            String logicOperator = (String) CondiItem[0];
            //如果是第一个条件
            if (whereStr.length() == 0) {
                if (logicOperator.equals(PreCmpiledStatement.AND)
                        || logicOperator.equals(PreCmpiledStatement.OR)) {
                    logicOperator = "";
                } else if (logicOperator.equals(PreCmpiledStatement.AND_NOT)
                        || logicOperator.equals(PreCmpiledStatement.OR_NOT)) {
                    logicOperator = "NOT";
                }
            }
            if (CondiItem[1] instanceof PreCmpiledStatementItem) {  
                PreCmpiledStatementItem item = (PreCmpiledStatementItem)CondiItem[1];
                whereStr.append(logicOperator).append(" ").append(item.getConditionItemStatement());
                paramTotal+=item.getParamTotal();
            } else if (CondiItem[1] instanceof PreCmpiledStatement) {   
                PreCmpiledStatement condition = (PreCmpiledStatement) CondiItem[1];
                StringBuffer subCondnStr = condition.getConditionStatement();
                paramTotal+=condition.getParamTotal();
                // An empty nested statement adds no text, so the next condition is still treated
                // as the first one.
                if (subCondnStr.length() > 0) {
                    whereStr.append(logicOperator).append(" (")
                            .append(subCondnStr).append(") ");
                }

            }
        }
        return whereStr;
    }

    public int getParamTotal() {
        return paramTotal;
    }
    
   

}
