/*
 * Turns each data-access request for an entity bean into a SQL object and runs it. A builder
 * creates the SQL and an executor runs it, and both are looked up through EntityResolve from the
 * bean passed in, from an explicit entity class, or from the entityClazz held in a caller-built
 * SQL. Inserts, merges, updates, deletes and batches run under REQUIRED on setuTransactionManager;
 * reads and raw-statement queries run under SUPPORTS. Inserts and bean-based updates first fill
 * the entity's system fields from the thread's session. Read methods come in query/load pairs:
 * query takes caller-chosen columns, and load supplies EntityResolve's lazy-load column set. Many
 * shorter overloads fill in defaults (no distinct, no join, null grouping, ordering or paging) and
 * then delegate to the fullest form.
 */
package org.elmelin.framework.context.dao.impl;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.context.dao.BaseDao;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.GenerateIdSQL;
import org.elmelin.framework.jdbc.core.PreCmpiledStatement;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Has no fields, so nothing is kept between calls. Each method looks up its builder and executor
 * again through EntityResolve's static methods. The type parameter only ties argument and result
 * types together; the instance does not depend on which entity type T is.
 */
@Repository
public class BaseDaoImpl<T extends EntityBean<T, ?, ?>> implements
		BaseDao<T> {

	/**
	 * REQUIRED joins a transaction already open on setuTransactionManager or starts one, so any
	 * statements that generateIdForInsert and the callback below issue share that one transaction.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public String insertSelf(T entityBean) {
		// Stamping comes before generateIdForInsert so that the insert statement built later
		// inside the callback already sees the add-side system fields. With add set to true, the
		// modify-side fields are not touched.
		setSysField(entityBean, true);
		// The returned String is whatever generateIdForInsert gives back. This method only
		// supplies the callback, which is handed a GenerateIdSQL whose generateType selects the
		// execution path and whose generateValue can receive a result.
		return EntityResolve.generateIdForInsert(entityBean,
				new GenerateIdSQL.IdentityCallBack() {

					// Builds the insert SQL only when invoked, so the statement reflects the bean
					// as it stands at callback time, including anything generateIdForInsert has
					// set on it before calling back.
					@Override
					public void callBack(GenerateIdSQL generateIdSQL) {
						SQL sql = EntityResolve.getSQLBuilderByBean(entityBean)
								.constructSQLForInsert(entityBean);
						// When generateType equals 1, the value returned by executeInsert is
						// stored in generateIdSQL.generateValue, where it remains on that object
						// after the callback returns. Any other type runs executeCreate and
						// discards its result, so this callback leaves generateValue alone.
						if (generateIdSQL.generateType == 1)
							generateIdSQL.generateValue = EntityResolve
									.getSQLExecutorByBean(entityBean)
									.executeInsert(sql);
						else
							EntityResolve.getSQLExecutorByBean(entityBean)
									.executeCreate(sql);

					}
				});
	}

	/**
	 * Builds the same insert statement as insertSelf but skips the id-generation step. The
	 * bean-built insert runs through executeCreate and its int result is returned directly.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int createSelf(T entityBean) {
		// The stamp must precede constructSQLForInsert because the statement is built from the
		// bean as it is at that moment; moving it later would leave the system values out of this
		// insert.
		setSysField(entityBean, true);
		SQL sql = EntityResolve.getSQLBuilderByBean(entityBean)
				.constructSQLForInsert(entityBean);
		return EntityResolve.getSQLExecutorByBean(entityBean)
				.executeCreate(sql);
	}

	/**
	 * Unlike the insert and bean-update paths, merging never calls setSysField, so no system
	 * fields are filled in on this path.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int mergeSelfById(T mergeModel) {
		// The builder may return several statements for one merge. They run one after another in
		// array order, all inside this method's transaction.
		SQL[] sqls = EntityResolve.getSQLBuilderByBean(mergeModel)
				.constructSQLForMergeByBean(mergeModel);
		// i is overwritten on each pass, so only the last statement's count is returned. For two
		// statements affecting 1 and 3 rows the method returns 3, and for an empty array it
		// returns 0.
		int i = 0;
		for (SQL sql : sqls) {
			// The executor is looked up again on every iteration. An exception from any statement
			// leaves the loop, so later statements in the array are not run.
			i = EntityResolve.getSQLExecutorByBean(mergeModel).executeUpdate(
					sql);
		}
		return i;
	}

	/**
	 * Fills the modify-side system fields (add is false) before the statement is built, so they
	 * are part of the update that constructSQLForUpdateSelf derives from the bean.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int updateSelfById(T entityBean) {
		setSysField(entityBean, false);
		SQL sql = EntityResolve.getSQLBuilderByBean(entityBean)
				.constructSQLForUpdateSelf(entityBean);
		return EntityResolve.getSQLExecutorByBean(entityBean)
				.executeUpdate(sql);
	}

	/**
	 * The bean and the Condition both go to the builder, with the bean already stamped. The
	 * executor's affected-row count is returned unchanged.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int update(T entityBean, Condition condition) {
		setSysField(entityBean, false);
		SQL sql = EntityResolve.getSQLBuilderByBean(entityBean)
				.constructSQLForUpdate(entityBean, condition);
		return EntityResolve.getSQLExecutorByBean(entityBean)
				.executeUpdate(sql);
	}

	/**
	 * Map-based update: setSysField is not applied, so nothing is added to updatefiledMap here.
	 * Builder and executor are chosen from entityClazz alone.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int update(Map<String, Object> updatefiledMap, Condition condition,
			Class<T> entityClazz) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForUpdate(updatefiledMap, condition, entityClazz);
		return EntityResolve.getSQLExecutor(entityClazz).executeUpdate(sql);
	}

	/**
	 * Same map-based update, but rows are picked by the ids varargs instead of a Condition. An
	 * empty ids array goes to the builder as is; this method makes no check of its own.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int update(Map<String, Object> updatefiledMap, Class<T> entityClazz,
			String... ids) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForUpdate(updatefiledMap, entityClazz, ids);
		return EntityResolve.getSQLExecutor(entityClazz).executeUpdate(sql);
	}

	/**
	 * Only updateModel is stamped; conditionModel goes to the builder unchanged. Builder and
	 * executor are both taken from updateModel.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int update(T updateModel, T conditionModel) {
		setSysField(updateModel, false);
		SQL sql = EntityResolve.getSQLBuilderByBean(updateModel)
				.constructSQLForUpdate(updateModel, conditionModel);
		return EntityResolve.getSQLExecutorByBean(updateModel).executeUpdate(sql);
	}

	/**
	 * Bean-driven update by ids. As in the other bean overloads, the modify-side fields are filled
	 * before constructSQLForUpdateByIds reads the bean.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int update(T updateModel, String... ids) {
		setSysField(updateModel, false);
		SQL sql = EntityResolve.getSQLBuilderByBean(updateModel)
				.constructSQLForUpdateByIds(updateModel, ids);
		return EntityResolve.getSQLExecutorByBean(updateModel).executeUpdate(sql);
	}
	
	/**
	 * Deletes never call setSysField. The statement comes from the bean alone, and executeUpdate's
	 * count is returned.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int deleteSelfById(T entityBean) {
		SQL sql = EntityResolve.getSQLBuilderByBean(entityBean)
				.constructSQLForDeleteSelf(entityBean);
		return EntityResolve.getSQLExecutorByBean(entityBean)
				.executeUpdate(sql);
	}

	/**
	 * Class-based delete through executeUpdate, so the return is the executor's count for the
	 * delete. No bean is involved, so no system fields are touched.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int delete(Class<T> entityClazz, Condition condition) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForDelete(entityClazz, condition);
		return EntityResolve.getSQLExecutor(entityClazz).executeUpdate(sql);
	}

	/**
	 * The ids varargs, empty or not, go to constructSQLForDeleteByIds without any check here.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int delete(Class<T> entityClazz, String... ids) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForDeleteByIds(entityClazz, ids);
		return EntityResolve.getSQLExecutor(entityClazz).executeUpdate(sql);
	}

	/**
	 * Batch insert over caller-supplied rows. The builder makes one insert string for the given
	 * columns of entityClazz, and the whole valueAttr matrix goes with it to executeBatch, whose
	 * int[] is returned as is. Nothing is stamped on this path.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int[] createForPreCmpiled(Class<T> entityClazz,Column[] columns,
			Object[][] valueAttr) {
		String sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForInsert(entityClazz, columns);
		return EntityResolve.getSQLExecutor(entityClazz).executeBatch(sql,
				valueAttr);
	}

	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int[] createForPreCmpiled(Column[] columns,List<T> list){
		// An empty list is rejected up front because the entity class is read from the first
		// element. A null list fails on this line with a NullPointerException instead.
		if(list.size()==0){
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_CONDITION_ITEM_IS_NULL);
		}
		// The runtime class of element 0 picks the builder and executor for the whole batch, so
		// every element is handled as that class. A null first element makes getClass throw a
		// NullPointerException. The cast is unchecked.
		Class<T> entityClazz=(Class<T>) list.get(0).getClass();
		// The builder returns a two-slot array: slot 0 is cast to the SQL String and slot 1 to the
		// Object[][] of batch values. A shorter array or other element types fail at the casts
		// below.
		Object[] attr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForInsert(list,columns);
		return EntityResolve.getSQLExecutor(entityClazz)
				.executeBatch((String)attr[0],(Object[][])attr[1]);
	}

	
	/**
	 * Update batch defined by a PreCmpiledStatement. The builder derives the statement from the
	 * entity and that object, and the value rows come from preCmpiledStatement.getValues(). The
	 * entity is not stamped.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int[] updateForPreCmpiledConditon(T entity,
			PreCmpiledStatement preCmpiledStatement) {
		String sql = EntityResolve.getSQLBuilderByBean(entity)
				.constructSQLForUpdate(entity, preCmpiledStatement);
		return EntityResolve.getSQLExecutorByBean(entity).executeBatch(sql,
				preCmpiledStatement.getValues());
	}

	/**
	 * The caller's SQL string goes straight to executeBatch with valueAttr, and no builder is
	 * involved. entityClazz only chooses the executor.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int[] updateForPreCmpiled(Class<T> entityClazz, String sql,Object[][] valueAttr) {
		return EntityResolve.getSQLExecutor(entityClazz).executeBatch(sql,
				valueAttr);
	}

	/**
	 * Same shape as updateForPreCmpiledConditon but for deletes: the statement comes from
	 * entityClazz and the PreCmpiledStatement, whose getValues() supplies the batch rows.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int[] deleteForPreCmpiledConditon(Class<T> entityClazz,
			PreCmpiledStatement preCmpiledStatement) {
		String sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForDelete(entityClazz, preCmpiledStatement);
		return EntityResolve.getSQLExecutor(entityClazz).executeBatch(sql,
				preCmpiledStatement.getValues());
	}

	/**
	 * Runs a caller-built SQL as an update. The executor is picked from the entityClazz field
	 * carried by the SQL itself, cast to a raw Class to get past the generic signature.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int executeSQL(SQL sql) {
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeUpdate(sql);
	}

	/**
	 * Plain statement batch with no bound values. entityClazz only selects the executor, and the
	 * int[] is passed through unchanged.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int[] executeBatch(Class<T> entityClazz, String... sqls) {
		return EntityResolve.getSQLExecutor(entityClazz).executeBatch(sqls);
	}

	/**
	 * Unlike executeSQL, the executor comes from the entityClazz argument, not from each SQL's own
	 * entityClazz field, so every statement in the array runs on that one executor.
	 */
	@Transactional(propagation = Propagation.REQUIRED, transactionManager = "setuTransactionManager")
	@Override
	public int[] executeBatch(Class<T> entityClazz, SQL[] sqls) {
		return EntityResolve.getSQLExecutor(entityClazz).executeBatch(sqls);
	}

	/**
	 * SUPPORTS joins a transaction on setuTransactionManager if one is active and otherwise runs
	 * without one. This overload passes a null groupby, which always takes the ungrouped branch of
	 * the two-argument count.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public int count(T conditionModel) {
		return count(conditionModel, null);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public int count(T conditionModel, String groupby) {
		// groupby both shapes the statement and decides how its result is read. Null and the empty
		// string are treated alike because the test checks length as well as null.
		SQL sql = EntityResolve.getSQLBuilderByBean(conditionModel)
				.constructSQLForCount(conditionModel, groupby);
		// Grouped, the statement gives one count per group: the count is that of the groups.
		if (groupby != null && groupby.length() != 0)
			return EntityResolve.getSQLExecutorByBean(conditionModel).executeQueryDbColumnList(sql).size();
		// Ungrouped, one record is read and its NUM entry is parsed: a record {NUM=42} yields 42.
		// A missing NUM key throws a NullPointerException, and a value beyond int range, such as
		// 3000000000, throws NumberFormatException.
		return Integer.parseInt(EntityResolve
				.getSQLExecutorByBean(conditionModel)
				.executeQueryDbColumnRecord(sql).get("NUM")
				.toString());
	}

	/**
	 * Forwards to the four-argument count with join set to null.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public int count(Class<T> entityClazz, Condition condition, String groupby) {
		return count(entityClazz, condition, null, groupby);
	}

	/**
	 * Class-based count with optional join and grouping. Grouped by a column with three distinct
	 * values, the grouped branch returns 3 however many rows each group holds. Ungrouped, the
	 * single record's NUM entry is parsed as in the bean-based count.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public int count(Class<T> entityClazz, Condition condition, String join, String groupby) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForCount(entityClazz, condition, join, groupby);
		if (groupby != null && groupby.length() != 0)
			return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnList(sql).size();
		return Integer.parseInt(EntityResolve.getSQLExecutor(entityClazz)
				.executeQueryDbColumnRecord(sql).get("NUM").toString());
	}

	/**
	 * Fills conditionModel in place: executeQueryBean receives the same bean that supplied the id,
	 * and nothing is returned.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public void queryBySelfId(T conditionModel, Column... columns) {
		SQL sql = EntityResolve.getSQLBuilderByBean(conditionModel)
				.constructSQLForSelectById(conditionModel, columns);
		EntityResolve.getSQLExecutorByBean(conditionModel).executeQueryBean(
				sql, conditionModel);
	}
	
	/**
	 * Load variants differ from query variants only in the column list: they pass EntityResolve's
	 * lazy-load columns for the bean's runtime class instead of caller-chosen ones.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public void loadBySelfId(T conditionModel) {
		queryBySelfId(conditionModel, EntityResolve.getEntityColumnForLazyLoad(conditionModel.getClass()));
	}
	
	/**
	 * Same lookup by the bean's id as queryBySelfId, but the row is returned as a Map<String,
	 * Object> instead of being written into the bean.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Object> queryDbColumnRecordBySelfId(T conditionModel, Column... columns) {
		SQL sql = EntityResolve.getSQLBuilderByBean(conditionModel)
				.constructSQLForSelectDbColumnById(conditionModel, columns);
		return EntityResolve.getSQLExecutorByBean(conditionModel).executeQueryDbColumnRecord(sql);
	}
	
	/**
	 * Uses the DbColumn lazy-load set, a separate list from the one loadBySelfId uses, to match
	 * the map-shaped result.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Object> loadDbColumnRecordBySelfId(T conditionModel) {
		return queryDbColumnRecordBySelfId(conditionModel, 
				EntityResolve.getEntityDbColumnForLazyLoad(conditionModel.getClass()));
	}

	/**
	 * Like queryBySelfId, this fills conditionModel in place. The bean is handed to
	 * constructSQLForSelect instead of the by-id builder method.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public void queryBySelf(T conditionModel, Column... columns) {
		SQL sql = EntityResolve.getSQLBuilderByBean(conditionModel)
				.constructSQLForSelect(conditionModel, columns);
		EntityResolve.getSQLExecutorByBean(conditionModel).executeQueryBean(
				sql, conditionModel);
	}
	
	/**
	 * Lazy-load counterpart of queryBySelf, with columns resolved from the bean's runtime class.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public void loadBySelf(T conditionModel) {
		queryBySelf(conditionModel, 
				EntityResolve.getEntityColumnForLazyLoad(conditionModel.getClass()));
	}
	
	/**
	 * Reads one BLOB column into memory and returns it whole, so the column's full size is held in
	 * the heap at once.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public byte[] queryBlobByCondition(Class<T> entityClazz, Condition condition,
			Column column) {
		// The select has distinct off, no join, grouping or ordering, page offset 0 and page size
		// 1. Without ordering, which matching row comes first is up to the database.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, false, 
								new Column[]{column}, condition,null, null, null, 0, 1);
		// The buffer is local and grows as the executor writes. If nothing is written, toByteArray
		// returns a zero-length array rather than null.
		ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
		EntityResolve.getSQLExecutor(entityClazz).executeQueryBlob(sql, byteArrayOutputStream);
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Streams the BLOB into the caller's stream. This method neither flushes nor closes output, so
	 * the caller keeps ownership of it.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public void queryBlobBySelfId(T conditionModel,Column column,OutputStream output){
		SQL sql = EntityResolve.getSQLBuilderByBean(conditionModel).constructSQLForSelectById(conditionModel, column);
		EntityResolve.getSQLExecutorByBean(conditionModel).executeQueryBlob(sql, output);
	}
	
	/**
	 * Character counterpart: the CLOB goes through the caller's OutputStreamWriter, whose own
	 * charset encodes the bytes it forwards. This method neither flushes nor closes the writer.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public void queryClobBySelfId(T conditionModel,Column column,OutputStreamWriter outputStreamWriter){
		SQL sql = EntityResolve.getSQLBuilderByBean(conditionModel).constructSQLForSelectById(conditionModel, column);
		EntityResolve.getSQLExecutorByBean(conditionModel).executeQueryClob(sql, outputStreamWriter);
	}

	/**
	 * Returns a new bean instead of filling one. The cast to T is unchecked, so a mismatched class
	 * surfaces only where the caller uses the value.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public T queryById(Class<T> entityClazz, String id, Column... columns) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForSelectById(entityClazz, id, columns);
		return (T) EntityResolve.getSQLExecutor(entityClazz).executeQueryBean(sql);
	}
	
	/**
	 * Lazy-load counterpart of queryById, with columns resolved from entityClazz.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public T loadById(Class<T> entityClazz, String id) {
		return queryById(entityClazz, id,
				EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}

	/**
	 * Map-shaped read by id. The Column varargs are forwarded as is, and the load form passes the
	 * DbColumn lazy-load set.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Object> queryDbColumnRecordById(Class<T> entityClazz, String id,
			Column... columns) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForSelectDbColumnById(entityClazz, id, columns);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnRecord(sql);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Object> loadDbColumnRecordById(Class<T> entityClazz, String id) {
		return queryDbColumnRecordById(entityClazz, id,
				EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}

	/**
	 * Unlike queryById, the two-argument executeQueryBean is used, with entityClazz passed
	 * alongside the SQL.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public T queryRecordByCondition(Class<T> entityClazz, Condition condition,
			Column... columns) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(
				entityClazz, columns, condition);
		return (T) EntityResolve.getSQLExecutor(entityClazz).executeQueryBean(sql,entityClazz);
	}

	/**
	 * Lazy-load counterpart of queryRecordByCondition.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public T loadRecordByCondition(Class<T> entityClazz, Condition condition) {
		return queryRecordByCondition(entityClazz, condition,
				EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}

	/**
	 * Single record by condition, returned as a Map from executeQueryDbColumnRecord instead of as
	 * an entity.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Object> queryDbColumnRecordByCondition(Class<T> entityClazz,
			Condition condition, Column... columns) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelectDbColumn(
				entityClazz, columns, condition);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnRecord(sql);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Object> loadDbColumnRecordByCondition(Class<T> entityClazz,
			Condition condition) {
		return queryDbColumnRecordByCondition(entityClazz, condition,
				EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}

	/**
	 * No columns are passed, so the column choice is left to the two-argument
	 * constructSQLForSelectByIds. The cast to List<T> is unchecked.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> queryListByIds(Class<T> entityClazz, String... ids) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelectByIds(
				entityClazz, ids);
		List<T> list = (List<T>) EntityResolve.getSQLExecutor(entityClazz).executeQueryForList(sql);
		return list;
	}
	
	/**
	 * Because ids is String varargs, a Column[] in second position can only match the
	 * three-parameter queryListByIds, so the lazy-load columns do reach the builder.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> loadListByIds(Class<T> entityClazz, String... ids) {
		return queryListByIds(entityClazz, 
				EntityResolve.getEntityColumnForLazyLoad(entityClazz), ids);
	}
	
	/**
	 * Explicit-column form that the load variant resolves to. The ids still come last as varargs.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> queryListByIds(Class<T> entityClazz, Column[] columns, String... ids) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelectByIds(
				entityClazz, columns, ids);
		List<T> list = (List<T>) EntityResolve.getSQLExecutor(entityClazz).executeQueryForList(sql);
		return list;
	}
	
	/**
	 * Map-shaped counterpart of the two-argument queryListByIds; the builder again gets no column
	 * list.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> queryDbColumnListByIds(Class<T> entityClazz, String... ids) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelectDbColumnByIds(
				entityClazz, ids);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnList(sql);
	}
	
	/**
	 * A Column[] in second position can only match the overload with an explicit column array, the
	 * same resolution as in loadListByIds.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> loadDbColumnListByIds(Class<T> entityClazz, String... ids) {
		return queryDbColumnListByIds(entityClazz, 
				EntityResolve.getEntityDbColumnForLazyLoad(entityClazz), ids);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> queryDbColumnListByIds(Class<T> entityClazz, Column[] columns,
			String... ids) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelectDbColumnByIds(
				entityClazz, columns, ids);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnList(sql);
	}
	
	/**
	 * Condition-only list query: constructSQLForSelect gets no grouping, ordering or paging
	 * arguments.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> queryListByCondition(Class<T> entityClazz, Condition condition,Column... columns) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(
				entityClazz, columns, condition);
		List<T> list = (List<T>) EntityResolve.getSQLExecutor(entityClazz).executeQueryForList(sql);
		return list;
	}
	
	/**
	 * Lazy-load counterpart of the condition-only list query.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> loadListByCondition(Class<T> entityClazz, Condition condition) {
		return queryListByCondition(entityClazz, condition,
				EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}

	/**
	 * The null literal lands in the groupby slot. With orderby a String and columns a Column[],
	 * only the (groupby, orderby, Column...) overload fits, so the list is ordered but not
	 * grouped.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> queryListByCondition(Class<T> entityClazz, Condition condition, String orderby,Column... columns) {
		return queryListByCondition(entityClazz, condition, null, orderby, columns);
	}
	
	/**
	 * Grouped and ordered list. No paging is applied, since this builder call has no offset or
	 * size.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> queryListByCondition(Class<T> entityClazz, Condition condition, String groupby, String orderby,
			Column... columns) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz,
				columns, condition, groupby, orderby);
		List<T> list = (List<T>) EntityResolve.getSQLExecutor(entityClazz).executeQueryForList(sql);
		return list;
	}
	
	/**
	 * Lazy-load counterpart of the grouped and ordered list.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> loadListByCondition(Class<T> entityClazz, Condition condition, String groupby, String orderby) {
		return queryListByCondition(entityClazz, condition, groupby, orderby,
				EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}
	
	/**
	 * Fills distinct with false and join with null, then delegates to the fullest overload.
	 * pageOffset and pageRowSize are passed on as Integer objects, so null values reach the
	 * builder unchanged.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> queryListByCondition(Class<T> entityClazz, Condition condition, String groupby, String orderby,
			Integer pageOffset, Integer pageRowSize,Column... columns) {
		return queryListByCondition(entityClazz, condition, false, null, groupby, orderby, pageOffset, pageRowSize, columns);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> loadListByCondition(Class<T> entityClazz, Condition condition, String groupby, String orderby,
			Integer pageOffset, Integer pageRowSize) {
		return queryListByCondition(entityClazz, condition, groupby, 
				orderby,pageOffset,pageRowSize,EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}
	
	/**
	 * Fullest entity-list form: every select option goes into one builder call, and the executor's
	 * list is cast to List<T> unchecked.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> queryListByCondition(Class<T> entityClazz, Condition condition,
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, 
				distinct,columns, condition,join, groupby, orderby, pageOffset, pageRowSize);
		List<T> list = (List<T>) EntityResolve.getSQLExecutor(entityClazz).executeQueryForList(sql);
		return list;
	}

	/**
	 * The statement comes from entityClazz's builder, while executeQueryForList is given voClazz
	 * as the row type, so V is not bound to EntityBean.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> List<V> queryVoListByCondition(Class<T> entityClazz,Class<V> voClazz, Condition condition,
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset,Integer pageRowSize,Column... columns){
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, distinct, columns, condition,
				join, groupby, orderby, pageOffset, pageRowSize);
		List<V> list = EntityResolve.getSQLExecutor(entityClazz).executeQueryForList(sql,voClazz);
		return list;
	}
	
	/**
	 * Lazy-load counterpart of the fullest entity-list form.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> loadListByCondition(Class<T> entityClazz, Condition condition,
			boolean distinct, String join, String groupby, String orderby, Integer pageOffset,Integer pageRowSize) {
		return queryListByCondition(entityClazz, condition, distinct, join, 
				groupby,orderby,pageOffset,pageRowSize,EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}
	
	/**
	 * Both nulls fill groupby and orderby of the five-parameter overload. No paging overload takes
	 * five arguments, so the call resolves there.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> queryDbColumnListByCondition(Class<T> entityClazz,Condition condition,Column... columns) {
		return queryDbColumnListByCondition(entityClazz, condition, null, null, columns);
	}
	
	/**
	 * Passes the lazy-load Column[] as the varargs of the three-parameter overload, which then
	 * adds the null grouping and ordering.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> loadDbColumnListByCondition(Class<T> entityClazz, Condition condition) {
		return queryDbColumnListByCondition(entityClazz, condition,
				EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> queryDbColumnListByCondition(Class<T> entityClazz, Condition condition,String groupby, String orderby,
			Column... columns) {
		// Grouping and ordering are passed on, but there is no paging, so every matching row is
		// read.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForSelectDbColumn(entityClazz, columns, condition, groupby, orderby);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnList(sql);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> loadDbColumnListByCondition(Class<T> entityClazz, Condition condition,
			String groupby, String orderby) {
		return queryDbColumnListByCondition(entityClazz, condition, groupby, orderby,
				EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}
	
	/**
	 * Adds distinct false and join null before delegating. The Integer paging values go on
	 * unchanged.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> queryDbColumnListByCondition(Class<T> entityClazz, Condition condition,String groupby, 
			String orderby, Integer pageOffset, Integer pageRowSize,Column... columns) {
		return queryDbColumnListByCondition(entityClazz, condition, false, null, groupby, orderby, pageOffset, pageRowSize, columns);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> loadDbColumnListByCondition(Class<T> entityClazz, Condition condition,String groupby,
			String orderby, Integer pageOffset,Integer pageRowSize) {
		return queryDbColumnListByCondition(entityClazz, condition, groupby, 
				orderby,pageOffset,pageRowSize,EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}
	
	/**
	 * Fullest map-list form: one builder call with every option, then executeQueryDbColumnList.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> queryDbColumnListByCondition(Class<T> entityClazz,Condition condition,
			boolean distinct,String join,String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForSelectDbColumn(entityClazz,distinct, columns, condition,join, groupby, orderby, pageOffset, pageRowSize);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnList(sql);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> loadDbColumnListByCondition(Class<T> entityClazz,Condition condition,
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset,Integer pageRowSize) {
		return queryDbColumnListByCondition(entityClazz, condition, distinct, join,
				groupby,orderby,pageOffset,pageRowSize,EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}

	/**
	 * keyColumn goes to executeQueryMap alongside the SQL and never reaches the builder. This
	 * overload builds its statement from columns and condition only, unlike the paged overloads.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, T> queryMapByCondition(Class<T> entityClazz,Condition condition, String keyColumn,
			Column... columns) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, columns, condition);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMap(sql, keyColumn);
	}

	/**
	 * A Column[] in the varargs position makes this resolve to the four-argument
	 * queryMapByCondition.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, T> loadMapByCondition(Class<T> entityClazz, Condition condition,
			String keyColumn) {
		return queryMapByCondition(entityClazz, condition,
				keyColumn, EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, T> queryMapByCondition(Class<T> entityClazz,Condition condition,String keyColumn,String groupby,
			String orderby, Integer pageOffset, Integer pageRowSize,Column... columns) {
		// Fills distinct false and join null, then delegates to the fullest map overload.
		return queryMapByCondition(entityClazz, condition, keyColumn, false, null, groupby, orderby, pageOffset, pageRowSize, columns);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, T> loadMapByCondition(Class<T> entityClazz,Condition condition,String keyColumn,String groupby,
			String orderby, Integer pageOffset,Integer pageRowSize) {
		return queryMapByCondition(entityClazz, condition, keyColumn, groupby, 
				orderby,pageOffset,pageRowSize,EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, T> queryMapByCondition(Class<T> entityClazz, Condition condition, String keyColumn,
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		// Fullest entity-map form: the select options go to the builder, and keyColumn only to the
		// executor.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, 
				distinct, columns, condition, join,groupby,orderby, pageOffset, pageRowSize);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMap(sql, keyColumn);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> Map<String, V> queryVoMapByCondition(Class<T> entityClazz,
			Class<V> voClazz, Condition condition, String keyColumn,
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns){
		// Built from entityClazz's builder, but executeQueryMap receives voClazz as the value type
		// for the map entries.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, 
				distinct, columns, condition,join, groupby, orderby, pageOffset, pageRowSize);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMap(sql, keyColumn, voClazz);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, T> loadMapByCondition(Class<T> entityClazz,
			Condition condition, String keyColumn, 
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		return queryMapByCondition(entityClazz,  condition,keyColumn,
				 distinct, join, groupby, 
				orderby,pageOffset,pageRowSize,EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}

	/**
	 * Map of column maps, grouped and ordered. Paging parameters are absent, so the whole result
	 * is read.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Class<T> entityClazz, Condition condition,String keyColumn,
			String groupby, String orderby,Column... columns) {
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForSelectDbColumn(entityClazz, columns, condition, groupby, orderby);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnMap(sql, keyColumn);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Class<T> entityClazz, Condition condition,String keyColumn,
			String groupby, String orderby) {
		return queryDbColumnMapByCondition(entityClazz, condition,keyColumn, groupby, orderby,
				EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Class<T> entityClazz, Condition condition,String keyColumn,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize,Column... columns) {
		// Adds distinct false and join null, then delegates to the fullest map-of-maps overload.
		return queryDbColumnMapByCondition(entityClazz, condition, keyColumn, false, null, groupby, orderby, pageOffset, pageRowSize, columns);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Class<T> entityClazz, Condition condition,String keyColumn,
			String groupby, String orderby, Integer pageOffset,Integer pageRowSize) {
		return queryDbColumnMapByCondition(entityClazz, condition, keyColumn, groupby, 
				orderby,pageOffset,pageRowSize,EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Class<T> entityClazz, Condition condition,String keyColumn,
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		// Fullest map-of-maps form; keyColumn is handed only to executeQueryDbColumnMap.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForSelectDbColumn(entityClazz,distinct,columns, condition,join, groupby, orderby, pageOffset, pageRowSize);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnMap(sql, keyColumn);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Class<T> entityClazz, Condition condition,String keyColumn,
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset,Integer pageRowSize) {
		return queryDbColumnMapByCondition(entityClazz, condition, keyColumn, 
				distinct, join, groupby,orderby,pageOffset,pageRowSize,EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<T>> queryMapPackForListByCondition(Class<T> entityClazz, Condition condition,
			String packKeyColumn, String groupby, String orderby,Column... columns) {
		// packKeyColumn is not the SQL groupby: the builder never sees it, only
		// executeQueryMapPackForList does.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz,
				columns, condition,groupby, orderby);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForList(sql, packKeyColumn);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<T>> loadMapPackForListByCondition(Class<T> entityClazz, Condition condition,
			String packKeyColumn, String groupby, String orderby) {
		return queryMapPackForListByCondition(entityClazz, condition, packKeyColumn, 
				groupby, orderby,EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<T>> queryMapPackForListByCondition(Class<T> entityClazz, Condition condition,
			String packKeyColumn,String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		// Adds distinct false and join null, then delegates to the fullest packing overload.
		return queryMapPackForListByCondition(entityClazz, condition, packKeyColumn, false, 
				null, groupby, orderby, pageOffset, pageRowSize, columns);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<T>> loadMapPackForListByCondition(Class<T> entityClazz, Condition condition,String packKeyColumn,
			String groupby, String orderby,Integer pageOffset,Integer pageRowSize) {
		return queryMapPackForListByCondition(entityClazz, condition, packKeyColumn,
				groupby, orderby,pageOffset,pageRowSize,EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<T>> queryMapPackForListByCondition(Class<T> entityClazz, Condition condition,
			String packKeyColumn, boolean distinct, String join,String groupby, String orderby, Integer pageOffset, 
			Integer pageRowSize,Column... columns) {
		// Fullest packed-list form. The builder gets every select option, and packKeyColumn goes
		// only to the executor.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, 
				distinct,columns, condition, join,groupby, orderby, pageOffset, pageRowSize);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForList(sql, packKeyColumn);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> Map<String, List<V>> queryVoMapPackForListByCondition( Class<T> entityClazz,
			Class<V> voClazz, Condition condition, String packKeyColumn,
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns){
		// Packed lists whose elements are mapped to voClazz, while the statement still comes from
		// entityClazz's builder.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, 
				distinct, columns, condition,join, groupby, orderby, pageOffset, pageRowSize);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForList(sql, packKeyColumn,voClazz);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<T>> loadMapPackForListByCondition(Class<T> entityClazz,
			Condition condition, String packKeyColumn, 
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		return queryMapPackForListByCondition(entityClazz,condition, packKeyColumn, 
				 distinct, join, groupby, 
				orderby,pageOffset,pageRowSize,EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Class<T> entityClazz,
		Condition condition, String packKeyColumn, String groupby, String orderby,Column... columns) {
		// Same packing as queryMapPackForListByCondition, but each list holds Map<String, Object>
		// rows; packKeyColumn again goes only to the executor.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelectDbColumn(entityClazz,
				columns, condition,groupby, orderby);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForDbColumnList(sql, packKeyColumn);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Class<T> entityClazz,
			Condition condition, String packKeyColumn, String groupby, String orderby) {
		return queryMapPackForDbColumnListByCondition(entityClazz, condition, packKeyColumn,
				groupby, orderby,EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Class<T> entityClazz,Condition condition,String packKeyColumn,
			String groupby, String orderby, Integer pageOffset, Integer pageRowSize,Column... columns) {
		// Adds distinct false and join null, then delegates to the fullest packed map-list
		// overload.
		return queryMapPackForDbColumnListByCondition(entityClazz, condition, packKeyColumn, false,
				null, groupby, orderby, pageOffset, pageRowSize, columns);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Class<T> entityClazz, Condition condition,String packKeyColumn,
			String groupby, String orderby, Integer pageOffset,Integer pageRowSize) {
		return queryMapPackForDbColumnListByCondition(entityClazz, condition, packKeyColumn,
				groupby, orderby,pageOffset,pageRowSize,EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Class<T> entityClazz, Condition condition,String packKeyColumn,
			boolean distinct, String join,String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		// Fullest packed map-list form, with one builder call carrying every option.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz)
				.constructSQLForSelectDbColumn(entityClazz,distinct, columns, condition,join, groupby, orderby, pageOffset, pageRowSize);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForDbColumnList(sql, packKeyColumn);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Class<T> entityClazz,Condition condition,
			String packKeyColumn,boolean distinct, String join,String groupby, String orderby, Integer pageOffset,Integer pageRowSize) {
		return queryMapPackForDbColumnListByCondition(entityClazz, condition, packKeyColumn,
				distinct, join, groupby,orderby,pageOffset,pageRowSize,EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, T>> queryMapPackForMapByCondition(Class<T> entityClazz,
			Condition condition, String packKeyColumn, String keyColumn,Column... columns){
		// Two-level map: packKeyColumn, keyColumn and entityClazz as the row type all go only to
		// the executor. The statement uses just columns and condition.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, columns, condition);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForMap(sql,packKeyColumn, keyColumn,entityClazz);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, T>> loadMapPackForMapByCondition(Class<T> entityClazz, Condition condition,
			String packKeyColumn, String keyColumn) {
		return queryMapPackForMapByCondition(entityClazz, condition, packKeyColumn, keyColumn,
				EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, T>> queryMapPackForMapByCondition(Class<T> entityClazz, Condition condition, String packKeyColumn,
			String keyColumn, String groupby, String orderby, Integer pageOffset, Integer pageRowSize,
			Column... columns) {
		// Adds distinct false and join null, then delegates to the fullest two-level entity
		// overload.
		return queryMapPackForMapByCondition(entityClazz, condition, packKeyColumn, keyColumn, false, null,
				groupby, orderby, pageOffset, pageRowSize, columns);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, T>> loadMapPackForMapByCondition(Class<T> entityClazz, Condition condition,
			String packKeyColumn, String keyColumn, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize){
		return queryMapPackForMapByCondition(entityClazz, condition, packKeyColumn, keyColumn, 
				groupby, orderby,pageOffset, pageRowSize,EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, T>> queryMapPackForMapByCondition( Class<T> entityClazz, Condition condition,
			String packKeyColumn, String keyColumn, boolean distinct, String join,String groupby, String orderby, 
			Integer pageOffset, Integer pageRowSize,Column... columns){
		// Fullest two-level entity form. entityClazz serves both to pick the builder and as the
		// row type passed to executeQueryMapPackForMap.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, 
				distinct, columns, condition, join,groupby, orderby, pageOffset, pageRowSize);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForMap(sql,packKeyColumn, keyColumn,entityClazz);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> Map<String, Map<String, V>> queryVoMapPackForMapByCondition(Class<T> entityClazz, 
			Class<V> voClazz, Condition condition, String packKeyColumn, String keyColumn,
			boolean distinct, String join, String groupby, String orderby,Integer pageOffset,Integer pageRowSize,Column... columns){
		// Same two-level map, but voClazz is the row type given to the executor.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelect(entityClazz, 
				distinct, columns, condition, join,groupby, orderby, pageOffset, pageRowSize);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForMap(sql,packKeyColumn, keyColumn,voClazz);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, T>> loadMapPackForMapByCondition(Class<T> entityClazz, Condition condition,String packKeyColumn,
			String keyColumn, boolean distinct, String join,String groupby, String orderby, 
			Integer pageOffset,Integer pageRowSize){
		return queryMapPackForMapByCondition(entityClazz,condition, packKeyColumn, keyColumn, 
				 distinct, join, groupby, orderby, pageOffset,
				 pageRowSize,EntityResolve.getEntityColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(
			Class<T> entityClazz, Condition condition, String packKeyColumn, String keyColumn, Column... columns) {
		// Two-level map of column maps. The executor call takes no row class, unlike the entity
		// form.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelectDbColumn(entityClazz, columns, condition);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForDbColumnMap(sql, packKeyColumn, keyColumn);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Class<T> entityClazz, Condition condition,String packKeyColumn,
			String keyColumn){
		return queryMapPackForDbColumnMapByCondition(entityClazz, condition, packKeyColumn, 
				keyColumn,EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Class<T> entityClazz, Condition condition,
			String packKeyColumn, String keyColumn, String groupby, String orderby, Integer pageOffset,
			Integer pageRowSize, Column... columns) {
		// Adds distinct false and join null, then delegates to the fullest two-level column-map
		// overload.
		return queryMapPackForDbColumnMapByCondition(entityClazz, condition, packKeyColumn, keyColumn, false, null,
				groupby, orderby, pageOffset, pageRowSize, columns);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Class<T> entityClazz, Condition condition, String packKeyColumn,
			String keyColumn, String groupby, String orderby, Integer pageOffset,Integer pageRowSize){
		return queryMapPackForDbColumnMapByCondition(entityClazz, condition, packKeyColumn, keyColumn,
				groupby, orderby, pageOffset, pageRowSize,EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(
			Class<T> entityClazz, Condition condition, 
			String packKeyColumn, String keyColumn, boolean distinct, String join,String groupby, 
			String orderby, Integer pageOffset, Integer pageRowSize, Column... columns) {
		// Fullest two-level column-map form; both key columns reach only the executor.
		SQL sql = EntityResolve.getSQLBuilder(entityClazz).constructSQLForSelectDbColumn(entityClazz, 
				distinct, columns, condition, join,groupby, orderby, pageOffset, pageRowSize);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForDbColumnMap(sql, packKeyColumn, keyColumn);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Class<T> entityClazz, Condition condition, 
			String packKeyColumn, String keyColumn, boolean distinct, String join,String groupby, 
			String orderby, Integer pageOffset,Integer pageRowSize) {
		return queryMapPackForDbColumnMapByCondition(entityClazz, condition, packKeyColumn, keyColumn,distinct,
				join,groupby, orderby, pageOffset, pageRowSize,EntityResolve.getEntityDbColumnForLazyLoad(entityClazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public byte[] executeForByteArray(SQL sql){
		// Collects the BLOB read by a caller-built SQL into a local buffer, returning a
		// zero-length array if nothing is written. The executor comes from sql.entityClazz.
		ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
		EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryBlob(sql, byteArrayOutputStream);
		return byteArrayOutputStream.toByteArray();
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public T executeForRecord(SQL sql) {
		// The SQL's own entityClazz chooses the executor and the result is cast to T unchecked, so
		// the SQL must be built for the entity type the caller expects back.
		return (T) EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryBean(sql);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Object> executeForDbColumnRecord(SQL sql) {
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryDbColumnRecord(sql);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Object> executeCheckForDbColumnRecord(String sqlStr, int pageOffset,
			int pageRowSize, Class<T> clazz, Object... values){
		// The paging builder takes pageRowSize before pageOffset, the reverse of this method's
		// parameters. Swapping them while editing would turn offset 20, size 10 into offset 10,
		// size 20.
		sqlStr=EntityResolve.getSQLBuilder(clazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		// Check variants build the SQL with the five-argument constructor ending in true and
		// accept Object values. The plain variants use the four-argument constructor with String
		// values.
		return EntityResolve.getSQLExecutor(clazz).executeQueryDbColumnRecord(new SQL(3,sqlStr,values,clazz,true));
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> executeForList(SQL sql) {
		// Executor chosen by sql.entityClazz; the returned list is cast to List<T> unchecked.
		return (List<T>) EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryForList(sql);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> executeForList(String sqlStr, Integer pageOffset,Integer pageRowSize, Class<T> clazz, String... values){
		// sqlStr is replaced by its paged form before execution, and the String values go through
		// the four-argument SQL constructor.
		sqlStr=EntityResolve.getSQLBuilder(clazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(clazz).executeQueryForList(new SQL(3,sqlStr,values,clazz),clazz);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<T> executeCheckForList(String sqlStr, Integer pageOffset,Integer pageRowSize, Class<T> clazz, Object... values){
		// Check form of executeForList: values may be any Object, and the SQL carries the extra
		// true argument.
		sqlStr=EntityResolve.getSQLBuilder(clazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(clazz).executeQueryForList(new SQL(3,sqlStr,values,clazz,true),clazz);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> executeForDbColumnList(SQL sql) {
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryDbColumnList(sql);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> executeForDbColumnList(String sqlStr, Integer pageOffset,Integer pageRowSize, Class<T> clazz, String... values){
		// Paged raw query returning column maps, with String values bound through the
		// four-argument constructor.
		sqlStr=EntityResolve.getSQLBuilder(clazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(clazz).executeQueryDbColumnList(new SQL(3,sqlStr,values,clazz));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public List<Map<String, Object>> executeCheckForDbColumnList(String sqlStr, Integer pageOffset,Integer pageRowSize,
			Class<T> clazz, Object... values){
		// Check counterpart: Object values and the extra true argument, with the same
		// pageRowSize-before-pageOffset order in the paging call.
		sqlStr=EntityResolve.getSQLBuilder(clazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(clazz).executeQueryDbColumnList(new SQL(3,sqlStr,values,clazz,true));
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, T> executeForMap(SQL sql, String keyColumn) {
		// keyColumn goes to executeQueryMap. The executor is chosen from sql.entityClazz.
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryMap(sql, keyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Object>> executeForDbColumnMap(SQL sql,String keyColumn) {
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryDbColumnMap(sql,keyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Object>> executeForDbColumnMap(String sqlStr,String keyColumn, int pageOffset,int pageRowSize,
			Class<T> entityClazz, String... values) {
		// Here the paging values are primitive ints, so unlike the Integer overloads they can
		// never be null.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize, pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnMap(
				new SQL(3,sqlStr,values,entityClazz),keyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Object>> executeCheckForDbColumnMap(String sqlStr,String keyColumn, int pageOffset,
			int pageRowSize, Class<T> entityClazz, Object... values){
		// Check counterpart of the paged column-map query, with Object values and the extra true
		// argument.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize, pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryDbColumnMap(
				new SQL(3,sqlStr,values,entityClazz,true),keyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<T>> executeForMapPackForList(SQL sql,String packKeyColumn) {
		// Packing by packKeyColumn of a caller-built SQL, with the executor taken from
		// sql.entityClazz.
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryMapPackForList(sql, packKeyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<Map<String, Object>>> executeForMapPackForDbColumnList(SQL sql,String packKeyColumn) {
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryMapPackForDbColumnList(sql, packKeyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, List<Map<String, Object>>> executeForMapPackForDbColumnList(String sqlStr, String packKeyColumn,
			int pageOffset, int pageRowSize, Class<T> entityClazz, String... values) {
		// Paged raw query packed into lists of column maps; String values use the four-argument
		// SQL constructor.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForDbColumnList(
				new SQL(3,sqlStr,values,entityClazz),packKeyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public 
	Map<String, List<Map<String, Object>>> executeCheckForMapPackForDbColumnList(String sqlStr, String packKeyColumn,
			int pageOffset, int pageRowSize, Class<T> entityClazz,Object... values){
		// Check counterpart with Object values and the extra true argument.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForDbColumnList(
				new SQL(3,sqlStr,values,entityClazz,true),packKeyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, T>> executeForMapPackForMap(SQL sql,String packKeyColumn, String keyColumn) {
		// Unlike queryMapPackForMapByCondition, no row class is passed, so the three-argument
		// executeQueryMapPackForMap overload is used.
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryMapPackForMap(sql,packKeyColumn, keyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Map<String, Object>>> executeForMapPackForDbColumnMap(SQL sql,
			String packKeyColumn, String keyColumn) {
		// Two-level column-map packing of a caller-built SQL.
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryMapPackForDbColumnMap(sql,packKeyColumn, keyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Map<String, Object>>> executeForMapPackForDbColumnMap(
			String sqlStr, String packKeyColumn, String keyColumn, int pageOffset, int pageRowSize,
			Class<T> entityClazz, String... values){
		// Paged raw query for the two-level column map, again passing pageRowSize before
		// pageOffset.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForDbColumnMap(
				new SQL(3,sqlStr,values,entityClazz),packKeyColumn, keyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public Map<String, Map<String, Map<String, Object>>> executeCheckForMapPackForDbColumnMap(
			String sqlStr, String packKeyColumn, String keyColumn, int pageOffset, int pageRowSize,
			Class<T> entityClazz,Object... values){
		// Check counterpart with Object values and the extra true argument.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForDbColumnMap(
				new SQL(3,sqlStr,values,entityClazz,true),packKeyColumn, keyColumn);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> V executeVoForRecord(SQL sql,Class<V> clazz){
		// Executor chosen by sql.entityClazz, with the row mapped into the caller's clazz instead
		// of the entity type.
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryBean(sql,clazz);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> List<V> executeVoForList(SQL sql,Class<V> clazz){
		// List counterpart of executeVoForRecord.
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryForList(sql,clazz);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> List<V> executeVoForList(String sqlStr, Integer pageOffset,Integer pageRowSize,Class<T> entityClazz, Class<V> clazz, String... values){
		// entityClazz picks the builder and executor, while clazz is the row type of the returned
		// list.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryForList(new SQL(3,sqlStr,values,entityClazz),clazz);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> List<V> executeCheckVoForList(String sqlStr, Integer pageOffset,Integer pageRowSize,
			Class<T> entityClazz, Class<V> clazz, Object... values){
		// Check counterpart with Object values and the extra true argument.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryForList(new SQL(3,sqlStr,values,entityClazz,true),clazz);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> Map<String, V> executeVoForMap(SQL sql,Class<V> clazz, String keyColumn){
		// Map of value objects keyed through keyColumn, with the executor taken from
		// sql.entityClazz.
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryMap(sql, keyColumn, clazz);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> Map<String, V> executeCheckVoForMap(String sqlStr, String keyColumn, int pageOffset,
			int pageRowSize, Class<T> entityClazz, Class<V> clazz, Object... values){
		// Paged Check query returning a map of value objects; pageRowSize again precedes
		// pageOffset in the paging call.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize, pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMap(
				new SQL(3,sqlStr,values,entityClazz,true), keyColumn, clazz);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> Map<String, List<V>> executeVoForMapPackForList(SQL sql, Class<V> clazz, String packKeyColumn){
		// Packed lists of value objects, with clazz passed as the element type.
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryMapPackForList(sql, packKeyColumn, clazz);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> Map<String, List<V>> executeCheckVoForMapPackForList(String sqlStr, String packKeyColumn, int pageOffset,
			int pageRowSize, Class<T> entityClazz, Class<V> clazz, Object... values){
		// Paged Check counterpart of executeVoForMapPackForList.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize, pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForList(
				new SQL(3,sqlStr,values,entityClazz,true), packKeyColumn, clazz);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> Map<String, Map<String, V>> executeVoForMapPackForMap(SQL sql, Class<V> clazz,
			String packKeyColumn, String keyColumn){
		// Two-level value-object map; clazz is passed as the innermost value type.
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryMapPackForMap(sql,packKeyColumn, keyColumn,clazz);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V> Map<String, Map<String, V>> executeCheckVoForMapPackForMap(
			String sqlStr, String packKeyColumn, String keyColumn, int pageOffset, int pageRowSize,
			Class<T> entityClazz, Class<V> clazz, Object... values){
		// Paged Check counterpart of executeVoForMapPackForMap.
		sqlStr=EntityResolve.getSQLBuilder(entityClazz).constructSQLForPagingSelect(sqlStr, pageRowSize,pageOffset);
		return EntityResolve.getSQLExecutor(entityClazz).executeQueryMapPackForMap(
				new SQL(3,sqlStr,values,entityClazz,true),packKeyColumn, keyColumn,clazz);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V extends EntityBean<?,?,?>> List<Map<String, Object>> fullMinus(T entity, V minusEntity,Column... minusCloumn){
		// The builder is chosen from entity, but the executor from the entityClazz the builder
		// records in the resulting SQL. Both beans and the minus columns go to
		// constructSQLForFullMinus.
		SQL sql=EntityResolve.getSQLBuilderByBean(entity).constructSQLForFullMinus(entity, minusEntity, minusCloumn);
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryDbColumnList(sql);
	}

	@Transactional(propagation = Propagation.SUPPORTS, transactionManager = "setuTransactionManager")
	@Override
	public <V extends EntityBean<?,?,?>> List<Map<String, Object>> leftMinus(T entity, V minusEntity,Column... minusCloumn){
		// Same flow as fullMinus with constructSQLForLeftMinus, returning rows as column maps.
		SQL sql=EntityResolve.getSQLBuilderByBean(entity).constructSQLForLeftMinus(entity, minusEntity, minusCloumn);
		return EntityResolve.getSQLExecutor((Class) sql.entityClazz).executeQueryDbColumnList(sql);
	}
	
	/**
	 * Fills the entity's system fields (creator or modifier, time, ip) from the thread's session;
	 * with no session bound, as in a background task, they are left alone.
	 */
	private static void setSysField(EntityBean<?, ?, ?> entityBean, boolean add) {
		// Checked first, so EntitySysFieldBuilder is never consulted when the thread has no
		// session.
		if (SessionThreadLocalHandler.localSession.get() == null) {
			return;
		}
		// insertSelf and createSelf pass true; updateSelfById and the bean-based update overloads
		// pass false. Merges, map-based updates, batches and deletes never reach this method.
		if (add) {
			EntitySysFieldBuilder.getBuilder().setAddOpField(entityBean);
		} else {
			EntitySysFieldBuilder.getBuilder().setModifyOpField(entityBean);
		}
	}
}
