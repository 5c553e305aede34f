/*
 * Status codes written to the XT_STATUS column. READY moves to DOING, and DOING moves to SUCCESS
 * or FAIL.
 */
package org.elmelin.framework.thread.offlinetask.utils;

public class TaskStatusDict {
    public static String READY = "0";
    public static String DOING = "1";
    public static String SUCCESS = "2";
    public static String FAIL = "3";

}
