/*
 * Collects the keywords array under success_response into an ArrayList of strings, keeping the
 * server's order; an empty array gives an empty list.
 */
package com.alrinor.handler;

import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		ArrayList<String> kewWordList = new ArrayList<String>();
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode success = root.getJSONObject("success_response");
		yJsonNode keywords = success.getJSONArray("keywords");
		int keyWordsSize = keywords.getArraylength();
		
		for(int i=0;i<keyWordsSize;i++)
		{
			// Elements are read as plain strings by index, not as objects.
			String keyword = keywords.getString(i);
			kewWordList.add(keyword);
		}
		return kewWordList;
	}
}
