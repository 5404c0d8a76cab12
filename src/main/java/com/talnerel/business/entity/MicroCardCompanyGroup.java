package com.talnerel.business.entity;

import java.util.List;

/**
 * 按公司分组的微名片(card_group_list.php)
 */
public class MicroCardCompanyGroup {
	private String group_name;// 公司名称
	private String group_num;// 人数
	/**
	 * Nothing here initialises list, so getList can return null. group_num is not derived from it.
	 */
	private List<MicroCardListItem> list;// 名片

	public String getGroup_name() {
		return group_name;
	}

	public String getGroup_num() {
		return group_num;
	}

	public List<MicroCardListItem> getList() {
		return list;
	}
}
