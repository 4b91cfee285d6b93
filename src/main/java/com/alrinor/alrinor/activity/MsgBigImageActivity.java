/*
 * Shows one message-center picture full size. onCreate inflates the layout, binds the back button
 * and the image view, then reads the "imgUrl" extra. It passes that URL, a 320x320 placeholder
 * drawable and the size string "320x320" to the shared yLogicProcess instance. refresh repeats the
 * same call, and the back button leaves through backPage.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrinor.activity.R;
import com.alrinor.frame.yLogicProcess;

public class MsgBigImageActivity extends BaseActivity implements View.OnClickListener
{

    private RelativeLayout relBackIcon;
    //消息中心的大图
    private ImageView bigImg;
    private yLogicProcess ylogicProcess;
    private String imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because findViewById only finds views after
        // setContentView. setListener and processBiz both use the fields that findViewById fills.
        loadLayout();
        findViewById();
        setListener();
        processBiz();
    }

    @Override
    protected void findViewById()
    {
        relBackIcon = (RelativeLayout) findViewById(R.id.relBackIcon);
        bigImg = (ImageView) findViewById(R.id.bigImg);
    }

    @Override
    protected void loadLayout()
    {
        setContentView(R.layout.msg_bigimage);
    }

    @Override
    protected void processBiz()
    {
        ylogicProcess = yLogicProcess.getInstanceofLogic();
        //获取传递过来的图片URL
        imageUrl = getIntent().getStringExtra("imgUrl");

        // A missing extra skips loading. An empty string still reaches setImageView here, while
        // refresh requires at least one character.
        if (imageUrl != null)
        {
            ylogicProcess.setImageView(MsgBigImageActivity.this, bigImg, imageUrl, R.drawable.default_320x320,"320x320");
        }
    }

    @Override
    public void refresh(Object... param)
    {
        if (imageUrl != null && imageUrl.length() > 0)
            ylogicProcess.setImageView(MsgBigImageActivity.this, bigImg, imageUrl, R.drawable.default_320x320,"320x320");
    }

    @Override
    protected void setListener()
    {
        relBackIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // 返回
        if (v == relBackIcon)
        {
            backPage();
        }
    }
}
