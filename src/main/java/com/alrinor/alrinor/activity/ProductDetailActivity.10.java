package com.alrinor.alrinor.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.activity.share.AlrinorWeixinShare;
import com.alrinor.bean.AddFavouriteDataBackBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.RecentBrowseBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.DbAdapter;
import com.alrinor.frame.yLog;
import com.alrinor.info.ArrivalNoticeDataBridge;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.info.ProductBigPicDataBridge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    private static String choiceColorName = "选择的颜色";
    private String userId = "";
    private TextView txt_shopcart_num;
    private TextView txetNoQues;
    private TextView txt_shopcart_numPop;
    private LinearLayout linDetailMessage; // 优惠信息
    private LinearLayout linQuestions;
    private LinearLayout linUserQuestion; // 问题
    private LinearLayout linForQuestionList; // 问题list
    private Button btnQuestionsCommit;
    private LinearLayout linProductDetailInfo;
    private ImageView imgFavoite; //收藏
    private CustomDialog dialog;
    private ImageView imgFavoitePop;
    private Button btnSendSinaTwitter;
    private Button btn_weixi, btn_weixin_pyq;
    private boolean isFavourite = false;
    private String productId; // 商品id
    private int shopcartNum; //购物车数量
    private int productType; // 商品类型
    private QuestionListBean questionListBean;
    private ArrayList<ImageBean> imageList;
    public String imageName;
    public String imagePath;
    private String bigProductId;//大图页面点中的颜色的商品的id
    private String buyProductName;// 商品名字
    private ProductDetailBean productDetailBean = new ProductDetailBean();
    private int sizeNum = 0;
    private int sizeOldPosition = -1;
    private int oldPosition;
    private boolean isChoicedSize;
    private int currTabNum;
    private String userBuyCountString;// 购买数量
    private int colorSelectedPosition;
    final Handler handler;

    private void initQuesList() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // questionListBean and its item list are read here, before the null check below.
        int tempLength = questionListBean.questionItemBeans.size();
        // The old rows are removed first, so calling this again does not add the same questions
        // twice.
        linForQuestionList.removeAllViews();
        if (questionListBean != null) {
            for (int i = 0; i < tempLength; i++) {
                QuestionItemBean ques = questionListBean.questionItemBeans.get(i);
                LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.question_list_item, null);
                TextView tv1 = (TextView) tempLin.findViewById(R.id.textNameAndTitle);
                TextView tv2 = (TextView) tempLin.findViewById(R.id.textContent);
                TextView tv3 = (TextView) tempLin.findViewById(R.id.textTime);
                TextView tv4 = (TextView) tempLin.findViewById(R.id.textAdminName);
                TextView tv5 = (TextView) tempLin.findViewById(R.id.textAnswer);
                tv1.setText("问:" + ques.questionContent);
                tv2.setText(ques.customerName);
                tv3.setText(ques.questionTime);
                tv4.setText("管理员" + ques.adminName + " 回答:");
                tv5.setText(ques.answer);
                linForQuestionList.addView(tempLin);
            }
        }

        linUserQuestion.setVisibility(View.VISIBLE);

        // The question area is shown only while tab 7 is the current tab.
        if (7 == currTabNum) {
            linQuestions.setVisibility(View.VISIBLE);
        }

        if (7 == currTabNum && tempLength == 0) {
            btnQuestionsCommit.setVisibility(View.GONE);
            txetNoQues.setVisibility(View.VISIBLE);
            // 根据View类型获取相应的lp，如果是LinearLayout则获取LinearLayout.LayoutParams，如果RelativeLayout则获取RelativeLayout.LayoutParams
            // 然后再根据这个具体的lp类型去修改属性
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(linProductDetailInfo.getLayoutParams());
            margin.setMargins(margin.leftMargin, 0, margin.rightMargin, 800);
            // The params must match the type of the parent layout, so LinearLayout params are used
            // here and RelativeLayout params in the branch below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
            txetNoQues.setLayoutParams(layoutParams);

        } else if (7 == currTabNum && tempLength != 0) {
            txetNoQues.setVisibility(View.GONE);
            // With total_count at or below 5 the commit button is hidden. Above 5 it is shown.
            if (questionListBean.total_count <= 5) {
                btnQuestionsCommit.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(linProductDetailInfo.getLayoutParams());
                margin.setMargins(margin.leftMargin, 0, margin.rightMargin, 500);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
                linQuestions.setLayoutParams(layoutParams);
            } else {
                btnQuestionsCommit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击 分享按钮处理
     */
    private void processForClickShare() {

        dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.share_platform, null);
        dialog.setContentView(view);
        btnSendSinaTwitter = (Button) view.findViewById(R.id.btnSendSinaTwitter);
        btn_weixi = (Button) view.findViewById(R.id.btn_weixi);
        btn_weixin_pyq = (Button) view.findViewById(R.id.btn_weixin_pyq);

        btn_weixi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(ProductDetailActivity.this, "Click_DetailPage_WeixinShare",
                        "productId:" + productId);
                // Both WeChat buttons first check that the WeChat package is installed. The dialog
                // is closed in either case.
                if (AlrinorWeixinShare.checkPacks(ProductDetailActivity.this, "com.tencent.mm")) {
                    // The shared image is the one at oldPosition in imageList, so imageList must
                    // hold that index.
                    String imagePath = imageList.get(oldPosition).imagePath;
                    String imageName = imageList.get(oldPosition).imageName;
                    // The thumbnail side length scales with screen density. At density 2.0 it is
                    // 440, giving the path segment "440/q80/".
                    int bmpSize = (int) (220 * displayMetrics.density);
                    String filePath = BusinessUtils.getUserSaveBitmapPath(imagePath, imageName, bmpSize + "/q80/",
                            ProductDetailActivity.this);
                    String description = getString(R.string.share_weixin_content, buyProductName);
                    String urlString = productDetailBean.wapUrl.replace("http://m", "http://w");
                    AlrinorWeixinShare.shareWechat(ProductDetailActivity.this, filePath, urlString, buyProductName,
                            description);
                } else {
                    alrinorToast.show("您还没有安装微信,请安装后再来分享");
                }
                dialog.cancel();
            }
        });

        btn_weixin_pyq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(ProductDetailActivity.this, "Click_DetailPage_WeixinShare",
                        "productId:" + productId);
                if (AlrinorWeixinShare.checkPacks(ProductDetailActivity.this, "com.tencent.mm")) {
                    String imagePath = imageList.get(oldPosition).imagePath;
                    String imageName = imageList.get(oldPosition).imageName;
                    int bmpSize = (int) (220 * displayMetrics.density);
                    String filePath = BusinessUtils.getUserSaveBitmapPath(imagePath, imageName, bmpSize + "/q80/",
                            ProductDetailActivity.this);
                    String description = getString(R.string.share_weixin_content, buyProductName);
                    String urlString = productDetailBean.wapUrl.replace("http://m", "http://w");
                    AlrinorWeixinShare.shareFriends(ProductDetailActivity.this, filePath, urlString, buyProductName,
                            description);
                } else {
                    Toast.makeText(ProductDetailActivity.this, R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG)
                            .show();
                }
                dialog.cancel();
            }
        });

        btnSendSinaTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ProductDetailActivity.this, "Click_DetailPage_SinaShare", "productId:"
                        + productId);
                ActionLogUtils.areaClickEvent("productdetailpage-sinashare", "ProductDetailActivity");
                Intent intent = new Intent();
                intent.putExtra("sinaImagePath", imageList.get(oldPosition).imagePath);
                intent.putExtra("sinaImageName", imageList.get(oldPosition).imageName);
                // The Sina share link is the product URL with a source query parameter added.
                intent.putExtra("alrinorWapUrl", productDetailBean.wapUrl + "?source=" + getString(R.string.weibo_source));
                intent.putExtra("productName", buyProductName);
                startActivity(intent, "SinaReleaseActivity", true);
                dialog.cancel();
            }
        });

    }

    /**
     * 在界面上显示 优惠信息
     */
    private void setDiscount(ArrayList<DiscountsBean> discountsList) {
        int length = discountsList.size();
        if (length == 0) {
            linDetailMessage.setVisibility(View.GONE);
        }
        // The container is emptied before rebuilding, so calling this again does not stack old
        // discount lines. Null entries in the list are skipped.
        linDetailMessage.removeAllViews();
        for (int i = 0; i < length; i++) {
            TextView discountMessage = new TextView(this);
            discountMessage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            discountMessage.setTextColor(Color.parseColor("#b81c22"));
            discountMessage.setTextSize(14);
            DiscountsBean item = discountsList.get(i);
            if (item != null) {
                discountMessage.setText(item.discountsInfo);
                linDetailMessage.addView(discountMessage);
            }
        }
        if (productDetailBean.isPreSell && productDetailBean.presellEndDate != null) {// 预售商品说明
            TextView preSellMessage = new TextView(this);
            preSellMessage.setTextSize(14);
            preSellMessage.setTextColor(Color.parseColor("#b81c22"));
            preSellMessage.setText("预售说明：\n1、定金为" + getString(R.string.rmb) + productDetailBean.earnestMoney
                    + "，仅限在线支付。\n2、尾款为" + getString(R.string.rmb) + productDetailBean.finalPayment
                    + "，请在预计发货前完成支付，逾期将取消订单\n3、也可一次支付全款,享受优先发货。");
            linDetailMessage.addView(preSellMessage);
            linDetailMessage.setVisibility(View.GONE);

        }
        // The return-rule line is added only when belonged_type is present and not "0", and the
        // rule text is non-empty.
        if (productDetailBean.belonged_type != null && productDetailBean.return_rule_text != null
                && !productDetailBean.belonged_type.equals("0") && productDetailBean.return_rule_text.length() > 0) {
            TextView return_rule = new TextView(this);
            return_rule.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return_rule.setTextColor(Color.parseColor("#b81c22"));
            return_rule.setTextSize(14);
            return_rule.setText("" + productDetailBean.return_rule_text);
            linDetailMessage.addView(return_rule);
        }
    }

    /** 将数据放到 本地数据库（最近浏览） */
    private void saveDataToDB() {
        DbAdapter dbAdapter = DbAdapter.getInstance(this);
        RecentBrowseBean recentBrowseBean = new RecentBrowseBean();
        recentBrowseBean.productId = productDetailBean.productId;
        recentBrowseBean.productName = productDetailBean.productName;
        recentBrowseBean.price = productDetailBean.price;
        recentBrowseBean.vipPrice = productDetailBean.vipPrice;
        recentBrowseBean.svipPrice = productDetailBean.svipPrice;
        recentBrowseBean.imagePath = productDetailBean.imagePath;
        recentBrowseBean.imageName = productDetailBean.imageName;
        // The color count is stored as the size of the color list written as a string. colorList
        // must not be null.
        recentBrowseBean.colorCount = String.valueOf(productDetailBean.colorList.size());
        // The record is keyed by product id, so viewing the same product again edits its existing
        // entry.
        dbAdapter.editRecentBrowseInfo(productDetailBean.productId, recentBrowseBean);
    }

    /** 将商品加入收藏 */
    private void joinToFavourite() {
        super.showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_add, userId,
                productDetailBean.productId);
        requestBean.isSaveDataToSD = false;
        requestBean.dialogProcessType = 2;
        requestBean.pageName = "ProductDetailActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

            @Override
            public void processData(Object... params) {
                // Only the exact string "true" counts as success. Anything else shows the failure
                // toast and leaves isFavourite unchanged.
                if ("true".equals(((AddFavouriteDataBackBean) params[0]).result)) {
                    imgFavoite.setImageResource(R.drawable.product_detail_collect);
                    // The popup favourite icon may not exist yet, so it is updated only when
                    // present.
                    if (imgFavoitePop != null) {
                        imgFavoitePop.setImageResource(R.drawable.product_detail_collect);
                    }
                    // This flag tells the My Alrinor screen to reload, so the new favourite appears
                    // there.
                    Constant.isRefreshMyAlrinor = true;
                    alrinorToast.show("已成功收藏");
                    isFavourite = true;
                } else {
                    alrinorToast.show("收藏失败");
                }
            }
        });
    }

    

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is read again from shared preferences on each resume, so changes made on
        // other screens show up when the user comes back.
        shopcartNum = ShareFileUtils.getInt("shopcarnum", 0);
        String numText;
        // The badge holds at most two digits, so any count from 100 up is shown as "..." rather
        // than being cut off.
        if (shopcartNum > 99) {
            numText = "...";
        } else {
            numText = String.valueOf(shopcartNum);
        }
        // The in-page badge and the popup badge always get the same text and visibility, so both
        // stay in step with the stored count.
        txt_shopcart_num.setText(numText);
        txt_shopcart_numPop.setText(numText);
        // A count of zero hides both badges rather than showing "0".
        if (shopcartNum == 0) {
            txt_shopcart_num.setVisibility(View.GONE);
            txt_shopcart_numPop.setVisibility(View.GONE);
        } else {
            txt_shopcart_num.setVisibility(View.VISIBLE);
            txt_shopcart_numPop.setVisibility(View.VISIBLE);
        }
        // Only product types 1 to 4 have their own resume handling; any other value gets the badge
        // refresh above and nothing else.
        switch (productType) {
            case 1:
                onNormalResume();
                break;
            case 2:
                onZengResume();
                break;
            case 3:
                onTuanResume();
                break;
            case 4:
                onSecondResume();
                break;
            default:
                break;
        }
    }

    /** 秒杀详情页返回时的处理 */
    private void onSecondResume() {
        ActionLogUtils.changeRate(Constant.prePage, R.string.secondkilldetailpage);
        // A size result is applied only when the chooser returned code 1 and flagged it as coming
        // from the detail page.
        if (ChoiceSizeDetailDataBridge.resultCode == 1 && productDetailBean != null
                && ChoiceSizeDetailDataBridge.isDetail) {
            isChoicedSize = true;
            sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
            userBuyCountString = String.valueOf(ChoiceSizeDetailDataBridge.buyCount);
            setIsCanBuy();
            // After a size is chosen on the seckill page, message 6 always follows. The group-buy
            // page below sends message 5 only when buyType is 3.
            handler.sendEmptyMessage(6);
		}
        // Code 1001 keeps only the chosen size position, so the chooser can reopen with it
        // selected.
        if (ChoiceSizeDetailDataBridge.resultCode == 1001) {
            sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;
        }
        // The size-choice bridge is static and is cleared after it is read, so a later resume does
        // not apply the same result twice. sizeOldPosition must be copied before this call.
        ChoiceSizeDetailDataBridge.clearCacheData();
        // A color chosen on the big-picture page is applied only with code 101 and a non-empty
        // product id and color name. The detail data is then reloaded for that color's product,
        // and its id is kept in bigProductId.
        if (ProductBigPicDataBridge.resultCode == 101 && !"".equals(ProductBigPicDataBridge.productId)
                && !"".equals(ProductBigPicDataBridge.colorName)) {
            String colorName = ProductBigPicDataBridge.colorName;
            getProductDetailColorData(ProductBigPicDataBridge.productId);
            bigProductId = ProductBigPicDataBridge.productId;
        }
        // The big-picture bridge is cleared in the same way, so the color reload runs once per
        // return.
        ProductBigPicDataBridge.clearCacheData();
    }

    /** 团购详情页返回时的处理 */
    private void onTuanResume() {
        ActionLogUtils.changeRate(Constant.prePage, R.string.groupbuydetailpage);
        if (ChoiceSizeDetailDataBridge.resultCode == 1 && productDetailBean != null
                && ChoiceSizeDetailDataBridge.isDetail) {
            isChoicedSize = true;
            sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
            userBuyCountString = String.valueOf(ChoiceSizeDetailDataBridge.buyCount);
            setIsCanBuy();
            if (ChoiceSizeDetailDataBridge.buyType == 3) {
                handler.sendEmptyMessage(5);
            }
        }
        if (ChoiceSizeDetailDataBridge.resultCode == 1001) {
            sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;
        }
        ChoiceSizeDetailDataBridge.clearCacheData();
        if (ProductBigPicDataBridge.resultCode == 101 && !"".equals(ProductBigPicDataBridge.productId)
                && !"".equals(ProductBigPicDataBridge.colorName)) {
            String colorName = ProductBigPicDataBridge.colorName;

            getProductDetailColorData(ProductBigPicDataBridge.productId);
            bigProductId = ProductBigPicDataBridge.productId;
        }
        ProductBigPicDataBridge.clearCacheData();
    }

    /**
     * 单品详情页返回时的处理
     **/
    private void onNormalResume() {
        ActionLogUtils.changeRate(Constant.prePage, R.string.productdetailpage);
        if (ChoiceSizeDetailDataBridge.resultCode == 1 && productDetailBean != null
                && ChoiceSizeDetailDataBridge.isDetail) {
            sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
            userBuyCountString = String.valueOf(ChoiceSizeDetailDataBridge.buyCount);
            // buyType 1 sends message 1 and buyType 2 sends message 2. Any other buy type keeps
            // the chosen size and count but sends nothing.
            if (ChoiceSizeDetailDataBridge.buyType == 1) {
                handler.sendEmptyMessage(1);
            } else if (ChoiceSizeDetailDataBridge.buyType == 2) {
                handler.sendEmptyMessage(2);
            }
        }
        if (ChoiceSizeDetailDataBridge.resultCode == 1001) {
            sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;
        }
        ChoiceSizeDetailDataBridge.clearCacheData();
        yLog.i("backPage", ProductBigPicDataBridge.resultCode + "@" + ProductBigPicDataBridge.productId + "@"
                + ProductBigPicDataBridge.colorName);
        if (ProductBigPicDataBridge.resultCode == 101 && !"".equals(ProductBigPicDataBridge.productId)
                && !"".equals(ProductBigPicDataBridge.colorName)) {
            // Only the normal product page records the chosen color name and its position in the
            // color list.
            choiceColorName = ProductBigPicDataBridge.colorName;
            colorSelectedPosition = ProductBigPicDataBridge.choicePosition;

            // 色彩点中发生变化
            getProductDetailColorData(ProductBigPicDataBridge.productId);
            bigProductId = ProductBigPicDataBridge.productId;
        }
        ProductBigPicDataBridge.clearCacheData();
        // An arrival-notice result of 1 is passed on as message 4, and the bridge is cleared so it
        // is handled once.
        if (ArrivalNoticeDataBridge.resultCode == 1) {
            handler.sendEmptyMessage(4);
        } else if (ArrivalNoticeDataBridge.resultCode == 11) {}
        ArrivalNoticeDataBridge.clearCacheData();
    }

}
