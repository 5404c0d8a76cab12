/*
 * One price tier: a minimum order quantity and its price, both strings, used as the elements of
 * SProduct's ladder_price list.
 */
package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: HuiPrices
 * @类描述: 产品的会价格
 */
public class HuiPrices {
	private String ladder_num;// 起订量
	private String ladder_price;// 价格

	public String getLadder_num() {
		return ladder_num;
	}

	public void setLadder_num(String ladder_num) {
		this.ladder_num = ladder_num;
	}

	public String getLadder_price() {
		return ladder_price;
	}

	public void setLadder_price(String ladder_price) {
		this.ladder_price = ladder_price;
	}

}
