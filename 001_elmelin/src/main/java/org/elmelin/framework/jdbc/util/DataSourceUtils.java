/*
 * Hands out connections for the current thread, first recording the thread's data source info on
 * the top DAO operator. Without a transaction on the thread's stack it returns a plain connection;
 * inside one it also marks the operator when the call added a connection under a manual-commit
 * transaction.
 */
package org.elmelin.framework.jdbc.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Stack;

import javax.sql.DataSource;

import org.elmelin.framework.component.operator.DaoOperator;
import org.elmelin.framework.jdbc.datasource.DataSourceInfo;
import org.elmelin.framework.jdbc.transaction.SetuTransactionBean;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;

/**
 * DataSourceUtils
 * 建立连接。
 *
 */
public class DataSourceUtils {
	
    public static Connection getConnection(DataSource dataSource) throws SQLException {

    	DataSourceInfo dataSourceInfo=OrmThreadLocalHandler.dataSourceInfo.get();
    	
    	Stack<DaoOperator> daoOperatorStack = OrmThreadLocalHandler.daoOperatorStack.get();
    	DaoOperator daoOperator = null;
    	// An empty operator stack is allowed; then nothing is recorded and no operator can be
    	// marked.
    	if(!daoOperatorStack.isEmpty()){
			daoOperator = daoOperatorStack.peek();
			daoOperator.dataSourceInfo = dataSourceInfo;
		}
    	
    	//先判断是否事物。
    	SetuTransactionBean setuTransactionBean=DataSourceUtils.getSetuTransactionBean();
    	if(setuTransactionBean == null){
    		return dataSource.getConnection(); 
    	}else{
    		 // Comparing connectionMaps size before and after getConnection shows whether this
    		 // call added a connection to the transaction, e.g. 1 before and 2 after.
    		 int opened = setuTransactionBean.connectionMaps.size();
    		 Connection connection = dataSource.getConnection(); 
    		 // Only when auto-commit is off and the transaction took a new physical connection for
    		 // this call is the current operator marked physicsOpen.
    		 if(!setuTransactionBean.isAutoCommit && daoOperator != null && setuTransactionBean.connectionMaps.size() > opened){
				 daoOperator.physicsOpen = true;
			 }
    		 return connection;
    	}
    }
    
    public static SetuTransactionBean getSetuTransactionBean(){
    	Stack<SetuTransactionBean> setuTransactionBeanStack=OrmThreadLocalHandler.getSetuTransactionStack();
    	if(setuTransactionBeanStack.isEmpty())return null;
    	SetuTransactionBean setuTransactionBean=setuTransactionBeanStack.peek();
    	return setuTransactionBean;
    }
    
}
