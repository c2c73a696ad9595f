/*
 * A serializable holder for one chosen image's file path, so a list of them can be carried in an
 * Intent extra.
 */
package com.rendaro.model;

import java.io.Serializable;

/**
 * 一张选中的图片：原图路径
 */
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String originalPath;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}
}
