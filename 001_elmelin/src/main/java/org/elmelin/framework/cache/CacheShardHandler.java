/*
 * Supplies the shard value KeyUtil appends to keys containing APPEND_SHARDFLAG.
 */
package org.elmelin.framework.cache;

public interface CacheShardHandler {

	public String getShardValue();

}
