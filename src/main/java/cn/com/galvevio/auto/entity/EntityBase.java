package cn.com.galvevio.auto.entity;

import java.io.Serializable;

/**
 * Base of the entities that are stored (serialized) or passed in intents.
 */
public class EntityBase implements Serializable {
	private static final long serialVersionUID = 1L;
}
