/*
 * Drives a two-level cart list: each group is a ShopcarLocalBean whose shoppingCarChildList holds
 * the goods shown as children. The isEditState flag, fixed at construction, chooses between two
 * layouts. The display layout has the count, promotion badges and checkbox; the edit layout has
 * the quantity field and the add, subtract and delete buttons. Holder fields that exist in only
 * one layout are touched only in that mode. Touch, click and focus events go to the context, which
 * must implement the three listener interfaces and receives the bean, positions and edit field
 * through view tags.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.alrinor.activity.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车可展开列表适配器
 * 
 */
public class ShopCarNewAdapter extends BaseExpandableListAdapter {
	/**
	 * Caches child-row views for both layouts: in edit mode the badge images and txtNum stay null,
	 * and in display mode the edit-only views stay null.
	 */
	public class ChildHoldView {
		public CheckBox cb;
		ImageView imgRankProductIcon;
		
		ImageView isGeneralpromotion;//是否普通促销
		ImageView isVippromotion;//是否会员促销
		
		LinearLayout itemContent, linEditProperty;
		RelativeLayout promotionLayout, btnAddNum, btnSubNum, btnDelShopcar;
		EditText editNum;
		TextView txtNum, txtGoodsName, txtColor, txtSize, txtPrice;
	}

	class FatherHoldView {

		TextView txtTotalPrice;

		TextView txtStoreName;
	}

	private ArrayList<ShopcarLocalBean> shoppingAllList;// 数据源
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Set only in the constructor, so every recycled child view was inflated from the layout the
	 * holder code expects.
	 */
	private boolean isEditState;
	private boolean isLogin;

	private yLogicProcess logicProcess; // 逻辑处理类
	/**
	 * Static, so all adapter instances share one map, and each new adapter swaps in an empty one;
	 * getIsSelected and setIsSelected expose it.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	/**
	 * 有状态参数的构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public ShopCarNewAdapter(Context context,
			ArrayList<ShopcarLocalBean> shoppingAllList, boolean isEditState,
			boolean isLogin) {
		this.shoppingAllList = shoppingAllList;
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.isEditState = isEditState;
		this.isLogin = isLogin;
		isSelected = new HashMap<Integer, Boolean>();
	}

	/**
	 * Marks every group index from 0 to size-1 as unselected in the shared map.
	 */
	private void initDate() {
		for (int i = 0; i < shoppingAllList.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public Object getChild(int groupPosition, int childPosition) {
		return shoppingAllList.get(groupPosition).shoppingCarChildList
				.get(childPosition);
	}

	/**
	 * 获取子项的id
	 * 
	 * @param groupPosition
	 *            ：表示组项的位置
	 * @param childPosition
	 *            ：表示子项的位置
	 */
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; because hasStableIds returns true, the list treats a child's
		// position as its identity.
		return childPosition;
	}

	/**
	 * 子项视图
	 * 
	 * @param groupPosition
	 *            ：表示组项的位置
	 * @param childPosition
	 *            ：表示子项的位置
	 * @param isLastChild
	 *            ：子项是不是最后一个
	 * @param convertView
	 *            ：旧视图
	 * @param parent
	 *            ：父视图
	 * @return ：View
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildHoldView childHoldView;
		// The two branches inflate different layouts and look up different views; recycled views
		// stay consistent only because isEditState never changes for this adapter.
		if (isEditState) {
			if (convertView == null) {
				childHoldView = new ChildHoldView();
				convertView = mInflater.inflate(
						R.layout.shopcar_list_edit_item_new, parent, false);
				// 解析各项数据
				childHoldView.itemContent = (LinearLayout) convertView
						.findViewById(R.id.itemContent);
				childHoldView.imgRankProductIcon = (ImageView) convertView
						.findViewById(R.id.imgRankProductIcon);
				childHoldView.promotionLayout = (RelativeLayout) convertView
						.findViewById(R.id.promotionLayout);
				childHoldView.linEditProperty = (LinearLayout) convertView
						.findViewById(R.id.linEditProperty);
				childHoldView.txtPrice = (TextView) convertView
						.findViewById(R.id.txtPrice);
				childHoldView.btnSubNum = (RelativeLayout) convertView
						.findViewById(R.id.btnSubNum);
				childHoldView.btnAddNum = (RelativeLayout) convertView
						.findViewById(R.id.btnAddNum);
				childHoldView.editNum = (EditText) convertView
						.findViewById(R.id.editNum);
				childHoldView.btnDelShopcar = (RelativeLayout) convertView
						.findViewById(R.id.btnDelShopcar);
				childHoldView.cb = (CheckBox) convertView
						.findViewById(R.id.item_cb);
				childHoldView.txtGoodsName = (TextView) convertView
						.findViewById(R.id.txtGoodsName);
				childHoldView.txtColor = (TextView) convertView
						.findViewById(R.id.txtColor);
				childHoldView.txtSize = (TextView) convertView
						.findViewById(R.id.txtSize);
				convertView.setTag(childHoldView);
			} else {
				childHoldView = (ChildHoldView) convertView.getTag();
			}
		} else {
			if (convertView == null) {
				childHoldView = new ChildHoldView();
				convertView = mInflater.inflate(R.layout.shopcar_list_item_new,
						parent, false);
				// 解析各项数据
				childHoldView.itemContent = (LinearLayout) convertView
						.findViewById(R.id.itemContent);
				childHoldView.imgRankProductIcon = (ImageView) convertView
						.findViewById(R.id.imgRankProductIcon);
				childHoldView.promotionLayout = (RelativeLayout) convertView
						.findViewById(R.id.promotionLayout);
				
				
				// The promotion badge images exist only in the display layout.
				childHoldView.isGeneralpromotion = (ImageView) convertView.findViewById(R.id.imageView1);
				childHoldView.isVippromotion = (ImageView) convertView.findViewById(R.id.imageView2);
				
				
				childHoldView.txtPrice = (TextView) convertView
						.findViewById(R.id.txtPrice);
				childHoldView.txtNum = (TextView) convertView
						.findViewById(R.id.txtNum);
				childHoldView.txtGoodsName = (TextView) convertView
						.findViewById(R.id.txtGoodsName);
				childHoldView.txtColor = (TextView) convertView
						.findViewById(R.id.txtColor);
				childHoldView.txtSize = (TextView) convertView
						.findViewById(R.id.txtSize);
				childHoldView.cb = (CheckBox) convertView
						.findViewById(R.id.item_cb);
				convertView.setTag(childHoldView);
			} else {
				childHoldView = (ChildHoldView) convertView.getTag();
			}
		}

		if (childPosition == shoppingAllList.get(groupPosition).shoppingCarChildList
				.size() - 1) {
		}

		final ShopcarLocalBean shopcarLocalBean = shoppingAllList.get(
				groupPosition).shoppingCarChildList.get(childPosition);

		// Only a non-null flag touches the checkbox: "0" unchecks it, any other value checks it,
		// and null leaves the recycled state as it was.
		if (shopcarLocalBean.IsSelected != null) {
			if (shopcarLocalBean.IsSelected.equals("0")) {
				childHoldView.cb.setChecked(false);
			} else {
				childHoldView.cb.setChecked(true);
			}
		}

		// 促销标记
		if (!isEditState) {
			// Badges are read only outside edit mode, where the holder has these views; a flag
			// equal to "true" shows the badge, and any other value, null included, hides it.
			if ("true".equals(shopcarLocalBean.isGeneralpromotion)) {
				childHoldView.isGeneralpromotion.setVisibility(View.VISIBLE);
			}else{
				childHoldView.isGeneralpromotion.setVisibility(View.GONE);
			}
			
			if ("true".equals(shopcarLocalBean.isVippromotion)) {
				// The stored member class picks the VIP badge art; when it matches neither name,
				// the badge is still shown with whatever background it already had.
				if (ShareFileUtils.getString("class", "")
						.equalsIgnoreCase("svip会员")) {
					childHoldView.isVippromotion.setBackgroundResource(R.drawable.svipprice);
				}else if(ShareFileUtils.getString("class", "")
						.equalsIgnoreCase("vip会员")){
					childHoldView.isVippromotion.setBackgroundResource(R.drawable.vipprice);
				}
				
				childHoldView.isVippromotion.setVisibility(View.VISIBLE);
			}else{
				childHoldView.isVippromotion.setVisibility(View.GONE);
			}
		}
		
		if (isEditState) {
			childHoldView.cb.setVisibility(View.GONE);
		} else {
			childHoldView.cb.setVisibility(View.VISIBLE);
		}

		// Product type "3" shows the promotion strip in both modes.
		if ("3".equals(shopcarLocalBean.product_type)) {
			childHoldView.promotionLayout.setVisibility(View.VISIBLE);
		} else {
			childHoldView.promotionLayout.setVisibility(View.GONE);
		}

		// 设置商品名称
		childHoldView.txtGoodsName.setText(shopcarLocalBean.productName);
		childHoldView.txtColor.setText(shopcarLocalBean.colorName);

		if (!isEditState) {
			// The count and price come straight from the bean strings, with the rmb string
			// resource placed before the price.
			childHoldView.txtNum.setText("x" + shopcarLocalBean.buyCount);
			// 设置价格
			childHoldView.txtPrice.setText(context.getString(R.string.rmb)
					+ shopcarLocalBean.price);
		} else {
			// 设置价格
			childHoldView.txtPrice.setText(context.getString(R.string.rmb)
					+ shopcarLocalBean.price);
		}
		// 设置商品图标
		int bmpSize = (int) (52 * BaseActivity.displayMetrics.density);
		// The icon is requested at 52dp in pixels, for example "104/q80/" at density 2.0, and the
		// context must be a BaseActivity.
		logicProcess.setImageView((BaseActivity) context,
				childHoldView.imgRankProductIcon, shopcarLocalBean.imagePath,
				shopcarLocalBean.imageName, R.drawable.default_70x70, bmpSize + "/q80/");

		// 选中复选框
		childHoldView.cb.setOnTouchListener((View.OnTouchListener) context);
		
		// The plain tag gives the listener the holder and the keyed tag gives the child position;
		// keyed tags are stored apart from the plain tag, so both survive.
		childHoldView.cb.setTag(childHoldView);
		childHoldView.cb.setTag(R.id.item_cb, childPosition);

		if (isEditState) {
			// 商品数量编辑框焦点改变监听
			childHoldView.editNum
					.setOnFocusChangeListener((View.OnFocusChangeListener) context);
			// 增加商品数量
			childHoldView.btnAddNum.setOnClickListener((View.OnClickListener) context);
			// The add and subtract buttons each carry the quantity field and the bean under
			// separate resource-id keys, and the click handler in the context must read them with
			// the same keys.
			childHoldView.btnAddNum.setTag(R.id.btnAdd,
					childHoldView.editNum);
			childHoldView.btnAddNum.setTag(R.id.btnRegister,
					shopcarLocalBean);
			// 减少商品数量
			childHoldView.btnSubNum.setOnClickListener((View.OnClickListener) context);
			childHoldView.btnSubNum.setTag(R.id.btnSubNum,
					childHoldView.editNum);
			childHoldView.btnSubNum.setTag(R.id.btnLogin,
					shopcarLocalBean);

			// 编辑框绑定商品
			childHoldView.editNum.setTag(shopcarLocalBean);
			// 删除商品
			childHoldView.btnDelShopcar
					.setOnTouchListener((View.OnTouchListener) context);
			// The delete button carries the bean as its plain tag and the group position under its
			// own id key.
			childHoldView.btnDelShopcar.setTag(shopcarLocalBean);
			childHoldView.btnDelShopcar.setTag(R.id.btnDelShopcar,
					groupPosition);

			childHoldView.txtSize.setText("尺码:" + shopcarLocalBean.size);
			childHoldView.txtColor.setText("颜色:" + shopcarLocalBean.colorName);
			childHoldView.editNum.setText(shopcarLocalBean.buyCount);
			childHoldView.linEditProperty.setVisibility(View.VISIBLE);
			childHoldView.btnDelShopcar.setVisibility(View.VISIBLE);

			// Type "3" rows cannot edit properties, and when present_type is also "2" they cannot
			// be deleted; every other row hides the promotion strip in edit mode.
			if ("3".equals(shopcarLocalBean.product_type)) {
				childHoldView.linEditProperty.setVisibility(View.GONE);
				if ("2".equals(shopcarLocalBean.present_type)) {
					childHoldView.btnDelShopcar.setVisibility(View.GONE);
				}
			} else {
				childHoldView.promotionLayout.setVisibility(View.GONE);
			}

			// 是否是F码商品
			if (shopcarLocalBean.fcode != null
					&& shopcarLocalBean.fcode.length() > 0) {
				childHoldView.linEditProperty.setVisibility(View.GONE);
			}
		} else {
			childHoldView.txtGoodsName.setText(shopcarLocalBean.productName);
			childHoldView.txtColor.setText("颜色:" + shopcarLocalBean.colorName);
			childHoldView.txtSize.setText("尺码:" + shopcarLocalBean.size);
		}
		return convertView;
	}

	/**
	 * Returns the shared static map itself, so callers change the same state that every instance
	 * sees.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ShopCarNewAdapter.isSelected = isSelected;
	}

	public int getChildrenCount(int groupPosition) {
		return shoppingAllList.get(groupPosition).shoppingCarChildList.size();
	}

	/**
	 * 获取组项
	 * 
	 * @param groupPosition
	 *            ：表示组项的position
	 */
	public Object getGroup(int groupPosition) {
		return shoppingAllList.get(groupPosition);
	}

	/**
	 * 组中节点的数量
	 */
	public int getGroupCount() {
		return shoppingAllList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FatherHoldView fatherHoldView;
		// Inflates or reuses the group row and caches its two text views in the tag.
		if (convertView == null) {
			fatherHoldView = new FatherHoldView();
			convertView = mInflater.inflate(R.layout.shopcar_list_father_item_new,
					parent, false);
			fatherHoldView.txtTotalPrice = (TextView) convertView
					.findViewById(R.id.txtTotalPrice);
			fatherHoldView.txtStoreName = (TextView) convertView
					.findViewById(R.id.txtStoreName);
			convertView.setTag(fatherHoldView);
		} else {
			fatherHoldView = (FatherHoldView) convertView.getTag();
		}
		ShopcarLocalBean bean = shoppingAllList.get(groupPosition);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 按store计算总价格
	 */
	private String getProductPriceByStore(final ArrayList<ShopcarLocalBean> list) {
		// Sums buy count times unit price over the list: items with no count are skipped and an
		// empty price counts as 0. For example, price "12.5" with count "2" plus price "" with
		// count "3" gives 25.0, formatted "25.00". An empty list gives ".00" because the pattern
		// has no required integer digit. A non-numeric count or price throws
		// NumberFormatException.
		int listSize = list.size();
		float totalPrice = 0.0f;

		for (int i = 0; i < listSize; i++) {

			final ShopcarLocalBean shopcarLocalBean = list.get(i);

			String productPriceStr = shopcarLocalBean.price;// 单价
			if (shopcarLocalBean.buyCount == null
					|| "".equals(shopcarLocalBean.buyCount)) {
				continue;
			}

			int productNumInt = Integer.parseInt(shopcarLocalBean.buyCount);// 数量

			float productPriceFloat = 0.0f;
			if (productPriceStr == null || "".equals(productPriceStr)) {
			} else {
				productPriceFloat = Float.parseFloat(productPriceStr);
			}

			totalPrice += productNumInt * productPriceFloat;
		}

		DecimalFormat myformat = new DecimalFormat("#.00");
		return myformat.format(totalPrice);
	}

	/**
	 * 计算商品分行总价格
	 */
	@SuppressWarnings("unused")
	private String getProductPriceBySKU(String priceSingle, String buyCount) {

		// An empty count defaults to 1 and an empty price leaves the total at 0; for example,
		// price "9.9" with count "3" is about 29.7 as a float and formats to "29.70".
		float totalPrice = 0.0f;
		int productNumInt = 1;
		if (buyCount != null && !"".equals(buyCount)) {
			productNumInt = Integer.parseInt(buyCount);// 商品数量
		}

		if (priceSingle != null && !"".equals(priceSingle)) {
			totalPrice = Float.parseFloat(priceSingle) * productNumInt;
		}

		DecimalFormat myformat = new DecimalFormat("#.00");
		return myformat.format(totalPrice);
	}
}
