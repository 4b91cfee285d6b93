package com.alrinor.bean;

import java.util.ArrayList;

/** 签到历史及签到原则 */
public class CheckinHistoryBean {
//	"totalPages":1,
//	"currentPage":10,
//	"totalCount":10
	public String totalCount;// 总数量
	public String totalPages;// 总页数
	public String currentPage;// 当前页码
	public ArrayList<CheckinHistoryDetailBean> checkinHistoryDetail;
}
