/*
 * Thin wrapper over one SharedPreferences file. initSharePre must run first, because mPreference
 * starts null and every getter and setter dereferences it.
 */
package com.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class yShareFileUtils
{
    public SharedPreferences mPreference = null;

    public boolean getBoolean(String key, boolean defValue)
    {
        return mPreference.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue)
    {
        return mPreference.getInt(key, defValue);
    }

    public String getString(String key, String value)
    {
        return mPreference.getString(key, value);
    }

    public void initSharePre(Context context, String name, int mode)
    {
        mPreference = context.getSharedPreferences(name, mode);
    }

    public void setBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = mPreference.edit();
        // commit writes synchronously before returning, and its success result is not checked.
        // setInt and setString do the same.
        editor.putBoolean(key, value).commit();
    }

    public void setInt(String key, int value)
    {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putInt(key, value).commit();
    }

    public void setString(String key, String value)
    {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(key, value).commit();
    }
}
