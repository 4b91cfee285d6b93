/*
 * Collects user feedback, meaning a category, a message and a contact address, and posts it to the
 * server. processBiz obtains the InputMethodManager before setListener runs, because the listeners
 * and dispatchTouchEvent use it to hide the keyboard. Tapping the submit button or an editor
 * action on the contact field runs initData. initData validates the input and then calls
 * loadNetData. The category dialog sets msgtype, which loadNetData sends with the content,
 * contact, device serial, model, platform and version. The screen closes only after the server
 * reports success.
 */
package com.alrinor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

/**
 * @descroption 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity {

    private Button btnSubmit;
    private EditText editContents;
    private String msgtype = "0";// 0.意见,1.投诉,2.错误,3.其它
    private EditText editContact;
    private InputMethodManager imm;
    /**
     * Label text of the last category picked in the dialog.
     */
    private String suggest;
    private TextView textSuggest;
    /**
     * Result of the last submission, as returned by the server callback.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        // processBiz runs before setListener so imm is set before any listener can use it.
        processBiz();
        setListener();
    }

    protected void findViewById() {
        textSuggest = (TextView) findViewById(R.id.textSuggest);
        editContact = (EditText) findViewById(R.id.editContact);
        editContents = (EditText) findViewById(R.id.editContents);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

    }

    protected void loadLayout() {
        setContentView(R.layout.feedback);
    }

    protected void processBiz() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void refresh(Object... param) {

    }

    protected void setListener() {
        // 提交意见
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard before validation so that any error toast appears over the
                // unobstructed layout.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                initData();
            }
        });
        // 选择意见类别
        textSuggest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showContentDialog();
            }
        });
        editContact.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action on the contact field submits; returning false leaves the event
                // unconsumed so default handling still runs.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                initData();
                return false;
            }
        });
    }

    /** 数据检验 */
    public void initData() {
        // Both fields are trimmed, so input made up only of spaces counts as empty.
        String contents = editContents.getText().toString().trim();
        String contact = editContact.getText().toString().trim();
        String platformn = getResources().getString(R.string.client_platform);
        String version = getResources().getString(R.string.client_ver);
        if (contents.length() == 0) {
            Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
        } else {
            if (contact.length() == 0) {
                Toast.makeText(this, "请填写联系方式", Toast.LENGTH_SHORT).show();
            } else {
                if (contact.contains("@") && contact.contains(".")) {
                    loadNetData(contents, contact, platformn, version);
                } else {
                    Toast.makeText(this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // 意见反馈内容选择对话框
    public void showContentDialog() {

        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.feedback_type_dialog, null);
        dialog.setContentView(view);
        final TextView textSuggestItem = (TextView) view.findViewById(R.id.txtSuggestItem);
        final TextView txtComplain = (TextView) view.findViewById(R.id.txtComplain);
        final TextView txtErrors = (TextView) view.findViewById(R.id.txtErrors);
        final TextView txtOther = (TextView) view.findViewById(R.id.txtOther);

        textSuggestItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each option copies its own label into the category field and records its msgtype
                // code, then closes the dialog.
                suggest = textSuggestItem.getText().toString().trim();
                textSuggest.setText(suggest);
                msgtype = "0";
                dialog.cancel();
            }
        });

        txtComplain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                suggest = txtComplain.getText().toString().trim();
                textSuggest.setText(suggest);
                msgtype = "1";
                dialog.cancel();
            }
        });

        txtErrors.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                suggest = txtErrors.getText().toString().trim();
                textSuggest.setText(suggest);
                msgtype = "2";
                dialog.cancel();
            }
        });
        txtOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                suggest = txtOther.getText().toString().trim();
                textSuggest.setText(suggest);
                msgtype = "3";
                dialog.cancel();
            }
        });
    }

    /**
     * @description 向后台提交数据:包含请求数据的初始化和回调方法的实现
     */
    public void loadNetData(String contents, String contact, String platformn, String version) {
        // Shows a loading dialog that stays up; isAutoCloseDialog is false below, so each branch
        // of the callback must call closeProgressDialog itself.
        showLoadingAndStay();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.statistics_feedback, yUtils.getEmptyString(contact),
                yUtils.getEmptyString(contents), platformn, yUtils.readTelephoneSerialNum(this), msgtype, version, yUtils.getModel());
        requestBean.pageName = "FeedbackActivity";
        requestBean.dialogProcessType = 2;
        requestBean.isAutoCloseDialog = false;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

            @Override
            public void processData(Object... params) {
                // The callback's first parameter is cast to Boolean and decides the branch.
                isSuccess = (Boolean) params[0];
                if (isSuccess) {
                    Toast.makeText(FeedbackActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                    // Leaves the page only on success; on failure the input stays so the user can
                    // retry.
                    backPage();
                } else {
                    Toast.makeText(FeedbackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            // Touches less than 200 in the event's y coordinate hide the keyboard, and the event
            // is still passed on to super so normal touch handling continues.
            if (event.getY() < 200) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
