/*
 * Edits the signed-in user's nickname, sex and birthday, starting from values cached in
 * ShareFileUtils preferences, and sends them to the server. onCreate reads userId, binds the
 * views, and setData fills them from preferences. The sex rows and the birthday popup then change
 * the sex field and the birthday text. The save handler reads the screen, refuses the placeholder
 * date, and savePersionDetail posts the four values, caching them back into preferences before it
 * closes the screen.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.SavePersionDeatailBean;
import com.alrinor.photoview.RoundImageView;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.utils.datapick.pickerutil.PopBirthHelper;

/**
 * 
 * 个人中心设置个人资料界面
 */
public class AlrinorCenterDetailActivity extends BaseActivity {

	private LinearLayout lyBirthday;
	private LinearLayout lyMale;
	private LinearLayout lyFemale;
	private ImageView imgMale;
	private ImageView imgFemale;
	private RoundImageView imgHead;
	private EditText etNickName;
	/**
	 * Static, so a bitmap put here outlives this activity instance; onResume applies it whenever
	 * it is non-null, covering the image that setData loaded from avatar_path.
	 */
	public static Bitmap bpHeadImage;
	/**
	 * 提交按钮
	 */
	private TextView tvSave;
	private TextView tv_user_id;
	private TextView tv_user_phone;

	private String nickname;
	private String birthday;
	/**
	 * setData overwrites this from preferences, using "1" when no value is stored; the sex rows
	 * then switch it between "2" and "1", and the save request sends it unchanged.
	 */
	private String sex = "1";// 2男 1女

	PopBirthHelper popBirthHelper;
	private SavePersionDeatailBean savePersionDeatailBean;
	private String userId;
	private TextView tvBirthday;
	private ImageView imageArrowBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the views are built because savePersionDetail sends it as the user id; an
		// empty string is used when no user is stored.
		userId = ShareFileUtils.getString("userId", "");
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bpHeadImage != null) {
			imgHead.setImageBitmap(bpHeadImage);
		}
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.alrinor_center_detail);
	}

	@Override
	protected void findViewById() {
		tvSave = (TextView) findViewById(R.id.tv_save);
		tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
		tv_user_id = (TextView) findViewById(R.id.tv_user_id);
		imageArrowBack = (ImageView) findViewById(R.id.imageArrowBack);
		imgHead = (RoundImageView) findViewById(R.id.img_head);
		lyBirthday = (LinearLayout) findViewById(R.id.ly_birthday);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		etNickName = (EditText) findViewById(R.id.et_nike_name);

		lyMale = (LinearLayout) findViewById(R.id.ly_male);
		lyFemale = (LinearLayout) findViewById(R.id.ly_female);
		imgMale = (ImageView) findViewById(R.id.img_male);
		imgFemale = (ImageView) findViewById(R.id.img_female);
		// Runs only after every view above is bound, since it writes into the head, nickname,
		// phone, sex and birthday views.
		setData();

		popBirthHelper = new PopBirthHelper(this);
		popBirthHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {

			@Override
			public void onClickOk(String birthday) {
				// The picked date goes through the same formatting as the stored value; the save
				// handler later reads the birthday back from this text view.
				setBirthday(birthday, AlrinorCenterDetailActivity.this.tvBirthday);
			}
		});
	}

	@Override
	protected void setListener() {

		lyMale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imgMale.setImageResource(R.drawable.set_select_marks);
				imgFemale.setImageResource(R.drawable.set_norm_marks);
				sex = "2";
			}
		});
		lyFemale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imgMale.setImageResource(R.drawable.set_norm_marks);
				imgFemale.setImageResource(R.drawable.set_select_marks);
				sex = "1";
			}
		});
		imageArrowBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				nickname = etNickName.getText().toString().trim();
				// Both values come from the views rather than from preferences. The "0000-00-00"
				// text that setBirthday writes for an empty birthday is what the check below
				// treats as unset.
				birthday = tvBirthday.getText().toString().trim();
				// 生日一定要设置
				if ("0000-00-00".equals(birthday)) {
					Toast.makeText(AlrinorApplication.context, "请填写生日",
							Toast.LENGTH_SHORT).show();
					return;
				} else {

					savePersionDetail();
				}

			}
		});

		imgHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlrinorCenterDetailActivity.this,
						UploadHeadImageActivity.class);
				startActivity(intent);
			}
		});

		lyBirthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 如果用户尚未设置生日那么弹出窗让用户设置
				if (StringUtile.isNullOrEmpty(ShareFileUtils.getString(
						"birthday", ""))) {
					// The popup opens only while no birthday is stored in preferences, so after a
					// successful save this row no longer opens the picker.
					popBirthHelper.show(lyBirthday);
				}
			}

		});
	}

	@Override
	protected void processBiz() {

	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * 保存用户个人信息
	 */
	public void savePersionDetail() {

		// Arguments go in the order userId, nickname, sex, birthday, so the save handler must fill
		// nickname and birthday before calling this.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.upload_persion_detail, userId, nickname, sex, birthday);
		requestBean.pageName = "AlrinorCenterDeatilActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						// Preferences are written only inside this callback, so a request that
						// never reaches it leaves the cached profile unchanged and the screen
						// open.
						savePersionDeatailBean = (SavePersionDeatailBean) params[0];
						Toast.makeText(AlrinorApplication.context, "保存成功",
								Toast.LENGTH_SHORT).show();
						ShareFileUtils.setString("nick_name", nickname);
						ShareFileUtils.setString("sex", sex);
						ShareFileUtils.setString("birthday", birthday);
						finish();
					}
					
				});
	}

	/**
	 * 设置个人详细资料
	 */
	private void setData() {

		// Loads the stored avatar path into the round head view with the options from
		// ImageLoaderOptions.setHeadImag; a fixed text default is passed when the key is missing.
		ImageLoader.getInstance().displayImage(
				ShareFileUtils.getString("avatar_path", "凡客"), imgHead,
				ImageLoaderOptions.setHeadImag(this));
		// 如果昵称存在，将光标移到昵称末尾
		if (!StringUtile.isNullOrEmpty(ShareFileUtils.getString("nick_name", ""))) {
			try {
				etNickName.setSelection(ShareFileUtils.getString("nick_name", "")
						.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		String nikc_name = ShareFileUtils.getString("nick_name", "匿名");
		String user_name = ShareFileUtils.getString("user_name", "凡客");
		etNickName.setText(nikc_name);
		tv_user_phone.setText(user_name);

		// Any stored value other than "1" falls to the else branch and selects the male icon.
		sex = ShareFileUtils.getString("sex", "1");
		// 2男 1女
		if (sex.equals("1")) {
			imgMale.setImageResource(R.drawable.set_norm_marks);
			imgFemale.setImageResource(R.drawable.set_select_marks);
		} else {
			imgMale.setImageResource(R.drawable.set_select_marks);
			imgFemale.setImageResource(R.drawable.set_norm_marks);
		}
		
		//如果用户没有设置生日那么显示默认
		setBirthday(ShareFileUtils.getString("birthday", ""), tvBirthday);
	}

	/**
	 * 设置用户生日，格式如 yyyy-M-dTHH:mm
	 * 
	 * @param birthday
	 * @param tv
	 */
	private void setBirthday(String birthday, TextView tv) {

		if (StringUtile.isNullOrEmpty(birthday)) {
			tvBirthday.setText("0000-00-00");

		} else {

			LogAlrinorUtil.e("birthday=" + birthday);
			// Example: "1990-3-5T08:00" splits on "T" into "1990-3-5", then on "-" into "1990",
			// "3" and "5"; month and day are padded to "03" and "05", giving "1990-03-05". A value
			// without "T" is used whole. The date part needs at least three dash-separated pieces,
			// or indexing bir2[1] or bir2[2] throws.
			String[] bir = birthday.split("T");
			LogAlrinorUtil.e("bir[0]=" + bir[0]);
			String[] bir2 = bir[0].split("-");
			// 月、日补齐两位
			if (bir2[1].length() < 2) {
				bir2[1] = "0" + bir2[1];
			}
			if (bir2[2].length() < 2) {
				bir2[2] = "0" + bir2[2];
			}
			tv.setText(bir2[0] + "-" + bir2[1] + "-" + bir2[2]);
		}
	}
}
