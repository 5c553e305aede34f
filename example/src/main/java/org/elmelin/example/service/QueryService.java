/*
 * Wraps each mapper call in one service method that starts from a fresh entity, binds it and
 * returns the mapper's result unchanged. Most methods set no field before bind(), so what the
 * query sees comes from the entity's binding rather than from this class. The exceptions are
 * maxByNote, which sets the owner first, listByMap, which passes its map straight through, and
 * relations, which joins four relation reads into one map.
 */
package org.elmelin.example.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elmelin.example.bean.entity.QueryItemEntity;
import org.elmelin.example.bean.entity.QueryPartEntity;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.springframework.stereotype.Service;

/**
 * The mapper methods of QueryItemMapper and QueryPartMapper (sqlfile/defaultDb/Query*Entity.sql.xml).
 */
@Service
public class QueryService {

	public List<QueryItemEntity> list() {
		return new QueryItemEntity().bind().listItem();
	}

	public Object count() {
		return new QueryItemEntity().bind().countItem();
	}

	public String updateQty() {
		return new QueryItemEntity().bind().updateQty();
	}

	public List<Map<String, Object>> maxByNote(String owner) {
		QueryItemEntity item = new QueryItemEntity();
		// The owner is set before bind(), so the bound mapper call sees it.
		item.setOwner(owner);
		return item.bind().maxByNote();
	}

	public List<Map<String, String>> listMine() {
		return new QueryItemEntity().bind().listMine();
	}

	public List<QueryItemEntity> listByMap(Map<String, Object> params) {
		return new QueryItemEntity().bind().listByMap(params);
	}

	public Map<String, Object> addPart() {
		return new QueryPartEntity().bind().addPart();
	}

	public String createPart() {
		return new QueryPartEntity().bind().createPart();
	}

	public String addParts() {
		return new QueryPartEntity().bind().addParts();
	}

	public Map<String, Object> savePart() {
		return new QueryPartEntity().bind().savePart();
	}

	public List<QueryPartEntity> listParts() {
		return new QueryPartEntity().bind().listParts();
	}

	public Object countParts() {
		return new QueryPartEntity().bind().countParts();
	}

	public String removeParts() {
		return new QueryPartEntity().bind().removeParts();
	}

	/**
	 * The item of the request's id, its note (one-to-one), its parts (one-to-many) with the first
	 * part's item (many-to-one), and the notes that name it (many-to-many).
	 */
	public Map<String, Object> relations() {
		QueryItemEntity item = new QueryItemEntity();
		// Only the id is known here, and parts and notes are read from it alone.
		item.setId(SetuThreadLocalHandler.getParam("id"));
		Map<String, Object> result = new HashMap<>();
		List<QueryPartEntity> parts = item.bind().parts();
		result.put("parts", parts);
		result.put("notes", item.bind().notes());
		// queryBySelf runs after the parts and notes reads and before note(), which is the only
		// relation read that follows it.
		item.queryBySelf();
		result.put("note", item.bind().note());
		// With no parts the entry is null. Otherwise only the first part's item is read, through a
		// second bind on that part.
		result.put("partItem", parts.isEmpty() ? null : parts.get(0).bind().item());
		return result;
	}
}
