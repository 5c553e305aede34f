/*
 * Binds a String value to a PreparedStatement parameter as a character stream, one of the
 * PreparedStatementExecutor subclasses that bind their own parameter.
 */
package org.elmelin.framework.jdbc.statement;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Clob类型执行器
 */
public class ClobPreparedStatementExecutor extends PreparedStatementExecutor {

    public ClobPreparedStatementExecutor(Object value) {
        super(value);
    }

    @Override
    public void setter(int index, PreparedStatement ps) throws SQLException {
        // The length passed is the character count of the string.
        final byte[] bytes = ((String) value).getBytes();
        // getBytes encodes with the platform default charset, and this reader decodes with that
        // same default charset, so the stream yields the string's characters.
        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(bytes));
        ps.setCharacterStream(index, reader, ((String) value).length());
    }
}
