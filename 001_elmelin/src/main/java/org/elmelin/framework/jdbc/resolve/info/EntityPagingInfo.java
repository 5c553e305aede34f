/*
 * Per-entity paging and search state: offset, page number, row size, names of result fields,
 * search operators with their arguments, and a sort list. putOpField writes opField and opInfo
 * together, so entries added through it share keys in both maps. addOrderColumn maps sort keys to
 * column names and merges repeats rather than adding them twice.
 */
package org.elmelin.framework.jdbc.resolve.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.jdbc.core.OrderByColumn;
import org.elmelin.framework.jdbc.enums.PagingType;

public class EntityPagingInfo {
	public boolean isPaging = false;
	public PagingType pagingType;

	public Integer pageOffset; // pageOffset

	public Integer pageNumber;// 页码

	public Integer pageRowSize; // 分页条数

	public String orderBy;

	public String pageTotalSizeField;

	public String pageTotalField;

	public String pageOffsetField;

	public String pagePageField;

	public String pageRowSizeField;

	public String pageNumberField;

	public Map<String, String> opField = new HashMap<>();

	public Map<String, Object[]> opInfo = new HashMap<>();

	public boolean putOpField(String searchField, String op, String searchOper, boolean isCover,
			Object... searchValue) {
		// An existing entry is kept and false returned unless isCover is set; with isCover both
		// the operator and the arguments are replaced.
		if (opField.containsKey(searchField) && !isCover) {
			return false;
		}
		opField.put(searchField, op);
		putOpInfo(searchField, searchOper, searchValue);
		return true;
	}

	private void putOpInfo(String searchField, String searchOper, Object... searchValue) {
		// Stored as [searchOper, searchValue array]; slot 1 is what hasOpInfoSearchValue tests.
		opInfo.put(searchField, new Object[] { searchOper, searchValue });
		
	}
	
	public boolean hasOpInfoSearchValue(String searchField) {
		// A call with no search values stores an empty array, which still counts as present; only
		// a null array gives false.
		if(opInfo.containsKey(searchField) && opInfo.get(searchField)[1] != null) {
			return true;
		}
		return false;
	}

	public List<OrderByColumn> orderByColumns = new ArrayList<>();

	public void addOrderColumn(EntityInfo entityInfo,OrderByColumn orderByColumn,boolean isCover) {
		// The key is mapped through fieldResolvMap first, so a sort given by field name compares
		// equal to one given by its column name.
		EntityFieldInfo  entityFieldinfo = entityInfo.fieldResolvMap.get(orderByColumn.getColumn());
		if(entityFieldinfo != null) {
			orderByColumn.setColumn(entityFieldinfo.columnName);
		}
		OrderByColumn temp = null;
		for(OrderByColumn order : orderByColumns) {
			// A match needs the same column and the same direction; the same column with the other
			// direction is appended as a separate entry.
			if((order.getColumn().equals(orderByColumn.getColumn()) && order.getBy().equals(orderByColumn.getBy()))) {
				temp = order;
			}
		}
		if(temp != null) {
			if(isCover) {
				// On a match only the last flag is copied, and only when isCover is set; the
				// passed object itself is not stored.
				temp.setLast(orderByColumn.isLast());
			}
		}else {
			orderByColumns.add(orderByColumn);
		}
	}
	
}
