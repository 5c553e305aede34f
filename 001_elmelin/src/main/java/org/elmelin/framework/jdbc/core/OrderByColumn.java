/*
 * Mutable holder of a column string, a by string and an isLast flag that stays false unless the
 * three-argument constructor or setLast changes it. The no-argument constructor leaves both
 * strings null for the setters to fill; nothing here validates or renders them.
 */
package org.elmelin.framework.jdbc.core;

public class OrderByColumn {
    String column;
    String by ;
    boolean isLast=false;
    public OrderByColumn(){
        
    }
    public OrderByColumn(String column, String by) {
        super();
        this.column = column;
        this.by = by;
    }
    public OrderByColumn(String column, String by, boolean isLast) {
        super();
        this.column = column;
        this.by = by;
        this.isLast = isLast;
    }
    public String getColumn() {
        return column;
    }
    public void setColumn(String column) {
        this.column = column;
    }
    public String getBy() {
        return by;
    }
    public void setBy(String by) {
        this.by = by;
    }
    public boolean isLast() {
        return isLast;
    }
    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }
    
    
}
