/*
 * Shows one product's detail screen and runs its purchase flow in one of four modes, chosen by the
 * productType intent extra: normal, Zeng promotion item, group buy, and seckill (timed sale).
 * onCreate binds the views, then processBiz sends the request for that mode. Each server callback
 * fills productDetailBean and pushes it into the gallery, name, price, discount and tab views. The
 * color/size popup, cart, favourite, share and question actions all read the same shared fields:
 * productId, sizeList, sizeNum, choiceColorName and userBuyCountString. Results from other screens
 * arrive through static bridge objects, which onResume reads, clears and replays as handler
 * messages. Scrolling moves the tab bar between an inline slot and a pinned slot, so the HTML
 * detail view can take over the screen.
 */
package com.alrinor.alrinor.activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.activity.share.AlrinorWeixinShare;
import com.alrinor.adapter.DetailAttrAdapterNew;
import com.alrinor.adapter.DetailChoiceColorAdapter;
import com.alrinor.adapter.DetailChoiceSizeAdapter;
import com.alrinor.adapter.DetailPagerAdapter;
import com.alrinor.adapter.NineGridRecommendBrowseAdapter;
import com.alrinor.bean.AddFavouriteDataBackBean;
import com.alrinor.bean.AddQuestionBean;
import com.alrinor.bean.ColorBean;
import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.bean.HomeXianshiBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.PrecontractBean;
import com.alrinor.bean.PrecontractBean.Embroidery;
import com.alrinor.bean.PrivateDesignPMBpopBean;
import com.alrinor.bean.PrivateDesinProductDetailMeterialBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.ProductDetailColorBean;
import com.alrinor.bean.ProductRecommendBean;
import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.RecentBrowseBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.SendCriteoBean;
import com.alrinor.bean.ShopcarAddBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.BeastViewPager;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.MyScrollView;
import com.alrinor.custom.MyWebView;
import com.alrinor.custom.PagerContainer;
import com.alrinor.db.DbAdapter;
import com.alrinor.db.FavoriteDBHelper;
import com.alrinor.dialog.PopPrivateDesignForBredeSecond;
import com.alrinor.dialog.PopPrivateDesignForIntroduce;
import com.alrinor.dialog.PopPrivateDesignForMaterial;
import com.alrinor.dialog.PopPrivateDesignForMaterial.ReloadDataListener;
import com.alrinor.dialog.PopPrivateDesignForPart;
import com.alrinor.dialog.PutNumberDialog;
import com.alrinor.dialog.SpecialProductNoticDialog;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.handler.ProductDetailHandler;
import com.alrinor.info.ArrivalNoticeDataBridge;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.info.ProductBigPicDataBridge;
import com.alrinor.info.PromotionDataBirdge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.DensityUtils;
import com.alrinor.utils.GetAndroidVersionUtil;
import com.alrinor.utils.HtmlSplicedUtils;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.MyRunnable;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ScrollViewContainerNew;
import com.alrinor.utils.SendCriteoUtil;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;

/**
 * One onClick method handles most buttons by view id. The loadLayout, findViewById, processBiz and
 * setListener hooks are overridden here and called in that order from onCreate.
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static handle to the newest instance, set in onCreate; creating another instance overwrites
	 * it.
	 */
	public static Context context;
	/**
	 * Static booking data for the private-design flow. getPopData creates it when it is absent,
	 * the embroidery and fabric choices fill it, and it is passed to PrecontractActivity.
	 * onDestroy sets it back to null; until then it outlives the instance because it is static.
	 */
	public static PrecontractBean precontractBean;
	/**
	 * Starts as a placeholder label and is replaced by the chosen color's name. setIsCanBuy treats
	 * the placeholder as "no color chosen". Because the field is static, a later instance sees
	 * whatever value was last set.
	 */
	private static String choiceColorName = "选择的颜色";
	private static String choiceSizeName = "选择的尺码";
	boolean ScrollViewConcanPullDown;
	boolean ScrollViewConcanPullUp;
	private int activityRegionFontSize;
	/**
	 * Product id handed to the zoom screen (handler message 3). It is refreshed from the detail
	 * data and when a color is picked on the zoom screen.
	 */
	private String bigProductId;
	private Button btnAddCar;
	private Button btnAddCarPop;
	private RelativeLayout btnAddNum;
	private ImageView btnCancel;
	private Button btnJustBuy;
	private Button btnJustBuyPop;
	private Button btnMyQuestion;
	private Button btnQuestionsCommit;
	private Button btnSendSinaTwitter;
	private RelativeLayout btnSubNum;
	private ImageView btnSure;
	private Button btnTryComments;
	private Button btnTryQuestion;
	private Button btn_weixi;
	private Button btn_weixin_pyq;
	private String buyProductName;
	private TextView choiceColorAndSize;
	private LinearLayout chooseColorAndSize;
	/**
	 * Garment id from the private-design data. It is copied into each embroidery entry and into
	 * precontractBean before booking.
	 */
	private String clothingid;
	private CustomListView colorLayout;
	private ArrayList<ColorBean> colorList;
	private CommentListBean commentListBean;
	private DetailAttrAdapterNew detailAttrAdapterNew;
	private DetailChoiceColorAdapter detailChoiceColorAdapter;
	private DetailChoiceSizeAdapter detailChoiceSizeAdapter;
	private DetailPagerAdapter detailGalleryAdapter;
	private HomeXianshiBean detailWebBean;
	private MyWebView detailWebView;
	private CustomDialog dialog;
	private EditText editBuyNum;
	private String embroideryContent;
	private FavoriteDBHelper favoriteDBHelper;
	private String fromPage;
	private GridView gridRecommend;
	private ArrayList<ImageBean> imageList;
	/**
	 * Image name and base path of the current product or chosen color. processBuyNow joins them
	 * with a density-based size segment to build the cart thumbnail path.
	 */
	public String imageName;
	public String imagePath;
	private ImageView imgDissPop;
	private ImageView imgFavoite;
	private ImageView imgFavoitePop;
	private ImageView img_points;
	private ImageView img_shoppingcart_button;
	private ImageView img_shoppingcart_buttonPop;
	private boolean isPresell;
	private int isconfirm;
	private ImageView ivProductImage;
	String killId;
	/**
	 * Bottom edge of linProductDetailInfo, captured in onWindowFocusChanged. Once scrollRoot
	 * scrolls past it, the scroll listener pins the tab bar.
	 */
	private int layoutBottom;
	private LinearLayout linAttrDetail;
	private LinearLayout linComments;
	private LinearLayout linDetailMessage;
	private LinearLayout linFavorite;
	private LinearLayout linFavoritePop;
	private LinearLayout linForCommentList;
	private LinearLayout linForQuestionList;
	private RelativeLayout linHead;
	private LinearLayout linNoData;
	private LinearLayout linNoDataTry;
	private LinearLayout linNoDataTryComments;
	private LinearLayout linProductDetailInfo;
	private LinearLayout linQuestions;
	private LinearLayout linTab01;
	private LinearLayout linTab02;
	private LinearLayout linTabs;
	private LinearLayout linUserQuestion;
	private LinearLayout lin_detail;
	private LinearLayout lin_product_bottom;
	private int linePriceRegionFontSize;
	private ListView listChoice;
	private yLogicProcess logicProcess;
	private LinearLayout lyBack50;
	private LinearLayout lyChongzhi;
	private LinearLayout lyIntroduce;
	private LinearLayout lyKoreaShopping;
	private LinearLayout lyKoreaShoppingExplain;
	private LinearLayout lyPopBody;
	private LinearLayout lyPrivatePMB;
	private LinearLayout lyProName;
	private LinearLayout ly_body_info;
	private AlphaAnimation mFadeInAnimation;
	private AlphaAnimation mFadeOutAnimation;
	private PagerContainer pagerContainer;
	private BeastViewPager pagerProductImage;
	private boolean pmbDataOver;
	private RelativeLayout popupParentRl;
	/**
	 * Color/size popup content, inflated once in findViewById. Every
	 * showColorAndSizeChoicePopupwindow call wraps this same view in a new PopupWindow, so its
	 * child views and their state carry over between openings.
	 */
	View popupView;
	private String presellEndDate;
	private int priceRegionFontSize;
	private PrivateDesignPMBpopBean privateDesignPMBpopBean;
	private ProductDetailColorBean productDetailColorBean;
	// 商品id
	private String productId;
	private String productName;
	private String productPrice;
	private ProductRecommendBean productRecommendBean;
	/**
	 * Screen mode from the intent, default 1. The switches in processBiz, onClick and onResume use
	 * 1 for normal, 2 for the Zeng promotion item, 3 for group buy and 4 for seckill.
	 */
	private int productType;
	private String productsmallImageUrl;
	private String promotionid;
	private String promotionindex;
	private ProductDetailBean promotionzeng;
	private EditText qcon;
	private AddQuestionBean questionBean;
	private QuestionListBean questionListBean;
	private RatingBar ratingStar;
	private String ref;
	private RelativeLayout relBottomPrivate;
	private RelativeLayout relLogo;
	private LinearLayout relShare;
	private RelativeLayout rel_shop;
	private RelativeLayout rel_shopcart;
	private RelativeLayout rel_shopcartPop;
	private Animation rotateAnimation;
	private MyScrollView scrollRoot;
	private String selectedProductColorName;
	private String selectedProductSizeName;
	private Button send;
	/**
	 * Cart badge count, mirrored from the preference key shopcarnum. onResume reloads it, and a
	 * local add sets it to the old value plus the bought quantity.
	 */
	private int shopcartNum;
	private ArrayList<ShopcarLocalBean> shoppingItemList;
	private boolean showPopClolorPop;
	private CustomListView sizeLayout;
	private ArrayList<SizeBean> sizeList;
	/**
	 * From the detail data. "1" shows the cannot-use-balance notices and is forwarded to checkout;
	 * "0" hides them.
	 */
	private String specialFlag;
	private Button tab0;
	private Button tab1;
	private Button tab2;
	private Button tab3;
	private Button tab4;
	private Button tab5;
	private Button tab6;
	private Button tab7;
	private ArrayList<String> tabImageList;
	/**
	 * Number of attribute tabs in the detail data. It must be assigned before setProductDetailData
	 * runs, because that method lays out the tab bar from it and setTabSelected sizes the
	 * indicator from it.
	 */
	private int tabsNum;
	private TextView textAttrProductName;
	private TextView textCommentCommit;
	private TextView textCurrentPrice;
	private TextView textDescription;
	private TextView textIsNoData;
	private TextView textNoData;
	private TextView textProductId;
	private TextView textProductTitle;
	private TextView textTotalCount;
	private TextView textTuanTime;
	private TextView textWordCount;
	/**
	 * Milliseconds left for the active countdown, computed by parsing two time strings with
	 * simpleDateFormat and subtracting.
	 */
	private Long timeLeft;
	private TextView tvBrede;
	private TextView tvCanotBalance;
	private TextView tvMaterial;
	private TextView tvMianshui;
	private TextView tvPart;
	private TextView tvPopCanotBalance;
	private TextView tvPrecellData;
	private TextView tvPrecellOriginPrice;
	private TextView tvProductName;
	private TextView tvProductPrice;
	private TextView tvToastPop;
	private TextView tv_recharge_content;
	private TextView tv_recharge_title;
	private TextView txetNoQues;
	private TextView txtPriceTitle;
	private TextView txtRecommendTitle;
	private TextView txtTeHuiPrice;
	private TextView txt_preMoney;
	private TextView txt_productname;
	private TextView txt_productname_active;
	private TextView txt_shopcart_num;
	private TextView txt_shopcart_numPop;
	private TextView txt_storage;
	private TextView txt_whatprice;
	private View viewBalack50pre;
	/**
	 * Fixed height given to the HTML detail view: the screen height minus 140 dp in pixels.
	 */
	private int webviewHeight;
	/**
	 * The popup shown by showColorAndSizeChoicePopupwindow; it is null until the popup has been
	 * opened once.
	 */
	private PopupWindow window;
	/**
	 * Replaced in onCreate by the isPrivate extra, which is null when the intent does not carry
	 * it.
	 */
	private String isPrivate = "0";
	/**
	 * Mode flag copied from the detail data's redundancy6. "0" is plain, "1" adds the pre-sale
	 * prefix to names, "3" adds the Korea-shopping prefix and block, and "4" switches
	 * setKoreaShopping to the private-design layout.
	 */
	private String shoppingKorea = "0";
	private String koreaShopingRuleUrl = "";
	/**
	 * handler2 sets this back to true 650 ms after it receives message 22.
	 */
	boolean gh = true;
	private String userId = "";
	private boolean isFavourite = false;
	/**
	 * Becomes true once detail data has filled the views. Share and favourite actions do nothing
	 * until then.
	 */
	private boolean isOverLoadData = false;
	private boolean isSellOver = false;
	/**
	 * Purchase intent sent to the size-choice screen and compared when that screen returns. It is
	 * 3 by default for normal items, 8 for Zeng items, 1 for add to cart and 2 for buy now.
	 */
	private int buyType = 3;
	private ProductDetailBean productDetailBean = new ProductDetailBean();
	private String LOG = "ProductDetailActivity";
	/**
	 * Index into sizeList of the chosen size; addShopCar, processBuyNow, group buy and seckill all
	 * read sizeList.get(sizeNum). A color change and initUserChoice reset it to 0.
	 */
	private int sizeNum = 0;
	/**
	 * -1 means no remembered size. It is set from the size screen on result 1001 and passed back
	 * to that screen so it can preselect the size.
	 */
	private int sizeOldPosition = -1;
	private final int REQUEST_NUM = 5;
	/**
	 * Code taken from the FCodeActivity entry. It is sent with the detail requests and as the
	 * fourth field of the remote cart sku string.
	 */
	private String vcode = "";
	/**
	 * Image index used for the zoom screen and for the share image; it starts at the first image.
	 */
	private int oldPosition = 0;
	/**
	 * JSON option strings sent with the normal detail request and with the color request.
	 */
	private String accept = "{\"default_product\":{\"is_suit\":\"1\",\"belonged_type\":\"1\"}}";
	private String colorAccept = "{\"is_suit\":\"1\",\"belonged_type\":\"1\"}";
	private boolean isGroupBuyRequest = true;
	/**
	 * Set once a group-buy color has loaded; from then on setBuyCounts reads sizes from
	 * productDetailColorBean instead of productDetailBean.
	 */
	private boolean isGroupColorRequest = false;
	/**
	 * Pattern for sysTime, startTime and endTime. A time string that does not match makes parse
	 * throw ParseException; the callers print it and skip the countdown.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private boolean isCanBuy = false;
	private boolean isStorageOver = false;
	private boolean isTuanOver = false;
	private boolean isChoicedSize = false;
	/**
	 * Store the user came from. If the product belongs to that store, tapping the store row
	 * finishes this screen instead of opening the store again.
	 */
	private String fromStoreId = "";
	/**
	 * Selected tab index from 0 to 7. 6 is comments, 7 is questions, and 5 is the plain detail tab
	 * used when there are no attribute tabs.
	 */
	private int currTabNum = 0;
	/**
	 * True while the tab bar is pinned and touches should scroll the web view.
	 */
	private boolean isWebviewScroll = false;
	/**
	 * True when the web view is scrolled to its end, within 5 pixels; the touch listener uses it
	 * to advance to the next tab.
	 */
	private boolean isAtBottom = true;
	/**
	 * Buy quantity as text, mirrored from editBuyNum. It can be empty while the field is cleared;
	 * group buy then sends 0.
	 */
	private String userBuyCountString = "1";
	private int userBuyCountInt = 1;
	private int userBuyCountIntPopNum = 1;
	/**
	 * -1 means nothing is selected. The adapters highlight these positions when the popup opens.
	 */
	private int sizeSelectedPositon = -1;
	private int colorSelectedPosition = -1;
	/**
	 * 0 when a buy action came from the page's own buttons, 1 when it came from the popup's add
	 * button. addShopCar and processBuyNow reopen the popup for an empty selection only when this
	 * is 0.
	 */
	private int showColorPopwindowType = 0;
	/**
	 * Read from preferences when the instance is built. "1" shows the recharge cash-back block and
	 * routes lyBack50 to the recharge page.
	 */
	String is_promote = ShareFileUtils.getString("is_promote", "0");

	/**
	 * Runs setProductDetailData on the main thread for beans parsed by parzPersional; message
	 * content is ignored.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setProductDetailData(productDetailBean);
			super.handleMessage(msg);
		}
	};

	/**
	 * Set by initDetailWeb, so later detail callbacks do not request the HTML detail page a second
	 * time.
	 */
	private boolean isPhotoDetailsRequest = false;

	// 1: 加入购物车, 2: 直接购买, 3: 查看大图, 4: 收藏, 5: 团购结算, 6: 抢购, 44: 继续购物或去购物车
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Case 1 adds to the cart in the way that matches the mode; product types other
				// than 1 and 2 ignore it.
				if (productType == 1) {
					addShopCar();
					break;
				}
				if (productType == 2) {
					addZengShopCar();
				}
				break;
			case 2:
				processBuyNow();
				break;
			case 3: {
				// The zoom screen gets the current color, size index, count and page so it can
				// preselect them; a color change made there comes back through
				// ProductBigPicDataBridge.
				Intent intent = new Intent();
				intent.putExtra("productId", bigProductId);
				intent.putExtra("productName", productName);
				intent.putExtra("price", productPrice);
				intent.putExtra("colorList", productDetailBean.colorList);
				intent.putExtra("imageList", imageList);
				intent.putExtra("productDetailBean", productDetailBean);
				intent.putExtra("colorName", choiceColorName);
				intent.putExtra("sizeNum", sizeNum);
				intent.putExtra("sizePosition", sizeOldPosition);
				intent.putExtra("userBuyCountString", userBuyCountString);
				intent.putExtra("isFromNormalDetail", false);
				intent.putExtra("position", oldPosition);
				ProductDetailActivity.this.startActivity(intent,
						"ProductZoomPicActivity", true);
				break;
			}
			case 4:
				// Favouriting waits until the detail data and at least one image have loaded.
				if (isOverLoadData && productDetailBean != null
						&& imageList.size() != 0) {
					processUserFavorite();
				}
				break;
			case 5:
				goAccountsCenterGroupBuy();
				break;
			case 6:
				processPanicBuy();
				break;
			case 44:
				displayDialogGoonOrShopcart();
				break;
			default:
				break;
			}
		}
	};

	// 翻页后延时检查当前页并恢复滑动标志
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 22) {
				// postAtTime with uptimeMillis plus 650 delays the check by 650 ms; messages other
				// than 22 are ignored.
				handler2.postAtTime(new Runnable() {
					@Override
					public void run() {
						System.out.println("ScrollViewContainer.mCurrentViewIndex__>"
								+ ScrollViewContainerNew.mCurrentViewIndex);
						if (ScrollViewContainerNew.mCurrentViewIndex == 0) {
							System.out.println("翻页完成");
						} else {
							System.out.println("翻页失败");
							System.out.println("ScrollViewContainer__>"
									+ ScrollViewContainerNew.mCurrentViewIndex);
						}
						gh = true;
					}
				}, SystemClock.uptimeMillis() + 650L);
			}
		}
	};

	private Handler mHandler = new Handler();
	/**
	 * Starts the fade-out of the popup toast. showPopToast posts it 2000 ms after starting the 600
	 * ms fade-in.
	 */
	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			tvToastPop.startAnimation(mFadeOutAnimation);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing ref defaults to "10"; senPhpPost sends it with the page-ready event.
		isPrivate = getIntent().getStringExtra("isPrivate");
		ref = getIntent().getStringExtra("ref");
		if (StringUtile.isNullOrEmpty(ref))
			ref = "10";

		LogAlrinorUtil.e("activityRegionFontSizeStr=" + HomeActivity.activityRegionFontSizeStr);
		LogAlrinorUtil.e("priceRegionFontSizeStr=" + HomeActivity.priceRegionFontSizeStr);
		LogAlrinorUtil.e("activityRegionFontColor=" + HomeActivity.activityRegionFontColor);
		LogAlrinorUtil.e("priceRegionFontColor=" + HomeActivity.priceRegionFontColor);
		context = ProductDetailActivity.this;
		// The order matters: views must be bound before processBiz fills them, listeners are
		// attached afterwards, and sendHomeCriteo reads the productId that processBiz has just
		// set.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
		sendHomeCriteo();
		initAlrinorToast(this);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.product_detail);
	}

	@Override
	@SuppressLint("NewApi")
	protected void findViewById() {

		tvCanotBalance = (TextView) findViewById(R.id.tv_canot_balance);
		tvPrecellOriginPrice = (TextView) findViewById(R.id.tv_precell_originprice);
		tvPrecellData = (TextView) findViewById(R.id.tv_precell_data);
		lyKoreaShopping = (LinearLayout) findViewById(R.id.ly_korea_shopping);
		lyKoreaShoppingExplain = (LinearLayout) findViewById(R.id.ly_korea_shopping_explain);

		tvMianshui = (TextView) findViewById(R.id.tv_mianshui);

		// Font sizes come from static strings on HomeActivity. An empty string keeps size 0, and a
		// non-numeric one makes parseInt throw NumberFormatException.
		if (!StringUtile.isNullOrEmpty(HomeActivity.activityRegionFontSizeStr)) {
			activityRegionFontSize = Integer
					.parseInt(HomeActivity.activityRegionFontSizeStr);
		}
		if (!StringUtile.isNullOrEmpty(HomeActivity.priceRegionFontSizeStr)) {
			priceRegionFontSize = Integer
					.parseInt(HomeActivity.priceRegionFontSizeStr);
		}
		if (!StringUtile.isNullOrEmpty(HomeActivity.linePriceRegionFontSizeStr)) {
			linePriceRegionFontSize = Integer
					.parseInt(HomeActivity.linePriceRegionFontSizeStr);
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		viewBalack50pre = findViewById(R.id.view_black50pre);
		// The dim overlay starts fully transparent. Opening the popup animates it to 1 and the
		// dismiss listener fades it back to 0.
		ViewPropertyAnimator.animate(viewBalack50pre).alpha(0).setDuration(0)
				.start();
		// Example: on a 1920-pixel-tall screen, where 140 dp converts to 420 pixels, the web view
		// gets 1500 pixels.
		int screenHeight = wm.getDefaultDisplay().getHeight();
		webviewHeight = screenHeight
				- yUtils.dip2px(140, yUtils.getDisplayMetrics(this).density);

		lin_product_bottom = (LinearLayout) findViewById(R.id.lin_product_bottom);

		// The bottom buy bar stays hidden until setKoreaShopping decides between it and the
		// private-design bar.
		lin_product_bottom.setVisibility(View.GONE);

		chooseColorAndSize = (LinearLayout) findViewById(R.id.llColorAndSizeChoose);

		txtRecommendTitle = (TextView) findViewById(R.id.txtRecommendTitle);

		gridRecommend = (GridView) findViewById(R.id.gridRecommend);

		txt_whatprice = (TextView) findViewById(R.id.txt_whatprice);

		rel_shop = (RelativeLayout) findViewById(R.id.rel_shop);
		txt_shopcart_num = (TextView) findViewById(R.id.txt_shopcart_num);
		txt_preMoney = (TextView) findViewById(R.id.txt_preMoney);
		txt_productname = (TextView) findViewById(R.id.txt_productname);

		lyChongzhi = (LinearLayout) findViewById(R.id.ly_chongzhi);
		lyPrivatePMB = (LinearLayout) findViewById(R.id.ly_private_pmb);
		tvPart = (TextView) findViewById(R.id.tv_part);
		tvMaterial = (TextView) findViewById(R.id.tv_material);
		tvBrede = (TextView) findViewById(R.id.tv_brede);

		lyIntroduce = (LinearLayout) findViewById(R.id.ly__introduce);
		relBottomPrivate = (RelativeLayout) findViewById(R.id.relBottom_private);
		relBottomPrivate.setVisibility(View.GONE);

		// 没有提问
		txetNoQues = (TextView) findViewById(R.id.txetNoQues);

		img_points = (ImageView) findViewById(R.id.img_points);
		img_shoppingcart_button = (ImageView) findViewById(R.id.img_shoppingcart_button);

		scrollRoot = (MyScrollView) findViewById(R.id.scrollRoot);
		// Content stays invisible until detail data arrives; the data setters and setKoreaShopping
		// make it visible.
		scrollRoot.setVisibility(View.INVISIBLE);

		textProductTitle = (TextView) findViewById(R.id.textProductTitle);
		// 特惠价格
		txtTeHuiPrice = (TextView) findViewById(R.id.txtTeHuiPrice);

		linFavorite = (LinearLayout) findViewById(R.id.linFavorite);

		relShare = (LinearLayout) findViewById(R.id.relShare);

		// --产品图片展示区域
		pagerProductImage = (BeastViewPager) findViewById(R.id.view_pager);
		pagerProductImage.setClipChildren(false);
		// Keeps three pages on each side attached, and lets pages draw outside the pager's bounds
		// so neighbouring images can show at the edges.
		pagerProductImage.setOffscreenPageLimit(3);

		/* Tab滚动条主界面 */
		linTabs = (LinearLayout) findViewById(R.id.linTabs);

		linTab01 = (LinearLayout) findViewById(R.id.linTab01);
		linTab02 = (LinearLayout) findViewById(R.id.linTab02);
		tab0 = (Button) findViewById(R.id.tab0);
		tab1 = (Button) findViewById(R.id.tab1);
		tab2 = (Button) findViewById(R.id.tab2);
		tab3 = (Button) findViewById(R.id.tab3);
		tab4 = (Button) findViewById(R.id.tab4);
		tab5 = (Button) findViewById(R.id.tab5);
		tab6 = (Button) findViewById(R.id.tab6);
		tab7 = (Button) findViewById(R.id.tab7);

		linProductDetailInfo = (LinearLayout) findViewById(R.id.linProductDetailInfo);

		textNoData = (TextView) findViewById(R.id.textNoData);
		textCurrentPrice = (TextView) findViewById(R.id.textCurrentPrice);

		choiceColorAndSize = (TextView) findViewById(R.id.choiceColorAndSize);
		btnAddCar = (Button) findViewById(R.id.btnAddCar);
		btnJustBuy = (Button) findViewById(R.id.btnJustBuy);

		pagerContainer = (PagerContainer) findViewById(R.id.pagerContainer);

		linAttrDetail = (LinearLayout) findViewById(R.id.linAttrDetail);

		textDescription = (TextView) findViewById(R.id.textDescription);
		textProductId = (TextView) findViewById(R.id.textProductId);

		textAttrProductName = (TextView) findViewById(R.id.textAttrProductName);

		linComments = (LinearLayout) findViewById(R.id.linComments);

		btnTryComments = (Button) findViewById(R.id.btnTryComments);
		linNoDataTryComments = (LinearLayout) findViewById(R.id.linNoDataTryComments);
		ratingStar = (RatingBar) findViewById(R.id.ratingStar);
		textTotalCount = (TextView) findViewById(R.id.textTotalCount);

		linForCommentList = (LinearLayout) findViewById(R.id.linForCommentList);
		linNoData = (LinearLayout) findViewById(R.id.linNoData);
		linNoDataTry = (LinearLayout) findViewById(R.id.linNoDataTry);

		btnTryQuestion = (Button) findViewById(R.id.btnTryQuestion);
		// 商详问答

		linQuestions = (LinearLayout) findViewById(R.id.linQuestions);

		btnMyQuestion = (Button) findViewById(R.id.btnMyQuestion);

		// The loaded animation uses a linear interpolator so the rotation speed stays constant.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		linForQuestionList = (LinearLayout) findViewById(R.id.linForQuestionList);

		btnSendSinaTwitter = (Button) findViewById(R.id.btnSendSinaTwitter);
		btnSure = (ImageView) findViewById(R.id.btnSure);
		imgFavoite = (ImageView) findViewById(R.id.imgFavoite);
		textCommentCommit = (TextView) findViewById(R.id.textCommentCommit);
		textIsNoData = (TextView) findViewById(R.id.textIsNoData);

		linDetailMessage = (LinearLayout) findViewById(R.id.linDetailMessage);
		linUserQuestion = (LinearLayout) findViewById(R.id.linUserQuestion);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);

		favoriteDBHelper = new FavoriteDBHelper(this);

		textWordCount = (TextView) findViewById(R.id.textWordCount);

		// 详细画面
		tv_recharge_title = (TextView) findViewById(R.id.tv_recharge_title);
		tv_recharge_content = (TextView) findViewById(R.id.tv_recharge_content);
		// 商详WEB
		detailWebView = (MyWebView) findViewById(R.id.detailWebView);
		// 不走缓存
		detailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 是否支持java脚本
		detailWebView.getSettings().setJavaScriptEnabled(true);
		// Pinch zoom stays on while the on-screen zoom buttons are hidden. Wide viewport with
		// overview mode scales the page to the view's width.
		detailWebView.getSettings().setSupportZoom(true);
		detailWebView.getSettings().setBuiltInZoomControls(true);
		detailWebView.getSettings().setDisplayZoomControls(false);
		detailWebView.getSettings().setUseWideViewPort(true);
		detailWebView.getSettings().setLoadWithOverviewMode(true);
		WebChromeClient webChromeClient = new WebChromeClient();
		detailWebView.setWebChromeClient(webChromeClient);
		// The HTML view gets a fixed height instead of wrapping its content, so it scrolls
		// internally once the tab bar is pinned.
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, webviewHeight);
		
		detailWebView.setLayoutParams(lp);
		// 团购倒计时
		textTuanTime = (TextView) findViewById(R.id.textTuanTime);
		// 拿到logic对象
		logicProcess = yLogicProcess.getInstanceofLogic();
		lin_detail = (LinearLayout) findViewById(R.id.lin_detail);
		linHead = (RelativeLayout) findViewById(R.id.linHead);
		rel_shopcart = (RelativeLayout) findViewById(R.id.rel_shopcart);
		txtPriceTitle = (TextView) findViewById(R.id.txtPriceTitle);
		txt_productname_active = (TextView) findViewById(R.id.txt_productname_active);
		txt_productname_active.setTextSize(activityRegionFontSize);
		// Each color is "#" plus the HomeActivity string; Color.parseColor throws
		// IllegalArgumentException if the result is not a valid color.
		String ReginFrontColor = "#"
				+ HomeActivity.activityRegionFontColor.toString();
		LogAlrinorUtil.e("ReginFrontColor=" + ReginFrontColor);
		txt_productname_active.setTextColor(Color.parseColor(ReginFrontColor));

		txtPriceTitle.setTextSize(priceRegionFontSize);
		String PriceRegionFontColor = "#"
				+ HomeActivity.priceRegionFontColor;
		LogAlrinorUtil.e("PriceRegionFontColor=" + PriceRegionFontColor);
		txtPriceTitle.setTextColor(Color.parseColor(PriceRegionFontColor));

		String linePriceRegionFontColor = "#"
				+ HomeActivity.linePriceRegionFontColor;
		txtTeHuiPrice.setTextSize(linePriceRegionFontSize);
		txtTeHuiPrice.setTextColor(Color.parseColor(linePriceRegionFontColor));

		txt_storage = (TextView) findViewById(R.id.txt_storage);

		// The popup view is inflated without a parent, so its views exist before the popup is
		// first shown and can be filled by the data setters.
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_color_size_choice, null);
		popupParentRl = (RelativeLayout) popupView
				.findViewById(R.id.popupParentRl);
		tvPopCanotBalance = (TextView) popupView
				.findViewById(R.id.tv_pop_canot_balance);
		btnJustBuyPop = (Button) popupView.findViewById(R.id.btnJustBuy);
		lyPopBody = (LinearLayout) popupView.findViewById(R.id.ly_popbody);
		imgDissPop = (ImageView) popupView.findViewById(R.id.img_dissmiss);
		tvToastPop = (TextView) popupView.findViewById(R.id.tv_pop_toast);
		linFavoritePop = (LinearLayout) popupView
				.findViewById(R.id.linFavorite);
		imgFavoitePop = (ImageView) popupView.findViewById(R.id.imgFavoite);
		tvProductName = (TextView) popupView.findViewById(R.id.tvProductName);
		tvProductPrice = (TextView) popupView.findViewById(R.id.tvProductPrice);
		ivProductImage = (ImageView) popupView
				.findViewById(R.id.ivProductImage);
		colorLayout = (CustomListView) popupView
				.findViewById(R.id.colorLayout);
		sizeLayout = (CustomListView) popupView.findViewById(R.id.sizeLayout);
		editBuyNum = (EditText) popupView.findViewById(R.id.editNum);
		btnSubNum = (RelativeLayout) popupView.findViewById(R.id.btnSubNum);
		btnAddNum = (RelativeLayout) popupView.findViewById(R.id.btnAddNum);
		rel_shopcartPop = (RelativeLayout) popupView
				.findViewById(R.id.rel_shopcart);
		img_shoppingcart_buttonPop = (ImageView) popupView
				.findViewById(R.id.img_shoppingcart_button);
		txt_shopcart_numPop = (TextView) popupView
				.findViewById(R.id.txt_shopcart_num);
		btnAddCarPop = (Button) popupView.findViewById(R.id.btnAddCar);
		qcon = (EditText) findViewById(R.id.qcon);
		send = (Button) findViewById(R.id.send);
		btnQuestionsCommit = (Button) findViewById(R.id.btnQuestionsCommit);

		lyBack50 = (LinearLayout) findViewById(R.id.ly_back50);
		// The recharge cash-back row shows only when is_promote is "1"; getProductDetailData can
		// show it again for Korea-shopping items.
		if ("1".equals(is_promote)) {
			lyBack50.setVisibility(View.VISIBLE);
		} else {
			lyBack50.setVisibility(View.GONE);
		}
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// Makes the image pager square by setting its height to the screen width, e.g. 1080 by
		// 1080 on a 1080-pixel-wide screen. The cast assumes the pager sits in a FrameLayout.
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) pagerProductImage
				.getLayoutParams();
		flp.width = LayoutParams.MATCH_PARENT;
		flp.height = screenWidth;
		pagerProductImage.setLayoutParams(flp);

	}

	@Override
	protected void setListener() {
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab5.setOnClickListener(this);
		tab6.setOnClickListener(this);
		tab7.setOnClickListener(this);
		chooseColorAndSize.setOnClickListener(this);
		// rel_shop is the only view null-checked before a listener is attached to it.
		if (rel_shop != null) {
			rel_shop.setOnClickListener(this);
		}
		img_shoppingcart_button.setOnClickListener(this);
		btnAddCar.setOnClickListener(this);
		btnJustBuy.setOnClickListener(this);
		btnMyQuestion.setOnClickListener(this);
		relShare.setOnClickListener(this);
		textCommentCommit.setOnClickListener(this);

		btnQuestionsCommit.setOnClickListener(this);
		linFavorite.setOnClickListener(this);
		btnTryQuestion.setOnClickListener(this);
		btnTryComments.setOnClickListener(this);
		
		// Pins the tab bar: once scrollY reaches layoutBottom, linTabs moves from linTab02 to
		// linTab01, the info block hides, and both views return to the top so only the web view
		// scrolls. The parent check stops the bar from moving twice, because addView throws
		// IllegalStateException for a view that still has a parent.
		scrollRoot.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				if (scrollY >= layoutBottom && linTabs.getParent() != linTab01) {
					isWebviewScroll = true;
					linTab02.removeView(linTabs);
					linTab01.addView(linTabs);
					linProductDetailInfo.setVisibility(View.GONE);
					
					scrollRoot.smoothScrollTo(0, 0);
					detailWebView.scrollTo(0, 0);
				} else if (linTabs.getParent() == linTab01 && scrollRoot.isAtTop() && scrollRoot.moveDistance() && scrollRoot.directionDown()) {
					isWebviewScroll = false;
					linTab01.removeView(linTabs);
					linTab02.addView(linTabs);
					linProductDetailInfo.setVisibility(View.VISIBLE);
					
					detailWebView.requestDisallowInterceptTouchEvent(false);
				}
			}
		});

		// Returns false in every branch, so the web view still handles the touch and scrolls.
		detailWebView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                if (detailWebView.getScrollY() == 0) {
                   	isAtBottom = true;
                }
				
				// While pinned, a finger-down stops the parents from intercepting the gesture, so
				// the drag scrolls the page inside the web view.
				if (linTabs.getParent() == linTab01 && event.getAction() == MotionEvent.ACTION_DOWN && isWebviewScroll) {
					detailWebView.requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE && detailWebView.isAtTop() && detailWebView.downMoveDistance() && detailWebView.directionDown()) {
					isWebviewScroll = false;
					linTab01.removeView(linTabs);
					linTab02.removeView(linTabs);
					linTab02.addView(linTabs);
					linProductDetailInfo.setVisibility(View.VISIBLE);
					
					detailWebView.requestDisallowInterceptTouchEvent(false);
				} else if (event.getAction() == MotionEvent.ACTION_UP && isAtBottom && detailWebView.upMoveDistance() && detailWebView.directionUp()) {
					// 滑到底部后上拉，切换到下一个tab
					if (currTabNum < tabsNum - 1) {
						int nextToNum = currTabNum + 1;
						if (nextToNum != currTabNum) {
					    	setClickedTabColor(nextToNum);
					    	changeTab(nextToNum);
				        }
					}
				}
				return false;
			}
		});
		
		detailWebView.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
                // Content height times scale gives the page height in pixels. Example: 2000 times
                // 1.5 is 3000; with a view height of 1200 and scrollY 1796 the visible end is
                // 2996, and the difference of -4 is within the 5-pixel tolerance, so isAtBottom
                // becomes true.
                float webViewContentHeight = detailWebView.getContentHeight() * detailWebView.getScale();
				float webViewCurrentHeight = (detailWebView.getHeight() + detailWebView.getScrollY());
				if ((webViewCurrentHeight - webViewContentHeight) >= -5) {
                   	isAtBottom = true;
                } else {
                	isAtBottom = false;
                }
			}
		});
		
		// Hides the keyboard first. Without a user it opens login with targetPage and handleAction
		// so the question flow can resume there; otherwise it sends only non-blank text.
		send.setOnClickListener(new OnClickListener() {// 提问发送

					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						userId = getUserId_2();
						if ("0".equals(userId)) {
							Intent intent = new Intent();
							intent.putExtra("targetPage", "ProductDetailActivity");
							intent.putExtra("handleAction", "send_question");
							startActivity(intent, "LoginActivity", true);
						} else {
							if (isContentIsValid()) {
								sendProductQuestion();
							}
						}
					}
				});
		// 活动说明：韩国购规则或代充值返现活动
		lyBack50.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 韩国购活动规则
				if ("3".equals(shoppingKorea)) {
					Intent intent = new Intent();
					intent.putExtra("url", "http://appapi.shop.example/page_action/view_rule_overseas");
					intent.putExtra("zhuanti_title", "韩国购");
					startActivity(intent, "WebViewZhuantiActivity", true);
				} else if ("1".equals(is_promote)) {//代充值返现活动
					Intent intent = new Intent();
					if (!StringUtile.isNullOrEmpty(ShareFileUtils.getString("userId", ""))) {
						intent.putExtra("url", Constant.serverSecondIP + "page_action/recharge?userid=" + ShareFileUtils.getString("userId", ""));
						startActivity(intent, "WebViewZhuantiActivity", true);
					} else {
						startActivity(intent, "LoginActivity", true);
					}
				} else {
					alrinorToast.show("亲，暂时没有活动哦");
				}
			}
		});
		// Redraws the position dots for the newly selected page. The dot size is 10 dp in pixels,
		// e.g. 30 at density 3.
		pagerContainer.setInnerPagerChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				Bitmap bitmap = yUtils.drawPoint(imageList.size(), position, ProductDetailActivity.this, R.drawable.gray_point, R.drawable.red_point,
						(int) (10 * FrameBaseActivity.displayMetrics.density));
				img_points.setImageBitmap(bitmap);
			}
		});

		

		// Closes the progress dialog left open by requests that set isAutoCloseDialog to false.
		// While the tab bar is pinned, each new page starts at its top.
		detailWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				closeProgressDialog();
				if (linTabs.getParent() == linTab01) {
					detailWebView.scrollTo(0, 0);
				}
				super.onPageFinished(view, url);
			};
		});
		
		// Tapping the header puts a pinned tab bar back into its inline slot.
		linHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linTabs.getParent() == linTab01) {
					linTab01.removeView(linTabs);
					linTab02.addView(linTabs);
				}					
			}
		});
		qcon.addTextChangedListener(new TextWatcher() {

			private int editStart;
			private int editEnd;
			private int num;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Positive when the edit added characters, negative when it removed them.
				num = count - before;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				editStart = qcon.getSelectionStart();
				editEnd = qcon.getSelectionEnd();
				// The counter shows length over 60, e.g. "12/60". The watcher only warns; it does
				// not shorten the text.
				textWordCount.setText(s.length() + "/60");
				if (s.length() > 60) {
					// The warning appears only when the edit added characters past 60. Typing the
					// 61st character (num 1) opens the dialog; deleting from 62 to 61 (num -1)
					// does not.
					if (num > 0) {
						showDialog("输入字数大于60个字！");
					}
				}

			}

		});

		lyIntroduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close area of the introduction popup dismisses it; doDissmisPop is
				// overridden with an empty body.
				PopPrivateDesignForIntroduce popPrivateDesignForIntroduce = new PopPrivateDesignForIntroduce(ProductDetailActivity.this, tvPart,
						viewBalack50pre) {
					@Override
					public void doDissmisPop() {
					}
				};
				popPrivateDesignForIntroduce.rlGoPretract.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						popPrivateDesignForIntroduce.dissMisPop();
					}
				});
			}
		});
		tvPart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Part, material and embroidery popups all need privateDesignPMBpopBean from
				// getPopData; until it arrives they show a wait toast.
				if (privateDesignPMBpopBean == null) {
					alrinorToast.show("请稍等");
				} else {
					new PopPrivateDesignForPart(ProductDetailActivity.this, tvPart, viewBalack50pre, privateDesignPMBpopBean.data.part.part) {
						@Override
						public void doDissmisPop() {
						}
					};
				}
			}
		});
		tvMaterial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (privateDesignPMBpopBean == null) {
					alrinorToast.show("请稍等");
				} else {
					PopPrivateDesignForMaterial popPrivateDesignForPart = new PopPrivateDesignForMaterial(ProductDetailActivity.this, tvPart,
							viewBalack50pre, privateDesignPMBpopBean.data.fabric.fabric) {
						@Override
						public void doDissmisPop() {
						}
					};
					popPrivateDesignForPart.setReloadDataListener(new ReloadDataListener() {
						@Override
						public void doReloadData(String code) {
							// Picking a material with a different product code makes it the
							// current productId and reloads the whole detail page for it.
							if (!productId.equals(code)) {
								productId = code;
								getProductDetailData(code);
							}
						}
					});
				}
			}
		});

		tvBrede.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (privateDesignPMBpopBean == null) {
					alrinorToast.show("请稍等");
				} else {
					// Clears earlier embroidery so that, after confirming, the list holds a single
					// entry.
					if (precontractBean.embroidery != null)
						precontractBean.embroidery.clear();
					new PopPrivateDesignForBredeSecond(ProductDetailActivity.this, tvPart, viewBalack50pre) {
						@Override
						public void doDissmisPop(String content) {
							precontractBean.embroidery.clear();
							LogAlrinorUtil.e("====吐水===");
							// Each option list contributes its first item whose isChoose is "1".
							// If a list has none, that field stays unset.
							Embroidery embroidery = precontractBean.new Embroidery();
							for (int i = 0; i < privateDesignPMBpopBean.data.embroidery.fontSizeArr.size(); i++) {
								if (privateDesignPMBpopBean.data.embroidery.fontSizeArr.get(i).isChoose.equals("1")) {
									embroidery.fontsize = privateDesignPMBpopBean.data.embroidery.fontSizeArr.get(i).baseid;
									break;
								}
							}
							for (int i = 0; i < privateDesignPMBpopBean.data.embroidery.positionArr.size(); i++) {
								if (privateDesignPMBpopBean.data.embroidery.positionArr.get(i).isChoose.equals("1")) {
									embroidery.position = privateDesignPMBpopBean.data.embroidery.positionArr.get(i).baseid;
									break;
								}
							}
							for (int i = 0; i < privateDesignPMBpopBean.data.embroidery.fontStyleArr.size(); i++) {
								if (privateDesignPMBpopBean.data.embroidery.fontStyleArr.get(i).isChoose.equals("1")) {
									embroidery.font = privateDesignPMBpopBean.data.embroidery.fontStyleArr.get(i).baseid;
									break;
								}
							}
							for (int i = 0; i < privateDesignPMBpopBean.data.embroidery.colorArr.size(); i++) {
								if (privateDesignPMBpopBean.data.embroidery.colorArr.get(i).isChoose.equals("1")) {
									embroidery.color = privateDesignPMBpopBean.data.embroidery.colorArr.get(i).name;
									break;
								}
							}
							// The entry is added before content and clothingid are assigned; since
							// the list holds the same object, those later assignments still appear
							// in it.
							precontractBean.embroidery.add(embroidery);
							embroidery.content=content;
							embroideryContent=content;
							embroidery.clothingid=clothingid;
							LogAlrinorUtil.e("jsjsjjsjs===" + JsonUtil.parseBeanToJson(precontractBean));
						}
					};
				}
			}

		});

	}
	
	@Override
	protected void processBiz() {
		/**
		 * 代充值返现活动
		 */
		if ("1".equals(is_promote)) {
			// With the cash-back flag on, the title and content come from preferences; otherwise a
			// fixed notice shows and the content line hides.
			tv_recharge_title.setText(ShareFileUtils.getString("title", ""));
			tv_recharge_content.setText(ShareFileUtils.getString("content", ""));
		} else {
			tv_recharge_title.setText("亲，暂时没有充值返现活动哦");
			tv_recharge_content.setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		// productType defaults to 1. buyType is set to 3 or 8 here and later compared with the
		// value the size screen returns (onZengResume checks 8). Types outside 1 to 4 start no
		// request.
		productType = intent.getIntExtra("productType", 1);
		fromStoreId = intent.getStringExtra("fromStoreId");
		fromPage = intent.getStringExtra("fromPage");
		productId = intent.getStringExtra("productId");
		switch (productType) {
		case 1:
			buyType = 3;
			processNormalBiz();
			break;
		case 2:
			buyType = 8;
			processZengBiz();
			break;
		case 3:
			processTuanBiz();
			break;
		case 4:
			processSecondKillBiz();
			break;
		}
	}

	/**
	 * 提交商品问题
	 */
	private void sendProductQuestion() {
		// Sends the userId, the product's styleId and the question text. On a "true" result
		// (trimmed, in any case) it clears the input and shows the server message; a null response
		// leaves the text in place for another try.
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
							if ("true".equals(questionBean.result.trim().toLowerCase())) {
								qcon.setText("");
								alrinorToast.show(questionBean.msg);
							}
						}
					}
				});

	}

	private String getUserId_2() {
		// Reads userId from a private preference file of its own rather than through
		// ShareFileUtils. A missing or blank value becomes "0", which the send button treats as
		// logged out.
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
        // Input is trimmed, so whitespace-only text counts as empty.
        String con=qcon.getText().toString().trim();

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
		// Builds a one-button notice dialog; the cancel row is hidden and the sure button only
		// cancels it.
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

		// Back, home, menu and search cancel the dialog. Returning false leaves each key for
		// normal handling as well.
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

        // vcode is read only when the screen was opened from FCodeActivity.
        if(fromPage!=null&&fromPage.equals("FCodeActivity")){
            vcode= intent.getStringExtra("vCode");
        }

        // An empty productId skips the detail request, but the page-ready post below is always
        // sent.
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
        // The promotion bean must be in the intent, since productId is read from it. It is also
        // shared through PromotionDataBirdge for other screens.
        promotionzeng = (ProductDetailBean)intent.getSerializableExtra("productbean");
        promotionid=intent.getStringExtra("promotionid");
        promotionindex=intent.getStringExtra("promotionindex");
        PromotionDataBirdge.productDetailBean=promotionzeng;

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

        // Group buy hides both cart icons and direct buy, leaving the main button to join the
        // group.
        rel_shopcart.setVisibility(View.GONE);
        rel_shopcartPop.setVisibility(View.GONE);

        Intent intent=getIntent();
        String productcode = intent.getStringExtra("productcode");
        String groupid = intent.getStringExtra("groupid");//团购活动编码
        // Without a groupid nothing is requested and the page stays invisible.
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

        // Unlike the other modes, the seckill request is sent even when productCode is missing.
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
		// isAutoCloseDialog false keeps the progress dialog up until this callback or the web
		// view's onPageFinished closes it.
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 1;
		// 传回数据
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
					public void processData(Object... paramVarArgs) {
						yLog.i(LOG, paramVarArgs[0].toString() + "");
						if (!"".equals(paramVarArgs[0])) {                                
							productDetailBean = (ProductDetailBean) paramVarArgs[0];

							//处理韩国购相关逻辑
							shoppingKorea=productDetailBean.redundancy6;
							LogAlrinorUtil.e("shoppingKorea="+shoppingKorea);
				        	LogAlrinorUtil.e("productId_shoppingKorea="+productDetailBean.productId);
				        	if(shoppingKorea.equals("3")){
					        	lyBack50.setVisibility(View.VISIBLE);
					            tv_recharge_title.setText("亲,韩国购商品不参与充值活动");
	                            tv_recharge_content.setText("韩国购规则");
	                            tv_recharge_content.setVisibility(View.VISIBLE);
					        }
							
							//处理预售相关逻辑
							if(productDetailBean.isPreSell == true){
								// The original price is shown struck through only when it is
								// present and differs from the current price.
								if(StringUtile.isNullOrEmpty(productDetailBean.oldPrice) == false && productDetailBean.oldPrice.equals(productDetailBean.price) == false){
									tvPrecellOriginPrice.setVisibility(View.VISIBLE);
									tvPrecellOriginPrice.setText("¥"+productDetailBean.oldPrice);
								}
								// The delivery-date text is filled but the view is left hidden.
								tvPrecellData.setVisibility(View.GONE);
								tvPrecellData.setText("预计发货时间:"+productDetailBean.deliveryPlanDate);
								
								tvPrecellOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							}
							
							specialFlag = productDetailBean.specialFlag;
							setPrecellSpecialView();
							
							// tabsNum is assigned before setProductDetailData, which reads it to
							// build the tab bar.
							tabsNum = productDetailBean.proAttTabsBeanList.size();
							setProductDetailData(productDetailBean);
							getProductRecommendData();
						}

						closeProgressDialog();
						// With no attribute tabs, tab 5 becomes current and the HTML detail page
						// is requested, once only.
						if (!isPhotoDetailsRequest && tabsNum==0) {
							currTabNum = 5;
							
							initDetailWeb();
						}

					}
				});
	}
	
	private void setPrecellSpecialView() {
		// "0" hides both balance notices and "1" shows them. For "1", the recharge row shows only
		// for Korea-shopping items; any other value leaves the views as they are.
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
		// Zeng items send an empty option string, and no vcode, with the same detail request.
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
		    // isGroupBuyRequest makes setBuyCounts read sizes from the detail bean until a color
		    // has loaded.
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
					
					// The HTML detail page is requested even when the response was empty.
					if (!isPhotoDetailsRequest) {
					initDetailWeb();
				    }

				}
			});
	}
	
	private void getSecondKillProductDetailData(String productcode,String activitycode) {
		
		                super.showProgressDialog();
					    requestBean = RequestMethodUtils.getRequestBean(this, R.string.activity_seckill_detail, productcode, activitycode);
					    // Seckill data is not cached on storage.
					    requestBean.isSaveDataToSD=false;
					    requestBean.pageName="PanicBuyProductDetailActivity";
						
						requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
							public void processData(Object... paramVarArgs) {
								closeProgressDialog();
								
								// The dialog closes before the result is read. A null bean with
								// "net" as the second value means a network failure and opens the
								// error screen with no set to 0.
								productDetailBean = (ProductDetailBean) paramVarArgs[0];
								if(productDetailBean!=null){
									setSecondDetailData(productDetailBean);
								}
								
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
		// A tab splits the name into two parts. Example: "Coat\tSale" shows "Coat" on one line and
		// " Sale" in red on the next.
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
		// With no sizes, both add buttons get the greyed background.
		if(sizeList.size()==0){
			btnAddCar.setBackgroundResource(R.drawable.choose_button);
			btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
		}
		
		colorList=productDetailBean.colorList;
		// processSecondState runs after setSecondBuyCounts, so an ended or not-yet-started sale
		// overrides the button text. A sold-out item inside the sale window keeps the sold-out
		// text.
		setSecondBuyCounts();

		rel_shop.setVisibility(View.GONE);


		processSecondState();
		
		setStorage();
		
		setDiscount(productDetailBean.discountsList);

		isOverLoadData = true;
		scrollRoot.setVisibility(View.VISIBLE);

	}
	/**
	 * 设置剩余库存
	 */
	private void setStorage(){
		// Stock is shown as reported; this method does not check it.
		txt_storage.setVisibility(View.VISIBLE);
		txt_storage.setText("剩余库存："+productDetailBean.storage+"件");

	}
	/**
     * 秒杀开始和结束状态
     */
    private void processSecondState() {
        // Inside the window, or exactly at its start, it counts down to the end. At or after the
        // end it disables the buttons. Before the start it counts to the start. Example: sysTime
        // 10:00:00 and startTime 10:05:00 give timeLeft 300000 ms.
        if(yUtils.isBetweenTime(productDetailBean.sysTime, productDetailBean.startTime, productDetailBean.endTime)
                || productDetailBean.sysTime.equals(productDetailBean.startTime)){

            try {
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
        // Ticks every 1000 ms with the remaining time formatted by yUtils.createTimeString, and
        // disables both buttons when it reaches zero.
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

    private void processStartTimeLeft() {
        final CountDownTimer userTimerCount = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = yUtils.createTimeString(millisUntilFinished);
                textTuanTime.setText("还有" + time+"开始");
            }

            @Override
            public void onFinish() {
                // At the start time it enables both buttons and starts a second timer for endTime
                // minus startTime. Example: start 10:05:00 and end 10:35:00 give 1800000 ms.
                btnAddCar.setBackgroundResource(R.anim.red_green_button);
                btnAddCarPop.setBackgroundResource(R.anim.red_green_button);
                btnAddCar.setClickable(true);
                btnAddCarPop.setClickable(true);
                btnAddCar.setText("立即秒杀");
                btnAddCarPop.setText("立即秒杀");
                try {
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
                        btnAddCar.setClickable(false);
                        btnAddCarPop.setClickable(false);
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
        Constant.procode = productDetailBean.productId;
        productId = productDetailBean.productId;
        buyProductName = productDetailBean.productName;
        bigProductId = productDetailBean.productId;
        relLogo.setVisibility(View.GONE);
        // Pre-sale items get a red prefix. A Korea-shopping flag then rewrites the name, and a
        // promotion text overrides the second line.
        if (productDetailBean.isPreSell) {
            txt_productname.setText(Html.fromHtml("<font color='#b81c22'>" + "【预售】" + "</font>" + productDetailBean.productName));
        } else {
            txt_productname.setText(productDetailBean.productName);
        }
        // shoppingKorea is not updated by the group-buy request itself, so this branch uses the
        // value set earlier or by a color load.
        if (shoppingKorea.equals("3")) {//韩国购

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
        colorList = productDetailBean.colorList;
        // Must run after colorList is set; it looks up choiceColorName among the colors.
        setPopupWindowProductSmallImage(productId);
        setBuyCounts();
        rel_shop.setVisibility(View.GONE);
        setDiscount(productDetailBean.discountsList);
        // A malformed time string skips the countdown; the rest of the page is still shown.
        try {
            setGroupCountDownTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        isOverLoadData = true;
        scrollRoot.setVisibility(View.VISIBLE);
    }

    private void setGroupCountDownTime() throws ParseException {
        timeLeft = simpleDateFormat.parse(productDetailBean.endTime).getTime() - simpleDateFormat.parse(productDetailBean.sysTime).getTime();
        CountDownTimer userTimerCount = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = yUtils.createTimeString(millisUntilFinished);
                textTuanTime.setText("还有" + time+"结束");
            }

            @Override
            public void onFinish() {
                // isTuanOver is read by showTuanMessage when the user tries to buy.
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
        // The callback merges the color's images and sizes into productDetailBean, so later code
        // that reads the main bean sees the chosen color.
        requestBean.dialogProcessType = 2;
        requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                if (!"".equals(params[0])) {
                    ActionLogUtils.processRef("AnChangeColor", "ProductDetailActivity");
                    productDetailColorBean = (ProductDetailColorBean) params[0];
                    productDetailBean.imageList = productDetailColorBean.imageList;
                    productDetailBean.sizeList = productDetailColorBean.sizeList;
                    buyProductName = productDetailColorBean.productName;
                    Log.e("ColorBeanImg", productDetailColorBean.imageList.size() + "");
                    Log.e("ColorBeanSize", productDetailColorBean.sizeList.size() + "");
                    // Group buy first updates its own price and buy-count state, then goes through
                    // the common color refresh.
                    if (productType == 3) {//3：团购商品
                        Log.e("productType", productType + "");
                        setTuanProductDetailColorData(productDetailColorBean);
                    } else {
                        Log.e("productType", productType + "");
                    }
                    // shoppingKorea is updated before setProductDetailColorData, which branches on
                    // it.
                    shoppingKorea = productDetailColorBean.redundancy6;
                    setProductDetailColorData(productDetailColorBean);
                }
            }
        });
    }

    private void setProductDetailData(ProductDetailBean productDetailBean) {
        LogAlrinorUtil.e("isPresell=" + productDetailBean.isPreSell);
        // Copies the fields that the buy, cart and share paths read later, then records the
        // product in recent browsing.
        isconfirm = productDetailBean.isconfirm;
        bigProductId = productDetailBean.productId;
        productId = productDetailBean.productId;
        productName = productDetailBean.productName;
        buyProductName = productDetailBean.productName;
        productPrice = productDetailBean.price;
        imageName = productDetailBean.imageName;
        imagePath = productDetailBean.imagePath;
        sizeList = productDetailBean.sizeList;
        colorList = productDetailBean.colorList;
        isPresell = productDetailBean.isPreSell;
        presellEndDate = productDetailBean.presellEndDate;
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
        // With attribute tabs, tab 5 is hidden, tabs 6 and 7 become comments and questions, the
        // first tabsNum buttons take the tab titles, and tab 0 is selected with its HTML loaded.
        if (tabsNum != 0) {
            currTabNum = 0;
            tab5.setVisibility(View.GONE);
            tab6.setText("评价");
            tab7.setText("提问");

            // tabsNum must not exceed linTabs' child count, because getChildAt returns null past
            // the last child.
            for (int i = 0; i < tabsNum; i++) {
                linTabs.getChildAt(i).setVisibility(View.VISIBLE);
                ((Button) linTabs.getChildAt(0)).setTextColor(Color.parseColor("#b52221"));//选中
                setTabSelected((Button) linTabs.getChildAt(0));
                ((Button) linTabs.getChildAt(i)).setText(productDetailBean.proAttTabsBeanList.get(i).tabTitle);
            }
            detailWebView.setVisibility(View.VISIBLE);
            detailWebView.clearCache(true);
            LoadWebViewData(0);//WebView 数据
        } else {
            setTabSelected(tab5);//没有分类标签时选中tab5
        }
        // Each flag value rewrites both name views. A tab in the name sends the second part to
        // txt_productname_active; a value outside "0", "1" and "3" keeps the names set above.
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
        // A promotion text, when present, overrides any second name line.
        if (!StringUtile.isNullOrEmpty(productDetailBean.promotion_text)) {
            txt_productname_active.setText(productDetailBean.promotion_text);
        }
        // Order matters: setKoreaShopping decides which bottom bar shows, and handleNoStorage then
        // styles the buttons from isSellOver.
        setKoreaShopping();
        setDiscount(productDetailBean.discountsList);
        setPrice(productDetailBean.productId);
        handleNoStorage();//库存判断
        isOverLoadData = true;
        setBrand();
    }

    private void setBrand() {
        // Types "1" and "2" show the brand text as the title; any other type shows a fixed title.
        if (productDetailBean.belonged_type.equals("1")) {
            textProductTitle.setText(productDetailBean.brand_text);
        } else if (productDetailBean.belonged_type.equals("2")) {
            textProductTitle.setText(productDetailBean.brand_text);
        } else {
            textProductTitle.setText("商品详情");
        }
    }

    private void handleNoStorage() {
        // Sold out greys and disables all three buy buttons; otherwise it restores their normal
        // backgrounds and makes them clickable.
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
        // Sets isSellOver when the list is empty; a non-empty list leaves the flag as it was.
        int length = sizeList.size();
        for (int i = 0; i < length; i++) {
            String sizeString = sizeList.get(i).size;
            size.append(sizeString).append("  ");
        }
        if (length == 0) {
            isSellOver = true;
        }
    }
    private void setSecondBuyCounts() {
        // Stock must be numeric, or Integer.valueOf throws NumberFormatException. A sale needs
        // both a size and stock above zero.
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
        handleNoStorage();//库存判断
        setIsCanBuy();
    }
    private void setBuyCounts() {
        // Stock and buyLimit must be numeric, or Integer.valueOf throws NumberFormatException.
        int storageLength = Integer.valueOf(productDetailBean.storage);//库存
        int sizeLength;//尺码
        // Sizes come from the color bean once a group-buy color has loaded, or from the color bean
        // outside group buy; otherwise they come from the detail bean.
        if (isGroupBuyRequest) {//团购请求
            if (isGroupColorRequest) {//团购颜色请求
                sizeLength = productDetailColorBean.sizeList.size();//尺码
            } else {
                sizeLength = productDetailBean.sizeList.size();//尺码
            }
        } else {//非团购
            sizeLength = productDetailColorBean.sizeList.size();//尺码
        }

        int buyLimit = Integer.valueOf(productDetailBean.buyLimit);
        // Both of the first two branches enable joining the group; any buyLimit passes when there
        // are sizes and stock.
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
            isStorageOver = true;
            btnAddCar.setText("已售完");
            btnAddCarPop.setText("已售完");
        }
       setIsCanBuy();
    }

	private void setPrice(String productId) {

		productPrice = productDetailBean.price;
		SpannableString spannable = null;
		// Group buy and seckill show their special price as current and label the regular price as
		// original.
		if (productType == 3) {
			txtPriceTitle.setText("\u539f\u4ef7\uff1a");
			textCurrentPrice.setText(getString(R.string.rmb) + productDetailBean.tuanPrice);
			spannable = new SpannableString(getString(R.string.rmb) + productDetailBean.price);
		} else if (productType == 4) {
			txtPriceTitle.setText("\u539f\u4ef7\uff1a");
			textCurrentPrice.setText(getString(R.string.rmb) + productDetailBean.killPrice);
			spannable = new SpannableString(getString(R.string.rmb) + productDetailBean.price);
		} else {
			txtPriceTitle.setText(getString(R.string.rmb) + productDetailBean.price);
			spannable = new SpannableString(getString(R.string.rmb) + productDetailBean.marketPrice);
		}
		spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// When price differs from virtual_price, the virtual price shows struck through; when they
		// match, the view keeps its earlier visibility.
		if (!productDetailBean.price
				.equals(productDetailBean.virtual_price)) {
			SpannableString spannable1 = new SpannableString(
					getString(R.string.rmb) + productDetailBean.virtual_price);
			spannable1.setSpan(new StrikethroughSpan(), 0, spannable1.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtTeHuiPrice.setText(spannable1);
			/**
			 * 特惠价格
			 */
			txtTeHuiPrice.setVisibility(View.VISIBLE);
		}
	}

	// 相片左右滑动的适配器
	private void setGalleyData(ProductDetailBean productDetailBean) {
		// 设置第一张图片
		logicProcess.setImageView(ProductDetailActivity.this, ivProductImage,
				productDetailBean.imageList.get(0).imagePath
						+ productDetailBean.imageList.get(0).imageName,
				R.drawable.default_70x70, "70x70");

		// update gallery adapter
		detailGalleryAdapter = new DetailPagerAdapter(
				ProductDetailActivity.this, productDetailBean.imageList,
				productDetailBean.belonged_type);
		// A new adapter replaces the old one, so the pager returns to the first image.
		pagerProductImage.setAdapter(detailGalleryAdapter);

		// Expects at least one image: get(0) above throws IndexOutOfBoundsException on an empty
		// list.
		imageList = productDetailBean.imageList;
		
		// 绘制小圆点
		Bitmap bitmap = yUtils.drawPoint(imageList.size(), 0,
				ProductDetailActivity.this, R.drawable.gray_point,
				R.drawable.red_point, (int) (10 * displayMetrics.density));
		img_points.setImageBitmap(bitmap);

	}
	
	//颜色改变后刷新页面数据
	
	private void setProductDetailColorData(
			ProductDetailColorBean productDetailColorBean) {

		LogAlrinorUtil.e("shoppingKorea=" + shoppingKorea);
		
		// update gallery adapter
		detailGalleryAdapter = new DetailPagerAdapter(
				ProductDetailActivity.this, productDetailColorBean.imageList,
				productDetailColorBean.belonged_type);
		// The color's images replace the gallery. They must include at least one image, for the
		// popup thumbnail taken from get(0).
		pagerProductImage.setAdapter(detailGalleryAdapter);
		
		imageList = productDetailColorBean.imageList;

		// 设置第一张图片
		logicProcess.setImageView(ProductDetailActivity.this, ivProductImage,
				productDetailColorBean.imageList.get(0).imagePath
						+ productDetailColorBean.imageList.get(0).imageName,
				R.drawable.default_70x70, "70x70");

		// 添加 SizeBean 供询问判读
		sizeList = productDetailColorBean.sizeList;
		Log.e("sizeList", sizeList.size() + "");
		Log.e("productDetailColorBean.sizes",
				productDetailColorBean.sizes + "");
		// With no sizes, both add buttons get the greyed background.
		if (sizeList.size() == 0) {
			btnAddCar.setBackgroundResource(R.drawable.choose_button);
			btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
		}
		// 在选择其他颜色之后让所有尺码都未选
		sizeSelectedPositon = -1;
		// Sizes differ per color, so the size selection is cleared and the size adapter is given
		// the new list.
		if (detailChoiceSizeAdapter != null) {
			detailChoiceSizeAdapter.setSizePositon(sizeSelectedPositon);
			detailChoiceSizeAdapter.setSizeListData(sizeList);
			detailChoiceSizeAdapter.notifyDataSetChanged();
		}
		
		buyProductName = productDetailColorBean.productName;
		productName = productDetailColorBean.productName;
		productPrice = productDetailColorBean.price;
		
		// The same name formatting as the main data: a tab splits the name, and the flag picks the
		// pre-sale or Korea-shopping prefix.
		if(shoppingKorea.equals("1")){
			if(productDetailColorBean.productName.indexOf("\t")!=-1){
				int position = productDetailColorBean.productName.indexOf("\t");
				String name1 = productDetailColorBean.productName.substring(0, position);
				String name2 = productDetailColorBean.productName.substring(position+1);
				txt_productname
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u9884\u552e\u3011</font>"
								+ name1));
				tvProductName
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u9884\u552e\u3011</font>"
								+ productDetailColorBean.productName));
				txt_productname_active.setText(name2);
			}else{
				txt_productname
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u9884\u552e\u3011</font>"
								+ productDetailColorBean.productName));
				tvProductName
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u9884\u552e\u3011</font>"
								+ productDetailColorBean.productName));
			}
			LogAlrinorUtil.e("productName="+productDetailColorBean.productName);
		}
		
		if(shoppingKorea.equals("3")){
			if(productDetailColorBean.productName.indexOf("\t")!=-1){
				int position = productDetailColorBean.productName.indexOf("\t");
				String name1 = productDetailColorBean.productName.substring(0, position);
				String name2 = productDetailColorBean.productName.substring(position+1);
				txt_productname
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u97e9\u56fd\u8d2d\u3011</font>"
								+ name1));
				tvProductName
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u97e9\u56fd\u8d2d\u3011</font>"
								+ productDetailColorBean.productName));
				txt_productname_active.setText(name2);
			}else{
				txt_productname
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u97e9\u56fd\u8d2d\u3011</font>"
								+ productDetailColorBean.productName));
				tvProductName
				.setText(Html
						.fromHtml("<font color='#b81c22'>\u3010\u97e9\u56fd\u8d2d\u3011</font>"
								+ productDetailColorBean.productName));
			}
			LogAlrinorUtil.e("productName="+productDetailColorBean.productName);
		}
		
		if(shoppingKorea.equals("0")){
			if(productDetailColorBean.productName.indexOf("\t")!=-1){
				int position = productDetailColorBean.productName.indexOf("\t");
				String name1 = productDetailColorBean.productName.substring(0, position);
				String name2 = productDetailColorBean.productName.substring(position+1);
				txt_productname
				.setText(name1);
				tvProductName
				.setText(productDetailColorBean.productName);
				txt_productname_active.setText(name2);
				
			}else{
				txt_productname
				.setText(productDetailColorBean.productName);
				tvProductName
				.setText(productDetailColorBean.productName);
			}
		}
		
		// The promotion text is read from the main bean, not the color bean.
		if (!StringUtile.isNullOrEmpty(productDetailBean.promotion_text)) {
			txt_productname_active.setText(productDetailBean.promotion_text);
		}

		imageName = productDetailColorBean.imageName;
		imagePath = productDetailColorBean.imagePath;
		SpannableString ss;
		// Only belonged_type "2" uses the original-price label; other types use the market-price
		// label.
		if (productDetailColorBean.belonged_type.equals("2")) {

			ss = new SpannableString("\u539f\u4ef7:"+getString(R.string.rmb)
					+ productDetailColorBean.marketPrice);
		} else {
			ss = new SpannableString("\u5e02\u573a\u4ef7:"
					+ getString(R.string.rmb) + productDetailColorBean.marketPrice);
		}

		ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		txtPriceTitle.setText(getString(R.string.rmb)
				+ productDetailColorBean.price);

		Log.e("if equals", (productDetailBean.price + "@" + productDetailBean.virtual_price));
		// Shows the struck-through line when the color's price differs from its virtual price, and
		// hides it otherwise.
		if (!productDetailColorBean.price
				.equals(productDetailColorBean.virtual_price)) {
			SpannableString spannable1 = new SpannableString(
					getString(R.string.rmb)
							+ productDetailBean.virtual_price);
			spannable1.setSpan(new StrikethroughSpan(), 0, spannable1.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtTeHuiPrice.setText(spannable1);
			txtTeHuiPrice.setVisibility(View.VISIBLE);
		} else {
			txtTeHuiPrice.setVisibility(View.GONE);
		}
		setBrand();

		// A new color starts at the first size index.
		sizeNum = 0;

		// 绘制小圆点
		Bitmap bitmap = yUtils.drawPoint(imageList.size(), 0,
				ProductDetailActivity.this, R.drawable.gray_point,
				R.drawable.red_point, (int) (10 * displayMetrics.density));
		img_points.setImageBitmap(bitmap);

		// 优惠数据
		setDiscount(productDetailColorBean.discountsList);
	}

	private void setTuanProductDetailColorData(
			ProductDetailColorBean productDetailColorBean) {

		// After this, setBuyCounts reads sizes from productDetailColorBean.
		isGroupColorRequest = true;
		productId = productDetailColorBean.productId;
		this.buyProductName = productDetailColorBean.productName;
		// update gallery adapter
		detailGalleryAdapter = new DetailPagerAdapter(
				ProductDetailActivity.this, productDetailColorBean.imageList,
				productDetailColorBean.belonged_type);
		pagerProductImage.setAdapter(detailGalleryAdapter);

		imageList = productDetailColorBean.imageList;
		
		textCurrentPrice.setText(getString(R.string.rmb)
				+ productDetailColorBean.price);

		// 绘制小圆点
		Bitmap bitmap = yUtils.drawPoint(imageList.size(), 0,
				ProductDetailActivity.this, R.drawable.gray_point,
				R.drawable.red_point, (int) (10 * displayMetrics.density));
		img_points.setImageBitmap(bitmap);
		
		// 得到当前商品的尺码list
		sizeList = productDetailColorBean.sizeList;
		// 没有尺码时购物车按钮换成不可选的背景
		if (sizeList.size() == 0) {
			btnAddCar.setBackgroundResource(R.drawable.choose_button);
			btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
		}
		// 获取购买数量限制
		setBuyCounts();
		// 检查是否还有库存
		handleNoStorage();
		// 设置商品名称
		setTitle(productDetailColorBean.productName);

		// Keeps the main bean's sizes in step with the color, since group checkout reads sizeList
		// with sizeNum.
		productDetailBean.sizeList = productDetailColorBean.sizeList;
		if (sizeList.size() == 0) {
			btnAddCar.setBackgroundResource(R.drawable.choose_button);
			btnAddCarPop.setBackgroundResource(R.drawable.choose_button);
		}
		setProductSize(productDetailColorBean.sizeList);
	}

	@Override
	public void refresh(Object... param) {
		// Called from outside this class; it refreshes whichever gallery and color adapters exist.
		if (detailGalleryAdapter != null) {
			detailGalleryAdapter.notifyDataSetChanged();
		}
		if (detailChoiceColorAdapter != null) {
			detailChoiceColorAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();

		if (viewId == R.id.relShare) {
			// Sharing waits until data and images have loaded.
			if (isOverLoadData && productDetailBean != null
					&& imageList.size() != 0) {
				processForClickShare();
			}
		} else if (viewId == R.id.textCommentCommit) {
			goDetailCommentOrQuestion("DetailCommentActivity");
		} else if (viewId == R.id.btnTryComments) {
			linNoDataTryComments.setVisibility(View.GONE);
			// The retry view hides before the comments are requested again.
			setProductComments();
		} else if (viewId == R.id.btnQuestionsCommit) {
			goDetailCommentOrQuestion("DetailQuestionActivity");
		} else if (viewId == R.id.btnTryQuestion) {
			showProgressDialogAndClick();
			linNoDataTry.setVisibility(View.GONE);
			setProductQuestions();
		} else if (viewId == R.id.btnMyQuestion) {
			Intent intent = new Intent();
			String style_id = productDetailBean.styleId;
			String productName = productDetailBean.productName;
			intent.putExtra("style_id", style_id);
			intent.putExtra("title", productName);
			// The answer screen opens directly for a logged-in user; otherwise login opens with it
			// as targetPage.
			intent.putExtra("dimensionType",
					AlrinorAnswerActivity.DIMENSION_TYPE_PRODUCT_QUESTION);
			// 判断登录
			String userId = ShareFileUtils.getString("userId", "");
			if (userId.length() == 0) {
				alrinorToast.show("\u767b\u5f55\u540e\u624d\u53ef\u4ee5\u53d1\u63d0\u95ee\u4fe1\u606f\u54e6\uff0c\u8bf7\u60a8\u5148\u767b\u5f55");
				intent.putExtra("targetPage", "AlrinorAnswerActivity");
				startActivity(intent, "LoginActivity", true);
			} else {
				startActivity(intent,"AlrinorAnswerActivity",true);
			}
		} else if (viewId == R.id.rel_shop) {
			// If the product is from the store the user came from, this screen finishes to return
			// there.
			if (fromStoreId != null
					&& fromStoreId.equals(productDetailBean.store_id)) {
				finish();
			} else {
				ActionLogUtils.processRef(
						"AnDetailtoStore_" + productDetailBean.store_name,
						"ProductDetailActivity");

				Intent intentShop = new Intent();
				intentShop.putExtra("store_id", productDetailBean.store_id);
				intentShop.putExtra("store_name", productDetailBean.store_name);
				intentShop.putExtra("store_logo", productDetailBean.store_logo);
				
				// The store list is filtered by a query string built as "storeid:" plus the store
				// id.
				intentShop.putExtra("filterquery", "storeid:"+productDetailBean.store_id);
				
				startActivity(intentShop, "StoreListActivity", false);
			}

		}else if (viewId == R.id.btnSubNum) {
			// parseInt throws NumberFormatException on non-numeric input in the quantity box; an
			// empty box keeps the previous count. The count is kept between 1 and 99 by the two
			// buttons only; typed values outside that range are not clamped here.
			if (!TextUtils.isEmpty(editBuyNum.getText().toString().trim())) {
				userBuyCountInt = Integer
						.parseInt(editBuyNum.getText().toString().trim());
			}
			if (userBuyCountInt > 1) {
				userBuyCountInt--;
			}
			editBuyNum.setText(userBuyCountInt + "");
		} else if (viewId == R.id.btnAddNum) {
			if (!TextUtils.isEmpty(editBuyNum.getText().toString().trim())) {
				userBuyCountInt = Integer
						.parseInt(editBuyNum.getText().toString().trim());
			}
			if (userBuyCountInt < 99) {
				userBuyCountInt++;
			}
			editBuyNum.setText(userBuyCountInt + "");
		} else if (viewId == R.id.ivProductImage) {
			// 图片放大(换页面了)
			Intent intentimg = new Intent(ProductDetailActivity.this,
					ImageScaleActivity.class);
			intentimg.putExtra("imageList", productDetailBean.imageList);
			startActivity(intentimg);
		} else if (viewId == R.id.tab0) {
			// Tab clicks do nothing on the current tab. Each click recolors the buttons, then
			// switches the content.
			if (currTabNum != 0) {
				setClickedTabColor(0);
				changeTab(0);
			}
		} else if (viewId == R.id.tab1) {
			if (1 != currTabNum) {
				setClickedTabColor(1);
				changeTab(1);
			}
		} else if (viewId == R.id.tab2) {
			if (2 != currTabNum) {
				setClickedTabColor(2);
				changeTab(2);
			}
		} else if (viewId == R.id.tab3) {
			if (3 != currTabNum) {
				setClickedTabColor(3);
				changeTab(3);
			}
		} else if (viewId == R.id.tab4) {
			if (4 != currTabNum) {
				setClickedTabColor(4);
				changeTab(4);
			}
		} else if (viewId == R.id.tab5) {
			if (5 != currTabNum) {
				setClickedTabColor(5);
				changeTab(5);
			}
		} else if (viewId == R.id.tab6) {
			if (6 != currTabNum) {
				setClickedTabColor(6);
				changeTab(6);
				// Comments already fetched are redrawn without a new request.
				if (commentListBean != null) {
					initCommentList();
				} else {
					setProductComments();
				}
			}
		} else if (viewId == R.id.tab7) {
			if (7 != currTabNum) {
				setClickedTabColor(7);
				changeTab(7);
				// Questions already fetched are redrawn without a new request.
				if (questionListBean != null) {
					initQuesList();
				} else {
					setProductQuestions();
				}
			}
		} else if (viewId == R.id.linFavorite) {
			if (isOverLoadData && productDetailBean != null
					&& imageList.size() != 0) {
				processUserFavorite();
				MobclickAgent.onEvent(this, "Click_DetailPage_Favorite");
			}
		} else if (viewId == R.id.img_shoppingcart_button) {
			// 跳转购物车
			Intent intentshopcar = new Intent();
			// Switch value "0" selects the older cart screen; both routes finish this screen.
			if ("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {//老的购物车
				intentshopcar.putExtra("ref", "12");
				startActivity(intentshopcar, "ShopcarActivity", false);
				finish();
			}else{																//新的购物车
				intentshopcar.putExtra("ref", "12");
				startActivity(intentshopcar, "NewShopcarActivity", false);
				finish();
			}
		} else if (viewId == R.id.btnAddCar) {

			// 0 marks the action as coming from the page's own button, so addShopCar may open the
			// popup.
			showColorPopwindowType = 0;

			switch (productType) {
			case 1:
				MobclickAgent.onEvent(this, "Click_DetailPage_SendToShopCar");
				ActionLogUtils.changeRate(R.string.productdetailpage,
						R.string.productdetailpage_addbuycard);
				buyType = 1;
				processAddCarClick(1);
				break;
			case 2:
				MobclickAgent.onEvent(this, "Click_DetailPage_SendToShopCar");
				ActionLogUtils.changeRate(R.string.productdetailpage,
						R.string.productdetailpage_addbuycard);
				processZengAddCarClick();
				break;
			case 3:
				goAccountsCenterGroupBuy();
				break;
			case 4:
				setSecondOrderData();
				break;

			default:
				break;
			}
		} else if (viewId == R.id.btnJustBuy) {
			MobclickAgent.onEvent(this, "Click_DetailPage_BuyNow");
			// Buy now goes through processAddCarClick, which checks sold-out before processBuyNow.
			showPopClolorPop = true;
			buyType = 2;
			processAddCarClick(buyType);
		} else if (viewId == R.id.llColorAndSizeChoose) {
			showPopClolorPop = true;
			showColorAndSizeChoicePopupwindow();
		} 
   }
	/**
	 * 弹出选择颜色尺码框
	 */
	private void showColorAndSizeChoicePopupwindow() {

		// Runs only when showPopClolorPop is true; the popup's own buy button clears it, so calls
		// from processBuyNow cannot reopen the popup over itself.
		if (showPopClolorPop) {
			tvToastPop.setVisibility(View.GONE);
			
			ViewPropertyAnimator.animate(viewBalack50pre)
					.alpha(1).setDuration(500).start();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screanHeight = dm.heightPixels;
			int linHeadHeight = linHead.getHeight();
			// The popup fills the screen below the header, e.g. 1920 minus 150 gives 1770 pixels.
			int Height = screanHeight - linHeadHeight;
			window = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
					Height);
			window.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0);
			window.setBackgroundDrawable(dw);
			// The popup is shown only while popupView has no parent; an attached view means it is
			// still on screen.
			if (popupView.getParent() == null) {
				window.showAtLocation(lin_product_bottom, Gravity.BOTTOM, 0, 0);
			}
			ivProductImage.setOnClickListener(this);
			btnSubNum.setOnClickListener(this);
			btnAddNum.setOnClickListener(this);
			editBuyNum.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					final PutNumberDialog putNumberDialog = new PutNumberDialog();
					Timer timer = new Timer();
					// Seeds the dialog count from the field, which must hold a number or parseInt
					// throws NumberFormatException.
					userBuyCountIntPopNum = Integer.parseInt(editBuyNum.getText()
							.toString());
					// The keyboard is requested both immediately and 100 ms later from a Timer
					// task, in case the dialog's field is not ready for input the first time.
					timer.schedule(new TimerTask(){
						@Override
						public void run() {
							InputMethodManager inputManager =
							        (InputMethodManager)putNumberDialog.editBuyNum.getContext().
							        getSystemService(Context.INPUT_METHOD_SERVICE);   
							    inputManager.showSoftInput(putNumberDialog.editBuyNum, 1);
						}
					}, 100);
					putNumberDialog.showDialog(editBuyNum.getText().toString(), ProductDetailActivity.this);
					InputMethodManager inputManager =
					        (InputMethodManager)putNumberDialog.editBuyNum.getContext().
					        getSystemService(Context.INPUT_METHOD_SERVICE);   
					    inputManager.showSoftInput(putNumberDialog.editBuyNum, 1);
					
					putNumberDialog.btnSubNum.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// The dialog's minus and plus buttons keep the count between 1 and 99.
							if (userBuyCountIntPopNum > 1) {
								userBuyCountIntPopNum--;
							}
							putNumberDialog.editBuyNum
									.setText(userBuyCountIntPopNum + "");
						}
					});
					putNumberDialog.btnAddNum.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							if (userBuyCountIntPopNum < 99) {
								userBuyCountIntPopNum++;
							}
							putNumberDialog.editBuyNum
									.setText(userBuyCountIntPopNum + "");
						}
					});
					putNumberDialog.tvsSure.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							String num = putNumberDialog.editBuyNum.getText().toString();
							// An empty dialog field keeps the previous count. The button
							// backgrounds show the limit state, e.g. 99 shows the add button's
							// pressed-down background.
							if(!StringUtile.isNullOrEmpty(num)){
								editBuyNum.setText(num);
								userBuyCountInt = Integer.parseInt(num);
							}

							if (userBuyCountInt >= 99) {
								btnAddNum.setBackgroundResource(R.drawable.shoppingcart_right_down);
							} else {
								btnAddNum.setBackgroundResource(R.anim.add_num_button);
							}
							if (userBuyCountInt <= 1) {
								btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down);
							} else {
								btnSubNum.setBackgroundResource(R.anim.sub_num_button);
							}
							closeInputImm(putNumberDialog.editBuyNum);
							putNumberDialog.dialog.dismiss();
						}
					});
					
					putNumberDialog.editBuyNum.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1,
								int arg2, int arg3) {
						}
						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1,
								int arg2, int arg3) {
						}
						@Override
						public void afterTextChanged(Editable arg0) {
							// 得到文本框的内容 判断 修改btnAddNum《=》btnSubNum状态
							String editTextContent = putNumberDialog.editBuyNum.getText().toString();
							putNumberDialog.editBuyNum.setSelection(editTextContent.length());
							
							// Setting the text inside afterTextChanged runs this watcher again
							// with the clamped value, which then passes the checks. Example: "150"
							// becomes "99" with a toast.
							if (!(editTextContent.equals("")) && 
									(Integer.parseInt(editTextContent) < 1)) {
								alrinorToast.show("购买数量不能小于1件");
								putNumberDialog.editBuyNum.setText("1");
								putNumberDialog.btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down);
							}
							if (!(editTextContent.equals("")) && 
									(Integer.parseInt(editTextContent) > 99)) {
								putNumberDialog.editBuyNum.setText("99");
								userBuyCountIntPopNum = 99;
								alrinorToast.show("最多99件");
							}
							if (!StringUtile.isNullOrEmpty(editTextContent)) {
								userBuyCountIntPopNum = Integer.parseInt(editTextContent);
								if (userBuyCountIntPopNum >= 99) {
									btnAddNum.setBackgroundResource(R.drawable.shoppingcart_right_down);
									putNumberDialog.btnAddNum.setBackgroundResource(R.drawable.shoppingcart_right_down);
								} else {
									btnAddNum.setBackgroundResource(R.anim.add_num_button);
									putNumberDialog.btnAddNum.setBackgroundResource(R.anim.add_num_button);
								}
								if (userBuyCountIntPopNum <= 1) {
									btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down);
									putNumberDialog.btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down);
								} else {
									btnSubNum.setBackgroundResource(R.anim.sub_num_button);
									putNumberDialog.btnSubNum.setBackgroundResource(R.anim.sub_num_button);
								}
							}
						}
					});
				}
			});
			editBuyNum.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// 得到文本框的内容 判断
					// 修改btnAddNum《=》btnSubNum
					// 状态
					String editTextContent = editBuyNum.getText()
							.toString();
					editBuyNum.setSelection(editTextContent.length());
					// userBuyCountString mirrors the field even when it is empty. Values below 1
					// become "1" and values above 99 become "99".
					userBuyCountString = editTextContent;
					if (!(editTextContent.equals(""))
							&& (Integer.parseInt(editTextContent) < 1)) {
						alrinorToast.show("购买数量不能小于1件");
						editBuyNum.setText("1");
					}
					if (!(editTextContent.equals(""))
							&& (Integer.parseInt(editTextContent) > 99)) {
						editBuyNum.setText("99");
						userBuyCountInt = 99;
						alrinorToast.show("最多99件");
					}
					// Backgrounds follow userBuyCountInt, which this watcher changes only when
					// clamping to 99.
					if (userBuyCountInt == 99) {
						btnAddNum
								.setBackgroundResource(R.drawable.shoppingcart_right_down);
					} else {
						btnAddNum
								.setBackgroundResource(R.anim.add_num_button);
					}
					if (userBuyCountInt == 1) {
						btnSubNum
								.setBackgroundResource(R.drawable.shoppingcart_left_down);
					} else {
						btnSubNum
								.setBackgroundResource(R.anim.sub_num_button);
					}
				}
			});

			btnAddCarPop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					LogAlrinorUtil.e("productType=="+productType);
					// Checks run in order: no sizes, then no color, then no size. Only a full
					// selection runs the mode's action.
					if(sizeList.size() == 0){
						showPopToast("售罄了");
					}else if(selectedProductColorName == null){
						showPopToast("请选择颜色");
					}else if(selectedProductSizeName == null){
						showPopToast("请选择尺码");
					}else{
						// 1 marks the action as coming from the popup, so addShopCar will not try
						// to open it again.
						showColorPopwindowType = 1;
						switch (productType) {
						case 1:
							MobclickAgent.onEvent(ProductDetailActivity.this, "Click_DetailPage_SendToShopCar");
							//添加购物车
							ActionLogUtils.changeRate(R.string.productdetailpage,
									R.string.productdetailpage_addbuycard);
							buyType = 1;
							processAddCarClick(1);
							break;
						case 2:
							// 添加赠品
							ActionLogUtils.changeRate(R.string.productdetailpage,
									R.string.productdetailpage_addbuycard);
							processZengAddCarClick();
							break;

						case 3:
							// 团购结算
							goAccountsCenterGroupBuy();
							break;
						case 4:
							// 二次预约
							setSecondOrderData();
							break;
						}
					}
				}
			});

			img_shoppingcart_buttonPop
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intentshopcar = new Intent();
							if ("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {
								intentshopcar.putExtra(
										"ref", "12");
								startActivity(intentshopcar,
										"ShopcarActivity", false);
								finish();
							} else {
								intentshopcar.putExtra(
										"ref", "12");
								startActivity(
										intentshopcar,
										"NewShopcarActivity",
										false);
								finish();
							}
						}
					});
			// 弹出收藏
			linFavoritePop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (isOverLoadData) {
						if (productDetailBean == null
								|| imageList.size() == 0) {
						} else {
							processUserFavorite();
							MobclickAgent.onEvent(ProductDetailActivity.this,
								"Click_DetailPage_Favorite");
						}
					}
				}
			});
			// 取消
			popupParentRl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Tapping outside the body dismisses the popup; lyPopBody has its own empty
					// listener so taps on it do not reach this one.
					window.dismiss();
				}
			});
			lyPopBody.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					return;
				}
			});
			imgDissPop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					window.dismiss();
				}
			});
			btnJustBuyPop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(ProductDetailActivity.this,
							"Click_DetailPage_BuyNow");
					// Clearing the flag stops processBuyNow from reopening the popup. Only the
					// color is checked here; processBuyNow reports a missing size.
					showPopClolorPop = false;
					buyType = 2;
					if(selectedProductColorName == null){
						showPopToast("请选择颜色");
					}else{
						processAddCarClick(2);
					}
						
				}
			});

			// The dismiss listener writes the selection summary back to the page.
			window.setOnDismissListener(new poponDismissListener());

			// 颜色
			detailChoiceColorAdapter = new DetailChoiceColorAdapter(
					ProductDetailActivity.this, colorList,colorSelectedPosition);
			colorLayout.setDividerHeight(10);
			colorLayout.setDividerWidth(10);
			colorLayout.setAdapter(detailChoiceColorAdapter);
			colorLayout.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The detail is fetched again only when a different color name is chosen. The
					// size name is cleared because sizes are per color.
					colorSelectedPosition = position;
					detailChoiceColorAdapter.setColorPositon(colorSelectedPosition);
					detailChoiceColorAdapter.notifyDataSetChanged();
					if(!colorList.get(colorSelectedPosition).colorName.equals(selectedProductColorName)){
						selectedProductColorName = colorList.get(colorSelectedPosition).colorName;
						selectedProductSizeName = null;
						//设置请求参数
						productId = productDetailBean.colorList.get(colorSelectedPosition).productId;
						choiceColorName = productDetailBean.colorList.get(colorSelectedPosition).colorName;
						getProductDetailColorData(
								productId);
					}
				}
			});
			// 尺码
			detailChoiceSizeAdapter = new DetailChoiceSizeAdapter(
					ProductDetailActivity.this, sizeList,sizeSelectedPositon);
			sizeLayout.setDividerHeight(10);
			sizeLayout.setDividerWidth(10);
			sizeLayout.setAdapter(detailChoiceSizeAdapter);
			sizeLayout.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					sizeSelectedPositon = position;
					// The tapped position becomes sizeNum, the index the buy paths use with
					// sizeList.
					sizeNum = position;
					selectedProductSizeName= sizeList.get(position).size;
					detailChoiceSizeAdapter.setSizePositon(sizeSelectedPositon);
					detailChoiceSizeAdapter.notifyDataSetChanged();
				}
			});

			// The popup title uses the same prefix rules as the page name; the price shows the
			// current productPrice.
			if (shoppingKorea.equals("1")) {
				tvProductName.setText(Html
						.fromHtml("<font color='#b81c22'>【预售】</font>"
								+ productName));
			} else if (shoppingKorea.equals("3")) {
				tvProductName.setText(Html
						.fromHtml("<font color='#b81c22'>【韩国购】</font>"
								+ productName));
			}else{
				tvProductName.setText(productName);
			}
			tvProductPrice.setText(this.getString(R.string.rmb) + productPrice);
		}
	}
	

	/**
	 * 选择不同颜色，取第一张图
	 * @param productId
	 */
	private void setPopupWindowProductSmallImage(String productId) {
		// Sets choiceColorName to the color whose productId matches; if several match, the last
		// one wins.
		int length = productDetailBean.colorList.size();
		for (int i = 0; i < length; i++) {
			String colorListProductId = productDetailBean.colorList.get(i).productId;
			if (productId.equals(colorListProductId)) {
				String colorName = productDetailBean.colorList.get(i).colorName;
				choiceColorName = colorName;
			}
		}
		if (-1 == colorSelectedPosition) {
			ImageLoader.getInstance().displayImage(
					productDetailBean.imageList.get(0).imagePath
							+ productDetailBean.imageList.get(0).imageName,
							ivProductImage, ImageLoaderOptions.list_options_scale);
		} else {
			ImageLoader.getInstance().displayImage(
					productDetailBean.imageList.get(0).imagePath
							+ productDetailBean.imageList.get(0).imageName,
							ivProductImage, ImageLoaderOptions.list_options_scale);

		}
	}

	private void setClickedTabColor(int currTabNum) {
		// All tabs turn grey, then the chosen index turns red; the index must be below the child
		// count.
		int tabSum = linTabs.getChildCount();
		for (int i = 0; i < tabSum; i++) {
			((Button) linTabs.getChildAt(i)).setTextColor(Color
					.parseColor("#666666"));
		}
		((Button) linTabs.getChildAt(currTabNum)).setTextColor(Color
				.parseColor("#b52221"));
	}

	private void initDetailWeb() {
		// Marks the HTML page as requested, so later detail callbacks do not request it again.
		isPhotoDetailsRequest = true;
		detailWebView.setVisibility(View.VISIBLE);
		detailWebView.setFocusable(false);

		// Group buy adds tuanPrice to the request and passes "16" where other modes pass "8".
		if (productType == 3) {
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.appclient_webpage, "2", "16", productId, "",
					productDetailBean.tuanPrice);
		} else {
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.appclient_webpage, "2", "8", productId, "");
		}
		requestBean.dialogProcessType = 2;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "ProductDetailActivity";

		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						// Both cache clears run before loading, and a null result leaves the view
						// as it was.
						detailWebBean = (HomeXianshiBean) params[0];
						detailWebView.clearCache(true);
						detailWebView.clearCache(false);
						if (detailWebBean != null) {
							detailWebView.loadDataWithBaseURL(null,
									detailWebBean.content, "text/html", "utf-8",
									null);
							yLog.d("mylog", "detailWebBean.content "
									+ detailWebBean.content);
						}
					}
				});

	}

	/**
	 * 处理立即购买逻辑
	 */
	private void processBuyNow() {
		// With nothing selected the popup opens only for page-button actions (type 0). With one
		// part missing, a toast names it and the guarded popup call follows.
		if (selectedProductColorName == null && selectedProductSizeName == null) {
			if (showColorPopwindowType == 0) {
				showColorAndSizeChoicePopupwindow();
			}
		} else if (selectedProductColorName == null
				&& selectedProductSizeName != null) {

			alrinorToast.show("请选择颜色");
			showColorAndSizeChoicePopupwindow();
		} else if (selectedProductColorName != null
				&& selectedProductSizeName == null) {
			alrinorToast.show("请选择尺码");
			showColorAndSizeChoicePopupwindow();
		} else {
			// 立即购买跳转
			ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();
			shopcarLocalBean.productId = productId;
			if (buyProductName != null) {
				// A tab in the name keeps only the part before it, e.g. "Coat\tSale" is saved as
				// "Coat".
				shopcarLocalBean.productName = buyProductName.split("\t")[0];
			} else {
				shopcarLocalBean.productName = tvProductName.getText()
						.toString();
			}
			LogAlrinorUtil.e("productName==" + buyProductName);
			// The thumbnail path puts a pixel size and "/q80/" between path and name; at density 3
			// that gives imagePath + "156/q80/" + imageName.
			int bmpSize = (int) (52 * displayMetrics.density);
			shopcarLocalBean.imagePath = imagePath + bmpSize + "/q80/"
					+ imageName;
			shopcarLocalBean.isPreSell = isPresell;
			shopcarLocalBean.price = productPrice;
			shopcarLocalBean.size = sizeList.get(sizeNum).size;
			shopcarLocalBean.sku = sizeList.get(sizeNum).sku;
			shopcarLocalBean.colorName = choiceColorName;
			shopcarLocalBean.presellEndDate = presellEndDate;
			shopcarLocalBean.isconfirm = isconfirm;
			LogAlrinorUtil.e("colorName==" + choiceColorName);

			// The quantity field must hold a number, or parseInt throws NumberFormatException.
			userBuyCountInt = Integer
					.parseInt(editBuyNum.getText().toString().trim());
			shopcarLocalBean.buyCount = "" + userBuyCountInt;
			String connectedRef = ActionLogUtils.getConnectedREF();
			yLog.d("mylog", "connectedRef is: " + connectedRef);
			shopcarLocalBean.ref = connectedRef;
			LogAlrinorUtil.e("connectedRef==" + connectedRef);

			shoppingItemList = new ArrayList<ShopcarLocalBean>();
			shoppingItemList.add(shopcarLocalBean);
			String userId = ShareFileUtils.getString("userId", "");

			/**
			 * 未登录跳转至登录页面，已登录直接跳转结算页面
			 */
			if ("".equals(userId)) {
				Intent intent = new Intent();
				intent.putExtra("shoppingItemList", shoppingItemList);
				intent.putExtra("ref", "12");
				intent.putExtra("targetPage", "AccountsCenterActivity");
				intent.putExtra("redundancy6", shoppingKorea);
				// Checkout gets specialFlag "1" only for special items, otherwise "0";
				// shoppingKorea is passed as redundancy6.
				if (specialFlag.equals("1")) {
					intent.putExtra("specialFlag", specialFlag);
				} else {
					intent.putExtra("specialFlag", "0");
				}
				startActivity(intent, "LoginActivity", true);
			} else {
				Intent intent = new Intent();
				intent.putExtra("shoppingItemList", shoppingItemList);
				intent.putExtra("ref", "12");
				intent.putExtra("pageName", "detail");
				if (specialFlag.equals("1")) {
					intent.putExtra("specialFlag", specialFlag);
				} else {
					intent.putExtra("specialFlag", "0");
				}
				// 此标志是韩国通的flag
				intent.putExtra("redundancy6", shoppingKorea);
				startActivity(intent, "AccountsCenterActivity", true);
			}

			// 重置购买数量和用户的选择
			resetUserBuyCount();
			initUserChoice();
		}
	}

	/**
	 * 查询该商品是否是特殊商品,并作相关处理。
	 */
	private void checkspecialFlagBuyNow() {
		// Special items ask for confirmation before buying; others go straight to processBuyNow.
		if (specialFlag.equals("1")) {
			SpecialProductNoticDialog specialProductNoticDialog = new SpecialProductNoticDialog();
			specialProductNoticDialog.showDialog(ProductDetailActivity.this);
			specialProductNoticDialog.tvNotice
					.setText("当前商品不能使用:余额,优惠券,礼品卡和积分");
			specialProductNoticDialog.tvsSure.setText("购买");
			specialProductNoticDialog.tvsSure.setTextColor(getResources()
					.getColor(R.color.color_txt_red));
			specialProductNoticDialog.tvsSure
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							specialProductNoticDialog.dialog.dismiss();
							processBuyNow();
						}
					});
		} else {
			processBuyNow();
		}
	}

	/**
	 * 前往尺码选择页面通用跳转逻辑方法
	 */
	private void goSizeChoicePage() {
		// Sends the buy intent, count, sizes and remembered position to the size screen; a
		// sold-out item shows a toast instead.
		if (productDetailBean != null && !isSellOver) {
			Intent intent = new Intent();
			intent.putExtra("buyType", buyType);
			intent.putExtra("userBuyCountString", userBuyCountString);
			intent.putExtra("SizeList", sizeList);
			intent.putExtra("sizePosition", sizeOldPosition);
			startActivity(intent, "DetailChoiceSizeActivity", true);
		} else if (isSellOver) {
			alrinorToast.show("已售完");
		}
	}

	/** 同上 */
	private void goZengSizeChoicePage() {
		if (productDetailBean != null && !isSellOver) {
			Intent intent = new Intent();
			intent.putExtra("buyType", buyType);
			intent.putExtra("userBuyCountString", userBuyCountString);
			intent.putExtra("SizeList", sizeList);
			intent.putExtra("sizePosition", sizeOldPosition);
			startActivity(intent, "DetailChoiceSizeActivity", true);
		} else if (isSellOver) {
			alrinorToast.show("已售完");
		}
	}

	/** 处理普通商品加入购物车 */
	private void processAddCarClick(int type) {
		// Sold out or missing data shows a sold-out toast instead of buying.
		if (productDetailBean != null && !isSellOver) {
			buyType(type);
		} else {
			alrinorToast.show("已售完");
		}
	}

	/** 促销赠品加入购物车 */
	private void processZengAddCarClick() {
		// 促销赠品加入购物车
		if (productDetailBean != null && !isSellOver) {
			// A Zeng add needs id, name and price; without them a data-error toast shows.
			if (productId != null && productName != null
					&& productPrice != null) {
				addZengShopCar();
			} else {
				alrinorToast.show("数据异常请返回上级页面");
			}
		} else {
			alrinorToast.show("已售完");
		}
	}

	private void buyType(int type) {
		if (type == 1) {
			// Adding to the cart needs a non-empty price, and id and name present; otherwise
			// nothing happens.
			if (productPrice != null && !"".equals(productPrice)) {
				if (productId != null && productName != null
						&& productPrice != null) {
					addShopCar();
				}
			}

		} else if (type == 2) {
			processBuyNow();
		}
	}

	private void goDetailCommentOrQuestion(String activityName) {
		Intent intent = new Intent();
		// Comment and question lists are keyed by styleId, not productId.
		intent.putExtra("styleId", productDetailBean.styleId);
		startActivity(intent, activityName, true);
	}

	/**
	 * 处理收藏商品
	 */
	private void processUserFavorite() {
		userId = ShareFileUtils.getString("userId", "");
		// The local favourite row is written before the server request, so the local copy exists
		// even if the server then reports failure.
		if (!isFavourite && !"".equals(userId) && productDetailBean != null) {
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			favoriteItemBean.id = productDetailBean.productId;
			favoriteItemBean.price = productDetailBean.price;
			favoriteDBHelper.insertFavorite(favoriteItemBean);
			joinToFavourite();
		} else if ("".equals(userId)) {
			Intent intent = new Intent();
			// 这里跳转的是目标页面名称
			intent.putExtra("targetPage", "ProductDetailActivity");
			// 这里跳转的是自定义意图值
			intent.putExtra("handleAction", "favorite_click");
			// Login is opened with handleAction so the favourite can be retried after logging in.
			startActivity(intent, "LoginActivity", true);
		} else if (isFavourite) {
			alrinorToast.show("此商品已收藏");
		}
	}

	private void dialogChoiceSize() {
		// Opens the size dialog with its title set and the lower cancel row hidden; the top cancel
		// icon cancels it.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.detail_size_dialog, null);
		dialog.setContentView(view);

		TextView nameTitle = (TextView) view.findViewById(R.id.textTitle);
		nameTitle.setText("选择尺码");

		btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		listChoice = (ListView) view.findViewById(R.id.listSize);
		LinearLayout linCanclRoot = (LinearLayout) view
				.findViewById(R.id.linCanclRoot);
		LinearLayout linDialogRoot = (LinearLayout) view
				.findViewById(R.id.linDialogRoot);
		linDialogRoot.getLayoutParams();
		linCanclRoot.setVisibility(View.GONE);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void addShopcartToRemote(String skuStr) {
		yLog.d("mylog", "addShopCar clicked addShopcartToRemote");
		// Sends the pipe-joined sku string with the userId and "1".
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.shopping_addcart, skuStr.toString(),
				ShareFileUtils.getString("userId", ""), "1");
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "ProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						closeProgressDialog();
						ShopcarAddBean shopcarInfoBean = (ShopcarAddBean) params[0];
						int amount = shopcarInfoBean.amount;
						ShareFileUtils.setInt("shopcarnum", amount);
						String numText;
						// Counts above 99 show "..."; e.g. 120 shows "...", 7 shows "7". The total
						// is also stored under shopcarnum for onResume.
						if (amount > 99) {
							numText = "...";
						} else {
							numText = String.valueOf(amount);
						}
						txt_shopcart_num.setText(numText);
						txt_shopcart_numPop.setText(numText);
						txt_shopcart_num.setVisibility(View.VISIBLE);
						txt_shopcart_numPop.setVisibility(View.VISIBLE);
						displayDialogGoonOrShopcart();
					}
				});
	}

	/**
	 * 加入购物车
	 */
	private void addShopCar() {
		// An empty size list stops the add with a sold-out toast; size and sku are read from
		// sizeList before the selection checks.
		if (sizeList.size() == 0) {
			alrinorToast.show("售罄了");
		} else {
			// 加入购物车
			String imagePath = this.imagePath;
			String imageName = this.imageName;
			String size = sizeList.get(sizeNum).size;
			String sku = sizeList.get(sizeNum).sku;
			String colorName = choiceColorName;
			String buyCount = userBuyCountString;
			String connectedRef = ActionLogUtils.getConnectedREF();
			if (selectedProductColorName == null
					&& selectedProductSizeName == null) {
				// A missing color or size opens the popup and shows a toast naming what is
				// missing, except when nothing is selected and the request came from the popup.
				if (showColorPopwindowType == 0) {
					// 初次进入
					showPopClolorPop = true;
					showColorAndSizeChoicePopupwindow();
				}
			} else if (selectedProductColorName == null
					&& selectedProductSizeName != null) {

				alrinorToast.show("请选择颜色");
				showPopClolorPop = true;
				showColorAndSizeChoicePopupwindow();
			} else if (selectedProductColorName != null
					&& selectedProductSizeName == null) {
				alrinorToast.show("请选择尺码");
				showPopClolorPop = true;
				showColorAndSizeChoicePopupwindow();
			} else {
				if (ShareFileUtils.getString("userId", "").length() > 0) {
					StringBuffer skuStr = new StringBuffer("");
					// Remote format is sku|count|ref|vcode|, e.g. "A1|2|r||" when vcode is empty.
					skuStr.append(sku).append("|").append(buyCount).append("|")
							.append(connectedRef).append("|").append(vcode)
							.append("|");
					addShopcartToRemote(skuStr.toString());
				} else {
					// Users who came through the F-code screen must log in; their cart is not kept
					// in the local database.
					if (fromPage != null
							&& fromPage.equals("FCodeActivity")) {
						// 此标识由认领状态进入
						// 不能使用本地数据库保存购物车信息 走登陆逻辑
						Intent intent = new Intent();
						// 这里跳转的是目标页面名称
						intent.putExtra("targetPage", "ProductDetailActivity");
						// 这里跳转的是自定义意图值
						intent.putExtra("handleAction", "addshopcar_click");
						startActivity(intent, "LoginActivity", true);
					} else {
						DbAdapter dbAdapter = DbAdapter.getInstance(this);
						// 判断商品数量
						int skuNum = (int) dbAdapter.getAllSkuNum();
						LogAlrinorUtil.e("skuNum==" + skuNum);
						// The local cart holds at most 99 SKUs; at 99 the add stops with a toast.
						if (skuNum >= 99) {
							alrinorToast.show("最多99种商品");
							return;
						} else {
							dbAdapter.saveDataToTable("table_shopcar",
									productId, buyProductName, imagePath,
									imageName, productPrice, size, sku,
									colorName, buyCount, connectedRef,
									productDetailBean.belonged_type,
									productDetailBean.store_id,
									productDetailBean.store_name);
						}
						// The badge adds the bought quantity to the cached count, e.g. 4 plus 2
						// stores 6. buyCount must be numeric or parseInt throws
						// NumberFormatException.
						int buyCountInt = Integer.parseInt(buyCount);
						ShareFileUtils.setInt("shopcarnum", shopcartNum
								+ buyCountInt);
						shopcartNum = ShareFileUtils.getInt("shopcarnum", 0);
						String numText;
						if (shopcartNum > 99) {
							numText = "...";
						} else {
							numText = String.valueOf(shopcartNum);
						}
						txt_shopcart_num.setText(numText);
						txt_shopcart_num.setVisibility(View.VISIBLE);
						txt_shopcart_numPop.setText(numText);
						txt_shopcart_numPop.setVisibility(View.VISIBLE);
						displayDialogGoonOrShopcart();
					}
				}
				// Flags the cart screen to reload after a remote or local add.
				Constant.isRefreshShopCar = true;
			}
		}
	}

	private void displayDialogGoonOrShopcart() {
		// window is null until the popup has been opened once; when the popup is showing, the
		// message goes on the popup, because a plain toast would appear behind it.
		if (window != null && window.isShowing()) {
			// 在有popwindow时，用popwindow上的提示
			showPopToast("已加入购物车");
		} else {
			alrinorToast.show("已加入购物车");
		}
	}

	/** 促销赠品加入购物车 */
	private void addZengShopCar() {
		// Zeng items take images from the main bean and the size from sizeNum.
		String imagePath = this.productDetailBean.imagePath;
		String imageName = this.productDetailBean.imageName;
		// 这里的颜色尺码获取方式为用户选中的
		String size = sizeList.get(sizeNum).size;
		String sku = sizeList.get(sizeNum).sku;
		String colorName = choiceColorName;
		String buyCount = userBuyCountString;
		String connectedRef = ActionLogUtils.getConnectedREF();
		yLog.d("mylog", "connectedRef is: " + connectedRef);

		if (ShareFileUtils.getString("userId", "").length() > 0) {
			StringBuffer skuStr = new StringBuffer("");
			// Remote format is sku|count|ref|3|promotionid|promotionindex|.
			skuStr.append(sku).append("|").append(buyCount).append("|")
					.append(connectedRef).append("|").append("3").append("|")
					.append(promotionid).append("|").append(promotionindex)
					.append("|");
			addShopcartToRemote(skuStr.toString());
		} else {
			DbAdapter dbAdapter = DbAdapter.getInstance(this);
			dbAdapter.saveDataToTable("table_shopcar", productId,
					buyProductName, imagePath, imageName, productPrice, size,
					sku, colorName, buyCount, connectedRef, "3", "1",
					promotionid, promotionindex);
			int buyCountInt = Integer.parseInt(buyCount);
			ShareFileUtils.setInt("shopcarnum", shopcartNum + buyCountInt);
			shopcartNum = ShareFileUtils.getInt("shopcarnum", 0);
			String numText;
			if (shopcartNum > 99) {
				numText = "...";
			} else {
				numText = String.valueOf(shopcartNum);
			}
			txt_shopcart_num.setText(numText);
			txt_shopcart_num.setVisibility(View.VISIBLE);
			txt_shopcart_numPop.setText(numText);
			txt_shopcart_numPop.setVisibility(View.VISIBLE);
		}
		Constant.isRefreshShopCar = true;
		// Success is reported and the screen goes back right after the remote request is started,
		// not after the server answers; resultCode 1 tells the previous screen an item was added.
		alrinorToast.show("加入购物车成功");
		PromotionDataBirdge.resultCode = 1;
		backPage();
	}

	/** 判断是否可以购买 */
	private void setIsCanBuy() {
		// Buying needs a real color name, a size index other than -1, stock other than "0", and
		// the item not sold out.
		if (choiceColorName.equals("选择的颜色") || sizeNum == -1
				|| productDetailBean.storage.equals("0") || isSellOver) {
			isCanBuy = false;
		} else {
			isCanBuy = true;
		}
	}

	/**
	 * 秒杀下单：检查是否售完及活动是否结束
	 */
	private void setSecondOrderData() {
		if (isSellOver) {
			alrinorToast.show("对不起，已售完!");
			return;
		}
		// Ordering is allowed only while sysTime is before endTime; equal to endTime counts as
		// ended.
		if (!yUtils.isAfterTime(productDetailBean.sysTime,
				productDetailBean.endTime)
				&& !productDetailBean.sysTime
						.equals(productDetailBean.endTime)) {
			processPanicBuy();
		} else {
			alrinorToast.show("活动已结束");
		}
	}

	/**
	 * 处理秒杀(第二种生命周期)
	 */
	private void processPanicBuy() {
		Intent intent = new Intent();
		shoppingItemList = new ArrayList<ShopcarLocalBean>();
		ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();
		shopcarLocalBean.productId = productDetailBean.productId;
		shopcarLocalBean.productName = productDetailBean.productName;
		shopcarLocalBean.imagePath = productDetailBean.imagePath;
		shopcarLocalBean.imageName = productDetailBean.imageName;
		shopcarLocalBean.price = productDetailBean.killPrice;
		// Seckill always buys one unit, in the first color, at the size index sizeNum.
		shopcarLocalBean.size = productDetailBean.sizeList.get(sizeNum).size;
		shopcarLocalBean.sku = productDetailBean.sizeList.get(sizeNum).sku;
		shopcarLocalBean.colorName = productDetailBean.colorList.get(0).colorName;
		shopcarLocalBean.buyCount = "1";
		shopcarLocalBean.ref = ActionLogUtils.getConnectedREF();
		shoppingItemList.add(shopcarLocalBean);
		// 商品直接购买
		intent.putExtra("BuyConut", 1);
		intent.putExtra("killId", killId);
		intent.putExtra("productId", productDetailBean.productId);
		intent.putExtra("storage", productDetailBean.storage);
		intent.putExtra("killPrice", productDetailBean.killPrice);
		intent.putExtra("sku", productDetailBean.sizeList.get(sizeNum).sku);
		intent.putExtra("shoppingItemList", shoppingItemList);
		intent.putExtra("pageName", "second");
		// 根据是否已经登录进行登录和秒杀的跳转
		String userId = ShareFileUtils.getString("userId", "");
		// Logged-in users go to seckill checkout; others go to login with that checkout as the
		// target.
		if (userId.length() > 0) {// userId is not null 已经登录
			// 友盟点击商品
			MobclickAgent.onEvent(ProductDetailActivity.this,
					"Click_Seckill_Submit",
					"productId:"
							+ yUtils.getEmptyString(productDetailBean.productId));
			startActivity(intent, "SecondkillAccountsCenterActivity", true);
		} else {
			intent.putExtra("targetPage",
					"SecondkillAccountsCenterActivity");
			startActivity(intent, "LoginActivity", true);
		}

		isChoicedSize = false;
	}

	/**
	 * 去账户中心团购
	 */
	private void goAccountsCenterGroupBuy() {
		// isCanBuy is recomputed first, because the size screen may have changed sizeNum.
		setIsCanBuy();
		if (isCanBuy) {
			Intent intent = new Intent();
			// An empty quantity is sent as 0; otherwise it must be numeric for Integer.valueOf.
			intent.putExtra("BuyConut", userBuyCountString.equals("") ? 0
					: Integer.valueOf(userBuyCountString));
			intent.putExtra("groupType", productDetailBean.tuanType);
			intent.putExtra("groupId", productDetailBean.tuanId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", productDetailBean.storage);
			intent.putExtra("tuanPrice", productDetailBean.tuanPrice);
			intent.putExtra("sku", sizeList.get(sizeNum).sku);
			intent.putExtra("productName", buyProductName);
			intent.putExtra("time", productDetailBean.sysTime);
			intent.putExtra("size", sizeList.get(sizeNum).size);
			intent.putExtra("colorName", choiceColorName);
			intent.putExtra("imagePath", productDetailBean.imagePath);
			intent.putExtra("imageName", productDetailBean.imageName);
			// 根据是否已经登录进行登录和团购的跳转
			String userId = ShareFileUtils.getString("userId", "");
			HashMap<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("groupId",
					yUtils.getEmptyString(productDetailBean.tuanId));
			paraMap.put("productId", yUtils.getEmptyString(productId));
			MobclickAgent.onEvent(this, "Click_GroupBuy_Submit", paraMap);

			if (userId.length() > 0) {// userId is not null 已经登录
				startActivity(intent, "AccountsCenterGroupBuyActivity", true);
			} else {
				intent.putExtra("targetPage", "AccountsCenterGroupBuyActivity");
				startActivity(intent, "LoginActivity", true);
			}
			setIsCanBuy();
		} else {
			showTuanMessage();
		}
	}

	/**
	 * 显示团购状态错误信息
	 */
	private void showTuanMessage() {
		// The only action taken is opening the size screen with buy type 3, when no blocking flag
		// is set and no size has been chosen.
		if (isCanBuy || isStorageOver || isTuanOver || isSellOver) {
			if (isStorageOver || isSellOver) {
			} else {
				if (isTuanOver) {
				}
			}
		} else {
			// 没有选择尺寸
			if (!isChoicedSize) {
				goSizeChoicePage(3);
			}
		}
	}

	/**
	 * 跳转页面
	 */
	private void goSizeChoicePage(int type) {
		// Overload that passes an explicit buy type and the main bean's sizes, without the
		// quantity.
		if (productDetailBean != null) {
			Intent intent = new Intent();
			intent.putExtra("buyType", type);
			intent.putExtra("sizePosition", sizeOldPosition);
			intent.putExtra("SizeList", productDetailBean.sizeList);
			startActivity(intent, "DetailChoiceSizeActivity", true);
		}
	}

	private void changeTab(int who) {
		// While pinned, changing tab first scrolls the page and both lists back to the top.
		if (linTabs.getParent() == linTab01) {
			scrollRoot.smoothScrollTo(0, 0);
			linComments.scrollTo(0, 0);
			linQuestions.scrollTo(0, 0);
		}
		// Tabs 0 to 4 show the web view and hide the comment and question areas; only tab 0 clears
		// the web cache.
		if (who == 0) {
			currTabNum = 0;
			setTabSelected(tab0);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.clearCache(true);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 1) {
			currTabNum = 1;
			setTabSelected(tab1);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 2) {
			currTabNum = 2;
			setTabSelected(tab2);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 3) {
			currTabNum = 3;
			setTabSelected(tab3);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 4) {
			currTabNum = 4;
			setTabSelected(tab4);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 5) {
			// Tab 5 also shows lin_detail and hides the comments link.
			currTabNum = 5;
			setTabSelected(tab5);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.requestDisallowInterceptTouchEvent(false);

			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			textCommentCommit.setVisibility(View.GONE);
			lin_detail.setVisibility(View.VISIBLE);
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 6) {
			// Tabs 6 and 7 hide the web view and leave their own list's visibility to
			// initCommentList or initQuesList.
			currTabNum = 6;
			setTabSelected(tab6);
			detailWebView.setVisibility(View.GONE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linQuestions.setVisibility(View.GONE);// 疑问列表
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);// 没有点击地方
			btnQuestionsCommit.setVisibility(View.GONE);// 提问
			scrollRoot.setVisibility(View.VISIBLE);
		} else if (who == 7) {
			currTabNum = 7;
			setTabSelected(tab7);
			detailWebView.setVisibility(View.GONE);
			detailWebView.requestDisallowInterceptTouchEvent(false);
			linComments.setVisibility(View.GONE);// 评论不可见了
			linNoData.setVisibility(View.GONE);
			linUserQuestion.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			scrollRoot.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	private void LoadWebViewData(int tabNum) {
		detailWebView.setFocusable(false);
		// Builds an HTML page from the chosen tab's image list and loads it with no base URL;
		// tabNum must index proAttTabsBeanList.
		tabImageList = productDetailBean.proAttTabsBeanList.get(tabNum).tabImagesList;
		HtmlSplicedUtils htmlSplicedUtils = new HtmlSplicedUtils();
		String strHtml = htmlSplicedUtils.spliceHtml(tabImageList);
		detailWebView.loadDataWithBaseURL(null, strHtml, "text/html", "utf-8",
				null);
	}

	/**
	 * 设置商品描述
	 */
	private void setProductAttData() {
		if (productDetailBean != null) {
			textDescription.setText(yUtils
					.getStringByDeletingXML(productDetailBean.styleDescription));
			textProductId.setText("商品编号：" + productId);

			textAttrProductName.setText(buyProductName);
			// The attribute adapter is built once and fills linAttrDetail from attributesList.
			if (detailAttrAdapterNew == null) {
				detailAttrAdapterNew = new DetailAttrAdapterNew(ProductDetailActivity.this,
						linAttrDetail, productDetailBean.attributesList);
			}
		}
	}

	/**
	 * 设置商品评论
	 */
	private void setProductComments() {
		if (productDetailBean != null) {
			// 显示对话 ，用于在数据未返回前对用户的操作进行屏蔽
			showProgressDialogAndClick();
			requestBean = RequestMethodUtils.getRequestBean(
					ProductDetailActivity.this, R.string.product_commentlist,
					productDetailBean.styleId, "1", "5");
			requestBean.dialogProcessType = 2;
			requestBean.isProcessException = false;
			requestBean.pageName = "ProductDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {
						@Override
						public void processData(Object... params) {
							// 数据返回后关闭对话框
							closeProgressDialog();
							commentListBean = (CommentListBean) params[0];
							initCommentList();
							yLog.i(LOG,
									"疑难数据：="
											+ commentListBean.toString());
						}
					});
		}
	}

	/**
	 * 设置商品疑问
	 */
	private void setProductQuestions() {
		if (productDetailBean != null) {
			// Requested with the same arguments as comments, keyed by styleId.
			requestBean = RequestMethodUtils.getRequestBean(
					ProductDetailActivity.this,
					R.string.product_questionlist,
					productDetailBean.styleId, "1", "5");
			requestBean.dialogProcessType = 2;
			requestBean.isProcessException = false;
			requestBean.pageName = "ProductDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {
						@Override
						public void processData(Object... params) {
							questionListBean = (QuestionListBean) params[0];
							initQuesList();
							yLog.i(LOG,
									"疑难数据：="
											+ questionListBean.toString());
						}
					});
		}
	}

	/**
	 * 初始化评论列表
	 */
	private void initCommentList() {
		textTotalCount.setText("" + commentListBean.totalCount);

		// 初始化每个评论
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int tempLength = commentListBean.comments.size();
		LinearLayout tempLin;
		CommentBean tempBean;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		// The list is cleared before inflating rows, so a redraw does not duplicate them.
		linForCommentList.removeAllViews(); // 复用前将其清空
		for (int i = 0; i < tempLength; i++) {
			tempBean = commentListBean.comments.get(i);
			tempLin = (LinearLayout) inflater.inflate(
					R.layout.comment_list_item, null);
			tv2 = (TextView) tempLin.findViewById(R.id.textContent);
			tv3 = (TextView) tempLin.findViewById(R.id.textUsrName);
			tv4 = (TextView) tempLin.findViewById(R.id.textDate);

			tv2.setText(tempBean.commentContent);
			tv3.setText(tempBean.commentUsrName);
			tv4.setText(tempBean.commentDate);

			linForCommentList.addView(tempLin);
		}
		// 显示评论
		if (commentListBean.totalCount <= 5) {
			textCommentCommit.setVisibility(View.GONE);
			// 调整位置
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
					linProductDetailInfo.getLayoutParams());
			margin.setMargins(margin.leftMargin, 0, margin.rightMargin, 500);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					margin);
			linForCommentList.setLayoutParams(layoutParams);
		} else {
			if (6 == currTabNum) {
				if (commentListBean.totalCount > 5) {
					textCommentCommit.setVisibility(View.VISIBLE);
				}
			}
		}
		// 显示星级
		Float count = 5.0f;
		// A score that is not a number keeps the 5.0 default.
		try {
			count = Float.valueOf(productDetailBean.customerScore);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		ratingStar.setRating(count);

		if (6 == currTabNum) {
			linComments.setVisibility(View.VISIBLE);
		}

		// An empty comment list on tab 6 shows the no-data text with 600-pixel top and bottom
		// margins.
		if (6 == currTabNum && tempLength == 0) {
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
					linProductDetailInfo.getLayoutParams());
			margin.setMargins(margin.leftMargin, 600, margin.rightMargin, 600);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					margin);
			textIsNoData.setLayoutParams(layoutParams);
		} else {
			linNoData.setVisibility(View.GONE);
		}
	}

    private void initQuesList() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The size is read from questionListBean before the null check below.
        int tempLength = questionListBean.questionItemBeans.size();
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

        if (7 == currTabNum) {
            linQuestions.setVisibility(View.VISIBLE);
        }

        // With no questions on tab 7, the no-question text shows with an 800-pixel bottom margin.
        // With five or fewer, the "more" button hides and the list gets a 500-pixel bottom margin.
        if (7 == currTabNum && tempLength == 0) {
            btnQuestionsCommit.setVisibility(View.GONE);
            txetNoQues.setVisibility(View.VISIBLE);
            // 根据View类型获取相应的lp，如果是LinearLayout则获取LinearLayout.LayoutParams，如果RelativeLayout则获取RelativeLayout.LayoutParams
            // 然后再根据这个具体的lp类型去修改属性
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(linProductDetailInfo.getLayoutParams());
            margin.setMargins(margin.leftMargin, 0, margin.rightMargin, 800);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
            txetNoQues.setLayoutParams(layoutParams);

        } else if (7 == currTabNum && tempLength != 0) {
            txetNoQues.setVisibility(View.GONE);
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
                // Sharing needs the messaging app's package to be installed.
                if (AlrinorWeixinShare.checkPacks(ProductDetailActivity.this, "com.tencent.mm")) {
                    String imagePath = imageList.get(oldPosition).imagePath;
                    String imageName = imageList.get(oldPosition).imageName;
                    // The share image is fetched at 220 dp in pixels, e.g. 660 at density 3, for
                    // the image at oldPosition.
                    int bmpSize = (int) (220 * displayMetrics.density);
                    String filePath = BusinessUtils.getUserSaveBitmapPath(imagePath, imageName, bmpSize + "/q80/",
                            ProductDetailActivity.this);
                    String description = getString(R.string.share_weixin_content, buyProductName);
                    // The share URL is wapUrl with one host prefix swapped for another, as the
                    // replace call shows.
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
                // The weibo_source string is appended as the source query value.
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
        // An empty list hides the container; each non-null item adds one red 14-sp line.
        if (length == 0) {
            linDetailMessage.setVisibility(View.GONE);
        }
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
        // Pre-sale items with an end date get a deposit and balance explanation, and the container
        // is then hidden.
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
        // A return-rule line is added when belonged_type is present and not "0" and the rule text
        // is not empty.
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
        // Color count is stored as text; the record is keyed by productId, so viewing again
        // updates the same entry.
        recentBrowseBean.colorCount = String.valueOf(productDetailBean.colorList.size());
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
                // On a "true" result both favourite icons switch to the collected image and
                // isFavourite stops repeat adds.
                if ("true".equals(((AddFavouriteDataBackBean) params[0]).result)) {
                    imgFavoite.setImageResource(R.drawable.product_detail_collect);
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
        // The badge hides at 0 and shows "..." above 99; the mode helper then replays any pending
        // result.
        shopcartNum = ShareFileUtils.getInt("shopcarnum", 0);
        String numText;
        if (shopcartNum > 99) {
            numText = "...";
        } else {
            numText = String.valueOf(shopcartNum);
        }
        txt_shopcart_num.setText(numText);
        txt_shopcart_numPop.setText(numText);
        if (shopcartNum == 0) {
            txt_shopcart_num.setVisibility(View.GONE);
            txt_shopcart_numPop.setVisibility(View.GONE);
        } else {
            txt_shopcart_num.setVisibility(View.VISIBLE);
            txt_shopcart_numPop.setVisibility(View.VISIBLE);
        }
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
        // Result 1 from the detail size screen applies the size and count and starts seckill
        // checkout (message 6).
        if (ChoiceSizeDetailDataBridge.resultCode == 1 && productDetailBean != null
                && ChoiceSizeDetailDataBridge.isDetail) {
            isChoicedSize = true;
            sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
            userBuyCountString = String.valueOf(ChoiceSizeDetailDataBridge.buyCount);
            setIsCanBuy();
            handler.sendEmptyMessage(6);
		}
        // Result 1001 only remembers the size position for the next visit.
        if (ChoiceSizeDetailDataBridge.resultCode == 1001) {
            sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;
        }
        // Bridges are cleared after reading, so the next resume does not replay the same result.
        ChoiceSizeDetailDataBridge.clearCacheData();
        // Result 101 from the zoom screen with a product and color set reloads that color.
        if (ProductBigPicDataBridge.resultCode == 101 && !"".equals(ProductBigPicDataBridge.productId)
                && !"".equals(ProductBigPicDataBridge.colorName)) {
            String colorName = ProductBigPicDataBridge.colorName;
            getProductDetailColorData(ProductBigPicDataBridge.productId);
            bigProductId = ProductBigPicDataBridge.productId;
        }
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
            // Group checkout (message 5) runs only when the size screen returned buy type 3.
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
            // Buy type 1 replays add-to-cart (message 1) and 2 replays buy now (message 2).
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
            // The color chosen on the zoom screen becomes the current color name and popup
            // selection.
            choiceColorName = ProductBigPicDataBridge.colorName;
            colorSelectedPosition = ProductBigPicDataBridge.choicePosition;

            // 色彩点中发生变化
            getProductDetailColorData(ProductBigPicDataBridge.productId);
            bigProductId = ProductBigPicDataBridge.productId;
        }
        ProductBigPicDataBridge.clearCacheData();
        // Arrival-notice result 1 replays the favourite action (message 4).
        if (ArrivalNoticeDataBridge.resultCode == 1) {
            handler.sendEmptyMessage(4);
        } else if (ArrivalNoticeDataBridge.resultCode == 11) {}
        ArrivalNoticeDataBridge.clearCacheData();
    }

	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback) {
		// Tab 1 shows the no-data text without closing the dialog, tab 6 shows the comment retry
		// view, and any other tab shows the question retry view; the base handler runs after.
		if (currTabNum == 1) {
			textNoData.setVisibility(View.VISIBLE);
		} else if(currTabNum == 6){
			closeProgressDialog();
			linNoDataTryComments.setVisibility(View.VISIBLE);
		}else {
			closeProgressDialog();
			linNoDataTry.setVisibility(View.VISIBLE);
		}
		super.requestExceptionProcessBiz(exMsg, exType, requestBean, dataCallback);
	}
	
	private void getProductRecommendData() {
		showProgressDialog();
		// The recommendation count comes from preferences, default "2".
		String recommend_count = ShareFileUtils
				.getString("product_recommend_count", "2");
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.product_recommendlist, "2", productId,
				"10", recommend_count);
		requestBean.isSaveDataToSD = false;
		requestBean.dialogProcessType = 2;
		requestBean.isProcessException = false;
		requestBean.pageName = "ProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... paramVarArgs) {
						closeProgressDialog();
						productRecommendBean = (ProductRecommendBean) paramVarArgs[0];
						if (productRecommendBean != null) {
							txtRecommendTitle.setText(productRecommendBean.caption);
							NineGridRecommendBrowseAdapter nineAdapter = new NineGridRecommendBrowseAdapter(productRecommendBean.productRecommendBeans, ProductDetailActivity.this);
							gridRecommend.setAdapter(nineAdapter);
						}
					}
				});
	}

	@Override
	public void onBackPressed() {		
		// Sets the container's static isUp flag before finishing.
		ScrollViewContainerNew.isUp=true;
		finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Layout is measured by the time focus is gained, so the info block's bottom edge is valid
		// here.
		if (hasFocus) {
			// 记录详情信息区域的底部位置
			layoutBottom = linProductDetailInfo.getBottom();
		}
	}

	/**
	 * 重新setTab的样式
	 * 
	 * @param btnSelected
	 */
	private void setTabSelected(Button btnSelected) {
		Drawable draw_selected = getResources().getDrawable(
				R.drawable.shape_indicator);// 下划线drawable
		int screenWidth = DensityUtils.getScreenSize(this)[0];
		// The indicator is screen width over (tabsNum + 2), or over 3 with no tabs. Example: a
		// 1080-pixel screen with 3 tabs gives 216 pixels.
		int tabNumTemp = tabsNum == 0 ? 3 : tabsNum + 2;
		draw_selected.setBounds(0, 0, screenWidth / tabNumTemp, DensityUtils.dipTopx(this, 1.5f));// 设置drawable的边界值

		for (int i = 0; i < linTabs.getChildCount(); i++) {
			// Other tabs lose their indicator and selected state; only the given button keeps
			// both.
			if (btnSelected.getId() != linTabs.getChildAt(i).getId()) {
				linTabs.getChildAt(i).setSelected(false);
				((Button) linTabs.getChildAt(i)).setCompoundDrawables(null, null, null, null);
			}
		}

		btnSelected.setSelected(true);
		btnSelected.setCompoundDrawables(null, null, null, draw_selected);

	}

	private void initUserChoice() {
		// Resets the size index to the first size and forgets the remembered position.
		sizeNum = 0;
		sizeOldPosition = -1;
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sets the whole window's alpha, from 0 for transparent to 1 for opaque.
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 关闭键盘IMM
	 * 
	 * @param views
	 */
	private void closeInputImm(View views) {
		View view = getWindow().peekDecorView();
		// The keyboard is hidden only when the window has a decor view; the token comes from the
		// given view.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(views.getWindowToken(), 0);
		}
	}

	private void parzPersional(String json) throws JSONException {
		ProductDetailHandler productDetailHandler = new ProductDetailHandler();
		// Parsing happens here and the view update goes through myHandler on the main thread.
		productDetailBean = (ProductDetailBean) productDetailHandler.parseJSON(json);
		myHandler.sendEmptyMessage(0);
	}

	private void sendHomeCriteo(){
		SendCriteoBean sendCriteoBean = new SendCriteoBean();
		// Builds one "viewProduct" event with productId, serialises it to JSON and sends it with
		// SendCriteoUtil.
		SendCriteoBean.MyEvent eventProduct = sendCriteoBean.new MyEvent();
		eventProduct.event="viewProduct";
		eventProduct.product.add(productId);
		sendCriteoBean.events.add(eventProduct);
		String messageProduct = JsonUtil.parseBeanToJson(sendCriteoBean);
		LogAlrinorUtil.e("messageProduct=="+messageProduct);
		SendCriteoUtil.sendCreteo(messageProduct);
	}

	private void showPopToast(String msg) {
		 // Callers must have shown the popup once, because window is read here.
		 if(window.isShowing()){
			 LogAlrinorUtil.e("showPopToast");
		        boolean hasNotify =GetAndroidVersionUtil.isNotificationEnabled(this);
		        // The in-popup text is used only when system notifications are disabled and no pop
		        // toast is already showing. Otherwise the message falls back to alrinorToast, so
		        // messages never stack in the same view.
		        if (!hasNotify && tvToastPop.getVisibility() == View.GONE) {
		            tvToastPop.setText(msg);
		            tvToastPop.setVisibility(View.VISIBLE);
		            // 创建并设置动画
		            mFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		            mFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		            mFadeOutAnimation.setDuration(2000L);
		            mFadeOutAnimation
		                    .setAnimationListener(new android.view.animation.Animation.AnimationListener() {

		                        @Override
		                        public void onAnimationStart(Animation animation) {

		                        }

		                        @Override
		                        public void onAnimationRepeat(Animation animation) {

		                        }

		                        @Override
		                        public void onAnimationEnd(Animation animation) {
		                            tvToastPop.setVisibility(View.GONE);
		                        }
		                    });
		            mFadeInAnimation.setDuration(600L);

		            // 启动动画
		            tvToastPop.startAnimation(mFadeInAnimation);
		            mHandler.postDelayed(mHideRunnable, 2000L);
		        } else {
		            alrinorToast.show(msg);
		        }
	     }
	} 

	private void senPhpPost() {
		Map<String, String> params = new HashMap<String, String>();
		// The page-ready event carries user, device, cart switch, version, product and ref; doOver
		// ignores the response.
		params.put("user_id", ShareFileUtils.getString("userId", ""));// 用户编号
		params.put("device_id", AlrinorApplication.ANDROID_ID);// 设备序号
		params.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
		params.put("source_val", "12");
		params.put("version", AlrinorApplication.appVersion);// 版本号
		params.put("product_code", productId);// 编码
		params.put("type_client", AlrinorApplication.type_client);
		params.put("ref", ref);
		if (AlrinorApplication.isStartByCriteo.equals("0")) {
			params.put("type_criteo", "10");
		} else {
			params.put("type_criteo", "11");// 来源 10正常流量 11criteo来源的流量
		}
		// 新建HttpClientUtils工具类，并复写doOver方法
		HttpClientUtils clientUtils = new HttpClientUtils() {
			@Override
			protected void doOver(String paramString) {
			}
		};
		clientUtils.post(Constant.serverSecondIP + "page_action/event_page_ready",
				params);

	}
	
	private void setKoreaShopping(){
		// "3" shows the Korea-shopping block and the duty-free label; other values hide them.
		if (shoppingKorea.equals("3")) {
			lyKoreaShopping.setVisibility(View.VISIBLE);
			lyKoreaShoppingExplain.setVisibility(View.GONE);
			tvMianshui.setVisibility(View.VISIBLE);
		} else {
			lyKoreaShopping.setVisibility(View.GONE);
			lyKoreaShoppingExplain.setVisibility(View.GONE);
			tvMianshui.setVisibility(View.GONE);
		}

		// "4" switches to the private-design layout: the design data is fetched once, the color,
		// recharge and discount areas hide, and the private bottom bar replaces the buy bar.
		if (!StringUtile.isNullOrEmpty(shoppingKorea)
				&& shoppingKorea.equals("4")) {
			if (privateDesignPMBpopBean == null) {
				getPopData();
			}
			lyKoreaShopping.setVisibility(View.GONE);
			lyKoreaShoppingExplain.setVisibility(View.GONE);
			tvMianshui.setVisibility(View.GONE);
			chooseColorAndSize.setVisibility(View.GONE);
			lyPrivatePMB.setVisibility(View.VISIBLE);
			lyChongzhi.setVisibility(View.GONE);
			linDetailMessage.setVisibility(View.GONE);
			relBottomPrivate.setVisibility(View.VISIBLE);
			lin_product_bottom.setVisibility(View.GONE);
			relBottomPrivate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("".equals(ShareFileUtils.getString("userId", ""))) {
						Intent intent = new Intent();
						intent.putExtra("targetPage", "ProductDetailActivity");
						startActivity(intent, "LoginActivity", true);
					} else {
						if (privateDesignPMBpopBean != null) {
							//定制商品编号
							precontractBean.productCode=productId;
							PrivateDesinProductDetailMeterialBean materaialArr=new PrivateDesinProductDetailMeterialBean();
							materaialArr.fabric=privateDesignPMBpopBean.data.fabric.fabric;
							// The first fabric whose isChoose is "1" sets the fabric code, garment
							// id and sku of the booking before PrecontractActivity opens.
							for (int i=0;i<materaialArr.fabric.size();i++) {
								if (materaialArr.fabric.get(i).isChoose
										.equals("1")) {
									precontractBean.fabric = materaialArr.fabric
											.get(i).fabricCode;
									precontractBean.clothingid=clothingid;
									precontractBean.sku=materaialArr
											.fabric.get(i).sku;
									
									break;
								}
							}
							LogAlrinorUtil.e("precontractBean=="+JsonUtil.parseBeanToJson(precontractBean));
							Intent intent=new Intent(ProductDetailActivity.this,PrecontractActivity.class);
							intent.putExtra("PrecontractBean", precontractBean);
							startActivity(intent);
						} else {
							alrinorToast.show("请稍等");
						}
					}
				}
			});

		} else {
			// Regular products show the buy bar and the recharge row.
			lin_product_bottom.setVisibility(View.VISIBLE);
			lyChongzhi.setVisibility(View.VISIBLE);
		}
		// This is where the page first becomes visible in the normal and Zeng flows.
		scrollRoot.setVisibility(View.VISIBLE);
	}

	/** 从服务器获取定制数据 */
	private void getPopData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("productCode", productId);
		// The request includes debugParms set to "1".
		params.put("debugParms", "1");// 测试

		// 新建HttpClientUtils工具类，并复写doOver方法
		HttpClientUtils clientUtils = new HttpClientUtils() {
			@Override
			protected void doOver(String paramString) {
				privateDesignPMBpopBean = new PrivateDesignPMBpopBean();
				privateDesignPMBpopBean = JsonUtil.parseJsonToBean(paramString,
						PrivateDesignPMBpopBean.class);
				// Status 200 copies the garment id and sku into the shared booking, creating it if
				// needed.
				if (200 == privateDesignPMBpopBean.status) {
					if (precontractBean == null) {
						precontractBean = new PrecontractBean();
					}
					precontractBean.clothingid = privateDesignPMBpopBean.data.clothingid;
					clothingid = privateDesignPMBpopBean.data.clothingid;
					precontractBean.sku = privateDesignPMBpopBean.data.sku;
					LogAlrinorUtil.e("sku==="+precontractBean.sku);
					pmbDataOver = true;
				} else {
					// The error toast is posted with runOnUiThread, so it is shown from the main
					// thread whichever thread calls doOver.
					runOnUiThread(new MyRunnable() {
						@Override
						public void doRun() {
							alrinorToast.show("订制数据获取异常");
						}
					});

				}
			}
		};
		clientUtils.post(Constant.serverSecondIP
				+ "ware_action/privatedetail", params,
				ProductDetailActivity.this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the stored booking text and the static booking, so the next screen starts without
		// old choices.
		ShareFileUtils.setString("precontract_info", "");
		precontractBean=null;
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// The summary lists what was picked, with placeholders for missing parts, e.g. color
			// "red", no size and count "2" gives the no-size wording with "red" and "2"; with
			// nothing picked the prompt returns.
			if (selectedProductSizeName == null
					&& selectedProductColorName != null) {
				Log.e("====window====", "1");
				choiceColorAndSize.setText("已选:" + selectedProductColorName
						+ "/未选择尺码/" + userBuyCountString + "件");
			} else if (selectedProductColorName == null
					&& selectedProductSizeName != null) {
				Log.e("====window====", "2");
				choiceColorAndSize.setText("已选:未选择颜色/"
						+ selectedProductSizeName + "/" + userBuyCountString
						+ "件");
			} else if (selectedProductColorName != null
					&& selectedProductSizeName != null) {
				Log.e("====window====", "3");
				choiceColorAndSize.setText("已选:" + selectedProductColorName
						+ "/" + selectedProductSizeName + "/"
						+ userBuyCountString + "件");
			} else {
				Log.e("====window====", "4");
				choiceColorAndSize.setText("请选择:颜色/尺码/数量 +");
			}
			// The dim overlay fades out over 200 ms.
			ViewPropertyAnimator.animate(viewBalack50pre).alpha(0)
					.setDuration(200).start();
		}
	}

	/** 从尺码选择界面返回时同步用户的选择 */
	private void onZengResume() {
		ActionLogUtils.changeRate(Constant.prePage, R.string.productdetailpage);
		if (ChoiceSizeDetailDataBridge.resultCode == 1 && productDetailBean != null
				&& ChoiceSizeDetailDataBridge.isDetail) {
			sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
			userBuyCountString = String.valueOf(ChoiceSizeDetailDataBridge.buyCount);
			// Buy type 8 replays the Zeng add (message 1, which calls addZengShopCar for
			// productType 2).
			if (ChoiceSizeDetailDataBridge.buyType == 8) {
				handler.sendEmptyMessage(1);
			}
		}

		if (ChoiceSizeDetailDataBridge.resultCode == 1001) {
			sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;
		}
		ChoiceSizeDetailDataBridge.clearCacheData();
		// Restarts the page timer and marks this screen as the Zeng detail page.
		Constant.pageStartTime=System.currentTimeMillis();
		Constant.currPage=R.string.freebieproductdetailpage;

	}

	private void resetUserBuyCount(){
		// Only the text count resets to "1"; the popup field keeps its value.
		userBuyCountString = "1";
	}

}
