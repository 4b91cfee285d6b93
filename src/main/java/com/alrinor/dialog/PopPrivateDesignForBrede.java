/*
 * Shows a full-height bottom popup for customizing a fabric patch, with single-choice grids for
 * size, position, font and color plus a message field. The constructor stores the four option
 * lists and the dimming overlay view, then builds and shows the popup at once. Each grid's click
 * listener clears isChoose on every item in its list, sets the tapped one to "1" and refreshes
 * that grid, so after a tap exactly one item in that list is chosen. Each dismissal fades the
 * overlay out and passes the typed message to the subclass through doDissmisPop.
 */
package com.alrinor.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.alrinor.activity.R;
import com.alrinor.adapter.PrivateDesignBredeColorGrideAdapter;
import com.alrinor.adapter.PrivateDesignBredeGrideAdapter;
import com.alrinor.bean.PrivateDesignProductDetailBredeBean;
import com.alrinor.utils.LogAlrinorUtil;

import java.util.ArrayList;

/**
 * 个性化定制弹窗_布贴 pop
 */
public abstract class PopPrivateDesignForBrede {
	private Activity context;
	private PopupWindow window;
	private RelativeLayout rlBaba;
	View popupView;
	private GridView gvSize;
	private GridView gvPosition;
	private GridView gvFont;
	private GridView gvColor;
	private PrivateDesignBredeGrideAdapter adaperSize;
	private PrivateDesignBredeGrideAdapter adaperPostion;
	private PrivateDesignBredeGrideAdapter adapterFont;
	private PrivateDesignBredeColorGrideAdapter adapterColor;
	public EditText etMsg;

	/**
	 * These empty lists are replaced by the constructor arguments, so selection changes are made
	 * on the caller's own list objects.
	 */
	private ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listSize = new ArrayList<PrivateDesignProductDetailBredeBean.FontBrede>();
	private ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listPosition = new ArrayList<PrivateDesignProductDetailBredeBean.FontBrede>();
	private ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listFont = new ArrayList<PrivateDesignProductDetailBredeBean.FontBrede>();
	private ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listColor = new ArrayList<PrivateDesignProductDetailBredeBean.FontBrede>();
	/**
	 * Overlay faded to full opacity as the popup opens and back to transparent on dismiss, over
	 * 500 ms each way.
	 */
	View BlackPre50;
	/**
	 * view serves only as the anchor for showAtLocation; Black50 is the overlay dimmed behind the
	 * popup.
	 */
	public PopPrivateDesignForBrede(Activity context,View view, View Black50,ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listSize,
									ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listPosition,
									ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listFont,
									ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listColor) {
		this.context = context;
		this.BlackPre50 = Black50;
		this.listSize =listSize;
		this.listPosition =listPosition;
		this.listFont =listFont;
		this.listColor =listColor;

		buildPopWindow(view);
	}

	public void buildPopWindow(View view) {
		// The fade-in starts before the popup is built, so it runs alongside the popup's entry
		// animation.
		ViewPropertyAnimator.animate(BlackPre50).alpha(1).setDuration(500).start();
		LayoutInflater inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(R.layout.pop_private_design_brede, null);
		
		rlBaba = (RelativeLayout) popupView.findViewById(R.id.rl_baba);
		gvSize = (GridView) popupView.findViewById(R.id.gv_font_size);
		gvPosition = (GridView) popupView.findViewById(R.id.gv_brede_postion);
		gvFont = (GridView) popupView.findViewById(R.id.gv_brede_font);
		gvColor = (GridView) popupView.findViewById(R.id.gv_brede_color);
		etMsg = (EditText) popupView.findViewById(R.id.et_brede_msg);

		adaperSize = new PrivateDesignBredeGrideAdapter(listSize, context,
				new PrivateDesignBredeGrideAdapter.ClickChooseListener() {
					@Override
					public void doClick(int childPos) {
						// Clearing every flag first keeps the choice exclusive: with four sizes
						// and a tap on index 2, the flags become 0,0,1,0.
						for (int i=0;i<listSize.size();i++) {
							listSize.get(i).isChoose = "0";
						}
						listSize.get(childPos).isChoose ="1";
						// Logs every flag after the change, for checking the selection.
						for (int i=0;i<listSize.size();i++) {
							LogAlrinorUtil.e("isChoose=="+listSize.get(i).isChoose);
						}
						// notifyDataSetChanged makes the grid redraw so the new flags show.
						adaperSize.notifyDataSetChanged();
					}
				});
		adaperPostion = new PrivateDesignBredeGrideAdapter(listPosition, context,
				new PrivateDesignBredeGrideAdapter.ClickChooseListener() {
					@Override
					public void doClick(int childPos) {
						for (int i=0;i<listPosition.size();i++) {
							listPosition.get(i).isChoose = "0";
						}
						listPosition.get(childPos).isChoose ="1";
						adaperPostion.notifyDataSetChanged();
						
					}
				});
		adapterFont = new PrivateDesignBredeGrideAdapter(listFont, context,
				new PrivateDesignBredeGrideAdapter.ClickChooseListener() {
					@Override
					public void doClick(int childPos) {
						for (int i=0;i<listFont.size();i++) {
							listFont.get(i).isChoose = "0";
						}
						listFont.get(childPos).isChoose ="1";
						adapterFont.notifyDataSetChanged();
					}
				});
		// Colors use a separate adapter type, but the same exclusive-choice rule applies.
		adapterColor = new PrivateDesignBredeColorGrideAdapter(listColor, context,
				new PrivateDesignBredeColorGrideAdapter.ClickChooseListener() {
					@Override
					public void doClick(int childPos) {
						for (int i=0;i<listColor.size();i++) {
							listColor.get(i).isChoose = "0";
						}
						listColor.get(childPos).isChoose ="1";
						adapterColor.notifyDataSetChanged();
					}
				});


		gvSize.setAdapter(adaperSize);
		gvPosition.setAdapter(adaperPostion);
		gvFont.setAdapter(adapterFont);
		gvColor.setAdapter(adapterColor);

		// Height is the screen height minus the status bar: on a 1920 px screen with the visible
		// frame starting at 72 px, the popup is 1848 px tall and fills the space below the status
		// bar.
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screanHeight = dm.heightPixels;
		Rect frame = new Rect();
		context.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int Height = screanHeight - statusBarHeight;

		window = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				Height);
		// Focusable so etMsg can take typing and the back key can close the popup.
		window.setFocusable(true);
		// Color 0 is fully transparent, so only the inflated layout is seen.
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.PopAnimationRightIn);
		// Shows only when popupView has no parent; on a fresh build it has just been inflated, so
		// this holds.
		if (popupView.getParent() == null) {
			window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}

		// Tapping rl_baba closes the popup and therefore runs the dismiss listener below.
		rlBaba.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// Each close path, whether rl_baba, the back key or dissMisPop, ends here, so the overlay
		// fade-out and doDissmisPop happen on every dismissal.
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// The message is read at dismissal time, so it is whatever etMsg holds then,
				// possibly empty.
				String msg = etMsg.getText().toString();
				ViewPropertyAnimator.animate(BlackPre50).alpha(0).setDuration(500).start();
				doDissmisPop(msg);
			}
		});

	}

	/**
	 * Called from the dismiss listener with the text in etMsg; subclasses decide what to do with
	 * it.
	 */
	public abstract void doDissmisPop(String msg);

	/**
	 * Closes the popup from code; the dismiss listener still fires, so doDissmisPop is called just
	 * as for a user close.
	 */
	public void dissMisPop() {
		window.dismiss();
	}

	private void getList() {
		PrivateDesignProductDetailBredeBean b1 = new PrivateDesignProductDetailBredeBean();
		PrivateDesignProductDetailBredeBean b2 = new PrivateDesignProductDetailBredeBean();
		PrivateDesignProductDetailBredeBean b3 = new PrivateDesignProductDetailBredeBean();
		PrivateDesignProductDetailBredeBean b4 = new PrivateDesignProductDetailBredeBean();

		PrivateDesignProductDetailBredeBean.FontBrede fb1 = b1.new FontBrede();
		PrivateDesignProductDetailBredeBean.FontBrede fb2 = b2.new FontBrede();
		PrivateDesignProductDetailBredeBean.FontBrede fb3 = b3.new FontBrede();
		PrivateDesignProductDetailBredeBean.FontBrede fb4 = b4.new FontBrede();

		fb1.name ="大大大";
		fb1.image ="http://img.shop.example/product/sample/big/sample-1.jpg";
		fb2.name ="大大大";
		fb2.image ="http://img.shop.example/product/sample/big/sample-1.jpg";
		fb3.name ="大大大";
		fb3.image ="http://img.shop.example/product/sample/big/sample-1.jpg";
		fb4.name ="大大大";
		fb4.image ="http://img.shop.example/product/sample/big/sample-1.jpg";

		listSize.add(fb1);
		listSize.add(fb2);
		listSize.add(fb3);
		listSize.add(fb4);

		listPosition.add(fb1);
		listPosition.add(fb2);
		listPosition.add(fb3);
		listPosition.add(fb4);

		listFont.add(fb1);
		listFont.add(fb2);
		listFont.add(fb3);
		listFont.add(fb4);

	}

}
