/*
 * Static helpers over an entity's EntityPagingInfo: derive the row offset from page number and
 * size, read the row size, keep a total row count as a thread-local parameter, and build the ORDER
 * BY text from the collected sort columns. The offset is cached in pageOffset the first time it is
 * computed, so later changes to pageNumber have no effect until pageOffset is set back to null.
 */
package org.elmelin.framework.jdbc.resolve.op;

import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.core.OrderByColumn;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityPagingInfo;
import org.elmelin.framework.thread.SetuThreadLocalHandler;

public class EntityPagingUtil {

	public static final String pageOffsetField = "pageOffset";
	public static final String pageRowSizeField = "pageRowSize";
	public static final String pateTotalSizeField = "totalSize";
	public static final String pageNumberField = "pageNumber";

	/**
	 * 获取实体的pageOffset
	 * 
	 * @param entity
	 * @return
	 */
	public static int getPageOffset(EntityBean<?, ?, ?> entity) {
		EntityPagingInfo entityPagingInfo = entity.pagingInfo();
		if (entityPagingInfo.pageOffset == null) {
			Integer pageNumber = entityPagingInfo.pageNumber;
			if (pageNumber != null) {
				// Example: pageNumber 3 with pageRowSize 20 gives (3 - 1) * 20 = 40. pageRowSize
				// must be set whenever pageNumber is.
				entityPagingInfo.pageOffset = (entityPagingInfo.pageNumber - 1) * entityPagingInfo.pageRowSize;
			} else {
				// No page number means reading from row 0.
				entityPagingInfo.pageOffset = 0;
			}
		}
		return entityPagingInfo.pageOffset;
	}

	/**
	 * 获取实体的pageRowSize
	 * 
	 * @param entity
	 * @return
	 */
	public static int getPageRowSize(EntityBean<?, ?, ?> entity) {
		Integer value = entity.pagingInfo().pageRowSize;
		// Unboxed on return, so pageRowSize must be non-null before this is called.
		return value;
	}

	/**
	 * 设置totalSize
	 * 
	 * @param fieldName
	 * @param tatalSize
	 */
	public static void setTotalSize(String fieldName,Object tatalSize) {
		// Only the text before the first dot is kept, so a count arriving as 57.0 is stored as
		// "57".
		SetuThreadLocalHandler.setParam(fieldName, String.valueOf(tatalSize).split("\\.")[0]);
	}

	/**
	 * 获取totalSize
	 * 
	 * @param totalSizeFieldName
	 * @return
	 */
	public static String getTotalSize(String totalSizeFieldName) {
		return SetuThreadLocalHandler.getParam(totalSizeFieldName);
	}
	
	public static void setOrderBy(EntityBean<?, ?, ?> entityBean) {
		EntityInfo entityInfo = EntityResolve.getEntityInterface(entityBean);
		EntityPagingInfo entityPagingInfo = entityBean.pagingInfo();
		List<OrderByColumn> orderByColumns = entityPagingInfo.orderByColumns;
		// With no sort columns, orderBy keeps whatever value it already had.
		if(orderByColumns.size() > 0) {
			List<OrderByColumn> orderByColumnsLastTemp = new  ArrayList<> ();
			List<OrderByColumn> orderByColumnsFirstTemp = new  ArrayList<> ();
			// Stable split: columns not marked last keep their relative order and come before
			// those marked last.
			for(OrderByColumn column: orderByColumns) {
				if(column.isLast()) {
					orderByColumnsLastTemp.add(column);
				}else {
					orderByColumnsFirstTemp.add(column);
				}
			}
			orderByColumnsFirstTemp.addAll(orderByColumnsLastTemp);
			StringBuilder builder = new StringBuilder();
			for(OrderByColumn column: orderByColumnsFirstTemp) {
				// Names found in fieldMap are replaced by their column name; unknown names are
				// written as given.
				EntityFieldInfo entityFieldInfo = entityInfo.fieldMap.get(column.getColumn());
				if(entityFieldInfo == null) {
					builder.append(column.getColumn()).append(" ").append(column.getBy()).append(" ,");
				}else {
					builder.append(entityFieldInfo.columnName).append(" ").append(column.getBy()).append(" ,");
				}
			}
			// Removes only the final comma: name asc then age desc yields "name asc ,age desc ".
			builder.setLength(builder.length() - 1);
			entityPagingInfo.orderBy = builder.toString();
		}
	}
	
}
