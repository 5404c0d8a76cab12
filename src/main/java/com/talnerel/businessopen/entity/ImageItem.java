/*
 * Serializable image record with public fields; isSelected starts false and the three string
 * fields start null.
 */
package com.talnerel.businessopen.entity;

import java.io.Serializable;

/**
 * 选择图片时，预览图片下的图片信息
 */
public class ImageItem implements Serializable {
  public String imageId;
  /**
   * 缩略图路径
   */
  public String thumbnailPath;
  /**
   * 源图片路径
   */
  public String imagePath;
  /**
   * 是否是选择状态
   */
  public boolean isSelected = false;
}
