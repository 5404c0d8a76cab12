package com.talnerel.business.entity;

import java.util.List;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: ImageBucket
 * @类描述: 相册文件分类存储
 */
public class ImageBucket {

	/**
	 * The count is not tied to imageList; whoever fills the list must keep the two in step.
	 */
	public int count = 0;

	public String bucketName;

	public List<ImageItem> imageList;

}
