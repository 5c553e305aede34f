/*
 * Turns the current thread's recorded operator tree (action, service, dao, mapper and SQL executor
 * calls) into readable output: plain text for a console, HTML-flavoured text for a web page, or
 * one SetuLogEntity per operator for the log store. Every renderer walks an operator's
 * operatorQueue recursively and depth-first, so each child is written right after its parent.
 * Indentation comes from each operator's nestingFlag. debugPrintf and webOutPrintf read the
 * thread-local ThreadInfo, operator queue and captured SQL stack, so they must run on the request
 * thread after the operators were recorded. SQL text is shown with its bound values spliced into
 * the '?' placeholders.
 */
package org.elmelin.framework.component.operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

import org.elmelin.framework.exception.JsonDataErrorException;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.datasource.druid.filter.SetuDruidSqlLogBean;
import org.elmelin.framework.log.SetuLogPack;
import org.elmelin.framework.module.logdb.bean.entity.SetuLogEntity;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.thread.bean.ThreadInfo;
import org.elmelin.framework.thread.handler.ThreadInfoThreadLocalHandler;
import org.elmelin.framework.utils.ExceptionHelper;
import org.elmelin.framework.utils.JsonHelper;
import org.elmelin.framework.utils.encrypt.Md5Util;

public class SetuDebugOperatorUtil {
    /**
     * 调试打印
     */
    public static String debugPrintf() {
        // Output order is a header line, then the SQL captured by the data-source filter, then the
        // operator tree.
        StringBuilder builder = new StringBuilder();
        // threadInfo must already be set for this thread; if it is null, the next line throws
        // NullPointerException.
        ThreadInfo threadInfo = ThreadInfoThreadLocalHandler.threadInfoLocal.get();
        // Elapsed time is now minus the thread's beginTime; for example, a begin of 1000 and a now
        // of 1250 give "use:250".
        builder.append("\n[SETU-DEBUG][" + threadInfo.threadId + "][use:" + (System.currentTimeMillis() - threadInfo.beginTime) + "]:");
        //sql打印
        sqlPrintf(builder);
        //操作器打印
        Queue<AbstractOperator> operators = OrmThreadLocalHandler.operatorQueue.get();
        // The queue is iterated directly, so the operator queue thread local must hold a non-null
        // queue when this is called.
        operatorPrintf(builder, operators);
        return builder.toString();
    }


    /**
     * 网页调试打印
     */
    public static String webOutPrintf() {
        ThreadInfo threadInfo = ThreadInfoThreadLocalHandler.threadInfoLocal.get();
        StringBuilder builder = new StringBuilder();
        // The header matches debugPrintf but uses <br/> breaks, and this web output has no
        // separate captured-SQL section.
        builder.append("<br/>[SETU-DEBUG][" + threadInfo.threadId + "][use:" + (System.currentTimeMillis() - threadInfo.beginTime) + "]:<br/>");
        Queue<AbstractOperator> operators = OrmThreadLocalHandler.operatorQueue.get();
        operatorWebPrintf(builder, operators);
        return builder.toString();
    }


    /**
     * 记录日志打印
     *
     * @param operatorQueue 操作队列
     * @param logPack       日志集合
     * @param url           请求url
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param step          步骤
     * @param abStractSetuSession 会话
     */
    public static void operatorLog(Queue<AbstractOperator> operatorQueue, SetuLogPack logPack, String url, long startTime, long endTime, int step, AbStractSetuSession abStractSetuSession) {
        // One entity is created for every operator, nested ones included, and appended to logPack
        // in depth-first pre-order; the three locals are reused across iterations.
        SetuLogEntity setuLog = null;
        StringBuilder builder = null;
        SQL sql = null;
        // The request-level duration is computed once and shared by every entry this call and its
        // recursive calls produce.
        String visitUseTime = String.valueOf(endTime - startTime);

        for (AbstractOperator operator : operatorQueue) {
            setuLog = new SetuLogEntity();
            logPack.add(setuLog);

            setuLog.setUrl(url);
            setuLog.setVisitUseTime(visitUseTime);
            setuLog.transfer().setVisitStart(new Date(startTime));
            // visitStartStr holds the raw epoch milliseconds as a decimal string, beside the Date
            // form set through transfer().
            setuLog.setVisitStartStr(startTime+"");
            setuLog.transfer().setVisitEnd(new Date(endTime));

            // This is the operator's own duration, as opposed to the request's; beginTime 500 and
            // endTime 530 give "30".
            setuLog.setUseTime(String.valueOf(operator.endTime - operator.beginTime));
            setuLog.transfer().setBeginTime(new Date(operator.beginTime));
            setuLog.transfer().setEndTime(new Date(operator.endTime));

            setuLog.setOperatorType(operator.getClass().getName());
            setuLog.setOperatorName(operator.clazz.getName());
            setuLog.setOperatorMethod(operator.method.getName());
            try {
                // Arguments are serialized as JSON when possible; the fallback keeps the entry
                // instead of losing it when an argument cannot be serialized.
                setuLog.setOperatorMethodArgs(JsonHelper.toJsonString(operator.args));
            } catch (JsonDataErrorException e) {
                // 参数不能转为 JSON（如 HttpServletRequest）时记下各参数的 toString
                setuLog.setOperatorMethodArgs(Arrays.toString(operator.args));
            }
            setuLog.setOperatorMethodDescribe(operator.getDescribe());

            // step is a by-value int, so ++step only advances this level's counter. Starting from
            // 0, a first operator gets 1, its children get 2 and 3, and the next sibling gets 2
            // again, because children never push the parent's counter forward.
            setuLog.setStep(++step+"");
            // errorFlag and errorInfo are set only on failure and are otherwise left at whatever
            // the new entity holds.
            if (operator.error != null) {
                setuLog.setErrorFlag("1");
                setuLog.setErrorInfo(ExceptionHelper.getException(operator.error));
            }

            //transaction
            if (operator.transactionId != null) {
                // The transaction fields are copied only when the operator took part in a
                // transaction, that is, when transactionId is non-null.
                setuLog.setTransactionId(operator.transactionId + "");
                setuLog.setNestingFlag(operator.transactionNestingFlag + "");
                setuLog.transfer().setIsAutoCommiit(operator.isAutoCommit);
                setuLog.transfer().setCommiit(operator.commit);
                setuLog.transfer().setRollBack(operator.rollback);
                setuLog.transfer().setOpenTransaction(operator.openTransaction);
                //物理事务
                setuLog.transfer().setPhysicsOpen(operator.physicsOpen);
                setuLog.transfer().setPhysicsComiit(operator.physicsComiit);
                setuLog.transfer().setPhysicsRollback(operator.physicsRollback);
                setuLog.setTransactiondefinition(String.valueOf(operator.transactionDefinition));
            }

            // The sharding flag comes from the session and is the same for every entry, so the
            // session must be non-null even for operators outside a transaction.
            setuLog.setShardingFlag(abStractSetuSession.getShardingFlag());

            //practical data source
            if (operator instanceof DaoOperator) {
                DaoOperator daoOperator = (DaoOperator) operator;
                // dataSourceInfo can be null, and then no connection or database name is logged;
                // when it is present, tableInfo is dereferenced without a check.
                if (daoOperator.dataSourceInfo != null) {
                    setuLog.setConnId(daoOperator.dataSourceInfo.dbConnName);
                    setuLog.setDbName(daoOperator.dataSourceInfo.tableInfo.dbName);
                }
                //sql
            } else if (operator instanceof SQLExecutorOperator) {
                // A fresh builder per SQL executor operator keeps sqlString limited to this
                // operator's statements.
                builder = new StringBuilder();
                SQLExecutorOperator executorOperator = (SQLExecutorOperator) operator;
                // Every argument is scanned. A later SQL-bearing argument overwrites the sqlType,
                // sqlValue and md5 set by an earlier one, while the builder keeps appending all of
                // their text.
                for (Object obj : executorOperator.args) {
                    if (obj instanceof SQL) {
                        sql = (SQL) obj;
                        setuLog.setSqlType(sql.getType() + "");
                        setuLog.setSqlValue(sql.getSQLString());
                        setuLog.setSqlValueMd5(Md5Util.encode(sql.getSQLString()));
                        // The unindented overload is used here, so the logged SQL string has no
                        // tabs or leading newline.
                        sqlPrintf(builder, sql);
                    } else if (obj instanceof String) {
                        setuLog.setSqlValueMd5(Md5Util.encode(obj.toString()));
                        builder.append(obj);
                    } else if (obj instanceof String[]) {
                        for (String str : (String[]) obj) {
                            builder.append(str);
                        }
                        // This hash covers everything appended to the builder so far, including
                        // text from earlier arguments, not only this array.
                        setuLog.setSqlValueMd5(Md5Util.encode( builder.toString()));
                    } else if (obj instanceof SQL[]) {
                        //多条SQL，只记录第一条的类型和语句
                        SQL[] sqls = (SQL[]) obj;
                        // Every statement in the array goes into sqlString, although only the
                        // first one's type, value and hash are recorded.
                        sqlPrintf(builder, sqls);
                        if(sqls.length>0) {
                            sql = sqls[0];
                            setuLog.setSqlType(sql.getType() + "");
                            setuLog.setSqlValue(sql.getSQLString());
                            setuLog.setSqlValueMd5(Md5Util.encode(sql.getSQLString()));
                        }
                    }
                }
                // Set once after the loop, so it holds the combined text of all SQL-bearing
                // arguments.
                setuLog.setSqlString(builder.toString());
            }

            //next
            operatorLog(operator.operatorQueue, logPack, url, startTime, endTime, step, abStractSetuSession);
        }

    }


    private static void sqlPrintf(StringBuilder builder) {
        // Iterating a Stack goes from the bottom up, so statements print in the order they were
        // pushed.
        Stack<SetuDruidSqlLogBean> sqlBeans = OrmThreadLocalHandler.threadAnalysisExecuteSqls.get();
        List<String> sqls = new ArrayList();
        List<String> wheres = new ArrayList();
        // With no captured stack for the thread, nothing is added and no SQL header is written.
        if (sqlBeans != null) {
            for (SetuDruidSqlLogBean sqlBean : sqlBeans) {
                // dealSQLBean supplies the display text of each captured statement.
                String sql = sqlBean.dealSQLBean();
                sqls.add(sql);
                if (sql.contains("where")) {
                    wheres.add(sql.split("where")[1]);
                } else if (sql.contains("WHERE")) {
                    wheres.add(sql.split("WHERE")[1]);
                }
            }
        }
        // The SQL section header is written only when at least one statement was captured.
        if (sqls.size() > 0) {
            builder.append("\n\tSQL\n");
            for (String sql : sqls) {
                builder.append("\t").append(sql).append("\n");
            }
        }
    }

    private static void operatorPrintf(StringBuilder builder, Queue<AbstractOperator> operators) {
        // The type checks run in this order and the first match wins. An operator matching none
        // still gets its transaction details and its children printed, but no line of its own.
        for (AbstractOperator operator : operators) {
            if (operator instanceof ActionOperator) {
                ActionOperator actionOperator = (ActionOperator) operator;
                // Each line starts with getTab, which supplies the newline and the nesting
                // indentation; the duration comes from getUseTime.
                builder.append(getTab(actionOperator.nestingFlag)).append("Action ")
                        .append("[").append(getUseTime(operator)).append("ms]: ")
                        .append(actionOperator.clazz.getName()).append(" ")
                        .append(actionOperator.method.getName());
            } else if (operator instanceof ServiceOperator) {
                ServiceOperator serviceOperator = (ServiceOperator) operator;
                builder.append(getTab(serviceOperator.nestingFlag)).append("Service ")
                        .append("[").append(getUseTime(operator)).append("ms]: ")
                        .append(serviceOperator.clazz.getName()).append(" ")
                        .append(serviceOperator.method.getName());
            } else if (operator instanceof DaoOperator) {
                DaoOperator daoOperator = (DaoOperator) operator;
                builder.append(getTab(daoOperator.nestingFlag)).append("Dao ")
                        .append("[").append(getUseTime(operator)).append("ms]: ")
                        .append(daoOperator.clazz.getName()).append(" ")
                        .append(daoOperator.method.getName());
                //db conn
                if (daoOperator.dataSourceInfo != null) {
                    // The connection and database names go on the same line as the Dao entry.
                    builder.append(" dbConnName: ").append(daoOperator.dataSourceInfo.dbConnName).append(" dbName: ").append(daoOperator.dataSourceInfo.tableInfo.dbName);
                }
            } else if (operator instanceof MapperOperator) {
                MapperOperator entityOperator = (MapperOperator) operator;
                builder.append(getTab(entityOperator.nestingFlag)).append("Mapper ")
                        .append("[").append(getUseTime(operator)).append("ms] : ")
                        .append(entityOperator.clazz.getName()).append(" ")
                        .append(entityOperator.method.getName());
            } else if (operator instanceof SQLExecutorOperator) {
                SQLExecutorOperator executorOperator = (SQLExecutorOperator) operator;
                builder.append(getTab(executorOperator.nestingFlag)).append("SQL ")
                        .append("[").append(getUseTime(operator)).append("ms] : ")
                        .append(executorOperator.clazz.getName()).append(" ")
                        .append(executorOperator.method.getName());
                // Only the first argument that is a SQL, String, String[] or SQL[] is printed; the
                // break stops further arguments from being shown.
                for (Object obj : executorOperator.args) {
                    if (obj instanceof SQL) {
                        sqlPrintf(builder, executorOperator.nestingFlag, (SQL) obj);
                        break;
                    } else if (obj instanceof String) {
                        // Raw SQL strings are indented one level deeper than their operator, so
                        // they sit under it.
                        builder.append(getTab(executorOperator.nestingFlag + 1));
                        builder.append(obj);
                        break;
                    } else if (obj instanceof String[]) {
                        for (String str : (String[]) obj) {
                            builder.append(getTab(executorOperator.nestingFlag + 1));
                            builder.append(str);
                        }
                        break;
                    } else if (obj instanceof SQL[]) {
                        sqlPrintf(builder, executorOperator.nestingFlag, (SQL[]) obj);
                        break;
                    }
                }
            }
            //transaction
            if (operator.transactionId != null) {
                // Transaction details are appended to the end of the operator's line, not on a new
                // line.
                builder.append(" transactionId: ").append(operator.transactionId).append(" nestingFlag: ").append(operator.transactionNestingFlag)
                        .append(" isAutoCommit: ").append(operator.isAutoCommit).append(" commit: ").append(operator.commit)
                        .append(" rollback: ").append(operator.rollback).append(" openTransaction: ").append(operator.openTransaction)
                        .append(" physicsOpen: ").append(operator.physicsOpen).append(" physicsComiit: ").append(operator.physicsComiit).append(" physicsRollback: ").append(operator.physicsRollback)
                        .append(" transactionDefinition: ").append(operator.transactionDefinition);
            }
            //next
            operatorPrintf(builder, operator.operatorQueue);
        }
    }

    private static void operatorWebPrintf(StringBuilder builder, Queue<AbstractOperator> operators) {
        // This mirrors operatorPrintf but uses getWebTab for HTML line breaks, labels method names
        // with "method:", and sends SQL through sqlWebPrintf.
        for (AbstractOperator operator : operators) {
            if (operator instanceof ActionOperator) {
                ActionOperator actionOperator = (ActionOperator) operator;
                builder.append(getWebTab(actionOperator.nestingFlag)).append("Action ")
                        .append("[").append(getUseTime(operator)).append("ms]: ")
                        .append(actionOperator.clazz.getName()).append("  method: ").append(actionOperator.method.getName());
            } else if (operator instanceof ServiceOperator) {
                ServiceOperator serviceOperator = (ServiceOperator) operator;
                builder.append(getWebTab(serviceOperator.nestingFlag)).append("Service ")
                        .append("[").append(getUseTime(operator)).append("ms]: ")
                        .append(serviceOperator.clazz.getName()).append(" method:").append(serviceOperator.method.getName());
            } else if (operator instanceof DaoOperator) {
                DaoOperator daoOperator = (DaoOperator) operator;
                builder.append(getWebTab(daoOperator.nestingFlag)).append("Dao ")
                        .append("[").append(getUseTime(operator)).append("ms]: ")
                        .append(daoOperator.clazz.getName()).append(" method:").append(daoOperator.method.getName());
                //db conn
                if (daoOperator.dataSourceInfo != null) {
                    builder.append(" dbConnName: ").append(daoOperator.dataSourceInfo.dbConnName).append(" dbName: ").append(daoOperator.dataSourceInfo.tableInfo.dbName);
                }
            } else if (operator instanceof MapperOperator) {
                MapperOperator entityOperator = (MapperOperator) operator;
                builder.append(getWebTab(entityOperator.nestingFlag)).append("Mapper ")
                        .append("[").append(getUseTime(operator)).append("ms] : ")
                        .append(entityOperator.clazz.getName()).append(" method:").append(entityOperator.method.getName());
            } else if (operator instanceof SQLExecutorOperator) {
                SQLExecutorOperator executorOperator = (SQLExecutorOperator) operator;
                builder.append(getWebTab(executorOperator.nestingFlag)).append("SQL ")
                        .append("[").append(getUseTime(operator)).append("ms] : ").append(executorOperator.clazz.getName()).append(" method:")
                        .append(executorOperator.method.getName());
                for (Object obj : executorOperator.args) {
                    if (obj instanceof SQL) {
                        // Web SQL keeps the original whitespace; it is not collapsed the way the
                        // console version does.
                        sqlWebPrintf(builder, executorOperator.nestingFlag, (SQL) obj);
                        break;
                    } else if (obj instanceof String) {
                        builder.append(getWebTab(executorOperator.nestingFlag + 1));
                        builder.append(obj);
                        break;
                    } else if (obj instanceof String[]) {
                        for (String str : (String[]) obj) {
                            builder.append(getWebTab(executorOperator.nestingFlag + 1));
                            builder.append(str);
                        }
                        break;
                    } else if (obj instanceof SQL[]) {
                        sqlWebPrintf(builder, executorOperator.nestingFlag, (SQL[]) obj);
                        break;
                    }
                }
            }
            //transaction
            if (operator.transactionId != null) {
                // The same transaction summary as the console output, appended to the operator's
                // web line.
                builder.append(" transactionId: ").append(operator.transactionId).append(" nestingFlag: ").append(operator.transactionNestingFlag)
                        .append(" isAutoCommit: ").append(operator.isAutoCommit).append(" commit: ").append(operator.commit)
                        .append(" rollback: ").append(operator.rollback).append(" openTransaction: ").append(operator.openTransaction)
                        .append(" physicsOpen: ").append(operator.physicsOpen).append(" physicsComiit: ").append(operator.physicsComiit).append(" physicsRollback: ").append(operator.physicsRollback)
                        .append(" transactionDefinition: ").append(operator.transactionDefinition);
            }
            //next
            operatorWebPrintf(builder, operator.operatorQueue);
        }
    }

    /**
     * Splicing example: "a=? and b=? limit 10" with values [1,2] splits into three parts and gives
     * "a='1' and b='2' limit 10".
     */
    private static void sqlPrintf(StringBuilder builder, int nestFlag, SQL... sqlArray) {
        for (SQL sql : sqlArray) {
            builder.append(getTab(nestFlag + 1));
            // Runs of four or more whitespace characters are collapsed to three spaces to keep
            // multi-line SQL compact.
            String sqlstring = sql.getSQLString().replaceAll("\\s{4,}", "   ");
            Object[] objects = sql.getValues();
            // String.split drops trailing empty strings, so SQL ending in '?' yields one fewer
            // part than placeholders; the check after the loop covers that case.
            String[] sqls = sqlstring.split("\\?");
            // The loop runs only when there are bound values; SQL with no values and no '?' is
            // written by the check after the loop.
            for (int i = 0; i < sqls.length && objects.length > 0; i++) {
                try {
                    if (i < sqls.length - 1) {
                        // If there are fewer values than placeholders, objects[i] throws before
                        // the append, the exception is swallowed, and that segment is left out.
                        builder.append(sqls[i] + "'" + objects[i] + "'");
                    } else {
                        builder.append(sqls[i]);
                    }
                } catch (Exception ex) {
                }
            }
            if (sqls.length == 1 && objects.length == 0) {
                builder.append(sqls[0]);
            }
            //SQL语句以?结尾时，最后的值未能转换，直接追加到最后。
            if (sqlstring.endsWith("?") && objects.length > 0) {
                // Trace for "where a=? and b=?" with [1,2]: the parts are "where a=" and " and
                // b=", the loop writes "where a='1' and b=", and this line adds " '2'".
                builder.append(" '" + objects[objects.length - 1] + "'");
            }
        }
    }



    /**
     * This is the same splicing as the indented overload but with no leading newline or
     * indentation; operatorLog uses it to build the logged SQL string.
     */
    private static void sqlPrintf(StringBuilder builder, SQL... sqlArray) {
        for (SQL sql : sqlArray) {
            String sqlstring = sql.getSQLString().replaceAll("\\s{4,}", "   ");
            Object[] objects = sql.getValues();
            String[] sqls = sqlstring.split("\\?");
            for (int i = 0; i < sqls.length && objects.length > 0; i++) {
                try {
                    if (i < sqls.length - 1) {
                        builder.append(sqls[i] + "'" + objects[i] + "'");
                    } else {
                        builder.append(sqls[i]);
                    }
                } catch (Exception ex) {
                }
            }
            if (sqls.length == 1 && objects.length == 0) {
                builder.append(sqls[0]);
            }
            //SQL语句以?结尾时，最后的值未能转换，直接追加到最后。
            if (sqlstring.endsWith("?") && objects.length > 0) {
                builder.append(" '" + objects[objects.length - 1] + "'");
            }
        }
    }

    /**
     * This is the web variant of the indented splicing; it indents with getWebTab and does not
     * collapse whitespace.
     */
    private static void sqlWebPrintf(StringBuilder builder, int nestFlag, SQL... sqlArray) {
        for (SQL sql : sqlArray) {
            builder.append(getWebTab(nestFlag + 1));
            String sqlstring = sql.getSQLString();
            Object[] objects = sql.getValues();
            String[] sqls = sqlstring.split("\\?");
            for (int i = 0; i < sqls.length && objects.length > 0; i++) {
                try {
                    if (i < sqls.length - 1) {
                        builder.append(sqls[i] + "'" + objects[i] + "'");
                    } else {
                        builder.append(sqls[i]);
                    }
                } catch (Exception ex) {
                }
            }
            if (sqls.length == 1 && objects.length == 0) {
                builder.append(sqls[0]);
            }
            //SQL语句以?结尾时，最后的值未能转换，直接追加到最后。
            if (sqlstring.endsWith("?") && objects.length > 0) {
                builder.append(" '" + objects[objects.length - 1] + "'");
            }
        }
    }


    /**
     * Gives a newline, three spaces, then nestFlag minus 1 tabs; for example, nestFlag 3 gives "\n
     * \t\t", and any nestFlag of 1 or less gives no tabs.
     */
    private static String getTab(int nestFlag) {
        String tab = "\n   ";
        for (int i = 1; i < nestFlag; i++) {
            tab += "\t";
        }
        return tab;
    }

    /**
     * Gives a newline and <br/>&nbsp;, then one tab plus &emsp; for each level above 1, so nesting
     * is visible in a browser.
     */
    private static String getWebTab(int nestFlag) {
        String tab = "\n<br/>&nbsp;";
        for (int i = 1; i < nestFlag; i++) {
            tab += "\t&emsp;";
        }
        return tab;
    }

    /**
     * "% 4d" pads to four characters with a leading space for non-negative values; 7 becomes "
     * 7", 12345 becomes " 12345", and -5 becomes "  -5".
     */
    private static String getUseTime(AbstractOperator operator) {
        String f = "% 4d";
        return String.format(f, operator.endTime - operator.beginTime);
    }
}
