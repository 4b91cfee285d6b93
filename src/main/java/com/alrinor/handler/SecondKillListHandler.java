/*
 * Parses the 秒杀 schedule into a two-level structure. The SecondKillBean result holds the server
 * time and rule, and its secondKillList holds one SecondKillListBean per kill_items session. Each
 * session in turn holds one SecondKillItemBean per product. Session and server timing is copied
 * down to every level, so each product bean carries its own kill id, start, end and server time.
 */
package com.alrinor.handler;

import com.alrinor.bean.SecondKillBean;
import com.alrinor.bean.SecondKillItemBean;
import com.alrinor.bean.SecondKillListBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

public class SecondKillListHandler extends BaseHandler {
	
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		SecondKillBean secondKillListBean = new SecondKillBean();
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode success = root.getJSONObject("success_response");
		secondKillListBean.sysTime = success.getString("sys_time");//系统时间
		secondKillListBean.rule = success.getString("kill_rule");//秒杀活动规则
		yJsonNode killArr = success.getJSONArray("kill_items");
		int length = killArr.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode kills = killArr.getJSONObject(i);//秒杀开始时间列表						
			SecondKillListBean secondKillListItemBean = new SecondKillListBean();
			secondKillListItemBean.id = kills.getString("kill_id");
			// sys_time appears once in the response but is copied into each session.
			secondKillListItemBean.sysTime = secondKillListBean.sysTime;
			secondKillListItemBean.startTime = kills.getString("start_time");
			secondKillListItemBean.endTime = kills.getString("end_time");
			
			yJsonNode goodsArr = kills.getJSONArray("products"); //秒杀商品列表
			int lengthPro = goodsArr.getArraylength();
			for (int j = 0; j < lengthPro; j++) {
				yJsonNode goods = goodsArr.getJSONObject(j);
				SecondKillItemBean secondKillItemBean = new SecondKillItemBean();
				// These four values come from the enclosing session and result, not from the
				// product JSON, so all products of one session share them.
				secondKillItemBean.killId=secondKillListItemBean.id;
				secondKillItemBean.startTime=secondKillListItemBean.startTime;
				secondKillItemBean.endTime=secondKillListItemBean.endTime;
				secondKillItemBean.sysTime=secondKillListBean.sysTime;
				secondKillItemBean.id=goods.getString("product_id");
				secondKillItemBean.name=goods.getString("product_name");
				secondKillItemBean.storage=goods.getString("storage");
				secondKillItemBean.killPrice=goods.getString("kill_price");
				secondKillItemBean.price=goods.getString("price");
				secondKillItemBean.imagePath=goods.getString("image_path");
				secondKillItemBean.imageName=goods.getString("image_name");
				secondKillListItemBean.secondKillItemList.add(secondKillItemBean);

			}
			// A session is appended after its product loop, and one whose products array is empty
			// is still added with no items. Two sessions holding 3 and 0 products therefore give
			// two entries.
			secondKillListBean.secondKillList.add(secondKillListItemBean);
		}
		
		return secondKillListBean;
	}

}
