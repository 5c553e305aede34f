package org.elmelin.framework.jdbc.core;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.dao.DataAccessException;

/**
 * Unlike RowCallbackHandler, a single call handles the whole ResultSet and returns one result.
 */
public interface ResultSetExtractor<T> {

	/**
	 * Process the entire ResultSet.
	 * @param rs the ResultSet to extract data from
	 * @return the extracted result
	 */
	T extractData(ResultSet rs) throws SQLException, DataAccessException;

}
