/*
 * Builds analytics records and batches them for upload. The events covered are app start, page
 * views and switches, errors, area clicks, pushes, category visits, server responses and app end.
 * Each record is one line of key:value fields joined by |, with no | after the last field, ended
 * by \r\n, and appended to one shared static StringBuilder. Most records carry the session id that
 * appStart creates, so that field stays empty until appStart runs. Most recorders count the new
 * record and call send once 100 are pending, and appEnd always sends; send ships a crash log saved
 * in the private file action.log in preference to the buffer, passing the text to a service by
 * Intent. Two queues separately keep up to ten recent ref strings.
 */
package com.alrinor.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alrinor.activity.R;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.alrinor.activity.HomeActivity;
import com.alrinor.alrinor.activity.AlrinorApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ActionLogUtils {
    private static final String TAG = "ActionLogUtils";
    /**
     * Count of pending records at which a recorder flushes through send. The check is >=, so the
     * 100th record triggers it.
     */
    private static final int maxFlag = 100;
    /**
     * File in the app's private storage that holds records saved at a crash. saveLogToCache
     * appends to it; getLogFromCache reads it and then deletes it.
     */
    private static final String LOG_PATH = "action.log";
    /**
     * Records added since the last send. send resets it to 0. appStart adds to it without checking
     * the threshold, and appEnd sends without adding to it.
     */
    public static int clickTimesFlag = 0;
    /**
     * Pending records, one per \r\n-terminated line. Only send empties it, and only when no file
     * log is waiting.
     */
    public static StringBuilder cache = new StringBuilder();
    /**
     * Session id written into most record types. It is empty until appStart stores a new
     * RandomGUID string, and each later appStart replaces it.
     */
    private static String guid = "";
    /**
     * Second-precision format used for the date fields of records.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Millisecond-precision format, used only for the T1 and T2 fields in serverResponse.
     */
    private static SimpleDateFormat formatter_millisecond = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    /**
     * 启动时时间获得
     */
    public static long v_timestamp = 0;

    /**
     * 顺序队列 先进先出
     */
    static Queue<String> one_two = new LinkedList<String>();
    /**
     * Holds every ref after the first two. saveConnectedREF trims it to at most eight, so the two
     * queues together keep at most ten refs.
     */
    static Queue<String> three_ten = new LinkedList<String>();

    /**
     * A positive v_timestamp is read as seconds and takes precedence over the clock, so 5 becomes
     * 5000 ms. While it stays positive, every record that uses getTime gets the same time.
     */
    public static String getTime() {
        Long curtime = 0L;
        if (v_timestamp > 0) {
            curtime = v_timestamp * 1000;
        } else {
            curtime = System.currentTimeMillis();
        }

        return formatter.format(new Date(curtime));
    }

    /**
     * Starts a new session: it clears Constant.isExitting, replaces the session id, then appends
     * an appstart record with app, device, OS, screen, carrier and network details.
     */
    public static void appStart(Activity context, String eventType) {
        Constant.isExitting = false;
        RandomGUID randomGUID = new RandomGUID();
        guid = randomGUID.toString();
        // A missing userId and an empty stored one are both reported as 0.
        String userid = ShareFileUtils.getString("userId", "0");
        if (userid.equals(""))
            userid = "0";

        // Fields are written in a fixed order. appname is the literal alrinor_android followed
        // directly by the client version string, and userid is last, with no trailing |.
        cache.append("type:appstart|")// 类型
                .append("date:" + getTime() + "|")// 日期
                .append("platform:" + context.getString(R.string.client_platform) + "|")// 平台
                .append("appver:" + context.getString(R.string.client_ver) + "|")// 软件版本
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|") // 账号
                .append("sessionid:" + guid + "|")// 会话id
                .append("appname:alrinor_android" + context.getString(R.string.client_ver) + "|")// 包名
                .append("udid:" + yUtils.readTelephoneSerialNum(context)
                        + "|") // 用户唯一识别id
                .append("model:" + yUtils.getModel() + "|")// 型号
                .append("Os:Android" + "|").append("osver:" + yUtils.getSysRelease() + "|")// 系统版本
                .append("source:" + Constant.I_SOURCE_VALUE + "|")// 来源
                .append("language:" + yUtils.getSysLanguage() + "|")// 语言
                .append("screenwidth:" + yUtils.getDisplayMetrics(context).widthPixels + "|")// 屏幕宽度
                .append("screenheight:" + yUtils.getDisplayMetrics(context).heightPixels + "|")// 屏幕高度
                .append("cn_operator:" + yUtils.getCarrier(context) + "|")// 运营商
                .append("nettype:" + yUtils.getAccessNetworkType(context) + "|") // 网络类型
                .append("eventType:" + eventType + "|")// 启动类型
                .append("userid:" + userid).append("\r\n");// 用户id

        // The record is counted but the threshold is not checked, so any flush waits for the next
        // recorder that checks it.
        clickTimesFlag++;
    }

    /**
     * Records the page view that began at Constant.pageStartTime, going from Constant.prePage to
     * Constant.currPage.
     */
    public static void pageEvent() {
        String preName, currName;
        // Both pages are string resource ids kept in Constant, turned into display names by
        // checkName; an id checkName does not know gives an empty string from it.
        preName = yUtils.getEmptyString(checkName(Constant.prePage));
        currName = yUtils.getEmptyString(checkName(Constant.currPage));

        // The date is formatted from pageStartTime directly, not through getTime, so v_timestamp
        // does not affect it. spantime is the elapsed time in whole seconds by integer division:
        // 2500 ms since the page started gives 2.
        cache.append("type:pageevent|")// 类型
                .append("date:" + formatter.format(new Date(Constant.pageStartTime)) + "|")// 日期
                .append("platform:" + AlrinorApplication.context.getString(R.string.client_platform) + "|")// 平台
                .append("appver:" + AlrinorApplication.context.getString(R.string.client_ver) + "|")// 软件版本
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")// 账号
                .append("sessionid:" + guid + "|")// 会话ID
                .append("srcpageid:" + preName + "|")// 来源页面ID
                .append("pageid:" + currName + "|")// 当前页面ID
                .append("spantime:"
                        + (long) (((System.currentTimeMillis() - Constant.pageStartTime) / 1000)) + "|")// 页面加载时长
                .append("procode:" + Constant.procode)// 交易号
                .append("\r\n");

        // Logs only the record just appended, by taking the buffer from the last occurrence of its
        // type tag to the end.
        yLog.d(TAG, cache.substring(cache.lastIndexOf("type:pageevent|"),
                cache.length()));
        clickTimesFlag++;
        // procode belongs to one page event, so it is cleared here and the next page record does
        // not repeat it.
        Constant.procode = "";
        // With maxFlag at 100, reaching the 100th pending record calls send, which resets the
        // count to 0.
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }
    }

    /**
     * 页面跳转事件，包括无页面跳转的页面
     *
     * @param pre
     * @param src
     * @param procode
     */
    public static void pageEvent(String pre, String src, String procode) {
        // Unlike the no-argument form, pre and src are written exactly as given with no checkName
        // mapping, the date comes from getTime, and spantime is always 0.
        cache.append("type:pageevent|")// 类型
                .append("date:" + getTime() + "|")// 日期
                .append("platform:"
                        + AlrinorApplication.context
                        .getString(R.string.client_platform) + "|")// 平台
                .append("appver:" + AlrinorApplication.context.getString(R.string.client_ver) + "|")// 软件版本
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")// 账号
                .append("sessionid:" + guid + "|")// 会话ID
                .append("srcpageid:" + pre + "|")// 来源页面ID
                .append("pageid:" + src + "|")// 当前页面ID
                .append("spantime:" + 0 + "|")// 页面加载时长--这里不要时长
                .append("procode:" + procode)// 交易号
                .append("\r\n");

        yLog.d(TAG, cache.substring(cache.lastIndexOf("type:pageevent|"),
                cache.length()));
        clickTimesFlag++;
        // The shared Constant.procode is cleared here too, even though this record wrote the
        // procode argument.
        Constant.procode = "";
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }
    }

    /**
     * 程序错误
     */
    public static void appError(boolean isCrushed, String content) {
        String message = content;
        // Carriage returns and line feeds are stripped because each record must fit on one line;
        // getLogFromCache rebuilds a saved log line by line. A null content goes into the record
        // as message:null through string concatenation.
        if (message != null && message.length() > 0) {
            message = message.replaceAll("\r", "");
            message = message.replaceAll("\n", "");
        }

        String currName;
        // Only the current page is reported; an id unknown to checkName gives an empty string from
        // it.
        currName = yUtils.getEmptyString(checkName(Constant.currPage));

        cache.append("type:apperror|")// 类型
                .append("date:" + getTime() + "|")// 日期
                .append("platform:"
                        + AlrinorApplication.context
                        .getString(R.string.client_platform) + "|")// 平台
                .append("appver:" + AlrinorApplication.context.getString(R.string.client_ver) + "|")// 软件版本
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")// 账号
                .append("sessionid:" + guid + "|")// 会话ID
                .append("udid:"
                        + yUtils.readTelephoneSerialNum(AlrinorApplication.context)
                        + "|") // 用户唯一识别id
                .append("pageid:" + currName + "|").append("message:" + message)// 错误信息
                .append("\r\n");

        yLog.d(TAG, cache.substring(cache.lastIndexOf("type:apperror|"),
                cache.length()));
        clickTimesFlag++;
        // On a crash the whole buffer, this record included, is appended to action.log, and then
        // appEnd ends the session with Constant.currPage and event type 0. Because the file now
        // has content, the send inside appEnd delivers the file's text rather than the buffer.
        if (isCrushed) {
            saveLogToCache(cache.toString());
            Constant.isExitting = true;
            appEnd(Constant.currPage, "0");
        } else {
            // A non-fatal error flushes only at the normal threshold.
            if (clickTimesFlag >= maxFlag) {
                send(null);
            }
        }

    }

    /**
     * 页面切换事件
     *
     * @param srcEle
     * @param currEle
     */
    public static void changeRate(int srcEle, int currEle) {
        // Records a switch from srcEle to currEle. Both are string resource ids that checkName
        // turns into names, and it returns an empty string for an id it does not handle.
        String curr, src;
        curr = yUtils.getEmptyString(checkName(currEle));
        src = yUtils.getEmptyString(checkName(srcEle));

        // destpageid comes before srcpageid in this record, the reverse of the page event order.
        cache.append("type:changerate|")// 类型
                .append("date:" + getTime() + "|")// 日期
                .append("platform:" + AlrinorApplication.context.getString(R.string.client_platform)
                        + "|")// 平台
                .append("appver:" + AlrinorApplication.context.getString(R.string.client_ver) + "|")// 软件版本
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")// 账号
                .append("sessionid:" + guid + "|")// 会话ID
                .append("destpageid:" + curr + "|")// 转向页面ID
                .append("srcpageid:" + src)// 原始页面ID
                .append("\r\n");

        yLog.d(TAG, cache.substring(cache.lastIndexOf("type:changerate|"),
                cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }
    }

    /**
     * 页面完成
     *
     * @param srcEle
     * @param currEle
     * @param formid
     */
    public static void finishChangeRate(int srcEle, int currEle, String formid) {
        // Writes the same fields as changeRate under type finishchangerate, plus formcode.
        String curr, src;
        curr = yUtils.getEmptyString(checkName(currEle));
        src = yUtils.getEmptyString(checkName(srcEle));

        cache.append("type:finishchangerate|")// 类型
                .append("date:" + getTime() + "|")// 日期
                .append("platform:" + AlrinorApplication.context.getString(R.string.client_platform)
                        + "|")// 平台
                .append("appver:" + AlrinorApplication.context.getString(R.string.client_ver) + "|")// 软件版本
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")// 账号
                .append("sessionid:" + guid + "|")// 会话ID
                .append("destpageid:" + curr + "|")// 转向页面ID
                .append("srcpageid:" + src + "|")// 原始页面ID
                .append("formcode:" + yUtils.getEmptyString(formid))// 表单编号
                .append("\r\n");

        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:finishchangerate|"), cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }
    }

    /**
     * 应用程序退出
     */
    public static void appEnd(int page, String eventType) {
        String name;
        // The page id goes through checkName like the other int-based recorders.
        name = yUtils.getEmptyString(checkName(page));

        // The type value is append. This recorder neither counts the record nor checks the
        // threshold; it sends at once, and send resets the counter.
        cache.append("type:append|")// 类型
                .append("date:" + getTime() + "|")// 日期
                .append("platform:" + AlrinorApplication.context.getString(R.string.client_platform)
                        + "|")// 平台
                .append("appver:" + AlrinorApplication.context.getString(R.string.client_ver) + "|")// 软件版本
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")// 账号
                .append("sessionid:" + guid + "|")// 会话ID
                .append("udid:"
                        + yUtils.readTelephoneSerialNum(AlrinorApplication.context)
                        + "|") // 用户唯一识别id
                .append("pageid:" + name + "|") // 当前页面ID
                .append("eventType:" + eventType)// 事件类型
                .append("\r\n");
        yLog.d(TAG,
                cache.substring(cache.lastIndexOf("type:append|"), cache.length()));

        send(null);// 退出数据直接发送

    }

    /**
     * PUSH消息事件
     */
    public static void pushNotification(Context ctx, String messageId,
                                        int c_switch) {
        // A null message id is reported as 0.
        String msgId = messageId;
        if (messageId == null) {
            msgId = "0";
        }
        // Unlike the other recorders, this record has no sessionid. Its strings and network type
        // come from ctx rather than the application context.
        cache.append("type:pushnotification|") // 类型
                .append("date:" + getTime() + "|") // 日期
                .append("platform:" + ctx.getString(R.string.client_platform)
                        + "|") // 平台
                .append("appver:" + ctx.getString(R.string.client_ver) + "|") // 软件版本
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|") // 账号
                .append("source:" + Constant.I_SOURCE_VALUE + "|") // 来源
                .append("nettype:" + yUtils.getAccessNetworkType(ctx) + "|") // 网络类型
                .append("messageid:" + msgId + "|") // 消息ID
                .append("actionType:" + c_switch) // 动作类型
                .append("\r\n");

        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:pushnotification|"), cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            // ctx is passed on so that send reads the file log through it; send uses the
            // application context when ctx is null.
            send(ctx);
        }

    }

    /**
     * 类目访问事件
     *
     * @param classno
     * @param catepath
     */
    public static void categoryTrackEvent(String classno, String catepath) {
        // classno and catepath are written verbatim, and the trailing comments give their meaning.
        cache.append("type:categorytrackevent|")// 类型
                .append("date:" + getTime() + "|")// 日期
                .append("platform:" + AlrinorApplication.context.getString(R.string.client_platform)
                        + "|")// 平台
                .append("appver:" + AlrinorApplication.context.getString(R.string.client_ver) + "|")// 软件版本
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")// 账号
                .append("sessionid:" + guid + "|")// 会话ID
                .append("classno:" + classno + "|")// 类目ID
                .append("catepath:" + catepath)// 类目标识
                .append("\r\n");

        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:categorytrackevent|"), cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }
    }

    /**
     * 服务端响应，请慎用
     */
    public static void serverResponse(Context context, int requesturl, long t1,
                                      long t2, String ts1, String ts2, String responsecode,
                                      String httpentitylength) {
        // Nothing is recorded unless Constant.isRecordServerResponse is set, so callers can invoke
        // this freely.
        if (!Constant.isRecordServerResponse)
            return;
        // This record has no date field. t1 and t2 are epoch milliseconds formatted to the
        // millisecond, ts1 and ts2 are written as given, and requesturl is a string resource id
        // whose text is logged.
        cache.append("type:serverresponse|")// 类型
                .append("platform:" + AlrinorApplication.context.getString(R.string.client_platform)
                        + "|")// 平台
                .append("appver:" + AlrinorApplication.context.getString(R.string.client_ver) + "|")// 软件版本

                .append("requesturl:" + AlrinorApplication.context.getString(requesturl) + "|")// 接口地址
                .append("nettype:" + yUtils.getAccessNetworkType(context) + "|") // 网络类型
                .append("cn_operator:" + yUtils.getCarrier(context) + "|") // 运营商
                .append("T1:" + formatter_millisecond.format(new Date(t1)) + "|")// 开始时间
                .append("T2:" + formatter_millisecond.format(new Date(t2)) + "|")// 结束时间
                .append("ts1:" + ts1 + "|")// 开始时间戳
                .append("ts2:" + ts2 + "|")// 结束时间戳
                .append("responsecode:" + responsecode + "|") // 请求返回码
                .append("datalength:" + httpentitylength + "|") // 返回实体长度
                .append("sessionid:" + guid)// 会话ID
                .append("\r\n");

        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:serverresponse|"), cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }
    }

    /**
     * 区域点击事件
     *
     * @param refid
     */
    public static void areaClickEvent(String refid, String pagename) {
        String targetName = "";
        if (pagename.contains("webview://")) {
            targetName = pagename;
        } else {
            targetName = checkName(getPageIdDirect(pagename));
        }
        cache.append("type:areaclickevent|")// 类型
                .append("date:" + getTime() + "|")// 日期
                .append("platform:" + AlrinorApplication.context.getString(R.string.client_platform)
                        + "|")// 平台
                .append("appver:" + AlrinorApplication.context.getString(R.string.client_ver) + "|")// 软件版本
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")// 账号
                .append("sessionid:" + guid + "|")// 会话ID
                .append("refid:" + refid + "|")// 区域ID
                .append("pageid:" + targetName)        // 当前页面ID
                .append("\r\n");

        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:areaclickevent|"), cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }
    }

    /**
     * 过程 REF
     *
     * @param ref
     */
    public static void processRef(String ref, String pagename) {
        // Logs the click first, then keeps the ref in the queues that getConnectedREF reads.
        areaClickEvent(ref, pagename);
        saveConnectedREF(ref);
    }

    /**
     * 通过页面只能页面名取得页面id
     *
     * @param currentPageName activity的类名
     * @return pageid
     */
    public static int getCurrPageId(String currentPageName) {
        // Starts at -1. The branches below that do nothing leave -1 for pages that are known but
        // not mapped, and a name matching no branch gets -99. Matching is exact and case-sensitive
        // against the activity class name.
        int pageId = -1;
        if (currentPageName.equals("HomeActivity"))// 首页
        {
            pageId = R.string.homepage;
        } else if (currentPageName.equals("CategoryActivity")
                || currentPageName.equals("CategoryActivity"))// 全部分类
        {
            // 不处理
        } else if (currentPageName.equals("SearchActivity"))// 搜索页面
        {
            pageId = R.string.searchpage;
        } else if (currentPageName.equals("ProductListActivity")
                || currentPageName.equals("ProductListActivity"))// 搜索结果列表页面
        {
            // 不处理
        } else if (currentPageName.equals("NineGridSingleActivity"))// 专题大图
        {
            pageId = R.string.topicproductlistbigpicpage;
        } else if (currentPageName.equals("NineGridBrowseActivity")) // 专题小图
        {
            // 不处理
        } else if (currentPageName.equals("GroupBuyActivity"))// 团购列表页
        {
            pageId = R.string.groupbuylistpage;
        } else if (currentPageName.equals("GroupBuyDetailActivity"))// 团购详情页
        {
            pageId = R.string.groupbuydetailpage;
        } else if (currentPageName.equals("SecondKillListActivity"))// 限时秒杀列表页
        {
            pageId = R.string.secondkilllistpage;
        } else if (currentPageName.equals("SecondKillProductDetailActivity"))// 限时秒杀详情页
        {
            pageId = R.string.secondkilldetailpage;
        } else if (currentPageName.equals("PanicBuyListActivity"))// 抢购列表页
        {
            pageId = R.string.panicbuylistpage;
        } else if (currentPageName.equals("PanicBuyProductDetailActivity"))// 抢购详情页
        {
            pageId = R.string.panicbuydetailpage;
        } else if (currentPageName.equals("ProductDetailActivity"))// 单品详情页面
        {
            pageId = R.string.productdetailpage;
        } else if (currentPageName.equals("CategoryRankListActivity"))// 排行榜
        {
            pageId = R.string.categoryranklistpage;
        } else if (currentPageName.equals("RankListDetailActivity"))// 排行榜详情页
        {
            pageId = R.string.ranklistdetailpage;
        } else if (currentPageName.equals("ShopcarActivity"))// 购物车页面
        {
            pageId = R.string.shopcarpage;
        } else if (currentPageName.equals("AccountsCenterActivity"))// 普通收银台页面
        {
            pageId = R.string.accountscenterpage;
        }
        else if (currentPageName.equals("SecondkillAccountsCenterActivity")
                || currentPageName.equals("SecondkillAccountsCenterActivity"))// 限时秒杀收银台页面
        {
            // 不处理
        }
        else if (currentPageName.equals("AccountsCenterGroupBuyActivity"))// 团购收银台页面
        {
            pageId = R.string.groupbuyaccountscenterpage;
        } else if (currentPageName.equals("AccountsCenterOkActivity"))// 提交订单成功页面
        {
            pageId = R.string.submitorderokpage;
        } else if (currentPageName.equals("LoginActivity"))// 登录页面
        {
            pageId = R.string.loginpage;
        } else if (currentPageName.equals("RegisterActivity"))// 注册页面
        {
            pageId = R.string.registerpage;
        } else if (currentPageName.equals("MyAlrinorActivity"))// 我的凡客
        {
            pageId = R.string.myvanclpage;
        }
        else if (currentPageName.equals("DetailCommentActivity"))// 商品评论页
        {
            pageId = R.string.procomments;
        } else if (currentPageName.equals("DetailQuestionActivity"))// 商品问答页
        {
            pageId = R.string.profqa;
        }
        else if (currentPageName.equals("RecentBrowseActivity"))// 最近浏览商品列表页
        {
            pageId = R.string.preview;
        } else {
            // 未知页面
            pageId = -99;
        }

        return pageId;
    }

    /**
     * 根据所有页面名称获得页面id信息
     *
     * @param currentPageName
     */
    public static int getPageIdDirect(String currentPageName) {
        // Covers more pages than getCurrPageId: the category, search result, share, freebie,
        // guang, recommendation and limited-time pages as well. Some are keyed by lowercase page
        // keys rather than activity names, and any other string returns -99.
        int result = -99;
        if (currentPageName.equals("HomeActivity"))// 首页
        {
            result = R.string.homepage;
        } else if (currentPageName.equals("CategoryActivityAll"))// 全部分类
        {
            result = R.string.allcategorypage;
        } else if (currentPageName.equals("CategoryActivityHot"))// 热门分类
        {
            result = R.string.hotcategorypage;
        } else if (currentPageName.equals("SearchActivity"))// 搜索页面
        {
            result = R.string.searchpage;
        } else if (currentPageName.equals("categoylistpage"))
        {
            result = R.string.categoylistpage;
        } else if (currentPageName.equals("searchresultpage"))
        {
            result = R.string.searchresultpage;
        } else if (currentPageName.equals("NineGridSingleActivity"))// 专题大图
        {
            result = R.string.topicproductlistbigpicpage;
        } else if (currentPageName.equals("NineGridBrowseActivity"))// 专题小图
        {
            result = R.string.topicproductlistsmallpicpage;
        } else if (currentPageName.equals("GroupBuyActivity"))// 团购列表页
        {
            result = R.string.groupbuylistpage;
        } else if (currentPageName.equals("GroupBuyDetailActivity"))// 团购详情页
        {
            result = R.string.groupbuydetailpage;
        } else if (currentPageName.equals("SecondKillListActivity"))// 限时秒杀列表页
        {
            result = R.string.secondkilllistpage;
        } else if (currentPageName.equals("SecondKillProductDetailActivity"))// 限时秒杀详情页
        {
            result = R.string.secondkilldetailpage;
        } else if (currentPageName.equals("PanicBuyListActivity"))// 抢购列表页
        {
            result = R.string.panicbuylistpage;
        } else if (currentPageName.equals("PanicBuyProductDetailActivity"))// 抢购详情页
        {
            result = R.string.panicbuydetailpage;
        } else if (currentPageName.equals("ProductDetailActivity"))// 单品详情页面
        {
            result = R.string.productdetailpage;
        } else if (currentPageName.equals("CategoryRankListActivity"))// 排行榜
        {
            result = R.string.categoryranklistpage;
        } else if (currentPageName.equals("RankListDetailActivity"))// 排行榜详情页
        {
            result = R.string.ranklistdetailpage;
        } else if (currentPageName.equals("ShopcarActivity"))// 购物车页面
        {
            result = R.string.shopcarpage;
        } else if (currentPageName.equals("AccountsCenterActivity"))// 普通收银台页面
        {
            result = R.string.accountscenterpage;
        } else if (currentPageName.equals("secondkillaccountscenterpage"))// 限时秒杀收银台页面
        {
            result = R.string.secondkillaccountscenterpage;
        } else if (currentPageName.equals("panicbuyaccountscenterpage"))// 抢购收银台页面
        {
            result = R.string.panicbuyaccountscenterpage;
        } else if (currentPageName.equals("AccountsCenterGroupBuyActivity"))// 团购收银台页面
        {
            result = R.string.groupbuyaccountscenterpage;
        } else if (currentPageName.equals("AccountsCenterOkActivity"))// 提交订单成功页面
        {
            result = R.string.submitorderokpage;
        } else if (currentPageName.equals("LoginActivity"))// 登录页面
        {
            result = R.string.loginpage;
        } else if (currentPageName.equals("RegisterActivity"))// 注册页面
        {
            result = R.string.registerpage;
        } else if (currentPageName.equals("MyAlrinorActivity"))// 我的凡客
        {
            result = R.string.myvanclpage;
        } else if (currentPageName.equals("DetailCommentActivity"))// 商品评论页
        {
            result = R.string.procomments;
        } else if (currentPageName.equals("DetailQuestionActivity"))// 商品问答页
        {
            result = R.string.profqa;
        } else if (currentPageName.equals("RecentBrowseActivity"))// 最近浏览商品列表页
        {
            result = R.string.preview;
        } else if (currentPageName.equals("RenRenReleaseActivity"))// 人人网
        {
            result = R.string.renrensharepage;
        } else if (currentPageName.equals("SinaReleaseActivity"))// 新浪微博
        {
            result = R.string.sinasharepage;
        } else if (currentPageName.equals("QQReleaseActivity"))// 腾讯微博
        {
            result = R.string.qqsharepage;
        } else if (currentPageName.equals("PromotionActivity"))// 限时赠
        {
            result = R.string.freebieproductlistpage;
        } else if (currentPageName.equals("ProductDetailZengActivity"))// 限时赠详情
        {
            result = R.string.freebieproductdetailpage;
        } else if (currentPageName.equals("GuangActivity"))// 搭配专区
        {
            result = R.string.guangpage;
        } else if (currentPageName.equals("GuangBigPicActivity"))// 搭配专区大图
        {
            result = R.string.guangcommonproductpage;
        } else if (currentPageName.equals("GuangCollocateBigPicActivity"))// 搭配专区专题大图
        {
            result = R.string.guangcollocateproductpage;
        } else if (currentPageName.equals("HotCommendActivity"))// 首页推荐
        {
            result = R.string.homepagehotrecommendpage;
        } else if (currentPageName.equals("XianShiBuyActivity"))// 限时特惠
        {
            result = R.string.xianshibuylistpage;
        }
        return result;
    }

    /**
     * 获取页面名称逻辑
     *
     * @param activityCase
     */
    private static String checkName(int activityCase) {
        // Returns the localized text for a known page or button string resource id. Any other
        // value, including the -1 and -99 returned by the lookups above, falls to default and
        // yields an empty string.
        String name = "";
        switch (activityCase) {

            case R.string.accountscenterpage:
                name = AlrinorApplication.context.getString(R.string.accountscenterpage);
                break;
            case R.string.allcategorypage:
                name = AlrinorApplication.context.getString(R.string.allcategorypage);
                break;

            case R.string.categoryranklistpage:
                name = AlrinorApplication.context.getString(R.string.categoryranklistpage);
                break;
            case R.string.categoylistpage:
                name = AlrinorApplication.context.getString(R.string.categoylistpage);
                break;
            case R.string.freebieproductdetailpage:
                name = AlrinorApplication.context.getString(R.string.freebieproductdetailpage);
                break;
            case R.string.freebieproductlistpage:
                name = AlrinorApplication.context.getString(R.string.freebieproductlistpage);
                break;
            case R.string.groupbuyaccountscenterpage:
                name = AlrinorApplication.context.getString(R.string.groupbuyaccountscenterpage);
                break;
            case R.string.groupbuydetailpage:
                name = AlrinorApplication.context.getString(R.string.groupbuydetailpage);
                break;
            case R.string.groupbuydetailpage_imbuybt:
                name = AlrinorApplication.context.getString(R.string.groupbuydetailpage_imbuybt);
                break;
            case R.string.groupbuylistpage:
                name = AlrinorApplication.context.getString(R.string.groupbuylistpage);
                break;
            case R.string.guangcollocateproductpage:
                name = AlrinorApplication.context.getString(R.string.guangcollocateproductpage);
                break;
            case R.string.guangcommonproductpage:
                name = AlrinorApplication.context.getString(R.string.guangcommonproductpage);
                break;
            case R.string.guangpage:
                name = AlrinorApplication.context.getString(R.string.guangpage);
                break;
            case R.string.homepage:
                name = AlrinorApplication.context.getString(R.string.homepage);
                break;
            case R.string.homepagehotrecommendpage:
                name = AlrinorApplication.context
                        .getString(R.string.homepagehotrecommendpage);
                break;
            case R.string.hotcategorypage:
                name = AlrinorApplication.context.getString(R.string.hotcategorypage);
                break;
            case R.string.loginpage:
                name = AlrinorApplication.context.getString(R.string.loginpage);
                break;
            case R.string.myvanclpage:
                name = AlrinorApplication.context.getString(R.string.myvanclpage);
                break;
            case R.string.panicbuyaccountscenterpage:
                name = AlrinorApplication.context
                        .getString(R.string.panicbuyaccountscenterpage);
                break;
            case R.string.panicbuydetailpage:
                name = AlrinorApplication.context.getString(R.string.panicbuydetailpage);
                break;
            case R.string.panicbuydetailpage_imbuybt:
                name = AlrinorApplication.context
                        .getString(R.string.panicbuydetailpage_imbuybt);
                break;
            case R.string.panicbuylistpage:
                name = AlrinorApplication.context.getString(R.string.panicbuylistpage);
                break;
            case R.string.preview:
                name = AlrinorApplication.context.getString(R.string.preview);
                break;
            case R.string.procomments:
                name = AlrinorApplication.context.getString(R.string.procomments);
                break;
            case R.string.productbigpicpage_addbuycard:
                name = AlrinorApplication.context
                        .getString(R.string.productbigpicpage_addbuycard);
                break;
            case R.string.productdetailpage:
                name = AlrinorApplication.context.getString(R.string.productdetailpage);
                break;
            case R.string.productdetailpage_addbuycard:
                name = AlrinorApplication.context
                        .getString(R.string.productdetailpage_addbuycard);
                break;
            case R.string.productdetailpage_imbuybt:
                name = AlrinorApplication.context
                        .getString(R.string.productdetailpage_imbuybt);
                break;
            case R.string.profqa:
                name = AlrinorApplication.context.getString(R.string.profqa);
                break;
            case R.string.qqsharepage:
                name = AlrinorApplication.context.getString(R.string.qqsharepage);
                break;
            case R.string.ranklistdetailpage:
                name = AlrinorApplication.context.getString(R.string.ranklistdetailpage);
                break;
            case R.string.registerpage:
                name = AlrinorApplication.context.getString(R.string.registerpage);
                break;
            case R.string.renrensharepage:
                name = AlrinorApplication.context.getString(R.string.renrensharepage);
                break;
            case R.string.searchpage:
                name = AlrinorApplication.context.getString(R.string.searchpage);
                break;
            case R.string.searchresultpage:
                name = AlrinorApplication.context.getString(R.string.searchresultpage);
                break;
            case R.string.secondkillaccountscenterpage:
                name = AlrinorApplication.context
                        .getString(R.string.secondkillaccountscenterpage);
                break;
            case R.string.secondkilldetailpage:
                name = AlrinorApplication.context
                        .getString(R.string.secondkilldetailpage);
                break;
            case R.string.secondkilldetailpage_imbuybt:
                name = AlrinorApplication.context
                        .getString(R.string.secondkilldetailpage_imbuybt);
                break;
            case R.string.secondkilllistpage:
                name = AlrinorApplication.context
                        .getString(R.string.secondkilllistpage);
                break;
            case R.string.shopcarpage:
                name = AlrinorApplication.context.getString(R.string.shopcarpage);
                break;
            case R.string.sinasharepage:
                name = AlrinorApplication.context.getString(R.string.sinasharepage);
                break;
            case R.string.submitorderokpage:
                name = AlrinorApplication.context.getString(R.string.submitorderokpage);
                break;
            case R.string.topicproductlistbigpicpage:
                name = AlrinorApplication.context
                        .getString(R.string.topicproductlistbigpicpage);
                break;
            case R.string.topicproductlistdetailpage:
                name = AlrinorApplication.context
                        .getString(R.string.topicproductlistdetailpage);
                break;
            case R.string.topicproductlistsmallpicpage:
                name = AlrinorApplication.context
                        .getString(R.string.topicproductlistsmallpicpage);
                break;

            default:
                break;
        }
        return name;
    }

    /**
     * 发送
     */
    private static void send(Context ctx) {
        // The file log is read through the given context, or through the application context when
        // ctx is null.
        Context tempcontext;
        if (ctx == null)
            tempcontext = AlrinorApplication.context;
        else
            tempcontext = ctx;
        yLog.d(TAG, "send--------------------time:" + clickTimesFlag
                + "    exitting:" + Constant.isExitting);
        // The counter resets before anything is read, whichever source ends up being sent.
        clickTimesFlag = 0;
        String tempString;
        String temp = getLogFromCache(tempcontext);
        // The buffer is sent and emptied only when no file log is waiting. Otherwise the file's
        // text is sent (getLogFromCache has already deleted the file), and the buffer keeps its
        // records for a later send.
        if (temp.length() == 0) {
            tempString = cache.toString();
            cache.delete(0, cache.length());
        } else {
            tempString = temp;
        }

        // The service is addressed by action string and resolved by getExplicitIntent. sendFlag 1
        // and intent_send_message carry the payload.
        Intent mIntent = new Intent("com.alrinor.frame.TempService");
        mIntent.putExtra("sendFlag", 1);
        mIntent.putExtra("intent_send_message", tempString);

        Intent eintent = new Intent(getExplicitIntent(ctx, mIntent));
        AlrinorApplication.context.startService(eintent);
    }

    /**
     * 将隐式Intent转换为显式Intent，匹配的service不唯一时返回null
     *
     * @param context
     * @param implicitIntent
     * @return 显式Intent
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        // Resolution goes through the application context's PackageManager, with no query flags.
        PackageManager pm = AlrinorApplication.context.getPackageManager();
        // 找到相匹配的包名
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent,
                0);
        Intent explicitIntent = null;
        // Only a single match is accepted; zero matches, several matches or a null list all return
        // null.
        if (resolveInfo != null && resolveInfo.size() == 1) {
            // 取出这个包里唯一的一个service
            ResolveInfo serviceInfo = resolveInfo.get(0);
            // The package and class name of the one matching service make up the component name.
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            // 指定类名启动
            ComponentName component = new ComponentName(packageName, className);
            // Copies the implicit intent so its action and extras are kept, then binds the copy to
            // the matched component.
            explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
        }
        return explicitIntent;
    }

    /**
     * 保存日志到缓存 并发不安全 此处不考虑
     *
     * @param con 保存到缓存的字符
     */
    public static void saveLogToCache(String con) {
        // Appends con to action.log in the app's private storage, creating the file if needed. The
        // bytes use the platform default charset, which the reader in getLogFromCache also uses.
        FileOutputStream output = null;
        try {
            output = AlrinorApplication.context.openFileOutput(LOG_PATH,
                    Context.MODE_APPEND);
            output.write(con.getBytes());
            output.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream even when the write threw; output is still null if opening failed.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从缓存获得字符日志
     *
     * @param ctx 上下文
     * @return 日志
     */
    private static String getLogFromCache(Context ctx) {
        // Returns an empty string when the file is absent or a read fails.
        File file = ctx.getFileStreamPath(LOG_PATH);
        String result = "";
        if (file.exists()) {
            try {
                BufferedReader fis = new BufferedReader(new InputStreamReader(
                        ctx.openFileInput(LOG_PATH)));

                StringBuilder temp = new StringBuilder();
                String ll = "";
                // readLine drops line terminators, so each line is ended with \r\n again to match
                // the buffer's record format.
                while ((ll = fis.readLine()) != null) {
                    temp.append(ll).append("\r\n");
                }

                // The file is deleted only after a full read, so each saved log is returned once.
                // An existing empty file is also deleted and yields an empty string, which makes
                // send fall back to the buffer.
                ctx.deleteFile(LOG_PATH);
                return temp.toString();
            } catch (IOException e) {
                // After a read error the file stays in place and is tried again on the next send.
                return result;
            }
        }

        return result;
    }

    /**
     * 存储 存储当前连续的Ref
     *
     * @param ref
     */
    public static void saveConnectedREF(String ref) {
        // An empty ref is ignored. The first two refs fill one_two and stay there until
        // clearConnectedREF; every later ref goes to three_ten.
        if (ref.length() > 0) {
            if (one_two.size() < 2)
                one_two.offer(ref);
            else {
                // Drops the oldest refs until seven remain, so the offer below leaves at most
                // eight. With eight already stored, a ninth ref evicts the earliest of them.
                while (three_ten.size() > 7) {
                    three_ten.poll();
                }

                three_ten.offer(ref);
            }
        }
    }

    /**
     * 获得已经存储的ref
     *
     * @return ref列表
     */
    public static String getConnectedREF() {
        // Lists one_two and then three_ten, each in insertion order, with a comma after every ref.
        // Refs a, b and c give a,b,c, with a trailing comma, and no refs give an empty string.
        StringBuilder refBuilder = new StringBuilder();
        if (one_two != null) {
            for (Iterator<String> iterator = one_two.iterator(); iterator
                    .hasNext(); ) {
                String refTemp = iterator.next();
                refBuilder.append(refTemp);
                refBuilder.append(",");
            }
        }
        if (three_ten != null) {
            for (Iterator<String> iterator = three_ten.iterator(); iterator
                    .hasNext(); ) {
                String refTemp = iterator.next();
                refBuilder.append(refTemp);
                refBuilder.append(",");
            }
        }
        return refBuilder.toString();
    }

    /**
     * 用来清除ref
     */
    public static void clearConnectedREF() {
        while (one_two.poll() != null) ;
        while (three_ten.poll() != null) ;
        // Both queues are empty after this, so the next two refs fill one_two again.
        one_two.clear();
        three_ten.clear();

        // Clearing the refs also sets HomeActivity.isFromPush to false, so callers clear both
        // together.
        HomeActivity.isFromPush = false;
    }

}
