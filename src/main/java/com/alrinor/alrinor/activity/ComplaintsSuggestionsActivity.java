/*
 * Shows a feedback form with a suggestion tab and a complaint tab, loads each tab's topic list
 * from a config request, and submits the filled form as a feedback request. processBiz hides the
 * form behind a logo view while the config loads, and processType then shows the form, selects the
 * suggestion tab and resets both tabs to their first topic. sectionType (0 suggestion, 1
 * complaint) indexes typeList, while typeLeftPosition and typeRightPosition remember the topic
 * picked on each tab so that changeTab can restore it. initData validates the inputs, then
 * submitData sends sectionType plus one, so suggestion goes out as "1" and complaint as "2".
 */
package com.alrinor.alrinor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.ComSuggTypeBean;
import com.alrinor.bean.FeedBackSubmitBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.MyEditText;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

/**
 * 投诉建议
 */
public class ComplaintsSuggestionsActivity extends BaseActivity implements View.OnClickListener
{
    private final String TAG = ComplaintsSuggestionsActivity.class.getSimpleName();
    // 建议Tab, 投诉Tab
    private LinearLayout suggestTab, complaintTab;

    // 请选择主题
    private TextView textChoose;
    private EditText editContents;

    private MyEditText editEmail;
    private MyEditText editOrderNo;
    // submit button
    private Button btnSubmit;

    private TextView suggest_txt, complaint_txt;
    private ImageView suggest_img, complaint_img;
    /**
     * Active tab, 0 for suggestion and 1 for complaint, also used as the index into typeList; -1
     * until set.
     */
    private int sectionType = -1;
    /**
     * Index of the topic last chosen on the suggestion tab, read by changeTab(0); -1 until
     * processType sets it to 0.
     */
    private int typeLeftPosition = -1;
    /**
     * Index of the topic last chosen on the complaint tab, read by changeTab(1); -1 until
     * processType sets it to 0.
     */
    private int typeRightPosition = -1;
    /**
     * Topic code sent with the feedback: the part after the colon of the chosen entry.
     */
    private String type = "";
    // 请选择主题
    private View textChooseButton;

    // 接口
    private FeedBackSubmitBean feedBean = null;
    /**
     * Replaced by the config response; element 0 holds suggestion topics and element 1 complaint
     * topics, and each value entry is written as label:code.
     */
    private ArrayList<ComSuggTypeBean> typeList = new ArrayList<ComSuggTypeBean>();

    /**
     * The form body and the logo view are shown opposite to each other: logo while the config
     * loads, body once processType runs.
     */
    private LinearLayout linBody;
    private RelativeLayout relLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before views are looked up, and views must be found before
        // processBiz and setListener use them.
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void findViewById()
    {
        // 建议Tab
        suggestTab = (LinearLayout) findViewById(R.id.suggest_tab);
        // 投诉Tab
        complaintTab = (LinearLayout) findViewById(R.id.complaint_tab);

        // 请选择主题
        textChoose = (TextView) findViewById(R.id.textChoose);
        editContents = (EditText) findViewById(R.id.editContents);
        editEmail = (MyEditText) findViewById(R.id.editEmail);
        // 订单号
        editOrderNo = (MyEditText) findViewById(R.id.editOrderNo);
        // submit button
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        linBody = (LinearLayout) findViewById(R.id.linBody);
        relLogo = (RelativeLayout) findViewById(R.id.relLogo);

        // 请选择主题
        textChooseButton = findViewById(R.id.textChooseButton);
        // 投诉建议
        suggest_txt = (TextView) findViewById(R.id.suggest_txt);
        suggest_img = (ImageView) findViewById(R.id.suggest_img);
        complaint_txt = (TextView) findViewById(R.id.complaint_txt);
        complaint_img = (ImageView) findViewById(R.id.complaint_img);
    }

    @Override
    protected void loadLayout()
    {
        setContentView(R.layout.complaintssuggestions);
    }

    @Override
    protected void processBiz()
    {
        // 初始化投诉建议
        sectionType = 1;
        // The value 1 set above is overwritten with 0 by processType once the config response
        // arrives.
        loadNetData();
    }

    @Override
    public void refresh(Object... param)
    {

    }

    @Override
    protected void setListener()
    {
        // 建议Tab
        suggestTab.setOnClickListener(this);
        // 投诉Tab
        complaintTab.setOnClickListener(this);
        // 请选择主题
        textChooseButton.setOnClickListener(this);
        // submit
        btnSubmit.setOnClickListener(this);
    }

    /**
     * init content data
     */
    public void initData()
    {
        // All three inputs are trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String contents = editContents.getText().toString().trim();
        String email = editEmail.getText().toString().trim();
        String orderno = editOrderNo.getText().toString().trim();
        // 客户端类型
        String platformtype = "2";
        // 应用的版本号
        String version = getResources().getString(R.string.client_ver);

        // check input
        if (contents.length() == 0)
        {
            Toast.makeText(this, "请填写留言内容", Toast.LENGTH_SHORT).show();
            return;
        }

        if (email.length() == 0)
        {
            Toast.makeText(this, "请填写邮箱", Toast.LENGTH_SHORT).show();
            return;
        }

        // Trim has already removed outer spaces, so the contains check rejects any address that
        // still has a space inside it.
        if (!yUtils.isEmailFormat(email) || email.contains(" "))
        {
            Toast.makeText(this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
            return;
        }

        // submit data
        submitData(email, contents, platformtype, (sectionType + 1) + "", type, version, "", "", "",
                orderno);
    }

    /**
     * show contents dialog 请选择主题
     */
    public void showContentDialog()
    {

        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        LayoutInflater flater = LayoutInflater.from(this);
        final View view = flater.inflate(R.layout.c_s_type_dialog, null);
        dialog.setContentView(view);

        // Topic count of the active tab; for example, with sectionType 0 this reads the value
        // array of typeList element 0.
        final int tempLength = typeList.get(sectionType).value.length;
        yLog.d(TAG, "tempLength===" + tempLength);

        LinearLayout linTypeList = (LinearLayout) view.findViewById(R.id.linTypeList);
        for (int i = 0; i < tempLength; i++)
        {
            // Each entry is split on the colon: part 0 is the visible label and part 1 the topic
            // code, so an entry A:7 shows A and stores 7.
            final String desc = typeList.get(sectionType).value[i].split(":")[0];
            final String tempType = typeList.get(sectionType).value[i].split(":")[1];
            // Copied into finals so each item's listener keeps its own label, code and index.
            final int position = i;

            View typeItem = flater.inflate(R.layout.comp_sug_type_item, null);
            TextView textItem = (TextView) typeItem.findViewById(R.id.textItem);
            textItem.setText(desc);
            // Only the last item hides its divider line.
            if (i == (tempLength - 1))
            {
                typeItem.findViewById(R.id.lineItem).setVisibility(View.GONE);
            }
            typeItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A pick stores the code for submission, shows the label and records the index
                    // for the active tab, so switching tabs and back restores this pick.
                    type = tempType;
                    textChoose.setText(desc);
                    if (sectionType == 0)
                    {
                        // 建议
                        typeLeftPosition = position;
                    }
                    else if (1 == sectionType)
                    {
                        // 投诉
                        typeRightPosition = position;
                    }
                    dialog.cancel();
                }
            });
            linTypeList.addView(typeItem);
        }
    }

    /**
     * submit data
     * 
     * @param email
     * @param contents
     * @param platformtype
     * @param sectionType
     * @param type
     * @param version
     * @param name
     * @param call
     * @param address
     * @param orderno
     */
    private void submitData(String email, String contents, String platformtype, String sectionType,
            String type, String version, String name, String call, String address, String orderno)
    {
        // name, call and address are passed as given, every other text value goes through
        // getEmptyString, and the device serial number is read at this point.
        showProgressDialog();

        requestBean = RequestMethodUtils.getRequestBean(this, R.string.feedback_submit,
                yUtils.getEmptyString(email), yUtils.getEmptyString(contents), platformtype,
                yUtils.getEmptyString(yUtils.readTelephoneSerialNum(this)),
                yUtils.getEmptyString(sectionType), yUtils.getEmptyString(type),
                yUtils.getEmptyString(version), name, call, address,
                yUtils.getEmptyString(orderno));
        requestBean.pageName = TAG;
        // 不关闭对话框, 收到数据之后, 手动关闭
        requestBean.dialogProcessType = 2;
        requestBean.isAutoCloseDialog = false;

        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
        {
            @Override
            public void processData(Object... params)
            {
                // The first callback argument is taken as the submit result and kept in feedBean.
                feedBean = (FeedBackSubmitBean) params[0];
                if (feedBean.result)
                {
                    // On success the server's own message is shown, then the page is left.
                    Toast.makeText(ComplaintsSuggestionsActivity.this, feedBean.msg,
                            Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                    // 回到上一个页面
                    backPage();
                }
                else
                {
                    Toast.makeText(ComplaintsSuggestionsActivity.this, "提交失败！",
                            Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        case R.id.suggest_tab:
            // Clicking the tab that is already active does nothing, so its stored topic is not
            // re-applied.
            if (sectionType != 0)
            {
                changeTab(0);
            }
            break;
        case R.id.complaint_tab:
            if (1 != sectionType)
            {
                changeTab(1);
            }
            break;
        case R.id.textChooseButton:
            // 请选择主题
            showContentDialog();
            break;
        case R.id.btnSubmit:
            // 提交留言内容
            initData();
            break;
        default:
            break;
        }
    }

    /**
     * 切换 section type 切换tab key颜色
     * 
     * @param target
     */
    private void changeTab(int target)
    {
        // Highlights the chosen tab's text in red with the red underline and grays the other, then
        // restores the label and code of that tab's stored topic position before sectionType
        // changes. Right after processType both positions are 0, so the first switch to the
        // complaint tab shows its first topic.
        if (target == 0)
        {// 建议
            suggest_txt.setTextColor(Color.parseColor("#b81c22"));
            complaint_txt.setTextColor(Color.parseColor("#000000"));
            suggest_img.setImageResource(R.drawable.tab_redline);
            complaint_img.setImageResource(R.drawable.contents_line_gray);
            textChoose.setText(typeList.get(target).value[typeLeftPosition].split(":")[0]);
            type = typeList.get(target).value[typeLeftPosition].split(":")[1];
            sectionType = 0;
        }
        else if (target == 1)
        {// 投诉
            complaint_txt.setTextColor(Color.parseColor("#b81c22"));
            suggest_txt.setTextColor(Color.parseColor("#000000"));
            complaint_img.setImageResource(R.drawable.tab_redline);
            suggest_img.setImageResource(R.drawable.contents_line_gray);
            textChoose.setText(typeList.get(target).value[typeRightPosition].split(":")[0]);
            type = typeList.get(target).value[typeRightPosition].split(":")[1];
            sectionType = 1;
        }
    }

    /**
     * load data
     */
    private void loadNetData()
    {
        // The form stays hidden until processType runs from the config callback.
        linBody.setVisibility(View.GONE);
        relLogo.setVisibility(View.VISIBLE);
        // 弹出对话框
        showProgressDialog();
        // 客户端类型
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.appclient_globalconfig, "2",
                getString(R.string.client_ver));
        // This config response is flagged to be saved to storage, unlike the feedback submit.
        requestBean.isSaveDataToSD = true;
        requestBean.pageName = TAG;

        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
        {

            @SuppressWarnings("unchecked")
            @Override
            public void processData(Object... params)
            {
                // The whole topic list is replaced by the response before processType reads it.
                typeList = (ArrayList<ComSuggTypeBean>) params[0];
                processType(typeList);

            }
        });
    }

    /**
     * 处理网络数据
     * 
     * @param list
     */
    private void processType(ArrayList<ComSuggTypeBean> list)
    {
        // Selects the suggestion tab and resets both tabs to their first topic.
        sectionType = 0;
        typeLeftPosition = 0;
        typeRightPosition = 0;
        textChoose.setText("请选择主题");
        // The label still prompts the user to choose, yet type already holds the first suggestion
        // topic's code, so a submit without picking sends that code.
        type = list.get(sectionType).value[0].split(":")[1];

        linBody.setVisibility(View.VISIBLE);
        relLogo.setVisibility(View.GONE);
    }

}
