/*
 * Callback contract: one method handed a ResultSet, may throw SQLException.
 */
package org.elmelin.framework.jdbc.core;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface RowCallbackHandler {

  

	void processRow(ResultSet rs) throws SQLException;

}
