/*
 * Parses an ampersand-separated key=value string into token, expiry and uid string fields.
 */
package com.alrinor.utils;

import java.io.Serializable;
import java.util.HashMap;

public class AccessTokenUtils implements Serializable {

	private static final long serialVersionUID = 1L;
	public String access_token;
	public String expires_in;
	public String sina_uid;
	
	public String getSina_uid() {
		return sina_uid;
	}


	public void setSina_uid(String sina_uid) {
		this.sina_uid = sina_uid;
	}


	public String getAccess_token() {
		return access_token;
	}


	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}


	public String getExpires_in() {
		return expires_in;
	}


	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}


	/**
	 * Only access_token, expires_in and uid are copied; an absent key leaves its field null.
	 */
	public AccessTokenUtils(String content){
		HashMap<String, String>tokenHashMap = combineIntentData(content);
		if(tokenHashMap.containsKey("access_token")){
			this.access_token = tokenHashMap.get("access_token");	
		}
		if(tokenHashMap.containsKey("expires_in")){
			this.expires_in = tokenHashMap.get("expires_in");
		}
		if(tokenHashMap.containsKey("uid")){
			this.sina_uid = tokenHashMap.get("uid");
		}
		
		
	}


	/**
	 * The input is split on & and then on =. Only a piece with exactly one = keeps its value, so
	 * "a=1&b&c=x=y" gives a→1, b→"" and c→"". A repeated key keeps its last value, and null input
	 * returns null.
	 */
	protected HashMap<String, String> combineIntentData(String paramsString) {
		if (paramsString != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			String key, value;
			String[] arrayParams = paramsString.split("&");
			for (int i = 0; i < arrayParams.length; i++) {
				String temp[] = arrayParams[i].split("=");
				if (2 == temp.length) {
					key = temp[0].trim();
					value = temp[1].trim();
					map.put(key, value);
				} else {
					key = temp[0].trim();
					value = "";
					map.put(key, value);
				}
			}
			return map;
		}
		return null;
	}


	/**
	 * Only access_token and expires_in are printed.
	 */
	@Override
	public String toString() {
		return "RenRenBean [access_token=" + access_token + ", expires_in="
				+ expires_in + "]";
	}
	
	

}
