/*
 * Every ResultSet method is forwarded unchanged to the one wrapped set passed to the constructor,
 * with no checks, conversions, caching or state of its own. Cursor position, column lookups, row
 * updates and closing all happen in the wrapped set, and any SQLException it throws reaches the
 * caller as is. Calls may therefore come in the same order, and obey the same preconditions, as on
 * the wrapped set itself: move the cursor with next or a positioning method before reading, and
 * call wasNull right after the getter it refers to.
 */
package org.elmelin.framework.jdbc.core;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The driver's ResultSet, to which every call is handed on.
 */
public class SetuResultSet implements ResultSet {

	/**
	 * Set once in the constructor and never null-checked, so a null argument only shows up as a
	 * NullPointerException on the first forwarded call.
	 */
	private final ResultSet resultSet;

	/**
	 * The given set is kept by reference, not copied, so the caller and this wrapper share one
	 * cursor; moving or closing through either is seen by both.
	 */
	public SetuResultSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	/**
	 * Row numbers are 1-based: a positive row counts from the start, a negative one from the end,
	 * and 0 puts the cursor before the first row. For example, absolute(-2) on a five-row set
	 * lands on row 4. On a forward-only set the wrapped set reports the failure.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		return resultSet.absolute(row);
	}

	/**
	 * Leaves no current row, so getters fail until the cursor is moved back with previous, last or
	 * absolute.
	 */
	@Override
	public void afterLast() throws SQLException {
		resultSet.afterLast();
	}

	@Override
	public void beforeFirst() throws SQLException {
		resultSet.beforeFirst();
	}

	/**
	 * Drops changes made with the update methods on the current row. It has an effect only before
	 * updateRow is called.
	 */
	@Override
	public void cancelRowUpdates() throws SQLException {
		resultSet.cancelRowUpdates();
	}

	@Override
	public void clearWarnings() throws SQLException {
		resultSet.clearWarnings();
	}

	/**
	 * Closes the wrapped set, which is the only one there is; isClosed then reports true, and
	 * later reads are refused by the wrapped set.
	 */
	@Override
	public void close() throws SQLException {
		resultSet.close();
	}

	@Override
	public void deleteRow() throws SQLException {
		resultSet.deleteRow();
	}

	/**
	 * Maps a column label to its 1-based index. When two columns share a label, the wrapped set
	 * decides which index is returned.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		return resultSet.findColumn(columnLabel);
	}

	@Override
	public boolean first() throws SQLException {
		return resultSet.first();
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		return resultSet.getArray(columnLabel);
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		return resultSet.getArray(columnIndex);
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return resultSet.getAsciiStream(columnLabel);
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return resultSet.getAsciiStream(columnIndex);
	}

	@Deprecated
	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		return resultSet.getBigDecimal(columnLabel, scale);
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return resultSet.getBigDecimal(columnLabel);
	}

	@Deprecated
	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		return resultSet.getBigDecimal(columnIndex, scale);
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return resultSet.getBigDecimal(columnIndex);
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return resultSet.getBinaryStream(columnLabel);
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return resultSet.getBinaryStream(columnIndex);
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		return resultSet.getBlob(columnLabel);
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		return resultSet.getBlob(columnIndex);
	}

	/**
	 * A SQL NULL comes back as false, the same as a stored false, so wasNull is the only way to
	 * tell them apart.
	 */
	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		return resultSet.getBoolean(columnLabel);
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		return resultSet.getBoolean(columnIndex);
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		return resultSet.getByte(columnLabel);
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		return resultSet.getByte(columnIndex);
	}

	/**
	 * Returns the raw column bytes; for SQL NULL the result is null rather than an empty array.
	 */
	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		return resultSet.getBytes(columnLabel);
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		return resultSet.getBytes(columnIndex);
	}

	/**
	 * The returned Reader reads from the current row. It should be used up before the cursor moves
	 * or another column is read.
	 */
	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		return resultSet.getCharacterStream(columnLabel);
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		return resultSet.getCharacterStream(columnIndex);
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		return resultSet.getClob(columnLabel);
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		return resultSet.getClob(columnIndex);
	}

	@Override
	public int getConcurrency() throws SQLException {
		return resultSet.getConcurrency();
	}

	@Override
	public String getCursorName() throws SQLException {
		return resultSet.getCursorName();
	}

	/**
	 * The Calendar tells the wrapped set which time zone to use when it builds the date. The
	 * overload without one uses the wrapped set's default.
	 */
	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		return resultSet.getDate(columnLabel, cal);
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		return resultSet.getDate(columnLabel);
	}

	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		return resultSet.getDate(columnIndex, cal);
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		return resultSet.getDate(columnIndex);
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		return resultSet.getDouble(columnLabel);
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		return resultSet.getDouble(columnIndex);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return resultSet.getFetchDirection();
	}

	/**
	 * Reports the fetch-size hint currently in force in the wrapped set. It does not tell how many
	 * rows the set holds.
	 */
	@Override
	public int getFetchSize() throws SQLException {
		return resultSet.getFetchSize();
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		return resultSet.getFloat(columnLabel);
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		return resultSet.getFloat(columnIndex);
	}

	@Override
	public int getHoldability() throws SQLException {
		return resultSet.getHoldability();
	}

	/**
	 * A SQL NULL yields 0, so a stored zero and a missing value look the same until wasNull is
	 * checked.
	 */
	@Override
	public int getInt(String columnLabel) throws SQLException {
		return resultSet.getInt(columnLabel);
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		return resultSet.getInt(columnIndex);
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		return resultSet.getLong(columnLabel);
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		return resultSet.getLong(columnIndex);
	}

	/**
	 * Comes from the wrapped set, so column counts, labels and types describe the query as the
	 * driver sees it.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return resultSet.getMetaData();
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		return resultSet.getNCharacterStream(columnLabel);
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return resultSet.getNCharacterStream(columnIndex);
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		return resultSet.getNClob(columnLabel);
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		return resultSet.getNClob(columnIndex);
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		return resultSet.getNString(columnLabel);
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		return resultSet.getNString(columnIndex);
	}

	/**
	 * The conversion to the requested class is done entirely by the wrapped set; an unsupported
	 * target type fails there.
	 */
	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		return resultSet.getObject(columnLabel, type);
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		return resultSet.getObject(columnLabel, map);
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		return resultSet.getObject(columnLabel);
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		return resultSet.getObject(columnIndex, type);
	}

	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		return resultSet.getObject(columnIndex, map);
	}

	/**
	 * Returns the column as the wrapped set's default Java type for its SQL type; for SQL NULL it
	 * returns null.
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException {
		return resultSet.getObject(columnIndex);
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		return resultSet.getRef(columnLabel);
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		return resultSet.getRef(columnIndex);
	}

	/**
	 * Gives the 1-based number of the current row, or 0 when there is none, such as before the
	 * first row or after the last.
	 */
	@Override
	public int getRow() throws SQLException {
		return resultSet.getRow();
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		return resultSet.getRowId(columnLabel);
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		return resultSet.getRowId(columnIndex);
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		return resultSet.getSQLXML(columnLabel);
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		return resultSet.getSQLXML(columnIndex);
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		return resultSet.getShort(columnLabel);
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		return resultSet.getShort(columnIndex);
	}

	/**
	 * Returns the wrapped set's own statement, not a wrapper of it, so calls made on it bypass
	 * this class.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		return resultSet.getStatement();
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		return resultSet.getString(columnLabel);
	}

	@Override
	public String getString(int columnIndex) throws SQLException {
		return resultSet.getString(columnIndex);
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		return resultSet.getTime(columnLabel, cal);
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		return resultSet.getTime(columnLabel);
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return resultSet.getTime(columnIndex, cal);
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		return resultSet.getTime(columnIndex);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		return resultSet.getTimestamp(columnLabel, cal);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return resultSet.getTimestamp(columnLabel);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		return resultSet.getTimestamp(columnIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return resultSet.getTimestamp(columnIndex);
	}

	/**
	 * Tells whether the set can scroll. A forward-only answer means absolute, previous, first,
	 * last and relative moves are refused by the wrapped set.
	 */
	@Override
	public int getType() throws SQLException {
		return resultSet.getType();
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		return resultSet.getURL(columnLabel);
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		return resultSet.getURL(columnIndex);
	}

	/**
	 * Deprecated in the interface and marked the same here; forwarded as is.
	 */
	@Deprecated
	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return resultSet.getUnicodeStream(columnLabel);
	}

	@Deprecated
	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return resultSet.getUnicodeStream(columnIndex);
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return resultSet.getWarnings();
	}

	/**
	 * Writes the row built after moveToInsertRow with the update methods. It does not move the
	 * cursor off the insert row.
	 */
	@Override
	public void insertRow() throws SQLException {
		resultSet.insertRow();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		return resultSet.isAfterLast();
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		return resultSet.isBeforeFirst();
	}

	/**
	 * Reads the wrapped set's state, so it stays true after close no matter which reference closed
	 * it.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		return resultSet.isClosed();
	}

	@Override
	public boolean isFirst() throws SQLException {
		return resultSet.isFirst();
	}

	@Override
	public boolean isLast() throws SQLException {
		return resultSet.isLast();
	}

	/**
	 * The question goes to the wrapped set, so this wrapper's own class plays no part in the
	 * answer.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return resultSet.isWrapperFor(iface);
	}

	@Override
	public boolean last() throws SQLException {
		return resultSet.last();
	}

	/**
	 * Returns from the insert row to the row the cursor was on before moveToInsertRow; elsewhere
	 * it has no effect.
	 */
	@Override
	public void moveToCurrentRow() throws SQLException {
		resultSet.moveToCurrentRow();
	}

	/**
	 * The cursor position is remembered while on the insert row. Getters there read only values
	 * set with the update methods.
	 */
	@Override
	public void moveToInsertRow() throws SQLException {
		resultSet.moveToInsertRow();
	}

	/**
	 * The cursor starts before the first row, so next must be called once before the first getter.
	 * It returns false once the rows run out, including at once for an empty set.
	 */
	@Override
	public boolean next() throws SQLException {
		return resultSet.next();
	}

	@Override
	public boolean previous() throws SQLException {
		return resultSet.previous();
	}

	@Override
	public void refreshRow() throws SQLException {
		resultSet.refreshRow();
	}

	/**
	 * Moves by the given count from the current row, with negative counts going back. For example,
	 * relative(-1) on row 3 gives row 2. Passing 0 keeps the cursor where it is, and moving past
	 * either end leaves no current row and returns false.
	 */
	@Override
	public boolean relative(int rows) throws SQLException {
		return resultSet.relative(rows);
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		return resultSet.rowDeleted();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		return resultSet.rowInserted();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		return resultSet.rowUpdated();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		resultSet.setFetchDirection(direction);
	}

	/**
	 * Only a hint for how many rows to fetch at a time. The wrapped set may ignore it, and it does
	 * not limit how many rows can be read.
	 */
	@Override
	public void setFetchSize(int rows) throws SQLException {
		resultSet.setFetchSize(rows);
	}

	/**
	 * Asked of the wrapped set, so the result comes from the driver's chain of wrappers and never
	 * returns this wrapper.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return resultSet.unwrap(iface);
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		resultSet.updateArray(columnLabel, x);
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		resultSet.updateArray(columnIndex, x);
	}

	/**
	 * This overload takes the length as an int; the one below takes a long, and the one after it
	 * has no length at all. All three are forwarded as is.
	 */
	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		resultSet.updateAsciiStream(columnLabel, x, length);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		resultSet.updateAsciiStream(columnLabel, x, length);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		resultSet.updateAsciiStream(columnLabel, x);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		resultSet.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		resultSet.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		resultSet.updateAsciiStream(columnIndex, x);
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		resultSet.updateBigDecimal(columnLabel, x);
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		resultSet.updateBigDecimal(columnIndex, x);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		resultSet.updateBinaryStream(columnLabel, x, length);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		resultSet.updateBinaryStream(columnLabel, x, length);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		resultSet.updateBinaryStream(columnLabel, x);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		resultSet.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		resultSet.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		resultSet.updateBinaryStream(columnIndex, x);
	}

	/**
	 * The stream is read when the wrapped set needs it, so it should stay open until updateRow or
	 * insertRow has run.
	 */
	@Override
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
		resultSet.updateBlob(columnLabel, x, length);
	}

	@Override
	public void updateBlob(String columnLabel, InputStream x) throws SQLException {
		resultSet.updateBlob(columnLabel, x);
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		resultSet.updateBlob(columnLabel, x);
	}

	@Override
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
		resultSet.updateBlob(columnIndex, x, length);
	}

	@Override
	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		resultSet.updateBlob(columnIndex, x);
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		resultSet.updateBlob(columnIndex, x);
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		resultSet.updateBoolean(columnLabel, x);
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		resultSet.updateBoolean(columnIndex, x);
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		resultSet.updateByte(columnLabel, x);
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		resultSet.updateByte(columnIndex, x);
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		resultSet.updateBytes(columnLabel, x);
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		resultSet.updateBytes(columnIndex, x);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException {
		resultSet.updateCharacterStream(columnLabel, x, length);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		resultSet.updateCharacterStream(columnLabel, x, length);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
		resultSet.updateCharacterStream(columnLabel, x);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		resultSet.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		resultSet.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		resultSet.updateCharacterStream(columnIndex, x);
	}

	@Override
	public void updateClob(String columnLabel, Reader x, long length) throws SQLException {
		resultSet.updateClob(columnLabel, x, length);
	}

	@Override
	public void updateClob(String columnLabel, Reader x) throws SQLException {
		resultSet.updateClob(columnLabel, x);
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		resultSet.updateClob(columnLabel, x);
	}

	@Override
	public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
		resultSet.updateClob(columnIndex, x, length);
	}

	@Override
	public void updateClob(int columnIndex, Reader x) throws SQLException {
		resultSet.updateClob(columnIndex, x);
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		resultSet.updateClob(columnIndex, x);
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		resultSet.updateDate(columnLabel, x);
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		resultSet.updateDate(columnIndex, x);
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		resultSet.updateDouble(columnLabel, x);
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		resultSet.updateDouble(columnIndex, x);
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		resultSet.updateFloat(columnLabel, x);
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		resultSet.updateFloat(columnIndex, x);
	}

	/**
	 * The int argument becomes the new value of the column in the current row or insert row,
	 * passed on unchanged. Nothing reaches the database until updateRow or insertRow.
	 */
	@Override
	public void updateInt(String columnLabel, int scaleOrLength) throws SQLException {
		resultSet.updateInt(columnLabel, scaleOrLength);
	}

	@Override
	public void updateInt(int columnIndex, int scaleOrLength) throws SQLException {
		resultSet.updateInt(columnIndex, scaleOrLength);
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		resultSet.updateLong(columnLabel, x);
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		resultSet.updateLong(columnIndex, x);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		resultSet.updateNCharacterStream(columnLabel, x, length);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
		resultSet.updateNCharacterStream(columnLabel, x);
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		resultSet.updateNCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		resultSet.updateNCharacterStream(columnIndex, x);
	}

	@Override
	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException {
		resultSet.updateNClob(columnLabel, x, length);
	}

	@Override
	public void updateNClob(String columnLabel, Reader x) throws SQLException {
		resultSet.updateNClob(columnLabel, x);
	}

	@Override
	public void updateNClob(String columnLabel, NClob x) throws SQLException {
		resultSet.updateNClob(columnLabel, x);
	}

	@Override
	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException {
		resultSet.updateNClob(columnIndex, x, length);
	}

	@Override
	public void updateNClob(int columnIndex, Reader x) throws SQLException {
		resultSet.updateNClob(columnIndex, x);
	}

	@Override
	public void updateNClob(int columnIndex, NClob x) throws SQLException {
		resultSet.updateNClob(columnIndex, x);
	}

	@Override
	public void updateNString(String columnLabel, String x) throws SQLException {
		resultSet.updateNString(columnLabel, x);
	}

	@Override
	public void updateNString(int columnIndex, String x) throws SQLException {
		resultSet.updateNString(columnIndex, x);
	}

	/**
	 * Sets the column to SQL NULL in the pending row change. It goes to the database only after
	 * updateRow or insertRow.
	 */
	@Override
	public void updateNull(String columnLabel) throws SQLException {
		resultSet.updateNull(columnLabel);
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		resultSet.updateNull(columnIndex);
	}

	/**
	 * The extra int is forwarded with the value; how it is read depends on the value's type, in
	 * the wrapped set.
	 */
	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		resultSet.updateObject(columnLabel, x, scaleOrLength);
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		resultSet.updateObject(columnLabel, x);
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		resultSet.updateObject(columnIndex, x, scaleOrLength);
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		resultSet.updateObject(columnIndex, x);
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		resultSet.updateRef(columnLabel, x);
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		resultSet.updateRef(columnIndex, x);
	}

	/**
	 * Sends the pending update-method changes for the current row to the database. Changes are
	 * lost if the cursor moves first. It is refused while on the insert row.
	 */
	@Override
	public void updateRow() throws SQLException {
		resultSet.updateRow();
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		resultSet.updateRowId(columnLabel, x);
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		resultSet.updateRowId(columnIndex, x);
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
		resultSet.updateSQLXML(columnLabel, x);
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
		resultSet.updateSQLXML(columnIndex, x);
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		resultSet.updateShort(columnLabel, x);
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		resultSet.updateShort(columnIndex, x);
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		resultSet.updateString(columnLabel, x);
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		resultSet.updateString(columnIndex, x);
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		resultSet.updateTime(columnLabel, x);
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		resultSet.updateTime(columnIndex, x);
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		resultSet.updateTimestamp(columnLabel, x);
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		resultSet.updateTimestamp(columnIndex, x);
	}

	/**
	 * Reports whether the last getter call returned SQL NULL. Every getter here forwards to the
	 * same wrapped set, so the answer matches the last getter called through this wrapper; call it
	 * right after that getter.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return resultSet.wasNull();
	}
}
