/*
 * Binds a byte-array value to a PreparedStatement parameter as a binary stream, one of the
 * PreparedStatementExecutor subclasses that bind their own parameter.
 */
package org.elmelin.framework.jdbc.statement;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Blob类型实现
 *
 */
public class BlobPreparedStatementExecutor extends PreparedStatementExecutor {

    public BlobPreparedStatementExecutor(Object value) {
        super(value);
    }

    @Override
    public void setter(int index, PreparedStatement ps) throws SQLException {
        // The value must be a byte[]; the stream length passed is the array length.
        final byte[] bytes = (byte[]) value;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        ps.setBinaryStream(index, inputStream, bytes.length);
    }

}
