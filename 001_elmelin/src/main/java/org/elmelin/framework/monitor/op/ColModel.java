/*
 * Settings for one grid column, held as text. The defaults are left alignment, width 200, and
 * JavaScript snippets for sort, render and edit. Callers set header and name directly, since the
 * fields are public and have no setters.
 */
package org.elmelin.framework.monitor.op;

/**
 * An extra column for OpUtil.getColModel(Class, ColModel...), with the defaults of OpColumn.
 */
public class ColModel {

    public String header;
    public String name;
    public String align = "left";
    public String width = "200";
    /**
     * The default sort function treats every pair of rows as equal.
     */
    public String sort = "function(rowData1,rowData2){ return 0;}";
    public String renderer = "function (colValue, rowData, rowIndex){return colValue} ";
    public String editor = "{editable:false}";

    public String getHeader() {
        return header;
    }

    public String getName() {
        return name;
    }

    public String getAlign() {
        return align;
    }

    public String getWidth() {
        return width;
    }

    public String getSort() {
        return sort;
    }

    public String getRenderer() {
        return renderer;
    }

    public String getEditor() {
        return editor;
    }
}
