package com.alrinor.handler;

import com.alrinor.bean.HomeAlrinorHotBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 弹窗列表
 *
 */
public class PopListHandler extends BaseHandler {
    /**
     * Builds one bean per entry of the "tips" array, in array order; the result is an ArrayList of
     * HomeAlrinorHotBean, and an empty array gives an empty list.
     */
    @Override
    public Object parseJSON(String buffer) throws JSONException {
        ArrayList<HomeAlrinorHotBean> pops = new ArrayList<>();
        yJsonNode popListJSONArray = new yJsonNode(buffer).getJSONObject("success_response").getJSONArray("tips");
        int length = popListJSONArray.getArraylength();
        for (int i = 0; i < length; i++) {
            yJsonNode item = popListJSONArray.getJSONObject(i);
            HomeAlrinorHotBean pop = new HomeAlrinorHotBean();
            pop.id = item.getString("id");
            pop.title = item.getString("title");
            pop.create_time = item.getString("create_time");
            pop.content = item.getString("content");
            pops.add(pop);
        }
        return pops;
    }
}
