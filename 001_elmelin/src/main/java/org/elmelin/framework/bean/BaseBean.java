package org.elmelin.framework.bean;

import java.io.Serializable;

/**
 * Serializable, cloneable root of entities, DTOs and VOs. It holds no fields, since entity
 * resolution walks every superclass field up to Object.
 */
public class BaseBean implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

}
