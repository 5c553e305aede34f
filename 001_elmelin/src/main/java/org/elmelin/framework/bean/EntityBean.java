/*
 * Gives every entity object its own persistence and query API. Callers build up a per-instance
 * Condition and EntityPagingInfo through the add methods, or through filter(), which reads grid
 * paging, search and sort parameters from the thread-local request. Each data method then finds
 * the real object behind any CGLIB proxy with self(), takes its runtime class with clazz(), and
 * usually merges the entity's own values with the stored condition through selfCondition(). It
 * then calls one BaseDao that is static and shared by all entity types. constantEntityDao() hands
 * out that DAO and first stores this bean in OrmThreadLocalHandler.entityTarget. The condition and
 * paging state persist across calls until flush() replaces them.
 */
package org.elmelin.framework.bean;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.elmelin.framework.context.dao.BaseDao;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.DevelopMentWarnException;
import org.elmelin.framework.exception.JdbcDataWarnException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.jdbc.annotation.SetuPaging;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.ConditionItem;
import org.elmelin.framework.jdbc.core.OrderByColumn;
import org.elmelin.framework.jdbc.core.PreCmpiledStatement;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.enums.PagingType;
import org.elmelin.framework.jdbc.enums.ParasFrom;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.EntityWithCglibProxy;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityPagingInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityPagingUtil;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.elmelin.framework.search.SetuGridSearchUtil;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.util.SetuAopTargetUtil;
import org.elmelin.framework.util.SetuApplicationUtil;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.JsonHelper;
import org.springframework.context.ApplicationContext;

/**
 * T is the type that queries return and that self() is cast to, V is what transfer() yields and M
 * is what bind() and bindLock() return. The casts to T are unchecked, so a subclass whose
 * unwrapped runtime class is not really T fails only where a caller uses the result as T.
 */
public class EntityBean<T extends BaseBean, V extends BaseBean, M extends EntityMapper>extends BaseBean implements
		EntityBeanPersist<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * Static and shared by every subclass and instance. The static block below fills it when the
	 * class loads, or initEntityDao fills it later. If both fail it stays null, and every method
	 * that goes through constantEntityDao() then throws a NullPointerException when it invokes a
	 * DAO method.
	 */
	private static transient BaseDao<?> baseDao;
	// 查询条件
	protected transient Condition condition = new Condition();
	// 非条件的查询和计算条件
	private transient EntityPagingInfo pagingInfo = new EntityPagingInfo();
	/**
	 * Caches the object that self() resolves behind a proxy. It is null until first needed, with()
	 * presets it to this, and clone() resets it on the copy.
	 */
	private transient T target;
	/**
	 * When non-null, transfer() returns this instead of asking EntityResolve. clone() clears it so
	 * a copy starts without it.
	 */
	private transient V dto;

	static {
		// Any exception from the bean lookup is swallowed here and leaves baseDao null. In that
		// case initEntityDao must run before the first data call.
		try {
			baseDao = SetuApplicationUtil.getBean(BaseDao.class);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the live object, not a copy. Changes made through it shape later calls until flush()
	 * replaces it, and after flush() a caller still holding the old reference no longer affects
	 * anything.
	 */
	public EntityPagingInfo pagingInfo() {
		return pagingInfo;
	}

	/**
	 * Live accumulated condition. The *BySelfCondition methods pass this field to the DAO as it
	 * is, while the *BySelf methods go through selfCondition(), which also adds the entity's own
	 * values.
	 */
	public Condition condition() {
		return condition;
	}

	/**
	 * Nests a whole Condition under the given logical operator. Like every add method here, it
	 * mutates the shared condition field in place, so repeated calls keep adding.
	 */
	public void addConditon(String logicOperator, Condition nodeCondition) {
		this.condition.add(logicOperator, nodeCondition);
	}

	/**
	 * Adds a single item with no operator. How the item joins the existing items is decided inside
	 * Condition.add.
	 */
	public void addConditonItem(ConditionItem conditionItem) {
		this.condition.add(conditionItem);
	}
	public void addConditonItem(String logicOperator, ConditionItem conditionItem) {
		this.condition.add(logicOperator,conditionItem);
	}

	/**
	 * Lets another entity bean contribute to the condition. Its values are turned into items by
	 * Condition.add, not here.
	 */
	public void addConditonItem(EntityBean<?, ?, ?> conditionBean) {
		condition.add(conditionBean);
	}
	
	public void addConditonItem(String logicOperator, EntityBean<?, ?, ?> conditionBean) {
		condition.add(logicOperator,conditionBean);
	}
 

	/**
	 * Discards all accumulated conditions, order columns and paging by installing fresh objects.
	 * It does not clear the cached target or dto.
	 */
	public void flush() {
		condition = new Condition();
		pagingInfo = new EntityPagingInfo();
	}

	/**
	 * Shorthand that sets isLast to false.
	 */
	public void addSqlQueryOrderColumn(String column, String by) {
		addSqlQueryOrderColumn(column, by, false);
	}

	/**
	 * Registers the order column with the resolved entity metadata and the flag true. filter()
	 * makes the same call with false, so the two paths differ only in that last argument.
	 */
	public void addSqlQueryOrderColumn(String column, String by, boolean isLast) {
		pagingInfo.addOrderColumn(resolve(), new OrderByColumn(column, by, isLast), true);
	}

	/**
	 * Sets offset and row size directly and switches paging on. Unlike filter(), it does not
	 * compare pageRowSize with SetuSystemUtil.maxPageRowSize, and it does not touch pageNumber.
	 */
	public void addSqlQueryPagingInfo(int pageOffset, int pageRowSize) {
		pagingInfo.pageOffset = pageOffset;
		pagingInfo.pageRowSize = pageRowSize;
		pagingInfo.isPaging = true;
	}

	/**
	 * Adds a nested Condition without a logical operator. The joining is left to Condition.add.
	 */
	public void addConditon(Condition nodeCondition) {
		this.condition.add(nodeCondition);
	}

	/**
	 * Recognised operators are matched case-insensitively and rewritten to a fixed upper-case
	 * form, so "not in" becomes "NOT IN". Any other operator, such as "=", passes through
	 * unchanged. A null operator throws NullPointerException at the first comparison.
	 */
	public void addSqlQueryCondition(String searchField, String logicOperator, Object... value) {
		if (logicOperator.equalsIgnoreCase("IN")) {
			logicOperator = "IN";
		} else if (logicOperator.equalsIgnoreCase("NOT IN")) {
			logicOperator = "NOT IN";
		} else if (logicOperator.equalsIgnoreCase("LIKE")) {
			logicOperator = "LIKE";
		} else if (logicOperator.equalsIgnoreCase("NOT LIKE")) {
			logicOperator = "NOT LIKE";
		} else if (logicOperator.equalsIgnoreCase("IS NULL")) {
			logicOperator = " ";
		} else if (logicOperator.equalsIgnoreCase("NOT IS NULL")) {
			logicOperator = " ";
		}
		// The operator is passed twice, and the varargs value array goes on as it is, so an IN can
		// carry several values, such as ("id", "in", 1, 2, 3).
		pagingInfo.putOpField(searchField, logicOperator, logicOperator, true, value);
	}

	/**
	 * Stores this bean, which may be the proxy rather than the unwrapped target, in the
	 * thread-local before returning the shared DAO. Every data method in this class calls it
	 * immediately before its DAO call, so the thread-local always holds the bean of the latest
	 * call on the thread. The cast to BaseDao<T> is unchecked.
	 */
	public BaseDao<T> constantEntityDao() {
		OrmThreadLocalHandler.entityTarget.set(this);
		return (BaseDao<T>) baseDao;
	}

	/**
	 * Does nothing if the static block already found the DAO. On failure it prints the stack trace
	 * and leaves the field null, so a later call can try again with another context.
	 */
	public static void initEntityDao(ApplicationContext applicationContext) {
		if (baseDao == null) {
			try {
				baseDao = applicationContext.getBean(BaseDao.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 绑定数据库
	 */
	public M bind() {
		// Passes the unwrapped entity from entity(), unlike bindLock, which passes this. The raw
		// cast drops the generic type.
		return (M) EntityResolve.bind((EntityBean) entity());
	}

	@SuppressWarnings("incomplete-switch")
	protected void filter(SetuPaging paging) {

		// Stays null unless the request carries a "sort" parameter. It later decides whether an
		// order column is added.
		String sortField = null;

		// The switch starts from SetuGrid, so the SetuGrid branch is the one that runs.
		// Reassigning pagingType inside that branch does not change which branch ran.
		PagingType pagingType = PagingType.SetuGrid;
		switch (pagingType) {
		case SetuGrid: {

			// These values come from the thread-local request context, so filter() must run on the
			// thread that handles the request. Off that thread, getParam returns whatever that
			// thread holds.
			String searchField = SetuThreadLocalHandler.getParam("searchField");
			String searchOper = SetuThreadLocalHandler.getParam("searchOper");

			String filters = SetuThreadLocalHandler.getParam("filters");
			sortField = SetuThreadLocalHandler.getParam("sort");

			// A composite "filters" value takes precedence. The single searchField/searchOper pair
			// is used only when filters is absent, so a request with both applies only the
			// composite search.
			if (filters != null) {
				SetuGridSearchUtil.transferOperator(filters, pagingInfo, entity());// 页面复合查询
			} else if (searchField != null) {
				SetuGridSearchUtil.transferOperator(searchField, searchOper, pagingInfo, entity());// 页面单个查询
			}

			// Fixes the request parameter names that the paging code reads just below. It also
			// fixes the total-size and total names that pagingInfo carries for later use.
			pagingInfo.pageOffsetField = "offset";
			pagingInfo.pagePageField = "page";
			pagingInfo.pageRowSizeField = "rows";
			pagingInfo.pageTotalSizeField = "total_size";
			pagingInfo.pageTotalField = "total";

			// Without a SetuPaging annotation, none of offset, page or rows is read, and
			// pagingInfo keeps the pagingType and sizes it already had. Sorting below still
			// applies.
			if (paging != null) {
				pagingType = paging.pagingType();
				pagingInfo.pagingType = paging.pagingType();
				// An explicit offset wins over a page number. With offset=20 and page=3, only
				// pageOffset becomes 20 and pageNumber is left alone. A non-numeric offset makes
				// parseInt throw NumberFormatException.
				String pageOffset = SetuThreadLocalHandler.getParam(pagingInfo.pageOffsetField);
				if (CommonUtil.isNotNull(pageOffset)) {
					pagingInfo.pageOffset = Integer.parseInt(pageOffset);
				} else {
					String page = SetuThreadLocalHandler.getParam(pagingInfo.pagePageField);
					// page is tested only against null, so an empty or non-numeric value reaches
					// parseInt and throws NumberFormatException. A request carrying neither offset
					// nor page is rejected below, unless the paging comes from a Map parameter.
					if (page != null) {
						pagingInfo.pageNumber = Integer.parseInt(page);
					} else if (paging.from() == ParasFrom.Request)
						throw new DevelopMentWarnException("请上传分页参数 " + pagingInfo.pageOffsetField);
				}

				// With maxPageRowSize 100, rows=150 is parsed and then rejected with
				// DevelopMentWarnException, while rows=100 is accepted. When rows is absent, the
				// system default row size is used.
				String pageRowSize = SetuThreadLocalHandler.getParam(pagingInfo.pageRowSizeField);
				if (CommonUtil.isNotNull(pageRowSize)) {
					pagingInfo.pageRowSize = Integer.parseInt(pageRowSize);
					if (pagingInfo.pageRowSize > SetuSystemUtil.maxPageRowSize) {
						throw new DevelopMentWarnException(pagingInfo.pageRowSizeField + " 超过了最大的分页行数 ："
								+ SetuSystemUtil.maxPageRowSize);
					}
				} else {
					pagingInfo.pageRowSize = SetuSystemUtil.pageRowSize;// 页码大小
																		// 没有设置的情况下
																		// 设置默认系统的
				}
			}

			// 传入一个排序字段就应该可以
			if (!CommonUtil.isNull(sortField)) {
				// The sort column is taken from the request as given. Its metadata check is left
				// to addOrderColumn, which receives resolve().
				OrderByColumn orderByColumn = new OrderByColumn();
				String order = SetuThreadLocalHandler.getParam("order");
				// Only asc or desc is accepted, ignoring case and surrounding spaces, so " DESC "
				// passes and "up" throws. An absent or blank order also passes.
				if (CommonUtil.isNotNull(order) && !"asc".equalsIgnoreCase(order.trim())
						&& !"desc".equalsIgnoreCase(order.trim())) {
					throw new DevelopMentWarnException("排序方式只能为 asc 或 desc : order");
				}
				// Stores the raw value, untrimmed and possibly null. The trim above applies only
				// to the check.
				orderByColumn.setBy(order);
				orderByColumn.setColumn(sortField);
				orderByColumn.setLast(true);
				// Request-driven sorting always marks the column as last and registers it with the
				// flag false. addSqlQueryOrderColumn uses true for that flag.
				pagingInfo.addOrderColumn(resolve(), orderByColumn, false);
			}
			// Runs at the end of every SetuGrid pass, whether or not a sort column was added, so
			// any order columns set earlier through addSqlQueryOrderColumn also reach this step.
			EntityPagingUtil.setOrderBy(entity());
		}
			break;
		default:
			throw new DevelopMentWarnException("未找到对应的分页类型");
		}
	}

	/**
	 * 绑定数据库
	 */
	public M bindLock(boolean lockEffect) {
		// Passes this, the possibly proxied bean, rather than the unwrapped entity used by bind().
		// M is inferred from the call, so no cast is written.
		return EntityResolve.bindLock(this, lockEffect);
	}

	/**
	 * PO去转VO
	 */
	@SuppressWarnings("unchecked")
	public V transfer() {
		// The object EntityResolve.transfer returns is not cached in dto, so repeated calls may
		// build a new result each time.
		if (dto != null)
			return (V) dto;
		else
			return (V) EntityResolve.transfer((EntityBean<?, ?, ?>) this);
	}

	@SuppressWarnings("unchecked")
	public <W> T with(W withBean) {
		try {
			// Presets target to this before proxying, so self() on this object returns it directly
			// and does not try to unwrap a CGLIB proxy.
			target = (T) this;
			// The returned proxy is built around this bean and withBean by EntityWithCglibProxy.
			// Later calls on the proxy reach this object as target.
			return (T) new EntityWithCglibProxy(withBean).getProxy(this);
		} catch (Exception e) {
			// Any failure is rethrown as a RuntimeException carrying only the message text. The
			// original exception and its stack trace are not attached as the cause.
			throw new RuntimeException(e.getMessage());
		}
	}

	public EntityInfo resolve() {
		// Looks up entity metadata for this, the possibly proxied bean. The key-field lookups
		// elsewhere then read values from entity(), the unwrapped object.
		return EntityResolve.getEntityInterface(this);
	}

	@SuppressWarnings("unchecked")
	private Class<T> clazz() {
		// Uses the class of the unwrapped object, so the DAO receives the entity class rather than
		// a proxy subclass.
		return (Class<T>) self().getClass();
	}

	/**
	 * 获取自身字段的值 无法改变 final 与static 的字段
	 */
	public Object selfFieldValue(String fieldName) {

		try {
			// getDeclaredField searches only the runtime class of self(). A field declared in a
			// superclass is not found, so the method falls through to null.
			Field field = clazz().getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(self());
		} catch (Exception e) {
			// ignore
		}
		// Null stands both for a field holding null and for every failure, such as an unknown
		// name, so callers cannot tell them apart.
		return null;
	}

	/**
	 * 设置自身字段的值 无法改变 final 与static 的字段
	 */
	public void selfFieldValue(String fieldName, Object value) {

		try {
			// Failures, such as an unknown field name or a value of the wrong type, are swallowed,
			// and the object is left unchanged without any signal to the caller.
			Field field = clazz().getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(self(), value);
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * 获取代理背后的实际对象
	 */
	@SuppressWarnings("unchecked")
	private T self() {
		// Resolves the proxy target once and caches it in target. Because target is transient, a
		// deserialized bean resolves it again on first use.
		if (target == null) {
			target = (T) SetuAopTargetUtil.getCglibProxyTargetObject(this);
		}
		return target;
	}

	private EntityBean<?, ?, ?> entity() {
		// Same object as self(), typed as an EntityBean for the APIs that expect one.
		return (EntityBean<?, ?, ?>) self();
	}

	/**
	 * 增加自身可以有条件的增加数据
	 */
	public Condition selfCondition() {
		// Starts from the conditions collection of the accumulated condition and then adds the
		// entity's own values, so *BySelf queries filter on both. Whether that collection is
		// shared or copied is up to setConditions, so the stored condition field itself is not
		// replaced here.
		Condition conditionTemp = new Condition();
		conditionTemp.setConditions(condition.getConditions());
		// The true flag goes to Condition.add. Which of the entity's fields become items is
		// decided there.
		conditionTemp.add(entity(), true);
		return conditionTemp;
	}

	@Override
	public String insertSelf() {
		// Returns the String result of the DAO's insertSelf, while createSelf below returns an
		// int, even though both receive the unwrapped entity.
		return constantEntityDao().insertSelf(self());
	}

	@Override
	public int createSelf() {
		return constantEntityDao().createSelf(self());
	}

	@Override
	public int mergeSelfById() {
		// Both the merge call and the update call below pass the unwrapped entity. Note that
		// updateBySelfId maps to the DAO's updateSelfById.
		return constantEntityDao().mergeSelfById(self());
	}

	@Override
	public int updateBySelfId() {
		return constantEntityDao().updateSelfById(self());
	}

	@Override
	public int updateBySelfCondition() {
		// Uses only the stored condition field, not selfCondition(), so the entity's own field
		// values do not become filter items here.
		return constantEntityDao().update(self(), condition);
	}

	@Override
	public int update(Condition condition) {
		// The parameter shadows the field, so only the caller's condition is used, and the
		// accumulated one is ignored.
		return constantEntityDao().update(self(), condition);
	}

	@Override
	public int update(Map<String, Object> updatefiledMap, Condition condition) {
		// Updates through a map of field values, matched by the caller's condition, for the entity
		// class. The entity's own values are not sent.
		return constantEntityDao().update(updatefiledMap, condition, clazz());
	}

	@Override
	public int updateByIds(Map<String, Object> updatefiledMap, String... ids) {
		// Same map-based update, restricted to the given key values. The ids array goes to the DAO
		// unchanged.
		return constantEntityDao().update(updatefiledMap, clazz(), ids);
	}

	@Override
	public int deleteBySelfId() {
		// Deletes by the unwrapped entity's key. deleteBySelf below instead matches on
		// selfCondition(), which holds the entity's values and the stored condition.
		return constantEntityDao().deleteSelfById(self());
	}

	@Override
	public int deleteBySelf() {
		return constantEntityDao().delete(clazz(), selfCondition());
	}

	@Override
	public int deleteBySelfCondition() {
		// Matches only the stored condition field. deleteByCondition below matches only the
		// caller's condition.
		return constantEntityDao().delete(clazz(), condition);
	}

	@Override
	public int deleteByCondition(Condition condition) {
		return constantEntityDao().delete(clazz(), condition);
	}

	@Override
	public int countBySelf(String groupby) {
		// The groupby text goes straight to the DAO. The no-argument form below passes null for
		// it.
		return constantEntityDao().count(clazz(), selfCondition(), groupby);
	}

	@Override
	public int countBySelf() {
		return constantEntityDao().count(clazz(), selfCondition(), null);
	}

	@Override
	public int countBySelf(String join, String groupby) {
		// Adds a join clause alongside groupby. Both strings go to the DAO unchanged.
		return constantEntityDao().count(clazz(), selfCondition(), join, groupby);
	}

	@Override
	public T executeById(String id) {
		// Despite its name, this reads one row by id through the DAO's queryById for the entity
		// class. It does not run SQL text.
		return constantEntityDao().queryById(clazz(), id);
	}

	@Override
	public List<T> queryListByIds(String... ids) {
		// Reads several rows by key values for the entity class. The varargs array goes to the DAO
		// unchanged.
		return constantEntityDao().queryListByIds(clazz(), ids);
	}

	@Override
	public void queryBlobBySelfId(Column cloumn, OutputStream outputStream) {
		// The DAO writes the column content into the caller's stream. The stream is opened and
		// owned by the caller.
		constantEntityDao().queryBlobBySelfId(self(), cloumn, outputStream);
	}

	@Override
	public byte[] queryBlobBySelf(Column cloumn) {
		// Unlike the stream form, this returns the bytes and locates the row through
		// selfCondition() rather than by key.
		return constantEntityDao().queryBlobByCondition(clazz(), selfCondition(), cloumn);
	}

	@Override
	public void queryClobBySelfId(Column cloumn, OutputStreamWriter outputStreamWriter) {
		// Character-data counterpart of queryBlobBySelfId, written through the caller's writer.
		constantEntityDao().queryClobBySelfId(self(), cloumn, outputStreamWriter);
	}

	@Override
	public void queryBySelfId() {
		// Returns nothing. The DAO receives the unwrapped entity itself, so anything the query
		// produces is left to the DAO's handling of that object.
		constantEntityDao().queryBySelfId(self());
	}

	@Override
	public void queryBySelfId(Column... columns) {
		constantEntityDao().queryBySelfId(self(), columns);
	}

	@Override
	public void queryBySelf() {
		constantEntityDao().queryBySelf(self());
	}

	@Override
	public void queryBySelf(Column... columns) {
		constantEntityDao().queryBySelf(self(), columns);
	}

	@Override
	public void loadBySelfId() {
		// The load family mirrors the query family with the same arguments. The difference between
		// the two lies in the DAO.
		constantEntityDao().loadBySelfId(self());
	}

	@Override
	public void loadBySelf() {
		constantEntityDao().loadBySelf(self());
	}

	@Override
	public Map<String, Object> queryDbColumnRecordBySelfId(Column... columns) {
		// Returns the row as a column-keyed map instead of acting on the entity. The column list
		// narrows what is selected.
		return constantEntityDao().queryDbColumnRecordBySelfId(self(), columns);
	}

	@Override
	public Map<String, Object> loadDbColumnRecordBySelfId() {
		return constantEntityDao().loadDbColumnRecordBySelfId(self());
	}

	@Override
	public List<T> queryListBySelf() {
		// Every *ListBySelf overload below builds a fresh selfCondition() per call, so accumulated
		// conditions and entity values both apply to each query.
		return constantEntityDao().queryListByCondition(clazz(), selfCondition());
	}

	@Override
	public List<T> queryListBySelf(Column... columns) {
		return constantEntityDao().queryListByCondition(clazz(), selfCondition(), columns);
	}

	@Override
	public List<T> queryListBySelf(String orderby, Column... columns) {
		return constantEntityDao().queryListByCondition(clazz(), selfCondition(), orderby, columns);
	}

	@Override
	public List<T> queryListBySelf(String groupby, String orderby, Column... columns) {
		return constantEntityDao().queryListByCondition(clazz(), selfCondition(), groupby, orderby, columns);
	}

	@Override
	public List<T> queryListBySelf(String orderby, int pageOffset, int pageRowSize, Column... columns) {
		// Passes null for groupby, and the int paging values are boxed into the Integer arguments
		// the DAO expects.
		return constantEntityDao().queryListByCondition(clazz(), selfCondition(), null, orderby, pageOffset,
				pageRowSize, columns);
	}

	@Override
	public List<T> queryListBySelf(String groupby, String orderby, int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryListByCondition(clazz(), selfCondition(), groupby, orderby, pageOffset,
				pageRowSize, columns);
	}

	@Override
	public List<T> queryListBySelf(boolean distinct, String join, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize, Column... columns) {
		// Fullest form. Boxed Integer paging values may be null here, which the shorter overloads
		// pass explicitly when paging is absent.
		return constantEntityDao().queryListByCondition(clazz(), selfCondition(), distinct, join, groupby, orderby,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public <V> List<V> queryVoListBySelf(Class<V> clazz, boolean distinct, String join, String groupby, String orderby,
			Integer pageOffset, Integer pageRowSize, Column... columns) {
		// The method type parameter V hides the class's V. Here clazz() is the entity class, while
		// the clazz parameter is the type each result row is mapped to.
		return constantEntityDao().queryVoListByCondition(clazz(), clazz, selfCondition(), distinct, join, groupby,
				orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public List<T> loadListBySelf() {
		return constantEntityDao().loadListByCondition(clazz(), selfCondition());
	}

	@Override
	public List<T> loadListBySelf(String orderby) {
		// Fills groupby with null and keeps orderby, so loadListBySelf("name desc") sorts without
		// grouping.
		return constantEntityDao().loadListByCondition(clazz(), selfCondition(), null, orderby);
	}

	@Override
	public List<T> loadListBySelf(String groupby, String orderby) {
		return constantEntityDao().loadListByCondition(clazz(), selfCondition(), groupby, orderby);
	}

	@Override
	public List<T> loadListBySelf(String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadListByCondition(clazz(), selfCondition(), null, orderby, pageOffset,
				pageRowSize);
	}

	@Override
	public List<T> loadListBySelf(String groupby, String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadListByCondition(clazz(), selfCondition(), groupby, orderby, pageOffset,
				pageRowSize);
	}

	@Override
	public List<T> loadListBySelf(boolean distinct, String join, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize) {
		return constantEntityDao().loadListByCondition(clazz(), selfCondition(), distinct, join, groupby, orderby,
				pageOffset, pageRowSize);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListBySelf() {
		// The DbColumn family returns raw column-keyed maps instead of T instances, with the same
		// selfCondition() filter.
		return constantEntityDao().queryDbColumnListByCondition(clazz(), selfCondition());
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListBySelf(Column... columns) {
		return constantEntityDao().queryDbColumnListByCondition(clazz(), selfCondition(), columns);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListBySelf(String orderby, Column... columns) {
		return constantEntityDao().queryDbColumnListByCondition(clazz(), selfCondition(), null, orderby, columns);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListBySelf(String groupby, String orderby, Column... columns) {
		return constantEntityDao().queryDbColumnListByCondition(clazz(), selfCondition(), groupby, orderby, columns);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListBySelf(int pageOffset, int pageRowSize, Column... columns) {
		// Paging without sorting: both groupby and orderby are passed as null.
		return constantEntityDao().queryDbColumnListByCondition(clazz(), selfCondition(), null, null, pageOffset,
				pageRowSize, columns);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListBySelf(String orderby, int pageOffset, int pageRowSize,
			Column... columns) {
		return constantEntityDao().queryDbColumnListByCondition(clazz(), selfCondition(), null, orderby, pageOffset,
				pageRowSize, columns);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListBySelf(String groupby, String orderby, int pageOffset,
			int pageRowSize, Column... columns) {
		return constantEntityDao().queryDbColumnListByCondition(clazz(), selfCondition(), groupby, orderby, pageOffset,
				pageRowSize, columns);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListBySelf(boolean distinct, String join, String groupby,
			String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryDbColumnListByCondition(clazz(), selfCondition(), distinct, join, groupby,
				orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public List<Map<String, Object>> loadDbColumnListBySelf() {
		return constantEntityDao().loadDbColumnListByCondition(clazz(), selfCondition());
	}

	@Override
	public List<Map<String, Object>> loadDbColumnListBySelf(String orderby) {
		return constantEntityDao().loadDbColumnListByCondition(clazz(), selfCondition(), null, orderby);
	}

	@Override
	public List<Map<String, Object>> loadDbColumnListBySelf(String groupby, String orderby) {
		return constantEntityDao().loadDbColumnListByCondition(clazz(), selfCondition(), groupby, orderby);
	}

	@Override
	public List<Map<String, Object>> loadDbColumnListBySelf(int pageOffset, int pageRowSize) {
		return constantEntityDao().loadDbColumnListByCondition(clazz(), selfCondition(), null, null, pageOffset,
				pageRowSize);
	}

	@Override
	public List<Map<String, Object>> loadDbColumnListBySelf(String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadDbColumnListByCondition(clazz(), selfCondition(), null, orderby, pageOffset,
				pageRowSize);
	}

	@Override
	public List<Map<String, Object>> loadDbColumnListBySelf(String groupby, String orderby, int pageOffset,
			int pageRowSize) {
		return constantEntityDao().loadDbColumnListByCondition(clazz(), selfCondition(), groupby, orderby, pageOffset,
				pageRowSize);
	}

	@Override
	public List<Map<String, Object>> loadDbColumnListBySelf(boolean distinct, String join, String groupby,
			String orderby, Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadDbColumnListByCondition(clazz(), selfCondition(), distinct, join, groupby,
				orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, T> queryMapBySelf(String keyColumn) {
		// Returns rows keyed by the value of keyColumn. How duplicate keys are handled is up to
		// the DAO.
		return constantEntityDao().queryMapByCondition(clazz(), selfCondition(), keyColumn);
	}

	@Override
	public Map<String, T> queryMapBySelf(String keyColumn, Column... columns) {
		return constantEntityDao().queryMapByCondition(clazz(), selfCondition(), keyColumn, columns);
	}

	@Override
	public Map<String, T> queryMapBySelf(String keyColumn, String groupby, String orderby, Column... columns) {
		// Paging arguments are passed as null, so this overload never limits the result size
		// itself.
		return constantEntityDao().queryMapByCondition(clazz(), selfCondition(), keyColumn, groupby, orderby, null,
				null, columns);
	}

	@Override
	public Map<String, T> queryMapBySelf(String keyColumn, int pageOffset, int pageRowSize, Column... columns) {
		// Paged but unsorted and ungrouped: groupby and orderby are both null.
		return constantEntityDao().queryMapByCondition(clazz(), selfCondition(), keyColumn, null, null, pageOffset,
				pageRowSize, columns);
	}

	@Override
	public Map<String, T> queryMapBySelf(String keyColumn, String orderby, int pageOffset, int pageRowSize,
			Column... columns) {
		return constantEntityDao().queryMapByCondition(clazz(), selfCondition(), keyColumn, null, orderby, pageOffset,
				pageRowSize, columns);
	}

	@Override
	public Map<String, T> queryMapBySelf(String keyColumn, String groupby, String orderby, int pageOffset,
			int pageRowSize, Column... columns) {
		return constantEntityDao().queryMapByCondition(clazz(), selfCondition(), keyColumn, groupby, orderby,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, T> queryMapBySelf(String keyColumn, boolean distinct, String join, String groupby,
			String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryMapByCondition(clazz(), selfCondition(), keyColumn, distinct, join, groupby,
				orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public <V> Map<String, V> queryVoMapBySelf(Class<V> clazz, String keyColumn, boolean distinct, String join,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		// As in queryVoListBySelf, the parameter clazz is the mapped row type and clazz() is the
		// entity class.
		return constantEntityDao().queryVoMapByCondition(clazz(), clazz, selfCondition(), keyColumn, distinct, join,
				groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, T> loadMapBySelf(String keyColumn) {
		return constantEntityDao().loadMapByCondition(clazz(), selfCondition(), keyColumn);
	}

	@Override
	public Map<String, T> loadMapBySelf(String keyColumn, String groupby, String orderby) {
		// Adds explicit null paging after groupby and orderby, making this the unpaged form.
		return constantEntityDao().loadMapByCondition(clazz(), selfCondition(), keyColumn, groupby, orderby, null,
				null);
	}

	@Override
	public Map<String, T> loadMapBySelf(String keyColumn, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapByCondition(clazz(), selfCondition(), keyColumn, null, null, pageOffset,
				pageRowSize);
	}

	@Override
	public Map<String, T> loadMapBySelf(String keyColumn, String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapByCondition(clazz(), selfCondition(), keyColumn, null, orderby, pageOffset,
				pageRowSize);
	}

	@Override
	public Map<String, T> loadMapBySelf(String keyColumn, String groupby, String orderby, int pageOffset,
			int pageRowSize) {
		return constantEntityDao().loadMapByCondition(clazz(), selfCondition(), keyColumn, groupby, orderby, pageOffset,
				pageRowSize);
	}

	@Override
	public Map<String, T> loadMapBySelf(String keyColumn, boolean distinct, String join, String groupby, String orderby,
			Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadMapByCondition(clazz(), selfCondition(), keyColumn, distinct, join, groupby,
				orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyColumn) {
		// Passes null groupby and orderby explicitly, where the entity-typed
		// queryMapBySelf(keyColumn) uses the shorter DAO form.
		return constantEntityDao().queryDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, null, null);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyColumn, Column... columns) {
		return constantEntityDao()
				.queryDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, null, null, columns);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyColumn, String groupby, String orderby,
			Column... columns) {
		return constantEntityDao().queryDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, groupby, orderby,
				null, null, columns);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyColumn, int pageOffset, int pageRowSize,
			Column... columns) {
		return constantEntityDao().queryDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, null, null,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyColumn, String orderby, int pageOffset,
			int pageRowSize, Column... columns) {
		return constantEntityDao().queryDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, null, orderby,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyColumn, String groupby, String orderby,
			int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, groupby, orderby,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyColumn, boolean distinct, String join,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, distinct, join,
				groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyColumn) {
		return constantEntityDao().loadDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, null, null);
	}

	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyColumn, String groupby, String orderby) {
		return constantEntityDao().loadDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, groupby, orderby);
	}

	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyColumn, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, null, null,
				pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyColumn, String orderby, int pageOffset,
			int pageRowSize) {
		return constantEntityDao().loadDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, null, orderby,
				pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyColumn, String groupby, String orderby,
			int pageOffset, int pageRowSize) {
		return constantEntityDao().loadDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, groupby, orderby,
				pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyColumn, boolean distinct, String join,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadDbColumnMapByCondition(clazz(), selfCondition(), keyColumn, distinct, join,
				groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, List<T>> queryMapPackForListBySelf(String packKeyColumn) {
		// Packs rows into lists grouped by the value of packKeyColumn. Groupby and orderby are
		// null here.
		return constantEntityDao().queryMapPackForListByCondition(clazz(), selfCondition(), packKeyColumn, null, null);
	}

	@Override
	public Map<String, List<T>> queryMapPackForListBySelf(String packKeyColumn, Column... columns) {
		return constantEntityDao().queryMapPackForListByCondition(clazz(), selfCondition(), packKeyColumn, null, null,
				columns);
	}

	@Override
	public Map<String, List<T>> queryMapPackForListBySelf(String packKeyColumn, String groupby, String orderby,
			Column... columns) {
		return constantEntityDao().queryMapPackForListByCondition(clazz(), selfCondition(), packKeyColumn, groupby,
				orderby, columns);
	}

	@Override
	public Map<String, List<T>> queryMapPackForListBySelf(String packKeyColumn, String groupby, String orderby,
			int pageOffset, int pageRowSize, Column... columns) {
		// This paged form fills distinct with false and join with null to reach the DAO's full
		// signature.
		return constantEntityDao().queryMapPackForListByCondition(clazz(), selfCondition(), packKeyColumn, false, null,
				groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, List<T>> queryMapPackForListBySelf(String packKeyColumn, boolean distinct, String join,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForListByCondition(clazz(), selfCondition(), packKeyColumn, distinct,
				join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public <V> Map<String, List<V>> queryVoMapPackForListBySelf(Class<V> clazz, String packKeyColumn, boolean distinct,
			String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		// Grouped lists of the caller's mapped type. The clazz parameter is the row type, as
		// elsewhere.
		return constantEntityDao().queryVoMapPackForListByCondition(clazz(), clazz, selfCondition(), packKeyColumn,
				distinct, join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, List<T>> loadMapPackForListBySelf(String packKeyColumn) {
		return constantEntityDao().loadMapPackForListByCondition(clazz(), selfCondition(), packKeyColumn, null, null);
	}

	@Override
	public Map<String, List<T>> loadMapPackForListBySelf(String packKeyColumn, String groupby, String orderby) {
		return constantEntityDao().loadMapPackForListByCondition(clazz(), selfCondition(), packKeyColumn, groupby,
				orderby);
	}

	@Override
	public Map<String, List<T>> loadMapPackForListBySelf(String packKeyColumn, String groupby, String orderby,
			int pageOffset, int pageRowSize) {
		// Like its query counterpart, the paged form supplies false for distinct and null for
		// join.
		return constantEntityDao().loadMapPackForListByCondition(clazz(), selfCondition(), packKeyColumn, false, null,
				groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, List<T>> loadMapPackForListBySelf(String packKeyColumn, boolean distinct, String join,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadMapPackForListByCondition(clazz(), selfCondition(), packKeyColumn, distinct,
				join, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListBySelf(String packKeyColumn) {
		// Grouped lists of raw column maps, with groupby and orderby null.
		return constantEntityDao().queryMapPackForDbColumnListByCondition(clazz(), selfCondition(), packKeyColumn,
				null, null);
	}

	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListBySelf(String packKeyColumn,
			Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnListByCondition(clazz(), selfCondition(), packKeyColumn, null,
				null, columns);
	}

	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListBySelf(String packKeyColumn,
			String groupby, String orderby, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnListByCondition(clazz(), selfCondition(), packKeyColumn,
				groupby, orderby, columns);
	}

	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListBySelf(String packKeyColumn,
			String groupby, String orderby, int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnListByCondition(clazz(), selfCondition(), packKeyColumn,
				false, null, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListBySelf(String packKeyColumn,
			boolean distinct, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnListByCondition(clazz(), selfCondition(), packKeyColumn,
				distinct, join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListBySelf(String packKeyColumn) {
		return constantEntityDao().loadMapPackForDbColumnListByCondition(clazz(), selfCondition(), packKeyColumn, null,
				null);
	}

	@Override
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListBySelf(String packKeyColumn, String groupby,
			String orderby) {
		return constantEntityDao().loadMapPackForDbColumnListByCondition(clazz(), selfCondition(), packKeyColumn,
				groupby, orderby);
	}

	@Override
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListBySelf(String packKeyColumn, String groupby,
			String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapPackForDbColumnListByCondition(clazz(), selfCondition(), packKeyColumn, false,
				null, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListBySelf(String packKeyColumn,
			boolean distinct, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadMapPackForDbColumnListByCondition(clazz(), selfCondition(), packKeyColumn,
				distinct, join, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String packKeyColumn, String keyColumn) {
		// Two-level map: the outer key comes from packKeyColumn and the inner key from keyColumn.
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String packKeyColumn, String keyColumn,
			Column... columns) {
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				columns);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String packKeyColumn, String keyColumn, String orderby,
			Column... columns) {
		// Passes null for groupby and for both paging values, keeping only the order.
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				null, orderby, null, null, columns);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String packKeyColumn, String keyColumn, String groupby,
			String orderby, Column... columns) {
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				groupby, orderby, null, null, columns);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String packKeyColumn, String keyColumn, String orderby,
			int pageOffset, int pageRowSize, Column... columns) {
		// Paged form: distinct false, join null and groupby null, with the int paging values
		// boxed.
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				false, null, null, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String packKeyColumn, String keyColumn, String groupby,
			String orderby, int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				false, null, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String packKeyColumn, String keyColumn, boolean distinct,
			String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				distinct, join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public <V> Map<String, Map<String, V>> queryVoMapPackForMapBySelf(Class<V> clazz, String packKeyColumn,
			String keyColumn, boolean distinct, String join, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryVoMapPackForMapByCondition(clazz(), clazz, selfCondition(), packKeyColumn,
				keyColumn, distinct, join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String packKeyColumn, String keyColumn) {
		return constantEntityDao().loadMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn);
	}

	@Override
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String packKeyColumn, String keyColumn, String orderby) {
		// Ordered but unpaged: distinct false, join and groupby null, and both paging values null.
		return constantEntityDao().loadMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				false, null, null, orderby, null, null);
	}

	@Override
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String packKeyColumn, String keyColumn, String groupby,
			String orderby) {
		return constantEntityDao().loadMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				false, null, groupby, orderby, null, null);
	}

	@Override
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String packKeyColumn, String keyColumn, String orderby,
			int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				false, null, null, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String packKeyColumn, String keyColumn, String groupby,
			String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				false, null, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String packKeyColumn, String keyColumn, boolean distinct,
			String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadMapPackForMapByCondition(clazz(), selfCondition(), packKeyColumn, keyColumn,
				distinct, join, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn) {
		// Two-level map whose leaves are raw column maps instead of entity instances.
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, columns);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, String orderby, Column... columns) {
		// Same null and false filling as the entity-typed ordered overload.
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, false, null, null, orderby, null, null, columns);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, String groupby, String orderby, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, false, null, groupby, orderby, null, null, columns);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, String orderby, int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, false, null, null, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, String groupby, String orderby, int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, false, null, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, boolean distinct, String join, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, distinct, join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn) {
		return constantEntityDao().loadMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, String orderby) {
		return constantEntityDao().loadMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, false, null, null, orderby, null, null);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, String groupby, String orderby) {
		return constantEntityDao().loadMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, false, null, groupby, orderby, null, null);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, false, null, null, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, String groupby, String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, false, null, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String packKeyColumn,
			String keyColumn, boolean distinct, String join, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize) {
		return constantEntityDao().loadMapPackForDbColumnMapByCondition(clazz(), selfCondition(), packKeyColumn,
				keyColumn, distinct, join, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public List<T> queryListByCondition(Condition condition, Column... columns) {
		// The *ByCondition family below uses only the caller's condition. Neither the stored
		// condition field nor the entity's own values take part.
		return constantEntityDao().queryListByCondition(clazz(), condition, columns);
	}

	@Override
	public List<T> queryListByCondition(Condition condition, String groupby, String orderby, Column... columns) {
		// Unpaged: null paging values are added after groupby and orderby.
		return constantEntityDao().queryListByCondition(clazz(), condition, groupby, orderby, null, null, columns);
	}

	@Override
	public List<T> queryListByCondition(Condition condition, String groupby, String orderby, int pageOffset,
			int pageRowSize, Column... columns) {
		return constantEntityDao().queryListByCondition(clazz(), condition, groupby, orderby, pageOffset, pageRowSize,
				columns);
	}

	@Override
	public List<T> queryListByCondition(Condition condition, boolean distinct, String join, String groupby,
			String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryListByCondition(clazz(), condition, distinct, join, groupby, orderby,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public <V> List<V> queryVoListByCondition(Class<V> voClazz, Condition condition, boolean distinct, String join,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		// Maps rows to voClazz. clazz() still names the entity class whose table is queried.
		return constantEntityDao().queryVoListByCondition(clazz(), voClazz, condition, distinct, join, groupby, orderby,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public List<T> loadListByCondition(Condition condition, String groupby, String orderby) {
		// Explicit null paging values make this the unpaged load form.
		return constantEntityDao().loadListByCondition(clazz(), condition, groupby, orderby, null, null);
	}

	@Override
	public List<T> loadListByCondition(Condition condition, String groupby, String orderby, int pageOffset,
			int pageRowSize) {
		return constantEntityDao().loadListByCondition(clazz(), condition, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public List<T> loadListByCondition(Condition condition, boolean distinct, String join, String groupby,
			String orderby, Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadListByCondition(clazz(), condition, distinct, join, groupby, orderby, pageOffset,
				pageRowSize);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListByCondition(Condition condition, Column... columns) {
		// Raw column maps for the caller's condition, optionally narrowed to the listed columns.
		return constantEntityDao().queryDbColumnListByCondition(clazz(), condition, columns);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListByCondition(Condition condition, String groupby, String orderby,
			Column... columns) {
		return constantEntityDao().queryDbColumnListByCondition(clazz(), condition, groupby, orderby, null, null,
				columns);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListByCondition(Condition condition, String groupby, String orderby,
			int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryDbColumnListByCondition(clazz(), condition, groupby, orderby, pageOffset,
				pageRowSize, columns);
	}

	@Override
	public List<Map<String, Object>> queryDbColumnListByCondition(Condition condition, boolean distinct, String join,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryDbColumnListByCondition(clazz(), condition, distinct, join, groupby, orderby,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public List<Map<String, Object>> loadDbColumnListByCondition(Condition condition, String groupby, String orderby,
			int pageOffset, int pageRowSize) {
		return constantEntityDao().loadDbColumnListByCondition(clazz(), condition, groupby, orderby, pageOffset,
				pageRowSize);
	}

	@Override
	public List<Map<String, Object>> loadDbColumnListByCondition(Condition condition, String groupby, String orderby) {
		return constantEntityDao().loadDbColumnListByCondition(clazz(), condition, groupby, orderby, null, null);
	}

	@Override
	public List<Map<String, Object>> loadDbColumnListByCondition(Condition condition, boolean distinct, String join,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadDbColumnListByCondition(clazz(), condition, distinct, join, groupby, orderby,
				pageOffset, pageRowSize);
	}

	@Override
	public Map<String, T> queryMapByCondition(Condition condition, String keyColumn, Column... columns) {
		// Keyed by keyColumn. Duplicate key handling is the DAO's concern.
		return constantEntityDao().queryMapByCondition(clazz(), condition, keyColumn, columns);
	}

	@Override
	public Map<String, T> queryMapByCondition(Condition condition, String keyColumn, String groupby, String orderby,
			Column... columns) {
		return constantEntityDao().queryMapByCondition(clazz(), condition, keyColumn, groupby, orderby, null, null,
				columns);
	}

	@Override
	public Map<String, T> queryMapByCondition(Condition condition, String keyColumn, String groupby, String orderby,
			int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryMapByCondition(clazz(), condition, keyColumn, groupby, orderby, pageOffset,
				pageRowSize, columns);
	}

	@Override
	public Map<String, T> queryMapByCondition(Condition condition, String keyColumn, boolean distinct, String join,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryMapByCondition(clazz(), condition, keyColumn, distinct, join, groupby, orderby,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public <V> Map<String, V> queryVoMapByCondition(Class<V> voClazz, Condition condition, String keyColumn,
			boolean distinct, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		return constantEntityDao().queryVoMapByCondition(clazz(), voClazz, condition, keyColumn, distinct, join,
				groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, T> loadMapByCondition(Condition condition, String keyColumn, String groupby, String orderby) {
		return constantEntityDao().loadMapByCondition(clazz(), condition, keyColumn, groupby, orderby, null, null);
	}

	@Override
	public Map<String, T> loadMapByCondition(Condition condition, String keyColumn, String groupby, String orderby,
			int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapByCondition(clazz(), condition, keyColumn, groupby, orderby, pageOffset,
				pageRowSize);
	}

	@Override
	public Map<String, T> loadMapByCondition(Condition condition, String keyColumn, boolean distinct, String join,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadMapByCondition(clazz(), condition, keyColumn, distinct, join, groupby, orderby,
				pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Condition condition, String keyColumn,
			Column... columns) {
		// Passes null groupby and orderby before the columns.
		return constantEntityDao().queryDbColumnMapByCondition(clazz(), condition, keyColumn, null, null, columns);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Condition condition, String keyColumn,
			String groupby, String orderby, Column... columns) {
		return constantEntityDao().queryDbColumnMapByCondition(clazz(), condition, keyColumn, groupby, orderby, null,
				null, columns);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Condition condition, String keyColumn,
			String groupby, String orderby, int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryDbColumnMapByCondition(clazz(), condition, keyColumn, groupby, orderby,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Condition condition, String keyColumn,
			boolean distinct, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		return constantEntityDao().queryDbColumnMapByCondition(clazz(), condition, keyColumn, distinct, join, groupby,
				orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Condition condition, String keyColumn,
			String groupby, String orderby) {
		return constantEntityDao().loadDbColumnMapByCondition(clazz(), condition, keyColumn, groupby, orderby, null,
				null);
	}

	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Condition condition, String keyColumn,
			String groupby, String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadDbColumnMapByCondition(clazz(), condition, keyColumn, groupby, orderby,
				pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Condition condition, String keyColumn,
			boolean distinct, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadDbColumnMapByCondition(clazz(), condition, keyColumn, distinct, join, groupby,
				orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, List<T>> queryMapPackForListByCondition(Condition condition, String packKeyColumn,
			Column... columns) {
		// Passes null groupby and orderby before the columns.
		return constantEntityDao().queryMapPackForListByCondition(clazz(), condition, packKeyColumn, null, null,
				columns);
	}

	@Override
	public Map<String, List<T>> queryMapPackForListByCondition(Condition condition, String packKeyColumn,
			String groupby, String orderby, Column... columns) {
		// Unlike the DbColumn counterpart further down, this fills null paging values before the
		// columns.
		return constantEntityDao().queryMapPackForListByCondition(clazz(), condition, packKeyColumn, groupby, orderby,
				null, null, columns);
	}

	@Override
	public Map<String, List<T>> queryMapPackForListByCondition(Condition condition, String packKeyColumn,
			String groupby, String orderby, int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForListByCondition(clazz(), condition, packKeyColumn, groupby, orderby,
				pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, List<T>> queryMapPackForListByCondition(Condition condition, String packKeyColumn,
			boolean distinct, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		return constantEntityDao().queryMapPackForListByCondition(clazz(), condition, packKeyColumn, distinct, join,
				groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public <V> Map<String, List<V>> queryVoMapPackForListByCondition(Class<V> voClazz, Condition condition,
			String packKeyColumn, boolean distinct, String join, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryVoMapPackForListByCondition(clazz(), voClazz, condition, packKeyColumn,
				distinct, join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, List<T>> loadMapPackForListByCondition(Condition condition, String packKeyColumn, String groupby,
			String orderby) {
		return constantEntityDao().loadMapPackForListByCondition(clazz(), condition, packKeyColumn, groupby, orderby,
				null, null);
	}

	@Override
	public Map<String, List<T>> loadMapPackForListByCondition(Condition condition, String packKeyColumn, String groupby,
			String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapPackForListByCondition(clazz(), condition, packKeyColumn, groupby, orderby,
				pageOffset, pageRowSize);
	}

	@Override
	public Map<String, List<T>> loadMapPackForListByCondition(Condition condition, String packKeyColumn,
			boolean distinct, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadMapPackForListByCondition(clazz(), condition, packKeyColumn, distinct, join,
				groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Condition condition,
			String packKeyColumn, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnListByCondition(clazz(), condition, packKeyColumn, null, null,
				columns);
	}

	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Condition condition,
			String packKeyColumn, String groupby, String orderby, Column... columns) {
		// Calls the DAO's form that has no paging arguments, where the entity-typed counterpart
		// passes explicit nulls.
		return constantEntityDao().queryMapPackForDbColumnListByCondition(clazz(), condition, packKeyColumn, groupby,
				orderby, columns);
	}

	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Condition condition,
			String packKeyColumn, String groupby, String orderby, int pageOffset, int pageRowSize,
			Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnListByCondition(clazz(), condition, packKeyColumn, groupby,
				orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Condition condition,
			String packKeyColumn, boolean distinct, String join, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnListByCondition(clazz(), condition, packKeyColumn, distinct,
				join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Condition condition,
			String packKeyColumn, String groupby, String orderby) {
		return constantEntityDao().loadMapPackForDbColumnListByCondition(clazz(), condition, packKeyColumn, groupby,
				orderby);
	}

	@Override
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Condition condition,
			String packKeyColumn, String groupby, String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapPackForDbColumnListByCondition(clazz(), condition, packKeyColumn, groupby,
				orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Condition condition,
			String packKeyColumn, boolean distinct, String join, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize) {
		return constantEntityDao().loadMapPackForDbColumnListByCondition(clazz(), condition, packKeyColumn, distinct,
				join, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapByCondition(Condition condition, String packKeyColumn,
			String keyColumn, Column... columns) {
		// Two-level map for the caller's condition. The columns are passed without grouping or
		// ordering.
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), condition, packKeyColumn, keyColumn, columns);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapByCondition(Condition condition, String packKeyColumn,
			String keyColumn, String groupby, String orderby, Column... columns) {
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), condition, packKeyColumn, keyColumn, groupby,
				orderby, null, null, columns);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapByCondition(Condition condition, String packKeyColumn,
			String keyColumn, String groupby, String orderby, int pageOffset, int pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), condition, packKeyColumn, keyColumn, groupby,
				orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, T>> queryMapPackForMapByCondition(Condition condition, String packKeyColumn,
			String keyColumn, boolean distinct, String join, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForMapByCondition(clazz(), condition, packKeyColumn, keyColumn, distinct,
				join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public <V> Map<String, Map<String, V>> queryVoMapPackForMapByCondition(Class<V> voClazz, Condition condition,
			String packKeyColumn, String keyColumn, boolean distinct, String join, String groupby, String orderby,
			Integer pageOffset, Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryVoMapPackForMapByCondition(clazz(), voClazz, condition, packKeyColumn,
				keyColumn, distinct, join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, T>> loadMapPackForMapByCondition(Condition condition, String packKeyColumn,
			String keyColumn, String groupby, String orderby) {
		return constantEntityDao().loadMapPackForMapByCondition(clazz(), condition, packKeyColumn, keyColumn, groupby,
				orderby, null, null);
	}

	@Override
	public Map<String, Map<String, T>> loadMapPackForMapByCondition(Condition condition, String packKeyColumn,
			String keyColumn, String groupby, String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapPackForMapByCondition(clazz(), condition, packKeyColumn, keyColumn, groupby,
				orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, T>> loadMapPackForMapByCondition(Condition condition, String packKeyColumn,
			String keyColumn, boolean distinct, String join, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize) {
		return constantEntityDao().loadMapPackForMapByCondition(clazz(), condition, packKeyColumn, keyColumn, distinct,
				join, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Condition condition,
			String packKeyColumn, String keyColumn, Column... columns) {
		// Two-level raw column maps for the caller's condition, with no grouping or ordering.
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), condition, packKeyColumn, keyColumn,
				columns);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Condition condition,
			String packKeyColumn, String keyColumn, String groupby, String orderby, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), condition, packKeyColumn, keyColumn,
				groupby, orderby, null, null, columns);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Condition condition,
			String packKeyColumn, String keyColumn, String groupby, String orderby, int pageOffset, int pageRowSize,
			Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), condition, packKeyColumn, keyColumn,
				groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Condition condition,
			String packKeyColumn, String keyColumn, boolean distinct, String join, String groupby, String orderby,
			Integer pageOffset, Integer pageRowSize, Column... columns) {
		return constantEntityDao().queryMapPackForDbColumnMapByCondition(clazz(), condition, packKeyColumn, keyColumn,
				distinct, join, groupby, orderby, pageOffset, pageRowSize, columns);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Condition condition,
			String packKeyColumn, String keyColumn, String groupby, String orderby) {
		return constantEntityDao().loadMapPackForDbColumnMapByCondition(clazz(), condition, packKeyColumn, keyColumn,
				groupby, orderby, null, null);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Condition condition,
			String packKeyColumn, String keyColumn, String groupby, String orderby, int pageOffset, int pageRowSize) {
		return constantEntityDao().loadMapPackForDbColumnMapByCondition(clazz(), condition, packKeyColumn, keyColumn,
				groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Condition condition,
			String packKeyColumn, String keyColumn, boolean distinct, String join, String groupby, String orderby,
			Integer pageOffset, Integer pageRowSize) {
		return constantEntityDao().loadMapPackForDbColumnMapByCondition(clazz(), condition, packKeyColumn, keyColumn,
				distinct, join, groupby, orderby, pageOffset, pageRowSize);
	}

	@Override
	public byte[] executeCheckForByteArray(String sqlStr, Object... values) {
		// Check variants build SQL from Object values with a trailing true, while plain variants
		// take String values and omit it. Read statements here use 3 as the first SQL argument.
		return constantEntityDao().executeForByteArray(new SQL(3, sqlStr, values, clazz(), true));
	}

	@Override
	public T execute(String sqlStr, String... values) {
		// Plain form: String values with no trailing flag. The result is mapped to the entity
		// class.
		return constantEntityDao().executeForRecord(new SQL(3, sqlStr, values, clazz()));
	}

	@Override
	public T executeCheck(String sqlStr, Object... values) {
		// Check form of the single-record read, with Object values and the trailing true.
		return constantEntityDao().executeForRecord(new SQL(3, sqlStr, values, clazz(), true));
	}

	@Override
	public T executeCheck(String sqlStr, int pageOffset, int pageRowSize, Object... values) {
		// Reuses the paged list query and demands exactly one row. An empty list throws
		// JDBC_RESULT_IS_NULL, and two rows throw JDBC_RESULT_SET_MORE_THAN_ONE. The list call
		// itself goes through constantEntityDao().
		List<T> list = executeCheckForList(sqlStr, pageOffset, pageRowSize, values);
		if (list.size() == 0) {
			throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_IS_NULL);
		} else if (list.size() > 1) {
			throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_SET_MORE_THAN_ONE);
		} else
			return list.get(0);
	}

	@Override
	public Map<String, Object> executeForDbColumnRecord(String sqlStr, String... values) {
		return constantEntityDao().executeForDbColumnRecord(new SQL(3, sqlStr, values, clazz()));
	}

	@Override
	public Map<String, Object> executeCheckForDbColumnRecord(String sqlStr, Object... values) {
		return constantEntityDao()
				.executeForDbColumnRecord(new SQL(3, sqlStr, values, clazz(), true));
	}

	@Override
	public Map<String, Object> executeCheckForDbColumnRecord(String sqlStr, int pageOffset, int pageRowSize,
			Object... values) {
		// Paged check reads do not build SQL here. The raw text, paging values and entity class go
		// to a dedicated DAO method.
		return constantEntityDao().executeCheckForDbColumnRecord(sqlStr, pageOffset, pageRowSize, clazz(), values);
	}

	@Override
	public List<T> executeForList(String sqlStr, String... values) {
		// Plain list read. The values are Strings, and the SQL carries no trailing flag.
		return constantEntityDao().executeForList(new SQL(3, sqlStr, values, clazz()));
	}

	@Override
	public List<T> executeCheckForList(String sqlStr, Object... values) {
		return constantEntityDao()
				.executeForList(new SQL(3, sqlStr, values, clazz(), true));
	}

	@Override
	public List<T> executeCheckForList(String sqlStr, int pageOffset, int pageRowSize, Object... values) {
		// Paged list delegate. Building the statement and applying paging happen in the DAO.
		return constantEntityDao().executeCheckForList(sqlStr, pageOffset, pageRowSize, clazz(), values);
	}

	@Override
	public List<Map<String, Object>> executeForDbColumnList(String sqlStr, String... values) {
		return constantEntityDao()
				.executeForDbColumnList(new SQL(3, sqlStr, values, clazz()));
	}

	@Override
	public List<Map<String, Object>> executeCheckForDbColumnList(String sqlStr, Object... values) {
		return constantEntityDao()
				.executeForDbColumnList(new SQL(3, sqlStr, values, clazz(), true));
	}

	@Override
	public List<Map<String, Object>> executeForDbColumnList(String sqlStr, int pageOffset, int pageRowSize,
			String... values) {
		// Even this plain variant takes the paged route, passing String values directly to the
		// DAO.
		return constantEntityDao().executeForDbColumnList(sqlStr, pageOffset, pageRowSize, clazz(), values);
	}

	@Override
	public List<Map<String, Object>> executeCheckForDbColumnList(String sqlStr, int pageOffset, int pageRowSize,
			Object... values) {
		return constantEntityDao().executeCheckForDbColumnList(sqlStr, pageOffset, pageRowSize, clazz(), values);
	}

	@Override
	public Map<String, T> executeForMap(String sqlStr, String keyColumn, String... values) {
		// Result keyed by keyColumn, which is passed after the SQL object.
		return constantEntityDao().executeForMap(new SQL(3, sqlStr, values, clazz()), keyColumn);
	}

	@Override
	public Map<String, T> executeCheckForMap(String sqlStr, String keyColumn, Object... values) {
		return constantEntityDao().executeForMap(new SQL(3, sqlStr, values, clazz(), true),
				keyColumn);
	}

	@Override
	public Map<String, Map<String, Object>> executeForDbColumnMap(String sqlStr, String keyColumn, String... values) {
		return constantEntityDao().executeForDbColumnMap(new SQL(3, sqlStr, values, clazz()),
				keyColumn);
	}

	@Override
	public Map<String, Map<String, Object>> executeCheckForDbColumnMap(String sqlStr, String keyColumn, Object... values) {
		return constantEntityDao().executeForDbColumnMap(
				new SQL(3, sqlStr, values, clazz(), true), keyColumn);
	}

	@Override
	public Map<String, Map<String, Object>> executeCheckForDbColumnMap(String sqlStr, String keyColumn, int pageOffset,
			int pageRowSize, Object... values) {
		return constantEntityDao().executeCheckForDbColumnMap(sqlStr, keyColumn, pageOffset, pageRowSize, clazz(),
				values);
	}

	@Override
	public Map<String, List<T>> executeForMapPackForList(String sqlStr, String packKeyColumn, String... values) {
		// Results grouped into lists by packKeyColumn.
		return constantEntityDao().executeForMapPackForList(new SQL(3, sqlStr, values, clazz()),
				packKeyColumn);
	}

	@Override
	public Map<String, List<T>> executeCheckForMapPackForList(String sqlStr, String packKeyColumn, Object... values) {
		return constantEntityDao().executeForMapPackForList(
				new SQL(3, sqlStr, values, clazz(), true), packKeyColumn);
	}

	@Override
	public Map<String, List<Map<String, Object>>> executeForMapPackForDbColumnList(String sqlStr, String packKeyColumn,
			String... values) {
		return constantEntityDao().executeForMapPackForDbColumnList(
				new SQL(3, sqlStr, values, clazz()), packKeyColumn);
	}

	@Override
	public Map<String, List<Map<String, Object>>> executeCheckForMapPackForDbColumnList(String sqlStr,
			String packKeyColumn, Object... values) {
		return constantEntityDao().executeForMapPackForDbColumnList(
				new SQL(3, sqlStr, values, clazz(), true), packKeyColumn);
	}

	@Override
	public Map<String, List<Map<String, Object>>> executeCheckForMapPackForDbColumnList(String sqlStr,
			String packKeyColumn, int pageOffset, int pageRowSize, Object... values) {
		return constantEntityDao().executeCheckForMapPackForDbColumnList(sqlStr, packKeyColumn, pageOffset, pageRowSize,
				clazz(), values);
	}

	@Override
	public Map<String, Map<String, T>> executeForMapPackForMap(String sqlStr, String packKeyColumn, String keyColumn,
			String... values) {
		return constantEntityDao().executeForMapPackForMap(new SQL(3, sqlStr, values, clazz()),
				packKeyColumn, keyColumn);
	}

	@Override
	public Map<String, Map<String, T>> executeCheckForMapPackForMap(String sqlStr, String packKeyColumn, String keyColumn,
			Object... values) {
		return constantEntityDao().executeForMapPackForMap(
				new SQL(3, sqlStr, values, clazz(), true), packKeyColumn, keyColumn);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> executeForMapPackForDbColumnMap(String sqlStr,
			String packKeyColumn, String keyColumn, String... values) {
		return constantEntityDao().executeForMapPackForDbColumnMap(
				new SQL(3, sqlStr, values, clazz()), packKeyColumn, keyColumn);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> executeCheckForMapPackForDbColumnMap(String sqlStr,
			String packKeyColumn, String keyColumn, Object... values) {
		return constantEntityDao().executeForMapPackForDbColumnMap(
				new SQL(3, sqlStr, values, clazz(), true), packKeyColumn, keyColumn);
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> executeCheckForMapPackForDbColumnMap(String sqlStr,
			String packKeyColumn, String keyColumn, int pageOffset, int pageRowSize, Object... values) {
		return constantEntityDao().executeCheckForMapPackForDbColumnMap(sqlStr, packKeyColumn, keyColumn, pageOffset,
				pageRowSize, clazz(), values);
	}

	@Override
	public <V> V executeVoForRecord(String sqlStr, Class<V> clazz, String... values) {
		// The clazz parameter is the row type, and clazz() is passed inside the SQL object as the
		// entity class.
		return constantEntityDao().executeVoForRecord(new SQL(3, sqlStr, values, clazz()),
				clazz);
	}

	@Override
	public <V> V executeCheckVoForRecord(String sqlStr, Class<V> clazz, Object... values) {
		return constantEntityDao()
				.executeVoForRecord(new SQL(3, sqlStr, values, clazz(), true), clazz);
	}

	@Override
	public <V> V executeCheckVoForRecord(String sqlStr, int pageOffset, int pageRowSize, Class<V> clazz,
			Object... values) {
		// Same exactly-one rule as the paged executeCheck: zero rows or more than one throws
		// JdbcDataWarnException.
		List<V> list = executeCheckVoForList(sqlStr, pageOffset, pageRowSize, clazz, values);
		if (list.size() == 0) {
			throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_IS_NULL);
		} else if (list.size() > 1) {
			throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_SET_MORE_THAN_ONE);
		} else
			return list.get(0);
	}

	@Override
	public <V> Map<String, V> executeVoForMap(String sqlStr, String keyColumn, Class<V> clazz, String... values) {
		// Argument order differs from the public method: the DAO receives (sql, rowType,
		// keyColumn), while callers pass keyColumn before the class.
		return constantEntityDao()
				.executeVoForMap(new SQL(3, sqlStr, values, clazz()), clazz, keyColumn);
	}

	@Override
	public <V> Map<String, V> executeCheckVoForMap(String sqlStr, String keyColumn, Class<V> clazz, Object... values) {
		return constantEntityDao().executeVoForMap(new SQL(3, sqlStr, values, clazz(), true),
				clazz, keyColumn);
	}

	@Override
	public <V> Map<String, V> executeCheckVoForMap(String sqlStr, String keyColumn, int pageOffset, int pageRowSize,
			Class<V> clazz, Object... values) {
		// The DAO receives both classes: the entity class from clazz() and then the caller's row
		// type.
		return constantEntityDao().executeCheckVoForMap(sqlStr, keyColumn, pageOffset, pageRowSize, clazz(), clazz,
				values);
	}

	@Override
	public <V> Map<String, List<V>> executeVoForMapPackForList(String sqlStr, String packKeyColumn, Class<V> clazz,
			String... values) {
		// The DAO again takes the row type before packKeyColumn, reversing the public order.
		return constantEntityDao().executeVoForMapPackForList(
				new SQL(3, sqlStr, values, clazz()), clazz, packKeyColumn);
	}

	@Override
	public <V> Map<String, List<V>> executeCheckVoForMapPackForList(String sqlStr, String packKeyColumn, Class<V> clazz,
			Object... values) {
		return constantEntityDao().executeVoForMapPackForList(
				new SQL(3, sqlStr, values, clazz(), true), clazz, packKeyColumn);
	}

	@Override
	public <V> Map<String, List<V>> executeCheckVoForMapPackForList(String sqlStr, String packKeyColumn, int pageOffset,
			int pageRowSize, Class<V> clazz, Object... values) {
		return constantEntityDao().executeCheckVoForMapPackForList(sqlStr, packKeyColumn, pageOffset, pageRowSize,
				clazz(), clazz, values);
	}

	@Override
	public <V> Map<String, Map<String, V>> executeVoForMapPackForMap(String sqlStr, String packKeyColumn,
			String keyColumn, Class<V> clazz, String... values) {
		// The DAO order is row type, then packKeyColumn, then keyColumn.
		return constantEntityDao().executeVoForMapPackForMap(
				new SQL(3, sqlStr, values, clazz()), clazz, packKeyColumn, keyColumn);
	}

	@Override
	public <V> Map<String, Map<String, V>> executeCheckVoForMapPackForMap(String sqlStr, String packKeyColumn,
			String keyColumn, Class<V> clazz, Object... values) {
		return constantEntityDao().executeVoForMapPackForMap(
				new SQL(3, sqlStr, values, clazz(), true), clazz, packKeyColumn, keyColumn);
	}

	@Override
	public <V> Map<String, Map<String, V>> executeCheckVoForMapPackForMap(String sqlStr, String packKeyColumn,
			String keyColumn, int pageOffset, int pageRowSize, Class<V> clazz, Object... values) {
		return constantEntityDao().executeCheckVoForMapPackForMap(sqlStr, packKeyColumn, keyColumn, pageOffset,
				pageRowSize, clazz(), clazz, values);
	}

	@Override
	public <V> List<V> executeVoForList(String sqlStr, Class<V> clazz, String... values) {
		// Plain list of the caller's row type, built from String values.
		return constantEntityDao().executeVoForList(new SQL(3, sqlStr, values, clazz()), clazz);
	}

	@Override
	public <V> List<V> executeCheckVoForList(String sqlStr, Class<V> clazz, Object... values) {
		return constantEntityDao()
				.executeVoForList(new SQL(3, sqlStr, values, clazz(), true), clazz);
	}

	@Override
	public <V> List<V> executeCheckVoForList(String sqlStr, int pageOffset, int pageRowSize, Class<V> clazz,
			Object... values) {
		return constantEntityDao().executeCheckVoForList(sqlStr, pageOffset, pageRowSize, clazz(), clazz, values);
	}

	@Override
	public int[] executeBatch(String... sqls) {
		// Runs the statement strings as a batch for the entity class. The returned array is what
		// the DAO reports for the batch.
		return constantEntityDao().executeBatch(clazz(), sqls);
	}

	@Override
	public int[] executeBatch(SQL[] sqls) {
		// Batch of prebuilt SQL objects. The entity class is passed alongside, as with the string
		// form.
		return constantEntityDao().executeBatch(clazz(), sqls);
	}

	@Override
	public int executeSQL(SQL sql) {
		// The caller's SQL object goes through as it is, with no entity class added here.
		return constantEntityDao().executeSQL(sql);
	}

	@Override
	public int executeUpdateSQL(String sqlStr, String... values) {
		// Update statements use 2 as the first SQL argument, where the read methods above use 3.
		return constantEntityDao().executeSQL(new SQL(2, sqlStr, values, clazz()));
	}

	@Override
	public String executeUpdateCheckSQL(String sqlStr, Object... values) {
		// Converts the DAO's int result to text, so a result of 3 is returned as "3".
		return String
				.valueOf(constantEntityDao().executeSQL(new SQL(2, sqlStr, values, clazz(), true)));
	}

	/**
	 * 预编译创建实体
	 */
	@Override
	public int[] createForPreCmpiled(Column[] columns, List<T> list) {
		// Unlike the array overload below, this passes no entity class. The DAO has only the
		// columns and the entity list.
		return constantEntityDao().createForPreCmpiled(columns, list);
	}

	/**
	 * 预编译创建实体
	 */
	@Override
	public int[] createForPreCmpiled(Column[] columns, Object[][] valueAttr) {
		// Rows come as a two-dimensional value array, one inner array per row, applied to the
		// given columns.
		return constantEntityDao().createForPreCmpiled(clazz(), columns, valueAttr);
	}

	/**
	 * 预编译更新实体
	 */
	@Override
	public int[] updateForPreCmpiled(String sqlStr, Object[][] valueAttr) {
		// The same SQL text runs once for each inner array of values.
		return constantEntityDao().updateForPreCmpiled(clazz(), sqlStr, valueAttr);
	}

	@Override
	public int[] updateForPreCmpiledConditon(PreCmpiledStatement preCmpiledStatement) {
		// Passes the unwrapped entity, while the delete counterpart below passes only the entity
		// class.
		return constantEntityDao().updateForPreCmpiledConditon(self(), preCmpiledStatement);
	}

	@Override
	public int[] deleteForPreCmpiledConditon(PreCmpiledStatement preCmpiledStatement) {
		return constantEntityDao().deleteForPreCmpiledConditon(clazz(), preCmpiledStatement);
	}

	@Override
	public <V extends EntityBean<?, ?, ?>> List<Map<String, Object>> fullMinus(V minusEntity, Column... minusCloumn) {
		// Compares the unwrapped entity with minusEntity on the listed columns. The result comes
		// back as raw column maps.
		return constantEntityDao().fullMinus(self(), minusEntity, minusCloumn);
	}

	@Override
	public <V extends EntityBean<?, ?, ?>> List<Map<String, Object>> leftMinus(V minusEntity, Column... minusCloumn) {
		// One-sided form of fullMinus with the same arguments.
		return constantEntityDao().leftMinus(self(), minusEntity, minusCloumn);
	}

	@Override
	public int hashCode() {
		// Combines the superclass hash with this entity's key field value, read from the unwrapped
		// object through the resolved metadata. Beans whose key values differ therefore usually
		// hash differently.
		return new HashCodeBuilder(1440717251, 30800133).appendSuper(super.hashCode())
				.append(resolve().getKeyFieldValue(entity())).toHashCode();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T clone() throws CloneNotSupportedException {
		// super.clone() copies fields shallowly, so the steps below replace the per-instance state
		// that would otherwise be shared with the original.
		EntityBean<T, V, M> temp = (EntityBean<T, V, M>) super.clone();
		// Without fresh objects, conditions or paging added to the copy would change the
		// original's queries too.
		temp.condition = new Condition();
		temp.pagingInfo = new EntityPagingInfo();
		temp.dto = null;
		// Cleared so the copy resolves its own target. Otherwise self() on the copy would return
		// the original object.
		temp.target = null;
		return (T) temp;
	}

	@Override
	public String toString() {
		// Serialises the unwrapped object, not any proxy around it.
		return JsonHelper.toJsonString(self());
	}
}
