/*
 * Keeps pull settings in two layers: plain fields hold server-supplied values, and c_-prefixed
 * fields hold client-set overrides. Each getter returns the c_ value when it is non-null and
 * non-empty, otherwise the plain one. updatePullInfoSetBean copies server values into slots that
 * have no override. updateClientPullInfoSetBean merges another bean's non-empty overrides into
 * this one.
 */
package com.alrinor.pullinfo.bean;

import java.io.Serializable;

public class PullInfoSetBean  implements Serializable{
	
	private static final long serialVersionUID = 5299235739754701670L;
	
	public int id;
	public String intervalTime;
	public String pullNetType;
	public String allowPullTime;
	public String allowPullTime_startTime;
	public String allowPullTime_endTime;
	public String getInfoType					;//拉取策略
	
	public String c_intervalTime;
	public String c_pullNetType;
	public String c_allowPullTime;
	public String c_allowPullTime_endTime;
	public String c_allowPullTime_startTime;
	/**
	 * An Integer rather than an int, so null can mean that no switch value has been set.
	 */
	public Integer c_switch;
	public long c_messageId;
	public String c_getInfoType;
	
	
	/**
	 * Example: getInfoType "1" and c_getInfoType "" returns "1"; with c_getInfoType "2" it returns
	 * "2". If both are unset the result is null.
	 */
	public String getPullInfoType(){
		String ret = getInfoType;
		if( c_getInfoType != null && c_getInfoType.length() > 0 ){
			ret = c_getInfoType;
		}
		return ret;
	}
	
	public String getIntervalTime(){
		String ret = intervalTime;
		if( c_intervalTime != null && c_intervalTime.length() > 0 ){
			ret = c_intervalTime;
		}
		return ret;
		
		
	}
	
	public String getPullNetType(){
		String ret = pullNetType;
		if( c_pullNetType != null && c_pullNetType.length() > 0 ){
			ret = c_pullNetType;
		}
		return ret;
	}
	
	public String getAllowStartTime(){
		String ret = allowPullTime_startTime;
		if( c_allowPullTime_startTime != null && c_allowPullTime_startTime.length() > 0 ){
			ret = c_allowPullTime_startTime;
		}
		return ret;
	}
	
	public String getAllowEndTime(){
		String ret = allowPullTime_endTime;
		if( c_allowPullTime_endTime != null && c_allowPullTime_endTime.length() > 0 ){
			ret = c_allowPullTime_endTime;
		}
		return ret;
	}
	
	/**
	 * 更新客户端的配置
	 * @param pullInfoSetBean
	 * @param bean
	 * @return
	 */
	public boolean updatePullInfoSetBean( PullInfoSetBean pullInfoSetBean , PullInfoBean bean ){
		boolean ret = false;
		if( bean.intervalTime != null && bean.intervalTime.length() > 0 ){
			if( pullInfoSetBean.c_intervalTime == null || pullInfoSetBean.c_intervalTime.length() == 0 ){
				pullInfoSetBean.intervalTime = bean.intervalTime;
				ret = true;
			}
		}
		if( bean.pullNetType != null && bean.pullNetType.length() > 0 ){
			if( pullInfoSetBean.c_pullNetType == null || pullInfoSetBean.c_pullNetType.length() == 0 ){
				pullInfoSetBean.pullNetType = bean.pullNetType;
				ret = true;
			}
		}
		if( bean.allowPullTime != null && bean.allowPullTime.length() > 0 ){
			if( pullInfoSetBean.c_allowPullTime == null || pullInfoSetBean.c_allowPullTime.length() == 0 ){
				pullInfoSetBean.allowPullTime = bean.allowPullTime;
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Null or empty overrides in the argument never clear existing ones here, and c_messageId is
	 * not copied.
	 */
	public void updateClientPullInfoSetBean( PullInfoSetBean pullInfoSetBean ) {
		if( pullInfoSetBean.c_switch != null){
			this.c_switch = pullInfoSetBean.c_switch;
		}
		if( pullInfoSetBean.c_allowPullTime != null && pullInfoSetBean.c_allowPullTime.length() > 0){
			this.c_allowPullTime = pullInfoSetBean.c_allowPullTime;
		}
		if( pullInfoSetBean.c_intervalTime != null && pullInfoSetBean.c_intervalTime.length() > 0){
			this.c_intervalTime = pullInfoSetBean.c_intervalTime;
		}
		if( pullInfoSetBean.c_switch != null){
			this.c_switch = pullInfoSetBean.c_switch;
		}
		if( pullInfoSetBean.c_pullNetType != null && pullInfoSetBean.c_pullNetType.length() > 0){
			this.c_pullNetType = pullInfoSetBean.c_pullNetType;
		
		}
		if( pullInfoSetBean.c_allowPullTime_startTime != null && pullInfoSetBean.c_allowPullTime_startTime.length() > 0){
			this.c_allowPullTime_startTime = pullInfoSetBean.c_allowPullTime_startTime;
		}
		if( pullInfoSetBean.c_allowPullTime_endTime != null && pullInfoSetBean.c_allowPullTime_endTime.length() > 0){
			this.c_allowPullTime_endTime = pullInfoSetBean.c_allowPullTime_endTime;
		}
		if( pullInfoSetBean.c_getInfoType != null && pullInfoSetBean.c_getInfoType.length() > 0){
			this.c_getInfoType = pullInfoSetBean.c_getInfoType;
		}
		
	}
}
