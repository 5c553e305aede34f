/*
 * A HashSet of strings with no added behaviour; duplicates collapse as in any set.
 */
package org.elmelin.framework.cache;

import java.util.HashSet;

public class CachePack extends HashSet<String> {

	private static final long serialVersionUID = 1L;

}
