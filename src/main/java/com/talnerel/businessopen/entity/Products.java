package com.talnerel.businessopen.entity;

import com.talnerel.business.entity.CompanyProduct;

/**
 * 公司产品列表的一行(product_list.php): 即 CompanyProduct
 */
public class Products extends CompanyProduct {
	/**
	 * A fixed ID, so the serialized form does not rest on a computed default.
	 */
	private static final long serialVersionUID = 1L;
}
