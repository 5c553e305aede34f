/*
 * Names the sources that a SQL query value can be drawn from.
 */
package org.elmelin.framework.jdbc.enums;

public enum SQLQueryFrom {
    Map,Object,Entity,Request,Session,Item;
}
