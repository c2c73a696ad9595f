/*
 * Holds one reputation keyword set through its setter; it has no JSON parser of its own.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

/**
 * 口碑标签
 */
public class ReputationItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
