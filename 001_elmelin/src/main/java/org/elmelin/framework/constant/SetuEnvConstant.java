/*
 * Shared key strings; SETU_WEBPORT and SETU_RPCPORT equal the names that getWebPort and getRpcPort
 * look up.
 */
package org.elmelin.framework.constant;

public class SetuEnvConstant {

    public static final String SETU_WEBPORT = "setu.webPort";

    public static final String SETU_RPCPORT = "setu.rpcPort";

    public static final String SETU_DEBUG = "SETU-DEBUG";

    public static final String SETU_SESSION = "SETU_SESSION";

    public static final String SETU_CREATOR = "author";

}
