/*
 * Shows a quantity dialog prefilled with num, with a confirm button and plus and minus buttons
 * that get no listeners here; only tv_dissmiss is wired, hiding the soft keyboard and closing the
 * dialog. tvsSure, btnAddNum and btnSubNum are assigned only inside showDialog, so their listeners
 * can be attached only after it returns.
 */
package com.alrinor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;

/**
 * content 输入数量
 */

public class PutNumberDialog {

    public Dialog dialog;
    public TextView tvsSure;
    public EditText editBuyNum;
    public RelativeLayout btnAddNum,btnSubNum;

    public void showDialog(String num, Activity context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_set_numbers, null);
        TextView tvDiss=(TextView) popupView.findViewById(R.id.tv_dissmiss);
        tvsSure = (TextView) popupView.findViewById(R.id.tv_sure);
        editBuyNum=(EditText)popupView.findViewById(R.id.editNum);

        editBuyNum.setText(num);
        // num has to be a decimal integer string; anything else makes parseInt throw before the
        // dialog shows.
        int nub=Integer.parseInt(num);
        editBuyNum.setSelection(num.length());//将光标移至文字末尾
        btnSubNum=(RelativeLayout ) popupView.findViewById(R.id.btnSubNum);
        btnAddNum=(RelativeLayout) popupView.findViewById(R.id.btnAddNum);
        // Only the bounds change a background: "1" gives btnSubNum its _down drawable, "99" gives
        // btnAddNum one, and other values leave both as the layout sets them.
        if (nub == 1){
            btnSubNum.setBackgroundResource(R.drawable.shoppingcart_left_down) ;
        }else if (nub == 99){
            btnAddNum.setBackgroundResource(R.drawable.shoppingcart_right_down) ;
        }
        dialog.show();

        tvDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // peekDecorView returns null while the activity has no decor view, and then the
                // keyboard is left alone.
                View view = context.getWindow().peekDecorView();
                if (view != null) {
                    // The string is the value of Context.INPUT_METHOD_SERVICE.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
                    imm.hideSoftInputFromWindow(editBuyNum.getWindowToken(), 0);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setContentView(popupView);

    }
}
