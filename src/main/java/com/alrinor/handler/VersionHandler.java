/*
 * Fills a VersionBean with type, url and message from success_response, each only when its name
 * occurs in the response.
 */
package com.alrinor.handler;

import com.alrinor.bean.VersionBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

/**
 * @Description: 返回版本Bean
 */
public class VersionHandler extends BaseHandler {
    @Override
    public Object parseJSON(String buffer) throws JSONException {
    	 VersionBean versionBean= new VersionBean();
    	yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
      
    	// contains scans the whole raw text, so the word counts wherever it appears, even inside a
    	// value. A field whose word is absent is not assigned here.
    	if(buffer.contains("type")){
    		versionBean.type =jsonObject.getString("type");
    	}
    	if(buffer.contains("url")){
    		versionBean.url =jsonObject.getString("url");
    	}  	
    	if(buffer.contains("message")){
    		versionBean.message =jsonObject.getString("message");
    	}      
        return versionBean;
    }
}
