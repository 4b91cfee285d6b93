/*
 * Contract for turning a JSON string into a parsed result object.
 */
package com.frame.parse;

public abstract class yBaseHandler
{
    public abstract Object parseJSON(String jsonStr);
}
