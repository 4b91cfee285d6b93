/*
 * One product in a group-buy session. It holds prices, stock, limits, status and begin and end
 * times as strings, plus a countdown split into day, hour, minute and second longs. A timeType
 * selects which countdown applies.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 团购商品信息类
 */
public class GroupBuyProductBean implements Serializable {
	/** 序列号 */
	private static final long serialVersionUID = 1L;
	/**团购状态*/
	public String recommand;
	public String tuanPrice;//团购价格
	/** 库存 */
	public String storage;
	/** 参团人数 */
	public String joinPersons;
	/** 单次购买数量限制 */
	public String buyLimit;
	/** 团购状态 0: 正在参团 1: 预热阶段 2: 即将参团 3: 下架状态 4: 参团结束 5: 数量不足 */
	public String status;
	/** 是否包邮 0不包邮，1免运费 */
	public String carriageFree;
	/**商品编码*/
	public String productId;
	/**商品图片路径*/
	public String imagePath;
	public String imageName;
	/** 原商品价格 */
	public String price;
	/**开始时间*/
	public String beginTime;
	/**结束时间*/
	public String endTime;
	/**
	 * These are plain counters set by the caller; nothing here derives them from beginTime or
	 * endTime.
	 */
	public long hour;
	public long minute;
	public long second;
	public long day; 
	/** 时间类型 1：参团中团购倒计时，2：即将参团团购倒计时，3：预热团购倒计时 */
	public int timeType;
	/**
	 * Omits day, timeType, beginTime and endTime.
	 */
	@Override
	public String toString() {
		return "GroupBuyProductBean [recommand=" + recommand + ", tuanPrice=" + tuanPrice + ", storage=" + storage
				+ ", joinPersons=" + joinPersons + ", buyLimit=" + buyLimit + ", status=" + status + ", carriageFree="
				+ carriageFree + ", productId=" + productId + ", imagePath=" + imagePath + ", imageName=" + imageName
				+ ", price=" + price + ", hour=" + hour + ", minute=" + minute
				+ ", second=" + second + "]";
	}

}
