package com.talnerel.business.entity;

import java.io.Serializable;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: ImageItem
 * @类描述: 相册图片
 */
public class ImageItem implements Serializable {

	public String imageId;

	public String thumbnailPath;

	public String imagePath;

	/**
	 * Selection state starts as false for each image.
	 */
	public boolean isSelected = false;

}
