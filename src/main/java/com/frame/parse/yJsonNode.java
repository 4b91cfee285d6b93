/*
 * Wraps either a JSONObject or a JSONArray, and each constructor sets only one of them.
 * Index-based methods therefore need an array-built node and key-based methods need an
 * object-built node; the other kind hits a null field and throws NullPointerException. Key getters
 * return false, 0, "" or null when the key is absent or JSON null. Index getters throw
 * JSONException when the index is out of range.
 */
package com.frame.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class yJsonNode
{
    private JSONObject m_pJsonDoc;
    private JSONArray m_JSONArray;

    public yJsonNode(JSONArray jsonArray)
    {
        m_JSONArray = jsonArray;
    }

    public yJsonNode(JSONObject jsonOject)
    {
        m_pJsonDoc = jsonOject;
    }

    public yJsonNode(String in_Buf) throws JSONException
    {
        // Parses only object text; array text throws JSONException.
        m_pJsonDoc = new JSONObject(in_Buf);
    }

    public int GetSubNodeLength()
    {
        return m_pJsonDoc.length();
    }

    public int getArraylength()
    {
        return m_JSONArray.length();
    }

    public boolean getBoolean(int item) throws JSONException
    {
        return m_JSONArray.getBoolean(item);
    }

    public boolean getBoolean(String keySub) throws JSONException
    {
        boolean result = false;
        // isNull is true both for a missing key and for an explicit JSON null, so both give the
        // default.
        if (!m_pJsonDoc.isNull(keySub))
        {
            result = m_pJsonDoc.getBoolean(keySub);
        }
        return result;
    }

    public double getDouble(int item) throws JSONException
    {
        return m_JSONArray.getDouble(item);
    }

    public double getDouble(String keySub) throws JSONException
    {
        double result = 0;
        if (!m_pJsonDoc.isNull(keySub))
        {
            result = m_pJsonDoc.getDouble(keySub);
        }
        return result;
    }

    public int getInt(int item) throws JSONException
    {
        return m_JSONArray.getInt(item);
    }

    public int getInt(String keySub) throws JSONException
    {
        int result = 0;
        if (!m_pJsonDoc.isNull(keySub))
        {
            // org.json coerces numbers and numeric strings, so 3.9 gives 3. Non-numeric text still
            // throws JSONException.
            result = m_pJsonDoc.getInt(keySub);
        }
        return result;
    }

    public yJsonNode getJSONArray(int item) throws JSONException
    {
        return new yJsonNode(m_JSONArray.getJSONArray(item));
    }

    /**
     * Returns null rather than an empty node when the key is missing, so callers must check before
     * use.
     */
    public yJsonNode getJSONArray(String keySub) throws JSONException
    {
        yJsonNode node = null;
        if (!m_pJsonDoc.isNull(keySub))
        {
            node = new yJsonNode(m_pJsonDoc.getJSONArray(keySub));
        }
        return node;
    }

    public yJsonNode getJSONObject(int item) throws JSONException
    {
        return new yJsonNode(m_JSONArray.getJSONObject(item));
    }

    public yJsonNode getJSONObject(String keySub) throws JSONException
    {
        yJsonNode node = null;
        if (!m_pJsonDoc.isNull(keySub))
        {
            node = new yJsonNode(m_pJsonDoc.getJSONObject(keySub));
        }
        return node;
    }

    public String getString(int item) throws JSONException
    {
        return m_JSONArray.getString(item);
    }

    public String getString(String keySub) throws JSONException
    {
        String result = "";
        if (!m_pJsonDoc.isNull(keySub))
        {
            result = m_pJsonDoc.getString(keySub);
        }
        return result;
    }

    public String toArrayString()
    {
        return m_JSONArray.toString();
    }

    public String toNodeString()
    {
        return m_pJsonDoc.toString();
    }

}
