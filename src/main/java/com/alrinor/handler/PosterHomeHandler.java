/*
 * Turns a response into an ArrayList of PosterHomeBean, one per entry of
 * success_response.mobile_topics, kept in array order; an empty array yields an empty list.
 */
package com.alrinor.handler;

import com.alrinor.bean.PosterHomeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海报活动首页数据解析
 */
public class PosterHomeHandler extends BaseHandler {

    @Override
    public Object parseJSON(String buffer) throws JSONException {
        ArrayList<PosterHomeBean> posterHomeList = new ArrayList<>();
        JSONObject jsonObjectParent = new JSONObject(buffer);
        // org.json's getJSONObject and getJSONArray throw JSONException when the key is missing or
        // holds another type, so a response without this path fails the whole parse instead of
        // returning a partial list.
        JSONArray jsonArray = jsonObjectParent.getJSONObject("success_response").getJSONArray("mobile_topics");
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
            PosterHomeBean posterHomeBean = new PosterHomeBean();
            posterHomeBean.id = jsonItem.getString("id");
            posterHomeBean.type = jsonItem.getString("type");
            posterHomeBean.title = jsonItem.getString("title");
            // The bean names do not mirror the keys here: sub_title is stored in sub, and further
            // down video_mode is stored in video.
            posterHomeBean.sub = jsonItem.getString("sub_title");
            posterHomeBean.cover = jsonItem.getString("cover");
            posterHomeBean.textcover = jsonItem.getString("textcover");
            posterHomeBean.video = jsonItem.getString("video_mode");
            posterHomeBean.classid = jsonItem.getString("classid");
            posterHomeBean.classkey = jsonItem.getString("classkey");
            posterHomeList.add(posterHomeBean);
        }
        return posterHomeList;
    }
}
