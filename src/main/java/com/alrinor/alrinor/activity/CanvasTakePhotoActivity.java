/*
 * Runs a portrait camera screen. The preview SurfaceView is sized from a preview size chosen to
 * match the picture size. A shutter tap starts autofocus, and a successful focus with enough free
 * storage takes a picture. The JPEG callback decodes, rotates and composes the image on a worker
 * thread, saves it to the media store and posts the result to mHandler. mHandler shows it with
 * cancel and confirm buttons. canTakePicture gates the shutter across these asynchronous steps.
 * Confirm releases the camera and forwards the saved URI either to the publish page or, when no
 * userId is stored, to the login page.
 */
package com.alrinor.alrinor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.MemoryStatus;
import com.alrinor.utils.ShareFileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * function:相机界面的画布模式
 */
@SuppressLint("NewApi")
public class CanvasTakePhotoActivity extends BaseActivity implements SurfaceHolder.Callback {

    private SurfaceView surfaceView;

    private SurfaceHolder surfaceHolder;

    private Camera camera;

    /**
     * Supported picture sizes, filled in findViewById and also sorted in place by
     * getOptimalPictureSize when none is under its pixel limit.
     */
    private List<Camera.Size> pictureslist;

    private Camera.Size pictureSize;

    private List<Camera.Size> previewslist;

    /**
     * Chosen preview size in camera (landscape) terms. Its height becomes the view width because
     * the preview is shown rotated 90 degrees.
     */
    private Camera.Size previewSize;

    private LinearLayout surfaceLin;

    /**
     * Display height in pixels, read before findViewById so size selection and the composing
     * canvas can use it.
     */
    private int screenHeigh;

    private int screenWidth;

    private ImageView shutterImage;

    private ImageView previewImage;

    private ImageView cancelImage;

    private ImageView yesImage;

    private RelativeLayout relHandlePicture;

    /**
     * Composed bitmap currently shown in previewImage. It is recycled and nulled on cancel,
     * confirm and onPause.
     */
    private Bitmap compossPhoto;

    /**
     * Written by the JPEG worker thread and read by the confirm button when it builds the next
     * page's intent.
     */
    private Uri picUri;

    private AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback();

    private String picName;

    /**
     * False from a shutter tap until the capture finishes or fails, so repeated taps cannot start
     * overlapping autofocus or capture calls.
     */
    private boolean canTakePicture = true;

    /**
     * Created during construction on the main thread, so messages from the worker thread are
     * handled where views may be touched. what 0 means failure; what 1 carries the composed Bitmap
     * in obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(CanvasTakePhotoActivity.this, "拍照失败，请重拍", Toast.LENGTH_SHORT).show();
                    canTakePicture = true;
                    break;
                case 1:
                    // Kept in a field so the bitmap can be recycled later by cancel, confirm or
                    // onPause.
                    compossPhoto = (Bitmap) msg.obj;
                    previewImage.setImageBitmap(compossPhoto);
                    relHandlePicture.setVisibility(View.VISIBLE);
                    canTakePicture = true;
                    break;
                default:
                    break;
            }

        }
    };

    /** 调用AutoFocusCallback监听 */
    class AutoFocusCallback implements Camera.AutoFocusCallback {

        /**
         * Only a successful focus leads to a capture, and only when MemoryStatus reports more than
         * 1024 * 1024 available. A failed focus re-enables the shutter so the user can try again.
         */
        public void onAutoFocus(boolean success, Camera tCamera) {
            if (success) {
                long availableSpace = MemoryStatus.getAvailableExternalMemorySize();
                if (availableSpace > 1024 * 1024) {
                    // Stays false until mHandler gets the worker's result.
                    canTakePicture = false;
                    takePicture();
                } else {
                    Toast.makeText(CanvasTakePhotoActivity.this, "相机不可用，未安装存储卡或存储空间已满", Toast.LENGTH_SHORT).show();
                }
            } else {
                // 对焦失败，允许重新拍照
                canTakePicture = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout must be set before views are looked up, and the screen size
        // must be known before findViewById picks preview sizes.
        loadLayout();
        getScreenWidthAndHeigh();
        findViewById();
        processBiz();
        setListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullScreen();
        // Only reopens when onPause or surfaceDestroyed released it; on first launch findViewById
        // has already opened it.
        if (camera == null) {
            try {
                camera = Camera.open();
                canTakePicture = true;
            } catch (Exception e) {
                Toast.makeText(this, "无法启动相机", Toast.LENGTH_SHORT).show();
                backPage();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        setNoFullScreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setNoFullScreen();
        // Frees the composed bitmap's pixel memory when the screen leaves the foreground.
        if (compossPhoto != null) {
            compossPhoto.recycle();
            compossPhoto = null;
        }
        releaseCamera();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.canvas_take_photo);
    }

    private void getScreenWidthAndHeigh() {
        // Pixel size at the current orientation. Later code treats height as the long side of the
        // portrait screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeigh = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void findViewById() {
        surfaceLin = (LinearLayout) findViewById(R.id.surfaceLin);
        shutterImage = (ImageView) findViewById(R.id.shutterImage);
        previewImage = (ImageView) findViewById(R.id.previewImage);
        cancelImage = (ImageView) findViewById(R.id.cancelImage);
        yesImage = (ImageView) findViewById(R.id.yesImage);
        relHandlePicture = (RelativeLayout) findViewById(R.id.relHandlePicture);

        // Created in code so its layout params can be set from the chosen preview size.
        surfaceView = new SurfaceView(this);
        try {
            camera = Camera.open();
            previewslist = camera.getParameters().getSupportedPreviewSizes();
            pictureslist = camera.getParameters().getSupportedPictureSizes();
            // The picture size is chosen first because the preview size must match its aspect
            // ratio.
            pictureSize = getOptimalPictureSize(pictureslist);
            previewSize = getOptimalPreviewSize(previewslist, pictureSize.width, pictureSize.height);
        } catch (Exception e) {
            Toast.makeText(this, "无法启动相机", Toast.LENGTH_SHORT).show();
        }

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;

        // Width and height are swapped for the rotated preview. For example, a 640x480 preview
        // gives a view 480 wide and 640 tall.
        p.width = previewSize != null ? previewSize.height : screenWidth;
        p.height = previewSize != null ? previewSize.width : screenHeigh;

        surfaceLin.addView(surfaceView, p);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers are required for camera preview surfaces on older API levels.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void getSizes() {
        // Logs the screen size, every supported preview and picture size, and the chosen pair
        // under tag mylog. It needs findViewById to have filled the lists and sizes.
        Log.d("mylog", "手机屏幕的长宽比" + screenHeigh + ":" + screenWidth);
        Log.d("mylog", "-----------------------------------------------------");
        int i;
        for (i = 0; i < previewslist.size(); i++) {
            Size temp = previewslist.get(i);
            Log.d("mylog", "preview list的长宽比" + temp.width + ":" + temp.height);
        }
        Log.d("mylog", "-----------------------------------------------------");
        Log.d("mylog", "最合适的picture 的长宽比" + pictureSize.width + ":" + pictureSize.height);
        Log.d("mylog", "最合适的preview 的长宽比" + previewSize.width + ":" + previewSize.height);
        Log.d("mylog", "-----------------------------------------------------");
        for (i = 0; i < pictureslist.size(); i++) {
            Size temp = pictureslist.get(i);
            Log.d("mylog", "picture list的长宽比" + temp.width + ":" + temp.height);
        }
        Log.d("mylog", "-----------------------------------------------------");
    }

    @Override
    protected void setListener() {
        /** 相机快门 */
        shutterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (canTakePicture) {
                        // Any exception, for example with no open camera, is swallowed, so the tap
                        // simply does nothing.
                        camera.autoFocus(mAutoFocusCallback);
                        canTakePicture = false;
                    }
                } catch (Exception e) {
                }
            }
        });

        /** 取消 */
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relHandlePicture.setVisibility(View.GONE);
                if (compossPhoto != null) {
                    compossPhoto.recycle();
                    compossPhoto = null;
                }
                if (camera != null) {
                    // takePicture stops the preview, so it must be restarted before another shot
                    // can be taken.
                    camera.startPreview();
                    canTakePicture = true;
                } else {
                    try {
                        camera = Camera.open();
                        camera.startPreview();
                        canTakePicture = true;
                    } catch (Exception e) {
                    }
                }
            }
        });

        /** 确认 */
        yesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relHandlePicture.setVisibility(View.GONE);
                if (compossPhoto != null) {
                    compossPhoto.recycle();
                    compossPhoto = null;
                }
                // Releases the camera before leaving so the next page does not inherit an open
                // camera.
                releaseCamera();
                canTakePicture = true;
                Intent intent = new Intent();
                intent.putExtra("picURI", picUri);
                // An empty stored userId sends the user to LoginActivity, with
                // CanvasPublishActivity passed as targetPage alongside the picture URI.
                if (ShareFileUtils.getString("userId", "").length() == 0) {
                    // 用户未登录
                    intent.putExtra("targetPage", "CanvasPublishActivity");
                    startActivity(intent, "LoginActivity", true);
                } else {
                    // 用户已登录
                    startActivity(intent, "CanvasPublishActivity", true);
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

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Parameters p = camera.getParameters();
        // setDisplayOrientation exists from API level 8. Older levels get orientation and rotation
        // parameters instead, set according to the current configuration.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            camera.setDisplayOrientation(90);
        } else {
            // 如果是竖屏
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                p.set("orientation", "portrait");
                p.set("rotation", 90);
            }

            // 如果是横屏
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                p.set("orientation", "landscape");
                p.set("rotation", 90);
            }
        }
        if (p != null) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            p.setPictureFormat(PixelFormat.JPEG);
            // previewSize and pictureSize come from findViewById. The preview must be a supported
            // size, or setParameters below throws.
            p.setPreviewSize(previewSize.width, previewSize.height);
            p.setPictureSize(pictureSize.width, pictureSize.height);
            p.set("jpeg-quality", 100);
        }
        try {
            // Exceptions are swallowed, so if the parameters are rejected the preview is simply
            // never started.
            camera.setParameters(p);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Does nothing beyond the null check, so a size change does not restart the preview.
        if (holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away, and onResume opens a new one.
        releaseCamera();

    }

    private void takePicture() {
        try {
            // The shutter and raw callbacks are empty; all the work happens in the JPEG callback.
            camera.takePicture(mShutterCallback, mPictureCallbackRaw, mPictureCallbackJpeg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ShutterCallback mShutterCallback = new ShutterCallback() {

        @Override
        public void onShutter() {
        }
    };

    PictureCallback mPictureCallbackRaw = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    PictureCallback mPictureCallbackJpeg = new PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // Decoding, scaling and saving run off the main thread. The result returns through
            // mHandler because views may only be changed on the main thread.
            new Thread() {
                public void run() {
                    // The file name is the current millisecond time followed by .jpg.
                    picName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    Message message = new Message();
                    Bitmap photo = null;
                    try {
                        photo = BusinessUtils.byte2Bitmap(data);
                        Matrix matrix = new Matrix();
                        // Rotated 90 degrees to match the portrait preview, which swaps the
                        // dimensions: 800x600 becomes 600x800.
                        matrix.postRotate(90);
                        Bitmap photo90 = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                        // createBitmap with a rotating matrix returns a new bitmap, so the decoded
                        // source can be recycled at once.
                        photo.recycle();
                        Bitmap photoComposed = drawPictureWithCanvas(photo90);
                        photo90.recycle();

                        // 将图片存到SD卡
                        if (photoComposed != null && picName.length() > 0) {
                            // picUri is set here on the worker thread, before the success message
                            // is posted.
                            picUri = BusinessUtils.saveImageToMediaStore(CanvasTakePhotoActivity.this, photoComposed, picName);
                        }

                        message.obj = photoComposed;
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        // 拍照失败，重拍
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                };
            }.start();

        }
    };

    private void releaseCamera() {
        // The null check and the nulling below let onPause, surfaceDestroyed, onDestroy and the
        // confirm button all call this in any order.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private Size getScreenPreviewSize(List<Size> sizes, int w, int h) {
        // Picks, among sizes within 0.1 of the w/h ratio, the one whose height is nearest h. If
        // none qualifies, it picks the nearest height with no ratio limit. With the portrait
        // arguments (720, 1280) the target ratio is 0.5625, so a landscape size like 1280x720
        // (1.78) fails the tolerance and the fallback picks the height nearest 1280.
        final double ASPECT_TOLERANCE = 0.1; // 0.1意思是相差10%
        double targetRatio = (double) w / h;
        if (sizes == null) {
            return null;
        }

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (Size size : sizes) {

            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;

            // The strict comparison keeps the first of several equally close sizes.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        /*
         * Cannot find the one match the aspect ratio, ignore the requirement
         */
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /** 获取最合适的预览框大小（适用于摄像头尺寸比例与手机屏幕比例一致的情况） */
    private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1; // 0.1为容错率
        // Keeps sizes within 0.1 of the picture's ratio that also fit the screen once rotated
        // (width up to screenHeigh, height up to screenWidth), then takes the last one after
        // sorting with ComparatorSize. For example, with an 800x600 picture (1.333) on a 720x1280
        // screen, 640x480 (1.333) passes because 640 <= 1280 and 480 <= 720.
        double targetRatio = (double) w / h;
        if (sizes == null) {
            return null;
        }

        Size tempSize;
        Size OptimalSize;

        ArrayList<Size> optimalList = new ArrayList<Camera.Size>();

        // Try to find an size match aspect ratio and size
        for (int i = 0; i < sizes.size(); i++) {
            tempSize = sizes.get(i);
            double ratio = (double) tempSize.width / tempSize.height;
            if (Math.abs(ratio - targetRatio) < ASPECT_TOLERANCE && tempSize.width <= screenHeigh && tempSize.height <= screenWidth) {
                optimalList.add(tempSize);
            }
        }

        int listSize = optimalList.size();

        ComparatorSize comparatorSize = new ComparatorSize();
        Collections.sort(optimalList, comparatorSize);

        if (listSize == 0) {
            // 无满足条件的尺寸则再次获取一遍
            OptimalSize = getScreenPreviewSize(previewslist, screenWidth, screenHeigh);
        } else if (listSize == 1) {
            OptimalSize = optimalList.get(0);
        } else {
            // 最大的尺寸最接近正确
            OptimalSize = optimalList.get(listSize - 1);
        }

        return OptimalSize;
    }

    private Size getOptimalPictureSize(List<Size> sizes) {
        // Keeps sizes under 500000 pixels: 800x600 (480000) qualifies, while 1024x768 (786432)
        // does not. It then takes the last one after sorting with ComparatorSize. A null list
        // throws, which findViewById's catch absorbs.
        ArrayList<Size> optimalList = new ArrayList<Camera.Size>();
        Size tempSize;
        for (int i = 0; i < sizes.size(); i++) {
            tempSize = sizes.get(i);
            if (tempSize.width * tempSize.height < 500000) {
                optimalList.add(tempSize);
            }
        }
        Size optimalSize;
        int listSize = optimalList.size();
        ComparatorSize comparatorSize = new ComparatorSize();
        Collections.sort(optimalList, comparatorSize);

        // With no small size available, it sorts the full supported list in place and takes its
        // first element.
        if (listSize == 0) {
            comparatorSize = new ComparatorSize();
            Collections.sort(sizes, comparatorSize);
            optimalSize = sizes.get(0);
        } else if (listSize == 1) {
            optimalSize = optimalList.get(0);
        } else {
            // 最大的尺寸最接近正确
            optimalSize = optimalList.get(listSize - 1);
        }

        return optimalSize;
    }

    /** 画布画图 */
    private Bitmap drawPictureWithCanvas(Bitmap photo) {
        // Builds a screen-sized ARGB_8888 image. The photo is scaled to the rotated preview size
        // and centred on it, then the canvas drawable is scaled over the full screen on top. For
        // example, with a 720x1280 screen and a 640x480 preview, the photo becomes 480x640 at left
        // 120, top 320. If the photo is larger than the screen in one dimension, the offset in
        // that dimension stays 0. The caller owns the returned bitmap.
        float camera_width = screenWidth;
        float camera_height = screenHeigh;

        Bitmap background = Bitmap.createBitmap((int) camera_width, (int) camera_height, Config.ARGB_8888);// 背景图片
        Canvas mCanvas = new Canvas(background);// 初始化画布绘制的图像到icon上
        // 拍摄时当作手机竖屏处理，放在画布上时需注意重设宽高
        Bitmap photoZip = Bitmap.createScaledBitmap(photo, previewSize.height, previewSize.width, true);
        int photoWidth = photoZip.getWidth();
        int photoHeight = photoZip.getHeight();
        int left = 0, top = 0;
        if (camera_width - photoWidth >= 0) {
            left = (int) ((camera_width - photoWidth) / 2);
        }
        if (camera_height - photoHeight >= 0) {
            top = (int) ((camera_height - photoHeight) / 2);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        mCanvas.drawBitmap(photoZip, left, top, paint);// 画拍摄的照片
        mCanvas.save(Canvas.ALL_SAVE_FLAG); // 保存
        mCanvas.restore();// 存储
        photoZip.recycle();

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four for the overlay decode.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inInputShareable = true;
        opt.inPurgeable = true;
        InputStream is = CanvasTakePhotoActivity.this.getResources().openRawResource(R.drawable.canvas);
        Bitmap cover = BitmapFactory.decodeStream(is, null, opt);

        Bitmap coverToFullScreen = Bitmap.createScaledBitmap(cover, (int) camera_width, (int) camera_height, true);

        Canvas canvas = new Canvas(background);// 初始化画布绘制的图像到icon上
        // Drawn after the photo, so the overlay covers it wherever it is not transparent.
        canvas.drawBitmap(coverToFullScreen, 0, 0, paint);// 画底层蒙层
        canvas.save(Canvas.ALL_SAVE_FLAG); // 保存
        canvas.restore();// 存储
        cover.recycle();
        coverToFullScreen.recycle();

        return background;
    }
}
