/*
 * Runs inserts, updates and single-row queries on a caller-supplied Connection, binding SQL values
 * in list order to 1-based placeholders. The entity insert builds its SQL from the entity and
 * picks the generated-key path or the plain update path by generateType. Each method that prepares
 * a statement closes it and rewraps failures as JdbcDataErrorException; none calls close on the
 * connection.
 */
package org.elmelin.framework.jdbc.template;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.jdbc.core.GenerateIdSQL;
import org.elmelin.framework.jdbc.core.RowMapper;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.core.SetuResultSet;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.statement.PreparedStatementExecutor;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Jdbc的模板实现
 *
 */
public class SetuJdbcTemplateUtil {
	
	/**
	 * 插入实体并返回id；generateType为1时先插入，再取数据库生成的id
	 * @param entity
	 * @param con
	 * @return
	 */
	public static <T extends  EntityBean<T, ?, ?>> String executeInsert(final T entity, final Connection con) {
		// The callback builds the insert SQL and runs it; with generateType 1 the key read back
		// from the database is stored as a string in generateValue, otherwise the statement runs
		// without reading keys.
		String entityId = EntityResolve.generateIdForInsert(entity, new GenerateIdSQL.IdentityCallBack() {
			
			@Override
			public void callBack(GenerateIdSQL generateIdSQL) {
			    SQL sql = EntityResolve.getSQLBuilderByBean(entity).constructSQLForInsert(entity);
				if(generateIdSQL.generateType == 1) {//如果需要先执行，再执行id，这个id是从sql反馈过来的
					generateIdSQL.generateValue = String.valueOf(executeInsert(sql, con));
				} else {
					executeCreate(sql, con);
				}
			}
		}, con);
		return entityId;
	}
	
	/**
	 * 执行插入并返回生成的主键
	 * @param sql
	 * @param con
	 * @return
	 */
	public static int executeInsert(final SQL sql,final Connection con) {
		PreparedStatement stmt = null;
		try {
			// RETURN_GENERATED_KEYS makes getGeneratedKeys usable after the update; the first
			// column of the first key row is returned as an int, e.g. an auto-increment id 42
			// comes back as 42.
			stmt = con.prepareStatement(sql.getSQLString(), Statement.RETURN_GENERATED_KEYS);
			int index = 0;
			// Placeholders are 1-based, so the pre-increment binds the first value at 1; a
			// PreparedStatementExecutor value binds itself, e.g. as a stream, and anything else
			// goes through setObject.
			for (Object object : sql.getValues()) {
				if (object instanceof PreparedStatementExecutor) {
					((PreparedStatementExecutor) object).setter(++index, stmt);
				} else {
					stmt.setObject(++index, object);
				}
			}
			stmt.executeUpdate();
			ResultSet rsKey = stmt.getGeneratedKeys();
			rsKey.next();
			return rsKey.getInt(1);
		} catch (Exception e) {
			e.printStackTrace();
			throw new JdbcDataErrorException(e.getMessage(), e.getCause());
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					throw new JdbcDataErrorException(e.getMessage(), e.getCause());
				}
			}
		}
	}
	
	/**
	 * Same binding as the generated-key insert, but returns the row count from executeUpdate
	 * instead of a key.
	 */
	public static int executeCreate(final SQL sql,final Connection con) {
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement(sql.getSQLString());
			int index = 0;
			for (Object object : sql.getValues()) {
				if (object instanceof PreparedStatementExecutor) {
					((PreparedStatementExecutor) object).setter(++index, stmt);
				} else {
					stmt.setObject(++index, object);
				}
			}
			return stmt.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new JdbcDataErrorException(e.getMessage(), e.getCause());
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					throw new JdbcDataErrorException(e.getMessage(), e.getCause());
				}
			}
		}
	}
	
	public static <T> Map<String, Object> executeQueryEntityFieldRecord(final SQL sql,final Connection con) {
		PreparedStatement statement = getPreparedStatement(sql, con);
		Map<String, Object>  entity = null;
		try {
			// RowMapper builds a map keyed by the field names of sql.entityClazz; the statement is
			// closed in finally, after the map is built.
			SetuResultSet resultSet = new SetuResultSet(statement.executeQuery());
			entity = RowMapper.createEntityFieldRecord(sql.entityClazz, resultSet);
		} catch (SQLException e) {
			throw new JdbcDataErrorException(e.getMessage(), e.getCause());
		}finally {
			try {
				statement.close();
			} catch (SQLException e) {
				throw new JdbcDataErrorException(e.getMessage(), e.getCause());
			}
		}
		return entity;
	}
	
	public static <T> Map<String, Object> executeQueryDbColumnRecord(final SQL sql,final Connection con) {
		PreparedStatement statement = getPreparedStatement(sql, con);
		Map<String, Object>  entity = null;
		try {
			SetuResultSet resultSet = new SetuResultSet(statement.executeQuery());
			// Here the map is keyed by database column names and needs no entity class.
			entity = RowMapper.createDbColumnRecord(resultSet);
		} catch (SQLException e) {
			throw new JdbcDataErrorException(e.getMessage(), e.getCause());
		}finally {
			try {
				statement.close();
			} catch (SQLException e) {
				throw new JdbcDataErrorException(e.getMessage(), e.getCause());
			}
		}
		return entity;
	}
	
	/**
	 * Binds every value with setObject and returns the open statement, which the caller must
	 * close; if preparing or binding fails, the statement is closed here before rethrowing.
	 */
	private static PreparedStatement getPreparedStatement(final SQL sql,final Connection con) {
		PreparedStatement pstmt = null;
		try {
			pstmt = con.prepareStatement(sql.getSQLString());
			int index = 0;
			for (Object object : sql.getValues()) {
				pstmt.setObject(++index, object);
			}
			return pstmt;
		} catch (SQLException e) {
			JdbcUtils.closeStatement(pstmt);
			throw new JdbcDataErrorException(e.getMessage(), e.getCause());
		}
	}
	
}
