/*
 * Reply to a topic like or greeting submission: a like count, the sendcard integer and the
 * sendcardmsg text.
 */
package com.alrinor.bean;

/***************************************************************************
 * <br>
 * 类 描 述：专题点赞或提交寄语返回内容
 * <br>
 *
 ***************************************************************************/

public class ExtoicPraiseBean{

	public int priasecount;
	
	public int sendcard;
	
	public String sendcardmsg;
		
}
