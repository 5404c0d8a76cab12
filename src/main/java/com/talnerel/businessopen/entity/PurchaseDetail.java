package com.talnerel.businessopen.entity;

import com.talnerel.business.entity.Purchase;

/**
 * 求购/询盘详情(purchase_detail.php, inquire_detail.php): 即 Purchase
 */
public class PurchaseDetail extends Purchase {
}
