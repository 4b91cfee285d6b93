/*
 * One ranked product row with price, image, score and comment count, all as strings.
 */
package com.alrinor.bean;

import android.text.SpannableString;

public class RankListDetailBean {
	public String product_id;
	public String product_name;
	public String price;
	public String image_name;
	public String wap_url;
	public String imagePath;
	public String marketPrice;
	public String colligtionScore;
	public String commentCount;
	/**
	 * Styled market price kept apart from the marketPrice string; toString prints marketPrice but
	 * leaves this out.
	 */
	public SpannableString sMarketPrice;

	@Override
	public String toString() {
		return "RankListDetailBean [product_id=" + product_id
				+ ", product_name=" + product_name + ", price=" + price
				+ ", image_name=" + image_name + ", wap_url=" + wap_url
				+ ", imagePath=" + imagePath + ", marketPrice=" + marketPrice
				+ ", colligtionScore=" + colligtionScore + ", commentCount="
				+ commentCount + "]";
	}

}
