package com.alrinor.alrinor.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alrinor.activity.R;
import com.alrinor.bean.ColorBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.ProductDetailColorBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.MyWebView;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.StringUtile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 商品详情页面
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView textTuanTime;
    private TextView textProductTitle;

    private SimpleDateFormat simpleDateFormat;
    private TextView txt_productname;
    private TextView txt_productname_active;
    private TextView txt_preMoney;
    private RelativeLayout relLogo;
    private RelativeLayout rel_shop;
    private TextView tvProductName;
    private Button btnAddCar, btnAddCarPop;
    private Button btnJustBuy;
    private Button tab6;

    private Button tab7;

    private TextView choiceColorAndSize;
    private String productName;
    private String productPrice;
    private String productId;
    public String imageName;
    public String imagePath;
    /**
     * 商品ID
     */
    private String bigProductId;
    private int isconfirm;
    private int productType;
    private LinearLayout linTabs;
    private Button tab5;
    private int tabsNum;
    private String buyProductName;

    private ArrayList<SizeBean> sizeList;
    private ArrayList<ColorBean> colorList;
    private ArrayList<ImageBean> imageList;
    private boolean isPresell;
    private String presellEndDate;
    private MyWebView detailWebView;

    private int currTabNum;
    private String shoppingKorea = "0";
    private boolean isOverLoadData = false;
    private ProductDetailColorBean productDetailColorBean;
    private boolean isSellOver = false;
    private String userBuyCountString;

    private Long timeLeft;
    private ProductDetailBean productDetailBean = new ProductDetailBean();
    private String vcode;
    private String colorAccept;
    private boolean isGroupBuyRequest;
    private boolean isGroupColorRequest;
    private boolean isStorageOver;

    private void processStartTimeLeft() {
        // Two-phase countdown for a flash sale. The first timer runs timeLeft milliseconds until
        // the sale starts. When it finishes, it enables the buy buttons and starts a second timer
        // that counts down to the end.
        final CountDownTimer userTimerCount = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = yUtils.createTimeString(millisUntilFinished);
                textTuanTime.setText("还有" + time+"开始");
            }

            @Override
            public void onFinish() {
                // Buttons become clickable only when the start countdown reaches zero, so tapping
                // before the sale opens has no effect set here.
                btnAddCar.setBackgroundResource(R.anim.red_green_button);
                btnAddCarPop.setBackgroundResource(R.anim.red_green_button);
                btnAddCar.setClickable(true);
                btnAddCarPop.setClickable(true);
                btnAddCar.setText("立即秒杀");
                btnAddCarPop.setText("立即秒杀");
                try {
                    // The second phase lasts endTime minus startTime, the whole sale window, not
                    // the time remaining from now. For example, a start of 10:00:00 and an end of
                    // 10:30:00 gives 1800000 ms. If either date fails to parse, timeLeft keeps the
                    // value the first timer was built with.
                    timeLeft = simpleDateFormat.parse(productDetailBean.endTime).getTime() - simpleDateFormat.parse(productDetailBean.startTime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                CountDownTimer endTimer = new CountDownTimer(timeLeft, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String time = yUtils.createTimeString(millisUntilFinished);
                        textTuanTime.setText("还有" + time+"结束");
                    }

                    @Override
                    public void onFinish() {
                        btnAddCar.setBackgroundResource(R.drawable.choose_button);
                        btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
                        btnAddCar.setText("活动已结束");
                        btnAddCarPop.setText("活动已结束");
                        textTuanTime.setVisibility(View.GONE);
                    }
                };
                endTimer.start();
            }
        };
        userTimerCount.start();
    }
    private void setGroupDetailData() {
        // Constant.procode is a shared static value. Opening another product overwrites it.
        Constant.procode = productDetailBean.productId;
        productId = productDetailBean.productId;
        buyProductName = productDetailBean.productName;
        bigProductId = productDetailBean.productId;
        relLogo.setVisibility(View.GONE);
        if (productDetailBean.isPreSell) {
            txt_productname.setText(Html.fromHtml("<font color='#b81c22'>" + "【预售】" + "</font>" + productDetailBean.productName));
        } else {
            txt_productname.setText(productDetailBean.productName);
        }
        if (shoppingKorea.equals("3")) {//韩国购

            // A tab in the product name splits it at the first tab only. The part before goes in
            // the title with the tag, and the rest goes on the second line. For example,
            // "Shirt\tNew season" becomes "Shirt" and "New season".
            if (productDetailBean.productName.indexOf("\t") != -1) {
                int productNameIndex = productDetailBean.productName.indexOf("\t");
                String productName1 = productDetailBean.productName.substring(0, productNameIndex);
                String productName2 = productDetailBean.productName.substring(productNameIndex + 1);
                txt_productname.setText(Html.fromHtml("<font color='#b81c22'>" + "【韩国购】" + "</font>" + productName1));
                txt_productname_active.setText(productName2);
            } else {
                txt_productname.setText(Html.fromHtml("<font color='#b81c22'>" + "【韩国购】" + "</font>" + productDetailBean.productName));
            }
            LogAlrinorUtil.e("productName=" + productDetailBean.productName);
        }
        // This runs after the name split, so a non-empty promotion_text always replaces the text
        // taken after the tab.
        if (!StringUtile.isNullOrEmpty(productDetailBean.promotion_text)) {
            txt_productname_active.setText(productDetailBean.promotion_text);
        }
        setGalleyData(productDetailBean);
        setTitle(productDetailBean.productName);
        setPrice(productDetailBean.productId);//价格
        sizeList = productDetailBean.sizeList;
        //没有尺码时更换按钮背景(左边按钮和右边按钮)
        if (sizeList.size() == 0) {
            btnAddCar.setBackgroundResource(R.drawable.choose_button);
            btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
        }
        setBuyCounts();
        rel_shop.setVisibility(View.GONE);
        setDiscount(productDetailBean.discountsList);
        try {
            setGroupCountDownTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Set last, so isOverLoadData is true only after every view for the group product has been
        // filled.
        isOverLoadData = true;
    }

    private boolean isTuanOver;

    private void setGroupCountDownTime() throws ParseException {
        // The remaining group-buy time is measured against the server's sysTime, not the device
        // clock. For example, an end of 12:00:00 and a sysTime of 11:59:00 gives 60000 ms. A
        // ParseException propagates to the caller, and no timer is started.
        timeLeft = simpleDateFormat.parse(productDetailBean.endTime).getTime() - simpleDateFormat.parse(productDetailBean.sysTime).getTime();
        CountDownTimer userTimerCount = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = yUtils.createTimeString(millisUntilFinished);
                textTuanTime.setText("还有" + time+"结束");
            }

            @Override
            public void onFinish() {
                // isTuanOver is set only here, after the full countdown has elapsed.
                isTuanOver = true;
                textTuanTime.setText("团购已结束");
            }
        };
        userTimerCount.start();
    }
    private void getProductDetailColorData(String productId) {
        super.showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_productinfo, productId, colorAccept, vcode);
        requestBean.pageName = "ProductDetailActivity";
        requestBean.dialogProcessType = 2;
        requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                // An empty string in params[0] means no colour data came back. In that case, the
                // current bean, images and sizes stay unchanged.
                if (!"".equals(params[0])) {
                    ActionLogUtils.processRef("AnChangeColor", "ProductDetailActivity");
                    productDetailColorBean = (ProductDetailColorBean) params[0];
                    // The colour response replaces the detail bean's image and size lists, so
                    // later reads of productDetailBean.sizeList see the sizes of the chosen
                    // colour.
                    productDetailBean.imageList = productDetailColorBean.imageList;
                    productDetailBean.sizeList = productDetailColorBean.sizeList;
                    buyProductName = productDetailColorBean.productName;
                    Log.e("ColorBeanImg", productDetailColorBean.imageList.size() + "");
                    Log.e("ColorBeanSize", productDetailColorBean.sizeList.size() + "");
                    if (productType == 3) {//3：团购商品
                        Log.e("productType", productType + "");
                        setTuanProductDetailColorData(productDetailColorBean);
                    } else {
                        Log.e("productType", productType + "");
                    }
                    // shoppingKorea is updated only after the group-buy colour data is applied but
                    // before setProductDetailColorData. Code in that call sees the new value.
                    shoppingKorea = productDetailColorBean.redundancy6;
                    setProductDetailColorData(productDetailColorBean);
                }
            }
        });
    }

    private void setProductDetailData(ProductDetailBean productDetailBean) {
        LogAlrinorUtil.e("isPresell=" + productDetailBean.isPreSell);
        isconfirm = productDetailBean.isconfirm;
        bigProductId = productDetailBean.productId;
        productId = productDetailBean.productId;
        productName = productDetailBean.productName;
        productPrice = productDetailBean.price;
        imageName = productDetailBean.imageName;
        imagePath = productDetailBean.imagePath;
        sizeList = productDetailBean.sizeList;
        colorList = productDetailBean.colorList;
        isPresell = productDetailBean.isPreSell;
        presellEndDate = productDetailBean.presellEndDate;
        // The product fields are assigned before saveDataToDB, which runs with these values
        // already in place.
        saveDataToDB();
        Constant.procode = productDetailBean.productId;
        relLogo.setVisibility(View.GONE);
        setGalleyData(productDetailBean);
        if (productDetailBean.isPreSell) {
            txt_productname.setText(Html.fromHtml("<font color='#b81c22'>" +"【预售】"+"</font>"+buyProductName)); //预售
            txt_preMoney.setVisibility(View.VISIBLE);
            txt_preMoney.setText("定金：" + getString(R.string.rmb) + productDetailBean.earnestMoney);
        } else {
            txt_productname.setText(buyProductName);
            txt_preMoney.setVisibility(View.GONE);
        }
        choiceColorAndSize.setText("请选择:颜色/尺码/数量 +");//请选择：颜色/尺码/数量
        // tabsNum must not exceed the child count of linTabs or the size of proAttTabsBeanList.
        // The first child is re-selected on every pass, so tab 0 ends up highlighted and WebView
        // page 0 is loaded.
        if (tabsNum != 0) {
            currTabNum = 0;
            tab5.setVisibility(View.GONE);
            tab6.setText("评价");
            tab7.setText("提问");

            for (int i = 0; i < tabsNum; i++) {
                linTabs.getChildAt(i).setVisibility(View.VISIBLE);
                ((Button) linTabs.getChildAt(0)).setTextColor(Color.parseColor("#b52221"));//选中
                setTabSelected((Button) linTabs.getChildAt(0));
                ((Button) linTabs.getChildAt(i)).setText(productDetailBean.proAttTabsBeanList.get(i).tabTitle);
            }
            detailWebView.setVisibility(View.VISIBLE);
            // The cache is cleared before loading, so the WebView does not show the previous
            // product's tab page.
            detailWebView.clearCache(true);
            LoadWebViewData(0);//WebView 数据
        } else {
            // With no attribute tabs, tab5 is the selected tab instead.
            setTabSelected(tab5);//没有分类标签时选中tab5
        }
        // The values "1" (presale tag), "3" (Korea tag) and "0" (plain) are checked one after
        // another. Each branch overwrites the title set earlier in this method, so the matching
        // branch decides the final text.
        if (shoppingKorea.equals("1")) {
            if (productDetailBean.productName.indexOf("\t") != -1) {
                int productNameIndex = productDetailBean.productName.indexOf("\t");
                String productName1 = productDetailBean.productName.substring(0, productNameIndex);
                String productName2 = productDetailBean.productName.substring(productNameIndex + 1);
                txt_productname.setText(Html.fromHtml("<font color='#b81c22'>" + "【预售】" + "</font>" + productName1));
                tvProductName.setText(Html.fromHtml("<font color='#b81c22'>" + "【预售】" + "</font>" + productDetailBean.productName));
                txt_productname_active.setText(productName2);
            } else {
                txt_productname.setText(Html.fromHtml("<font color='#b81c22'>" + "【预售】" + "</font>" + productDetailBean.productName));
                tvProductName.setText(Html.fromHtml("<font color='#b81c22'>" + "【预售】" + "</font>" + productDetailBean.productName));
            }
            LogAlrinorUtil.e("productName=" + productDetailBean.productName);
        }
        if (shoppingKorea.equals("3")) {//韩国购

            if (productDetailBean.productName.indexOf("\t") != -1) {
                int productNameIndex = productDetailBean.productName.indexOf("\t");
                String productName1 = productDetailBean.productName.substring(0, productNameIndex);
                String productName2 = productDetailBean.productName.substring(productNameIndex + 1);
                txt_productname.setText(Html.fromHtml("<font color='#b81c22'>" + "【韩国购】" + "</font>" + productName1));
                tvProductName.setText(Html.fromHtml("<font color='#b81c22'>" + "【韩国购】" + "</font>" + productDetailBean.productName));
                txt_productname_active.setText(productName2);
            } else {
                txt_productname.setText(Html.fromHtml("<font color='#b81c22'>" + "【韩国购】" + "</font>" + productDetailBean.productName));
                tvProductName.setText(Html.fromHtml("<font color='#b81c22'>" + "【韩国购】" + "</font>" + productDetailBean.productName));
            }
            LogAlrinorUtil.e("productName=" + productDetailBean.productName);
        }
        // The tab test reads the productName field, which was copied from
        // productDetailBean.productName above. Both hold the same string here.
        if (shoppingKorea.equals("0")) {//默认
            if (productName.indexOf("\t") != -1) {
                int productNameIndex = productDetailBean.productName.indexOf("\t");
                String productName1 = productDetailBean.productName.substring(0, productNameIndex);
                String productName2 = productDetailBean.productName.substring(productNameIndex + 1);
                txt_productname.setText(productName1);
                tvProductName.setText(productDetailBean.productName);
                txt_productname_active.setText(productName2);
            } else {
                txt_productname.setText(productDetailBean.productName);
                tvProductName.setText(productDetailBean.productName);
            }
        }
        // Must stay after the shoppingKorea branches, so that promotion_text wins over the second
        // half of a tab-split name.
        if (!StringUtile.isNullOrEmpty(productDetailBean.promotion_text)) {
            txt_productname_active.setText(productDetailBean.promotion_text);
        }
        setKoreaShopping();
        setDiscount(productDetailBean.discountsList);
        setPrice(productDetailBean.productId);
        handleNoStorage();//库存判断
        // Set before setBrand, so the flag is already true while the header title is updated.
        isOverLoadData = true;
        setBrand();
    }

    private void setBrand() {
        // Types "1" and "2" both show brand_text as the header. Any other value falls back to the
        // generic title.
        if (productDetailBean.belonged_type.equals("1")) {
            textProductTitle.setText(productDetailBean.brand_text);
        } else if (productDetailBean.belonged_type.equals("2")) {
            textProductTitle.setText(productDetailBean.brand_text);
        } else {
            textProductTitle.setText("商品详情");
        }
    }

    /**
     * Sets background and clickability for all three buy buttons from isSellOver. It must be
     * called after that flag is updated.
     */
    private void handleNoStorage() {
        if (isSellOver) {
            btnAddCar.setBackgroundResource(R.drawable.btn_cannot_buy);
            btnAddCarPop.setBackgroundResource(R.drawable.btn_cannot_buy);
            btnJustBuy.setBackgroundResource(R.drawable.btn_cannot_buy);
            btnAddCar.setClickable(false);
            btnAddCarPop.setClickable(false);
            btnJustBuy.setClickable(false);
        } else {
            btnAddCar.setBackgroundResource(R.anim.yellow_button);
            btnAddCarPop.setBackgroundResource(R.anim.yellow_button);
            btnJustBuy.setBackgroundResource(R.color.color_txt_red);
            btnAddCar.setClickable(true);
            btnAddCarPop.setClickable(true);
            btnJustBuy.setClickable(true);
        }
    }

    private void setProductSize(ArrayList<SizeBean> sizeList) {
        StringBuffer size = new StringBuffer();
        int length = sizeList.size();
        for (int i = 0; i < length; i++) {
            String sizeString = sizeList.get(i).size;
            size.append(sizeString).append("  ");
        }
        // An empty size list is the only case this method marks as sold out. A non-empty list
        // leaves isSellOver as it was.
        if (length == 0) {
            isSellOver = true;
        }
    }
    private void setSecondBuyCounts() {
        // Sold out means either no sizes or zero storage. Both checks must be non-zero for the
        // flash-sale button to stay active.
        int storageLength = Integer.valueOf(productDetailBean.storage);//库存
        int sizeLength = productDetailBean.sizeList.size();//尺码
        if (sizeLength != 0 && storageLength != 0) {//有尺码且有库存
            userBuyCountString = "1";
            isSellOver = false;
            btnAddCar.setText("立即秒杀");
            btnAddCarPop.setText("立即秒杀");
            textTuanTime.setVisibility(View.VISIBLE);
        } else {
            textTuanTime.setVisibility(View.GONE);
            isSellOver = true;
            btnAddCar.setText("已售完");
            btnAddCarPop.setText("已售完");
        }
        // Runs after isSellOver is decided above, because handleNoStorage styles and enables the
        // buttons from that flag alone.
        handleNoStorage();//库存判断
        setIsCanBuy();
    }
    private void setBuyCounts() {
        // storage must be a decimal integer string. Otherwise Integer.valueOf throws
        // NumberFormatException.
        int storageLength = Integer.valueOf(productDetailBean.storage);//库存
        int sizeLength;//尺码
        // This picks which size list counts for stock. A group-buy request without a colour change
        // uses the detail bean. Every other path reads productDetailColorBean, which must already
        // be loaded.
        if (isGroupBuyRequest) {//团购请求
            if (isGroupColorRequest) {//团购颜色请求
                sizeLength = productDetailColorBean.sizeList.size();//尺码
            } else {
                sizeLength = productDetailBean.sizeList.size();//尺码
            }
        } else {//非团购
            sizeLength = productDetailColorBean.sizeList.size();//尺码
        }

        // buyLimit must also be numeric. A value of 1 only picks between two branches that set the
        // same state, so sizes and storage alone decide the outcome.
        int buyLimit = Integer.valueOf(productDetailBean.buyLimit);
        if (sizeLength != 0 && buyLimit!=1 && storageLength != 0) {//有尺码且有库存
            userBuyCountString = "1";
            isStorageOver = false;
            btnAddCar.setText("参团购买");
            btnAddCarPop.setText("参团购买");
            textTuanTime.setVisibility(View.VISIBLE);
        } else if (sizeLength != 0 && storageLength != 0) {//有尺码且有库存
            userBuyCountString = "1";
            isStorageOver = false;
            btnAddCar.setText("参团购买");
            btnAddCarPop.setText("参团购买");
            textTuanTime.setVisibility(View.VISIBLE);
        } else {
            textTuanTime.setVisibility(View.GONE);
            // The group-buy path records sell-out in isStorageOver, while the flash-sale path uses
            // isSellOver. handleNoStorage reads only isSellOver.
            isStorageOver = true;
            btnAddCar.setText("已售完");
            btnAddCarPop.setText("已售完");
        }
       setIsCanBuy();
    }

}
