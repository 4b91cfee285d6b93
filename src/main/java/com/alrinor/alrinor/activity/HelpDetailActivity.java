/*
 * Shows a single help entry: the title and body come from the intent extras "title" and "detail",
 * and every carriage return is stripped from the body before display.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alrinor.activity.R;

/**
 * 帮助详细页面
 */
public class HelpDetailActivity extends BaseActivity {

    private TextView textHelpDetail;
    private TextView textHelpTitle;
    private String title;
    private String detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        // Runs after findViewById because it writes into the text views found there.
        processBiz();
        setListener();
    }

    @Override
    protected void findViewById() {
        textHelpDetail = (TextView) findViewById(R.id.textHelpDetail);
        textHelpTitle = (TextView) findViewById(R.id.textHelpTitle);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.help_detail);
    }

    @Override
    protected void processBiz() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        detail = intent.getStringExtra("detail");
        textHelpTitle.setText(title);
        textHelpDetail.setText(helpDetailFilter(detail));
    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    protected void setListener() {
    }

    /**
     * The detail extra must be present, since calling replaceAll on null throws a
     * NullPointerException.
     */
    private String helpDetailFilter(String helpDetail) {
        return helpDetail.replaceAll("\r", "");
    }

}
