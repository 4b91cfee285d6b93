/*
 * Question entry screen that shows a live character count against 60 as the user types. onCreate
 * calls loadLayout, findViewById, processBiz and setListener in that order, and the counter
 * listener relies on editContent being bound first.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinor.activity.R;

public class QuestionEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText editContent;
    private TextView textWordCount;
    private Button btnSubmit;
    /**
     * Matches the "/60" suffix written by the counter.
     */
    private final int MAX_COUNT = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }


    @Override
    protected void findViewById() {
        editContent = (EditText) findViewById(R.id.editContent);
        textWordCount = (TextView)findViewById(R.id.textWordCount);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.question_edit);
    }

    @Override
    protected void processBiz() {

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    protected void setListener() {
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = editContent.getText().toString();
                // Uses the length of the full text, e.g. 7 chars shows "7/60"; no filter is set
                // here, so the count can pass 60.
                textWordCount.setText(content.length() + "/60");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    @Override
    public void onClick(View v) {
        v.getId();
    }
}
