package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 品牌
 * */
public class BrandListBean {
	
	
//	  "result_message": "查询成功",
//	    "brandRecommendList": [
//	      {
//	        "name": "2012伦敦奥运会",
//	        "id": "2013940072",
//	        "type": "1",
//	        "image_url": "weburl/2012/10/17/01/00000000",
//	        "parent_id": "-1"
//	      },
	
	public ArrayList<BrandRecommendBean> brandRecommendList;
	//	"brandList": [
//	      {
//	        "store_id": "1008521163",
//	        "store_logo": "2013/10/24/04/110_1382585876555.jpg",
//	        "first_letter": "x",
//	        "record_time": "2013-11-04 19:18:27"
//	      },
	
	
	public ArrayList<BrandBean> brandList;
}
