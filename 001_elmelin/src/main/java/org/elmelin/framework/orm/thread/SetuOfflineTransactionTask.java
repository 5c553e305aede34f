/*
 * Offline session task that also carries the id of the transaction it was created in. A null id
 * means the runner does not wait.
 */
package org.elmelin.framework.orm.thread;

import org.elmelin.framework.thread.offline.SetuOfflineSessionTask;

public class SetuOfflineTransactionTask extends SetuOfflineSessionTask{

	private static final long serialVersionUID = 1L;

	String transactionId; //事物id

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
