package com.talnerel.business.entity;

/**
 * 产品分类(getCategory.php)
 */
public class ProductType {
	private String biz_industry_id;// 行业ID
	private String first_cat_id;// 一级分类ID
	private String first_cat_name;// 一级分类
	private String second_cat_id;// 二级分类ID
	private String second_cat_name;// 二级分类
	private String third_cat_id;// 三级分类ID
	private String third_cat_name;// 三级分类
	/**
	 * Client-side state, false until set. ProductTypeAdapter draws its checkbox from this.
	 */
	private boolean checked;// 是否选中, 客户端填写

	public String getBiz_industry_id() {
		return biz_industry_id;
	}

	public String getFirst_cat_id() {
		return first_cat_id;
	}

	public String getFirst_cat_name() {
		return first_cat_name;
	}

	public String getSecond_cat_id() {
		return second_cat_id;
	}

	public String getSecond_cat_name() {
		return second_cat_name;
	}

	public String getThird_cat_id() {
		return third_cat_id;
	}

	public String getThird_cat_name() {
		return third_cat_name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
