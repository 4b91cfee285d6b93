/*
 * Displays one public message passed in as a serialized NewPublicMessageBean. The title, body and
 * a formatted send time are set at once, and an optional content picture is downloaded on a
 * background thread and handed to the main thread through MyHandler. Tapping the picture opens
 * MsgBigImageActivity with the bean's large-picture URL under "imgUrl". Tapping the body runs
 * toShowTargetPage, which uses the bean's target type, uri and param string to choose the next
 * page and its extras. onCreate must run findViewById before processBiz and setListener, since
 * both use the view fields.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.frame.yUtils;
import com.alrinor.pullinfo.bean.NewPublicMessageBean;

import java.net.URL;
import java.util.Calendar;

public class MsgCenTransitionPageActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView title;
    private ImageView image;
    private TextView content;
    private TextView time;
    /**
     * This is created during field initialisation, so the no-argument Handler binds to the looper
     * of the thread building the activity, which is the main thread. Messages sent from the
     * download thread are therefore handled where views may be changed.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * The download thread writes this before sending its message, and MyHandler reads it
     * afterwards.
     */
    private Bitmap pngBM;
    private String contentphotourl = "";
    private NewPublicMessageBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.msgcen_systeminfo_transition_page);
    }

    @Override
    protected void findViewById() {
        title = (TextView) findViewById(R.id.system_info_title);
        image = (ImageView) findViewById(R.id.system_info_content_image);
        content = (TextView) findViewById(R.id.system_info_content);
        time = (TextView) findViewById(R.id.system_info_time);
    }

    @Override
    protected void processBiz() {
        // The caller must supply the "newpublicmessage" extra, because the lines below use the
        // bean without a null check.
        bean = (NewPublicMessageBean) getIntent().getSerializableExtra(
                "newpublicmessage");
        title.setText(bean.title);
        content.setText(bean.content);
        Calendar c = Calendar.getInstance();
        // addTime holds epoch milliseconds as a decimal string; for example "86400000" becomes one
        // day after 1 January 1970 UTC. A non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        c.setTimeInMillis(Long.parseLong(bean.addTime));
        time.setText(yUtils.getStringDate(c.getTime()));

        contentphotourl = bean.contentphotourl;

        // A null or whitespace-only URL starts no thread and leaves the image view as the layout
        // defines it.
        if (contentphotourl != null && contentphotourl.trim().length() > 0) {

            image.setVisibility(View.VISIBLE);
            Thread thread = new Thread() {
                public void run() {
                    try {
                        // Network I/O runs off the main thread. If decodeStream cannot decode the
                        // data, pngBM stays null, so MyHandler sets nothing and the view stays
                        // visible without the picture.
                        URL picUrl = new URL(contentphotourl);
                        // 获得连接
                        pngBM = BitmapFactory.decodeStream(picUrl.openStream());
                        myHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, such as a malformed URL or a connection error, hides the
                        // image. The change is posted to the UI thread because views may only be
                        // changed there.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                image.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            };
            thread.start();
        }
    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    protected void setListener() {
        image.setOnClickListener(this);
        content.setOnClickListener(this);

    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // This skips a null bitmap from a stream that could not be decoded.
                if (pngBM != null) {
                    image.setImageBitmap(pngBM);
                }
            } catch (Exception localException) {

            }
        }
    }

    /**
     * Type "3" opens WebViewActivity with uri as "url". Type "2" matches uri against page names
     * and, for detail pages, pulls values out of param; any unknown name shows a toast and falls
     * back to HomeActivity. Types "1" and "4", and any other value, start nothing.
     */
    private void toShowTargetPage() {
        Intent intent = new Intent();
        // 1,页面类型（1：消息详情；2：二级频道页；3：WEB页面：
        // 4：无意义，消息详情可以点击时，页面类型就是这个。）
        // 消息详情,页面类型为1时，跳转到自身的页面, 不做任何处理
        String[] params;
        String targetPageType = bean.targetPageType;
        String targetPage = bean.uri;
        // Comparing from the literal keeps a null targetPageType from throwing; it simply matches
        // no branch.
        if ("3".equals(targetPageType)) {

            // 3.web调整,调整到一个普通的 webview 页面(action为url，用param参数填充,一般是完整的 url 字
            // 符串）
            intent.putExtra("url", targetPage);
            intent.putExtra("pageParams", bean.param);
            startActivity(intent, "WebViewActivity", true);
        } else if ("2".equals(targetPageType)) {
            if ("HomeActivity".equals(targetPage)) {
                startActivity(intent, "HomeActivity", true);
            } else if ("GroupBuyActivity".equals(targetPage)) {
                startActivity(intent, "GroupBuyActivity", true);
            } else if ("GroupBuyDetailActivity".equals(targetPage)) {
                // 参数示例：PropertyCode=Z10032BXA&GroupID=6
                // 参数是为了对应的产品详情参数
                params = bean.param.split("&");
                // Pairs are read by position, not by key. For "PropertyCode=Z10032BXA&GroupID=6",
                // params[0] gives "Z10032BXA" and params[1] gives "6", so the pairs must arrive in
                // this order.
                String productcode = params[0].split("=")[1];
                String groupid = params[1].split("=")[1];
                intent.putExtra("productcode", productcode);
                intent.putExtra("groupid", groupid);
                // The constant 3 is sent only on this route; the ProductDetailActivity route
                // further down sends productId instead.
                intent.putExtra("productType", 3);
                startActivity(intent, "ProductDetailActivity", true);
            } else if ("SecondKillListActivity".equals(targetPage)) {
                startActivity(intent, "SecondKillListActivity", true);
            } else if ("SecondKillProductDetailActivity".equals(targetPage)) {
                // 参数示例：PropertyCode=X4663578Z&KillID=23099067200
                // 参数是为了对应的产品详情参数
                params = bean.param.split("&");
                // This is the same positional parse: "PropertyCode=X4663578Z&KillID=23099067200"
                // yields productCode "X4663578Z" and killId "23099067200", with killId kept as a
                // string.
                String productCode = params[0].split("=")[1];
                String killId = params[1].split("=")[1];
                intent.putExtra("productCode", productCode);
                intent.putExtra("killId", killId);
                startActivity(intent, "SecondKillProductDetailActivity", true);
            } else if ("PanicBuyListActivity".equals(targetPage)) {
                startActivity(intent, "PanicBuyListActivity", true);
            } else if ("PanicBuyProductDetailActivity".equals(targetPage)) {
                // 参数示例：PropertyCode=X4663578Z&KillID=23099067200
                // 参数是为了对应的产品详情参数
                params = bean.param.split("&");
                String productCode = params[0].split("=")[1];
                String killId = params[1].split("=")[1];
                intent.putExtra("productCode", productCode);
                intent.putExtra("killId", killId);
                startActivity(intent, "PanicBuyProductDetailActivity", true);
            } else if ("AlrinorPopListActivity".equals(targetPage)) {
                startActivity(intent, "AlrinorPopListActivity", true);
            } else if ("AlrinorSystemInfoActivity".equals(targetPage)) {
                intent.putExtra("title", bean.title);
                intent.putExtra("content", bean.content);
                // The raw millisecond string is forwarded as is, unlike the formatted time shown
                // on this page.
                intent.putExtra("time", bean.addTime);
                startActivity(intent, "AlrinorSystemInfoActivity", true);
            } else if ("ProductDetailActivity".equals(targetPage)) {
                params = bean.param.split("&");
                // Only the first pair is used, and its value after '=' becomes productId.
                String productId = params[0].split("=")[1];
                intent.putExtra("productId", productId);
                startActivity(intent, "ProductDetailActivity", true);
            } else if ("NineGridBrowseActivity".equals(targetPage)) {
                // 产品专题,参数示例：topicid=226&title=test
                params = bean.getParam().split("&");
                // This is positional again: "topicid=226&title=test" gives topicid "226" and title
                // "test". Only element 1 of the split on '=' is kept, so a title containing '=' is
                // cut at that sign.
                String topicid = params[0].split("=")[1];
                String title = params[1].split("=")[1];
                intent.putExtra("topicid", topicid);
                intent.putExtra("title", title);
                startActivity(intent, "NineGridBrowseActivity", true);
            } else if ("ProductListActivity".equals(targetPage)) {
                // 产品列表,参数示例：keyword=testsearch&cityid=132&cateid=4201&brandid=1425&brandname=alrinor&category=0&filterquery=price%3A%5B10%20TO%20390%7D
                params = bean.param.split("&");
                intent.putExtra("keyword", MessageCenterActivity.paramValue(params, 0));
                intent.putExtra("cateid", MessageCenterActivity.paramValue(params, 1));
                // Uses pairs 0, 1 and 5: keyword, cateid and filterquery, as push messages send them
                // (see VCenterGetuiMessagesHandler); a missing pair or empty value gives "".
                intent.putExtra("filterquery", MessageCenterActivity.paramValue(params, 5));
                startActivity(intent, "ProductListActivity", true);
            } else {
                // Any page name not listed above ends here, shows an error toast and falls back to
                // HomeActivity.
                Toast.makeText(this, "此信息数据出错，请您浏览凡客首页",
                        Toast.LENGTH_LONG).show();
                startActivity(intent, "HomeActivity", true);
            }
        } else if ("1".equals(targetPageType)) {
            // 消息详情，停留在当前页面
        } else if ("4".equals(targetPageType)) {
            // 目标页为空则不跳转
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.system_info_content_image) {
            Intent intent = new Intent();
            // This hands over contentBigphotourl, not the smaller contentphotourl shown on this
            // page, and MsgBigImageActivity reads it under this same "imgUrl" key.
            intent.putExtra("imgUrl", bean.contentBigphotourl);
            startActivity(intent, "MsgBigImageActivity", true);
        } else if (v.getId() == R.id.system_info_content) {
            toShowTargetPage();
        }

    }
}
