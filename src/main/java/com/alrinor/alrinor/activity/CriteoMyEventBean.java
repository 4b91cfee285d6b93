/*
 * Declares an empty public class with no fields or methods.
 */
package com.alrinor.alrinor.activity;

public class CriteoMyEventBean
{
}
