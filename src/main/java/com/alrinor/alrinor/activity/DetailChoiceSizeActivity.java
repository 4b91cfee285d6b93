/*
 * Lets the user pick one size from a list passed in the launching intent and, for most purchase
 * types, a quantity. The choice is handed back through static fields of ChoiceSizeDetailDataBridge
 * before backPage is called. onCreate must run findViewById before processBiz, because processBiz
 * builds the size buttons into linRoot using the pixel widths computed there. The size buttons are
 * flowed into horizontal rows by estimated text width; they all share one view id and carry their
 * list index as a tag, which onClick uses to tell them apart. Hints go through isShow, which
 * limits toasts to one per two-second window.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.bean.SizeBean;
import com.alrinor.frame.yUtils;
import com.alrinor.info.ChoiceSizeDetailDataBridge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择尺码和购买数量入口
 */
public class DetailChoiceSizeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btnAdd;
    private RelativeLayout btnDel;
    private EditText editBuyCount;
    private TextView textBuyCountTitle;
    private LinearLayout linBuyHead;
    private LinearLayout mLinearLayout;
    private ArrayList<SizeBean> sizeList;
    private LinearLayout linRoot;
    private TextView txt_next;
    /**
     * Remaining free width in pixels of the row currently being filled; findViewById replaces this
     * starting value with screen width minus 12 dp, and each new row resets it the same way.
     */
    private int itemWidth = 240;
    /**
     * Base button width and minimum height, given in dp and turned into pixels in findViewById
     * when density is above 1; mWidth is also the smallest spare width for which a closed row is
     * kept for later buttons.
     */
    private int mWidth = 50;
    private int mHeight = 40;
    private int sizePosition;
    /**
     * Index into sizeList of the chosen size, or -1 when none is chosen; next is refused while it
     * is -1.
     */
    private int userChoiceSizePosition = -1;
    private String userBuyCount = "1";
    /**
     * The currently highlighted size button, returned to the normal look when another size is
     * tapped.
     */
    private Button oldButton;
    /**
     * True while a hint toast's two-second window is open; set and cleared only by isShow.
     */
    private boolean isShow = false;
    /**
     * Rows closed with at least mWidth pixels to spare, each carrying its remaining width as an
     * Integer tag, so later buttons can fill those gaps.
     */
    private ArrayList<LinearLayout> mLinearLayouts = new ArrayList<LinearLayout>();
    private int buyType;//区分从哪里调用尺码选择的
    /**
     * A valid quantity is above minBuyCount and at most maxBuyCount; processBiz may replace the
     * upper limit with the stock figure for buyType 3.
     */
    private int minBuyCount = 0;
    private int maxBuyCount = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.detail_change_size);
    }

    @Override
    protected void findViewById() {
        // Example: a 1080 px wide screen at density 3 gives 1080 - 36 = 1044 px for the first row.
        itemWidth = getResources().getDisplayMetrics().widthPixels - (int) (12 * getResources().getDisplayMetrics().density);

        // At density 2 the base size becomes 100 by 80 px; at density 1 or below the values stay
        // unscaled.
        if (getResources().getDisplayMetrics().density > 1) {
            mWidth = (int) (mWidth * getResources().getDisplayMetrics().density);
            mHeight = (int) (mHeight * getResources().getDisplayMetrics().density);
        }

        btnAdd = (RelativeLayout) findViewById(R.id.btnAdd);
        btnDel = (RelativeLayout) findViewById(R.id.btnDel);
        editBuyCount = (EditText) findViewById(R.id.editBuyCount);
        txt_next = (TextView) findViewById(R.id.txt_next);
        textBuyCountTitle = (TextView) findViewById(R.id.textBuyCountTitle);
        linBuyHead = (LinearLayout) findViewById(R.id.linBuyHead);

        linRoot = (LinearLayout) findViewById(R.id.linRoot);
    }

    @Override
    protected void setListener() {
        btnAdd.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        txt_next.setOnClickListener(this);
    }

    @Override
    protected void processBiz() {
        Intent intent = getIntent();
        buyType = intent.getIntExtra("buyType", 0);
        userBuyCount = intent.getStringExtra("userBuyCount");//用户选择的购买数量
        sizePosition = intent.getIntExtra("sizePosition", -1);//用户选择的尺码
        // The incoming position counts as an already chosen size, so next can succeed without a
        // new tap.
        userChoiceSizePosition = sizePosition;
        sizeList = (ArrayList<SizeBean>) intent.getSerializableExtra("SizeList");

        setBuyCountViewGone();//根据buryType设置购买数量视图是否隐藏
        if (sizeList != null) {
            addButton(sizePosition);//动态加载(多)尺码按钮
        }

        if (userBuyCount != null && !"".equals(userBuyCount)) {
            editBuyCount.setText(userBuyCount);  //设置用户选择的购买数量
        } else {
            editBuyCount.setText("1");
        }
        // Puts the cursor after the first character; the text set just above is always at least
        // one character long.
        editBuyCount.setSelection(1);//  设置输入框光标位置

        //设置库存最大值
        if (buyType == 3) {
            String store = intent.getStringExtra("store");
            if (store != null && !"".equals(store)) {
                // Only buyType 3 replaces the default upper limit of 999, and only when a
                // non-empty stock value was passed.
                maxBuyCount = Integer.parseInt(store);
            }
        }
    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        String tempCount = null;
        int count = 0;
        switch (viewId) {
            case R.id.productSize://选中一个尺码
                // Only one size is highlighted at a time: the previous button is returned to the
                // grey look before this one is marked.
                if (oldButton != null) {
                    oldButton.setBackgroundResource(R.drawable.button);
                    oldButton.setTextColor(Color.parseColor("#666666"));
                }
                Button button = (Button) v;
                button.setBackgroundResource(R.drawable.button_on);
                button.setTextColor(Color.parseColor("#ffffff"));
                oldButton = button;
                userChoiceSizePosition = (Integer) v.getTag();

                // A bare size tap already publishes result code 1001 and the index, even if next
                // is never pressed.
                ChoiceSizeDetailDataBridge.resultCode = 1001;
                ChoiceSizeDetailDataBridge.userChoiceSize = (Integer) v.getTag();
                break;
            case R.id.txt_next://选择完尺码 点击下一步 
                tempCount = editBuyCount.getText().toString();
                // A count of exactly 0 or blank is reset to 1 and stops here, whatever the
                // buyType.
                if (tempCount.trim().equals("0") || tempCount.trim().equals("")) {
                    editBuyCount.setText("1");
                    isShow("购买数量请输入1-999内的数字");
                    break;
                }
                try {
                    count = Integer.parseInt(tempCount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // If the text did not parse, count stayed 0 and fails this test. For buyType 0, 4
                // and 5 the count is neither checked nor published, and the flow continues to the
                // size check. For other types, for example, 1000 against the default limit of 999
                // is reset to 1.
                if (isCanChangeBuyCount() && (!tempCount.trim().equals("") && count > minBuyCount && count <= maxBuyCount)) {
                    ChoiceSizeDetailDataBridge.buyCount = Integer.parseInt(editBuyCount.getText().toString());
                } else {
                    if (isCanChangeBuyCount()) {
                        // An invalid count is always reset to 1 and stops the flow; the hint is
                        // shown only outside a toast's two-second window.
                        if (!isShow) {
                            isShow("购买数量请输入1-999内的数字");
                        }
                        editBuyCount.setText("1");
                        break;
                    }
                }

                if (userChoiceSizePosition == -1) {//没有选择尺码
                    isShow("请选择尺码");
                    break;
                }
                // Result code 1 marks a finished choice and replaces any 1001 left by a size tap;
                // all bridge fields are written before backPage closes the page.
                ChoiceSizeDetailDataBridge.resultCode = 1;
                ChoiceSizeDetailDataBridge.buyType = buyType;
                ChoiceSizeDetailDataBridge.userChoiceSize = userChoiceSizePosition;
                ChoiceSizeDetailDataBridge.isDetail = true;

                //添加友盟统计
                HashMap<String, String> paraMap = new HashMap<String, String>();
                paraMap.put("buyType", yUtils.getEmptyString(buyType + ""));
                MobclickAgent.onEvent(this, "Click_Buying_NextStep", paraMap);

                backPage();
                break;
            case R.id.btnAdd://减少购买数量
                userDelBuyCount();
                break;
            case R.id.btnDel://增大购买数量
                userAddBuyCount();
                break;  
            default:
                break;
        }
    }

    /**
     * Reads the field, treating unparsable text as 1, and lowers it by one. At 1 or below it only
     * shows the range hint, so this path never takes the count under 1.
     */
    private void userDelBuyCount() {
        int delCount = 1;
        try {
            delCount = Integer.parseInt(editBuyCount.getText().toString());
        } catch (NumberFormatException e) {
        }
        if (delCount > 1) {
            delCount = delCount - 1;
            String delCountStr = delCount + "";
            editBuyCount.setText(delCountStr);
            editBuyCount.setSelection(delCountStr.length());
        } else {
            isShow("购买数量请输入1-999内的数字");
        }
    }

    /**
     * Raises the count by one. The cap here is the literal 999, not maxBuyCount; at 999 or more it
     * only shows the hint.
     */
    private void userAddBuyCount() {
        int addCount = 1;
        try {
            addCount = Integer.parseInt(editBuyCount.getText().toString());
        } catch (NumberFormatException e) {
        }
        if (addCount < 999) {
            addCount = addCount + 1;
            String addCountStr = addCount + "";
            editBuyCount.setText(addCountStr);
            editBuyCount.setSelection(addCountStr.length());

        } else {
            isShow("购买数量请输入1-999内的数字");
        }
    }

    //根据buryType设置购买数量部分视图是否隐藏
    private void setBuyCountViewGone() {
        // buyType 8 hides the quantity views but, unlike 0, 4 and 5, still has its count validated
        // on next.
        if (buyType == 4
            || buyType == 5
            || buyType == 0 || buyType == 8) {
            textBuyCountTitle.setVisibility(View.GONE);
            linBuyHead.setVisibility(View.GONE);
        }
    }

    //是否能改变购买数量
    private boolean isCanChangeBuyCount() {
        if (buyType == 4
            || buyType == 5
            || buyType == 0) {
            return false;
        }
        return true;
    }

    //只显示2秒钟，不能连续显示
    private void isShow(String show) {
        // The toast appears only when no window is open. Every call starts a new two-second timer,
        // though, and whichever timer ends first clears the flag.
        if (!isShow) {
            isShow = true;
            Toast.makeText(this, show, Toast.LENGTH_SHORT).show();
        }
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

    //动态加载(多)尺码按钮
    private void addButton(int position) {
        // Rows are attached to linRoot as they are created, and a button may go into an earlier
        // row. On screen, a size can therefore appear above sizes that come before it in the list.
        int count = sizeList.size();
        int detal = mWidth;

        for (int i = 0; i < count; i++) {
            detal = mWidth;
            if (mLinearLayout == null) {
                //创建第一行
                mLinearLayout = getRowLinearLayout();
            }

            Button itemButton = addAndFind();
            setButtonData(position, i, itemButton);

            int length = sizeList.get(i).size.length();

            // Width grows by 8 dp per character beyond five; mWidth is already in pixels, so only
            // the extra 8 dp per character is scaled by density.
            if (length > 5) {
                // Example at density 2: a 9-character size gets 100 + 4 × 8 × 2 = 164 px.
                detal += (int) ((length - 5) * 8 * getResources().getDisplayMetrics().density);
            }
            int width = detal; //根据文字长度计算按钮宽度
            // A button at least as wide as the screen is drawn full width, but the row accounting
            // below still uses its computed width.
            if (width >= getResources().getDisplayMetrics().widthPixels) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemButton.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemButton.setLayoutParams(params);
            }

            if (width <= itemWidth) {
                mLinearLayout.addView(itemButton);
                itemWidth -= width;
            } else {
                // Once any earlier row has been kept with spare room, an overflowing button is
                // first tried against those rows; if none has room it starts a new row.
                boolean placed = false;
                if (mLinearLayouts.size() > 0) {
                    int childLength = mLinearLayouts.size();
                    for (int j = 0; j < childLength; j++) {
                        LinearLayout item = mLinearLayouts.get(j);
                        int stayWidth = (Integer) item.getTag();
                        if (width <= stayWidth) {
                            item.addView(itemButton);
                            stayWidth -= width;
                            item.setTag(stayWidth);
                            if (stayWidth < mWidth) { //剩余空间不够，则把该行从候选行列表中移除
                                mLinearLayouts.remove(j);
                            }
                            placed = true;
                            break;
                        }
                    }
                }
                if (!placed) {
                    // The current row is kept only if one more base-width button could still fit;
                    // otherwise its leftover space is dropped.
                    if (itemWidth >= mWidth) {
                        mLinearLayout.setTag(itemWidth);
                        mLinearLayouts.add(mLinearLayout);
                    }
                    mLinearLayout = getRowLinearLayout();//换新行
                    itemWidth = getResources().getDisplayMetrics().widthPixels - (int) (12 * getResources().getDisplayMetrics().density);

                    mLinearLayout.addView(itemButton);
                    itemWidth -= width;
                }
            }

        }
    }

    private void setButtonData(int position, int i, Button itemButton) {
        // Marks the button matching the position from the intent and makes it the one onClick
        // resets on the next tap.
        if (-1 != position && position == i) {
            itemButton.setBackgroundResource(R.drawable.button_on);
            itemButton.setTextColor(Color.parseColor("#ffffff"));
            oldButton = itemButton;
        }

        // With a single size, that size is chosen automatically and published as index 0, whatever
        // position was passed.
        if (sizeList.size() == 1) {
            itemButton.setBackgroundResource(R.drawable.button_on);
            itemButton.setTextColor(Color.parseColor("#ffffff"));
            ChoiceSizeDetailDataBridge.userChoiceSize = 0;
            userChoiceSizePosition = 0;
        }

        itemButton.setText(sizeList.get(i).size);
        itemButton.setTag(i);
    }

    private LinearLayout getRowLinearLayout() {
        LinearLayout row = new LinearLayout(this);
        ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // This padding is in raw pixels, not dp.
        row.setPadding(0, 5, 0, 5);

        linRoot.addView(row);

        return row;
    }

    private Button addAndFind() {
        Button button = new Button(this);

        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#666666"));
        button.setOnClickListener(this);
        // Every size button shares this id, so onClick routes them all to the productSize case.
        button.setId(R.id.productSize);
        button.setMinHeight(mHeight);
        // setButtonData may replace this background with the selected look right after.
        button.setBackgroundResource(R.anim.single_button_selector);

        return button;
    }
}
