/*
 * Represents one pulled notification with its ids, type, text, link data, timestamps and read
 * state. It also builds short preview strings from the title or the content.
 */
package com.alrinor.pullinfo.bean;

import java.io.Serializable;

public class PullNotificationBean implements Serializable{
	
	private static final long serialVersionUID 			= 1L;
	
	public int id;
	
	public long messageId 				= 0;//消息ID
	public long styleId;				//代接口调用获得
	public int messageType;				//代接口调用获得 //0-系统消息
	public String title 				= "";
	public String content 				= "";
	public String param;				//代接口调用获得
	public String imageUrl;				//代接口调用获得
	public String uri;					//代接口调用获得
	public long time;					//何时发送的
	public String userid 				= "0";
	public long currentTime;			//当前收到消息的时间
	public boolean isLastInfo 			= false;
	public int isRead					= 0;	//是否阅读过
	public int targetPageType;				//代接口调用获得
	
	/**
	 * isRead defaults to 0, which matches UNREAD, so a new instance counts as unread.
	 */
	public static final int UNREAD = 0;//未阅读
	public static final int READ = 1;//已阅读
	
	public static final int QUESTTIONMESSAGE = 1;//问题类型消息
	public static final int ANSWERMESSAGE = 2;//答案类型消息
	public static final int SYSTEMMESSAGE = 0;//系统类型消息
	
    //回复的问题ID
	public int qid ;
	//是否显示回复按钮
	public boolean isAnswer;
	
	/**
	 * The character limit for previews; longer text is cut to this length and "..." is appended.
	 */
	private static final int SUBTEXT = 10;
	
	public PullNotificationBean(){
		
	}
	
	/**
	 * A title that is null or empty falls back to the content. Example: a 12-character title gives
	 * its first 10 characters plus "...", 13 in all. A null content returns null.
	 */
	public String getSubTitle(){
		if( title != null && !"".equals(title)){
			if( title.length() > SUBTEXT ){
				return  title.substring(0 , SUBTEXT)+"...";
			}else{
				return title;
			}
		}else{
			if( content != null   ){
				if( content.length() > SUBTEXT ){
					return  content.substring(0 , SUBTEXT)+"...";
				}else{
					return content;
				}
			}else{
				return content;
			}
		}
	}
	
	/**
	 * A null content is returned unchanged as null, so callers must check for it.
	 */
	public String getSubContent(){
		if( content != null   ){
			if( content.length() > SUBTEXT ){
				return  content.substring(0 , SUBTEXT)+"...";
			}else{
				return content;
			}
		}else{
			return content;
		}
	}
}
