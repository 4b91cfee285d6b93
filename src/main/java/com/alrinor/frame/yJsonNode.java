/*
 * Wraps either a JSONObject or a JSONArray, depending on the constructor, and exposes typed
 * getters for each form. Name-keyed getters read the object form and return "", 0, false or null
 * when a key is missing or JSON null. Index getters read the array form and have no defaults.
 * Nested objects and arrays come back as new wrappers, so callers can chain through a document.
 */
package com.alrinor.frame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json数据集解释类
 */
public class yJsonNode {

	/**
	 * Each constructor sets exactly one of these two fields, and the other stays null. Calling a
	 * getter of the other form therefore throws NullPointerException.
	 */
	private JSONObject m_pJsonDoc = null;
	private JSONArray m_JSONArray = null;
	
	/**
	 * Throws JSONException when the text is not a JSON object, for example "[1]".
	 */
	public yJsonNode(String m_pBuffer) throws JSONException{
		m_pJsonDoc = new JSONObject(m_pBuffer);
	}

	public yJsonNode(JSONObject m_pJsonDoc){
		this.m_pJsonDoc = m_pJsonDoc;
	}
	
	public yJsonNode(JSONArray m_JSONArray){
		this.m_JSONArray = m_JSONArray;
	}
	
	//原始类型获取方法
	public String getString(String NodeName) throws JSONException{
		// isNull is true both for an absent key and for an explicit JSON null, so either case
		// gives "".
		return m_pJsonDoc.isNull(NodeName) ? "" : m_pJsonDoc.getString(NodeName);
	}
	public int getInt(String NodeName) throws JSONException{
		// A value that cannot be read as a number throws JSONException rather than falling back to
		// 0.
		return m_pJsonDoc.isNull(NodeName) ? 0 : m_pJsonDoc.getInt(NodeName);
	}
	public long getLong(String NodeName) throws JSONException{
		return m_pJsonDoc.isNull(NodeName) ? 0 : m_pJsonDoc.getLong(NodeName);
	}
	public double getDouble(String NodeName) throws JSONException{
		return m_pJsonDoc.isNull(NodeName) ? 0 : m_pJsonDoc.getDouble(NodeName);
	}
	public boolean getBoolean(String NodeName) throws JSONException{
		return m_pJsonDoc.isNull(NodeName) ? false : m_pJsonDoc.getBoolean(NodeName);
	}

	//JSONArray获取
	public yJsonNode getJSONArray(String NodeName) throws JSONException{
		// Returns null for a missing or null key, so callers must check before chaining further
		// getters.
		return m_pJsonDoc.isNull(NodeName) ? null : new yJsonNode(m_pJsonDoc.getJSONArray(NodeName));
	}
	//JSONObject获取
	public yJsonNode getJSONObject(String NodeName) throws JSONException{
		return m_pJsonDoc.isNull(NodeName) ? null : new yJsonNode(m_pJsonDoc.getJSONObject(NodeName));
	}
	//子节点个数
	public int GetSubNodeLength(){
		// Counts the keys of the wrapped object.
		return m_pJsonDoc.length();
	}
	
	
	//原始类型获取方法Index
	public String getString(int index) throws JSONException{
		// An index outside 0 to length-1 throws JSONException.
		return m_JSONArray.getString(index);
	}
	public int getInt(int index) throws JSONException{
		return m_JSONArray.getInt(index);
	}
	public double getDouble(int index) throws JSONException{
		return m_JSONArray.getDouble(index);
	}
	public boolean getBoolean(int index) throws JSONException{
		return m_JSONArray.getBoolean(index);
	}
	//JSONObject获取
	public yJsonNode getJSONObject(int index) throws JSONException{
		return new yJsonNode(m_JSONArray.getJSONObject(index));
	}
	//JSONArray获取
	public yJsonNode getJSONArray(int index) throws JSONException{
		return new yJsonNode(m_JSONArray.getJSONArray(index));
	}
	public int getArraylength(){
		return m_JSONArray.length();
	}
	
	
	/**
	 * Works only on an object-form node, and toArrayString only on an array-form one.
	 */
	public String toNodeString(){
		return m_pJsonDoc.toString();
	}
	public String toArrayString(){
		return m_JSONArray.toString();
	}
	
}
