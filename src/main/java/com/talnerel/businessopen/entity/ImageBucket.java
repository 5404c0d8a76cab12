/*
 * Groups selectable images under one named category; count is stored apart from imageList, so
 * whoever fills both must keep them matching.
 */
package com.talnerel.businessopen.entity;

import java.util.List;

/**
 * 选择图片时，预览图片分类下的实体类
 */
public class ImageBucket {
	/**分类中图片数量*/
  public int count = 0;
  /**分类名称*/
  public String bucketName;
  public List<ImageItem> imageList;
}
