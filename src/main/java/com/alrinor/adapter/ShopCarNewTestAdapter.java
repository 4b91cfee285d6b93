/*
 * Backs an expandable shopping-cart list in which each group is a ShopcarLocalBean whose
 * shoppingCarChildList holds the items shown as child rows. The constructor first reorders every
 * group's children in the passed ShopcarInfoBean so items with redundancy6 "3" come first, then
 * "1", then all others, and records in hashMap where each of those runs starts. getChildView later
 * uses those start indexes to show a type label only on the first item of each run. Child rows use
 * one of two layouts chosen by isEditState, and the hosting context receives all touch, click and
 * focus events through tags that carry the item bean, positions and the quantity field.
 * Construction also builds one basket-view event from every item and hands it to SendCriteoUtil.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.Html;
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
import com.alrinor.bean.SendCriteoBasketBean;
import com.alrinor.bean.ShopcarInfoBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.SendCriteoUtil;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.alrinor.activity.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车列表 Adapter
 */
public class ShopCarNewTestAdapter extends BaseExpandableListAdapter {

	/**
	 * Must be a BaseActivity that also implements View.OnTouchListener, View.OnClickListener and
	 * View.OnFocusChangeListener, because getChildView casts it to each of these.
	 */
	private Context context;
	
	/** 加载Layout 布局 **/
	private LayoutInflater mInflater;
	/** 购物车分组数据 **/
	private ArrayList<ShopcarLocalBean> shoppingAllList;
	
	/** 用来加载图片 **/
	private yLogicProcess logicProcess;
	/** 判断编辑状态的boolean类型 **/
	private boolean isEditState;
	
	private boolean isLogin;

	/**
	 * Static, so every adapter instance shares one map; each constructor call replaces it with a
	 * new empty map, discarding whatever an earlier instance or setIsSelected put there.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	/**
	 * Static counter shared by all instances and exposed only through getNum and setNum.
	 */
	private static int num=0;
	/**
	 * 实体类
	 */
	private ShopcarInfoBean shopcarInfoBean;
	
	/**
	 * 保存各种类型商品在列表中的起始位置
	 */
	private HashMap<String,Integer> hashMap = new HashMap<String, Integer>();

	public static int getNum() {
		return num;
	}

	public static void setNum(int num) {
		ShopCarNewTestAdapter.num = num;
	}

	/**
	 * @param context
	 *            上下文
	 * @param shopcarInfoBean
	 *            购物车Bean
	 * @param shoppingAllList
	 *            购物车分组数据
	 * @param isEditState
	 *            判断当前是否是编辑状态
	 * @param isLogin
	 *            是否已登录
	 */
	public ShopCarNewTestAdapter(Context context, ShopcarInfoBean shopcarInfoBean,
			ArrayList<ShopcarLocalBean> shoppingAllList, boolean isEditState, boolean isLogin) {
		this.shoppingAllList = shoppingAllList;
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.isEditState = isEditState;
		this.isLogin = isLogin;
		LogAlrinorUtil.e("shopcarInfoBean1111="+shopcarInfoBean);
		// Reordering must happen before any row is drawn, since getChildView compares positions
		// against the start indexes this call stores in hashMap.
		ShopcarInfoBean bean = initDatashopcarInfo(shopcarInfoBean);
		LogAlrinorUtil.e("shopcarInfoBean222="+bean);
		this.shopcarInfoBean = bean;
		isSelected = new HashMap<Integer, Boolean>();
		// Runs once per construction, so each new adapter builds one basket-view event for the
		// list it was given.
		sendShopCarCriteo(shoppingAllList);
	}
	
	/**
	 * 初始化数据 根据type值来进行数据的重新排序
	 * @param shopcarInfoBean
	 * @return
	 */
	private ShopcarInfoBean initDatashopcarInfo(ShopcarInfoBean shopcarInfoBean) {
		// The three buckets are created once and reused for every group: they are cleared before
		// each group is partitioned, and addAll copies their elements into the group's list, so
		// clearing them for the next group leaves earlier groups intact.
		ArrayList<ShopcarLocalBean> newPreShoppingCarChildList = new ArrayList<ShopcarLocalBean>();
		ArrayList<ShopcarLocalBean> newOrdinaryShoppingCarChildList = new ArrayList<ShopcarLocalBean>();
		ArrayList<ShopcarLocalBean> newKoreaShoppingCarChildList = new ArrayList<ShopcarLocalBean>();
		
		if (shopcarInfoBean != null){
			ArrayList<ShopcarLocalBean> shoppingAllList = shopcarInfoBean.shoppingAllList;
			// A null bean or null group list skips the reorder entirely and leaves hashMap empty.
			if (shoppingAllList != null){
				int groupIndex = 0;
				for( ShopcarLocalBean shopcarLocalBean : shoppingAllList){
					// The index advances for every group, including those with a null child list,
					// so the key prefix always matches the group's position in the list.
					String groupKey = (groupIndex++) + "_";
					ArrayList<ShopcarLocalBean> shoppingCarChildList = shopcarLocalBean.shoppingCarChildList;
					if (shoppingCarChildList != null){
						newPreShoppingCarChildList.clear();
						newOrdinaryShoppingCarChildList.clear();
						newKoreaShoppingCarChildList.clear();
						// Null or empty redundancy6 and any value other than "1" or "3" land in
						// the ordinary bucket, matching how getChildView treats the same values.
						for( ShopcarLocalBean localBeaninfo : shoppingCarChildList){
							String redundancy6 = localBeaninfo.redundancy6;
							if (!StringUtile.isNullOrEmpty(redundancy6)){
								if ("1".equals(redundancy6)){
									newPreShoppingCarChildList.add(localBeaninfo);
								}else if("3".equals(redundancy6)){
									newKoreaShoppingCarChildList.add(localBeaninfo);
								}else{
									newOrdinaryShoppingCarChildList.add(localBeaninfo);
								}
							}else{
								newOrdinaryShoppingCarChildList.add(localBeaninfo);
							}
						}
						//清空所有购物车中内容数据 将所有数据去除
						shoppingCarChildList.clear();
			
						// preCount holds the size of the "3" bucket and ordinaryCount the size of
						// the "1" bucket; -1 means that bucket was empty, so a key is only written
						// for a type the group actually contains.
						int preCount = -1;
						int ordinaryCount = -1;
						// The "3" run is added first and therefore always starts at 0.
						if (newKoreaShoppingCarChildList != null && newKoreaShoppingCarChildList.size() != 0){
							preCount = newKoreaShoppingCarChildList.size();
							shoppingCarChildList.addAll(newKoreaShoppingCarChildList);
							// hashMap keys carry the group index, so each group keeps its own start
							// index for each type.
							hashMap.put(groupKey + "3", 0);
						}
						
						// The "1" run starts right after the "3" run, or at 0 when there were no
						// "3" items.
						if (newPreShoppingCarChildList != null && newPreShoppingCarChildList.size() != 0){
							ordinaryCount = newPreShoppingCarChildList.size();
							shoppingCarChildList.addAll(newPreShoppingCarChildList);
							if (preCount!=-1){
								hashMap.put(groupKey + "1", preCount);
							}else{
								hashMap.put(groupKey + "1", 0);
							}
						}
						
						// The ordinary run starts after both earlier runs. Example: 2 items "3", 1
						// item "1" and 3 others give the order 3,3,1,0,0,0 and keys "0_3"=0,
						// "0_1"=2, "0_0"=3; the same group without the "3" items gives "0_1"=0 and
						// "0_0"=1.
						if (newOrdinaryShoppingCarChildList != null && newOrdinaryShoppingCarChildList.size() != 0){
							if (preCount != -1){
								if (ordinaryCount != -1){
									hashMap.put(groupKey + "0", preCount + ordinaryCount);
								}else{
									hashMap.put(groupKey + "0", preCount);
								}
							}else{
								if (ordinaryCount != -1){
									hashMap.put(groupKey + "0", ordinaryCount);
								}else{
									hashMap.put(groupKey + "0", 0);
								}
							}
							shoppingCarChildList.addAll(newOrdinaryShoppingCarChildList);
						}
					}
				}
			}
		}
		
		// Returns the same object it was given, mutated in place.
		return shopcarInfoBean;
	}

	/**
	 * 获取子类item的商品信息
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return shoppingAllList.get(groupPosition).shoppingCarChildList.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// The child's position doubles as its id.
		return childPosition;
	}

	/**
	 * 绘制子类item，编辑状态与正常状态使用不同布局
	 */
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildHoldView childHoldView = null;
		// isEditState is assigned only in the constructor, so every recycled convertView this
		// adapter gets back was inflated from the same layout and its tag is a holder of matching
		// shape.
		if (isEditState) {
			if (convertView == null) {
				childHoldView = new ChildHoldView();
				// In this layout txtNum and the two promotion icons are never looked up and stay
				// null; the code below only touches them outside edit state.
				convertView = mInflater.inflate(R.layout.shopcar_list_edit_item_new_test, parent, false);
				childHoldView.itemContent = (LinearLayout)convertView.findViewById(R.id.itemContent);
				childHoldView.imgRankProductIcon = (ImageView) convertView.findViewById(R.id.imgRankProductIcon);
				childHoldView.promotionLayout=  (RelativeLayout)convertView.findViewById(R.id.promotionLayout);
				childHoldView.linEditProperty = (LinearLayout) convertView.findViewById(R.id.linEditProperty);
				childHoldView.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
				childHoldView.txtOriginalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
				childHoldView.btnSubNum = (RelativeLayout) convertView.findViewById(R.id.btnSubNum);
				childHoldView.btnAddNum = (RelativeLayout) convertView.findViewById(R.id.btnAddNum);
				childHoldView.editNum = (EditText) convertView.findViewById(R.id.editNum);
				childHoldView.btnDelShopcar = (RelativeLayout) convertView.findViewById(R.id.btnDelShopcar);
				childHoldView.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
				childHoldView.txtGoodsName = (TextView) convertView.findViewById(R.id.txtGoodsName);
				childHoldView.txtColor = (TextView) convertView.findViewById(R.id.txtColor);
				childHoldView.txtSize = (TextView) convertView.findViewById(R.id.txtSize);
				childHoldView.tvProductType = (TextView)convertView.findViewById(R.id.tv_product_type);
				childHoldView.tvProType = (TextView)convertView.findViewById(R.id.tv_pro_type);
				childHoldView.tvKoreaType = (TextView)convertView.findViewById(R.id.tv_korea_type);
				convertView.setTag(childHoldView);
			} else {
				childHoldView = (ChildHoldView) convertView.getTag();
			}
		}
		else {
			if (convertView == null) {
				childHoldView = new ChildHoldView();
				// In this layout linEditProperty, the two quantity buttons, editNum and
				// btnDelShopcar stay null; they are only touched in edit state.
				convertView = mInflater.inflate(R.layout.shopcar_list_item_new_test, parent, false);
				/**正常状态**/
				childHoldView.itemContent = (LinearLayout)convertView.findViewById(R.id.itemContent);
				childHoldView.imgRankProductIcon = (ImageView) convertView.findViewById(R.id.imgRankProductIcon);
				childHoldView.promotionLayout=  (RelativeLayout)convertView.findViewById(R.id.promotionLayout);
				childHoldView.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
				childHoldView.txtOriginalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
				childHoldView.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
				childHoldView.txtGoodsName = (TextView) convertView.findViewById(R.id.txtGoodsName);
				childHoldView.txtColor = (TextView) convertView.findViewById(R.id.txtColor);
				childHoldView.txtSize = (TextView) convertView.findViewById(R.id.txtSize);
				childHoldView.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
				childHoldView.isGeneralpromotion = (ImageView) convertView.findViewById(R.id.imageView1);
				childHoldView.isVippromotion = (ImageView) convertView.findViewById(R.id.imageView2);
				childHoldView.tvProductType = (TextView)convertView.findViewById(R.id.tv_product_type);
				childHoldView.tvProType = (TextView)convertView.findViewById(R.id.tv_pro_type);
				childHoldView.tvKoreaType = (TextView)convertView.findViewById(R.id.tv_korea_type);
				convertView.setTag(childHoldView);
			} else {
				childHoldView = (ChildHoldView) convertView.getTag();
			}
		}
		
		// 获取到子类item中的的实体类信息进行处理
		ShopcarLocalBean shopcarLocalBean = shoppingAllList.get(groupPosition).shoppingCarChildList
				.get(childPosition);
		//根据IsSelected设置单选按钮的选中状态
		if(shopcarLocalBean.IsSelected != null){
			// Any value other than "0" checks the box; a null IsSelected leaves the checkbox as
			// the recycled view had it.
			if(shopcarLocalBean.IsSelected.equals("0")){
				childHoldView.cb.setChecked(false);
			}
			else{
				childHoldView.cb.setChecked(true);
			}
		}
		
		//处理商品类型
		if("3".equals(shopcarLocalBean.product_type)){
			//赠品
			childHoldView.promotionLayout.setVisibility(View.VISIBLE);
		}else{
			//正常的商品
			childHoldView.promotionLayout.setVisibility(View.GONE);
		}
		//处理redundancy6_单品状态：1=预售，3=韩国购，其余为现货
		String redundancy6 = shopcarLocalBean.redundancy6;
		// The red bracketed prefix marks "1" and "3" items; with a null or empty redundancy6 the
		// name is not set here, and outside edit state it is written again further down.
		if(!StringUtile.isNullOrEmpty(redundancy6)){
			if(redundancy6.equals("1")){
				//预售
				childHoldView.txtGoodsName.setText(Html.fromHtml("<font color='#b81c22'>【预售】</font>" 
						+ shopcarLocalBean.productName));
			}else if(redundancy6.equals("3")){
				//韩国购
				childHoldView.txtGoodsName.setText(Html.fromHtml("<font color='#b81c22'>【韩国购】</font>" 
						+ shopcarLocalBean.productName));
			}else{
				//正常的商品
				childHoldView.txtGoodsName.setText(shopcarLocalBean.productName);
			}
		}
		childHoldView.txtColor.setText("颜色:"+shopcarLocalBean.colorName);
		childHoldView.txtSize.setText("尺码:"+shopcarLocalBean.size);
		
		//非编辑状态
		if (!isEditState) {
			childHoldView.txtNum.setText("x" + shopcarLocalBean.buyCount);
			childHoldView.txtPrice.setText(shopcarLocalBean.price);
		} else {
			childHoldView.txtPrice.setText(shopcarLocalBean.price);
		}
		// Converts 52 dp to pixels for the thumbnail request; at density 2.0 this gives 104 and
		// the size string "104/q80/".
		int bmpSize = (int) (52 * BaseActivity.displayMetrics.density);
		logicProcess.setImageView((BaseActivity)context, childHoldView.imgRankProductIcon,
				shopcarLocalBean.imagePath, shopcarLocalBean.imageName,R.drawable.default_70x70,
				bmpSize+"/q80/");// 预览图大小
		
		// The context handles checkbox touches; the checkbox carries the whole holder as its plain
		// tag and the child position under the R.id.item_cb key.
		childHoldView.cb.setOnTouchListener((View.OnTouchListener) context);
		childHoldView.cb.setTag(childHoldView);
		childHoldView.cb.setTag(R.id.item_cb, childPosition);

		// 编辑状态
		if (isEditState) {
			// Each quantity button carries two tags under separate resource-id keys, the row's
			// editNum field and the row's bean, giving the context's click handler both the field
			// to update and the item it belongs to.
			childHoldView.editNum.setOnFocusChangeListener((View.OnFocusChangeListener) context);
			childHoldView.btnAddNum.setOnClickListener((View.OnClickListener) context);
			childHoldView.btnAddNum.setTag(R.id.btnAdd, childHoldView.editNum);
			childHoldView.btnAddNum.setTag(R.id.btnRegister, shopcarLocalBean);
			childHoldView.btnSubNum.setOnClickListener((View.OnClickListener) context);
			childHoldView.btnSubNum.setTag(R.id.btnSubNum, childHoldView.editNum);
			childHoldView.btnSubNum.setTag(R.id.btnLogin, shopcarLocalBean);
			childHoldView.editNum.setTag(shopcarLocalBean);
			// btnDelShopcar carries the bean as its plain tag and the group position under
			// R.id.btnDelShopcar; it gets no child position.
			childHoldView.btnDelShopcar.setOnTouchListener((View.OnTouchListener) context);
			childHoldView.btnDelShopcar.setTag(shopcarLocalBean);
			childHoldView.btnDelShopcar.setTag(R.id.btnDelShopcar, groupPosition);
			childHoldView.editNum.setText(shopcarLocalBean.buyCount);
			// Both are made visible on every bind before the checks below hide them, because a
			// recycled row may still have them hidden from a previous item.
			childHoldView.linEditProperty.setVisibility(View.VISIBLE);
			childHoldView.btnDelShopcar.setVisibility(View.VISIBLE);
			
			if("3".equals(shopcarLocalBean.product_type)){//判断是否是赠品
      				//赠品
				childHoldView.linEditProperty.setVisibility(View.GONE);
				// Gifts (product_type "3") never show the property area, and only gifts whose
				// present_type is "2" also lose the delete button.
				if("2".equals(shopcarLocalBean.present_type)){
					childHoldView.btnDelShopcar.setVisibility(View.GONE);
				}
			}else {
				//正常的商品
				childHoldView.promotionLayout.setVisibility(View.GONE);
			}
			//fcode字段不为空时，隐藏属性修改区域
				if(shopcarLocalBean.fcode!=null&&shopcarLocalBean.fcode.length()>0){//判断fcode是否为空
					// Checked after the gift rule, so a non-empty fcode hides the property area
					// for regular items as well.
					childHoldView.linEditProperty.setVisibility(View.GONE);
				}
				//处理redundancy6_单品状态：1=预售，3=韩国购，其余为现货
				if("1".equals(redundancy6)){
					//预售
					
					if(childPosition == hashMap.get(groupPosition + "_1")){
						// Only the item at the stored start index of its run shows the run label;
						// the stored Integer is unboxed for this comparison, so a key for this
						// group and type must exist.
						childHoldView.tvProType.setVisibility(View.VISIBLE);
						childHoldView.tvProductType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.GONE);
					}else{
						// Every other item of the run hides all three labels, which also clears
						// labels left on a recycled row.
						childHoldView.tvProductType.setVisibility(View.GONE);
						childHoldView.tvProType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.GONE);
					}
				}else if("3".equals(redundancy6)){
					//韩国购
					if(childPosition == hashMap.get(groupPosition + "_3")){
						// Items with redundancy6 "3" use tvKoreaType as their run label.
						childHoldView.tvProType.setVisibility(View.GONE);
						childHoldView.tvProductType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.VISIBLE);
					}else{
						childHoldView.tvProductType.setVisibility(View.GONE);
						childHoldView.tvProType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.GONE);
					}
				}else{
					//现货
					
					if(childPosition==hashMap.get(groupPosition + "_0")){
						// Items that are neither "1" nor "3" use tvProductType; with keys "0_3"=0,
						// "0_1"=2, "0_0"=3, rows 0, 2 and 3 of group 0 show a label and rows 1, 4
						// and 5 show none.
						childHoldView.tvProductType.setVisibility(View.VISIBLE);
						childHoldView.tvProType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.GONE);
					}else{
						childHoldView.tvProductType.setVisibility(View.GONE);
						childHoldView.tvProType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.GONE);
					}
				}
			} else {
				//非编辑状态
				//处理redundancy6_单品状态：1=预售，3=韩国购，其余为现货
				if("1".equals(redundancy6)){
					//预售
					if(childPosition == hashMap.get(groupPosition + "_1")){
						// Outside edit state the same label rules apply as in edit state, and each
						// branch also rewrites the goods name.
						childHoldView.tvProType.setVisibility(View.VISIBLE);
						childHoldView.tvProductType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.GONE);
					}else{
						childHoldView.tvProductType.setVisibility(View.GONE);
						childHoldView.tvProType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.GONE);
					}
					childHoldView.txtGoodsName.setText(Html.fromHtml("<font color='#b81c22'>【预售】</font>" 
							+ shopcarLocalBean.productName));
				}else if("3".equals(redundancy6)){
					//韩国购
					if(childPosition == hashMap.get(groupPosition + "_3")){
						childHoldView.tvProType.setVisibility(View.GONE);
						childHoldView.tvProductType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.VISIBLE);
					}else{
						childHoldView.tvProductType.setVisibility(View.GONE);
						childHoldView.tvProType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.GONE);
					}
					childHoldView.txtGoodsName.setText(Html.fromHtml("<font color='#b81c22'>【韩国购】</font>" 
							+ shopcarLocalBean.productName));
				}else{
					//正常的商品
					if(childPosition == hashMap.get(groupPosition + "_0")){
						childHoldView.tvProductType.setVisibility(View.VISIBLE);
						childHoldView.tvProType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.GONE);
					}else{
						childHoldView.tvProductType.setVisibility(View.GONE);
						childHoldView.tvProType.setVisibility(View.GONE);
						childHoldView.tvKoreaType.setVisibility(View.GONE);
					}
					// Reached for null or empty redundancy6 too, so outside edit state every row
					// gets its name set.
					childHoldView.txtGoodsName.setText(shopcarLocalBean.productName);
				}
				childHoldView.txtColor.setText("颜色:"+shopcarLocalBean.colorName);
				childHoldView.txtSize.setText("尺码:"+shopcarLocalBean.size);
				// The general promotion icon needs both isGeneralpromotion "true" and the item
				// checked, IsSelected "1".
				if ("true".equals(shopcarLocalBean.isGeneralpromotion)&&"1".equals(shopcarLocalBean.IsSelected)) {
					childHoldView.isGeneralpromotion.setVisibility(View.VISIBLE);
				}else {
					childHoldView.isGeneralpromotion.setVisibility(View.GONE);
				}
				if ("true".equals(shopcarLocalBean.isVippromotion)) {
					// The member class is read from the stored "class" string and matched ignoring
					// case; when it matches neither value the icon is still shown, with whatever
					// background the view already has.
					if (ShareFileUtils.getString("class","").equalsIgnoreCase("svip会员")) {
						childHoldView.isVippromotion.setBackgroundResource(R.drawable.svipprice);
					}else if (ShareFileUtils.getString("class","").equalsIgnoreCase("vip会员")) {
						childHoldView.isVippromotion.setBackgroundResource(R.drawable.vipprice);
					}
					childHoldView.isVippromotion.setVisibility(View.VISIBLE);
				}else {
					childHoldView.isVippromotion.setVisibility(View.GONE);
				}
			}

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		final int num = shoppingAllList.get(groupPosition).shoppingCarChildList
				.size();
		// Every call overwrites the stored "totalNum" with this group's size, so after several
		// groups are queried it holds the count of whichever group was asked last.
		ShareFileUtils.setInt("totalNum", num);
		return num;
	}

	public Object getGroup(int groupPosition) {
		return shoppingAllList.get(groupPosition);
	}

	public int getGroupCount() {
		return shoppingAllList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 绘制父类item 中的版块item（显示那个商家）
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FatherHoldView fatherHoldView = null;
		// Group rows reuse the same holder pattern as child rows; the holder's text views are
		// looked up but not filled here, so the row shows the layout's own content.
		if (convertView == null) {
			fatherHoldView = new FatherHoldView();
			convertView = mInflater.inflate(
					R.layout.shopcar_list_father_item_new_test, parent, false);
			fatherHoldView.txtTotalPrice = (TextView) convertView
					.findViewById(R.id.txtTotalPrice);
			fatherHoldView.txtStoreName = (TextView) convertView
					.findViewById(R.id.txtStoreName);
			convertView.setTag(fatherHoldView);
		} else {
			fatherHoldView = (FatherHoldView) convertView.getTag();
		}

		// 通过groupPosition获取对父类item中的显示的实体类信息
		ShopcarLocalBean shopcarLocalBean = shoppingAllList.get(groupPosition);
		return convertView;
	}

	public boolean hasStableIds() {
		// The ids reported here come from getGroupId and getChildId, which return positions.
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class FatherHoldView {
		TextView txtTotalPrice, txtStoreName;
	}

	/**
	 * 子条目控件持有者
	 */
	public class ChildHoldView {
		LinearLayout itemContent;
		ImageView imgRankProductIcon,isGeneralpromotion,isVippromotion;
		RelativeLayout promotionLayout;
		LinearLayout linEditProperty;
		TextView txtPrice, txtOriginalPrice, txtNum;
		RelativeLayout btnSubNum, btnAddNum, btnDelShopcar;
		EditText editNum;
		TextView txtGoodsName, txtColor, txtSize;
		/**
		 * cb is the only public field; the holder is also stored as the checkbox's tag.
		 */
		public CheckBox cb;
		TextView tvProductType,tvProType,tvKoreaType;
	}

	/**
	 * 计算每个店铺(商家)的总价
	 * @param list
	 * @return
	 */
	private String getProductPriceByStore(ArrayList<ShopcarLocalBean> list) {
		// Items with a null or empty buyCount are skipped entirely, while an empty price counts as
		// 0; non-numeric text makes parseInt or parseFloat throw.
		int listSize = list.size();
		float totalPrice = 0;
		for (int i = 0; i < listSize; i++) {
			ShopcarLocalBean shopcarLocalBean = list.get(i);
			String productPriceStr = shopcarLocalBean.price;

			if (shopcarLocalBean.buyCount == null
					|| "".equals(shopcarLocalBean.buyCount)) {
				continue;
			}
			int productNumInt = Integer.parseInt(shopcarLocalBean.buyCount);
			if (productPriceStr == null || "".equals(productPriceStr)) {
				productPriceStr = "0";
			}
			float productPriceFloat = Float.parseFloat(productPriceStr);
			totalPrice = totalPrice + productNumInt * productPriceFloat;
		}
		// "#.00" always prints two decimals but no leading zero: 2 × 19.9 plus 1 × 5 gives
		// "44.80", and an empty list gives ".00".
		DecimalFormat myformat = new DecimalFormat("#.00");
		return myformat.format(totalPrice);
	}

	/**
	 *计算单个商品的总价
	 * @param priceSingle
	 *            商品单价
	 * @param buyCount
	 *           购买数量
	 * @return
	 */
	private String getProductPriceBySKU(String priceSingle, String buyCount) {
		// Unlike the per-store sum, a missing buyCount counts as 1 here, while a missing price
		// gives 0; "12.5" with "3" yields "37.50".
		float totalPrice = 0;
		int productNumInt = 1;
		if (buyCount == null || "".equals(buyCount)) {
			productNumInt = 1;
		} else {
			productNumInt = Integer.parseInt(buyCount);
		}
		if (priceSingle == null || "".equals(priceSingle)) {
			totalPrice = 0;
		} else {
			totalPrice = Float.parseFloat(priceSingle);
			totalPrice = totalPrice * productNumInt;
		}
		DecimalFormat myformat = new DecimalFormat("#.00");
		return myformat.format(totalPrice);
	}

	/**
	 * Returns the shared static map, which the latest constructor call reset to empty.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ShopCarNewTestAdapter.isSelected = isSelected;
	}

	/**
	 * 发送购物车浏览(viewBasket)事件到Criteo
	 */
	private void sendShopCarCriteo(ArrayList<ShopcarLocalBean> arr){
		String message;
		// The bean holds exactly one event, "viewBasket" in CNY; every child of every group is
		// appended to its product list with id, price and quantity taken straight from the item.
		SendCriteoBasketBean  sendCriteoPayOkBean=new SendCriteoBasketBean();
		/* Event */
		SendCriteoBasketBean.MyEvent myEvent=sendCriteoPayOkBean.new  MyEvent();
		myEvent.event="viewBasket";
		myEvent.currency = "CNY";


		sendCriteoPayOkBean.events.add(myEvent);
		/* 将每个商品都添加到Event对象中 */
		SendCriteoBasketBean. payOkBean payOkBean;
		// A null arr still produces the event, with an empty product list.
		if (arr != null) {
			for (int i = 0; i < arr.size(); i++) {
				// Each group in a non-null list must have a non-null shoppingCarChildList, since
				// its size is read without a check.
				for (int j = 0; j < arr.get(i).shoppingCarChildList.size(); j++) {
				payOkBean=sendCriteoPayOkBean. new payOkBean();
				payOkBean.id = arr.get(i).shoppingCarChildList.get(j).productId;
				payOkBean.price=arr.get(i).shoppingCarChildList.get(j).price;
				payOkBean.quantity=arr.get(i).shoppingCarChildList.get(j).buyCount;
				// The log line prints the group's productName, not the child's id.
				LogAlrinorUtil.e("productID="+arr.get(i).productName);
				// events.get(0) is the single event added above.
				sendCriteoPayOkBean.events.get(0).product.add(payOkBean);

			}
		}
		}

		// The bean is turned into JSON by JsonUtil and the string is handed to
		// SendCriteoUtil.sendCreteo.
		message = JsonUtil.parseBeanToJson(sendCriteoPayOkBean);
		LogAlrinorUtil.e("message=="+message);
		SendCriteoUtil.sendCreteo(message);

	}

}
