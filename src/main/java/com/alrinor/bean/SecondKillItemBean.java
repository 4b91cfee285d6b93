/*
 * Serializable kill-price list item: ids, times, stock, prices and image fields as strings, plus
 * day, hour, minute and second split out as longs and an int timeType. No serialVersionUID is
 * declared, so Java computes one from the class shape, and adding or changing fields changes it.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * @Description:item层
 */
public class SecondKillItemBean implements Serializable {

	// 杀价ID
	public String killId;
	// 当前系统时间
	public String sysTime;
	// 杀价开始时间
	public String startTime;
	// 杀价结束时间
	public String endTime;
	// 商品ID
	public String id;
	// 商品款号
	public String name;
	// 库存
	public String storage;
	// 当前杀价价格
	public String killPrice;
	// 市场价
	public String price;
	// 图片路径 列表图用medium
	public String imagePath;
	// 图片名称
	public String imageName;

	// 时间：天
	public long day;
	// 时间：时
	public long hour;
	// 时间：分
	public long minute;
	// 时间：秒
	public long second;
	// 状态标志：0-未参与杀价活动，1-已参与杀价活动，该字段由客户端完成
	public String status;

	public int timeType;

	/**
	 * Omits the day, hour, minute and second parts, status and timeType.
	 */
	@Override
	public String toString() {
		return "SecondKillItemBean [killId=" + killId + ", sysTime=" + sysTime
				+ ", startTime=" + startTime + ", endTime=" + endTime + ", id="
				+ id + ", name=" + name + ", storage=" + storage
				+ ", killPrice=" + killPrice + ", price=" + price
				+ ", imagePath=" + imagePath + ", imageName=" + imageName + "]";
	}

}
