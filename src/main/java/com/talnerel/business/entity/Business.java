package com.talnerel.business.entity;

/**
 * 商机详情(business_detail.php): 即 Purchase
 */
public class Business extends Purchase {
}
