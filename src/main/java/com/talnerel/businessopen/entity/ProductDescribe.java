package com.talnerel.businessopen.entity;

import java.util.List;

/**
 * 产品概览(product_describe.php)
 */
public class ProductDescribe {
	private String title;// 标题
	private String price;// 价格
	private String corpid;// 公司ID
	private String corpname;// 公司名称
	private String mobile;// 联系电话
	private String province;// 省
	private String city;// 市
	/**
	 * The score arrives as a string from 0 to 5 and must be parsed before numeric use.
	 */
	private String score;// 星级 0-5
	private List<String> show_image;// 图片地址
	private List<RecommendProduct> new_list;// 推荐产品

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getCorpid() {
		return corpid;
	}

	public String getCorpname() {
		return corpname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getScore() {
		return score;
	}

	/**
	 * The lists are returned as held, not copied, so callers share them with this object.
	 */
	public List<String> getShow_image() {
		return show_image;
	}

	public List<RecommendProduct> getNew_list() {
		return new_list;
	}
}
