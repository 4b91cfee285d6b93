/*
 * Plain mutable holder pairing a URI string with a parameter string.
 */
package com.alrinor.pullinfo.bean;

public class ParameterBean
  {
	public String uri;//真实uri
	public String param;
  }
