package org.elmelin.framework.monitor.op;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来将表格列与数据表的列进行映射的类
 */


@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OpColumn {
    
    /**
     * 设置别名
     */
    String name() default "";
    /**
     * 设置列对齐方式
     */
    String align() default "left";
    /**
     * 设置列宽
     */
    String width() default "200";
    
    /**
     * 设置列排序函数
     */
    String sort() default "function(rowData1,rowData2){ return 0;}";
    
    /**
     * 设置渲染函数
     */
    String renderer() default "function (colValue, rowData, rowIndex){return colValue} ";
    
    /**
     * 编辑
     */
    String editor() default "{editable:false}";
    
    
}
