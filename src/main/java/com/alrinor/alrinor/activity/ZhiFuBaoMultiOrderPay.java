/*
 * Shows several unpaid orders with their combined unpaid total and pays for them through the
 * channel chosen by the intent's cashtype: "3" is Alipay, "4" is UnionPay and "6" is WeChat.
 * processBiz builds one row per order from the AllOrderBean extra. The pay button maps cashtype to
 * an internal payType, which picks a server request that creates the payment for the first order's
 * id. The Alipay path runs PayTask on a worker thread and reports back through mHandler. The
 * WeChat path parses the server body into a PayReq, and the UnionPay path stores the decoded body
 * and its tn value with ShareFileUtils.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.alrinor.activity.R;
import com.alrinor.bean.AllOrderBean;
import com.alrinor.bean.PaymentLogBean;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.unionpay.BizCoreProcess;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.Result;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.zhifubao.JijianZhifu;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiFuBaoMultiOrderPay extends BaseActivity implements View.OnClickListener {
    private TextView textAllMoney;
    private TextView textSurePay;
    public IWXAPI api;
    private LinearLayout linContent;
    private TextView textZhifu;
    private String cashtype;
    /**
     * Holds the AllOrderBean from the intent. Its orderList and totalUnPaidPrice feed the rows,
     * the amounts sent to the server and the success screen. The callbacks declare local
     * PaymentLogBean variables with the same name, which shadow this field.
     */
    private AllOrderBean paymentLogBean;
    private View view;
    /**
     * Set by setListData, so it stays null when the intent carried no bean.
     */
    private String totalUnPayMoney;
    private String userId;
    /**
     * SDK_PAY_FLAG and SDK_CHECK_FLAG are the message codes that mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;

    /**
     * The Handler is created while the activity is constructed on the main thread and binds to
     * that thread's looper. Messages from the pay thread are therefore handled on the UI thread,
     * where toasts can be shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw string that PayTask.pay returned; only resultStatus is
                    // read here.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ZhiFuBaoMultiOrderPay.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ZhiFuBaoMultiOrderPay.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值视为支付失败
                            Toast.makeText(ZhiFuBaoMultiOrderPay.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ZhiFuBaoMultiOrderPay.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 创建页面。
     * 
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        setListener();
        processBiz();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.zhifubao_multi_order_pay);
    }

    @Override
    protected void findViewById() {
        textAllMoney = (TextView) findViewById(R.id.textAllMoney);
        textSurePay = (TextView) findViewById(R.id.textSurePay);
        linContent = (LinearLayout) findViewById(R.id.linContent);
        textZhifu = (TextView) findViewById(R.id.textZhifu);
    }

    @Override
    protected void setListener() {
        textSurePay.setOnClickListener(this);
    }

    @Override
    protected void processBiz() {
        Intent intent = getIntent();
        cashtype = intent.getStringExtra("cashtype");
        paymentLogBean = (AllOrderBean) intent.getSerializableExtra("paymentLogBean");
        // Without the bean no rows are built and totalUnPayMoney stays null.
        if (paymentLogBean != null) {
            setListData();
        }
        // The channel label is set only for cashtype 4 and 3; for 6 it keeps the layout's text.
        if (cashtype != null && cashtype.equals("4")) {
            textZhifu.setText("银联支付");
        } else if (cashtype != null && cashtype.equals("3")) {
            textZhifu.setText("支付宝支付");
        }

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.textSurePay:
                // cashtype 4 maps to payType 2 (UnionPay), 3 maps to 1 (Alipay) and 6 maps to 3
                // (WeChat). Any other value, or null, does nothing.
                if (cashtype != null && cashtype.equals("4")) {
                    processPayZhiFuBao("2");
                } else if (cashtype != null && cashtype.equals("3")) {
                    processPayZhiFuBao("1");
                } else if (cashtype != null && cashtype.equals("6")) {
                	processPayZhiFuBao("3");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each channel creates the payment against the first order's id only, together with the
     * combined unpaid total. It requires paymentLogBean to be set and orderList to be non-empty.
     */
    private void processPayZhiFuBao(String payType) {
        if ("1".equals(payType)) {
            getMyAllOrderTradeNumber(paymentLogBean.orderList.get(0).id, totalUnPayMoney);
        } else if ("2".equals(payType)) {
            getMyAllOrderTradeNumberByUnion(paymentLogBean.orderList.get(0).id, totalUnPayMoney);
        } else if ("3".equals(payType)) {
		    // The WeChat path reads totalUnPaidPrice directly rather than totalUnPayMoney;
		    // setListData gives both the same value.
		    getMyAllOrderTradeNumberByWeiXin(paymentLogBean.orderList.get(0).id, paymentLogBean.totalUnPaidPrice);
        }
    }
    
    /**
     * Asks the server to create a WeChat payment using the stored userId, then passes the
     * URL-decoded reply body to startPayPageDoneByWeiXin.
     */
    private void getMyAllOrderTradeNumberByWeiXin(final String orderId, final String totalPrice) {
        userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(ZhiFuBaoMultiOrderPay.this,
		        R.string.payment_createbyweixin, orderId, userId, totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
		    @Override
		    public void processData(Object... params) {
		        // The callback does nothing when params[0] is the empty string; any other value is
		        // cast to PaymentLogBean.
		        if (!"".equals(params[0])) {
		            PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
		            String body = paymentLogBean.body;
		            BizCoreProcess.createCoreProcess();
		            // totalFee, orderId and the decoded body are saved with ShareFileUtils under
		            // those keys.
		            ShareFileUtils.setString("totalFee", totalPrice);
		            ShareFileUtils.setString("orderId", orderId);
		            // URLDecoder.decode without a charset uses the platform default encoding. The
		            // result is the JSON text parsed in startPayPageDoneByWeiXin.
		            String rBody = URLDecoder.decode(paymentLogBean.body);
		            yLog.i("tStr", rBody);
		            rBody.getBytes();
		            ShareFileUtils.setString("yxml", rBody);
		            startPayPageDoneByWeiXin(rBody, ZhiFuBaoMultiOrderPay.this);
		        }
		    }
		});
	}
    
    /**
     * Reads the WeChat pay fields from rBody and sends a PayReq through the WeChat SDK. On a
     * JSONException parsing stops and any field not yet read stays an empty string, but the
     * request is still built and sent.
     */
    public void startPayPageDoneByWeiXin(String rBody, Activity context) {
		String appid="";
		String noncestr="";
		String packageStr="";
		String partnerid="";
		String timestamp="";
		String prepayid="";
		// 解析
		try {
			JSONObject jsonobject = new JSONObject(rBody);
			appid = jsonobject.getString("appid");
			noncestr = jsonobject.getString("noncestr");
			// The server's sign value goes into packageStr and ends up in req.sign, while
			// packageValue is the fixed string Sign=WXPay.
			packageStr = jsonobject.getString("sign");
			partnerid = jsonobject.getString("partnerid");
			timestamp = jsonobject.getString("timestamp");
			prepayid = jsonobject.getString("prepayid");
		} catch (JSONException e1) {
		}

		// The order list is handed to the BizCoreProcess instance before the pay request is sent.
		BizCoreProcess bizCoreProcess = BizCoreProcess.createCoreProcess();
		bizCoreProcess.setOrderBeans(paymentLogBean.orderList);
		// The API object is created and registered with the appid from the reply, and that appid
		// is also stored in Constant.weixin_appid.
		api = WXAPIFactory.createWXAPI(this, appid);
		Constant.weixin_appid=appid;
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId=partnerid;
		req.prepayId=prepayid;
		req.nonceStr=noncestr;
		req.timeStamp=timestamp;
		req.packageValue="Sign=WXPay";
		req.sign=packageStr;
		api.sendReq(req);
	}

    /**
     * Inflates one row per order into linContent, showing the id, total, premium and paid amounts;
     * tapping a row opens MyOrderDetailActivity for that order. It then shows the combined unpaid
     * total and keeps it for the payment requests.
     */
    private void setListData() {
        int length = paymentLogBean.orderList.size();
        for (int i = 0; i < length; i++) {
            view = LayoutInflater.from(this).inflate(R.layout.zhifubao_multi_payitem, null);
            view.setBackgroundResource(R.anim.list_selector);
            TextView textOrderId = (TextView) view.findViewById(R.id.textOrderId);
            TextView textMoney = (TextView) view.findViewById(R.id.textMoney);
            TextView textNoMoney = (TextView) view.findViewById(R.id.textNoMoney);
            TextView textAlreadyPay = (TextView) view.findViewById(R.id.textAlreadyPay);
            textOrderId.setText(paymentLogBean.orderList.get(i).id);
            textMoney.setText("￥" + paymentLogBean.orderList.get(i).totalPrice);
            textNoMoney.setText("￥" + (paymentLogBean.orderList.get(i).premiumPrice));
            textAlreadyPay.setText("￥" + paymentLogBean.orderList.get(i).paidPrice);
            // The id is copied into a final local, so each row's listener captures its own order
            // rather than the loop variable.
            final String orderid = paymentLogBean.orderList.get(i).id;

            linContent.addView(view);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("isZhiFuBaoMultiOrderPay", true);
                    startActivity(intent, "MyOrderDetailActivity", true);
                }
            });
        }
        String totalUnPaidPrice = paymentLogBean.totalUnPaidPrice;
        textAllMoney.setText("￥" + paymentLogBean.totalUnPaidPrice);
        totalUnPayMoney = paymentLogBean.totalUnPaidPrice;
    }

    /**
     * Handles only result -1 (RESULT_OK) with request code 888. Its extras are passed to
     * intentSuccessActivity and logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        if (result == -1) {
            switch (requestCode) {
                case 888:// 支付宝
                    if (data != null) {
                        String action = data.getAction();
                        String resultStatus = data.getStringExtra("resultStatus");
                        String memo = data.getStringExtra("memo");
                        String resultString = data.getStringExtra("result");
                        intentSuccessActivity(resultStatus);
                        yLog.d("mylog", "action = [" + action + "], resultStatus = " + resultStatus + ", memo = ["
                                + memo + "], result = [" + resultString + "]");
                    }
                    break;
                default:

                    break;
            }
        }
    }

    // 支付宝
    private void getMyAllOrderTradeNumber(final String orderId, final String totalPrice) {
        // Only the Alipay path shows a progress dialog before its request.
        showProgressDialog();
        userId = ShareFileUtils.getString("userId", "");
        requestBean = RequestMethodUtils.getRequestBean(ZhiFuBaoMultiOrderPay.this, R.string.payment_createbyalipay,
                orderId, userId, totalPrice);
        requestBean.pageName = "MyOrderListActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                if (!"".equals(params[0])) {
                    PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
                    JijianZhifu jijian = new JijianZhifu();
                    // JijianZhifu turns the server reply into the order string given to
                    // PayTask.pay.
                    String payInfoStr = jijian.getPayInfo(paymentLogBean);
                    final String payInfo = payInfoStr;

                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
                    // Its result string is posted back to mHandler as SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(ZhiFuBaoMultiOrderPay.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(payInfo);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 在子线程中调用支付接口
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });
    }

    // 银联支付
    private void getMyAllOrderTradeNumberByUnion(final String orderId, final String totalPrice) {
        // Creates a UnionPay payment and saves the decoded body, plus the text after its last
        // "tn=", with ShareFileUtils; no payment screen is started here.
        userId = ShareFileUtils.getString("userId", "");
        requestBean = RequestMethodUtils.getRequestBean(ZhiFuBaoMultiOrderPay.this, R.string.payment_createbyunionpay,
                orderId, userId, totalPrice);
        requestBean.pageName = "MyOrderListActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                if (!"".equals(params[0])) {
                    PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
                    String body = paymentLogBean.body;
                    BizCoreProcess.createCoreProcess();
                    ShareFileUtils.setString("totalFee", totalPrice);
                    ShareFileUtils.setString("orderId", orderId);

                    String rBody = URLDecoder.decode(paymentLogBean.body);

                    // Worked case: for a body ending in "&tn=ABC", substring(index + 3) yields
                    // "ABC", and it also keeps any parameters that follow. If "tn=" is absent,
                    // lastIndexOf returns -1 and substring(2) keeps all but the first two
                    // characters.
                    int tnIndex = rBody.lastIndexOf("tn=");
                    String tnValue = rBody.substring(tnIndex + 3);
                    yLog.i("tStr", rBody);
                    rBody.getBytes();
                    ShareFileUtils.setString("yxml", rBody);
                    ShareFileUtils.setString("tnValue", tnValue);
                }
            }
        });
    }

    /**
     * respCode "0000" opens the success screen with the order list, and any other code shows a
     * cancelled toast. The 1 passed to makeText equals Toast.LENGTH_LONG.
     */
    public void intentSuccessActivityByYinLianNew(String respCode) {
        if (respCode.equals("0000")) {
            Intent intent = new Intent();
            intent.putExtra("orderList", paymentLogBean.orderList);
            intent.putExtra("success", "支付成功");
            showMessage("支付成功");
            startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);
        } else {
            Toast.makeText(this, "操作已经取消", 1).show();
        }
    }

    private void showMessage(String memo) {
        Toast.makeText(this, memo, Toast.LENGTH_LONG).show();
    }

    /**
     * Maps an Alipay status code to a reaction. 9000 opens the success screen with the order list;
     * 6000, 6001 and 4000 each show a message; any other code shows nothing. It is reached from
     * onActivityResult, because mHandler's SDK_PAY_FLAG branch only shows toasts.
     */
    public void intentSuccessActivity(String resultState) {
        if (resultState.equals("9000")) {
            Intent intent = new Intent();
            intent.putExtra("orderList", paymentLogBean.orderList);
            intent.putExtra("success", "支付成功");
            showMessage("支付成功");
            startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);
        } else if (resultState.equals("6000")) {
            showMessage("支付服务正在进行升级操作");
        } else if (resultState.equals("6001")) {
            showMessage("操作已经取消");
        } else if (resultState.equals("4000")) {
            showMessage("支付取消");
        }
    }
    

}
