/*
 * Marks whether parameters come from a map or the request.
 */
package org.elmelin.framework.jdbc.enums;

public enum ParasFrom {
  Map,Request;
}
