/*
 * Wraps plain JDBC for the ORM layer. Each query method gets a connection from the configured
 * DataSource through DataSourceUtils and builds a parameter-bound statement with
 * getPreparedStatement. It runs the statement, wraps the ResultSet in a SetuResultSet and passes
 * it to a RowMapper factory, which shapes the rows into beans, lists or nested maps. Checked
 * SQLException, IOException and reflection exceptions become the unchecked JdbcDataErrorException,
 * and each statement a method opens is closed in a finally block. The constructor stores the
 * newest instance in a static field, which getJdbcTemple returns after it records SQL objects on
 * the current thread's DaoOperator.
 */
package org.elmelin.framework.jdbc.template;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.elmelin.framework.component.operator.DaoOperator;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.elmelin.framework.jdbc.core.RowMapper;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.core.SetuResultSet;
import org.elmelin.framework.jdbc.statement.PreparedStatementExecutor;
import org.elmelin.framework.jdbc.util.DataSourceUtils;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Has no state besides the DataSource, so all methods share it; setDataSource must run before any
 * method that opens a connection, because each of them calls getDataSource().
 */
public class SetuJdbcTemplate {
    private DataSource dataSource;
    /**
     * Shared instance that getJdbcTemple hands out; the constructor overwrites it, so when several
     * templates are built, the one constructed last is the one returned.
     */
    protected static SetuJdbcTemplate jdbcTemplate;

    public SetuJdbcTemplate() {
        // Publishes the instance to the static field before any property is set, so a caller
        // reaching it through getJdbcTemple can see it while its DataSource is still null.
        jdbcTemplate = this;
    }

    protected final static transient Logger logger = LoggerFactory.getLogger(SetuJdbcTemplate.class);


    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Runs the callback against a connection taken from DataSourceUtils and returns whatever the
     * callback returns; this method does not close the connection.
     */
    public <T> T execute(ConnectionCallback<T> action) throws JdbcDataErrorException {
        try {
            Connection con = DataSourceUtils.getConnection(getDataSource());
            T t = action.doInConnection(con);
            return t;
        } catch (SQLException e) {

            // The new exception is built from the SQLException's message and its getCause(), not
            // from the SQLException object itself.
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        }
    }

    /**
     * Opens a Statement through getStatement, passes it to the callback and returns the callback's
     * value; the Statement is closed afterward whether the callback succeeded or threw.
     */
    public <T> T execute(StatementCallback<T> action) throws JdbcDataErrorException {
        Statement statement = getStatement();
        T t = null;
        try {
            t = action.doInStatement(statement);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } catch (JdbcDataErrorException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                // If close() fails here, its exception replaces any exception already thrown from
                // the try block, as Java finally semantics dictate.
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return t;
    }

    /**
     * Returns an open, parameterless Statement on a DataSourceUtils connection; the caller owns it
     * and must close it, as execute and batchUpdate(String[]) do.
     */
    public Statement getStatement() {
        Statement stmt = null;
        try {
            Connection con = DataSourceUtils.getConnection(getDataSource());
            stmt = con.createStatement();
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        }
        return stmt;
    }

    /**
     * Returns the row count from executeUpdate, or 0 for statements that return nothing; the
     * statement comes from getPreparedStatement, so a SQL whose text starts with "call" runs as a
     * callable statement here too.
     */
    public int update(SQL sql) {
        PreparedStatement statement = getPreparedStatement(sql);
        int i = 0;
        try {
            i = statement.executeUpdate();
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return i;
    }

    //select * from tableName where column=?  results are list
    public List<?> queryList(SQL sql) {
        // Maps each row to an instance of the SQL object's entityClazz; the element type is
        // unknown at compile time, hence List<?>.
        List<?> t = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            t = RowMapper.createForList(zepResultSet, sql.entityClazz);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return t;
    }

    /**
     * Builds one map per row through RowMapper.createEntityFieldList, which receives entityClazz
     * as well as the rows, unlike queryDbColumnList, which gets only the rows.
     */
    public List<Map<String, Object>> queryEntityFieldList(SQL sql) {
        List<Map<String, Object>> datas = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            datas = RowMapper.createEntityFieldList(sql.entityClazz, zepResultSet);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return datas;
    }

    /**
     * Builds one map per row from the result set alone, with no entity class involved; the keys
     * are whatever RowMapper.createDbColumnList derives from the columns.
     */
    public List<Map<String, Object>> queryDbColumnList(SQL sql) {
        List<Map<String, Object>> datas = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            datas = RowMapper.createDbColumnList(zepResultSet);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return datas;
    }

    /**
     * Takes the key column first and the SQL second, the reverse of queryForMap;
     * RowMapper.createDbColumnMap decides the outer key and what happens when two rows share a
     * key.
     */
    public Map<String, Map<String, Object>> queryDbColumnMap(String keyColumn, SQL sql) {
        Map<String, Map<String, Object>> dataMap = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            dataMap = RowMapper.createDbColumnMap(keyColumn, zepResultSet);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return dataMap;
    }

    /**
     * Same argument order as queryDbColumnMap, but the inner maps are produced with the SQL's
     * entityClazz through createEntityFieldMap.
     */
    public Map<String, Map<String, Object>> queryEntityFieldMap(String keyColumn, SQL sql) {
        Map<String, Map<String, Object>> dataMap = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet setuResultSet = new SetuResultSet(rs);
            dataMap = RowMapper.createEntityFieldMap(keyColumn, sql.entityClazz, setuResultSet);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return dataMap;
    }

    /**
     * Like queryList(SQL) but maps rows to the explicitly given class, so the result is typed and
     * sql.entityClazz is ignored.
     */
    public <T> List<T> queryList(SQL sql, Class<T> clazz) {
        List<T> t = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            t = RowMapper.createForList(zepResultSet, clazz);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return t;
    }

    /**
     * Skips getPreparedStatement and lets SetuJdbcTemplateUtil prepare, execute and release
     * everything on the connection; only SQLException is converted here, and the type parameter T
     * is unused by the signature's return type.
     */
    public <T> Map<String, Object> queryDbColumnRecord(SQL sql) {
        Map<String, Object> dbData = null;
        try {
            Connection con = DataSourceUtils.getConnection(getDataSource());
            dbData = SetuJdbcTemplateUtil.executeQueryDbColumnRecord(sql, con);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        }
        return dbData;
    }

    /**
     * Delegates to SetuJdbcTemplateUtil.executeQueryEntityFieldRecord on a fresh DataSourceUtils
     * connection; statement creation and closing happen inside that utility.
     */
    public <T> Map<String, Object> queryEntityFieldRecord(SQL sql) {
        Map<String, Object> orData = null;
        try {
            Connection con = DataSourceUtils.getConnection(getDataSource());
            orData = SetuJdbcTemplateUtil.executeQueryEntityFieldRecord(sql, con);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        }
        return orData;
    }

    /**
     * Fills the caller-supplied object from the result set through RowMapper.build and returns
     * what build returns, so the instance passed in is what RowMapper populates.
     */
    public <T> T queryBean(SQL sql, T dataObj) {
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            return RowMapper.build(zepResultSet, dataObj);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
    }

    /**
     * Builds the result exactly as queryBean(SQL, T) does, through RowMapper.build on the same
     * kind of result set; any blob handling happens inside RowMapper.
     */
    public <T> T queryBlobBean(SQL sql, T dataObj) {
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            return RowMapper.build(zepResultSet, dataObj);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
    }

    /**
     * Creates the target through Class.newInstance, so entityClazz needs an accessible no-argument
     * constructor; the statement is prepared and executed before that instance is created.
     */
    public <T> T queryBean(SQL sql, Class<T> entityClazz) {
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            // newInstance runs after executeQuery, so a missing constructor still costs one query;
            // its InstantiationException or IllegalAccessException is wrapped like a SQL error.
            return RowMapper.build(zepResultSet, entityClazz.newInstance());
        } catch (SQLException | InstantiationException | IllegalAccessException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
    }

    /**
     * Writes the blob content chosen by RowMapper.getBlob into the given stream; the stream is
     * neither flushed nor closed here, and an IOException while writing is wrapped in
     * JdbcDataErrorException.
     */
    public void queryBlob(SQL sql, OutputStream outputStream) {
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            RowMapper.getBlob(zepResultSet, outputStream);
        } catch (SQLException | IOException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
    }

    /**
     * Character counterpart of queryBlob: RowMapper.getClob writes to the supplied writer, which
     * stays open and unflushed when this method returns.
     */
    public void queryClob(SQL sql, OutputStreamWriter outputStreamWriter) {
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            RowMapper.getClob(zepResultSet, outputStreamWriter);
        } catch (SQLException | IOException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
    }

    /**
     * Returns beans of doClazz keyed by the value in keyColumn; how duplicate keys are resolved is
     * decided by RowMapper.createForMap.
     */
    public <T> Map<String, T> queryForMap(SQL sql, String keyColumn, Class<T> doClazz) {
        Map<String, T> t = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            t = RowMapper.createForMap(zepResultSet, keyColumn, doClazz);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return t;
    }

    /**
     * Same as the three-argument form but takes the bean class from sql.entityClazz.
     */
    public <T> Map<String, T> queryForMap(SQL sql, String keyColumn) {
        Map<String, T> t = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            // Unchecked cast: the T the caller expects must match the SQL object's entityClazz, or
            // the mismatch surfaces later as a ClassCastException when values are read.
            t = RowMapper.createForMap(zepResultSet, keyColumn, (Class<T>) sql.entityClazz);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return t;
    }

    /**
     * Sends every SQL string in one JDBC batch on a plain Statement with no bound parameters; the
     * returned array holds one update count per string, in the same order.
     */
    public int[] batchUpdate(String[] sqls) {
        int[] i;
        Statement statement = getStatement();
        try {
            for (String sql : sqls) {
                statement.addBatch(sql);
            }
            i = statement.executeBatch();
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return i;
    }


    // valueAttr is indexed [parameter][row]
    public int[] batchUpdate(String sql, Object[][] valueAttr) {
        // Row count comes from valueAttr[0].length, so valueAttr needs at least one parameter
        // array, and each parameter array needs at least that many entries. Example:
        // {{1,2,3},{"a","b","c"}} adds three batch rows, and row 0 binds 1 to ?1 and "a" to ?2.
        int[] i;
        PreparedStatement stmt = null;
        try {
            Connection con = DataSourceUtils.getConnection(getDataSource());

            stmt = con.prepareStatement(sql);
            // The outer loop walks rows and the inner one walks parameters, so the array is read
            // column-major: valueAttr[param][row].
            for (int row = 0; row < valueAttr[0].length; row++) {
                for (int param = 0; param < valueAttr.length; param++) {
                    Object obj = valueAttr[param][row];
                    // JDBC parameter indexes start at 1, hence param + 1.
                    stmt.setObject(param + 1, obj);
                }
                stmt.addBatch();
            }
            i = stmt.executeBatch();
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return i;
    }

    /**
     * Prepares the statement once from the first SQL object's text and reuses it for every
     * element, so all elements must share that text and differ only in their values; an empty
     * argument list fails at sqls[0].
     */
    public int[] batchUpdate(SQL... sqls) {
        int[] i;
        PreparedStatement stmt = null;
        try {
            Connection con = DataSourceUtils.getConnection(getDataSource());

            stmt = con.prepareStatement(sqls[0].getSQLString());

            // Each SQL object's values are bound afresh from index 1 and then added as one batch
            // row; the resulting array has one count per SQL object.
            for (SQL sql : sqls) {
                int index = 0;
                for (Object object : sql.getValues()) {
                    // A PreparedStatementExecutor binds itself at the current index through
                    // setter, so values that need a type-specific setter can take part in binding;
                    // every other value goes through setObject.
                    if (object instanceof PreparedStatementExecutor) {
                        PreparedStatementExecutor preparedStatementExecutor = (PreparedStatementExecutor) object;
                        index++;
                        preparedStatementExecutor.setter(index, stmt);
                    } else {
                        index++;
                        stmt.setObject(index, object);
                    }
                }
                stmt.addBatch();
            }
            i = stmt.executeBatch();
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return i;
    }

    /**
     * Wraps SetuJdbcTemplateUtil.executeInsert on a DataSourceUtils connection and returns its int
     * result.
     */
    public int executeInsert(SQL sql) {
        int i = 0;
        try {
            Connection con = DataSourceUtils.getConnection(getDataSource());

            i = SetuJdbcTemplateUtil.executeInsert(sql, con);
        } catch (Exception e) {
            e.printStackTrace();
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        }
        return i;
    }

    /**
     * Same wrapping as executeInsert but delegates to SetuJdbcTemplateUtil.executeCreate.
     */
    public int executeCreate(SQL sql) {
        int i = 0;
        try {
            Connection con = DataSourceUtils.getConnection(getDataSource());
            i = SetuJdbcTemplateUtil.executeCreate(sql, con);
        } catch (Exception e) {
            e.printStackTrace();
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        }

        return i;
    }

    /**
     * Returns lists of clazz beans under String keys; RowMapper.createMapPackForList takes the key
     * for each list from packKeyColumn.
     */
    public <T> Map<String, List<T>> queryMapPackForList(SQL sql, String packKeyColumn, Class<T> clazz) {
        Map<String, List<T>> t = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            t = RowMapper.createMapPackForList(zepResultSet, packKeyColumn, clazz);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return t;
    }

    /**
     * Takes packKeyColumn before the SQL and uses sql.entityClazz, while queryMapPackForList takes
     * the SQL first and an explicit class.
     */
    public Map<String, List<Map<String, Object>>> queryMapPackForEntityFieldList(String packKeyColumn, SQL sql) {
        Map<String, List<Map<String, Object>>> dataMap = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            dataMap = RowMapper.createMapPackForEntityFieldList(sql.entityClazz, zepResultSet, packKeyColumn);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return dataMap;
    }


    /**
     * Three levels: the outer key comes from packKeyColumn and the inner key from keyColumn, and
     * the values are beanClazz instances built by RowMapper.createMapPackForMap.
     */
    public <T> Map<String, Map<String, T>> queryMapPackForMap(SQL sql, String packKeyColumn, String keyColumn, Class<T> beanClazz) {
        Map<String, Map<String, T>> t = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            t = RowMapper.createMapPackForMap(zepResultSet, packKeyColumn, keyColumn, beanClazz);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return t;
    }

    /**
     * Like queryMapPackForMap but the innermost values are column maps, so no class is needed; the
     * type parameter T plays no part in the result.
     */
    public <T> Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMap(SQL sql, String packKeyColumn, String keyColumn) {
        Map<String, Map<String, Map<String, Object>>> t = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            t = RowMapper.createMapPackForDbColumnMap(zepResultSet, packKeyColumn, keyColumn);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return t;
    }

    /**
     * Like queryMapPackForDbColumnMap but passes sql.entityClazz to RowMapper, which uses it to
     * shape the innermost maps.
     */
    public <T> Map<String, Map<String, Map<String, Object>>> queryMapPackForEntityFieldMap(SQL sql, String packKeyColumn, String keyColumn) {
        Map<String, Map<String, Map<String, Object>>> dataMap = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            dataMap = RowMapper.createMapPackForEntityFieldMap(zepResultSet, packKeyColumn, keyColumn, sql.entityClazz);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return dataMap;
    }


    /**
     * Anchored at the start and case-insensitive on the word only: "  CALL proc(?)" matches, while
     * "callproc()" fails for lack of whitespace after the word, and "select 1 call" fails because
     * "call" is not at the start.
     */
    public static Pattern sp = Pattern.compile("^(\\s*(?i)(call)\\s+)");

    /**
     * Central builder used by most query methods: it picks a callable or plain statement, binds
     * the SQL object's values in order from index 1, and returns the open statement, which the
     * caller must close.
     */
    public PreparedStatement getPreparedStatement(SQL sql) {
        PreparedStatement stmt = null;
        try {
            Connection con = DataSourceUtils.getConnection(getDataSource());
            // getSQLString is read once and used both for the pattern test and for preparing, so
            // both see the same text.
            String str = sql.getSQLString();
            // SQL types 6 and 5, and statements starting with "call", are run as callable statements
            if (sql.getType() == 6 || sql.getType() == 5 || sp.matcher(str).find()) {
                // prepareCall returns a CallableStatement, which is a PreparedStatement, so
                // callers can run it with executeQuery or executeUpdate without knowing which kind
                // they received.
                stmt = con.prepareCall(str);
            } else {
                stmt = con.prepareStatement(str);
            }
            // Counts bound values; it is incremented before each bind so the first value lands on
            // JDBC index 1. Example: values [7, "x"] bind 7 to ?1 and "x" to ?2.
            int index = 0;
            for (Object object : sql.getValues()) {
                if (object instanceof PreparedStatementExecutor) {
                    PreparedStatementExecutor preparedStatementExecutor = (PreparedStatementExecutor) object;
                    index++;
                    preparedStatementExecutor.setter(index, stmt);
                } else {
                    index++;
                    stmt.setObject(index, object);
                }
            }
        } catch (SQLException e) {
            // Closes a half-built statement before rethrowing; Spring's JdbcUtils.closeStatement
            // tolerates the null left when preparing itself failed.
            JdbcUtils.closeStatement(stmt);
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        }
        return stmt;
    }

    /**
     * Records each argument on the DaoOperator at the top of the current thread's stack, then
     * returns the shared instance; a DaoOperator must already be pushed for this thread.
     */
    public static SetuJdbcTemplate getJdbcTemple(Object... sqls) {

        // Only the most recently pushed DaoOperator on this thread receives the objects, so nested
        // operations record into the innermost one.
        DaoOperator daoOperator = OrmThreadLocalHandler.daoOperatorStack.get().peek();

        for (Object sqlObject : sqls) {
            daoOperator.sql.add(sqlObject);
        }
        // Returns the static instance regardless of which DaoOperator was used, so every caller
        // shares one DataSource.
        return jdbcTemplate;
    }

    //select * from tableName 返回结果集为一个值或多个值
    public <T> T queryForObject(String sql, Class<T> clazz) {
        // Passing a bare String resolves to getPreparedStatement(String, Object...) with an empty
        // values array, so no parameters are bound and the text is never treated as callable.
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            return RowMapper.buildObject(zepResultSet, clazz);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
    }

    /**
     * Raw-SQL counterpart of queryDbColumnRecord(SQL): the values are bound positionally, and the
     * statement is prepared and closed here instead of in SetuJdbcTemplateUtil.
     */
    public <T> Map<String, Object> queryDbColumnRecord(String sql, Object... values) {
        PreparedStatement statement = getPreparedStatement(sql, values);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            return RowMapper.createDbColumnRecord(zepResultSet);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
    }

    /**
     * Positional-values version of queryDbColumnList(SQL); the string overload always uses a plain
     * prepared statement, even for text starting with "call".
     */
    public List<Map<String, Object>> queryDbColumnList(String sql, Object... values) {
        PreparedStatement statement = getPreparedStatement(sql, values);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            return RowMapper.createDbColumnList(zepResultSet);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
    }

    /**
     * Returns lists of column maps under String keys, which RowMapper.createMapPackForDbColumnList
     * takes from packKeyColumn; needs no entity class.
     */
    public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnList(String packKeyColumn, SQL sql) {
        Map<String, List<Map<String, Object>>> dataMap = null;
        PreparedStatement statement = getPreparedStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            dataMap = RowMapper.createMapPackForDbColumnList(zepResultSet, packKeyColumn);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return dataMap;
    }

    /**
     * Same as the SQL overload but binds the supplied values to raw SQL text.
     */
    public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnList(String packKeyColumn, String sql, Object... values) {
        Map<String, List<Map<String, Object>>> dataMap = null;
        PreparedStatement statement = getPreparedStatement(sql, values);
        try {
            ResultSet rs = statement.executeQuery();
            SetuResultSet zepResultSet = new SetuResultSet(rs);
            dataMap = RowMapper.createMapPackForDbColumnList(zepResultSet, packKeyColumn);
        } catch (SQLException e) {
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        } finally {
            try {
                statement.close();
            } catch (SQLException e) {
                JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
                throw exception;
            }
        }
        return dataMap;
    }

    /**
     * Raw-SQL builder: it always uses prepareStatement, with no "call" detection, and binds values
     * in order from index 1, giving PreparedStatementExecutor values the same special handling as
     * the SQL overload.
     */
    public PreparedStatement getPreparedStatement(String sql, Object... values) {
        PreparedStatement stmt = null;
        try {
            Connection con = DataSourceUtils.getConnection(getDataSource());

            stmt = con.prepareStatement(sql);
            // A null values array, which a caller gets by passing (Object[]) null explicitly,
            // skips binding; with no arguments at all the array is empty and the loop does
            // nothing.
            if (values != null) {
                int index = 0;
                for (Object object : values) {
                    if (object instanceof PreparedStatementExecutor) {
                        PreparedStatementExecutor preparedStatementExecutor = (PreparedStatementExecutor) object;
                        index++;
                        preparedStatementExecutor.setter(index, stmt);
                    } else {
                        index++;
                        stmt.setObject(index, object);
                    }
                }
            }
        } catch (SQLException e) {
            // Same cleanup as the SQL overload: the statement is closed if it exists, and then the
            // error is rethrown unchecked.
            JdbcUtils.closeStatement(stmt);
            JdbcDataErrorException exception = new JdbcDataErrorException(e.getMessage(), e.getCause());
            throw exception;
        }
        return stmt;
    }
}
