/*
 * Reduces a response to a single string.
 */
package com.alrinor.handler;

import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

/**
 * @Description: 返回正常string
 */
public class SimpleSuccessResponseHandler extends BaseHandler {

    @Override
    public Object parseJSON(String buffer) throws JSONException {
        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");

        // Returns the value field, or "success" when value is null, or "failed" when
        // success_response itself is null.
        return jsonObject != null?
    		   (jsonObject.getString("value") != null ? jsonObject.getString("value") : "success"): "failed";   
    	}
}
