/*
 * Shows large pictures of one product above a horizontal strip of its colors, using data from the
 * launching intent. Each color thumbnail's view id is its index in colorList, and imagePool maps
 * "image" + index to its ImageView so that refresh can load thumbnails later. Choosing another
 * color resets the chosen size, publishes the color through ProductBigPicDataBridge and requests
 * that color's product info again. Adding to the cart writes a row to the local cart table. If no
 * size is chosen yet, the size page opens first, and its result comes back in onResume through
 * ChoiceSizeDetailDataBridge.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.adapter.ProductBigPicColorAdapter;
import com.alrinor.bean.ColorBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.ProductDetailColorBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.DbAdapter;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.info.ProductBigPicDataBridge;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductBigPicActivity extends BaseActivity implements
		View.OnClickListener {
	private ProductBigPicColorAdapter colorAdapter;

	private ListView listProductBig;

	/**
	 * Keys are "image" + color index; refresh relies on them running from 0 to size - 1 in step
	 * with colorList.
	 */
	private HashMap<String, ImageView> imagePool = new HashMap<String, ImageView>();
	private String userChoiceSize;
	/**
	 * Index into sizeList used by addShopCar; it is -1 when the intent has no sizeNum.
	 */
	private int sizeNum = -1;
	/**
	 * True while the top and bottom bars are visible; each list tap flips it.
	 */
	private boolean isOnClick = true;
	private ImageView imgShoppLine;
	private RelativeLayout relBackIcon, relShoppingIcon, relLinImage,
			relProductBigTop, relBottom;
	private ImageView textImage;
	private ImageView btnCancel, btnSure;
	private TextView textProductBigName, textBottomPrice, textBottomName;
	private ArrayList<SizeBean> sizeList;
	private ProductDetailBean productDetailBean;
	private LinearLayout linViewLayout, view, linBackGround;
	private yLogicProcess logicProcess;
	private CustomDialog dialog;
	private boolean isChoiceColor = false;
	private boolean isFromNormalDetail = false;
	private String price, productName;

	public ArrayList<ColorBean> colorList = null;
	public ArrayList<ImageBean> imageList = null;
	private ProductDetailColorBean productBean;
	private ColorBean colorBean;
	private String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById() {
		textBottomName = (TextView) this.findViewById(R.id.textBottomName);
		textBottomPrice = (TextView) this.findViewById(R.id.textBottomPrice);
		linViewLayout = (LinearLayout) this.findViewById(R.id.linViewLayout);
		linBackGround = (LinearLayout) this.findViewById(R.id.linBackGround);
		listProductBig = (ListView) this.findViewById(R.id.listProductBig);
		relBottom = (RelativeLayout) this.findViewById(R.id.relBottom);
		relProductBigTop = (RelativeLayout) this
				.findViewById(R.id.relProductBigTop);
		relBackIcon = (RelativeLayout) this.findViewById(R.id.relBackIcon);
		relShoppingIcon = (RelativeLayout) this
				.findViewById(R.id.relShoppingIcon);
		imgShoppLine = (ImageView) this.findViewById(R.id.imgShoppLine);
	}

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.product_big_pic);
	}

	@Override
	protected void processBiz() {
		// Clears any bridge state left over from an earlier visit before this one starts.
		ProductBigPicDataBridge.clearCacheData();
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.getDataFromIntent();
		// No thumbnails are built and no request is sent unless colorList, imageList and productId
		// are all present.
		if (colorList != null && imageList != null) {
			if (productId == null)
				return;
		} else {
			return;
		}
		int lenght = colorList.size();
		for (int i = 0; i < lenght; i++) {
			colorBean = this.colorList.get(i);
			view = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.img_item, null);
			relLinImage = (RelativeLayout) view.findViewById(R.id.relLinImage);
			textImage = (ImageView) view.findViewById(R.id.textImage);
			textProductBigName = (TextView) view
					.findViewById(R.id.textProductColorName);
			// The color matching the incoming productId starts highlighted and becomes temView,
			// which onClick needs before it accepts a color change.
			if (colorBean.productId.equals(productId)) {
				productId = colorBean.productId;
				colorNameChoice = colorBean.colorName;
				temView = relLinImage;
				relLinImage
						.setBackgroundResource(R.anim.red_shape_rounded_rectangle);
			}
			// Only the last thumbnail gets a 20x50 empty TextView appended as trailing space.
			if (i == (lenght - 1)) {
				TextView textView = new TextView(this);
				textView.setWidth(20);
				textView.setHeight(50);
				view.addView(textView);
			}
			// Names over two characters are shortened with yUtils.subString(name, 2), and the full
			// name is used if that throws. "..." is then appended to every name, including short
			// ones.
			if (colorBean.colorName.length() > 2) {
				try {
					subStringText = yUtils.subString(colorBean.colorName, 2);
				} catch (Exception e) {
					subStringText = colorBean.colorName;
				}
			} else {
				subStringText = colorBean.colorName;
			}

			textProductBigName.setText(subStringText + "...");
			relLinImage.setOnClickListener(this);
			// The view id is the color index, which onClick uses to read colorList.
			relLinImage.setId(i);
			linViewLayout.addView(view);
			imagePool.put("image" + i, this.textImage);

		}
		this.loadNetData();
		// These intent values show until the product info callback replaces the name, and also the
		// price when isFromNormalDetail is true.
		textBottomPrice.setText("￥" + price);
		textBottomName.setText(productName);
	}

	private String subStringText = "";

	private void getDataFromIntent() {
		Intent intent = getIntent();
		userChoiceSize = intent.getStringExtra("userChoiceSize");
		price = intent.getStringExtra("price");
		productName = intent.getStringExtra("productName");

		colorList = (ArrayList<ColorBean>) intent
				.getSerializableExtra("colorList");
		imageList = (ArrayList<ImageBean>) intent
				.getSerializableExtra("imageList");
		productDetailBean = (ProductDetailBean) intent
				.getSerializableExtra("productDetailBean");
		sizeNum = intent.getIntExtra("sizeNum", -1);
		productId = intent.getStringExtra("productId");
		isFromNormalDetail = intent.getBooleanExtra("isFromNormalDetail", false);
		if (productDetailBean != null) {
			sizeList = productDetailBean.sizeList;
		}
		setFlag();
	}

	private void setFlag() {
		if (productId != "") {
			isChoiceColor = true;
		}
		// Only pages opened with isFromNormalDetail keep the add-to-cart icon and its divider.
		if (!isFromNormalDetail) {
			relShoppingIcon.setVisibility(View.GONE);
			imgShoppLine.setVisibility(View.GONE);
		}
	}

	/**
	 * True from the start of a request until its callback finishes; refresh does nothing while it
	 * is set.
	 */
	private boolean isLoadData = false;

	public void loadNetData() {
		isLoadData = true;
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
                R.string.product_productinfo, yUtils.getEmptyString(productId));
		requestBean.pageName = "ProductBigPicActivity";
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						productBean = (ProductDetailColorBean) params[0];
						setColorAdapter();
						// sizeList is replaced by the current color's sizes, so the size checks
						// and addShopCar use the selected color.
						sizeList = productBean.sizeList;
						// The stored flag defaults to true and is set false here, so the overlay
						// is shown once per install, and only on pages opened from the normal
						// detail page.
						if (isFromNormalDetail && ShareFileUtils.getBoolean("ProductBigPicActivity", true)) {
							ShareFileUtils.setBoolean("ProductBigPicActivity",
									false);
							linBackGround.setVisibility(View.VISIBLE);
						}
						closeProgressDialog();
						isLoadData = false;
					};
				});

	}

	private void setColorAdapter() {
		recycleCurrentDestroyBigBmp(false);
		colorAdapter = new ProductBigPicColorAdapter(this, this.productBean);
		listProductBig.setAdapter(colorAdapter);
		if (isFromNormalDetail) {
			textBottomPrice.setText("￥" + productBean.price);
		}
		textBottomName.setText(productBean.productName);
	}

	@Override
    protected void setListener() {
		relBackIcon.setOnClickListener(this);
		relShoppingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //log
                ActionLogUtils.changeRate(R.string.productbigpicpage,R.string.productbigpicpage_addbuycard);
                // 加入购物车
                linBackGround.setVisibility(View.GONE);
                // A chosen color, a non-empty size, a detail bean and at least one size add the
                // item directly. An empty size with sizes present opens the size page with buyType
                // 6. No sizes shows the sold-out toast. A null size with sizes present matches no
                // branch, so nothing happens.
                if (isChoiceColor && userChoiceSize != null && !"".equals(userChoiceSize) && productDetailBean != null && sizeList.size() != 0) {
                    ProductBigPicActivity.this.addShopCar(sizeNum);
                } else if ("".equals(userChoiceSize) && sizeList.size() != 0) {
                    buyType = 6;
                    ProductBigPicActivity.this.goChoiceSizePage(buyType);
                } else if (sizeList.size() == 0) {
                    ProductBigPicActivity.this.showMessage();
                }
            }
        });
		linBackGround.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				linBackGround.setVisibility(View.GONE);
				// Returning false leaves the touch unconsumed after the overlay is hidden.
				return false;
			}
		});
		listProductBig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int postion,
					long id) {
				if (isOnClick) {
					relProductBigTop.setVisibility(View.GONE);
					relBottom.setVisibility(View.GONE);
					isOnClick = false;
				} else {
					relProductBigTop.setVisibility(View.VISIBLE);
					relBottom.setVisibility(View.VISIBLE);
					isOnClick = true;
				}
			}
		});
	}

	@Override
    public void refresh(Object... param) {
		// Each thumbnail i loads colorList.get(i).colorUrl at "50x50", with default_50x50 as the
		// placeholder.
		if (!isLoadData) {
			int size = imagePool.size();
			for (int i = 0; i < size; i++) {
				ImageView image = imagePool.get("image" + i);
				logicProcess.setImageView(this, image,
						colorList.get(i).colorUrl, R.drawable.default_50x50,
						"50x50");
			}
			if (colorAdapter != null) {
				colorAdapter.notifyDataSetChanged();
			}
		}
	}

	private View temView;
	private String colorNameChoice;

	@Override
	public void onClick(View v) {
		// Any other view reaching this listener is a color thumbnail whose id is its colorList
		// index.
		if (v == relBackIcon) {
			this.backPage();
			imagePool.clear();
		} else {
			// Nothing happens before an initial color has been highlighted, or when the
			// highlighted color is tapped again.
			if (temView == null)
				return;
			if (temView.getId() == v.getId())
				return;
			// Resetting the size makes the next add-to-cart go through the size page for the new
			// color.
			Constant.sizePosition = -1;
			userChoiceSize = "";
			v.setBackgroundResource(R.anim.red_shape_rounded_rectangle);
			if (productId != null) {
				temView.setBackgroundResource(R.anim.black_shape_rounded_rectangle);
			}
			temView = v;
			productId = colorList.get(v.getId()).productId;
			colorNameChoice = colorList.get(v.getId()).colorName;
			// A name of six characters becomes its first four characters plus "...".
			if (colorNameChoice.length() > 4) {
				colorNameChoice = colorNameChoice.substring(0, 4) + "...";
			}
			ProductBigPicDataBridge.colorName = colorNameChoice;
			ProductBigPicDataBridge.productId = productId;
			// Reloads product info for the newly chosen productId; the callback rebuilds the
			// large-picture adapter.
			this.loadNetData();
			this.setFlag();

		}
	}

	/**
	 * The name, price and product id come from productBean for the current color, while the image
	 * and store fields come from the intent's productDetailBean. choice must be a valid index into
	 * sizeList.
	 */
	private void addShopCar(int choice) {
		DbAdapter dbAdapter = DbAdapter.getInstance(this);
		String productId = productBean.productId;
		String productName = productBean.productName;
		String imagePath = productDetailBean.imagePath;
		String imageName = productDetailBean.imageName;
		String price = productBean.price;
		String size = sizeList.get(choice).size;
		String sku = sizeList.get(choice).sku;
		String colorName = this.colorNameChoice;
		String buyCount = "1";
		dbAdapter.saveDataToTable("table_shopcar", productId,
				productName, imagePath, imageName, price, size, sku, colorName,
				buyCount, null, productDetailBean.belonged_type, productDetailBean.store_id, productDetailBean.store_name);
		// The stored cart count is read back from the database after the insert.
		ShareFileUtils
				.setInt("shopcarnum",
						DbAdapter.getInstance(this).getBuyCount());

		// Tells other pages that the cart changed.
		Constant.isRefreshShopCar = true;
		dialog = new CustomDialog(ProductBigPicActivity.this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(ProductBigPicActivity.this).inflate(
                R.layout.detail_add_shopcar_dialog, null);
        dialog.setContentView(view);
        btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        btnSure = (ImageView) view.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Confirming clears the bridge, closes this page and opens the cart; cancelling
                // only dismisses the dialog.
                ProductBigPicDataBridge.clearCacheData();
                // Closes this page before opening the cart.
                finish();

                Intent intent = new Intent();
                ProductBigPicActivity.this.startActivity(intent,
                        "ShopcarActivity", false);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
	}

	private int buyType = 0;

	/**
	 * The size page reports back through ChoiceSizeDetailDataBridge, which onResume reads.
	 */
	private void goChoiceSizePage(int type) {
		Intent intent = new Intent();
		intent.putExtra("buyType", type);
		intent.putExtra("SizeList", sizeList);
		intent.putExtra("SizeDetail", productDetailBean.sizeDetail);
		startActivity(intent, "GroupProductSizeChoiceActivity", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// resultCode 1 carries the chosen size index. Clearing the bridge afterwards keeps later
		// resumes from adding the item again.
		if (ChoiceSizeDetailDataBridge.resultCode == 1) {
			this.sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
			this.addShopCar(this.sizeNum);
			ChoiceSizeDetailDataBridge.clearCacheData();
		}
	}

	private void showMessage() {
		Toast.makeText(this, "此商品已售完", Toast.LENGTH_SHORT).show();
	}

}
