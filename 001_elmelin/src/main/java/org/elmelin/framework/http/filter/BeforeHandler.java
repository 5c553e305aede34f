/*
 * Flags returned by before(); if either one is set, dealFilter returns false without running the
 * chain.
 */
package org.elmelin.framework.http.filter;

public class BeforeHandler {
    public boolean skip; // 该链接全部取消
    public boolean forword; // 系统转发

}
