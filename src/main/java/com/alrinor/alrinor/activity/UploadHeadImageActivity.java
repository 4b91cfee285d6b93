/*
 * Lets the user pick a gallery image or take a camera photo, crops it to a square, shrinks it and
 * posts it to the server as the user's avatar. Both sources end in beginCrop. The crop result
 * comes back through onActivityResult into handleCrop, which scales the bitmap, stores it in
 * mSelectedImageBitmap and calls upLoadFile at once. upLoadFile writes the bitmap to a PNG file
 * and sends it with the stored user id. On success it saves the returned avatar path and messages
 * myHandler to refresh the preview.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.alrinor.activity.R;
import com.alrinor.bean.UploadPicSucessBean;
import com.alrinor.dialog.UpLogdingDialog;
import com.alrinor.info.Constant;
import com.alrinor.utils.BitmapUtiles;
import com.alrinor.utils.HttpFileUtils;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.ShareFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UploadHeadImageActivity extends BaseActivity {
	/**
	 * File URI of the camera output temp.png, set in onActivityResult just before it is handed to
	 * beginCrop.
	 */
	public Uri tackeuri=null;
	/**
	 * Set only in handleCrop after a successful crop, already scaled by maxBitmap500; the upload
	 * button refuses to send while it is still null.
	 */
	public Bitmap mSelectedImageBitmap=null;
	/**
	 * Request code given to startActivityForResult for the camera and matched in the switch of
	 * onActivityResult.
	 */
	public final static int PHOTOHRAPH=1;// 拍照
	public final static int CROP_BIG_PICTURE=12;// 裁剪

	private ImageView imgHeadImage,imageArrowBack;
	private TextView tvSelectPic,tvTakePic,tvUpLoad;
	private LinearLayout ry_up_progress;
	/**
	 * Created once in findViewById, shown before every upload and dismissed in both HTTP
	 * callbacks.
	 */
	private UpLogdingDialog upLogdingDialog;
	// 屏幕宽度
	private int screenWidth;


    /**
     * Every message, whatever its what value, shows mSelectedImageBitmap and shares it with
     * AlrinorCenterDetailActivity as a static field.
     */
    Handler myHandler=new Handler(){
    	@Override
        public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    			imgHeadImage.setImageBitmap(mSelectedImageBitmap);
    			AlrinorCenterDetailActivity.bpHeadImage=mSelectedImageBitmap;


    	}
     };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取屏幕宽度
		WindowManager wm = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// screenWidth must be known before findViewById runs, because that method sizes the
		// preview from it.
		screenWidth = outMetrics.widthPixels;

		// Order matters: the layout must be inflated before views are looked up, and listeners are
		// attached only after the views exist.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		imgHeadImage=(ImageView)findViewById(R.id.img_head);
		// The preview is made a square as wide as the screen, for example 1080×1080 on a
		// 1080-pixel-wide display, matching the square crop.
		ViewGroup.LayoutParams lp=imgHeadImage.getLayoutParams();
		lp.width=screenWidth;
		lp.height=screenWidth;
		imgHeadImage.setLayoutParams(lp);
		tvSelectPic=(TextView)findViewById(R.id.tv_select_pic);
		tvTakePic=(TextView)findViewById(R.id.tv_take_pic);
		imageArrowBack=(ImageView)findViewById(R.id.imageArrowBack);
		tvUpLoad=(TextView)findViewById(R.id.tv_upload);
		ry_up_progress=(LinearLayout)findViewById(R.id.ry_up_progress);
		// Shows the last uploaded avatar from the saved avatar_path, which upload success
		// overwrites.
		ImageLoader.getInstance().displayImage(ShareFileUtils.getString("avatar_path", ""), imgHeadImage, ImageLoaderOptions.setHeadImag(UploadHeadImageActivity.this));
		upLogdingDialog=new UpLogdingDialog();
		upLogdingDialog.createDialog(this);
	}

	@Override
	protected void processBiz() {
		
	}

	@Override
	protected void setListener() {
		imageArrowBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				UploadHeadImageActivity.this.finish();
			}
			
		});
		tvSelectPic.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens the gallery picker; its result arrives in onActivityResult as
				// Crop.REQUEST_PICK.
				Crop.pickImage(UploadHeadImageActivity.this);
			}
			
		});
		tvTakePic.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				 // The camera writes to a fixed temp.png on external storage, so storage must be
				 // mounted; onActivityResult rebuilds the same path to read the photo.
				 if (Environment.getExternalStorageState().equals(
	                        Environment.MEDIA_MOUNTED)) {// 判断内存卡是否插入
	                    Intent getImageByCamera = new Intent(
	                            "android.media.action.IMAGE_CAPTURE");
	                    getImageByCamera.putExtra("output",
	                            Uri.fromFile(new File(Environment
	                                    .getExternalStorageDirectory(), "temp.png"))
	                    );
	                    startActivityForResult(getImageByCamera, PHOTOHRAPH);
	                } else {
	                    Toast.makeText(UploadHeadImageActivity.this, "内存卡不存在", Toast.LENGTH_SHORT).show();
	                }
			}
			
		});
		tvUpLoad.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				   // handleCrop already uploads after every crop, so this button resends the same
				   // scaled bitmap, for example after a failed upload.
				   if (mSelectedImageBitmap==null) {
	                    Toast.makeText(UploadHeadImageActivity.this, "请选择上传图片", Toast.LENGTH_SHORT).show();
	                }else {//上传图片
	                	upLogdingDialog.showDialog();
	                    upLoadFile(mSelectedImageBitmap);
	                }
			}
			
		});
	}

	  /**
	   * The crop output always goes to the same cache file "cropped", overwritten each time;
	   * asSquare forces a 1:1 aspect, and the result returns as Crop.REQUEST_CROP.
	   */
	  private void beginCrop(Uri source) {
	        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
	        Crop.of(source, outputUri).asSquare().start(this);
	    }


	    /**
	     * Decodes the cropped file through the content resolver, logs its size, scales it with
	     * maxBitmap500, keeps it as the selection and starts the upload with the dialog shown.
	     */
	    private void handleCrop(int resultCode, Intent result) throws IOException {
	        if (resultCode == RESULT_OK) {
	            Uri mSelectedImageUri = Crop.getOutput(result);
	            if (mSelectedImageUri != null) {
	                Bitmap mBitmap = null;
					try {
						mBitmap = MediaStore.Images.Media.getBitmap(UploadHeadImageActivity.this.getContentResolver(), mSelectedImageUri);

	                int width = mBitmap.getWidth();
	                int height = mBitmap.getHeight();
	                LogAlrinorUtil.e("with="+width+"/height="+height);
					} catch (IOException e) {
						e.printStackTrace();
					}
	            	//客户端压缩
	                if (resultCode!=RESULT_CANCELED) {
	                	mSelectedImageBitmap=BitmapUtiles.maxBitmap500(mBitmap);
	                	upLogdingDialog.showDialog();
	                	upLoadFile(mSelectedImageBitmap);
					}
	            }
	        } else if (resultCode == Crop.RESULT_ERROR) {
	            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
	        }
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Null result intents are dropped except for the camera request, whose photo is read from
		// temp.png rather than from the Intent.
		if (result==null&&requestCode!=PHOTOHRAPH) {
			return;
		}
		LogAlrinorUtil.e("resquestCode="+requestCode+"/resultCode="+resultCode);
		// A picked image goes on to cropping, and a finished crop goes to handleCrop; IOExceptions
		// from handleCrop are only printed.
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            try {
				handleCrop(resultCode, result);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
        }
		// This switch runs after the if chain above and handles only the camera result.
		switch (requestCode) {
		case PHOTOHRAPH:// 拍照拍摄结束后
			// Any result other than cancel sends temp.png into the same crop step as a gallery
			// image.
			if (resultCode!=RESULT_CANCELED) {
				 File temp = new File(Environment.getExternalStorageDirectory()
	                        + "/temp.png");
	                tackeuri = Uri.fromFile(temp);
	                beginCrop(tackeuri);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 上传照片
	 * @param bmp
	 */
	private void upLoadFile(Bitmap bmp) {
	    // The bitmap is passed through BitmapUtiles.compressImage, and that result, not bmp
	    // itself, is what gets written to the file.
	    Bitmap mybmp=BitmapUtiles.compressImage(bmp);
		if (bmp==null) {
			LogAlrinorUtil.e("bmp===null");
		}else {
			LogAlrinorUtil.e("bmp!!!===null");
        // Each upload overwrites the fixed file upviewpager.png on external storage, and this file
        // is what post sends.
        File file=new File(Environment.getExternalStorageDirectory()
            + "/upviewpager.png");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            LogAlrinorUtil.e("");
              // PNG is lossless, so the quality value 100 has no effect on the output.
              mybmp .compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

	    // The only form field is userid, read from shared preferences with an empty default.
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("userid",ShareFileUtils.getString(
	    		"userId", ""));

	    // Anonymous HttpFileUtils subclass: initData handles a response and ErrorData a failed
	    // request, and both dismiss the upload dialog first.
	    new HttpFileUtils() {
	        @Override
	        public void initData(String json,int tag) {
	        	upLogdingDialog.dissDialog();

	        	UploadPicSucessBean bean=JsonUtil.parseJsonToBean(json, UploadPicSucessBean.class);
	        	// An UploadResult of "1" means success, and the returned UploadImgPath becomes the
	        	// avatar_path loaded on the next visit; otherwise the server's UploadReport text
	        	// is shown.
	        	if ("1".equals(bean.success_response.UploadResult)) {
					Toast.makeText(UploadHeadImageActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					ShareFileUtils.setString("avatar_path", bean.success_response.UploadImgPath);
					// The preview and AlrinorCenterDetailActivity.bpHeadImage are updated through
					// myHandler, not directly in this callback.
					myHandler.sendEmptyMessage(1);
				}else {
					Toast.makeText(UploadHeadImageActivity.this, bean.success_response.UploadReport, Toast.LENGTH_SHORT).show();
				}
	        }

	        @Override
	        public void ErrorData(int tag) {
	            //请求失败时
	        	upLogdingDialog.dissDialog();
	        	LogAlrinorUtil.e("上传失败...");
	        	Toast.makeText(UploadHeadImageActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
	        }

			@Override
			public void onMyProgress(int progress, int total) {
				
			}
	    }.post(Constant.pushMessageIpDemo+"user/UserAvatarEdit", file, params, 0);
		}
	}
	@Override
	protected void loadLayout() {
		// Called first in onCreate, before findViewById.
		setContentView(R.layout.activity_upload_head);
	}

	@Override
	public void refresh(Object... param) {

	}
}
