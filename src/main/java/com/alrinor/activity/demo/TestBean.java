package com.alrinor.activity.demo;

/**
 * 存放产品参数对象
 */
public class TestBean {
	/**产品名称*/
	public String productName ;
	/**产品现价*/
	public String productPrice ;
	/**产品市场价*/
	public String productMarkertPrice ;
	/**产品描述*/
	public String proudctContent ;
	/**产品描述评分*/
	public String proudctContentScore  ;
	/**产品颜色*/
	public String productColor ;
	
	
}
