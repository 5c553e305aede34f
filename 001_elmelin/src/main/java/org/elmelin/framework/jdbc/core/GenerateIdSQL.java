package org.elmelin.framework.jdbc.core;

import org.elmelin.framework.bean.BaseBean;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;

/**
 * How an entity's key is generated, cached per class by EntityResolve.generateIdForInsert.
 * generateType: 1 identity, 2 MAX+1 query (sqlStr), 3 sequence query (sql), 4 UUID.
 * generateValue holds the key of one insert, in that insert's copy.
 */
public class GenerateIdSQL {

	public int generateType;

	public EntityInfo entityInfo;

	public String sqlStr;

	public SQL sql;

	public String generateValue;

	public GenerateIdSQL(int generateType, EntityInfo entityInfo) {
		this.generateType = generateType;
		this.entityInfo = entityInfo;
	}

	public GenerateIdSQL(int generateType, EntityInfo entityInfo, String sqlStr) {
		this(generateType, entityInfo);
		this.sqlStr = sqlStr;
	}

	public GenerateIdSQL(GenerateIdSQL generateIdSQL) {
		this(generateIdSQL.generateType, generateIdSQL.entityInfo, generateIdSQL.sqlStr);
		this.sql = generateIdSQL.sql;
	}

	public <T extends BaseBean> GenerateIdSQL(int generateType, EntityInfo entityInfo, int sqlType, String sql,
			Object[] values, Class<T> clazz) {
		this(generateType, entityInfo);
		this.sql = new SQL(sqlType, sql, values, clazz);
	}

	/**
	 * Runs the insert; for generateType 1 it sets generateValue to the key the database made.
	 */
	public interface IdentityCallBack {

		void callBack(GenerateIdSQL generateIdSQL);

	}

}
