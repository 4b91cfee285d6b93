/*
 * Returns the top-level Url string from a raw JSON response, or an empty string when the text
 * lacks Url or a JSONException occurs.
 */
package com.alrinor.handler;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraUpHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) {
		String backStr = "";
		try {
			JSONObject obj = new JSONObject(buffer);
			if (buffer.contains("Url")) {
				backStr = obj.getString("Url");
			}

		} catch (JSONException e) {
		}
		return backStr;
	}
}
