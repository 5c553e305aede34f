/*
 * Row bean for the management cache table. Each field marked with @OpColumn becomes one column
 * when OpUtil.getColModel reflects over this class. Because no name() is given, each column's
 * header and name are both the field name. The fields are public and also have getter and setter
 * pairs. The bean inherits Serializable from OpBean.
 */
package org.elmelin.framework.monitor.cache;

import org.elmelin.framework.monitor.op.OpBean;
import org.elmelin.framework.monitor.op.OpColumn;

public class CacheBean extends OpBean {

    private static final long serialVersionUID = 1L;
    /**
     * Width "250" overrides the annotation's "200" default. The other columns keep every default,
     * including left alignment and a no-op sort.
     */
    @OpColumn(width = "250")
    public String             cacheName;
    @OpColumn
    public long               keySize;
    @OpColumn
    public long               memorySize;
    @OpColumn
    public long               memoryStoreSize;
    @OpColumn
    public long               heapSize;
    @OpColumn
    public long               heapStoreSize;
    @OpColumn
    public long               diskSize;
    @OpColumn
    public long               diskStoreSize;

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public long getKeySize() {
        return keySize;
    }

    public void setKeySize(long keySize) {
        this.keySize = keySize;
    }

    public long getDiskSize() {
        return diskSize;
    }

    public void setDiskSize(long diskSize) {
        this.diskSize = diskSize;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public long getHeapSize() {
        return heapSize;
    }

    public void setHeapSize(long heapSize) {
        this.heapSize = heapSize;
    }

    public long getMemoryStoreSize() {
        return memoryStoreSize;
    }

    public void setMemoryStoreSize(long memoryStoreSize) {
        this.memoryStoreSize = memoryStoreSize;
    }

    public long getHeapStoreSize() {
        return heapStoreSize;
    }

    public void setHeapStoreSize(long heapStoreSize) {
        this.heapStoreSize = heapStoreSize;
    }

    public long getDiskStoreSize() {
        return diskStoreSize;
    }

    public void setDiskStoreSize(long diskStoreSize) {
        this.diskStoreSize = diskStoreSize;
    }

}
