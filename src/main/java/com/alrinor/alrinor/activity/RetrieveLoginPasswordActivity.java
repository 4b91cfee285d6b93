/*
 * Lets a user reset the login password: it sends an SMS code to an entered phone number, then
 * checks the code, new password and confirmation on the device before submitting them. onCreate
 * sets the layout, binds the views, gets the InputMethodManager and only then attaches listeners.
 * Both requests go through requestExecuteUtils.getDataFromServer with a requestBean from
 * RequestMethodUtils, fields not declared here, and each reply is handled in a callback. The
 * phone, code and password fields are shared state: initDataConfirm fills them and swaps three for
 * Base64 text that loadNetData sends. Every failed check goes through showPromptDialog, which puts
 * focus back on the field at fault.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.ChangePasswordBean;
import com.alrinor.bean.ReturnResult;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.MyEditText;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.MyCount;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

/**
 * 登录密码找回页面
 */
public class RetrieveLoginPasswordActivity extends BaseActivity {
    /*用户输入的手机号码*/
    private String userPhoneNum;
    /*短信验证码*/
    private String smsCode;
    /*新登录密码*/
    private String newLoginPwd;
    /*确认登录密码*/
    private String confirmLoginPwd;
    /*手机号码输入框*/
    private MyEditText userPhoneNumEt;
    /*验证码输入框*/
    private MyEditText smsCodeEt;
    /*新登录密码输入框*/
    private MyEditText newLoginPwdEt;
    /*确认登录密码输入框*/
    private MyEditText confirmLoginPwdEt;
    /*获取短信验证码按钮*/
    private Button getLoginPwdSMSCodeBt;
    /*确定按钮*/
    private Button btnConfirmBt;
    /**
     * Holds the reply to the SMS send request; it is set and read only inside that request's
     * callback.
     */
    private ReturnResult returnResult;
    /**
     * Assigned in processBiz and used by the confirm button listener, so processBiz has to run
     * before any click can arrive.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadLayout must come before findViewById, because the views exist only after
        // setContentView and lookups made earlier would leave the fields null.
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.retrieve_login_password_activity);
    }

    @Override
    protected void findViewById() {
        userPhoneNumEt = (MyEditText) findViewById(R.id.userPhoneNum);
        smsCodeEt = (MyEditText) findViewById(R.id.smsCodeEt);
        newLoginPwdEt = (MyEditText) findViewById(R.id.newLoginPayPwd);
        confirmLoginPwdEt = (MyEditText) findViewById(R.id.confirmLoginPwd);
        getLoginPwdSMSCodeBt = (Button) findViewById(R.id.getLoginPwdSMSCode);
        btnConfirmBt = (Button) findViewById(R.id.btnConfirm);
    }

    @Override
    protected void setListener() {
        /*获取短信验证码的事件监听*/
        getLoginPwdSMSCodeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataGetSMSCode();
            }
        });
        /*确定按钮的事件监听*/
        btnConfirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Hides the soft keyboard for the clicked view's window before validation runs;
            	// this relies on imm already being set.
            	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                initDataConfirm();
            }
        });
        // Each of the four input fields gets the same watcher, so no field can keep a space.
        userPhoneNumEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only space characters trigger the reset, and every space is removed from the
                // text before it is set again.
                String s2 = s.toString();
                if(s2.contains(" ")) {
                    showPromptDialog("不能输入空格", userPhoneNumEt);
                    // setText calls onTextChanged again with the cleaned text, and since that text
                    // has no spaces the nested call stops at once; for example "138 " becomes
                    // "138" with the cursor at 3.
                    userPhoneNumEt.setText(s2.replace(" ", ""));
                    // setText puts the cursor back at the start, so it is moved to the end of the
                    // cleaned text.
                    userPhoneNumEt.setSelection(s2.replace(" ", "").length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        smsCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s2 = s.toString();
                if(s2.contains(" ")) {
                    showPromptDialog("不能输入空格", smsCodeEt);
                    smsCodeEt.setText(s2.replace(" ", ""));
                    smsCodeEt.setSelection(s2.replace(" ", "").length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        newLoginPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s2 = s.toString();
                if(s2.contains(" ")) {
                    showPromptDialog("不能输入空格", newLoginPwdEt);
                    newLoginPwdEt.setText(s2.replace(" ", ""));
                    newLoginPwdEt.setSelection(s2.replace(" ", "").length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmLoginPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s2 = s.toString();
                if(s2.contains(" ")) {
                    showPromptDialog("不能输入空格", confirmLoginPwdEt);
                    confirmLoginPwdEt.setText(s2.replace(" ", ""));
                    confirmLoginPwdEt.setSelection(s2.replace(" ", "").length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void processBiz() {
    	imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void refresh(Object... param) {
    }

    /*获取短信验证码的方法*/
    private void initDataGetSMSCode() {
        userPhoneNum = userPhoneNumEt.getText().toString().trim();
        // The length is taken after trim, and only the count of characters is checked:
        // "1380013800" has 10 characters and gets the wrong-length prompt, while any 11 characters
        // pass on to getSMSCode.
        if (userPhoneNum.length() == 0) {
            showPromptDialog("请输入您的手机号码", userPhoneNumEt);
        } else if (userPhoneNum.length() != 11) {
            showPromptDialog("手机号码位数不正确", userPhoneNumEt);
        } else {
            getSMSCode(userPhoneNum);
        }
    }
    /**
     * 获取短信验证码
     *
     * @param phone
     *            手机号码
     */
    public void getSMSCode(String phone) {
        super.showProgressDialog();
        // The phone number and the literal "3" become the arguments of the SendCaptcha request.
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.SendCaptcha, phone, "3");
        requestBean.pageName = "RetrieveLoginPasswordActivity";
        // With automatic closing off, the callback must close the progress dialog itself, which it
        // does after both the success and the failure branch.
        requestBean.isAutoCloseDialog = false;
        requestBean.dialogProcessType = 2;
        requestExecuteUtils.getDataFromServer(requestBean,
                new RequestExecuteUtils.DataCallback() {
                    @Override
                    public void processData(Object... params) {
                        returnResult = (ReturnResult) params[0];
                        if (returnResult.result) {
                            Toast.makeText(RetrieveLoginPasswordActivity.this, "验证码已发送", Toast.LENGTH_LONG)
                                    .show();
                            //重新获取验证码的倒计时
                            MyCount count = new MyCount(
                                    getLoginPwdSMSCodeBt, 60000, 1000);
                            count.start();
                        } else {
                            showPromptDialog("发送失败，请稍后重新请求", smsCodeEt);
                        }
                        closeProgressDialog();
                    }
                });
    }
    /*确定按钮点击事件的方法*/
    private void initDataConfirm() {
        // All four values are read fresh on each click, so Base64 values left by an earlier failed
        // attempt are replaced by the plain input.
        userPhoneNum = userPhoneNumEt.getText().toString().trim();
        smsCode = smsCodeEt.getText().toString().trim();
        newLoginPwd = newLoginPwdEt.getText().toString().trim();
        confirmLoginPwd = confirmLoginPwdEt.getText().toString().trim();

        // The checks run in order and the first one that fails shows its prompt on that field, so
        // nothing is sent; for example a password "12345" fails the 6 to 18 length rule, while
        // "123456" with confirmation "123457" reaches the mismatch prompt.
        if (TextUtils.isEmpty(userPhoneNum)) {
            showPromptDialog("请输入您的手机号码",
                    userPhoneNumEt);
        } else if (!TextUtils.isEmpty(userPhoneNum) && userPhoneNum.length() < 11) {
            showPromptDialog("手机号码位数不正确", userPhoneNumEt);
        } else if (TextUtils.isEmpty(smsCode)) {
            showPromptDialog("请输入您收到的验证码", smsCodeEt);
        } else if (!TextUtils.isEmpty(smsCode) && smsCode.length() != 6) {
            showPromptDialog("验证码位数不正确", smsCodeEt);
        } else if (TextUtils.isEmpty(newLoginPwd)) {
            showPromptDialog("请输入长度为6-18位的新密码", newLoginPwdEt);
        } else if (!TextUtils.isEmpty(newLoginPwd) && (newLoginPwd.length() < 6 || newLoginPwd.length() > 18)) {
            showPromptDialog("您输入的密码长度不符合要求，请重新输入", newLoginPwdEt);
        } else if (TextUtils.isEmpty(confirmLoginPwd)) {
            showPromptDialog("请输入您的确认密码", confirmLoginPwdEt);
        } else if (!confirmLoginPwd.equals(newLoginPwd)) {
            showPromptDialog("两次输入的密码不一致", confirmLoginPwdEt);
        } else if (confirmLoginPwd.equals(newLoginPwd)) {
            // getBytes uses the platform default charset; the confirmation is only compared and is
            // never encoded or sent.
            BASE64Encoder base64Encoder = new BASE64Encoder();
            userPhoneNum = base64Encoder.encode(userPhoneNum.getBytes());
            newLoginPwd = base64Encoder.encode(newLoginPwd.getBytes());
            smsCode = base64Encoder.encode(smsCode.getBytes());
            loadNetData();
        }
    }

    public void loadNetData() {
        super.showProgressDialog();
        // Arguments go in the order phone, code, new password, all already Base64 text from
        // initDataConfirm.
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.findLoginPassword,
                userPhoneNum, smsCode, newLoginPwd);
        requestBean.pageName = "RetrieveLoginPasswordActivity";
        requestBean.dialogProcessType = 2;
        requestBean.isAutoCloseDialog = false;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            public void processData(Object... params) {
                ChangePasswordBean countBean = (ChangePasswordBean) params[0];
                // isSuccess is a string, and calling equals on the literal means a null value also
                // takes the failure branch.
                if ("true".equals(countBean.isSuccess)) {
                    Toast.makeText(RetrieveLoginPasswordActivity.this, "登录密码修改成功", Toast.LENGTH_SHORT).show();
                    // On success the activity shows a toast and closes.
                    finish();
                } else {
                    closeProgressDialog();
                    // The failure branch clears the code and both password fields but keeps the
                    // phone number.
                    smsCodeEt.setText("");
                    newLoginPwdEt.setText("");
                    confirmLoginPwdEt.setText("");
                    showPromptDialog("密码找回失败，请重新找回密码", smsCodeEt);
                }
            }
        });
    }

    /*自定义确定对话框*/
    protected void showPromptDialog(String msg, final MyEditText met) {
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        // The dialog is shown before its content view is set, and the layout is inflated with no
        // parent.
        dialog.show();
        LayoutInflater inflate = LayoutInflater.from(this);
        View view = inflate.inflate(R.layout.sure_cancel_dialog, null);
        dialog.setContentView(view);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        View cancelLayout = view.findViewById(R.id.cancelLayout);
        // Hiding the cancel part leaves a single confirm button.
        cancelLayout.setVisibility(View.GONE);
        txtMsg.setText(msg);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping confirm makes the given field focusable, asks for focus in both normal
                // and touch mode, then cancels the dialog.
                met.setFocusable(true);
                met.setFocusableInTouchMode(true);
                met.requestFocus();
                met.requestFocusFromTouch();
                dialog.cancel();
            }
        });
    }
}
