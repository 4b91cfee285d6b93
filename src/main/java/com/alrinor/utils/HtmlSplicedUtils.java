/*
 * Builds a complete HTML page that shows a list of image URLs as lazily loaded images. spliceHtml
 * places one img tag per URL between a fixed head and tail. The tail's scripts load the real
 * images as they near the viewport and strip layout attributes and unwanted elements from the
 * image container.
 */
package com.alrinor.utils;

import java.util.ArrayList;

/**
 * 拼接Html组件
 */
public class HtmlSplicedUtils {	
	private String strHtml;
	/**
	 * Sets up the page, its styles and viewport. It ends by opening the container div with id gi,
	 * which spliceHtml fills and the tail's script scans.
	 */
	private String htmlHead = "<!DOCTYPE HTML><html lang=\"en\"><head><meta content=\"text/html;charset=utf-8\" http-equiv=\"Content-Type\" /><meta content=\"initial-scale=1.0,user-scalable=yes,maximum-scale=3,width=device-width\" name=\"viewport\" /><meta content=\"yes\" name=\"apple-mobile-web-app-capable\" /><meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" /><meta content=\"telephone=no\" name=\"format-detection\" /><title>图文详情</title><style type=\"text/css\">*{margin:0px;padding:0px}body{-webkit-text-size-adjust:none;}a{outline:none;text-decoration:none;color:#164189;-webkit-tap-highlight-color:rgba(200,200,200,0.3)}a:hover{text-decoration:none}a:active{-webkit-tap-highlight-color:#c8c8c8}img{border:0 none;vertical-align:middle}.tit_h{ font-size:120%}.graphic{ margin:5px 5px;line-height:1.8em;}.graphic h2,.graphic h3{font-weight: normal;font-size:14px}.graphic_info,.graphic_img{border:0px solid #e6e6e6;-webkit-border-radius:5px; background-color:#fff; padding:0px 0px; margin:0px 0;}.graphic_img table{ width:100%}.graphic_img img{ width:100%;}.red_f{ color:#d00d00}.tableWrap {margin:10px auto; width: 100%; height: auto; overflow: hidden;border:1px solid #ddd;border-radius:5px;}.tableScroll {position: relative; width:100%;left: 0; word-break: keep-all; border-collapse:collapse; border:solid #ddd; border-width:1px 0px 0px 1px; margin: 5px;font-family: -webkit-body; }.tableScroll td{text-align: center; color:#655C5C; border:solid #ddd; border-width:0px 1px 1px 0px; font-size: 0.6rem; word-break:keep-all;}</style></head><body><div class=\"graphic\"><div class=\"tit_h\"></div><div id=\"gi\" class=\"graphic_img\">";
	/**
	 * Closes the two divs opened in htmlHead, loads jQuery and its lazyload plugin from a remote
	 * host, and starts lazyload with a 600-pixel threshold. The cleanup script walks gi's children
	 * from last to first, so removals don't shift indices still to be visited. It strips style,
	 * width and height, and drops links, line breaks, titles, images with an empty src and tables
	 * nested inside other tables. It removes gi itself if no image with a src was kept.
	 */
	private String htmlTail = "</div></div>" +
			"<script type=\"text/javascript\" src=\"http://cdn.shop.example/scripts/jquery.min.1.8.2.js\" charset=\"utf-8\"></script>" +
			"<script type=\"text/javascript\" src=\"http://cdn.shop.example/scripts/jquery.lazyload.min.js\" charset=\"utf-8\"></script> " +
			"<script type=\"text/javascript\">$(function () {$(\"img\").lazyload({ threshold: 600 });});</script>" +
			"<script type=\"text/javascript\">var showdetail = false;$(function () {var p = document.getElementById(\"gi\");var childs = p.childNodes;for (var i = childs.length - 1; i >= 0; i--) {s(childs[i]);}if (!showdetail) {p.parentElement.removeChild(p);}});function s(e) {if (e.tagName) {e.removeAttribute(\"style\");e.removeAttribute(\"width\");e.removeAttribute(\"height\");if (e.tagName == \"IMG\") {if (e.getAttribute(\"src\") == \"\") {e.parentElement.removeChild(e); }else {showdetail = true;}return;}if (e.tagName == \"TABLE\") {if (c(e)){e.parentElement.removeChild(e);return;}}if (e.tagName == \"A\" || e.tagName == \"BR\" || e.tagName == \"TITLE\") {e.parentElement.removeChild(e);return;}else {var childs = e.childNodes;for (var i = childs.length - 1; i >= 0; i--) {s(childs[i]);}}}}function c(e) {while (e.parentElement.getAttribute(\"id\") != \"gi\") {if (e.parentElement.tagName == \"TABLE\") {return true;}e = e.parentElement;}return false;}</script>" +
			"</body></html>";
	/**
	 * Every image starts with the loading image as its src and keeps its real URL in
	 * data-original, where lazyload reads it.
	 */
	private String imgHead = "<img src=\"http://cdn.shop.example/images/loading.gif\" data-original=\"";
	private String imgTail = "\"/>";
	private StringBuffer strBuf;
	
	/**
	 *  改造html代码，拼装urlList
	 * @param urlList
	 * @return
	 */
	public String spliceHtml(ArrayList<String> urlList){
		// A fresh buffer per call keeps earlier lists out. An empty list yields an empty gi, which
		// the script then removes.
		strBuf = new StringBuffer();
		for(int i=0; i<urlList.size(); i++){
			strBuf.append(imgHead+urlList.get(i)+imgTail);
		}
		strHtml = htmlHead + strBuf + htmlTail;
		return strHtml;
	}
	
}
