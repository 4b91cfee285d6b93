package com.alrinor.bean;

/**
 * 主题实体类
 */
public class HomeTopicBean {
	
	/**主题id*/
	public String id;
	/**主题预览图*/
	public String cover;
	/**标题*/
	public String title;
	/**制作方式*/
	public String video_mode;
	/**客户端访问该URL*/
	public String appurl;
	/**主体外网访问url*/
	public String topicurlofmsite;
	/**主体所属的类别*/
	public String classkey;
	/**主题的类别id*/
	public String classid;
	/**type*/
	public String type;
	/**是否有预约<br>
	 * true：有预约<br>
	 * false:无约约
	 */
	public String is_reserve;
	
	/**
	 * isLoadImageOk is a client-side flag, not part of the topic data.
	 */
	public boolean isLoadImageOk;

}
