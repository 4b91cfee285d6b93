/*
 * Serializable pair of path and name for one shared image; toString prints both fields.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 分享图片列表
 */
public class GalleryImageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**分享图片路径*/
	public String imagePath;
	/**分享图片名称*/
	public String imageName;
	@Override
	public String toString() {
		return "GalleryImageBean [imagePath=" +
				imagePath + ", imageName=" +
				imageName + "]";
	}

}
