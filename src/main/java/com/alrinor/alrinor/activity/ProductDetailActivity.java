package com.alrinor.alrinor.activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.custom.vg.list.CustomListView;
import com.alrinor.activity.R;
import com.alrinor.adapter.DetailAttrAdapterNew;
import com.alrinor.adapter.DetailChoiceColorAdapter;
import com.alrinor.adapter.DetailChoiceSizeAdapter;
import com.alrinor.adapter.DetailPagerAdapter;
import com.alrinor.bean.AddQuestionBean;
import com.alrinor.bean.ColorBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.bean.HomeXianshiBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.PrecontractBean;
import com.alrinor.bean.PrivateDesignPMBpopBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.ProductDetailColorBean;
import com.alrinor.bean.ProductRecommendBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.BeastViewPager;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.MyScrollView;
import com.alrinor.custom.MyWebView;
import com.alrinor.custom.PagerContainer;
import com.alrinor.db.FavoriteDBHelper;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.ScrollViewContainerNew;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {

	public static Context context;
	public static PrecontractBean precontractBean;
	/**
	 * These are static, so the chosen color and size names are shared by every instance of this
	 * screen.
	 */
	private static String choiceColorName = "选择的颜色";
	private static String choiceSizeName = "选择的尺码";
	boolean ScrollViewConcanPullDown;
	boolean ScrollViewConcanPullUp;
	private int activityRegionFontSize;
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
	private int shopcartNum;
	private ArrayList<ShopcarLocalBean> shoppingItemList;
	private boolean showPopClolorPop;
	private CustomListView sizeLayout;
	private ArrayList<SizeBean> sizeList;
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
	private int webviewHeight;
	private PopupWindow window;
	private String isPrivate = "0";
	private String shoppingKorea = "0";
	private String koreaShopingRuleUrl = "";
	boolean gh = true;
	private String userId = "";
	private boolean isFavourite = false;
	private boolean isOverLoadData = false;
	private boolean isSellOver = false;
	/**
	 * The purchase mode starts at 3 until the loaded product sets another.
	 */
	private int buyType = 3;
	private ProductDetailBean productDetailBean = new ProductDetailBean();
	private String LOG = "ProductDetailActivity";
	private int sizeNum = 0;
	/**
	 * -1 means no size position has been chosen yet. sizeSelectedPositon and colorSelectedPosition
	 * use the same convention.
	 */
	private int sizeOldPosition = -1;
	private final int REQUEST_NUM = 5;
	private String vcode = "";
	private int oldPosition = 0;
	/**
	 * These request filters ask for suit products of belonged_type 1. The first wraps the filter
	 * in default_product and the second is the bare filter for color requests.
	 */
	private String accept = "{\"default_product\":{\"is_suit\":\"1\",\"belonged_type\":\"1\"}}";
	private String colorAccept = "{\"is_suit\":\"1\",\"belonged_type\":\"1\"}";
	private boolean isGroupBuyRequest = true;
	private boolean isGroupColorRequest = false;
	/**
	 * The pattern has 24-hour hours, so a value like "2020-01-01 18:30:00" parses and "6:30 PM"
	 * does not.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private boolean isCanBuy = false;
	private boolean isStorageOver = false;
	private boolean isTuanOver = false;
	private boolean isChoicedSize = false;
	private String fromStoreId = "";
	private int currTabNum = 0;
	private boolean isWebviewScroll = false;
	private boolean isAtBottom = true;
	/**
	 * The buy count is kept both as text for the quantity field and as an int, and both start at
	 * 1. They must be kept in step when the count changes.
	 */
	private String userBuyCountString = "1";
	private int userBuyCountInt = 1;
	private int userBuyCountIntPopNum = 1;
	private int sizeSelectedPositon = -1;
	private int colorSelectedPosition = -1;
	private int showColorPopwindowType = 0;
	/**
	 * This is read once when the activity is constructed, so a later change to the stored flag is
	 * not seen by an open screen.
	 */
	String is_promote = ShareFileUtils.getString("is_promote", "0");

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message re-renders the page from the current productDetailBean, whatever its
			// what value. The bean must be filled before sending.
			setProductDetailData(productDetailBean);
			super.handleMessage(msg);
		}
	};

	private boolean isPhotoDetailsRequest = false;

	// 1: 加入购物车, 2: 直接购买, 3: 查看大图, 4: 收藏, 5: 团购结算, 6: 抢购, 44: 继续购物或去购物车
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only productType 1 goes to the normal cart and 2 to the gift cart. Any other type
			// leaves this case without adding anything.
			case 1:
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
			// The zoom screen receives the current color, size position and buy count so it can
			// show the same selection. isFromNormalDetail is always false from here.
			case 3: {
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
				// Favoriting waits until the detail data has loaded and at least one image is
				// known, so a tap during loading is ignored instead of saving a partial item.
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
			// Only message 22 is handled. The runnable runs 650 ms after posting and sets gh back
			// to true whatever page index it finds, so a swipe that failed still unblocks the next
			// one. The index check only logs.
			if (msg.what == 22) {
				// postAtTime takes an uptime timestamp rather than a delay, so the 650 ms is added
				// to SystemClock.uptimeMillis() and not to wall-clock time.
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
	 * Fades out the popup toast. Posting this on mHandler with a delay sets how long the toast
	 * stays visible.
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

		// getStringExtra returns null when the extra is absent, so this replaces the "0" default
		// with null in that case.
		isPrivate = getIntent().getStringExtra("isPrivate");
		ref = getIntent().getStringExtra("ref");
		// A missing or empty ref falls back to "10".
		if (StringUtile.isNullOrEmpty(ref))
			ref = "10";

		LogAlrinorUtil.e("activityRegionFontSizeStr=" + HomeActivity.activityRegionFontSizeStr);
		LogAlrinorUtil.e("priceRegionFontSizeStr=" + HomeActivity.priceRegionFontSizeStr);
		LogAlrinorUtil.e("activityRegionFontColor=" + HomeActivity.activityRegionFontColor);
		LogAlrinorUtil.e("priceRegionFontColor=" + HomeActivity.priceRegionFontColor);
		// The static context points at the newest instance and stays set after it finishes.
		context = ProductDetailActivity.this;
		// The layout must be set before findViewById looks up views, and views must exist before
		// processBiz and setListener use them.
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

}
