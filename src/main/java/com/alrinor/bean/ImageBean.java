/*
 * Serializable image entry holding a path, a name and a description, with no toString override of
 * its own.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * images实体类
 */
public class ImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 几个图片路径 */
	public String imagePath;
	/** 几个图片路径名称 */
	public String imageName;
	/** 描述信息 */
	public String imageDescription;
}
