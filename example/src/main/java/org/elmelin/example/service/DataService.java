package org.elmelin.example.service;

import java.io.OutputStream;
import java.util.List;

import org.elmelin.example.bean.entity.DataFileEntity;
import org.elmelin.example.bean.entity.DataItemEntity;
import org.elmelin.example.bean.entity.DataTagEntity;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.util.SetuContextUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Data access through the entities: items (key from AUTO_INCREMENT), tags (MAX(ID)+1) and files
 * (UUID key, BLOB content). The request's parameters fill the entities by field name.
 */
@Service
public class DataService {

	public String addItem() {
		return SetuContextUtil.getModel(DataItemEntity.class).insertSelf();
	}

	public DataItemEntity getItem(String id) {
		return new DataItemEntity().executeById(id);
	}

	/**
	 * The request's item (id, and name or kind) updated: the rows changed.
	 */
	public int updateItem() {
		return SetuContextUtil.getModel(DataItemEntity.class).updateBySelfId();
	}

	/**
	 * The request's page (page, rows) through the mapper; the total goes to the request.
	 */
	public List<DataItemEntity> pageItems() {
		return new DataItemEntity().bind().pageItem();
	}

	/**
	 * The items like the request's (kind), or, with groupBy, their groups.
	 */
	public int countItems(String groupBy) {
		return SetuContextUtil.getModel(DataItemEntity.class).countBySelf(groupBy);
	}

	public int deleteItem() {
		return SetuContextUtil.getModel(DataItemEntity.class).deleteBySelfId();
	}

	/**
	 * Two items written in one transaction, then a failure: neither stays.
	 */
	@Transactional(transactionManager = "setuTransactionManager")
	public void addTwoItemsThenFail() {
		SetuContextUtil.getModel(DataItemEntity.class).insertSelf();
		SetuContextUtil.getModel(DataItemEntity.class).insertSelf();
		throw new IllegalStateException("两条数据写入后失败，事务回滚");
	}

	public String addTag() {
		return SetuContextUtil.getModel(DataTagEntity.class).insertSelf();
	}

	public String addFile(String name, byte[] data) {
		DataFileEntity file = new DataFileEntity();
		file.setName(name);
		file.setData(data);
		return file.insertSelf();
	}

	public void writeFile(String id, OutputStream out) {
		DataFileEntity file = new DataFileEntity();
		file.setId(id);
		file.queryBlobBySelfId(new Column("DATA"), out);
	}
}
