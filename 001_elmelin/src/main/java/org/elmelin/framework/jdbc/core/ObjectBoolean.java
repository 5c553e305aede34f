/*
 * Mutable holder for one public boolean, set at construction.
 */
package org.elmelin.framework.jdbc.core;

public class ObjectBoolean {

    public boolean value ;
    
    public ObjectBoolean(boolean value){
        this.value = value;
       
    }
}
