/*
 * Displays cart lines in rows that switch between a plain view and an edit view. The edit view has
 * a quantity field, add and subtract buttons and a delete button. Every listener is the hosting
 * Activity itself, cast to the listener interfaces. Each control is tagged with its
 * ShopcarLocalBean, and the add and subtract buttons also carry the quantity field, so the
 * Activity's handlers can tell which line and field were touched. Edit state, arrow style and
 * last-divider display are fixed at construction, and the subtotal is computed per row from price
 * and count.
 */
package com.alrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

public class ShopcarEditAdapter extends ArrayAdapter<ShopcarLocalBean> {

	private Activity context;

	private yLogicProcess logicProcess;

	private boolean isShowArrow;

	private boolean isShowLastLine;

	private boolean isEditState;

	private ArrayList<ShopcarLocalBean> shoppingItemList;

	public ShopcarEditAdapter(Context context, ArrayList<ShopcarLocalBean> shoppingItemList,
			boolean isShowArrow, boolean isShowLastLine, boolean isEditState) {

		super(context, R.layout.shopcar_list_edit_item, shoppingItemList);

		// The context must be an Activity that implements View.OnFocusChangeListener,
		// View.OnTouchListener and View.OnClickListener and is also a BaseActivity, because
		// getView casts it to each of these.
		this.context = (Activity) context;
		this.shoppingItemList = shoppingItemList;
		this.isShowArrow = isShowArrow;
		this.isShowLastLine = isShowLastLine;
		this.isEditState = isEditState;

		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {

		return shoppingItemList.size();
	}

	@Override
	public ShopcarLocalBean getItem(int position) {

		return shoppingItemList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.shopcar_list_edit_item, parent, false);
			convertView.setTag(viewHolder);

			viewHolder.imgRankProductIcon = (ImageView) convertView.findViewById(R.id.imgRankProductIcon);
			viewHolder.txtGoodsName = (TextView) convertView.findViewById(R.id.txtGoodsName);
			viewHolder.editNum = (EditText) convertView.findViewById(R.id.editNum);
			viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
			viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
			viewHolder.txtPriceTotal = (TextView) convertView.findViewById(R.id.txtPriceTotal);
			viewHolder.txtSize = (TextView) convertView.findViewById(R.id.txtSize);

			viewHolder.itemContent = (LinearLayout) convertView.findViewById(R.id.itemContent);
			viewHolder.line = convertView.findViewById(R.id.line1);
			viewHolder.btnDelShopcar = (ImageView) convertView.findViewById(R.id.btnDelShopcar);
			viewHolder.btnDelShopcarLayout = (RelativeLayout) convertView.findViewById(R.id.btnDelShopcarLayout);
			viewHolder.linProperty = (LinearLayout) convertView.findViewById(R.id.linProperty);
			viewHolder.linEditProperty = (LinearLayout) convertView.findViewById(R.id.linEditProperty);
			viewHolder.promotionLayout = (RelativeLayout) convertView.findViewById(R.id.promotionLayout);

			viewHolder.btnAddNum = (ImageView) convertView.findViewById(R.id.btnAddNum);
			viewHolder.btnSubNum = (ImageView) convertView.findViewById(R.id.btnSubNum);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (isShowArrow) {

			viewHolder.itemContent.setBackgroundResource(R.anim.list_selector);

		} else {

			viewHolder.itemContent.setBackgroundResource(0);

		}

		// Listeners and tags are reset on every bind, so a recycled row always points at the bean
		// it now shows.
		viewHolder.editNum.setOnFocusChangeListener((View.OnFocusChangeListener) context);
		viewHolder.btnDelShopcar.setOnTouchListener((View.OnTouchListener) context);

		ShopcarLocalBean shoppingItemBean = shoppingItemList.get(position);

		viewHolder.editNum.setTag(shoppingItemBean);
		viewHolder.btnDelShopcar.setTag(shoppingItemBean);

		viewHolder.imgRankProductIcon.setImageResource(R.drawable.icon);// 默认图片

		viewHolder.txtGoodsName.setText(shoppingItemBean.productName);
		viewHolder.txtNum.setText(shoppingItemBean.buyCount + "件");
		viewHolder.txtPrice.setText("售价:￥" + shoppingItemBean.price);
		viewHolder.editNum.setText(shoppingItemBean.buyCount);

		String productPriceStr = shoppingItemBean.price;

		// A null or empty buyCount counts as one; any other text must parse as an int.
		int productNumInt = 1;

		if (null != shoppingItemBean.buyCount && !"".equals(shoppingItemBean.buyCount)) {
			productNumInt = Integer.parseInt(shoppingItemBean.buyCount);
		}

		double productPrice = 0;

		if (null != productPriceStr && !"".equals(productPriceStr)) {
			// The price keeps its fractional part, so 9.99 x 2 shows "小计:￥19.98".
			productPrice = Double.parseDouble(productPriceStr);
		}

		// Edit state swaps the plain property block for the editable one and shows the delete
		// control.
		if (isEditState) {
			viewHolder.btnDelShopcarLayout.setVisibility(View.VISIBLE);
			viewHolder.btnDelShopcar.setVisibility(View.VISIBLE);
			viewHolder.linProperty.setVisibility(View.GONE);
			viewHolder.linEditProperty.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btnDelShopcarLayout.setVisibility(View.GONE);
			viewHolder.btnDelShopcar.setVisibility(View.GONE);
			viewHolder.linProperty.setVisibility(View.VISIBLE);
			viewHolder.linEditProperty.setVisibility(View.GONE);
		}

		// This block runs after the edit-state block and overrides it for product_type "3": the
		// quantity becomes plain text and the plain block returns even in edit state. A
		// present_type of "2" also hides the delete control.
		if ("3".equals(shoppingItemBean.product_type)) {
			viewHolder.promotionLayout.setVisibility(View.VISIBLE);
			viewHolder.editNum.setVisibility(View.GONE);
			viewHolder.txtNum.setVisibility(View.VISIBLE);
			viewHolder.linProperty.setVisibility(View.VISIBLE);
			viewHolder.linEditProperty.setVisibility(View.GONE);
			if ("2".equals(shoppingItemBean.present_type)) {
				viewHolder.btnDelShopcarLayout.setVisibility(View.GONE);
				viewHolder.btnDelShopcar.setVisibility(View.GONE);
			}
		} else {
			viewHolder.promotionLayout.setVisibility(View.GONE);
			viewHolder.editNum.setVisibility(View.VISIBLE);
		}

		// Locale.US keeps a period as the decimal separator whatever the device locale is. With 3
		// × 0.1 the double 0.30000000000000004 is shown as "0.30".
		viewHolder.txtPriceTotal.setText("小计:￥" + String.format(Locale.US, "%.2f", productNumInt * productPrice));
		viewHolder.txtSize.setText("尺码:" + shoppingItemBean.size);

		viewHolder.btnAddNum.setOnClickListener((View.OnClickListener) context);
		// Keyed tags let one view carry both the quantity field and the bean. The Activity's click
		// handler must read them with the same keys: R.id.btnAdd and R.id.btnRegister here, and
		// R.id.btnSubNum and R.id.btnLogin for subtract.
		viewHolder.btnAddNum.setTag(R.id.btnAdd, viewHolder.editNum);
		viewHolder.btnAddNum.setTag(R.id.btnRegister, shoppingItemBean);
		viewHolder.btnSubNum.setOnClickListener((View.OnClickListener) context);
		viewHolder.btnSubNum.setTag(R.id.btnSubNum, viewHolder.editNum);
		viewHolder.btnSubNum.setTag(R.id.btnLogin, shoppingItemBean);

		// With a density of 1.5 this is 105, which is passed on as "105/q80/".
		int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);
		this.logicProcess.setImageView((BaseActivity) this.context, viewHolder.imgRankProductIcon,
				shoppingItemBean.imagePath, shoppingItemBean.imageName, R.drawable.default_70x70, bmpSize
						+ "/q80/");

		// The divider is hidden only under the last row, and only when isShowLastLine is false.
		// Both branches set it, so recycled rows are reset.
		if (position == shoppingItemList.size() - 1 && !isShowLastLine) {
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {

		RelativeLayout promotionLayout;

		ImageView imgRankProductIcon;

		TextView txtGoodsName;

		EditText editNum;

		TextView txtNum;

		TextView txtPrice;

		TextView txtPriceTotal;

		TextView txtSize;

		LinearLayout itemContent;

		View line;

		ImageView btnDelShopcar;

		RelativeLayout btnDelShopcarLayout;

		LinearLayout linProperty;

		LinearLayout linEditProperty;

		ImageView btnAddNum;

		ImageView btnSubNum;

	}

}
