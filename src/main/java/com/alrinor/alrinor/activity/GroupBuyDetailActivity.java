/*
 * Shows a single group-buy product and takes the user from browsing to the group-buy checkout.
 * onCreate reads the productcode and groupid extras and requests the group-buy detail. When it
 * arrives, setAdapterData fills the gallery, the prices, sizes, quantity, colour and countdown.
 * Several boolean flags (colour, size and count chosen, stock, sold-off, ended) are combined by
 * setIsCanBuy into isCanBuy, which goAccountsCenterGroupBuy checks before building the checkout
 * intent. Four tabs swap panels, and comments and questions are fetched only when their tab is
 * first opened. Choices made on the size-picker and zoom pages come back through static bridge
 * classes read in onResume.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.activity.share.AlrinorWeixinShare;
import com.alrinor.adapter.DetailAttrAdapterNew;
import com.alrinor.adapter.DetailChoiceColorAdapter;
import com.alrinor.adapter.DetailGalleryAdapter;
import com.alrinor.adapter.GroupDetailChoiceListAdapter;
import com.alrinor.bean.AddFavouriteDataBackBean;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailColorBean;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.FavoriteDBHelper;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.info.ProductBigPicDataBridge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils.DataCallback;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnClickListener so that one switch in onClick serves the tabs, buttons and text
 * fields registered in setListener; the gallery, the overlay and the dialog buttons get their own
 * anonymous listeners.
 */
public class GroupBuyDetailActivity extends BaseActivity implements OnClickListener {
    private TextView textGroupTitle;

    private TextView textProductSummary;

    private TextView textProductAtt;

    private TextView textProductComments;

    private TextView textProductQuestions;

    private LinearLayout linGroupProductInfo;

    private LinearLayout linAttr;

    private LinearLayout linComments;

    private LinearLayout linQuestion;

    private LinearLayout linForQuestionList;

    private TextView textTuanPrice;

    private TextView textJoinPeople;

    private TextView textShopPrice;

    private TextView textUserCanChangeSize;

    private TextView textTuanTime;

    private TextView textBuyConut;

    private TextView textHaveConut;

    private TextView textColorName;

    private TextView textChoiceSize;

    private Button btnQuestionsCommit;

    private Button btnMyQuestion;

    private TextView textDescription;

    private TextView textProductId;

    private TextView textAttrProductName;

    private TextView textTuan;

    private Gallery galleryProductImage;

    private TextView textMessageOne;
    private TextView textMessageTwo;
    private TextView textMessageThree;

    private LinearLayout linAttrDetail;

    private DetailAttrAdapterNew detailAttrAdapterNew;
    private LinearLayout linUserQuestion;

    /**
     * Cached after the first question fetch; while it is non-null, reopening tab 4 rebuilds the
     * list from it instead of sending another request.
     */
    private QuestionListBean questionListBean;

    /**
     * Cached after the first comment fetch; while it is non-null, reopening tab 3 rebuilds the
     * list from it instead of sending another request.
     */
    private CommentListBean commentListBean;

    /** 图片适配器 **/
    private DetailGalleryAdapter detailGalleryAdapter;
    /**
     * Images of the colour currently on screen, replaced when another colour's detail loads.
     * Checkout reads get(0) and sharing reads get(oldPosition), so an empty list would throw
     * IndexOutOfBoundsException in those paths.
     */
    private ArrayList<ImageBean> imageList;

    /**
     * buyLimit parsed to an int; it is the number of rows offered in the quantity dialog.
     */
    private int countList;

    /**
     * Adapter of the colour dialog; update() calls notifyDataSetChanged on it when refresh is
     * triggered.
     */
    private DetailChoiceColorAdapter detailSizeList;

    /**
     * Stays null until the group-buy detail request returns; many handlers check it before reading
     * it.
     */
    private ProductDetailBean groupBuyDetailBean;
    /**
     * Set after another colour is loaded; setBuyCounts reads its sizeList instead of the group
     * bean's while isGroupBuyRequest is false.
     */
    private ProductDetailColorBean productDetailColorBean;

    private TextView tabLine1;
    private TextView tabLine2;
    private TextView tabLine3;
    /**
     * Quantity sent to checkout: 1 after setBuyCounts finds stock, otherwise position + 1 from the
     * quantity dialog.
     */
    private int BuyConut;
    private String buyProductId;// 请求加购物车的商品ID
    private String buyProductName;// 商品名字
    private String userId;
    /**
     * Becomes true only after the server confirms the favourite; it stops a second add and
     * triggers the already-favourited toast.
     */
    private boolean isFavourite = false;

    /**
     * Derived value; write it only through setIsCanBuy (or the timer's onFinish) so it stays
     * consistent with the flags below.
     */
    private boolean isCanBuy = false;
    private boolean isChoiceBuyCount = false;
    private boolean isChoicedColor = false;
    private boolean isChoicedSize = false;
    /**
     * Set by setBuyCounts when there are no sizes or the stock is 0.
     */
    private boolean isStorageOver = false;
    /**
     * Set once by the countdown's onFinish; nothing in this class clears it again.
     */
    private boolean isTuanOver = false;
    /**
     * Set when the loaded colour is marked sold off or its size list is empty; setNoSize clears it
     * whenever sizes exist.
     */
    private boolean isSellOver = false;
    /**
     * One-shot gate for toasts. showMessage and goProductSizeChoice turn it off after the first
     * toast, so later messages fall through to isShowStorage.
     */
    private boolean isShowToast = true;
    private boolean isShowStorage = true;
    /**
     * SKU of the chosen size: taken from the single one-size entry in setNoSize, or from the size
     * list at the index the size page returns in onResume.
     */
    private String SKU;
    private Long timeLeft;
    private CountDownTimer groupCountDownTimer;

    private Handler mHandler;
    /**
     * Colour name passed to the zoom and checkout pages. After a dialog pick it holds the
     * shortened display form: the first four characters followed by "...".
     */
    private String choice = "";

    private LinearLayout linNoData;
    private ListView listChoice;

    /**
     * One animation is shared by the two spinners: quanquan1 for comments and quanquan2 for
     * questions.
     */
    private Animation rotateAnimation;

    private RelativeLayout relGroupDetailHead;
    private RatingBar ratingStar;
    private TextView textTotalCount;
    private LinearLayout linForCommentList;
    private TextView textCommentCommit;
    private TextView textIsNoData;
    private TextView textTitle;

    private LinearLayout linTuanMessage;

    private ImageView quanquan1;
    private ImageView quanquan2;

    // 显示当前的Tab页面用于优化：默认为第一个页面为当前页面，1为简介 2为属性 3为评论 4为疑问
    private int currTabNum = 1;

    /**
     * Product id of the colour on screen, passed to the zoom page; it changes on a colour pick or
     * a colour returned from the zoom page.
     */
    private String bigProductId;

    // 收藏本地数据库
    private FavoriteDBHelper favoriteDBHelper;

    // 分享需要
    private Button btnSendSinaTwitter;
    private Button btnRenRen;
    private Button btnQQweibo;
    private Button btn_weixi;

    private RelativeLayout relShare;
    private final int REQUEST_NUM = 5;
    /**
     * Parses endTime and sysTime; text in any other pattern throws ParseException, which
     * setAdapterData catches, so the page loads without a countdown.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private RelativeLayout relFavorite;
    private ImageView imgFavoite;

    private CustomDialog dialog;
    private LinearLayout linBackGround;
    private RelativeLayout relLogo;

    private LinearLayout linNoDataTry;
    private Button btnTryQuestion;
    private Button btnHeadMyQuestion;

    private LinearLayout linNoDataTryComments;
    private Button btnTryComments;

    /**
     * Index last reported by the gallery's selection listener. It decides whether a tap opens the
     * zoom page and which image is shared.
     */
    private int oldPosition = 0;
    /**
     * Debounce flag for the missing-size-detail toast; see isShow().
     */
    private Boolean isShow = false;
    /**
     * Index in colorList of the current colour. It stays -1 until prodcutColorChoice finds a
     * match; the colour dialog uses it to highlight that row and to ignore picking the same row
     * again.
     */
    private int colorPositioin = -1;
    /**
     * Size index returned by the size page with resultCode 1001; it is passed back out so the zoom
     * and size pages can preselect it.
     */
    private int sizeOldPosition = -1;
    private String TAG = GroupBuyDetailActivity.class.getSimpleName();
    private String storage = "";

    /** 是否是团购请求 */
    private boolean isGroupBuyRequest = true;
    /**
     * sendEmptyMessage(0) on this handler queues goAccountsCenterGroupBuy on the main thread, so
     * it runs after onResume has returned rather than inside it.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            goAccountsCenterGroupBuy();
        };
    };

    /**
     * The order matters: the layout must be inflated before findViewById, and views must be bound
     * before processBiz starts the request whose callback fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void findViewById() {

        relGroupDetailHead = (RelativeLayout) this.findViewById(R.id.relGroupDetailHead);
        linUserQuestion = (LinearLayout) this.findViewById(R.id.linUserQuestion);
        textGroupTitle = (TextView) this.findViewById(R.id.textGroupTitle);
        textProductSummary = (TextView) this.findViewById(R.id.textProductSummary);
        textProductAtt = (TextView) this.findViewById(R.id.textProductAtt);
        textProductComments = (TextView) this.findViewById(R.id.textProductComments);
        textProductQuestions = (TextView) this.findViewById(R.id.textProductQuestions);
        textTuanPrice = (TextView) this.findViewById(R.id.textTuanPrice);
        textJoinPeople = (TextView) this.findViewById(R.id.textJoinPeople);
        textShopPrice = (TextView) this.findViewById(R.id.textShopPrice);
        textUserCanChangeSize = (TextView) this.findViewById(R.id.textUserCanChangeSize);
        textTuanTime = (TextView) this.findViewById(R.id.textTuanTime);
        textBuyConut = (TextView) this.findViewById(R.id.textBuyConut);
        textHaveConut = (TextView) this.findViewById(R.id.textHaveConut);
        textColorName = (TextView) this.findViewById(R.id.textColorName);
        textChoiceSize = (TextView) this.findViewById(R.id.textChoiceSize);
        textMessageOne = (TextView) this.findViewById(R.id.textMessageOne);
        textMessageTwo = (TextView) this.findViewById(R.id.textMessageTwo);
        textMessageThree = (TextView) this.findViewById(R.id.textMessageThree);
        textTuan = (TextView) this.findViewById(R.id.textTuan);
        textProductId = (TextView) this.findViewById(R.id.textProductId);

        galleryProductImage = (Gallery) this.findViewById(R.id.galleryProductImage);
        linGroupProductInfo = (LinearLayout) this.findViewById(R.id.linGroupProductInfo);
        linAttr = (LinearLayout) this.findViewById(R.id.linAttr);
        textAttrProductName = (TextView) this.findViewById(R.id.textAttrProductName);
        linAttrDetail = (LinearLayout) this.findViewById(R.id.linAttrDetail);
        textDescription = (TextView) this.findViewById(R.id.textDescription);
        linComments = (LinearLayout) this.findViewById(R.id.linComments);

        linQuestion = (LinearLayout) this.findViewById(R.id.linQuestions);
        linGroupProductInfo = (LinearLayout) this.findViewById(R.id.linGroupProductInfo);
        linComments = (LinearLayout) this.findViewById(R.id.linComments);

        textIsNoData = (TextView) this.findViewById(R.id.textIsNoData);

        btnQuestionsCommit = (Button) this.findViewById(R.id.btnQuestionsCommit);
        btnMyQuestion = (Button) this.findViewById(R.id.btnMyQuestion);
        linForQuestionList = (LinearLayout) this.findViewById(R.id.linForQuestionList);

        ratingStar = (RatingBar) this.findViewById(R.id.ratingStar);
        textTotalCount = (TextView) this.findViewById(R.id.textTotalCount);
        linForCommentList = (LinearLayout) this.findViewById(R.id.linForCommentList);
        textCommentCommit = (TextView) this.findViewById(R.id.textCommentCommit);
        textTitle = (TextView) this.findViewById(R.id.textTitle);

        quanquan1 = (ImageView) this.findViewById(R.id.quanquan1);
        quanquan2 = (ImageView) this.findViewById(R.id.quanquan2);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
        // A linear interpolator keeps the spinner turning at a constant speed instead of easing at
        // each loop boundary.
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);

        tabLine1 = (TextView) this.findViewById(R.id.tabLine1);
        tabLine2 = (TextView) this.findViewById(R.id.tabLine2);
        tabLine3 = (TextView) this.findViewById(R.id.tabLine3);

        relShare = (RelativeLayout) this.findViewById(R.id.relShare);

        relFavorite = (RelativeLayout) this.findViewById(R.id.relFavorite);
        imgFavoite = (ImageView) this.findViewById(R.id.imgFavoite);

        linBackGround = (LinearLayout) this.findViewById(R.id.linBackGround);
        relLogo = (RelativeLayout) this.findViewById(R.id.relLogo);
        linNoData = (LinearLayout) this.findViewById(R.id.linNoData);
        linTuanMessage = (LinearLayout) this.findViewById(R.id.linTuanMessage);
        linNoDataTry = (LinearLayout) this.findViewById(R.id.linNoDataTry);
        btnTryQuestion = (Button) this.findViewById(R.id.btnTryQuestion);
        btnHeadMyQuestion = (Button) this.findViewById(R.id.btnHeadMyQuestion);

        linNoDataTryComments = (LinearLayout) this.findViewById(R.id.linNoDataTryComments);
        btnTryComments = (Button) this.findViewById(R.id.btnTryComments);

        /** 收藏添加到数据库 */
        favoriteDBHelper = new FavoriteDBHelper(this);
    }

    @Override
    protected void loadLayout() {
        this.setContentView(R.layout.group_buy_detail);
    }

    @Override
    protected void processBiz() {
        Intent intent = getIntent();
        String productcode = intent.getStringExtra("productcode");
        String groupid = intent.getStringExtra("groupid");
        if (!TextUtils.isEmpty(groupid)) {
            MobclickAgent.onEvent(this, "Display_DetailPage", "productId:" + groupid);
            getGroupBuyProductDetailDate(productcode, groupid);
        }
    }

    @Override
    protected void setListener() {
        relShare.setOnClickListener(this);
        relFavorite.setOnClickListener(this);
        textProductSummary.setOnClickListener(this);
        textProductAtt.setOnClickListener(this);
        textProductComments.setOnClickListener(this);
        textProductQuestions.setOnClickListener(this);
        textBuyConut.setOnClickListener(this);
        textColorName.setOnClickListener(this);
        textChoiceSize.setOnClickListener(this);
        textTuan.setOnClickListener(this);
        textCommentCommit.setOnClickListener(this);
        btnQuestionsCommit.setOnClickListener(this);
        btnMyQuestion.setOnClickListener(this);
        btnTryQuestion.setOnClickListener(this);
        btnTryComments.setOnClickListener(this);
        btnHeadMyQuestion.setOnClickListener(this);

        galleryProductImage.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                // Only records the position; whether a tap opens the zoom page is decided in
                // onItemClick by comparing against it.
                oldPosition = arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        galleryProductImage.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                // Opens the zoom page only when the tapped index equals the one last reported as
                // selected, so a tap on a neighbouring image does not open it. Example: the
                // selected image is 2 and the user taps 3, so no zoom opens; once 3 is reported as
                // selected, the next tap on 3 opens it.
                if (oldPosition == arg2) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            // A static field carries the starting image index to the zoom page
                            // besides the position extra.
                            Constant.onPouseOldPosition = arg2;
                            Intent intent = new Intent();
                            intent.putExtra("productName", groupBuyDetailBean.productName);
                            intent.putExtra("productId", bigProductId);
                            intent.putExtra("price", groupBuyDetailBean.tuanPrice);
                            intent.putExtra("colorName", choice);
                            intent.putExtra("sizePosition", sizeOldPosition);
                            intent.putExtra("colorList", groupBuyDetailBean.colorList);
                            intent.putExtra("imageList", imageList);
                            intent.putExtra("position", oldPosition);
                            startActivity(intent, "ProductZoomPicActivity", true);
                        }
                    });
                }
                // Runs on every tap, whether or not the zoom page opened, so the adapter redraws
                // with the new selection.
                detailGalleryAdapter.notifyDataSetChanged();
            }
        });

        linBackGround.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first-run guide overlay disappears on any touch, and returning true consumes
                // that touch so it does not reach the views beneath.
                linBackGround.setVisibility(View.GONE);
                return true;
            }
        });
    }

    @Override
    public void refresh(Object... param) {
        update();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.textColorName:// 选择颜色
                if (groupBuyDetailBean != null) {
                    choiceColor();
                }
                break;
            case R.id.textCommentCommit:// 提交评论
                goDetailComment();
                break;
            case R.id.btnTryComments://重新获取评论
                // Retry after a failed comment fetch: it brings back the spinner, hides the retry
                // panel and requests again.
                quanquan1.startAnimation(rotateAnimation);
                quanquan1.setVisibility(View.VISIBLE);
                linNoDataTryComments.setVisibility(View.GONE);
                setProductComments();
                break;
            case R.id.btnHeadMyQuestion:
            // Both buttons share this case. A logged-out user, detected by an empty stored userId,
            // is sent to login with targetPage set, so login can continue to the question page.
            case R.id.btnMyQuestion://我要提问
                Intent i = new Intent();
                i.putExtra("style_id", groupBuyDetailBean.styleId);
                i.putExtra("title", groupBuyDetailBean.productName);
                i.putExtra("dimensionType", AlrinorAnswerActivity.DIMENSION_TYPE_PRODUCT_QUESTION);
                if (ShareFileUtils.getString("userId", "").length() == 0) {
                    i.putExtra("targetPage", "AlrinorAnswerActivity");
                    startActivity(i, "LoginActivity", true);
                } else {
                    startActivity(i, "AlrinorAnswerActivity", true);
                }
                break;
            case R.id.btnTryQuestion://重新获取问答
                quanquan2.startAnimation(rotateAnimation);
                quanquan2.setVisibility(View.VISIBLE);
                linNoDataTry.setVisibility(View.GONE);
                setProductQuestions();
                break;
            case R.id.btnQuestionsCommit:// 提交疑问
                goDetailQuestion();
                break;
            case R.id.relFavorite:// 收藏
                processUserFavorite();
                MobclickAgent.onEvent(this, "Click_DetailPage_Favorite");
                break;
            case R.id.relShare:// 分享
                processForClickShare();
                break;
            case R.id.textProductSummary:// tab 简介
                // Each tab case returns early when that tab is already shown, so repeated taps do
                // not rebuild panels or refetch.
                if (currTabNum != 1) {
                    changeTab(1);
                }
                break;
            case R.id.textProductAtt:// tab 属性
                if (currTabNum != 2) {
                    changeTab(2);
                    // The attribute text is reset on each switch to tab 2, but its adapter is
                    // created only on the first switch.
                    setProductAttData();
                }
                break;
            case R.id.textProductComments:// tab 评论
                if (currTabNum != 3) {
                    changeTab(3);
                    // Uses the cached list when there is one; the network is hit only on the first
                    // visit or after a failed fetch.
                    if (commentListBean != null) {
                        initCommentList();
                    } else {
                        setProductComments();
                    }
                }
                break;
            case R.id.textProductQuestions:// tab 疑问
                if (currTabNum != 4) {
                    changeTab(4);
                    // Stops the comment spinner in case a comment fetch started from tab 3 is
                    // still running when the user leaves for tab 4.
                    quanquan1.clearAnimation();
                    quanquan1.setVisibility(View.GONE);
                    if (questionListBean != null) {
                        initQuesList();
                    } else {
                        setProductQuestions();
                    }
                }
                break;

            case R.id.textBuyConut:// 选择进行团购的数量
                // Opens the quantity picker only when the detail has loaded, the limit allows more
                // than one piece and stock remains; otherwise showDifferMessage explains why.
                if (groupBuyDetailBean != null && !groupBuyDetailBean.buyLimit.equals("1") && !isStorageOver) {
                    choiceConut();
                } else {
                    showDifferMessage();
                }
                break;

            case R.id.textChoiceSize:// 选择尺码
                if (groupBuyDetailBean != null) {
                    goProductSizeChoice();

                }
                break;

            case R.id.textTuan:// 进行参团的到账户中心
                // setIsCanBuy runs again inside, so checkout sees the flags as they are at the
                // moment of the tap.
                goAccountsCenterGroupBuy();

                break;
        }
    }

    /**
     * Opens the full question list for this style; groupBuyDetailBean must already be loaded,
     * because styleId is read without a null check.
     */
    private void goDetailQuestion() {
        Intent intent = new Intent();
        intent.putExtra(
                "styleId",
                groupBuyDetailBean.styleId);
        yLog.i(TAG,"我要的styleiD="+groupBuyDetailBean.styleId);
        startActivity(intent, "DetailQuestionActivity", true);
    }

    /**
     * Opens the full comment list for this style; like goDetailQuestion it needs
     * groupBuyDetailBean to be loaded.
     */
    private void goDetailComment() {
        Intent intent = new Intent();
        intent.putExtra(
                "styleId",
                groupBuyDetailBean.styleId);
        yLog.i(TAG,"我要的styleiD="+groupBuyDetailBean.styleId);
        startActivity(intent, "DetailCommentActivity", true);
    }

    /**
     * 进行尺码选择
     */
    private void goProductSizeChoice() {


        // Shows the size-detail content from the bean when it is non-empty, or a debounced "no
        // size detail" toast otherwise. For a sold-out colour it shows the sold-out toast, but
        // only while isShowToast still allows it.
        if (!isSellOver) {
            if (!groupBuyDetailBean.sizeDetail.equals("")) {
                Intent sizeData = new Intent();
                sizeData.putExtra("data", groupBuyDetailBean.sizeDetail);
                startActivity(sizeData, "WebViewDataAactivity", true);
            } else {
                isShow();
            }
        } else {
            if (isShowToast) {
                Toast.makeText(this, "已售完", Toast.LENGTH_SHORT).show();
            }
            isShowToast = false;
        }


    }

    /**
     * 用户加入到收藏
     */
    private void processUserFavorite() {
        // Read again on each tap because the user may have logged in on another page since this
        // one opened.
        userId = ShareFileUtils.getString("userId", "");
        //判断收藏的可靠性 从而上传到服务器
        if (!isFavourite && !"".equals(userId) && groupBuyDetailBean != null) {

            //收藏本地数据库
            FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
            favoriteItemBean.id = groupBuyDetailBean.productId;
            favoriteItemBean.price = groupBuyDetailBean.price;
            // The local row is written before the server request, whatever the server later
            // answers.
            favoriteDBHelper.insertFavorite(favoriteItemBean);

            joinToFavourite();
        } else if ("".equals(userId)) {//如果没有登录
            Intent intent = new Intent();
            intent.putExtra("targetPage", "ProductDetailActivity");
            startActivity(intent, "LoginActivity", true);
        } else if (isFavourite) {//已收藏
            Toast.makeText(this, "此商品已收藏", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 进入到团购确认页面
     */
    private void goAccountsCenterGroupBuy() {
        // Flags recompute first because onResume or a dialog may have changed a choice since
        // isCanBuy was last set.
        setIsCanBuy();
        if (isCanBuy) {
            Intent intent2 = new Intent();
            yLog.i(TAG,"购买数量="+BuyConut);
            intent2.putExtra("BuyConut", BuyConut);
            intent2.putExtra("groupType", groupBuyDetailBean.tuanType);
            intent2.putExtra("groupId", groupBuyDetailBean.tuanId);
            intent2.putExtra("productId", buyProductId);
            intent2.putExtra("storage", groupBuyDetailBean.storage);
            intent2.putExtra("tuanPrice", groupBuyDetailBean.tuanPrice);
            intent2.putExtra("sku", SKU);
            intent2.putExtra("productName", buyProductName);
            intent2.putExtra("time", groupBuyDetailBean.sysTime);
            intent2.putExtra("colorName", choice);
            // Finds the size label whose SKU equals the chosen one. With no match no size extra is
            // added; with several matches the last one wins.
            for (SizeBean sizeBean : groupBuyDetailBean.sizeList) {
                if (sizeBean.sku.equals(SKU)) {
                    intent2.putExtra("size", sizeBean.size);
                }
            }
            // Checkout shows the first image of the current colour's gallery, whichever image is
            // selected.
            intent2.putExtra("imagePath", imageList.get(0).imagePath);
            intent2.putExtra("imageName", imageList.get(0).imageName);

            String userId = ShareFileUtils.getString("userId", "");
            HashMap<String, String> paraMap = new HashMap<String, String>();
            paraMap.put("groupId", yUtils.getEmptyString(groupBuyDetailBean.tuanId));
            paraMap.put("productId", yUtils.getEmptyString(buyProductId));
            MobclickAgent.onEvent(GroupBuyDetailActivity.this, "Click_GroupBuy_Submit", paraMap);
            // A logged-out user goes to login with targetPage set, and the same intent, extras
            // included, is handed over so checkout can follow login.
            if (userId.length() > 0) {
                startActivity(intent2, "AccountsCenterGroupBuyActivity", true);
            } else {
                intent2.putExtra("targetPage", "AccountsCenterGroupBuyActivity");
                startActivity(intent2, "LoginActivity", true);
            }

            // The size choice is cleared after leaving for checkout, so coming back and buying
            // again requires a fresh size pick.
            isChoicedSize = false;
            setIsCanBuy();
        } else {
            // Blocked purchases go to showTuanMessage, which asks for the first missing choice.
            showTuanMessage();
        }
    }

    private void showDifferMessage() {
        // Checks the one-piece limit first, as long as stock remains, and then sold out. With a
        // null bean and stock remaining it shows nothing.
        if (groupBuyDetailBean != null && groupBuyDetailBean.buyLimit.equals("1") && !isStorageOver) {
            showMessage("此团购商品只能购买一件!");
        } else if (isStorageOver) {
            showMessage("已售完");
        }
    }

    private void showTuanMessage() {

        // Runs only when purchase is blocked by a missing choice. Missing choices are handled in
        // this order: size, colour, count. An ended group buy with stock left shows no message
        // here.
        if (!isCanBuy && !isStorageOver && !isTuanOver && !isSellOver) {

            if (!isChoicedSize) {
                // buyType 3 marks this size request as part of checkout; onResume sees it and
                // continues to checkout automatically once a size comes back.
                goSizeChoicePage(3);
            } else if (!isChoicedColor) {
                showMessage("请选择颜色!");
            } else if (!isChoiceBuyCount) {
                showMessage("请选择购买数量!");
            }

        } else if (isStorageOver || isSellOver) {
            showMessage("对不起,已售完.");
        }
    }

    private void showMessage(String message) {
        // At most two toasts are ever shown through here: the first spends isShowToast, the second
        // spends isShowStorage, and later messages are dropped. goProductSizeChoice also spends
        // isShowToast, so after it only one more message can appear.
        if (isShowToast) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            isShowToast = false;
        } else if (isShowStorage) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

            isShowStorage = false;
        }


    }

    /**
     * 给适配器设置数据
     */
    private void setAdapterData() {
        // Entry point once the group-buy detail has loaded. It copies the ids and names used by
        // checkout and sharing, then fills each section.
        buyProductId = groupBuyDetailBean.productId;
        buyProductName = groupBuyDetailBean.productName;
        storage = groupBuyDetailBean.storage;
        // Static field, readable by other pages, that holds the current product id.
        Constant.procode = groupBuyDetailBean.productId;
        bigProductId = groupBuyDetailBean.productId;


        // Hides the placeholder shown during loading and reveals the real header.
        relLogo.setVisibility(View.GONE);
        relGroupDetailHead.setVisibility(View.VISIBLE);
        setGalleyData();
        setTitle(groupBuyDetailBean.productName);
        setNormalData();
        // setNoSize runs before prodcutColorChoice, because setNoSize clears isSellOver, which
        // would otherwise wipe the sold-off flag the colour check may set.
        setNoSize(groupBuyDetailBean.sizeList);
        setProductSize(groupBuyDetailBean.sizeList);
        setBuyCounts();
        prodcutColorChoice(groupBuyDetailBean.productId);
        try {
            // A countdown parse failure is only printed, so the first-run guide below still
            // appears.
            setGroupCountDownTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        guideGroupDetail();//进入页面的时候的提示
    }

    private void setNoSize(ArrayList<SizeBean> sizeList) {
        // Three cases. A single entry with the one-size label selects that SKU and disables the
        // size button. Several entries require a choice. An empty list marks the colour sold out
        // with 0 pieces left.
        if (sizeList.size() != 0) {
            if (sizeList.size() == 1 && sizeList.get(0).size.equals("均码")) {

                textChoiceSize.setText("均码");
                isChoicedSize = true;
                isSellOver = false;
                SKU = sizeList.get(0).sku;
                setIsCanBuy();
                textChoiceSize.setClickable(false);
            } else {
                textChoiceSize.setText("尺码详情");
                isSellOver = false;
                isChoicedSize = false;
                setIsCanBuy();
            }
            // The stock text comes from the group-buy bean even when sizeList belongs to a newly
            // chosen colour.
            textHaveConut.setText("剩余件数:" + groupBuyDetailBean.storage + "件");
        } else {
            // Only this page's storage copy is zeroed; setIsCanBuy reads the bean's storage, but
            // isSellOver already blocks purchase.
            storage = "0";
            textHaveConut.setText("剩余件数:0件");
            isSellOver = true;
            setIsCanBuy();

            textChoiceSize.setText("尺码详情");
        }

    }

    private void setProductSize(ArrayList<SizeBean> sizeList) {
        // Joins the labels with two spaces each, e.g. ["S", "M"] gives "S  M  " after the size
        // prefix; an empty list hides the line instead.
        StringBuffer size = new StringBuffer();
        int length = sizeList.size();
        for (int i = 0; i < length; i++) {
            String sizeString = sizeList.get(i).size;
            size.append(sizeString + "  ");
        }
        if (length != 0) {
            textUserCanChangeSize.setText("尺码:" + size);
        } else {
            textUserCanChangeSize.setVisibility(View.GONE);

        }

    }

    /**
     * 组装相关数据
     */
    private void setNormalData() {
        yLog.i(TAG,"促销信息：="+groupBuyDetailBean.discountsList.toString());
        // The free-shipping line appears only for the exact string "true"; any other value hides
        // it.
        if (groupBuyDetailBean.carriageFree.equals("true")) {
            textMessageThree.setText(R.string.tuan_free);
            textMessageThree.setVisibility(View.VISIBLE);
        } else {
            textMessageThree.setVisibility(View.GONE);
        }
        setDiscountData(groupBuyDetailBean.discountsList);

        textTuanPrice.setText("团购价￥:" + groupBuyDetailBean.tuanPrice);
        textJoinPeople.setText("已参团人数:" + groupBuyDetailBean.joinPersons + "人");
        SpannableString ss = new SpannableString("原价:￥" + groupBuyDetailBean.price);
        StrikethroughSpan delSpan = new StrikethroughSpan();
        //开始位置,结束位置
        ss.setSpan(delSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textShopPrice.setText(ss);
        textHaveConut.setText("剩余件数:" + groupBuyDetailBean.storage + "件");


    }


    /**
     * 颜色最初的选择
     */
    private void prodcutColorChoice(String productId) {
        // Finds the colour entry whose productId matches the loaded product, shows its name cut to
        // four characters plus "..." (e.g. "Burgundy" becomes "Burg..."), and marks colour as
        // chosen. With no match, isChoicedColor stays false and colorPositioin stays -1; with
        // several matches the last one wins.
        int clolorLength = groupBuyDetailBean.colorList.size();
        for (int i = 0; i < clolorLength; i++) {
            String colorListProductId = groupBuyDetailBean.colorList.get(i).productId;
            if (productId.equals(colorListProductId)) {
                String colorName = groupBuyDetailBean.colorList.get(i).colorName;
                // choice is set to the full name here, but it is overwritten with the shortened
                // form a few lines below.
                choice = colorName;
                if(colorName.length()>4){
                    colorName = colorName.substring(0,4) +"...";
                }
                textColorName.setText(colorName);
                isChoicedColor = true;
                choice = colorName;
                colorPositioin = i;
                // A sold-off default colour shows a long toast and blocks purchase until another
                // colour is picked.
                if (groupBuyDetailBean.colorList.get(i).sellOff.equals("1")) {
                    Toast.makeText(this, "此颜色已售完,试试其他颜色", Toast.LENGTH_LONG).show();
                    isSellOver = true;
                }
            }
        }

    }

    /**
     * A single discount goes into the first message line. With several, entry 0 goes into the
     * first line and entries 1 onward are joined into the second line. When there are no discounts
     * and shipping is not free, the whole message block is hidden.
     */
    private void setDiscountData(ArrayList<DiscountsBean> discountsList) {
        int length = discountsList.size();
        if (length == 1) {
            DiscountsBean discountOne = discountsList.get(0);
            textMessageOne.setText(discountOne.discountsInfo);
            textMessageOne.setVisibility(View.VISIBLE);
        } else if (length > 1) {
            textMessageOne.setText(discountsList.get(0).discountsInfo);
            textMessageOne.setVisibility(View.VISIBLE);
            DiscountsBean discountsBean;
            StringBuffer tuan_recommand = new StringBuffer();
            // Entries from index 1 onward are appended with no separator, e.g. ["A", "B", "C"]
            // shows "A" on the first line and "BC" on the second.
            for (int i = 1; i < length; i++) {
                discountsBean = discountsList.get(i);
                tuan_recommand.append(discountsBean.discountsInfo);
            }
            textMessageTwo.setText(tuan_recommand);
            textMessageTwo.setVisibility(View.VISIBLE);
        } else if (length == 0 && groupBuyDetailBean.carriageFree.equals("false")) {
            linTuanMessage.setVisibility(View.GONE);
            return;
        }
    }

    private void setGalleyData() {
        // imageList refers to the same list object the adapter was given.
        detailGalleryAdapter = new DetailGalleryAdapter(GroupBuyDetailActivity.this, groupBuyDetailBean.imageList);
        galleryProductImage.setAdapter(detailGalleryAdapter);
        imageList = groupBuyDetailBean.imageList;
    }

    private void setBuyCounts() {

        int storageLength = Integer.valueOf(groupBuyDetailBean.storage);
        int sizeLength;
        if (isGroupBuyRequest) {
            sizeLength = groupBuyDetailBean.sizeList.size();
        } else {
            sizeLength = productDetailColorBean.sizeList.size();
        }
        int buyLimit = Integer.valueOf(groupBuyDetailBean.buyLimit);

        // Multi-piece case: the quantity shows 1 and can be raised through the quantity dialog.
        // Example: storage "20", three sizes, buyLimit "3" lands here.
        if (sizeLength != 0 && buyLimit != 1 && storageLength != 0) {

            BuyConut = 1;
            textBuyConut.setText("1");
            isChoiceBuyCount = true;
            isStorageOver = false;// 库存不为0, 有货
            textTuan.setText("参团购买");
            textTuan.setBackgroundResource(R.anim.red_green_button);

        } else if (sizeLength != 0 && storageLength != 0) {

            BuyConut = 1;// 就是为1
            isChoiceBuyCount = true;

            isStorageOver = false;// 库存不为0, 有货
            textTuan.setText("参团购买");
            textTuan.setBackgroundResource(R.anim.red_green_button);

        } else {

            // Reached when there are no sizes or the stock is 0; the button greys out and purchase
            // stays blocked through isStorageOver.
            textBuyConut.setText("已售完");
            isStorageOver = true;
            textTuan.setText("已售完");
            textTuan.setBackgroundResource(R.drawable.button_grey);
        }

        setIsCanBuy();

        yLog.i(TAG,"购买数量="+BuyConut);
    }

    private void setTitle(String name) {
        textGroupTitle.setText(name);
    }

    /**
     * 列表属性
     */
    private void setProductAttData() {
        // The attribute adapter is built once and kept; later visits only reset the description,
        // id and name texts.
        if (groupBuyDetailBean != null) {
            textDescription.setText(yUtils.getStringByDeletingXML(groupBuyDetailBean.styleDescription));
            textProductId.setText("商品编号：" + buyProductId);
            textAttrProductName.setText(buyProductName);
            if (detailAttrAdapterNew == null) {
                detailAttrAdapterNew = new DetailAttrAdapterNew(this, linAttrDetail, groupBuyDetailBean.attributesList);
            }
        }
    }

    /**
     * 获取商品评论列表
     */
    private void setProductComments() {
        // Swaps spinners, because only one tab fetch is shown at a time, then requests the style's
        // comments. The reply is cached and rendered by initCommentList.
        if (groupBuyDetailBean != null) {
            quanquan2.clearAnimation();
            quanquan2.setVisibility(View.GONE);
            quanquan1.setVisibility(View.VISIBLE);
            quanquan1.startAnimation(rotateAnimation);
            requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_commentlist, groupBuyDetailBean.styleId, "1", "5");
            requestBean.dialogProcessType = 2;
            requestBean.isProcessException = false;
            requestBean.pageName = "GroupBuyDetailActivity";
            requestExecuteUtils.getDataFromServer(requestBean, new DataCallback() {

                @Override
                public void processData(Object... params) {
                    // The response object is cast directly; initCommentList expects a non-null
                    // comment list inside it.
                    commentListBean = (CommentListBean) params[0];
                    initCommentList();
                    yLog.i(TAG,"疑难数据：="+commentListBean.toString());

                }
            });
        }
    }

    /**
     * 获取商品疑问列表
     */
    private void setProductQuestions() {
        // Mirror of setProductComments for questions: it uses the other spinner, caches the reply
        // in questionListBean and renders it with initQuesList.
        if (groupBuyDetailBean != null) {
            quanquan1.clearAnimation();
            quanquan1.setVisibility(View.GONE);
            quanquan2.setVisibility(View.VISIBLE);
            quanquan2.startAnimation(rotateAnimation);
            requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_questionlist, groupBuyDetailBean.styleId, "1", "5");
            requestBean.dialogProcessType = 2;
            requestBean.isProcessException = false;
            requestBean.pageName = "GroupBuyDetailActivity";
            requestExecuteUtils.getDataFromServer(requestBean, new DataCallback() {
                @Override
                public void processData(Object... params) {
                    questionListBean = (QuestionListBean) params[0];
                    initQuesList();
                    yLog.i(TAG,"疑难数据：="+questionListBean.toString());
                }
            });
        }
    }

    /**
     * change tab
     *
     * @param who
     */
    private void changeTab(int who) {
        // Each branch highlights its tab (#333333 against #666666 for the rest) and hides the two
        // dividers next to it. For example, tab 2 hides tabLine1 and tabLine2, which sit on either
        // side of it. Tabs 3 and 4 leave their own panel alone; initCommentList and initQuesList
        // show it once data is there.
        if (who == 1) {
            currTabNum = 1;
            textProductSummary.setBackgroundResource(R.drawable.detail_tab_on);
            textProductAtt.setBackgroundColor(0);
            textProductComments.setBackgroundColor(0);
            textProductQuestions.setBackgroundColor(0);
            textProductSummary.setTextColor(Color.parseColor("#333333"));
            textProductAtt.setTextColor(Color.parseColor("#666666"));
            textProductComments.setTextColor(Color.parseColor("#666666"));
            textProductQuestions.setTextColor(Color.parseColor("#666666"));
            linGroupProductInfo.setVisibility(View.VISIBLE);
            linAttr.setVisibility(View.GONE);
            linComments.setVisibility(View.GONE);
            linQuestion.setVisibility(View.GONE);
            tabLine1.setVisibility(View.INVISIBLE);
            tabLine2.setVisibility(View.VISIBLE);
            tabLine3.setVisibility(View.VISIBLE);

            linUserQuestion.setVisibility(View.GONE);
            linNoData.setVisibility(View.GONE);
            linNoDataTry.setVisibility(View.GONE);
            linNoDataTryComments.setVisibility(View.GONE);

            // Tabs 1 and 2 stop both spinners, because no fetch belongs to them.
            quanquan2.clearAnimation();
            quanquan2.setVisibility(View.GONE);

            quanquan1.clearAnimation();
            quanquan1.setVisibility(View.GONE);
        } else if (who == 2) {
            currTabNum = 2;
            textProductAtt.setBackgroundResource(R.drawable.detail_tab_on);
            textProductSummary.setBackgroundColor(0);
            textProductComments.setBackgroundColor(0);
            textProductQuestions.setBackgroundColor(0);
            textProductAtt.setTextColor(Color.parseColor("#333333"));
            textProductSummary.setTextColor(Color.parseColor("#666666"));
            textProductComments.setTextColor(Color.parseColor("#666666"));
            textProductQuestions.setTextColor(Color.parseColor("#666666"));
            linGroupProductInfo.setVisibility(View.GONE);
            linAttr.setVisibility(View.VISIBLE);
            linComments.setVisibility(View.GONE);
            linQuestion.setVisibility(View.GONE);
            tabLine1.setVisibility(View.INVISIBLE);
            tabLine2.setVisibility(View.INVISIBLE);
            tabLine3.setVisibility(View.VISIBLE);

            linUserQuestion.setVisibility(View.GONE);

            linNoData.setVisibility(View.GONE);
            linNoDataTry.setVisibility(View.GONE);
            linNoDataTryComments.setVisibility(View.GONE);

            quanquan2.clearAnimation();
            quanquan2.setVisibility(View.GONE);

            quanquan1.clearAnimation();
            quanquan1.setVisibility(View.GONE);
        } else if (who == 3) {
            currTabNum = 3;
            textProductComments.setBackgroundResource(R.drawable.detail_tab_on);
            textProductSummary.setBackgroundColor(0);
            textProductAtt.setBackgroundColor(0);
            textProductQuestions.setBackgroundColor(0);
            textProductComments.setTextColor(Color.parseColor("#333333"));
            textProductSummary.setTextColor(Color.parseColor("#666666"));
            textProductAtt.setTextColor(Color.parseColor("#666666"));
            textProductQuestions.setTextColor(Color.parseColor("#666666"));
            linGroupProductInfo.setVisibility(View.GONE);
            linAttr.setVisibility(View.GONE);
            linQuestion.setVisibility(View.GONE);
            tabLine1.setVisibility(View.VISIBLE);
            tabLine2.setVisibility(View.INVISIBLE);
            tabLine3.setVisibility(View.INVISIBLE);

            linUserQuestion.setVisibility(View.GONE);

            linNoData.setVisibility(View.GONE);
            linNoDataTry.setVisibility(View.GONE);
            linNoDataTryComments.setVisibility(View.GONE);
        } else if (who == 4) {
            currTabNum = 4;

            textProductQuestions.setBackgroundResource(R.drawable.detail_tab_on);
            textProductSummary.setBackgroundColor(0);
            textProductComments.setBackgroundColor(0);
            textProductAtt.setBackgroundColor(0);
            textProductQuestions.setTextColor(Color.parseColor("#333333"));
            textProductComments.setTextColor(Color.parseColor("#666666"));
            textProductAtt.setTextColor(Color.parseColor("#666666"));
            textProductSummary.setTextColor(Color.parseColor("#666666"));
            linGroupProductInfo.setVisibility(View.GONE);

            linAttr.setVisibility(View.GONE);
            linComments.setVisibility(View.GONE);
            tabLine1.setVisibility(View.VISIBLE);
            tabLine2.setVisibility(View.VISIBLE);
            tabLine3.setVisibility(View.INVISIBLE);

            linUserQuestion.setVisibility(View.GONE);
            linNoData.setVisibility(View.GONE);
            linNoDataTry.setVisibility(View.GONE);
            linNoDataTryComments.setVisibility(View.GONE);
        }

    }

    /**
     * 获取团购商品的详情
     *
     * @param productId
     * @param groupId
     */
    private void getGroupBuyProductDetailDate(String productId, String groupId) {
        // productcode is sent as the product id. The callback ignores an empty-string result,
        // leaving the page in its loading layout.
        super.showProgressDialog();
        // Marks the group-buy bean as the size source for setBuyCounts until a colour is picked.
        isGroupBuyRequest = true;
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.groupbuying_detail, productId, groupId);
        requestBean.pageName = "GroupBuyDetailActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new DataCallback() {
            @Override
            public void processData(Object... params) {
                if (!"".equals(params[0])) {
                    groupBuyDetailBean = (ProductDetailBean) params[0];
                    setAdapterData();
                    yLog.i(TAG,"团购商品详情bean数据：="+ groupBuyDetailBean.toString());
                }
            }
        });
    }

    /**
     * 初始化评论列表
     */
    private void initCommentList() {
        // Clears and rebuilds the rows on each call, so reopening tab 3 from the cache never
        // duplicates entries. The panel is shown only if tab 3 is still current, because the user
        // may have switched tabs while the request was running.
        textTotalCount.setText("" + commentListBean.totalCount);// 评论总数

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CommentBean tempBean;
        int tempLength = commentListBean.comments.size();
        linForCommentList.removeAllViews();
        for (int i = 0; i < tempLength; i++) {
            tempBean = commentListBean.comments.get(i);
            LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.comment_list_item, null);
            TextView tv1 = (TextView) tempLin.findViewById(R.id.textTitle);
            TextView tv2 = (TextView) tempLin.findViewById(R.id.textContent);
            TextView tv3 = (TextView) tempLin.findViewById(R.id.textUsrName);
            TextView tv4 = (TextView) tempLin.findViewById(R.id.textDate);

            tv1.setText("标题:" + tempBean.commentTitle);
            tv2.setText(tempBean.commentContent);
            tv3.setText(tempBean.commentUsrName);
            tv4.setText(tempBean.commentDate);

            linForCommentList.addView(tempLin);
        }
        // The link to the full comment page is hidden when the total is 5 or fewer.
        if (commentListBean.totalCount <= 5) {
            textCommentCommit.setVisibility(View.GONE);
        }
        // The rating falls back to 5 when customerScore is not numeric; Float.valueOf throws
        // NumberFormatException, which is caught here.
        Float count = 5f;
        try {
            count = Float.valueOf(groupBuyDetailBean.customerScore);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ratingStar.setRating(count);// 设置ratingbar百分之计算
        quanquan1.clearAnimation();
        quanquan1.setVisibility(View.GONE);
        if (currTabNum == 3) {
            linComments.setVisibility(View.VISIBLE);
        }
        // An empty list shows the no-data panel in place of the comment panel.
        if (tempLength == 0) {
            linComments.setVisibility(View.GONE);
            linNoData.setVisibility(View.VISIBLE);
            textIsNoData.setText("暂无评论内容");
        }

    }

    /**
     * 设置时间
     *
     * @throws ParseException
     */
    private void setGroupCountDownTime() throws ParseException {

        timeLeft = simpleDateFormat.parse(groupBuyDetailBean.endTime).getTime()
                - simpleDateFormat.parse(groupBuyDetailBean.sysTime).getTime();
        groupCountDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                /** 计时时长格式化 */
                String time = yUtils.createTimeString(millisUntilFinished);
                textTuanTime.setText("还有" + time + "结束");
            }

            @Override
            public void onFinish() {
                // When the timer ends, isCanBuy is forced off and isTuanOver is set. A later
                // setIsCanBuy call reads isTuanOver, so isCanBuy stays off;
                // showTuanMessage stays silent once the group buy is over.
                isCanBuy = false;
                isTuanOver = true;
                textTuanTime.setText("团购已经结束");
                textTuan.setText("已结束");
                textTuan.setBackgroundResource(R.drawable.button_grey);
            }
        }.start();
    }

    private void initQuesList() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        QuestionItemBean ques;
        int tempLength = questionListBean.questionItemBeans.size();
        linForQuestionList.removeAllViews();
        if (tempLength > 0) {
            textTitle.setText("共:" + questionListBean.total_count + "条疑难提问");
            for (int i = 0; i < tempLength; i++) {
                ques = questionListBean.questionItemBeans.get(i);
                LinearLayout tempLin = (LinearLayout) inflater.inflate(R.layout.question_list_item, null);
                TextView tv1 = (TextView) tempLin.findViewById(R.id.textNameAndTitle);
                TextView tv2 = (TextView) tempLin.findViewById(R.id.textContent);
                TextView tv3 = (TextView) tempLin.findViewById(R.id.textTime);
                TextView tv4 = (TextView) tempLin.findViewById(R.id.textAdminName);
                TextView tv5 = (TextView) tempLin.findViewById(R.id.textAnswer);
                tv1.setText(ques.customerName + " 问:" + ques.title);
                tv2.setText(ques.questionContent);
                tv3.setText(ques.questionTime);
                tv4.setText("管理员" + ques.adminName + " 回答:");
                tv5.setText(ques.answer);
                linForQuestionList.addView(tempLin);

            }
        }
        linUserQuestion.setVisibility(View.VISIBLE);
        // For a non-empty list the final branch below shows the button again, so in the end its
        // visibility depends only on whether items exist.
        if (questionListBean.total_count <= 5) {
            btnQuestionsCommit.setVisibility(View.GONE);
        }
        quanquan2.clearAnimation();
        quanquan2.setVisibility(View.GONE);
        // The panel is shown only if tab 4 is still current when the data arrives.
        if (4 == currTabNum) {
            linQuestion.setVisibility(View.VISIBLE);
        }
        if (tempLength == 0) {
            linQuestion.setVisibility(View.GONE);
            linNoData.setVisibility(View.VISIBLE);
            btnQuestionsCommit.setVisibility(View.GONE);
            textIsNoData.setText("暂无疑难问题");
        } else {
            btnQuestionsCommit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 购买数量选择
     */
    private void choiceConut() {

        dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.detail_size_dialog, null);
        dialog.setContentView(view);
        listChoice = (ListView) view.findViewById(R.id.listSize);
        TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
        LinearLayout linCanclRoot = (LinearLayout) view.findViewById(R.id.linCanclRoot);
        countList = Integer.parseInt(groupBuyDetailBean.buyLimit);
        textTitle.setText("选择数量");
        LinearLayout linDialogRoot = (LinearLayout) view.findViewById(R.id.linDialogRoot);
        LayoutParams linDialogRootLayoutParams = (LayoutParams) linDialogRoot.getLayoutParams();
        if (countList <= 6) {
            linDialogRootLayoutParams.width = (int) (300 * BaseActivity.displayMetrics.scaledDensity);
            linDialogRootLayoutParams.height = LayoutParams.WRAP_CONTENT;
            linDialogRoot.setLayoutParams(linDialogRootLayoutParams);
        } else {
            linDialogRootLayoutParams.width = (int) (300 * BaseActivity.displayMetrics.scaledDensity);
            linDialogRootLayoutParams.height = (int) (260 * BaseActivity.displayMetrics.scaledDensity);
            linDialogRoot.setLayoutParams(linDialogRootLayoutParams);
        }
        linCanclRoot.setVisibility(View.GONE);
        // This local adapter shadows the field of the same name, so update() never refreshes the
        // quantity list.
        GroupDetailChoiceListAdapter detailSizeList;
        detailSizeList = new GroupDetailChoiceListAdapter(this, countList);
        listChoice.setAdapter(detailSizeList);
        listChoice.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 means quantity 1, so position + 1 is both shown and stored.
                textBuyConut.setText(String.valueOf(position + 1));
                BuyConut = position + 1;
                isChoiceBuyCount = true;
                setIsCanBuy();
                dialog.cancel();
            }
        });
    }

    /**
     * 颜色选择
     */
    private void choiceColor() {
        // Lists the colours with the current one highlighted by colorPositioin, sized like the
        // quantity dialog: wrap for six or fewer, a fixed scrolling height for more.
        dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.detail_size_dialog, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.textTitle)).setText("选择颜色");
        LinearLayout linCanclRoot = (LinearLayout) view.findViewById(R.id.linCanclRoot);
        listChoice = (ListView) view.findViewById(R.id.listSize);
        LinearLayout linDialogRoot = (LinearLayout) view.findViewById(R.id.linDialogRoot);
        LayoutParams linDialogRootLayoutParams = (LayoutParams) linDialogRoot.getLayoutParams();
        if (groupBuyDetailBean.colorList.size() <= 6) {
            linDialogRootLayoutParams.width = (int) (300 * BaseActivity.displayMetrics.scaledDensity);
            linDialogRootLayoutParams.height = LayoutParams.WRAP_CONTENT;
            linDialogRoot.setLayoutParams(linDialogRootLayoutParams);
        } else {
            linDialogRootLayoutParams.width = (int) (300 * BaseActivity.displayMetrics.scaledDensity);
            linDialogRootLayoutParams.height = (int) (260 * BaseActivity.displayMetrics.scaledDensity);
            linDialogRoot.setLayoutParams(linDialogRootLayoutParams);
        }
        linCanclRoot.setVisibility(View.GONE);

        detailSizeList = new DetailChoiceColorAdapter(this, groupBuyDetailBean.colorList, colorPositioin);
        listChoice.setAdapter(detailSizeList);

        listChoice.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dialog.cancel();
                // Only a colour that is not sold off and differs from the current index is
                // accepted; taps on sold-off colours or the current one just close the dialog.
                if (groupBuyDetailBean.colorList.get(position).sellOff.equals("0") && colorPositioin != position) {
                    colorPositioin = position;
                    choice = groupBuyDetailBean.colorList.get(position).colorName;
                    String productId = groupBuyDetailBean.colorList.get(position).productId;
                    bigProductId = groupBuyDetailBean.colorList.get(position).productId;
                    isChoicedColor = true;
                    // Loads the new colour's sizes, images and stock asynchronously; the size
                    // choice is cleared because the previous SKU belongs to the old colour.
                    getProductDetailColorData(productId);
                    isChoicedSize = false;
                    // choice itself is shortened, so later zoom and checkout intents carry the
                    // display form, e.g. "Burgundy" becomes "Burg...".
                    if(choice.length()>4){
                       choice = choice.substring(0,4) + "...";
                    }
                    textColorName.setText(choice);

                    setIsCanBuy();
                }
            }
        });
    }

    /**
     * 刷新页面
     */
    private void update() {
        // Both adapters may be null before data arrives, hence the checks.
        if (detailGalleryAdapter != null) {
            detailGalleryAdapter.notifyDataSetChanged();
        }
        if (detailSizeList != null) {
            detailSizeList.notifyDataSetChanged();
        }
    }



    /**
     * 点击分享
     */
    private void processForClickShare() {
        // Builds the share dialog fresh on each tap. Every platform button shares the gallery
        // image at oldPosition along with the product name and page URL.
        dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.share_platform, null);
        dialog.setContentView(view);
        btnSendSinaTwitter = (Button) view.findViewById(R.id.btnSendSinaTwitter);
        btnRenRen = (Button) view.findViewById(R.id.btnRenRen);
        btnQQweibo = (Button) view.findViewById(R.id.btnQQweibo);
        btn_weixi = (Button) view.findViewById(R.id.btn_weixi);

        btn_weixi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GroupBuyDetailActivity.this, "Click_DetailPageGroupBuy_WeixinShare", "productId:"
                        + buyProductId);
                // Shares only when the WeChat package is installed, and otherwise shows a toast.
                // The thumbnail size is 200 dp in pixels, e.g. density 3 gives 600.
                if (AlrinorWeixinShare.checkPacks(GroupBuyDetailActivity.this, "com.tencent.mm")) {
                    String imagePath = imageList.get(oldPosition).imagePath;
                    String imageName = imageList.get(oldPosition).imageName;
                    int bmpSize = (int) (200 * BaseActivity.displayMetrics.density);
                    String filePath = BusinessUtils.getUserSaveBitmapPath(imagePath, imageName, bmpSize
                            + "/q80/", GroupBuyDetailActivity.this);
                    String description = getString(R.string.share_weixin_content, buyProductName);
                    AlrinorWeixinShare.shareWechat(GroupBuyDetailActivity.this, filePath, groupBuyDetailBean.wapUrl, buyProductName,
                            description);
                } else {
                    Toast.makeText(GroupBuyDetailActivity.this, R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG).show();
                }

                dialog.cancel();
            }
        });

        btnSendSinaTwitter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Sina button checks for a non-empty image list and a loaded detail
                // before reading them.
                if (imageList.size() != 0 && groupBuyDetailBean != null) {
                    MobclickAgent.onEvent(GroupBuyDetailActivity.this, "Click_DetailPageGroupBuy_SinaShare", "productId:"
                            + buyProductId);
                    ActionLogUtils.areaClickEvent("groupbuydetailpage_sinashare", GroupBuyDetailActivity.class.getSimpleName());

                    Intent intent = new Intent();
                    intent.putExtra("sinaImagePath", imageList.get(oldPosition).imagePath);
                    intent.putExtra("sinaImageName", imageList.get(oldPosition).imageName);
                    intent.putExtra("productName", buyProductName);
                    // The Sina and Renren links carry a source query parameter; the QQ link below
                    // is the bare wapUrl.
                    intent.putExtra("alrinorWapUrl", groupBuyDetailBean.wapUrl + "?source=" + getString(R.string.weibo_source));
                    startActivity(intent, "SinaReleaseActivity", true);
                }
                dialog.cancel();
            }
        });

        btnRenRen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GroupBuyDetailActivity.this, "Click_DetailPageGroupBuy_RenrenShare", "productId:"
                        + buyProductId);
                ActionLogUtils.areaClickEvent("groupbuydetailpage_renrenshare", GroupBuyDetailActivity.class.getSimpleName());
                dialog.cancel();
                Intent intent = new Intent();
                intent.putExtra("sinaImagePath", imageList.get(oldPosition).imagePath);
                intent.putExtra("sinaImageName", imageList.get(oldPosition).imageName);
                intent.putExtra("productName", buyProductName);
                intent.putExtra("alrinorWapUrl", groupBuyDetailBean.wapUrl + "?source=" + getString(R.string.weibo_source));

                startActivity(intent, "RenRenReleaseActivity", true);
            }
        });

        btnQQweibo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GroupBuyDetailActivity.this, "Click_DetailPageGroupBuy_QQShare", "productId:"
                        + buyProductId);
                ActionLogUtils.areaClickEvent("groupbuydetailpage_qqshare", GroupBuyDetailActivity.class.getSimpleName());

                dialog.cancel();
                Intent intent = new Intent();
                intent.putExtra("sinaImagePath", imageList.get(oldPosition).imagePath);
                intent.putExtra("sinaImageName", imageList.get(oldPosition).imageName);
                intent.putExtra("alrinorWapUrl", groupBuyDetailBean.wapUrl);
                intent.putExtra("productName", buyProductName);
                startActivity(intent, "QQReleaseActivity", true);
            }
        });
    }

    /**
     * 收藏添加网络请求
     */
    private void joinToFavourite() {
        // Sends the user id and product id. Only a result of exactly "true" marks the item as
        // favourited and sets the static refresh flag; any other result shows a failure toast.
        super.showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_add, userId, groupBuyDetailBean.productId);
        requestBean.isSaveDataToSD = false;
        requestBean.pageName = "PanicBuyProductDetailActivity";
        requestBean.dialogProcessType = 2;
        requestExecuteUtils.getDataFromServer(requestBean, new DataCallback() {
            @Override
            public void processData(Object... params) {
                AddFavouriteDataBackBean bean = (AddFavouriteDataBackBean) params[0];
                if ("true".equals(bean.result)) {
                    imgFavoite.setBackgroundResource(R.drawable.product_detail_collect);
                    Constant.isRefreshMyAlrinor = true;
                    Toast.makeText(GroupBuyDetailActivity.this, "已成功收藏", Toast.LENGTH_SHORT).show();

                    isFavourite = true;
                } else {
                    Toast.makeText(GroupBuyDetailActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * isCanBuy is true only when colour, size and buy count are all chosen, stock is not the
     * string "0", the current colour is not sold out, and the group buy has not ended. It reads
     * groupBuyDetailBean.storage, so
     * it must only run after the detail bean has loaded.
     */
    private void setIsCanBuy() {
        if (isChoicedColor && isChoicedSize && !groupBuyDetailBean.storage.equals("0") && isChoiceBuyCount && !isSellOver
                && !isTuanOver) {
            isCanBuy = true;
        } else {
            isCanBuy = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bridge results are consumed and cleared right away, so a later resume does not apply the
        // same choice twice.
        ActionLogUtils.changeRate(Constant.prePage, R.string.groupbuydetailpage);
        if (ChoiceSizeDetailDataBridge.resultCode == 1 && groupBuyDetailBean != null &&
                ChoiceSizeDetailDataBridge.isDetail) {
            // Looks up the chosen index in the current sizeList, e.g. sizes [S, M, L] with index 1
            // gives M's SKU.
            SKU = groupBuyDetailBean.sizeList.get(ChoiceSizeDetailDataBridge.userChoiceSize).sku;
            isChoicedSize = true;
            setIsCanBuy();
            // 3 is the buyType that showTuanMessage passes to the size page; when it comes back,
            // checkout continues without another tap.
            if (ChoiceSizeDetailDataBridge.buyType == 3) {
                handler.sendEmptyMessage(0);
            }
        }
        // resultCode 1001 only records the size index for preselection; it does not count as a
        // size choice.
        if (ChoiceSizeDetailDataBridge.resultCode == 1001) {
            sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;

        }
        ChoiceSizeDetailDataBridge.clearCacheData();

        // The zoom page can return a colour. When both id and name are non-empty, that colour's
        // detail is loaded just as after a dialog pick.
        if (ProductBigPicDataBridge.resultCode == 101 && !"".equals(ProductBigPicDataBridge.productId) &&
                !"".equals(ProductBigPicDataBridge.colorName)) {
            String choiceColorName = ProductBigPicDataBridge.colorName;

            choice = choiceColorName;
            textColorName.setText(choiceColorName);
            getProductDetailColorData(ProductBigPicDataBridge.productId);
            bigProductId = ProductBigPicDataBridge.productId;
        }
        ProductBigPicDataBridge.clearCacheData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its onTick and onFinish do not update views after the page is
        // destroyed.
        if (groupCountDownTimer != null) {
            groupCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void goSizeChoicePage(int type) {
        // Passes the current size list and the last index; the result comes back through
        // ChoiceSizeDetailDataBridge in onResume.
        if (groupBuyDetailBean != null) {
            Intent intent = new Intent();
            intent.putExtra("buyType", type);
            intent.putExtra("sizePosition", sizeOldPosition);
            intent.putExtra("SizeList", groupBuyDetailBean.sizeList);
            startActivity(intent, "DetailChoiceSizeActivity", true);
        }
    }

    /**
     * 根据商品ID，通过网络请求，获取相关颜色信息
     *
     * @param productId 商品ID
     */
    private void getProductDetailColorData(String productId) {
        // Sets isGroupBuyRequest false before the request, so setBuyCounts in the callback counts
        // this colour's sizes.
        super.showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_productinfo, productId);
        requestBean.pageName = "ProductDetailActivity";
        requestBean.dialogProcessType = 2;
        isGroupBuyRequest = false;
        requestExecuteUtils.getDataFromServer(requestBean, new DataCallback() {
            @Override
            public void processData(Object... params) {
                if (!"".equals(params[0])) {
                    productDetailColorBean = (ProductDetailColorBean) params[0];
                    setProductDetailColorData(productDetailColorBean);
                }
            }
        });
    }

    /**
     * 通过获取的网络数据，为各个列表项重新初始化（因为选择了新的颜色）
     *
     * @param productDetailColorBean 数据项
     */
    private void setProductDetailColorData(ProductDetailColorBean productDetailColorBean) {
        // Applies a newly chosen colour: its id, name, images and sizes replace the current ones,
        // while the group price, join count and original price are still read from
        // groupBuyDetailBean.
        buyProductId = productDetailColorBean.productId;
        buyProductName = productDetailColorBean.productName;

        detailGalleryAdapter = new DetailGalleryAdapter(GroupBuyDetailActivity.this, productDetailColorBean.imageList);
        galleryProductImage.setAdapter(detailGalleryAdapter);
        imageList = productDetailColorBean.imageList;
        textTuanPrice.setText("团购价￥:" + groupBuyDetailBean.tuanPrice);
        textJoinPeople.setText("已参团人数:" + groupBuyDetailBean.joinPersons + "人");
        SpannableString ss = new SpannableString("原价:￥" + groupBuyDetailBean.price);
        StrikethroughSpan delSpan = new StrikethroughSpan();
        //开始位置,结束位置
        ss.setSpan(delSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textShopPrice.setText(ss);

        // setNoSize and setBuyCounts still read groupBuyDetailBean.storage for the stock text and
        // the stock check.
        setNoSize(productDetailColorBean.sizeList);
        setBuyCounts();
        setTitle(productDetailColorBean.productName);

        // Replacing the bean's sizeList makes the checkout SKU lookup, the onResume index lookup
        // and the size page use this colour's sizes.
        groupBuyDetailBean.sizeList = productDetailColorBean.sizeList;
        setProductSize(productDetailColorBean.sizeList);
    }

    /**
     * 指导进入的时候的页面
     */
    private void guideGroupDetail() {
        // The preference is turned off before the overlay appears, so the guide shows only on the
        // first detail page ever opened.
        boolean isGuide = ShareFileUtils.getBoolean("Detail", true);
        if (isGuide) {
            ShareFileUtils.setBoolean("Detail", false);
            linBackGround.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestExceptionProcessBiz(String exMsg, int exType, RequestBean requestBean, DataCallback dataCallback) {
        // A failed request stops the spinner of the tab that is current and shows its retry panel;
        // on other tabs only the base handling runs.
        switch (currTabNum) {
            case 3:
                quanquan1.clearAnimation();
                quanquan1.setVisibility(View.GONE);
                linNoDataTryComments.setVisibility(View.VISIBLE);
                break;
            case 4:
                quanquan2.clearAnimation();
                quanquan2.setVisibility(View.GONE);
                linNoDataTry.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        super.requestExceptionProcessBiz(exMsg, exType, requestBean, dataCallback);
    }

    private void isShow() {
        // Toasts at most once per window. Each call starts a 2000 ms timer, and the one started
        // with the shown toast is the first to finish and clear the flag, so the next toast can
        // appear two seconds after the last one shown.
        if (!isShow) {
            isShow = true;
            Toast.makeText(this, "暂无尺码详情", Toast.LENGTH_SHORT).show();
        }
        // 两秒后才允许再次提示
        new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isShow = false;
            }
        }.start();


    }
}
