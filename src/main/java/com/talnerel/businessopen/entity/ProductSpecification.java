package com.talnerel.businessopen.entity;

/**
 * 产品规格的一行
 */
public class ProductSpecification {
	private String specificationName;// 规格名
	private String specificationContent;// 规格内容

	public String getSpecificationName() {
		return specificationName;
	}

	/**
	 * Both fields have setters, so rows can also be built in code rather than only parsed.
	 */
	public void setSpecificationName(String specificationName) {
		this.specificationName = specificationName;
	}

	public String getSpecificationContent() {
		return specificationContent;
	}

	public void setSpecificationContent(String specificationContent) {
		this.specificationContent = specificationContent;
	}
}
