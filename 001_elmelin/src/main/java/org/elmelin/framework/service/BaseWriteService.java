package org.elmelin.framework.service;

import java.util.List;
import java.util.Map;

import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.PreCmpiledStatement;

/**
 * Write-side operations for entity T. The int results are affected-row counts.
 */
public interface BaseWriteService<T> {
	/***
	 * only fill sample by autoIncrement primary key
	 * @param sample
	 * @param oldSample
	 * @return
	 * @throws Exception
	 */
	int updateEntityData(T sample,T oldSample) throws Exception;
	
	/**
	 * 修改时，传参ids顺序，与records 顺序一至 没有可置空对应的位置
	 * @param record
	 * @param ids
	 * @return
	 * @throws Exception
	 */
	int updateEntityDataByIds(T record,String...ids)throws Exception;
	
	/**
	 * 条件修改
	 * @param sample
	 * @param condition
	 * @return
	 * @throws Exception
	 */
	int updateEntityData(T sample,Condition condition) throws Exception;
	
	/**
	 * 根据condition 
	 * @param newValues
	 * @param condition
	 * @return
	 */
	int update(Map<String,Object> newValues,Condition condition);

	/**
	 * Returns a String, unlike createEntityData, which returns nothing and fills the record
	 * instead.
	 */
	String insertEntityData(T insertRecord) throws Exception;
	
	/**
	 * 新增人 反填充对象, 填充自增主键
	 * @param insertRecord
	 * @throws Exception
	 */
	void createEntityData(T insertRecord) throws Exception;
	/**
	 * 會根據自己實體對象 如 X extends EntityBean<?,?,?>,來判断自动增加Id
	 * @param record
	 */
	int mergeSelfById(T record) throws Exception;

	/**
	 * Deletes by condition and returns the affected row count.
	 */
	int delete(Condition condition) throws Exception;
	
	/**
	 * 虚拟删除实际修改激活状态，但继承了 杜绝乱用,  new Object[]{ids}或者传String[] ids
	 * @param ids
	 * @throws Exception
	 */
	int deleteByIds(String...ids)throws Exception;
	
	/**
	 * Unlike the other write methods, this declares no checked exception.
	 */
	int updateByIds(Map<String,Object> updateKv,String...ids);
	
	/**
	 * Returns one count per batched statement.
	 */
	int[] deleteForPreCmpiledConditon(PreCmpiledStatement preCmpiledStatement) throws Exception;
	
	/**
	 * should more considerate cause if add this interface
	 * @param columns
	 * @param values
	 * @return
	 * @throws Exception
	 */
	int[] createForPreCmpiled(Column[] columns,Object[][] values)throws Exception;
	
	int[] updateForPreCmpiledConditon(T functionDatas,PreCmpiledStatement preCmpiledStatement) throws Exception;
	
	/**
	 * Batch insert taking column values from each entity, one result per entity.
	 */
	int[] createForPreCmpiled(Column[] columns,List<T> functionDatas)throws Exception;
}
