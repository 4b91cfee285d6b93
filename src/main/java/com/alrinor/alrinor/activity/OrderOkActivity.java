/*
 * Shows the order confirmation screen with the amount due and lets the user pay it through Alipay
 * or WeChat. onCreate reads the order list, price, cash type and flags from the launching intent,
 * fills the amount label and chooses which button to show, then wires the buttons. A pay click
 * picks a path from the frompage extra, a saved preference, cashtype and zhifu_result. It then
 * asks the server to create a payment for the first order and hands the returned data to the
 * matching SDK. Alipay runs on a worker thread and reports back through mHandler on the UI thread.
 * Every success path opens the ZhiFuBaoOrderSuccessPay page with the order list and
 * isShowOnlinePayRetainage.
 */
package com.alrinor.alrinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.alrinor.activity.R;
import com.alrinor.bean.OrderBean;
import com.alrinor.bean.PaymentLogBean;
import com.alrinor.bean.PaynodeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.unionpay.BizCoreProcess;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.Result;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.zhifubao.JijianZhifu;
import com.alrinor.zhifubao.ZhifubaoAuthInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderOkActivity extends BaseActivity {
    private CustomDialog dialog;
    private Button btnPayment, btnWeiXin;
    private TextView tvNeedPay, tvNeedPayName; //订单确认界面中显示的是支付全款价格还是支付定金价格

    private Button btnMyOrder, btnBackIndex;
    private ArrayList<OrderBean> orderBeans;
    /**
     * cashtype selects the payment channel: "3" (Alipay) and "6" (WeChat) start a server request
     * in getMyAllOrder. It arrives as an extra and is overwritten by the chooser dialogs.
     * isShowOnlinePayRetainage is "1" for a deposit and "0" for a full payment; initUI sets it and
     * the success page receives it.
     */
    private String cashtype, isShowOnlinePayRetainage;
    /**
     * When true, a completed pay click leaves zhifu_result at 1, so later clicks pay again
     * directly instead of opening the pay type dialog.
     */
    private boolean hasPresellGoods;
    private Button btnZHIFUBAO;
    private Button btnYINLIAN;



    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay result string from the pay
     * thread, and SDK_CHECK_FLAG carries a check result that is shown as a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * 支付成功后显示订单接口中的tradeNo
     */
    private String tradeNo;

    /**
     * 上一页面传入的参数
     */
    private String submit_presaleisusefullpayment = "0";
    private String payPrice = "";


    // 记录发现哪里来的，供返回使用
    private String frmopage = "";
    /**
     * Created in a field initializer on the thread that constructs the activity, so it binds to
     * the main looper and handleMessage runs on the UI thread, where the toasts and startActivity
     * calls below are allowed.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw string returned by PayTask.pay and exposes
                    // resultStatus.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Every order receives the tradeNo saved by getMyAllOrderTradeNumber, so
                        // the success page can show it; a null or empty list skips the stamp but
                        // still opens the page.
                        if (orderBeans != null && orderBeans.size() != 0) {
                            for (OrderBean orderBean : orderBeans) {
                                orderBean.tradeNo = tradeNo;
                            }
                        }
                        alrinorToast.show("支付成功");
                        Intent intent = new Intent();
                        intent.putExtra("orderList", orderBeans);
                        intent.putExtra("success", "支付成功");
                        intent.putExtra("isShowOnlinePayRetainage", isShowOnlinePayRetainage);
                        // The third argument is false here and in intentSuccessActivity, while
                        // intentSuccessActivityByYinLianNew and onActivityResult pass true.
                        startActivity(intent, "ZhiFuBaoOrderSuccessPay", false);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status "8000" keeps the user on this page with only a toast; any status
                        // other than 9000 or 8000 is reported as failure.
                        alrinorToast.show("支付结果确认中");
                    } else {
                        alrinorToast.show("支付失败");
                    }
                    break;
                }
                case SDK_CHECK_FLAG:
                        alrinorToast.show("检查结果为" + msg.obj);
                    break;
            }
        }
    };

    /**
     * Gate for the last branch of the pay click: 1 sends the payment request at once, 0 opens the
     * pay type dialog instead. A pay click sets it to 0 unless hasPresellGoods is true, and
     * choosing a row in that dialog sets it back to 1.
     */
    public int zhifu_result = 1;  //默认可以点击支付
    // 可选的支付方式
    private ArrayList<PaynodeBean> paynodeList = null;

    /**
     * The order of calls matters: views must be bound before processBiz writes the price into
     * them, and setListener's handlers read the orderBeans and cashtype that processBiz loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        initAlrinorToast(this);
        setListener();
        AlrinorApplication.activity = this;
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_order_ok);
    }

    @Override
    protected void findViewById() {
        btnPayment = (Button) findViewById(R.id.btnPayment);

        btnMyOrder = (Button) findViewById(R.id.btnMyOrder);
        btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
        tvNeedPay = (TextView) findViewById(R.id.tv_need_pay);
        tvNeedPayName = (TextView) findViewById(R.id.tv_need_pay_name);
    }

    @Override
    protected void setListener() {
        // One Intent is shared by all three listeners, so the alreadyScanned extra added by the My
        // Order button stays on it afterwards.
        final Intent intent = new Intent();
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("yiwangtong".equals("Xxx")) {
                    intent.setClass(OrderOkActivity.this, CmbcPayWebActivity.class);
                }
                // Arriving from AccountsCenterOkActivity skips both the chooser and the
                // zhifu_result gate and pays with the cashtype passed in. orderBeans must hold at
                // least one order, because only the first order's id is sent.
                if (null !=frmopage && frmopage.equals("AccountsCenterOkActivity")) {
                    getMyAllOrder(orderBeans.get(0).id);
                } else if (!ShareFileUtils.getBoolean("zhifubaologin", false) && !cashtype.equals("3") && !cashtype.equals("4") && !cashtype.equals("6")) {
                    processForClickPay();
                } else {
                    // Example with hasPresellGoods false: the first click pays and sets
                    // zhifu_result to 0. The second click opens initPayTypeDialog. Picking WeChat
                    // there sets cashtype to "6" and zhifu_result to 1, so the third click pays by
                    // WeChat.
                    if (zhifu_result == 1) {
                        getMyAllOrder(orderBeans.get(0).id);
                        if (!hasPresellGoods) {
                            zhifu_result = 0;
                        }
                    } else {
                        initPayTypeDialog();
                    }
                }
            }
        });
        btnBackIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent, "HomeActivity", true);
                finish();
            }
        });
        btnMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("alreadyScanned", "1");
                startActivity(intent, "MyOrderListActivity", true);
                finish();
            }
        });

    }

    @Override
    protected void processBiz() {
        // getDataFromPrePage must run first, because initUI reads payPrice and
        // submit_presaleisusefullpayment, which it loads.
        getDataFromPrePage();
        initUI();
    }

    private void initUI() {
        tvNeedPay.setText(payPrice);
        // A missing extra leaves submit_presaleisusefullpayment null, which fails this check and
        // takes the full payment branch. Only the deposit case stores the flag in preferences, and
        // onDestroy clears it.
        if ("0".equals(submit_presaleisusefullpayment)) {
            isShowOnlinePayRetainage = "1";
            ShareFileUtils.setString("isShowOnlinePayRetainage", isShowOnlinePayRetainage);
            tvNeedPayName.setText("需要支付定金金额");
        } else {
            isShowOnlinePayRetainage = "0";
            tvNeedPayName.setText("需要支付全款金额");
        }

           /**
            * payPrice 大于 0 的时候，显示“立即支付”，否则显示“返回首页”.
            */
        if (Double.parseDouble(payPrice.trim()) > 0) {
            btnPayment.setVisibility(View.VISIBLE); // 显示立即支付按钮
            btnBackIndex.setVisibility(View.GONE);
        } else {    // 支付金额不大于 0 时，显示返回首页，不显示立即支付
            btnPayment.setVisibility(View.GONE);
            btnBackIndex.setVisibility(View.VISIBLE);
        }
        // Replaces the plain price set at the top of initUI with the price prefixed by the
        // currency string from resources.
        tvNeedPay.setText(getString(R.string.rmb) + payPrice);  //  ￥ 6.66
    }


    @Override
    public void refresh(Object... param) {

    }

    private void getDataFromPrePage() {
        Intent intent = getIntent();
        // The caller must supply orderList with at least one order and a numeric payPrice, because
        // later code reads both without null checks.
        orderBeans = (ArrayList<OrderBean>) intent.getSerializableExtra("orderList");
        cashtype = intent.getStringExtra("cashtype");
        hasPresellGoods = intent.getBooleanExtra("hasPresellGoods", false);
        frmopage = intent.getStringExtra("frompage");
        payPrice = intent.getStringExtra("payPrice");
        submit_presaleisusefullpayment = intent.getStringExtra("submit_presaleisusefullpayment");

    }

    /**
     * Opens a dialog with three channel buttons. Each button stores its code in the cashtype
     * field, closes the dialog and pays at once. Because cashtype is then 3, 4 or 6, later pay
     * clicks skip this chooser.
     */
    private void processForClickPay() {
        dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.account_center_payonline_choise, null);
        dialog.setContentView(view);
        btnZHIFUBAO = (Button) view.findViewById(R.id.btnZHIFUBAO);
        btnYINLIAN = (Button) view.findViewById(R.id.btnYINLIAN);
        btnWeiXin = (Button) view.findViewById(R.id.btnWeiXin);
        btnZHIFUBAO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashtype = "3";
                dialog.cancel();
                getMyAllOrder(orderBeans.get(0).id);
            }
        });
        btnYINLIAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashtype = "4";
                dialog.cancel();
                getMyAllOrder(orderBeans.get(0).id);
            }
        });
        btnWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashtype = "6";
                dialog.cancel();
                getMyAllOrder(orderBeans.get(0).id);
            }
        });
    }

    /**
     * 订单支付
     */
    private void getMyAllOrder(String orderId) {
        // A null or empty payPrice sends nothing. Only cashtype "3" and "6" start a server request
        // here, and the amount sent is always payPrice, whichever order id is passed.
        if (payPrice != null && !payPrice.equals("")) {
            if ("3".equals(cashtype)) {
                getMyAllOrderTradeNumber(orderId, payPrice);
            } else if ("4".equals(cashtype)){

            } else if ("6".equals(cashtype)) {
                getMyAllOrderTradeNumberByWeiXin(orderId, payPrice);
            }
        }
    }

    /**
     * 获支付宝tradeNo
     *
     * @param orderId
     * @param totalPrice
     */
    private void getMyAllOrderTradeNumber(final String orderId, final String totalPrice) {
        // The user id read from preferences (empty when none is saved) goes both into the static
        // ZhifubaoAuthInfo.userId and into the request, together with the order id and price.
        ZhifubaoAuthInfo.userId = ShareFileUtils.getString("userId", "");
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.payment_createbyalipay,
                orderId, ZhifubaoAuthInfo.userId, totalPrice);
        requestBean.pageName = "OrderOkActivity";
        // The callback's first param is either an empty string or a PaymentLogBean. Only the bean
        // proceeds, and any other type would fail the cast.
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                if (!"".equals(params[0])) {
                    final PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
                    // Kept in the field so that mHandler and onActivityResult can stamp it onto
                    // the orders once payment succeeds.
                    tradeNo = paymentLogBean.tradeNo;
                    JijianZhifu jijian = new JijianZhifu();
                    LogAlrinorUtil.e("---paymentLogBean---" + paymentLogBean.toString());
                    String payInfoStr = jijian.getPayInfo(paymentLogBean);
                    final String payInfo = payInfoStr;
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay blocks until the Alipay flow finishes and then returns
                            // its result string. The string is posted to mHandler because UI work
                            // cannot run on this thread.
                            PayTask alipay = new PayTask(OrderOkActivity.this);
                            String result = alipay.pay(payInfo);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    // The label changes as soon as the thread starts, before any result arrives.
                    btnPayment.setText("重新支付");
                }
            }
        });
    }
    /**
     *  微信支付
     * @param orderId
     * @param totalPrice
     */
    private void getMyAllOrderTradeNumberByWeiXin(final String orderId, final String totalPrice) {
        ZhifubaoAuthInfo.userId = ShareFileUtils.getString("userId", "");
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.payment_createbyweixin,
                orderId, ZhifubaoAuthInfo.userId, totalPrice);
        requestBean.pageName = "OrderOkActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                if (!"".equals(params[0])) {
                    final PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
                    tradeNo = paymentLogBean.tradeNo;
                    String body = paymentLogBean.body;
                    BizCoreProcess bizCoreProcess = BizCoreProcess.createCoreProcess();
                    // Saved to preferences under totalFee, orderId and yxml, replacing the values
                    // from any earlier payment.
                    ShareFileUtils.setString("totalFee", totalPrice);
                    ShareFileUtils.setString("orderId", orderId);
                    // The server body arrives URL-encoded; decoding it yields the JSON string that
                    // startPayPageDoneByWeiXin reads appid, noncestr, sign, partnerid, timestamp
                    // and prepayid from.
                    String rBody = URLDecoder.decode(paymentLogBean.body);
                    yLog.i("tStr", rBody);
                    final byte[] bytes = rBody.getBytes();
                    ShareFileUtils.setString("yxml", rBody);
                    startPayPageDoneByWeiXin(rBody, OrderOkActivity.this);
                }
            }
        });
    }

    public IWXAPI api;
    public void startPayPageDoneByWeiXin(String rBody, Activity context) {
        String appid = "";
        String noncestr = "";
        String packageStr  = "";
        String partnerid = "";
        String timestamp = "";
        String prepayid = "";
        // A JSONException stops reading at the first missing key. Keys not yet read keep their
        // empty defaults, and the request below is still built and sent with them.
        try {
            JSONObject jsonobject = new JSONObject(rBody);
             appid = jsonobject.getString("appid");   // 应用id
             noncestr = jsonobject.getString("noncestr");   // 随机字符串
             packageStr = jsonobject.getString("sign");  // 订单详情签名
             partnerid = jsonobject.getString("partnerid");  // 商家id
             timestamp = jsonobject.getString("timestamp");   // 时间戳
             prepayid = jsonobject.getString("prepayid");   // 预支付id
        } catch (JSONException e) {
        }

        BizCoreProcess bizCoreProcess = BizCoreProcess.createCoreProcess();
        bizCoreProcess.setOrderBeans(orderBeans);
        // The API object is created and registered with the appid from the server response, and
        // the same appid is stored in Constant.weixin_appid.
        api = WXAPIFactory.createWXAPI(OrderOkActivity.this, appid);
        Constant.weixin_appid = appid;
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        // packageValue is always the literal Sign=WXPay, while req.sign takes the server's "sign"
        // value held in packageStr.
        req.packageValue = "Sign=WXPay";
        req.sign = packageStr;
        api.sendReq(req);
        btnPayment.setText("重新支付");

    }

    /**
     * Joins params in list order as name=value pairs separated by &, with no trailing &, and
     * returns bizCoreProcess.sha1 of that string. Example: [a=1, b=2] hashes "a=1&b=2". params
     * must be non-empty, because an empty list makes get(0) throw.
     */
    private String genSign(BizCoreProcess bizCoreProcess,List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (i = 0; i < params.size() - 1; i++) {
            sb.append(params.get(i).getName()).append('=');
            sb.append(params.get(i).getValue()).append('&');
        }
        sb.append(params.get(i).getName());
        sb.append('=');
        sb.append(params.get(i).getValue());

        String sha1 = bizCoreProcess.sha1(sb.toString());
        return sha1;
    }


    private void showMessage(String memo) {
        alrinorToast.show(memo);
    }

    /**
     * Posts the order id, saved user id, device id, total fee and
     * AlrinorApplication.SHOPCAR_SWITCH (as bucket) to order_action/event_click_button_pay on
     * Constant.serverSecondIP. doOver ignores the response body.
     */
    private void phpClickPay(final String order_id, String totalfee) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_id", order_id);
        String user_id = ShareFileUtils.getString("userId", "");
        map.put("user_id", user_id);
        map.put("device_id", AlrinorApplication.ANDROID_ID);
        map.put("totalfee", totalfee);
        map.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
        new HttpClientUtils() {
            @Override
            protected void doOver(String body) {
            }
        }.post(Constant.serverSecondIP + "order_action/event_click_button_pay", map, this);
    }

    /**
     * 调起支付宝插件成功之后启动到此页面
     */
    public void intentSuccessActivity(String resultState) {
        // Called from onActivityResult with the resultStatus extra. resultState must be non-null,
        // because equals is called on it, and codes other than 9000, 6000 and 6001 show nothing.
        // Unlike mHandler, this path does not copy tradeNo onto the orders.
        if (resultState.equals("9000")) {
            Intent intent = new Intent();
            intent.putExtra("orderList", orderBeans);
            intent.putExtra("success", "支付成功");
            showMessage("支付成功");
            intent.putExtra("isShowOnlinePayRetainage", isShowOnlinePayRetainage);
            startActivity(intent, "ZhiFuBaoOrderSuccessPay", false);
        } else if (resultState.equals("6000")) {
            alrinorToast.show("支付服务正在进行升级操作");
        } else if (resultState.equals("6001")) {
            alrinorToast.show("操作已经取消");
        }
    }
    //银联 处理支付结果
    public void intentSuccessActivityByYinLianNew(String respCode) {
        // respCode must be non-null; any value other than "0000" shows the cancel toast.
        if (respCode.equals("0000")) {
            Intent intent = new Intent();
            intent.putExtra("orderList", orderBeans);
            intent.putExtra("success", "支付成功");
            showMessage("支付成功");
            intent.putExtra("isShowOnlinePayRetainage", isShowOnlinePayRetainage);
            startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);
        } else {
            alrinorToast.show("操作已经取消");
        }
    }

    /**
     * 支付方式选择对话框
     */
    private void initPayTypeDialog() {
        // The local dialog shadows the field, so row clicks close this dialog and leave the one
        // from processForClickPay alone.
        initPaynodeBean();
        CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();

        LayoutInflater flater = LayoutInflater.from(this);
        View view = flater.inflate(R.layout.pay_type_dialog, null);
        dialog.setContentView(view);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText("支付方式");

        LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
        if (paynodeList != null) {
            int paynodeSize = paynodeList.size();
            for (int i = 0; i < paynodeSize; i++) {
                final PaynodeBean fpaynodeBean = paynodeList.get(i);
                View itemView = flater.inflate(R.layout.pay_type_item, null);
                TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
                ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
                imgSelected.setVisibility(View.GONE);
                CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
                // Only the last row's divider is hidden, so with the two options only the first
                // row shows a line.
                if ((paynodeSize - 1) == i) {
                    customLineView.setVisibility(View.GONE);
                } else {
                    customLineView.setVisibility(View.VISIBLE);
                }
                txtPayTypeValue.setText(paynodeList.get(i).name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // 隐藏之前选中项的标记
                        Object currentView = view.getTag();
                        if (null != currentView) {
                            ((View) currentView).setVisibility(View.GONE);
                        }
                        zhifu_result = 1;
                        cashtype = fpaynodeBean.value;
                        btnPayment.setText("立即支付");
                    }
                });
                payTypeList.addView(itemView);

            }
        }

    }

    /**
     * 初始化 paynodeList
     */
    private void initPaynodeBean() {
        PaynodeBean paynodeBean = new PaynodeBean();
        PaynodeBean paynodeBean1 = new PaynodeBean();
        // WeChat is listed before Alipay, and their values "6" and "3" are the cashtype codes that
        // getMyAllOrder acts on.
        paynodeList = new ArrayList<PaynodeBean>(3);
        paynodeBean.setName("微信支付");
        paynodeBean.setValue("6");
        paynodeList.add(paynodeBean);
        paynodeBean1.setName("支付宝");
        paynodeBean1.setValue("3");
        paynodeList.add(paynodeBean1);
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        LogAlrinorUtil.e("---5111111---");
        // The pay_result extra is matched against success, fail and cancel ignoring case. On
        // success the orders get tradeNo and the success page opens.
        if (null != data) {
            String str = data.getStringExtra("pay_result");
            if ("success".equalsIgnoreCase(str)) {
                if (orderBeans != null && orderBeans.size() != 0) {
                    for (OrderBean orderBean : orderBeans) {
                        orderBean.tradeNo = tradeNo;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("orderList", orderBeans);
                intent.putExtra("success", "支付成功");
                showMessage("支付成功");
                intent.putExtra("isShowOnlinePayRetainage", isShowOnlinePayRetainage);
                startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);
            } else if ("fail".equalsIgnoreCase(str)) {
                showMessage(" 支付失败！ ");
            } else if ("cancel".equalsIgnoreCase(str)) {
                showMessage(" 你已取消了本次订单的支付！ ");

            }

            // Separately from pay_result, RESULT_OK with request code 888 passes the resultStatus
            // extra to intentSuccessActivity, so one returned Intent can run both blocks.
            if (result == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 888:
                        if (data != null) {
                            String action = data.getAction();
                            String resultStatus = data.getStringExtra("resultStatus");
                            String memo = data.getStringExtra("memo");
                            String resultString = data.getStringExtra("result");
                            intentSuccessActivity(resultStatus);
                            yLog.d("mylog", "action = [" + action + "], resultStatus = " + resultStatus + ", memo = [" + memo + "], result = [" + resultString + "]");
                        }
                        break;
                    default:
                        break;
                }
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag that initUI stores only for deposit orders, so the preference does not
        // keep the value from this order.
        ShareFileUtils.setString("isShowOnlinePayRetainage", "");
    }
}
