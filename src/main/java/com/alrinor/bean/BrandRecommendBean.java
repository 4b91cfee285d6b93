package com.alrinor.bean;

import java.io.Serializable;

public class BrandRecommendBean extends BrandFatherBean implements Serializable{
	private static final long serialVersionUID = 1L;

//	"name": "2012伦敦奥运会",
//    "id": "2013940072",
//    "type": "1",
//    "image_url": "weburl/2012/10/17/01/00000000",
//    "parent_id": "-1"
	
	
	public String type;
	/**
	 * Relative image path, as in the sample.
	 */
	public String image_url;

}
