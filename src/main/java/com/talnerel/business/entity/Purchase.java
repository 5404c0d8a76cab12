package com.talnerel.business.entity;

import com.talnerel.businessopen.utils.Utils;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: Purchase
 * @类描述: 采购信息展示类
 */
public class Purchase {
	private String id;// 采购ID
	private String title;// 标题
	private String content;// 内容
	/**
	 * view_stat is text: "1" public, "2" confidential, "3" for verified users, "4" cancelled or
	 * expired.
	 */
	private String view_stat;// 公开与保密图标显示（1、公开 2、保密【vip,政采通】 3、认证用户【登陆】 4、取消采购【已过期】）
	private String link_man;// 联系人
	private String phone;// 联系电话
	private String email;// 邮箱
	/**
	 * date and create_date are separate fields with the same label; each is set on its own.
	 */
	private String date;// 提交日期
	private String create_date;// 提交日期
	private String buy_sum;// 采购数量
	/**
	 * When is_see is "1" the unseen icon is hidden.
	 */
	private String is_see;// 是否查看如为1就不显示未看图标
	private String area;// 所在城市
	private String end_date;// 有效期
	private String qq;// 联系QQ
	private String buy_account;// 采购预算金额
	/**
	 * Amounts are Strings and must be parsed before any arithmetic.
	 */
	private String score_total;// 回复金额
	
	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getScore_total() {
		return score_total;
	}

	public void setScore_total(String score_total) {
		this.score_total = score_total;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getView_stat() {
		return view_stat;
	}

	public void setView_stat(String view_stat) {
		this.view_stat = view_stat;
	}

	public String getLink_man() {
		return link_man;
	}

	public void setLink_man(String link_man) {
		this.link_man = link_man;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the buy_sum
	 */
	public String getBuy_sum() {
		return buy_sum;
	}

	/**
	 * @param buy_sum
	 *            the buy_sum to set
	 */
	public void setBuy_sum(String buy_sum) {
		this.buy_sum = buy_sum;
	}

	/**
	 * @return the is_see
	 */
	public String getIs_see() {
		return is_see;
	}

	/**
	 * @param is_see
	 *            the is_see to set
	 */
	public void setIs_see(String is_see) {
		this.is_see = is_see;
	}

	/**
	 * @return the area
	 */
	public String getArea() {
		return area;
	}

	/**
	 * @param area
	 *            the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getBuy_account() {
		return buy_account;
	}

	public void setBuy_account(String buy_account) {
		this.buy_account = buy_account;
	}

	/**
	 * Decodes title, content, link_man and area in place. Phone, email and qq are left encoded.
	 * Calling this again decodes once more.
	 */
	public void URLDecoder() {
		setTitle(Utils.URLDecoder(title));
		setContent(Utils.URLDecoder(content));
		setLink_man(Utils.URLDecoder(link_man));
		setArea(Utils.URLDecoder(area));
	}
}
