package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.bean.AddQuestionBean;
import com.alrinor.bean.ColorBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.info.PromotionDataBirdge;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.StringUtile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity implements OnClickListener {
	private String specialFlag;
	private String promotionid;
	private String promotionindex;
	private ProductDetailBean promotionzeng;
	private String fromPage;
	private String shoppingKorea = "0";//购物类型，"3"为韩国购
	private String userId = "";
	private ProductDetailBean productDetailBean = new ProductDetailBean();
	private Button btnAddCar;
	private Button btnJustBuy;
	private LinearLayout lyBack50;
	private RelativeLayout rel_shopcart;
	private RelativeLayout relLogo;
	private Button btnAddCarPop;
	private RelativeLayout rel_shop;
	private RelativeLayout rel_shopcartPop;
	private String productId;
	private String LOG = "ProductDetailActivity";
	private ArrayList<ColorBean> colorList;
	private ArrayList<SizeBean> sizeList;
	private String bigProductId;
	private String accept;
	private boolean isGroupBuyRequest;
	private String productName;
	private EditText qcon;
	private AddQuestionBean questionBean;
	private int tabsNum;
	private int currTabNum;
	private boolean isPhotoDetailsRequest;
	private boolean isOverLoadData = false;
	private TextView txt_productname;
	private TextView txt_storage;
	private TextView txt_whatprice;
	private TextView textTuanTime;
	private TextView tvCanotBalance;
	private TextView tvPopCanotBalance;
	private TextView tvPrecellData;
	private TextView tvPrecellOriginPrice;
	private SimpleDateFormat simpleDateFormat;
	private Long timeLeft;
	String killId;
	private String vcode;
    private TextView tv_recharge_title;
    private TextView tv_recharge_content;

	/**
	 * 提交商品问题
	 */
	private void sendProductQuestion() {
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.question_add, userId, productDetailBean.styleId, qcon
						.getText().toString());
		requestBean.pageName = "ProductDetailActivity";
		showProgressDialog();
		// 传回数据
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... paramVarArgs) {
						if (paramVarArgs[0] != null) {
							questionBean = (AddQuestionBean) paramVarArgs[0];
							// Only a result of "true", case and surrounding spaces ignored, clears
							// the input and shows the server message; other results leave the text
							// for the user to retry.
							if ("true".equals(questionBean.result.trim().toLowerCase())) {
								qcon.setText("");
								alrinorToast.show(questionBean.msg);
							}
						}
					}
				});

	}

	/**
	 * Returns "0" when no user id is stored or the stored one is blank, so callers always get a
	 * non-empty id.
	 */
	private String getUserId_2() {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("alrinor1.8.0", Context.MODE_PRIVATE);
		String userId = sharedPreferences.getString("userId", "0");
		if (userId.trim().length() == 0) {
			userId = "0";
		}
		return userId;
	}

    private boolean isContentIsValid() {
        boolean isValid = true;
        String con=qcon.getText().toString().trim();

        // Blank or whitespace-only input is rejected with a prompt before a question is sent.
        if (con.length()==0){
            alrinorToast.show("请输入内容");
            isValid=false;
        }
        return isValid;
    }

	/**
	 * 显示温馨提示对话框
	 */
	private void showDialog(String msg) {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		final TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		View btnCancel = view.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancelLayout);
		cancelLayout.setVisibility(View.GONE);
        txtTitle.setText("温馨提示");
		txtSure.setText("知道了");
		txtMsg.setGravity(Gravity.LEFT);
		txtMsg.setText(msg);

		// Returning false lets the dialog still handle the key after it has been cancelled.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_HOME:
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_SEARCH:
					dialog.cancel();
					break;
				default:
					break;
				}
				return false;
			}
		});
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.cancel();
			}
		});
	}

    /**
     * 处理普通流程
     */
    private void processNormalBiz() {
        Intent intent=getIntent();
        productId = intent.getStringExtra("productId");

        // The vCode extra is read only when the page was opened from the F-code page; otherwise
        // vcode stays null in the detail request.
        if(fromPage!=null&&fromPage.equals("FCodeActivity")){
            vcode= intent.getStringExtra("vCode");
        }

        if (!TextUtils.isEmpty(productId)) {
            //友盟统计代码，商品详情页面显示
            MobclickAgent.onEvent(this, "Display_DetailPage", "productId:" + productId);
            getProductDetailData(productId);
        }

        senPhpPost();
    }

    private void processZengBiz() {
        txt_whatprice.setVisibility(View.VISIBLE);
        txt_whatprice.setText("特惠价");
        btnJustBuy.setVisibility(View.GONE);

        Intent intent=getIntent();
        promotionzeng = (ProductDetailBean)intent.getSerializableExtra("productbean");
        promotionid=intent.getStringExtra("promotionid");
        promotionindex=intent.getStringExtra("promotionindex");
        // The gift product bean is shared through PromotionDataBirdge so other pages can read it.
        PromotionDataBirdge.productDetailBean=promotionzeng;

        // Throws if the intent carried no "productbean" extra.
        productId = promotionzeng.productId;

        if(!TextUtils.isEmpty(productId)){
            //友盟统计代码，商品详情页面显示
            MobclickAgent.onEvent(this, "Display_DetailPage",
                    "productId:" + productId);

            getZengProductDetailData(productId);

        }
    }

    /**
     * 处理团购业务
     */
    private void processTuanBiz(){
        btnJustBuy.setVisibility(View.GONE);
        textTuanTime.setVisibility(View.VISIBLE);
        txt_whatprice.setVisibility(View.VISIBLE);
        txt_whatprice.setText("团购价：");

        rel_shopcart.setVisibility(View.GONE);
        rel_shopcartPop.setVisibility(View.GONE);

        Intent intent=getIntent();
        String productcode = intent.getStringExtra("productcode");
        String groupid = intent.getStringExtra("groupid");//团购活动编码
        // Without a group id no request is made and the page stays empty.
        if(!TextUtils.isEmpty(groupid)){
            //友盟统计代码，商品详情页面显示
            MobclickAgent.onEvent(this, "Display_DetailPage",
                    "productId:" + groupid);
            getGroupBuyProductDetailData(productcode,groupid);
        }
    }

    private void processSecondKillBiz(){

        rel_shopcart.setVisibility(View.GONE);
        rel_shopcartPop.setVisibility(View.GONE);
        btnJustBuy.setVisibility(View.GONE);

        textTuanTime.setVisibility(View.VISIBLE);
        txt_whatprice.setVisibility(View.VISIBLE);
        txt_whatprice.setText("秒杀价：");

        Intent intent=getIntent();
        killId=intent.getStringExtra("killId");
        String productCode = intent.getStringExtra("productCode");
        //友盟统计代码，商品详情页面显示
        MobclickAgent.onEvent(this, "Display_DetailPage",
                "productId:" + productCode);

        // The flash-sale request runs even if the product code is missing, and the analytics event
        // is sent unconditionally.
        getSecondKillProductDetailData(productCode, killId);
    }

	/**
	 * 获取商品详情内容
	 */
	private void getProductDetailData(String productId) {

	    super.showProgressDialog();
		yLog.i(LOG, "请求普通商品详情页面数据=");
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.product_detail, productId, accept,vcode);
		requestBean.pageName = "ProductDetailActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 1;
		// 传回数据
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
					public void processData(Object... paramVarArgs) {
						yLog.i(LOG, paramVarArgs[0].toString() + "");
						// An empty string in the first argument marks a failed request; any other
						// value is treated as a ProductDetailBean.
						if (!"".equals(paramVarArgs[0])) {                                
							productDetailBean = (ProductDetailBean) paramVarArgs[0];

							//处理韩国购相关逻辑
							shoppingKorea=productDetailBean.redundancy6;
							LogAlrinorUtil.e("shoppingKorea="+shoppingKorea);
				        	LogAlrinorUtil.e("productId_shoppingKorea="+productDetailBean.productId);
				        	// redundancy6 carries the shopping type; "3" marks a Korea-purchase
				        	// product, which shows the notice that it is excluded from the
				        	// recharge promotion.
				        	if(shoppingKorea.equals("3")){
					        	lyBack50.setVisibility(View.VISIBLE);
					            tv_recharge_title.setText("亲,韩国购商品不参与充值活动");
	                            tv_recharge_content.setText("韩国购规则");
	                            tv_recharge_content.setVisibility(View.VISIBLE);
					        }
							
							//处理预售相关逻辑
							if(productDetailBean.isPreSell == true){
								if(StringUtile.isNullOrEmpty(productDetailBean.oldPrice) == false && productDetailBean.oldPrice.equals(productDetailBean.price) == false){
									tvPrecellOriginPrice.setVisibility(View.VISIBLE);
									tvPrecellOriginPrice.setText("¥"+productDetailBean.oldPrice);
								}
								tvPrecellData.setVisibility(View.GONE);
								tvPrecellData.setText("预计发货时间:"+productDetailBean.deliveryPlanDate);
								
								tvPrecellOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							}
							
							// specialFlag must be set before setPrecellSpecialView, which compares
							// it and would throw if it were null.
							specialFlag = productDetailBean.specialFlag;
							setPrecellSpecialView();
							
							tabsNum = productDetailBean.proAttTabsBeanList.size();
							setProductDetailData(productDetailBean);
						}

						// The dialog is closed here rather than automatically because
						// isAutoCloseDialog is false; it must also close when the result was
						// empty.
						closeProgressDialog();
						// When the product has no attribute tabs, the web detail is loaded with
						// tab number 5; tabsNum keeps its old value if the result was empty.
						if (!isPhotoDetailsRequest && tabsNum==0) {
							currTabNum = 5;
							
							initDetailWeb();
						}

					}
				});
	}
	
	/**
	 * Flag "0" hides the cannot-settle notices; "1" shows them and shows or hides the
	 * Korea-purchase notice by shoppingKorea, so this must run after shoppingKorea is updated;
	 * other values change nothing.
	 */
	private void setPrecellSpecialView() {
		if (specialFlag.equals("0")) {
			tvCanotBalance.setVisibility(View.GONE);
			tvPopCanotBalance.setVisibility(View.GONE);
		}else if(specialFlag.equals("1")){
			tvCanotBalance.setVisibility(View.VISIBLE);
			tvPopCanotBalance.setVisibility(View.VISIBLE);
			
			//预售 如果是韩国购 也要显示
			if(shoppingKorea.equals("3")){
				lyBack50.setVisibility(View.VISIBLE);
	            tv_recharge_content.setVisibility(View.VISIBLE);
			}else{
				lyBack50.setVisibility(View.GONE);
			}
		}
	}

    /* 请求商品详情页面数据 */
	private void getZengProductDetailData(String productId) {
		
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_detail, productId, "");
		requestBean.pageName = "ProductDetailActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 1;
		// 传回数据
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... paramVarArgs) {
				if(!"".equals(paramVarArgs[0])){
					productDetailBean = (ProductDetailBean) paramVarArgs[0];
					setProductDetailData(productDetailBean);
				} 
				closeProgressDialog();
				if (!isPhotoDetailsRequest) {
					initDetailWeb();
				}

			}
		});
	}
	
	private void getGroupBuyProductDetailData(String productcode,String groupid) {
		
		    showProgressDialog();
		    isGroupBuyRequest=true;
		    requestBean = RequestMethodUtils.getRequestBean(this, R.string.groupbuying_detail, productcode, groupid);
		    requestBean.pageName="ProductDetailActivity";
			
			requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
				public void processData(Object... paramVarArgs) {
					if(!"".equals(paramVarArgs[0])){
						productDetailBean = (ProductDetailBean) paramVarArgs[0];
						setGroupDetailData();
					yLog.i("FrameBaseActivity", "团购商品详情bean数据：="+productDetailBean.toString());
				     }
					
					if (!isPhotoDetailsRequest) {
					initDetailWeb();
				    }

				}
			});
	}
	
	private void getSecondKillProductDetailData(String productcode,String activitycode) {
		
		                super.showProgressDialog();
					    requestBean = RequestMethodUtils.getRequestBean(this, R.string.activity_seckill_detail, productcode, activitycode);
					    // Flash-sale data is time-sensitive, so it is not cached to the SD card.
					    requestBean.isSaveDataToSD=false;
					    requestBean.pageName="PanicBuyProductDetailActivity";
						
						requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
							public void processData(Object... paramVarArgs) {
								closeProgressDialog();
								
								// The cast runs before the null check, so a non-bean result such
								// as an empty string would throw here rather than being skipped
								// like in the other request callbacks.
								productDetailBean = (ProductDetailBean) paramVarArgs[0];
								if(productDetailBean!=null){
									setSecondDetailData(productDetailBean);
								}
								
								// Only a null bean together with a second result value of "net"
								// sends the user to the error page; a null bean with any other
								// source just skips the detail setup and still loads the web
								// detail.
								if(productDetailBean==null && "net".equals((String)paramVarArgs[1])){
									Intent intent=new Intent();
								    intent.putExtra("no", 0);
									startActivity(intent,"PanicBuyListBizErrorActivity",true);
								}
								
								if (!isPhotoDetailsRequest) {
								initDetailWeb();
							    }

							}
						});
	}
	
	private void setSecondDetailData(ProductDetailBean productDetailBean){
		Constant.procode=productDetailBean.productId;

		productId=productDetailBean.productId;
		productName=productDetailBean.productName;
		bigProductId=productDetailBean.productId;
		
		relLogo.setVisibility(View.GONE);
		// A tab in the name splits it into two lines, with the part after the tab highlighted in
		// red.
		if(productDetailBean.productName.indexOf("\t")!=-1){
			int productNameIndex=productDetailBean.productName.indexOf("\t");
			String productName1=productDetailBean.productName.substring(0,productNameIndex);
			String productName2=productDetailBean.productName.substring(productNameIndex+1);
			txt_productname.setText(Html.fromHtml(productName1+"<br /><font color='#b81c22'> "+productName2+"</font>"));
			
		}else{
			txt_productname.setText(productDetailBean.productName);
		}

		setGalleyData(productDetailBean);
		setTitle(productDetailBean.productName);
		setPrice(productDetailBean.productId);
		
		sizeList =productDetailBean.sizeList;
		// With no sizes, both add-to-cart buttons switch to the choose_button background.
		if(sizeList.size()==0){
			btnAddCar.setBackgroundResource(R.drawable.choose_button);
			btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
		}
		
		colorList=productDetailBean.colorList;
		setSecondBuyCounts();

		rel_shop.setVisibility(View.GONE);


		processSecondState();
		
		setStorage();
		
		setDiscount(productDetailBean.discountsList);

		// Marks that the flash-sale detail has been fully applied.
		isOverLoadData = true;

	}
	/**
	 * 设置剩余库存
	 */
	private void setStorage(){
		txt_storage.setVisibility(View.VISIBLE);
		txt_storage.setText("剩余库存："+productDetailBean.storage+"件");

	}
	/**
     * 秒杀开始和结束状态
     */
    private void processSecondState() {
        // A system time exactly equal to the start time counts as started, so the countdown runs
        // to the end time; for example, start 10:00:00, end 10:30:00 and system 10:00:00 give
        // timeLeft = 1,800,000 ms.
        if(yUtils.isBetweenTime(productDetailBean.sysTime, productDetailBean.startTime, productDetailBean.endTime)
                || productDetailBean.sysTime.equals(productDetailBean.startTime)){

            try {
                // Both times are parsed with the same format, so the difference is in
                // milliseconds; a ParseException leaves timeLeft unchanged and starts no
                // countdown.
                timeLeft=simpleDateFormat.parse(productDetailBean.endTime).getTime()
                        -simpleDateFormat.parse(productDetailBean.sysTime).getTime();
                processEndTimeLeft();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else if(yUtils.isAfterTime(productDetailBean.sysTime,productDetailBean.endTime) ||
                productDetailBean.sysTime.equals(productDetailBean.endTime)){
            btnAddCar.setBackgroundResource(R.drawable.choose_button);
            btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
            btnAddCar.setClickable(false);
            btnAddCarPop.setClickable(false);
            btnAddCar.setText("活动已结束");
            btnAddCarPop.setText("活动已结束");
            textTuanTime.setVisibility(View.GONE);

        }else{
            //处于秒杀开始之前
            btnAddCar.setBackgroundResource(R.drawable.choose_button);
            btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
            btnAddCar.setClickable(false);
            btnAddCarPop.setClickable(false);
            btnAddCar.setText("即将开始");
            btnAddCarPop.setText("即将开始");

            try {
                timeLeft=simpleDateFormat.parse(productDetailBean.startTime)
                        .getTime()-simpleDateFormat.parse(productDetailBean.sysTime).getTime();
                processStartTimeLeft();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理秒杀结束时间倒计时
     */
    private void processEndTimeLeft() {
        // Ticks once per second with the remaining milliseconds; onFinish disables both
        // add-to-cart buttons exactly as the already-ended branch does, so a page left open
        // reaches the same state.
        new CountDownTimer(timeLeft, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String time = yUtils.createTimeString(millisUntilFinished);
                textTuanTime.setText("还有" + time+ "结束");

            }

            @Override
            public void onFinish() {

                btnAddCar.setBackgroundResource(R.drawable.choose_button);
                btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
                btnAddCar.setClickable(false);
                btnAddCarPop.setClickable(false);
                btnAddCar.setText("活动已结束");
                btnAddCarPop.setText("活动已结束");
                textTuanTime.setVisibility(View.GONE);

            }
        }.start();
    }
}
