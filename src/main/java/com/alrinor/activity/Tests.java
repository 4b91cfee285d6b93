package com.alrinor.activity;

/**
 * 
* 类名称：Tests </br>   
* 
 */
public class Tests {
	
}
