/*
 * Binds shopping-cart products to a list with sticky section headers, one section per distinct
 * ProductTypeID. The constructor works out section names and each section's start position from
 * the product list. getHeaderId, getSectionForPosition and the header view all map a row position
 * back to its section through mSectionIndices. getView fills each row from a ProductItembean in
 * this order: promotion text (looked up in NewShopcarActivity.promotionMap), prices, membership
 * pricing, stock and quantity controls. Most user actions leave through ClickItemListener or
 * ClickOnLongClickItemDeleteListener as a position or an inclusive position range; a plain row tap
 * opens ProductDetailActivity directly.
 */
package com.alrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.NewShoppingCarBean;
import com.alrinor.bean.NewShoppingCarBean.ProductItembean;
import com.alrinor.bean.NewShoppingCarBean.Reductions;
import com.alrinor.dialog.DeleteShopCarIDialog;
import com.alrinor.utils.DecimalFormatUtil;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.alrinor.activity.NewShopcarActivity;
import com.alrinor.alrinor.activity.ProductDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Serves rows as a BaseAdapter, headers as a StickyListHeadersAdapter and fast-scroll sections as
 * a SectionIndexer. The three views agree only while productArr, mSectionLetters and
 * mSectionIndices describe the same list.
 */
public class TestBaseAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	/**
	 * Used to inflate views, read strings and colors, and start activities. It is also cast to
	 * Activity whenever a delete dialog is shown, so the adapter must be built with an Activity
	 * for long-press and section delete to work.
	 */
	private final Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the list the constructor receives by reference. Changes the caller makes to that list
	 * appear here after notifyDataSetChanged. clear swaps in a new empty list instead of emptying
	 * the caller's.
	 */
	private ArrayList<ProductItembean> productArr = new ArrayList<ProductItembean>();

	/**
	 * Distinct non-null type IDs in first-appearance order. Entry i names the section that starts
	 * at mSectionIndices[i]. getSections hands out this array itself.
	 */
	public String[] mSectionLetters;
	/**
	 * Start position of each section, the same length as mSectionLetters. It begins with 0
	 * whenever at least one product has a type ID. Header code reads its last entry, so it must
	 * hold at least one entry before a header is bound or tapped.
	 */
	public int[] mSectionIndices;
	/**
	 * Working list shared by two methods: getSectionLetters rebuilds it and
	 * getIsHasPresellAndIsHasOnSaleProduct reads it. It stays null until getSectionLetters has run
	 * on a non-null list.
	 */
	private ArrayList<String> productTypeNameListName;

	/**
	 * Registers the receiver for single-row deletes confirmed in the long-press dialog. It must be
	 * set before a delete is confirmed, because the confirm handler calls it with no null check.
	 */
	public void setClickOnLongClickItemDeleteListener(
			ClickOnLongClickItemDeleteListener clickOnLongClickItemDeleteListener) {
		this.clickOnLongClickItemDeleteListener = clickOnLongClickItemDeleteListener;
	}

	private ClickOnLongClickItemDeleteListener clickOnLongClickItemDeleteListener;

	/**
	 * Stores the product list and builds the section data once. Later changes to section
	 * membership need restore or clear to rebuild mSectionLetters and mSectionIndices.
	 */
	public TestBaseAdapter(Context context,
			ArrayList<ProductItembean> productAll) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		// The caller's list itself is kept; no copy is made.
		productArr = productAll;
		// Letters must be computed before indices, because getSectionIndices walks
		// productTypeNameListName, which only getSectionLetters fills. In the reverse order that
		// list would be null or left over from an earlier list.
		mSectionLetters = getSectionLetters(productAll);
		mSectionIndices = getSectionIndices(productAll);
	}

	/**
	 * Must be called before any row or header control is tapped. The quantity, selection,
	 * select-all, section-delete and go-shopping handlers all call this listener with no null
	 * check.
	 */
	public void setOnClickItemListener(ClickItemListener mClickItemListener) {
		this.mClickItemListener = mClickItemListener;
	}

	private ClickItemListener mClickItemListener;

	/**
	 * Turns the running start positions into an int array; a null list gives an empty array.
	 * Example: type order [A, B] over products A, A, B gives {0, 2}.
	 */
	public int[] getSectionIndices(ArrayList<ProductItembean> productArr2) {
		ArrayList<Integer> productTypeNameListIndex = getIsHasPresellAndIsHasOnSaleProduct(productArr2);
		int[] sections;
		// A null result only comes from a null product list. The empty array keeps the later
		// length checks in header and section code meaningful.
		if (productTypeNameListIndex != null) {
			sections = new int[productTypeNameListIndex.size()];
			for (int i = 0; i < productTypeNameListIndex.size(); i++) {
				sections[i] = productTypeNameListIndex.get(i);
			}
			LogAlrinorUtil.e("sections=" + Arrays.toString(sections));
		} else {
			sections = new int[0];
		}
		return sections;
	}

	/**
	 * Builds section start positions from per-type counts. For each type name it first records how
	 * many products were counted before it, then counts the products of that type; that running
	 * total becomes the next section's start. These totals match real list positions only when
	 * products of one type sit together, in first-appearance order. Products with a null type
	 * belong to no section and are not counted. Returns null for a null list.
	 */
	private ArrayList<Integer> getIsHasPresellAndIsHasOnSaleProduct(
			ArrayList<ProductItembean> productArr) {
		ArrayList<Integer> productTypeNameListIndex = null;
		if (productArr != null) {
			ArrayList<ProductItembean> productArrType;
			productTypeNameListIndex = new ArrayList<Integer>();
			int productTypeNameListCount = 0;
			// Iterates the names left by the most recent getSectionLetters call, so that call must
			// have run on the same list first.
			for (String string : productTypeNameListName) {
				productArrType = new ArrayList<ProductItembean>();
				// Adding before counting makes the first start 0 and each later start the sum of
				// all earlier section sizes. Example: sizes 3, 2, 4 give starts 0, 3, 5.
				productTypeNameListIndex.add(productTypeNameListCount);
				for (ProductItembean productItembean : productArr) {
					if (string.equals(productItembean.ProductTypeID)) {
						productArrType.add(productItembean);
					}
				}
				productTypeNameListCount += productArrType.size();
			}
			Log.e("productArr", "productArr=" + this.productArr.toString());
			Log.e("productTypeNameListName", "productTypeNameListName="
					+ productTypeNameListName.toString());
			Log.e("productTypeNameListInde", "productTypeNameListIndex="
					+ productTypeNameListIndex.toString());
		}
		return productTypeNameListIndex;
	}

	/**
	 * Returns one entry per distinct non-null type ID. As a side effect it replaces
	 * productTypeNameListName, which getSectionIndices depends on. A null list yields an empty
	 * array and leaves the previous type list as it was.
	 */
	public String[] getSectionLetters(ArrayList<ProductItembean> productArr2) {
		// Collect the distinct product type IDs as section names
		String[] letters;
		if (productArr2 != null) {
			productTypeNameListName = new ArrayList<String>();
			String productTypeName;
			for (ProductItembean product : productArr2) {
				productTypeName = product.ProductTypeID;
				// Products without a type ID are skipped, so they get no section name and no
				// header text of their own.
				if (productTypeName != null) {
					if (!productTypeNameListName.contains(productTypeName)) {
						productTypeNameListName.add(productTypeName);
					}
				}
			}
			letters = new String[productTypeNameListName.size()];
			for (int i = 0; i < productTypeNameListName.size(); i++) {
				letters[i] = productTypeNameListName.get(i);
			}
			LogAlrinorUtil.e("letters=" + Arrays.toString(letters));
		} else {
			letters = new String[0];
		}

		return letters;
	}

	/**
	 * Counts product rows only; headers are drawn by the sticky-header list and are not part of
	 * this count.
	 */
	@Override
	public int getCount() {
		return productArr.size();
	}

	@Override
	public Object getItem(int position) {
		return productArr.get(position);
	}

	/**
	 * The position doubles as the ID, so an ID belongs to a slot and not to a product once the
	 * list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is inflated. The holder is
	 * stored as the row's tag and read back when the view is recycled.
	 */
	class ViewHolder {
		TextView tvFullCutText;
		TextView tvFullCut;
		TextView tvProductName;
		TextView tvProductColor;
		TextView tvProductSize;
		TextView tvProductPrice;
		TextView tvProductSpecialPrice;
		TextView tvProductDepositPrice;
		TextView tvPreDeliveryTime;
		TextView tvSpecialFlag;
		TextView tvProductNum;
		TextView tvProductAffiche;
		TextView tvProductPromotionText;
		RelativeLayout rlFullCut, rlBtnSubNum, rlBtnAddNum, rlBtnSubNumDisplay,
				rlBtnAddNumDisplay, rlItemShoppingBody;
		ImageView ivProductPagePhoto;
		ImageView ivProductNoCount;
		TextView tvProductJustHas;
		TextView tvProductSpecialPriceIcon, tvProductSpecialPriceVipIcon;

		CheckBox cbItemShoppingBody;

		LinearLayout llProductAffiche;
		TextView tvGoShopping;
	}

	/**
	 * Binds one product row. A recycled view keeps whatever text, visibility, colors and checked
	 * state an earlier bind left, unless a branch below sets them again. Binding runs in this
	 * order: promotion block, name and attributes, deposit and prices, membership pricing,
	 * quantity and stock state, listeners, then the image.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// There is no view to reuse. The row is inflated with attachToRoot false, since the list
		// attaches rows itself, and each child is looked up once.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.new_shopping_list_item_layout, parent, false);
			holder.tvFullCutText = (TextView) convertView
					.findViewById(R.id.tv_full_cut_text);
			holder.tvFullCut = (TextView) convertView
					.findViewById(R.id.tv_full_cut);
			holder.tvProductName = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.tvProductColor = (TextView) convertView
					.findViewById(R.id.tv_product_color);
			holder.tvProductSize = (TextView) convertView
					.findViewById(R.id.tv_product_size);
			holder.tvProductPrice = (TextView) convertView
					.findViewById(R.id.tv_product_price);
			holder.tvProductSpecialPrice = (TextView) convertView
					.findViewById(R.id.tv_product_special_price);
			holder.tvProductDepositPrice = (TextView) convertView
					.findViewById(R.id.tv_product_deposit_price);

			holder.tvPreDeliveryTime = (TextView) convertView
					.findViewById(R.id.tv_pre_delivery_time);
			holder.tvProductNum = (TextView) convertView
					.findViewById(R.id.tv_product_num);
			holder.tvProductAffiche = (TextView) convertView
					.findViewById(R.id.tv_product_affiche);
			holder.tvSpecialFlag = (TextView) convertView
					.findViewById(R.id.tv_special_flag);
			holder.tvProductPromotionText = (TextView) convertView
					.findViewById(R.id.tv_product_promotion_text);

			holder.rlFullCut = (RelativeLayout) convertView
					.findViewById(R.id.rl_full_cut);
			holder.rlBtnSubNum = (RelativeLayout) convertView
					.findViewById(R.id.rl_btn_sub_num);
			holder.rlBtnAddNum = (RelativeLayout) convertView
					.findViewById(R.id.rl_btn_add_num);
			holder.rlBtnSubNumDisplay = (RelativeLayout) convertView
					.findViewById(R.id.rl_btn_sub_num_display);
			holder.rlBtnAddNumDisplay = (RelativeLayout) convertView
					.findViewById(R.id.rl_btn_add_num_display);

			holder.ivProductPagePhoto = (ImageView) convertView
					.findViewById(R.id.iv_product_page_photo);
			holder.ivProductNoCount = (ImageView) convertView
					.findViewById(R.id.iv_product_no_count);
			holder.tvProductJustHas = (TextView) convertView
					.findViewById(R.id.tv_product_just_has);
			holder.tvProductSpecialPriceIcon = (TextView) convertView
					.findViewById(R.id.tv_product_special_price_icon);
			holder.tvProductSpecialPriceVipIcon = (TextView) convertView
					.findViewById(R.id.tv_product_special_price_vip_icon);

			holder.cbItemShoppingBody = (CheckBox) convertView
					.findViewById(R.id.cb_item_shopping_body);
			holder.rlItemShoppingBody = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_shopping_body);

			holder.llProductAffiche = (LinearLayout) convertView
					.findViewById(R.id.ll_product_affiche);

			holder.tvGoShopping = (TextView) convertView
					.findViewById(R.id.tv_goshopping);

			// The holder travels with the view so the reuse branch can recover it without further
			// lookups.
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// The bean is captured as final for the add-quantity listener. The row-tap listener
		// instead re-reads productArr when tapped.
		final ProductItembean productItembean = productArr.get(position);

		// With a null bean nothing is rebound, and a recycled view is returned still showing its
		// previous product.
		if (productItembean != null) {

			// Promotion views are hidden when the product has no promotion ID or when
			// StringUtile.isNullOrEmpty rejects its promotion-price string. PromotionID itself
			// must be non-null here, since size() is called on it directly.
			if (productItembean.PromotionID.size() <= 0
					|| StringUtile.isNullOrEmpty(productItembean.isShowPayCuXiaoPrice)) {
				holder.rlFullCut.setVisibility(View.GONE);
				holder.tvProductAffiche.setVisibility(View.GONE);
				holder.tvProductPromotionText.setVisibility(View.GONE);
			} else {
				holder.tvProductPromotionText.setVisibility(View.GONE);
				holder.rlFullCut.setVisibility(View.VISIBLE);
				// Only the first promotion ID is used. Its Promotion comes from the static map on
				// NewShopcarActivity, which must be filled before rows bind; a missing entry leads
				// to the branch that hides the full-cut row and title.
				NewShoppingCarBean.Promotion mPromotion = (NewShoppingCarBean.Promotion) NewShopcarActivity.promotionMap
						.get(productItembean.PromotionID.get(0));
				// 返回优惠规则：例：买二免一|满200减100|多买多折；
				if (mPromotion != null) {
					// The chain renders promotion types 11, 12, 13 and 24; any other type only
					// hides the full-cut row. Type 11 is count-based reduction, shown in the modes
					// chosen by isShowTopAndDown.
					if (mPromotion.TypeId.equals("11")) {// 满减
						holder.tvFullCut.setText("立减");
						holder.tvProductPromotionText.setVisibility(View.GONE);
						if (mPromotion.reductions != null
								&& mPromotion.reductions.size() > 0) {
							// Only count-based rules, with IsJudgedByNumber "1", are rendered for
							// this type; otherwise the title, affiche and full-cut row are all
							// hidden. The first tier's flags decide judging and discount type for
							// the whole promotion.
							if (mPromotion.reductions.get(0).IsJudgedByNumber
									.equals("1")) {// 按照件数来弄
								// The quantity string must be an integer; a non-numeric value
								// makes Integer.parseInt throw NumberFormatException and the bind
								// fails.
								int itemQty = Integer
										.parseInt(productItembean.isShowPayPromotionCount);// 点击购物车时候数量;
								if (mPromotion.reductions != null
										&& mPromotion.reductions.size() > 0) {
									// 优惠标题
									String tvProductPromotionTextStr = "优惠:"
											+ mPromotion.PromotionName;
									// 最大优惠数量规则
									Reductions reductionsMax = mPromotion.reductions
											.get(mPromotion.reductions.size() - 1);
									// 最大优惠数量
									int maxReductionsNumber = (int) Double
											.parseDouble(reductionsMax.NumericalValue);
									// 最小优惠数量规则
									Reductions reductionsMin = mPromotion.reductions
											.get(0);
									// 最小优惠数量
									int minReductionsNumber = (int) Double
											.parseDouble(reductionsMin.NumericalValue);

									// 0-is_judged_by_number 0-按照金额 1-按照件数
									// 1-discount_type
									// Reduce-满***减***；ReduceTo-满***减到***
									if (productItembean.isShowTopAndDown
											.equals("3")) {
										// Tiers are read as ascending: the first is the minimum
										// and the last the maximum, and NumericalValue is
										// truncated to an int, so "3.0" becomes 3. Mode "3" shows
										// the promotion title and uses both the full-cut row and
										// the affiche line.
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.VISIBLE);
										// At or above the top tier the row reports the top tier as
										// reached and hides the affiche. Example: tiers 2, 4, 6
										// and quantity 7 report the 6-item tier.
										if (itemQty >= maxReductionsNumber) {
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Reduce")) {// 满***减***
												holder.tvFullCutText.setText("已享受满"
														+ maxReductionsNumber
														+ "件减"
														+ reductionsMax.DiscountValue);
											} else {// 满***减到***
												holder.tvFullCutText.setText("已享受满"
														+ maxReductionsNumber
														+ "件减到"
														+ reductionsMax.DiscountValue);
											}
											holder.tvProductAffiche
													.setVisibility(View.GONE);
											holder.rlFullCut
													.setVisibility(View.VISIBLE);
										} else if (itemQty >= minReductionsNumber) {
											// Handles quantities between the minimum and the top
											// tier by finding the first tier not yet reached. Tier
											// 0 is always reached on this path, because the
											// quantity is at least its value, so a match has i of
											// 1 or more and i - 1 is a valid index. Example: tiers
											// 2, 4, 6 and quantity 5 match i = 2; the text shows 1
											// item missing to tier 6 and the affiche reports tier
											// 4 as reached.
											for (int i = 0; i < mPromotion.reductions
													.size(); i++) {
												// 满减加件数
												int reductionsNumberXX = (int) Double
														.parseDouble(mPromotion.reductions
																.get(i).NumericalValue);
												// The shortfall shown is the tier value minus the
												// quantity, which is positive because the quantity
												// is below that tier.
												if (itemQty < reductionsNumberXX) {
													// 已享受满**减**
													int reductionsNumberKK = (int) Double
															.parseDouble(mPromotion.reductions
																	.get(i - 1).NumericalValue);
													// 0-is_judged_by_number 0-按照金额
													// 1-按照件数
													// 1-discount_type
													// Reduce-满***减***；ReduceTo-满***减到***
													if (mPromotion.reductions
															.get(0).DiscountType
															.equals("Reduce")) {// 满***减***
														holder.tvFullCutText
																.setText("距满"
																		+ reductionsNumberXX
																		+ "件减"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "还差"
																		+ (reductionsNumberXX - itemQty)
																		+ "件");
														holder.tvProductAffiche
																.setText("已享受满"
																		+ reductionsNumberKK
																		+ "件减"
																		+ mPromotion.reductions
																				.get(i - 1).DiscountValue);
													} else {// 满***减到***
														holder.tvFullCutText
																.setText("距满"
																		+ reductionsNumberXX
																		+ "件减到"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "还差"
																		+ (reductionsNumberXX - itemQty)
																		+ "件");
														holder.tvProductAffiche
																.setText("已享受满"
																		+ reductionsNumberKK
																		+ "件减到"
																		+ mPromotion.reductions
																				.get(i - 1).DiscountValue);
													}
													holder.tvProductAffiche
															.setVisibility(View.VISIBLE);
													// Stops at the nearest unreached tier; without the
													// break, each higher tier would overwrite the text
													// in turn.
													break;
												}
											}
										} else {
											// 满减
											// 0-is_judged_by_number 0-按照金额 1-按照件数
											// 1-discount_type
											// Reduce-满***减***；ReduceTo-满***减到***
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Reduce")) {// 满***减***
												// Below the minimum tier only the distance to the
												// first tier is shown. Example: tier 2 and quantity
												// 1 show 1 item missing. The affiche is hidden
												// because no tier has been reached.
												holder.tvFullCutText.setText("距满"
														+ minReductionsNumber
														+ "件减"
														+ reductionsMin.DiscountValue
														+ "还差"
														+ (minReductionsNumber - itemQty)
														+ "件");
											} else {// 满***减到***
												holder.tvFullCutText.setText("距满"
														+ minReductionsNumber
														+ "件减到"
														+ reductionsMin.DiscountValue
														+ "还差"
														+ (minReductionsNumber - itemQty)
														+ "件");
											}
											holder.tvFullCutText
													.setVisibility(View.VISIBLE);
											holder.tvProductAffiche
													.setVisibility(View.GONE);
										}
									} else if (productItembean.isShowTopAndDown
											.equals("1")) {// 优惠文本上边 优惠全部在头部
										// Mode "1" hides the title and the affiche and puts
										// everything in the full-cut row. That row stays visible
										// from the earlier setVisibility call unless a branch
										// below hides it.
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.GONE);
										holder.tvProductAffiche
												.setVisibility(View.GONE);
										// Reaching the top tier shows only the top tier as
										// reached, with no remaining distance.
										if (itemQty >= maxReductionsNumber) {
											// 0-is_judged_by_number 0-按照金额 1-按照件数
											// 1-discount_type
											// Reduce-满***减***；ReduceTo-满***减到***
											holder.rlFullCut
													.setVisibility(View.VISIBLE);
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Reduce")) {// 满***减***
												holder.tvFullCutText.setText("已享受满"
														+ maxReductionsNumber
														+ "件减"
														+ reductionsMax.DiscountValue);
											} else {// 满***减到***
												holder.tvFullCutText.setText("已享受满"
														+ maxReductionsNumber
														+ "件减到"
														+ reductionsMax.DiscountValue);
											}
										} else {
											// 0-is_judged_by_number 0-按照金额
											// 1-按照件数
											// 1-discount_type
											// Reduce-满***减***；ReduceTo-满***减到***
											for (int i = 0; i < mPromotion.reductions
													.size(); i++) {
												// 满减加件数
												int reductionsNumberXX = (int) Double
														.parseDouble(mPromotion.reductions
																.get(i).NumericalValue);
												// This branch also covers quantities below the
												// minimum, because the loop stops at the first
												// unreached tier. With tiers 2, 4, 6 and quantity 1
												// it reports 1 item missing to tier 2. No reached
												// tier is shown in this mode.
												if (itemQty < reductionsNumberXX) {
													holder.rlFullCut
															.setVisibility(View.VISIBLE);
													holder.tvFullCutText
															.setVisibility(View.VISIBLE);
													if (mPromotion.reductions
															.get(0).DiscountType
															.equals("Reduce")) {// 满***减***
														holder.tvFullCutText
																.setText("距满"
																		+ reductionsNumberXX
																		+ "件减"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "还差"
																		+ (reductionsNumberXX - itemQty)
																		+ "件");
													} else {// 满***减到***
														holder.tvFullCutText
																.setText("距满"
																		+ reductionsNumberXX
																		+ "件减到"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "还差"
																		+ (reductionsNumberXX - itemQty)
																		+ "件");
													}
													break;
												}
											}
										}
									} else if (productItembean.isShowTopAndDown
											.equals("2")) {// 优惠文本下边
										// Mode "2" hides the full-cut row and uses only the title
										// and the affiche. The affiche appears only when the
										// quantity is at or above the minimum but below the top
										// tier.
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.VISIBLE);
										holder.rlFullCut
												.setVisibility(View.GONE);
										if (itemQty < minReductionsNumber) {
											holder.tvProductAffiche
													.setVisibility(View.GONE);
										} else {
											if (itemQty >= maxReductionsNumber) {
												holder.tvProductAffiche
														.setVisibility(View.GONE);
											} else {
												holder.tvProductAffiche
														.setVisibility(View.VISIBLE);
												// Each reached tier overwrites the affiche text, so
												// with ascending tiers the highest reached one
												// remains. Example: tiers 2, 4, 6 and quantity 5
												// write tier 2, then tier 4, and skip tier 6.
												for (int i = 0; i < mPromotion.reductions
														.size(); i++) {
													// 满减加件数
													int reductionsNumberXX = (int) Double
															.parseDouble(mPromotion.reductions
																	.get(i).NumericalValue);
													if (itemQty >= reductionsNumberXX) {
														// 已享受满**减**
														int reductionsNumberKK = (int) Double
																.parseDouble(mPromotion.reductions
																		.get(i).NumericalValue);
														// 0-is_judged_by_number
														// 0-按照金额
														// 1-按照件数
														// 1-discount_type
														// Reduce-满***减***；ReduceTo-满***减到***
														if (mPromotion.reductions
																.get(0).DiscountType
																.equals("Reduce")) {// 满***减***
															holder.tvProductAffiche
																	.setText("已享受满"
																			+ reductionsNumberKK
																			+ "件减"
																			+ mPromotion.reductions
																					.get(i).DiscountValue);
														} else {// 满***减到***
															holder.tvProductAffiche
																	.setText("已享受满"
																			+ reductionsNumberKK
																			+ "件减到"
																			+ mPromotion.reductions
																					.get(i).DiscountValue);
														}
													}
												}
											}
										}
									}

								} else {
									// Unreachable once the outer size check has passed, since the
									// list is checked again with the same condition; it hides the
									// three promotion views.
									holder.rlFullCut.setVisibility(View.GONE);
									holder.tvProductAffiche
											.setVisibility(View.GONE);
									holder.tvProductPromotionText
											.setVisibility(View.GONE);
								}
							} else {
								holder.tvProductPromotionText
										.setVisibility(View.GONE);
								holder.tvProductAffiche.setVisibility(View.GONE);
								holder.rlFullCut.setVisibility(View.GONE);
							}
						} else {
							holder.tvProductAffiche.setVisibility(View.GONE);
							holder.rlFullCut.setVisibility(View.GONE);
						}
					} else if (mPromotion.TypeId.equals("12")) {// 多买多折
						// Type 12 follows the same three modes and tier search as type 11. It
						// words each tier either as a discount rate ("Discount") or as a fixed
						// price ("ReduceTo"). For any other discount type the affected text or row
						// is hidden rather than given reduce wording.
						holder.tvFullCut.setText("多买多折");
						holder.tvProductPromotionText.setVisibility(View.GONE);
						if (mPromotion.reductions != null
								&& mPromotion.reductions.size() > 0) {
							if (mPromotion.reductions.get(0).IsJudgedByNumber
									.equals("1")) {// 按照件数来弄
								int itemQty = Integer
										.parseInt(productItembean.isShowPayPromotionCount);// 点击购物车时候数量;
								if (mPromotion.reductions != null
										&& mPromotion.reductions.size() > 0) {
									// 优惠标题
									String tvProductPromotionTextStr = "优惠:"
											+ mPromotion.PromotionName;
									// 最大优惠数量规则
									Reductions reductionsMax = mPromotion.reductions
											.get(mPromotion.reductions.size() - 1);
									// 最大优惠数量
									int maxReductionsNumber = (int) Double
											.parseDouble(reductionsMax.NumericalValue);
									// 最小优惠数量规则
									Reductions reductionsMin = mPromotion.reductions
											.get(0);
									// 最小优惠数量
									int minReductionsNumber = (int) Double
											.parseDouble(reductionsMin.NumericalValue);

									// 0-is_judged_by_number 0-按照金额 1-按照件数
									// 1-discount_type
									// Discount-满**件打**折；ReduceTo-满**件**元
									if (productItembean.isShowTopAndDown
											.equals("3")) {
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.VISIBLE);
										if (itemQty >= maxReductionsNumber) {
											// At the top tier, text is written only for the two
											// known discount types; with any other type the
											// full-cut text is not rewritten.
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Discount")) {// 满**件打**折
												holder.tvFullCutText.setText("已享受满"
														+ maxReductionsNumber
														+ "件"
														+ reductionsMax.DiscountValue
														+ "折");
											} else if (mPromotion.reductions
													.get(0).DiscountType
													.equals("ReduceTo")) {// 满**件打**元
												holder.tvFullCutText.setText("已享受满"
														+ maxReductionsNumber
														+ "件"
														+ reductionsMax.DiscountValue
														+ "元");
											}
											holder.tvProductAffiche
													.setVisibility(View.GONE);
											holder.rlFullCut
													.setVisibility(View.VISIBLE);
										} else if (itemQty >= minReductionsNumber) {
											// Same nearest-unreached-tier search as type 11.
											// Example: tiers 2, 4, 6 and quantity 3 stop at i = 1,
											// show 1 item missing to tier 4 and report tier 2 as
											// reached. An unknown discount type hides both the
											// affiche and the full-cut row before the break.
											for (int i = 0; i < mPromotion.reductions
													.size(); i++) {
												// 满减加件数
												int reductionsNumberXX = (int) Double
														.parseDouble(mPromotion.reductions
																.get(i).NumericalValue);
												if (itemQty < reductionsNumberXX) {
													// 已享受满**减**
													int reductionsNumberKK = (int) Double
															.parseDouble(mPromotion.reductions
																	.get(i - 1).NumericalValue);
													if (mPromotion.reductions
															.get(0).DiscountType
															.equals("Discount")) {// 满**件打**折
														holder.tvFullCutText
																.setText("距满"
																		+ reductionsNumberXX
																		+ "件"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "折还差"
																		+ (reductionsNumberXX - itemQty)
																		+ "件");
														holder.tvProductAffiche
																.setText("已享受满"
																		+ reductionsNumberKK
																		+ "件"
																		+ mPromotion.reductions
																				.get(i - 1).DiscountValue
																		+ "折");
														holder.tvProductAffiche
																.setVisibility(View.VISIBLE);
													} else if (mPromotion.reductions
															.get(0).DiscountType
															.equals("ReduceTo")) {// 满**件打**元
														holder.tvFullCutText
																.setText("距满"
																		+ reductionsNumberXX
																		+ "件"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "元还差"
																		+ (reductionsNumberXX - itemQty)
																		+ "件");
														holder.tvProductAffiche
																.setText("已享受满"
																		+ reductionsNumberKK
																		+ "件"
																		+ mPromotion.reductions
																				.get(i - 1).DiscountValue
																		+ "元");
														holder.tvProductAffiche
																.setVisibility(View.VISIBLE);
													} else {
														holder.tvProductAffiche
																.setVisibility(View.GONE);
														holder.rlFullCut
																.setVisibility(View.GONE);
													}
													break;
												}
											}
										} else {
											// Below the minimum tier an unknown discount type
											// hides only the full-cut text; the row itself stays
											// visible.
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Discount")) {// 满**件打**折
												holder.tvFullCutText.setText("距满"
														+ minReductionsNumber
														+ "件"
														+ reductionsMin.DiscountValue
														+ "折还差"
														+ (minReductionsNumber - itemQty)
														+ "件");
												holder.tvFullCutText
														.setVisibility(View.VISIBLE);
											} else if (mPromotion.reductions
													.get(0).DiscountType
													.equals("ReduceTo")) {// 满**件打**元
												holder.tvFullCutText.setText("距满"
														+ minReductionsNumber
														+ "件"
														+ reductionsMin.DiscountValue
														+ "元还差"
														+ (minReductionsNumber - itemQty)
														+ "件");
												holder.tvFullCutText
														.setVisibility(View.VISIBLE);
											} else {
												holder.tvFullCutText
														.setVisibility(View.GONE);
											}
											holder.tvProductAffiche
													.setVisibility(View.GONE);
										}
									} else if (productItembean.isShowTopAndDown
											.equals("1")) {// 优惠文本上边 优惠全部在头部
										// Mode "1" for type 12 keeps all wording in the full-cut
										// row, as in type 11.
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.GONE);
										holder.tvProductAffiche
												.setVisibility(View.GONE);
										if (itemQty >= maxReductionsNumber) {
											holder.rlFullCut
													.setVisibility(View.VISIBLE);
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Discount")) {// 满**件打**折
												holder.tvFullCutText.setText("已享受满"
														+ maxReductionsNumber
														+ "件"
														+ reductionsMax.DiscountValue
														+ "折");
											} else if (mPromotion.reductions
													.get(0).DiscountType
													.equals("ReduceTo")) {// 满**件打**元
												holder.tvFullCutText.setText("已享受满"
														+ maxReductionsNumber
														+ "件"
														+ reductionsMax.DiscountValue
														+ "元");
											} else {
												holder.tvFullCutText
														.setVisibility(View.GONE);
											}
										} else {
											// Stops at the first unreached tier. When the discount
											// type is unknown, the whole full-cut row is hidden
											// for that case.
											for (int i = 0; i < mPromotion.reductions
													.size(); i++) {
												// 满减加件数
												int reductionsNumberXX = (int) Double
														.parseDouble(mPromotion.reductions
																.get(i).NumericalValue);
												if (itemQty < reductionsNumberXX) {
													holder.rlFullCut
															.setVisibility(View.VISIBLE);
													holder.tvFullCutText
															.setVisibility(View.VISIBLE);
													if (mPromotion.reductions
															.get(0).DiscountType
															.equals("Discount")) {// 满**件打**折
														holder.tvFullCutText
																.setText("距满"
																		+ reductionsNumberXX
																		+ "件"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "折还差"
																		+ (reductionsNumberXX - itemQty)
																		+ "件");
													} else if (mPromotion.reductions
															.get(0).DiscountType
															.equals("ReduceTo")) {// 满**件打**元
														holder.tvFullCutText
																.setText("距满"
																		+ reductionsNumberXX
																		+ "件"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "元还差"
																		+ (reductionsNumberXX - itemQty)
																		+ "件");
													} else {
														holder.rlFullCut
																.setVisibility(View.GONE);
													}
													break;
												}
											}
										}
									} else if (productItembean.isShowTopAndDown
											.equals("2")) {// 优惠文本下边
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.VISIBLE);
										holder.rlFullCut
												.setVisibility(View.GONE);
										if (itemQty < minReductionsNumber) {
											holder.tvProductAffiche
													.setVisibility(View.GONE);
										} else {
											if (itemQty >= maxReductionsNumber) {
												holder.tvProductAffiche
														.setVisibility(View.GONE);
											} else {
												holder.tvProductAffiche
														.setVisibility(View.VISIBLE);
												// As in type 11, the last reached tier wins. An
												// unknown discount type hides the affiche instead of
												// writing it.
												for (int i = 0; i < mPromotion.reductions
														.size(); i++) {
													// 满减加件数
													int reductionsNumberXX = (int) Double
															.parseDouble(mPromotion.reductions
																	.get(i).NumericalValue);
													if (itemQty >= reductionsNumberXX) {
														// 已享受满**减**
														int reductionsNumberKK = (int) Double
																.parseDouble(mPromotion.reductions
																		.get(i).NumericalValue);
														if (mPromotion.reductions
																.get(0).DiscountType
																.equals("Discount")) {// 满**件打**折
															holder.tvProductAffiche
																	.setText("已享受满"
																			+ reductionsNumberKK
																			+ "件"
																			+ mPromotion.reductions
																					.get(i).DiscountValue
																			+ "折");
														} else if (mPromotion.reductions
																.get(0).DiscountType
																.equals("ReduceTo")) {// 满**件打**元
															holder.tvProductAffiche
																	.setText("已享受满"
																			+ reductionsNumberKK
																			+ "件"
																			+ mPromotion.reductions
																					.get(i).DiscountValue
																			+ "元");
														} else {
															holder.tvProductAffiche
																	.setVisibility(View.GONE);
														}
													}
												}
											}
										}
									}
								} else {
									holder.rlFullCut.setVisibility(View.GONE);
									holder.tvProductAffiche
											.setVisibility(View.GONE);
									holder.tvProductPromotionText
											.setVisibility(View.GONE);
								}
							} else {
								holder.tvProductPromotionText
										.setVisibility(View.GONE);
								holder.tvProductAffiche.setVisibility(View.GONE);
								holder.rlFullCut.setVisibility(View.GONE);
							}
						} else {
							holder.tvProductAffiche.setVisibility(View.GONE);
							holder.rlFullCut.setVisibility(View.GONE);
						}

					} else if (mPromotion.TypeId.equals("13")) {// 满**额**元
						// Type 13 is amount-based. It renders only when the first tier has
						// IsJudgedByNumber "0", compares the promotion price with tier amounts as
						// doubles, and formats amounts through DecimalFormatUtil.toXX. Unlike the
						// count-based types, its fallback branches also hide the title text.
						holder.tvFullCut.setText("满减");
						holder.tvProductPromotionText.setVisibility(View.GONE);
						if (mPromotion.reductions != null
								&& mPromotion.reductions.size() > 0) {
							if (mPromotion.reductions.get(0).IsJudgedByNumber
									.equals("0")) {// 按照金额来弄
								// The string has already passed the StringUtile.isNullOrEmpty
								// check at the top of the promotion block. A non-numeric value
								// still makes Double.parseDouble throw NumberFormatException.
								double itemPrice = Double
										.parseDouble(productItembean.isShowPayCuXiaoPrice);// 点击购物车时候价格;
								// 优惠标题
								String tvProductPromotionTextStr = "优惠:"
										+ mPromotion.PromotionName;
								if (mPromotion.reductions != null
										&& mPromotion.reductions.size() > 0) {
									// 最大优惠金额规则
									Reductions reductionsMax = mPromotion.reductions
											.get(mPromotion.reductions.size() - 1);
									// 最大优惠金额
									double maxReductionsNumber = Double
											.parseDouble(reductionsMax.NumericalValue);
									// 最小优惠金额规则
									Reductions reductionsMin = mPromotion.reductions
											.get(0);
									// 最小优惠金额
									double minReductionsNumber = Double
											.parseDouble(reductionsMin.NumericalValue);
									// 0-is_judged_by_number 0-按照金额 1-按照件数
									// 1-discount_type
									// Reduce-满***减***；ReduceTo-满***减到***
									if (productItembean.isShowTopAndDown
											.equals("3")) {// 满减
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.VISIBLE);
										// Amounts are compared without truncation, so a price
										// exactly equal to a tier counts as reached.
										if (itemPrice >= maxReductionsNumber) {
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Reduce")) {// 满***减***
												holder.tvFullCutText.setText("已享受满"
														+ DecimalFormatUtil
																.toXX(maxReductionsNumber)
														+ "减"
														+ reductionsMax.DiscountValue);
											} else {// 满***减到***
												holder.tvFullCutText.setText("已享受满"
														+ DecimalFormatUtil
																.toXX(maxReductionsNumber)
														+ "减到"
														+ reductionsMax.DiscountValue);
											}
											holder.tvProductAffiche
													.setVisibility(View.GONE);
											holder.rlFullCut
													.setVisibility(View.VISIBLE);
										} else if (!(itemPrice < minReductionsNumber)) {
											// This path is written as !(itemPrice < min). Unlike
											// itemPrice >= min it is also taken when the parsed
											// price is NaN, in which case no tier matches in the
											// loop and no text is written.
											for (int i = 0; i < mPromotion.reductions
													.size(); i++) {
												// 满减金额
												double reductionsNumberXX = Double
														.parseDouble(mPromotion.reductions
																.get(i).NumericalValue);
												// Example: tiers 100, 200, 300 and price 150 stop at
												// 200. The text shows the shortfall 200 - 150 = 50
												// through toXX and reports 100 as reached. i - 1 is
												// valid because tier 0 is always reached on this
												// path.
												if (itemPrice < reductionsNumberXX) {
													// 已享受满**减**
													double reductionsNumberKK = Double
															.parseDouble(mPromotion.reductions
																	.get(i - 1).NumericalValue);
													if (mPromotion.reductions
															.get(0).DiscountType
															.equals("Reduce")) {// 满***减***
														holder.tvFullCutText
																.setText("距满"
																		+ DecimalFormatUtil
																				.toXX(reductionsNumberXX)
																		+ "减"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "还差"
																		+ DecimalFormatUtil
																				.toXX((reductionsNumberXX - itemPrice)));
														holder.tvProductAffiche
																.setText("已享受满"
																		+ DecimalFormatUtil
																				.toXX(reductionsNumberKK)
																		+ "减"
																		+ mPromotion.reductions
																				.get(i - 1).DiscountValue);
													} else {// 满***减到***
														holder.tvFullCutText
																.setText("距满"
																		+ DecimalFormatUtil
																				.toXX(reductionsNumberXX)
																		+ "减到"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "还差"
																		+ DecimalFormatUtil
																				.toXX((reductionsNumberXX - itemPrice)));
														holder.tvProductAffiche
																.setText("已享受满"
																		+ DecimalFormatUtil
																				.toXX(reductionsNumberKK)
																		+ "减到"
																		+ mPromotion.reductions
																				.get(i - 1).DiscountValue);
													}
													holder.tvFullCutText
															.setVisibility(View.VISIBLE);
													holder.tvProductAffiche
															.setVisibility(View.VISIBLE);
													break;
												}
											}
										} else {
											// Below the first amount only the remaining distance
											// is shown. Example: tier 100 and price 80 give a
											// shortfall of 20.
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Reduce")) {// 满***减***
												holder.tvFullCutText.setText("距满"
														+ DecimalFormatUtil
																.toXX(minReductionsNumber)
														+ "减"
														+ reductionsMin.DiscountValue
														+ "还差"
														+ DecimalFormatUtil
																.toXX((minReductionsNumber - itemPrice)));
											} else {// 满***减到***
												holder.tvFullCutText.setText("距满"
														+ DecimalFormatUtil
																.toXX(minReductionsNumber)
														+ "减到"
														+ reductionsMin.DiscountValue
														+ "还差"
														+ DecimalFormatUtil
																.toXX((minReductionsNumber - itemPrice)));
											}
											holder.tvFullCutText
													.setVisibility(View.VISIBLE);
											holder.tvProductAffiche
													.setVisibility(View.GONE);
										}
									} else if (productItembean.isShowTopAndDown
											.equals("1")) {// 优惠文本上边
										// Mode "1" for amounts. The title is only hidden in this
										// branch; its text is not set.
										holder.tvProductPromotionText
												.setVisibility(View.GONE);
										holder.tvProductAffiche
												.setVisibility(View.GONE);
										if (itemPrice >= maxReductionsNumber) {
											holder.rlFullCut
													.setVisibility(View.VISIBLE);
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Reduce")) {// 满***减***
												holder.tvFullCutText.setText("已享受满"
														+ DecimalFormatUtil
																.toXX(maxReductionsNumber)
														+ "减"
														+ reductionsMax.DiscountValue);
											} else {// 满***减到***
												holder.tvFullCutText.setText("已享受满"
														+ DecimalFormatUtil
																.toXX(maxReductionsNumber)
														+ "减到"
														+ reductionsMax.DiscountValue);
											}
										} else {
											// Finds the first unreached amount and shows the
											// distance to it. Prices below the minimum land here
											// too, so tier 100 and price 80 show a shortfall of
											// 20.
											for (int i = 0; i < mPromotion.reductions
													.size(); i++) {
												// 满减金额
												double reductionsNumberXX = Double
														.parseDouble(mPromotion.reductions
																.get(i).NumericalValue);
												if (itemPrice < reductionsNumberXX) {
													holder.rlFullCut
															.setVisibility(View.VISIBLE);
													holder.tvFullCutText
															.setVisibility(View.VISIBLE);
													if (mPromotion.reductions
															.get(0).DiscountType
															.equals("Reduce")) {// 满***减***
														holder.tvFullCutText
																.setText("距满"
																		+ DecimalFormatUtil
																				.toXX(reductionsNumberXX)
																		+ "减"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "还差"
																		+ DecimalFormatUtil
																				.toXX((reductionsNumberXX - itemPrice)));
													} else {// 满***减到***
														holder.tvFullCutText
																.setText("距满"
																		+ DecimalFormatUtil
																				.toXX(reductionsNumberXX)
																		+ "减到"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "还差"
																		+ DecimalFormatUtil
																				.toXX((reductionsNumberXX - itemPrice)));
													}
													break;
												}
											}
										}
									} else if (productItembean.isShowTopAndDown
											.equals("2")) {// 优惠文本下边
										// Mode "2" for amounts hides the full-cut row and shows
										// the title.
										holder.rlFullCut
												.setVisibility(View.GONE);
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.VISIBLE);

										// The affiche appears only for prices from the minimum
										// amount up to, but not including, the top amount.
										if (itemPrice < minReductionsNumber) {
											holder.tvProductAffiche
													.setVisibility(View.GONE);
										} else if (itemPrice >= maxReductionsNumber) {
											holder.tvProductAffiche
													.setVisibility(View.GONE);
										} else {
											holder.tvProductAffiche
													.setVisibility(View.VISIBLE);
											for (int i = 0; i < mPromotion.reductions
													.size(); i++) {
												// 满减金额
												double reductionsNumberXX = Double
														.parseDouble(mPromotion.reductions
																.get(i).NumericalValue);
												// Each reached amount overwrites the affiche, so the
												// last reached tier in list order is the one shown.
												// Example: tiers 100, 200, 300 and price 250 end on
												// 200.
												if (itemPrice >= reductionsNumberXX) {
													// 已享受满**减**
													double reductionsNumberKK = Double
															.parseDouble(mPromotion.reductions
																	.get(i).NumericalValue);
													if (mPromotion.reductions
															.get(0).DiscountType
															.equals("Reduce")) {// 满***减***
														holder.tvProductAffiche
																.setText("已享受满"
																		+ DecimalFormatUtil
																				.toXX(reductionsNumberKK)
																		+ "减"
																		+ mPromotion.reductions
																				.get(i).DiscountValue);
													} else {// 满***减到***
														holder.tvProductAffiche
																.setText("已享受满"
																		+ DecimalFormatUtil
																				.toXX(reductionsNumberKK)
																		+ "减到"
																		+ mPromotion.reductions
																				.get(i).DiscountValue);
													}
												}
											}
										}
									}
								} else {
									holder.rlFullCut.setVisibility(View.GONE);
									holder.tvProductAffiche
											.setVisibility(View.GONE);
									holder.tvProductPromotionText
											.setVisibility(View.GONE);
								}
							} else {
								holder.tvProductAffiche.setVisibility(View.GONE);
								holder.rlFullCut.setVisibility(View.GONE);
								holder.tvProductPromotionText
										.setVisibility(View.GONE);
							}
						} else {
							holder.tvProductAffiche.setVisibility(View.GONE);
							holder.rlFullCut.setVisibility(View.GONE);
							holder.tvProductPromotionText
									.setVisibility(View.GONE);
						}
					} else if (mPromotion.TypeId.equals("24")) {// 买**免**
						// Type 24 first hides its header label, then sets and shows it once the
						// tiers have been parsed. Only the "Reduce" discount type produces tier
						// text; for other types each branch either leaves the text as it was or
						// hides the text, the affiche or the row.
						holder.tvFullCut.setVisibility(View.GONE);
						holder.tvProductPromotionText.setVisibility(View.GONE);
						if (mPromotion.reductions != null
								&& mPromotion.reductions.size() > 0) {
							if (mPromotion.reductions.get(0).IsJudgedByNumber
									.equals("1")) {// 按照件数来弄
								int itemQty = Integer
										.parseInt(productItembean.isShowPayPromotionCount);// 点击购物车时候数量;
								if (mPromotion.reductions != null
										&& mPromotion.reductions.size() > 0) {
									// 优惠标题
									String tvProductPromotionTextStr = "优惠:"
											+ mPromotion.PromotionName;
									// 最大优惠数量规则
									Reductions reductionsMax = mPromotion.reductions
											.get(mPromotion.reductions.size() - 1);
									// 最大优惠数量
									int maxReductionsNumber = (int) Double
											.parseDouble(reductionsMax.NumericalValue);
									// 最小优惠数量规则
									Reductions reductionsMin = mPromotion.reductions
											.get(0);
									// 最小优惠数量
									int minReductionsNumber = (int) Double
											.parseDouble(reductionsMin.NumericalValue);

									// The label is built from the minimum tier's count and that
									// tier's DiscountValue; for example, tier 2 with value 1 puts
									// 2 and 1 into the label. Only this type writes its label from
									// tier data.
									holder.tvFullCut.setText("买"
											+ minReductionsNumber + "免"
											+ reductionsMin.DiscountValue);
									holder.tvFullCut.setVisibility(View.VISIBLE);

									if (productItembean.isShowTopAndDown
											.equals("3")) {
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.VISIBLE);

										// Same tier logic as type 11 in mode "3", with both the
										// reached and the missing amounts counted in items.
										if (itemQty >= maxReductionsNumber) {
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Reduce")) {// 满***减***
												holder.tvFullCutText.setText("已享受满"
														+ maxReductionsNumber
														+ "件减"
														+ reductionsMax.DiscountValue
														+ "件");
											}
											holder.tvProductAffiche
													.setVisibility(View.GONE);
											holder.rlFullCut
													.setVisibility(View.VISIBLE);
										} else if (itemQty >= minReductionsNumber) {
											for (int i = 0; i < mPromotion.reductions
													.size(); i++) {
												// 满减加件数
												int reductionsNumberXX = (int) Double
														.parseDouble(mPromotion.reductions
																.get(i).NumericalValue);
												// Example: tiers 2, 4 and quantity 3 stop at i = 1,
												// show 1 item missing to tier 4 and report tier 2 as
												// reached.
												if (itemQty < reductionsNumberXX) {
													// 已享受满**减**
													int reductionsNumberKK = (int) Double
															.parseDouble(mPromotion.reductions
																	.get(i - 1).NumericalValue);
													if (mPromotion.reductions
															.get(0).DiscountType
															.equals("Reduce")) {// 满***减***
														holder.tvFullCutText
																.setText("距满"
																		+ reductionsNumberXX
																		+ "件减"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "件还差"
																		+ (reductionsNumberXX - itemQty)
																		+ "件");
														holder.tvProductAffiche
																.setText("已享受满"
																		+ reductionsNumberKK
																		+ "件减"
																		+ mPromotion.reductions
																				.get(i - 1).DiscountValue
																		+ "件");
														holder.tvProductAffiche
																.setVisibility(View.VISIBLE);
													} else {
														holder.tvProductAffiche
																.setVisibility(View.GONE);
														holder.rlFullCut
																.setVisibility(View.GONE);
													}
													break;
												}
											}
										} else {
											// Below the minimum tier an unknown discount type
											// hides the full-cut text, and the affiche is always
											// hidden.
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Reduce")) {// 满***减***
												holder.tvFullCutText.setText("距满"
														+ minReductionsNumber
														+ "件减"
														+ reductionsMin.DiscountValue
														+ "件还差"
														+ (minReductionsNumber - itemQty)
														+ "件");
												holder.tvFullCutText
														.setVisibility(View.VISIBLE);
											} else {
												holder.tvFullCutText
														.setVisibility(View.GONE);
											}
											holder.tvProductAffiche
													.setVisibility(View.GONE);
										}
									} else if (productItembean.isShowTopAndDown
											.equals("1")) {// 优惠文本上边 优惠全部在头部
										// Mode "1" for type 24 keeps the title text but hides it,
										// and hides the affiche.
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.GONE);
										holder.tvProductAffiche
												.setVisibility(View.GONE);

										if (itemQty >= maxReductionsNumber) {
											holder.rlFullCut
													.setVisibility(View.VISIBLE);
											if (mPromotion.reductions.get(0).DiscountType
													.equals("Reduce")) {// 满***减***
												holder.tvFullCutText.setText("已享受满"
														+ maxReductionsNumber
														+ "件减"
														+ reductionsMax.DiscountValue
														+ "件");
											} else {
												holder.tvFullCutText
														.setVisibility(View.GONE);
											}
										} else {
											for (int i = 0; i < mPromotion.reductions
													.size(); i++) {
												// 满减加件数
												int reductionsNumberXX = (int) Double
														.parseDouble(mPromotion.reductions
																.get(i).NumericalValue);
												// The first unreached tier sets the text and makes
												// the row visible; an unknown discount type hides
												// the row instead.
												if (itemQty < reductionsNumberXX) {
													holder.rlFullCut
															.setVisibility(View.VISIBLE);
													holder.tvFullCutText
															.setVisibility(View.VISIBLE);
													if (mPromotion.reductions
															.get(0).DiscountType
															.equals("Reduce")) {// 满***减***
														holder.tvFullCutText
																.setText("距满"
																		+ reductionsNumberXX
																		+ "件减"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "件还差"
																		+ (reductionsNumberXX - itemQty)
																		+ "件");
													} else {
														holder.rlFullCut
																.setVisibility(View.GONE);
													}
													break;
												}
											}
										}
									} else if (productItembean.isShowTopAndDown
											.equals("2")) {// 优惠文本下边
										// Mode "2" for type 24 shows the title and hides the
										// full-cut row; the affiche appears only between the
										// minimum and the top tier.
										holder.tvProductPromotionText
												.setText(tvProductPromotionTextStr);
										holder.tvProductPromotionText
												.setVisibility(View.VISIBLE);
										holder.rlFullCut
												.setVisibility(View.GONE);

										if (itemQty < minReductionsNumber) {
											holder.tvProductAffiche
													.setVisibility(View.GONE);
										} else if (itemQty >= maxReductionsNumber) {
											holder.tvProductAffiche
													.setVisibility(View.GONE);
										} else {
											holder.tvProductAffiche
													.setVisibility(View.VISIBLE);
											for (int i = 0; i < mPromotion.reductions
													.size(); i++) {
												// 满减加件数
												int reductionsNumberXX = (int) Double
														.parseDouble(mPromotion.reductions
																.get(i).NumericalValue);
												// Each reached tier overwrites the affiche, so the
												// last reached tier in list order is shown. An
												// unknown discount type hides the affiche on each
												// reached tier.
												if (itemQty >= reductionsNumberXX) {
													// 已享受满**减**
													int reductionsNumberKK = (int) Double
															.parseDouble(mPromotion.reductions
																	.get(i).NumericalValue);
													if (mPromotion.reductions
															.get(0).DiscountType
															.equals("Reduce")) {// 满***减***
														holder.tvProductAffiche
																.setText("已享受满"
																		+ reductionsNumberKK
																		+ "件减"
																		+ mPromotion.reductions
																				.get(i).DiscountValue
																		+ "减");
													} else {
														holder.tvProductAffiche
																.setVisibility(View.GONE);
													}
												}
											}
										}
									}
								} else {
									holder.rlFullCut.setVisibility(View.GONE);
									holder.tvProductAffiche
											.setVisibility(View.GONE);
									holder.tvProductPromotionText
											.setVisibility(View.GONE);
								}
							} else {
								holder.tvProductPromotionText
										.setVisibility(View.GONE);
								holder.tvProductAffiche.setVisibility(View.GONE);
								holder.rlFullCut.setVisibility(View.GONE);
							}
						} else {
							holder.tvProductAffiche.setVisibility(View.GONE);
							holder.rlFullCut.setVisibility(View.GONE);
						}
					} else {
						// Unknown promotion type: only the full-cut row is hidden, and the title
						// and affiche keep their earlier state.
						holder.rlFullCut.setVisibility(View.GONE);
					}
				} else {
					// The first promotion ID had no entry in promotionMap.
					holder.rlFullCut.setVisibility(View.GONE);
					holder.tvProductPromotionText.setVisibility(View.GONE);
				}
			}

			// Concatenating with an empty string turns a null name into the text "null" instead of
			// passing null to setText.
			holder.tvProductName.setText("" + productItembean.ProductName);
			holder.tvProductColor.setText("颜色："+productItembean.Color);
			holder.tvProductSize.setText("尺码："+productItembean.Size);
			// 定金
			if (productItembean.PrePay > 0) {
				// The deposit line appears only for a positive PrePay; zero or a negative value
				// hides it.
				holder.tvProductDepositPrice.setText("定金:"
						+ mContext.getString(R.string.rmb)
						+ productItembean.PrePay);
				holder.tvProductDepositPrice.setVisibility(View.VISIBLE);
			} else {
				holder.tvProductDepositPrice.setVisibility(View.GONE);
			}
			// 预计发货时间始终隐藏
			if (!StringUtile.isNullOrEmpty(productItembean.deliveryPlanDate)) {
				// The date text is still written, so only the visibility line has to change if the
				// date should show.
				holder.tvPreDeliveryTime.setText("预计发货时间:"
						+ productItembean.deliveryPlanDate);
				holder.tvPreDeliveryTime.setVisibility(View.GONE);
			} else {
				holder.tvPreDeliveryTime.setVisibility(View.GONE);
			}

			/**
			 * 0：非特价商品 1：特价商品
			 */
			if (!StringUtile.isNullOrEmpty(productItembean.specialFlag)) {
				// Only the exact string "1" shows the special-price flag; null, empty or any other
				// value hides it.
				if ("1".equals(productItembean.specialFlag)) {
					holder.tvSpecialFlag.setVisibility(View.VISIBLE);
				} else {
					holder.tvSpecialFlag.setVisibility(View.GONE);
				}
			} else {
				holder.tvSpecialFlag.setVisibility(View.GONE);
			}

			// 显示原价和特价
			if (productItembean.SPrice != null) {// 显示特价价格
				// When present, SPrice is the main price. The crossed-out original appears only
				// when Price exists and differs from SPrice as a string, so "99" and "99.0" count
				// as different.
				holder.tvProductSpecialPrice.setText(mContext
						.getString(R.string.rmb)
						+ productItembean.SPrice);
				if (productItembean.Price != null
						&& !productItembean.SPrice.equals(productItembean.Price)) {// 显示原价
					holder.tvProductPrice.setVisibility(View.VISIBLE);
					// setFlags replaces all of the paint's flags with strike-through alone rather
					// than adding to the existing flags.
					holder.tvProductPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tvProductPrice.setText(mContext
							.getString(R.string.rmb) + productItembean.Price);
					// When IsDuanMa is true its badge wins over SalesFlag. Otherwise a non-null
					// SalesFlag picks the badge text, and a null SalesFlag hides the badge.
					if (productItembean.IsDuanMa) {// 是断码
						holder.tvProductSpecialPriceIcon.setText("断码");
						holder.tvProductSpecialPriceIcon
								.setVisibility(View.VISIBLE);
					}else if (productItembean.SalesFlag != null
							) {// 显示特价商品标志
						holder.tvProductSpecialPriceIcon
						.setVisibility(View.VISIBLE);
						// "0" hides the badge and "1" to "3" each set a fixed text. Any other
						// value leaves the badge visible with whatever text it last had.
						switch (productItembean.SalesFlag) {
						case "0":
							holder.tvProductSpecialPriceIcon
							.setVisibility(View.GONE);
							break;
						case "1":
							holder.tvProductSpecialPriceIcon.setText("特惠");
							break;
						case "2":
							holder.tvProductSpecialPriceIcon.setText("限时抢");
							break;
						case "3":
							holder.tvProductSpecialPriceIcon.setText("清仓");
							break;
						default:
							break;
						}
					} else {
						holder.tvProductSpecialPriceIcon
						.setVisibility(View.GONE);
					}
				} else {
					holder.tvProductSpecialPriceIcon.setVisibility(View.GONE);
					holder.tvProductPrice.setVisibility(View.GONE);
				}
			} else {
				// Without SPrice, the plain Price becomes the main price, and the badge and
				// struck-through price are hidden. A null Price shows as "null" after the currency
				// symbol.
				holder.tvProductSpecialPrice.setText(mContext
						.getString(R.string.rmb) + productItembean.Price);
				holder.tvProductSpecialPriceIcon.setVisibility(View.GONE);
				holder.tvProductPrice.setVisibility(View.GONE);
			}

			/*********************** VIP **************************/

			if (productItembean.issettle) {// 选中
				// Membership pricing applies only to selected items, and it reads the stored
				// "class" preference on every bind. VIP and SVIP members without a promotion get
				// PromotionPrice as the main price with a membership badge and the struck-through
				// Price. With a promotion they get a promotion badge instead.
				if ("VIP会员".equals(ShareFileUtils.getString("class", ""))) {
					if (productItembean.PromotionID == null
							|| productItembean.PromotionID.size() == 0) {// 无促销活动
						// A PromotionPrice of null or "-1" means there is no member price. Only
						// the badge is hidden then, and the prices written above stay.
						if (productItembean.PromotionPrice != null
								&& !productItembean.PromotionPrice
										.equals("-1")) {
							holder.tvProductSpecialPrice.setText(mContext
									.getString(R.string.rmb)
									+ productItembean.PromotionPrice);
							holder.tvProductSpecialPriceVipIcon.setText("VIP");
							holder.tvProductSpecialPriceVipIcon
									.setVisibility(View.VISIBLE);
							holder.tvProductPrice.setVisibility(View.VISIBLE);
							holder.tvProductPrice.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
							holder.tvProductPrice.setText(mContext
									.getString(R.string.rmb)
									+ productItembean.Price);

						} else {
							holder.tvProductSpecialPriceVipIcon
									.setVisibility(View.GONE);
						}
					} else {// 有促销活动
						if (productItembean.PromotionPrice != null
								&& !productItembean.PromotionPrice
										.equals("-1")) {
							holder.tvProductSpecialPrice.setText(mContext
									.getString(R.string.rmb)
									+ productItembean.PromotionPrice);
							holder.tvProductSpecialPriceVipIcon.setText("促销");
							holder.tvProductSpecialPriceVipIcon
									.setVisibility(View.VISIBLE);
							holder.tvProductPrice.setVisibility(View.VISIBLE);
							holder.tvProductPrice.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
							holder.tvProductPrice.setText(mContext
									.getString(R.string.rmb)
									+ productItembean.Price);
						}
						else {
							holder.tvProductSpecialPriceVipIcon
									.setVisibility(View.GONE);
						}
					}
				} else if ("SVIP会员".equals(ShareFileUtils.getString("class", ""))) {
					if (productItembean.PromotionID == null
							|| productItembean.PromotionID.size() == 0) {// 无促销活动
						if (productItembean.PromotionPrice != null
								&& !productItembean.PromotionPrice
										.equals("-1")) {
							holder.tvProductSpecialPrice.setText(mContext
									.getString(R.string.rmb)
									+ productItembean.PromotionPrice);
							holder.tvProductSpecialPriceVipIcon.setText("SVIP");
							holder.tvProductSpecialPriceVipIcon
									.setVisibility(View.VISIBLE);
							holder.tvProductPrice.setVisibility(View.VISIBLE);
							holder.tvProductPrice.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
							holder.tvProductPrice.setText(mContext
									.getString(R.string.rmb)
									+ productItembean.Price);
						} else {
							holder.tvProductSpecialPriceVipIcon
									.setVisibility(View.GONE);
						}
					} else {// 有促销活动
						if (productItembean.PromotionPrice != null
								&& !productItembean.PromotionPrice
										.equals("-1")) {
							holder.tvProductSpecialPrice.setText(mContext
									.getString(R.string.rmb)
									+ productItembean.PromotionPrice);
							holder.tvProductSpecialPriceVipIcon.setText("促销");
							holder.tvProductSpecialPriceVipIcon
									.setVisibility(View.VISIBLE);
							holder.tvProductPrice.setVisibility(View.VISIBLE);
							holder.tvProductPrice.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
							holder.tvProductPrice.setText(mContext
									.getString(R.string.rmb)
									+ productItembean.Price);
						}else {
							holder.tvProductSpecialPriceVipIcon
									.setVisibility(View.GONE);
						}
					}

				} else {
					// Non-members see no membership badge. When the product has a promotion and a
					// usable PromotionPrice, they get the promotion badge, PromotionPrice and the
					// struck-through Price.
					holder.tvProductSpecialPriceVipIcon
							.setVisibility(View.GONE);

					if (productItembean.PromotionID == null
							|| productItembean.PromotionID.size() == 0) {// 无促销活动
						holder.tvProductSpecialPriceVipIcon
								.setVisibility(View.GONE);
					} else {// 有促销活动
						if (productItembean.PromotionPrice == null
								|| productItembean.PromotionPrice.equals("-1")) {
							holder.tvProductSpecialPriceVipIcon
									.setVisibility(View.GONE);
						} else {
							holder.tvProductPrice.setVisibility(View.VISIBLE);
							holder.tvProductPrice.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
							holder.tvProductPrice.setText(mContext
									.getString(R.string.rmb)
									+ productItembean.Price);
							holder.tvProductSpecialPrice.setText(mContext
									.getString(R.string.rmb)
									+ productItembean.PromotionPrice);
							holder.tvProductSpecialPriceVipIcon.setText("促销");
							holder.tvProductSpecialPriceVipIcon
									.setVisibility(View.VISIBLE);
						}
					}

				}
			} else {
				// Unselected items never show this badge, and the prices set earlier stay as they
				// are.
				holder.tvProductSpecialPriceVipIcon.setVisibility(View.GONE);
			}

			/*********************** VIP end **************************/

			holder.tvProductNum.setText("" + productItembean.Qty);
			// An off-shelf product and a zero quantity give the same disabled look. The buttons
			// are gray and disabled, the name is drawn in the empty color, the no-count image is
			// shown, and the selection area and low-stock label are hidden.
			if (!productItembean.IsOff) {// 是否被下架
				if (productItembean.Qty > 0) {
					holder.rlBtnAddNum.setEnabled(true);
					holder.rlBtnSubNum.setEnabled(true);
					holder.tvProductNum.setEnabled(true);
					holder.rlItemShoppingBody.setEnabled(true);
					// The low-stock label is shown for 1 to 10 items remaining; a stock of 0 or
					// over 10 hides it. Example: Stock 3 shows a label with 3.
					if (productItembean.Stock <= 10 && productItembean.Stock > 0) {
						holder.tvProductJustHas.setText("仅剩"
								+ productItembean.Stock + "件");
						holder.tvProductJustHas.setVisibility(View.VISIBLE);
					} else {
						holder.tvProductJustHas.setVisibility(View.GONE);
					}

					// The minus button looks active only above 1 item, and the plus button turns
					// gray at 99 or more. Only the backgrounds change: the click listeners below
					// still fire at these limits.
					if (productItembean.Qty > 1) {
						holder.rlBtnSubNumDisplay
								.setBackgroundResource(R.drawable.shoppingcar_sum_num_button);
					} else {
						holder.rlBtnSubNumDisplay
								.setBackgroundResource(R.drawable.shoppingcar_sum_num_button_gray);
					}
					if (productItembean.Qty >= 99) {
						holder.rlBtnAddNumDisplay
								.setBackgroundResource(R.drawable.shoppingcar_add_num_button_gray);
					} else {
						holder.rlBtnAddNumDisplay
								.setBackgroundResource(R.drawable.shoppingcar_add_num_button);
					}

					// The quantity color and name color are reset here because the disabled
					// branches change them on recycled views.
					holder.tvProductNum.setTextColor(mContext.getResources()
							.getColor(R.color.color_txt_red));
					// In this branch the checkbox mirrors issettle on every bind, so a recycled
					// row does not keep another product's check.
					holder.cbItemShoppingBody.setChecked(productItembean.issettle);

					holder.rlBtnAddNum.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Add is passed on only for a product with a SKU ID and a non-zero
							// quantity.
							if (!(productItembean.SkuId == null || productItembean.Qty == 0)) {
								mClickItemListener.doAddClickListener(position);

							}
						}
					});
					holder.rlBtnSubNum.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mClickItemListener.doSumClickListener(position);
						}
					});
					holder.tvProductNum
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mClickItemListener
											.doEditTextClickListener(position);
								}
							});
					holder.rlItemShoppingBody
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mClickItemListener
											.doSelectClickListener(position);
								}
							});
					holder.tvProductName
							.setTextColor(mContext.getResources().getColor(
									R.color.color_product_text));
					holder.ivProductNoCount.setVisibility(View.GONE);
					// The selection area is shown again because the disabled branches hide it on
					// recycled views.
					holder.rlItemShoppingBody.setVisibility(View.VISIBLE);
				} else {
					// Zero quantity: the controls are disabled and drawn gray, and the selection
					// area is hidden.
					holder.rlBtnAddNum.setEnabled(false);
					holder.rlBtnSubNum.setEnabled(false);
					holder.tvProductNum.setEnabled(false);
					holder.rlItemShoppingBody.setEnabled(false);

					holder.rlBtnAddNumDisplay
							.setBackgroundResource(R.drawable.shoppingcar_add_num_button_gray);
					holder.rlBtnSubNumDisplay
							.setBackgroundResource(R.drawable.shoppingcar_sum_num_button_gray);
					holder.tvProductNum.setTextColor(Color.GRAY);
					holder.tvProductName.setTextColor(mContext.getResources()
							.getColor(R.color.color_product_text_empty));
					holder.ivProductNoCount.setVisibility(View.VISIBLE);
					holder.rlItemShoppingBody.setVisibility(View.GONE);
					holder.tvProductJustHas.setVisibility(View.GONE);
				}
			} else {
				// Off-shelf product: same disabled look as zero quantity, whatever the Qty is.
				holder.rlBtnAddNum.setEnabled(false);
				holder.rlBtnSubNum.setEnabled(false);
				holder.tvProductNum.setEnabled(false);
				holder.rlItemShoppingBody.setEnabled(false);

				holder.rlBtnAddNumDisplay
						.setBackgroundResource(R.drawable.shoppingcar_add_num_button_gray);
				holder.rlBtnSubNumDisplay
						.setBackgroundResource(R.drawable.shoppingcar_sum_num_button_gray);
				holder.tvProductNum.setTextColor(Color.GRAY);
				holder.tvProductName.setTextColor(mContext.getResources()
						.getColor(R.color.color_product_text_empty));
				holder.ivProductNoCount.setVisibility(View.VISIBLE);
				holder.rlItemShoppingBody.setVisibility(View.GONE);
				holder.tvProductJustHas.setVisibility(View.GONE);
			}

			// Set in both enabled and disabled states, so tapping the checkbox passes the same
			// position on as tapping the body area.
			holder.cbItemShoppingBody.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mClickItemListener.doSelectClickListener(position);
				}
			});

			// Each bind replaces the listeners, so they always refer to this row's current
			// position. Returning true consumes the long press.
			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// A new dialog is created for each long press. showDialog is given mContext
					// cast to Activity, so a non-Activity context throws ClassCastException here.
					DeleteShopCarIDialog deleteShopCarIDialog = new DeleteShopCarIDialog();
					deleteShopCarIDialog.showDialog((Activity) mContext);
					deleteShopCarIDialog.tvsSure
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Deletes by the position captured at bind time, then
									// dismisses the dialog.
									clickOnLongClickItemDeleteListener
											.doDelete(position);
									deleteShopCarIDialog.dialog.dismiss();
								}
							});
					return true;
				}
			});
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the product detail screen with the product code as a string (a null
					// code becomes "null"), the product name and a fixed ref value of "21".
					// productArr is read when tapped, so position must still be in range then.
					Intent intent = new Intent(mContext,
							ProductDetailActivity.class);
					intent.putExtra("productId", ""
							+ productArr.get(position).ProductCode);
					intent.putExtra("productName", productArr.get(position).ProductName);
					intent.putExtra("ref", "21");
					mContext.startActivity(intent);
				}
			});

			// Registered on every bind, whatever the product's stock or shelf state.
			holder.tvGoShopping.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mClickItemListener.doStartActivityClickListener();
				}
			});

			// Loads the photo from FullPhotoPath through the shared image loader instance, using
			// the list display options.
			ImageLoader.getInstance().displayImage(
					productItembean.FullPhotoPath,
					holder.ivProductPagePhoto,
					ImageLoaderOptions.list_options_home);
		}
		return convertView;
	}

	/**
	 * Holds the header's views: type label, section-delete control and select-all checkbox.
	 */
	class HeaderViewHolder {
		TextView text;
		LinearLayout lyDeleteItems;
		CheckBox cbItemShoppingHeader;
		RelativeLayout rlCbItemShoppingHeader;
	}

	/**
	 * Binds the header for the section that contains position. The label comes from
	 * productTypeMap, keyed by the section's type ID. The checkbox is checked when every product
	 * in the section's inclusive range has issettle set. The select-all and delete handlers work
	 * out the range again when tapped.
	 */
	@Override
	public View getHeaderView(final int position, View convertView,
			ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.new_shopping_list_header,
					parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.tv_shopping_header_item_type);
			holder.lyDeleteItems = (LinearLayout) convertView
					.findViewById(R.id.ll_shopping_header_item_delete);
			holder.rlCbItemShoppingHeader = (RelativeLayout) convertView
					.findViewById(R.id.rl_cb_item_shopping_header);
			holder.cbItemShoppingHeader = (CheckBox) convertView
					.findViewById(R.id.cb_item_shopping_header);

			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// Skipped when there are no sections or the activity's type map is null; the recycled
		// header then keeps its text and checkbox.
		if (mSectionLetters.length != 0
				&& NewShopcarActivity.productTypeMap != null) {

			// 这是需要全选的商品下标范围
			int startSelectAllClickListenerIndex = -1;
			int endSelectAllClickListenerIndex = -1;

			// Positions before the last section's start search forward for their section.
			// Positions at or after it belong to the last section, which ends at the final list
			// index.
			if (position < mSectionIndices[mSectionIndices.length - 1]) {
				int which = -1;
				// A position equal to a start picks that section; otherwise the first start
				// greater than the position picks the one before it. Because the first start is 0
				// and the last start exceeds position here, which ends between 0 and length - 2,
				// so which + 1 stays in bounds. Example: starts {0, 3, 5} and position 4 give
				// which = 1 and range 3..4.
				for (int j = 0; j < mSectionIndices.length; j++) {
					if (position < mSectionIndices[j]) {
						which = j - 1;
						break;
					}
					if (position == mSectionIndices[j]) {
						which = j;
						break;
					}
				}
				if (which != -1) {
					startSelectAllClickListenerIndex = mSectionIndices[which];
					endSelectAllClickListenerIndex = mSectionIndices[which + 1] - 1;
					holder.text
							.setText(""
									+ NewShopcarActivity.productTypeMap
											.get(mSectionLetters[which]));
				}
			} else {
				// Example: starts {0, 3, 5}, 7 products and position 6 give the range 5..6.
				startSelectAllClickListenerIndex = mSectionIndices[mSectionIndices.length - 1];
				endSelectAllClickListenerIndex = productArr.size() - 1;
				holder.text
						.setText(""
								+ NewShopcarActivity.productTypeMap
										.get(mSectionLetters[mSectionIndices.length - 1]));
			}

			// 判断是不是全选
			if (startSelectAllClickListenerIndex != -1
					&& endSelectAllClickListenerIndex != -1) {
				if (startSelectAllClickListenerIndex <= endSelectAllClickListenerIndex) {

					boolean isSelectAll = true;
					// The loop runs to the end, but only the first unselected product matters,
					// since the flag never returns to true once false.
					for (int i = startSelectAllClickListenerIndex; i <= endSelectAllClickListenerIndex; i++) {
						if (isSelectAll) {
							if (productArr.get(i).issettle) {
								isSelectAll = true;
							} else {
								isSelectAll = false;
							}
						}
					}
					holder.cbItemShoppingHeader.setChecked(isSelectAll);
				}
			}

		}

		// The range is worked out from mSectionIndices and productArr when tapped, so it matches
		// the sections as they are then, not as they were at bind time.
		holder.cbItemShoppingHeader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 这是需要全选的商品下标范围
				int startSelectAllClickListenerIndex = -1;
				int endSelectAllClickListenerIndex = -1;

				if (position < mSectionIndices[mSectionIndices.length - 1]) {
					int which = -1;
					for (int j = 0; j < mSectionIndices.length; j++) {
						if (position < mSectionIndices[j]) {
							which = j - 1;
							break;
						}
						if (position == mSectionIndices[j]) {
							which = j;
							break;
						}
					}
					if (which != -1) {
						startSelectAllClickListenerIndex = mSectionIndices[which];
						endSelectAllClickListenerIndex = mSectionIndices[which + 1] - 1;
					}
				} else {
					startSelectAllClickListenerIndex = mSectionIndices[mSectionIndices.length - 1];
					endSelectAllClickListenerIndex = productArr.size() - 1;
				}
				LogAlrinorUtil.e("position=" + position);
				LogAlrinorUtil.e("startIndex=" + startSelectAllClickListenerIndex);
				LogAlrinorUtil.e("endIndex=" + endSelectAllClickListenerIndex);
				LogAlrinorUtil.e("438438438");
				if (startSelectAllClickListenerIndex != -1
						&& endSelectAllClickListenerIndex != -1) {

					LogAlrinorUtil.e("428428428");
					// Passes the inclusive start and end positions of the tapped header's section.
					mClickItemListener.doSelectAllClickListener(
							startSelectAllClickListenerIndex,
							endSelectAllClickListenerIndex);
				}

			}
		});

		// Deleting a section needs confirmation. The range is worked out when confirm is tapped,
		// and the dialog is dismissed afterwards even if no range was found.
		holder.lyDeleteItems.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteShopCarIDialog deleteShopCarIDialog = new DeleteShopCarIDialog();
				deleteShopCarIDialog.showDialog((Activity) mContext);
				deleteShopCarIDialog.tvsSure
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// 这是需要删除的商品下标范围
								int startDeleteItemListenerIndex = -1;
								int endDeleteItemListenerIndex = -1;
								if (position < mSectionIndices[mSectionIndices.length - 1]) {
									int which = -1;
									for (int j = 0; j < mSectionIndices.length; j++) {
										if (position < mSectionIndices[j]) {
											which = j - 1;
											break;
										}
										if (position == mSectionIndices[j]) {
											which = j;
											break;
										}
									}
									if (which != -1) {
										startDeleteItemListenerIndex = mSectionIndices[which];
										endDeleteItemListenerIndex = mSectionIndices[which + 1] - 1;
									}
								} else {
									startDeleteItemListenerIndex = mSectionIndices[mSectionIndices.length - 1];
									endDeleteItemListenerIndex = productArr
											.size() - 1;
								}

								if (startDeleteItemListenerIndex != -1
										&& endDeleteItemListenerIndex != -1) {

									mClickItemListener.doDeleteItems(
											startDeleteItemListenerIndex,
											endDeleteItemListenerIndex);
								}
								deleteShopCarIDialog.dialog.dismiss();
							}
						});
			}
		});

		// An empty click listener makes the header clickable, so taps on its background are
		// handled here and do nothing.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}

	/**
	 * If the position is at or past the last start, each loop pass assigns that start and the loop
	 * ends without a break. Examples with starts {0, 3, 5}: position 4 returns 3, position 6
	 * returns 5 and position 0 returns 0. With no sections it returns 0. The first start must be
	 * 0, or a position below it would index mSectionIndices[-1].
	 */
	@Override
	public long getHeaderId(int position) {
		// the header ID is the start index of the section the position belongs to
		int which = 0;
		for (int j = 0; j < mSectionIndices.length; j++) {
			if (mSectionIndices[mSectionIndices.length - 1] <= position) {
				which = mSectionIndices[mSectionIndices.length - 1];
			} else if (mSectionIndices[j] > position) {
				which = mSectionIndices[j - 1];
				break;
			}

			else if (mSectionIndices[j] == position) {
				which = mSectionIndices[j];
				break;
			}
		}
		return which;

	}

	/**
	 * Clamps section into range, so -1 maps to the first section's start and a too-large index to
	 * the last one's; an empty index array gives 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (mSectionIndices.length == 0) {
			return 0;
		}

		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	/**
	 * Returns the index of the last section whose start is at or below position. Examples with
	 * starts {0, 3, 5}: position 4 returns 1 and position 9 returns 2. With no sections the loop
	 * is skipped and -1 is returned.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	/**
	 * Returns the live mSectionLetters array, not a copy.
	 */
	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	/**
	 * Replaces the adapter's list reference and section arrays with empty ones, then refreshes;
	 * the caller's list itself is not modified.
	 */
	public void clear() {
		productArr = new ArrayList<ProductItembean>();
		mSectionIndices = new int[0];
		mSectionLetters = new String[0];
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds section names and then starts from the given list, letters first because indices
	 * depend on them, and refreshes. Rows are still read from productArr; only the section arrays
	 * change here.
	 */
	public void restore(ArrayList<ProductItembean> productAll) {
		mSectionLetters = getSectionLetters(productAll);
		mSectionIndices = getSectionIndices(productAll);
		notifyDataSetChanged();
	}

	/**
	 * Callbacks for row and section actions. Single-row methods receive the adapter position;
	 * range methods receive an inclusive start and end position.
	 */
	public interface ClickItemListener {
		/**
		 * 选择
		 * 
		 * @param position
		 */
		void doSelectClickListener(int position);

		/**
		 * 选择全部
		 * 
		 * @param startIndex
		 * @param endIndex
		 */
		void doSelectAllClickListener(int startIndex, int endIndex);

		/**
		 * 删除
		 * 
		 * @param startIndex
		 * @param endIndex
		 */
		void doDeleteItems(int startIndex, int endIndex);

		/**
		 * 减
		 * 
		 * @param position
		 */
		void doSumClickListener(int position);

		/**
		 * 加
		 * 
		 * @param position
		 */
		void doAddClickListener(int position);

		/**
		 * 点击输入框
		 * 
		 * @param position
		 */
		void doEditTextClickListener(int position);

		/**
		 * Fired by the row's go-shopping text, with no position.
		 */
		void doStartActivityClickListener();

	}

	/**
	 * Receives the adapter position of a row whose delete was confirmed after a long press.
	 */
	public interface ClickOnLongClickItemDeleteListener {
		void doDelete(int position);
	}
}
