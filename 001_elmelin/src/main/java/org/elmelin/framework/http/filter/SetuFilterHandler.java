/*
 * Per-request state shared through dealFilter: the URL, the before() flags, the response bytes
 * from the chain and the exception from dealResult.
 */
package org.elmelin.framework.http.filter;

public class SetuFilterHandler {
    public String url;
    public BeforeHandler beforeHandler = new BeforeHandler();
    public byte[] bytes = new byte[0];
    public Exception exception = null;
}
