/*
 * Holds string constants that name the kinds of monitored operations: remote client and service
 * calls, session validation, cache and page-cache get, put and evict, and one more. Each value is
 * spelled exactly like its constant, so it can be logged or compared as is.
 */
package org.elmelin.framework.monitor;

public class MonitorType {
    public static final String DUBBO_CLIENT    ="DUBBO_CLIENT";
    public static final String DUBBO_SERVICE   ="DUBBO_SERVICE";
    public static final String SESSION_VALIDATE   ="SESSION_VALIDATE";
    public static final String CACHE_GET   ="CACHE_GET";
    public static final String CACHE_PUT   ="CACHE_PUT";
    public static final String CACHE_EVICT   ="CACHE_EVICT";
    public static final String PAGE_CACHE_GET   ="PAGE_CACHE_GET";
    public static final String PAGE_CACHE_PUT   ="PAGE_CACHE_PUT";
    public static final String PAGE_CACHE_EVICT   ="PAGE_CACHE_EVICT";
    public static final String SOLR   ="SOLR";
}
