/*
 * Renders one comparison of a name against placeholders or another column, e.g. "age >= ? ", and
 * records how many placeholders it produced. The constructor decides the form: a plain comparison,
 * IN or NOT IN with a value count, or a comparison against a Column. Operators are checked only
 * while SetuSystemUtil.devModel is on. PreCmpiledStatement reads getParamTotal right after
 * getConditionItemStatement, because the count is set during rendering.
 */
package org.elmelin.framework.jdbc.core;

import java.io.Serializable;

import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;

public class PreCmpiledStatementItem implements Serializable{
    
    private static final long serialVersionUID = 1L;

    private String name;

    private String operator;

    private Column column;

    /**
     * Placeholder count for an IN list; only the int constructor sets it, otherwise it stays 0.
     */
    private int valueNum;
    
    private int paramTotal;

    public PreCmpiledStatementItem(String name, String operator) {
     
        if(SetuSystemUtil.devModel&&!isValidOperator(OPERATOR_SIGNS_SINGLE, operator)){       
             throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_CONDITION_ITEM_LOGICOPERATOR_IS_ERROR);
         }    
        this.name = name;
        this.operator = operator;
    }
    
    public PreCmpiledStatementItem(String name, String operator,int valueNum) {
        if(SetuSystemUtil.devModel&&!isValidOperator(OPERATOR_SIGNS_IN, operator)){  
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_CONDITION_ITEM_IN_LOGICOPERATOR_IS_ERROR);
        }
        this.name = name;
        this.operator = operator;
        this.valueNum=valueNum;
    }

    public PreCmpiledStatementItem(String name, String operator, Column column) {

        if(SetuSystemUtil.devModel&&!isValidOperator(OPERATOR_SIGNS_SINGLE, operator)){       
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_CONDITION_ITEM_LOGICOPERATOR_IS_ERROR);
        }        
        this.name = name;
        this.operator = operator;
        this.column = column;
    }

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Each call sets paramTotal to this item's placeholders. Comparing against a column has none.
     */
    public String getConditionItemStatement() {
        // Matching ignores case and surrounding spaces, but the operator is emitted exactly as
        // stored.
        if(!isValidOperator(OPERATOR_SIGNS_MORE, operator)){
            if (column != null) {
                return new StringBuffer(name).append(" ").append(operator)
                        .append(" " + column.getColumnName() + " ").toString();
            } else {
                paramTotal = 1;
                return new StringBuffer(name).append(" ").append(operator)
                        .append(" ? ").toString();
            }
        }else if(isValidOperator(OPERATOR_SIGNS_BETWEEN, operator)){
            // E.g. name d gives "d Between ?  AND  ? " with two placeholders.
            paramTotal = 2;
            return new StringBuffer(name).append(" ").append(operator)
                    .append(" ? ").append(" AND ").append(" ? ").toString();
        }else{
            StringBuffer valuesStr=new StringBuffer(name).append(" ").append(operator).append(" (");
            // A count of 0 would render an empty list, so it is rejected; valueNum 3 gives "id IN
            // (?,?,?) " once the trailing comma is cut.
            if (valueNum == 0) {
                throw new JdbcDataErrorException(
                        OrmSetuErrorCode.JDBC_CONDITION_ITEM_IN_LOGICOPERATOR_VALUESNUM_IS_ZERO);
            }
            paramTotal = valueNum;
            for(int i=0;i<valueNum;i++){
                valuesStr.append("?,");
            }
            valuesStr.setLength(valuesStr.length() - 1);
            return valuesStr.append(") ").toString();
        }
    }  
    
    protected static final String[] OPERATOR_SIGNS_SINGLE = { "=", ">=", "<=", ">", "<", "<>" ,"!="};

    protected static final String[] OPERATOR_SIGNS_MORE = { "Between", "NOT Between",
            "IN", "NOT IN" };
    
    protected static final String[] OPERATOR_SIGNS_BETWEEN = { "Between", "NOT Between"};
    
    protected static final String[] OPERATOR_SIGNS_IN = { "IN", "NOT IN" };
      
    
    /**
     * Trims the candidate but compares it to each defined sign case-insensitively.
     */
    protected  boolean isValidOperator(String[] definedSigns, String oprtor) {
        int len=definedSigns.length;
        for (int i=0;i<len;i++) {
            if (definedSigns[i].equalsIgnoreCase(oprtor.trim())) {
                return true;
            }
        }
        return false;
    }
    
    public  int getParamTotal() {
        return paramTotal;
    }

}
