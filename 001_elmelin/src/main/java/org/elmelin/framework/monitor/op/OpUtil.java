/*
 * Turns annotated bean classes into table column-model strings and lists into row data strings for
 * the management grid. getColModel reads the class's own declared fields through reflection and
 * emits one entry per @OpColumn field. The varargs overload then appends caller-built ColModel
 * entries. The result is a script literal rather than strict JSON: the sort, renderer and editor
 * values are spliced in unquoted as code, and the sort key itself is unquoted. getDataSource wraps
 * a list as rows plus a total count.
 */
package org.elmelin.framework.monitor.op;

import java.lang.reflect.Field;
import java.util.List;

import org.elmelin.framework.utils.JsonHelper;

/**
 * 
 *         后台管理 工具类
 * 
 */
public class OpUtil {

    /**
     * 获得表格列模型
     */
    public static String getColModel(Class<?> clazz) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            // serialVersionUID is skipped by name before the annotation is even looked up. Only
            // inherited fields are ignored, because getDeclaredFields sees this class alone.
            if (!field.getName().equals("serialVersionUID")) {
                OpColumn column = field.getAnnotation(OpColumn.class);
                if (column != null) {
                        // An empty name() falls back to the field name. The editor key is left out
                        // entirely when the editor equals the default "{editable:false}", so
                        // read-only columns carry no editor.
                        builder.append("{\"header\":\"" + field.getName() + "\",\"name\":\""
                                + (column.name().equals("") ? field.getName() : column.name())
                                + "\",\"align\":\"" + column.align() + "\",\"width\":\""
                                + column.width() + "\",\"renderer\":" + column.renderer()
                                + ",sort:" + column.sort()
                                +(column.editor().equals("{editable:false}")?"":",editor:"+column.editor())+"},\n");
                }
            }
        }
        // With no annotated fields the builder holds only "[" and the result is "[]". Otherwise
        // the last character, the newline written after the final entry, is dropped before "]" is
        // added.
        return (builder.length() > 1 ? builder.substring(0, builder.length() - 1) : builder.toString()) + "]";
    }

    /**
     * 扩展列
     */
    public static String getColModel(Class<?> clazz, ColModel... colModels) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (!field.getName().equals("serialVersionUID")) {
                OpColumn column = field.getAnnotation(OpColumn.class);
                if (column != null) {
                        // Unlike the single-argument overload, annotated fields here get no
                        // "renderer" key. Only the appended ColModel entries below carry one.
                        builder.append("{\"header\":\"" + field.getName() + "\",\"name\":\""
                                + (column.name().equals("") ? field.getName() : column.name())
                                + "\",\"align\":\"" + column.align() + "\",\"width\":\""
                                + column.width() + "\",sort:"
                                + column.sort()+(column.editor().equals("{editable:false}")?"":",editor:"+column.editor()) + "},\n");
                }
            }
        }
        // Extra columns always come after the annotated ones. With no varargs passed, the output
        // matches the fields-only layout apart from the missing renderers.
        for (ColModel colModel : colModels) {
            builder.append("{\"header\":\"" + colModel.getHeader() + "\",\"name\":\"" +
                           colModel.getName() + "\",\"align\":\"" + colModel.getAlign() +
                           "\",\"width\":\"" + colModel.getWidth() + "\",\"renderer\":" +
                           colModel.getRenderer() + ",sort:" + colModel.getSort() +
                           (colModel.getEditor().equals("{editable:false}")?"":",editor:"+colModel.getEditor())+ "},\n");
        }
        return (builder.length() > 1 ? builder.substring(0, builder.length() - 1) : builder.toString()) + "]";
    }


    /**
     * 获得表格的数据源
     */
    public static String getDataSource(List<?> list) {
        // The list is serialized with JsonHelper and total is list.size(). For two beans the
        // result is {"rows":[…two objects…],"total":2}. A null list fails at the latest on size().
        StringBuilder builder = new StringBuilder();
        builder.append("{\"rows\":");
        builder.append(JsonHelper.toJsonString(list));
        builder.append(",\"total\":" + list.size() + "}");
        return builder.toString();
    }


}
