/*
 * Starts the activity whose class name is in Constant.CURRENT_GROUP_VANLUE and always finishes
 * itself, even if that class can't be loaded.
 */
package com.alrinor.alrinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrinor.info.Constant;

/**
 * 引导页：进入主框架（core_config.xml 中的 grouppage）
 */
public class LeadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			startActivity(new Intent(this, Class.forName(Constant.CURRENT_GROUP_VANLUE)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
