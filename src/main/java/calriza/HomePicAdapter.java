/*
 * Binds a list of HomePicsBean.dataBean rows to list rows and picks one of three image layouts for
 * each row by its MFormatID. "226" shows one full-width image. "225" shows two half-width images
 * side by side. "227" shows a half-width image beside two stacked half-height images. The
 * constructor works out a usable width once from the screen. getView reuses a cached ViewHolder,
 * sizes the image views from the width and height read out of the first image's path, loads images
 * through the ImageLoader singleton, and makes each image's click pass that entry's LinkEvent to
 * the ClickItemListener.
 */
package calriza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.DensityUtils;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.StringUtile;
import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.alrinor.activity.NineGridBrowseActivity;
import com.alrinor.alrinor.activity.ProductDetailActivity;
import com.alrinor.alrinor.activity.ProductListActivity;
import com.alrinor.alrinor.activity.WebViewZhuantiActivity;

import java.util.ArrayList;

public class HomePicAdapter extends BaseAdapter {
    /**
     * Receives the LinkEvent of each tapped image. It must be set before any row image is clicked,
     * since every click handler calls it directly.
     */
    private ClickItemListener clickItemListener;
    private Context context;
    private yLogicProcess logicProcess;
    /**
     * Width in pixels available to a row: the display width minus DensityUtils.dipTopx(context,
     * 13.0f). Layout "226" uses all of it; "225" and "227" use half, and the integer division
     * drops any odd pixel.
     */
    private int screenWidth;
    /**
     * The constructor replaces this with the caller's own list, not a copy, so later changes to
     * that list change what the adapter shows.
     */
    private ArrayList<HomePicsBean.dataBean> listAlrinorTestPic = new ArrayList<>();

    public ClickItemListener getClickItemListener() {
        return this.clickItemListener;
    }

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    /**
     * context must be an Activity, because it is cast to one to read the default display's
     * metrics; any other Context throws ClassCastException here.
     */
    public HomePicAdapter(Context context, ArrayList<HomePicsBean.dataBean> list) {
        this.context = context;
        this.listAlrinorTestPic = list;
        this.logicProcess = yLogicProcess.getInstanceofLogic();
        WindowManager window = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(dm);
        // For example, a display 1080 pixels wide where dipTopx returns 39 gives screenWidth 1041.
        this.screenWidth = dm.widthPixels - DensityUtils.dipTopx(context, 13.0f);
    }

    @Override
    public int getCount() {
        return this.listAlrinorTestPic.size();
    }

    @Override
    public Object getItem(int i) {
        return this.listAlrinorTestPic.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(final int postion, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflation and the findViewById lookups happen only for a new row. Recycled rows get the
        // holder back from the view's tag and skip them.
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root is not attached here; the list attaches the
            // returned view itself.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_test_alrinor_pics, (ViewGroup) null);
            viewHolder.imgLeft = (ImageView) view.findViewById(R.id.img_left);
            viewHolder.imgRight = (ImageView) view.findViewById(R.id.img_right);
            viewHolder.imgTop = (ImageView) view.findViewById(R.id.img_top);
            viewHolder.ly2_2 = (LinearLayout) view.findViewById(R.id.ly_2_2);
            viewHolder.lySecond = (LinearLayout) view.findViewById(R.id.ly_second);
            viewHolder.imgSecondLeft = (ImageView) view.findViewById(R.id.img_second_left);
            viewHolder.imgSecondMid1 = (ImageView) view.findViewById(R.id.img_second_mid_1);
            viewHolder.imgSecondMid2 = (ImageView) view.findViewById(R.id.img_second_mid_2);
            viewHolder.tvLoadOver = (TextView) view.findViewById(R.id.tv_loadover);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (((int) (BaseActivity.displayMetrics.density * 70.0f)) > 720) {
        }
        // Format "226": one image across the full screenWidth. Needs at least one LinkOrInfoList
        // entry, since get(0) throws on an empty list.
        if (!StringUtile.isNullOrEmpty(this.listAlrinorTestPic.get(postion).MFormatID) && this.listAlrinorTestPic.get(postion).MFormatID.equals("226")) {
            String imgUrl = this.listAlrinorTestPic.get(postion).LinkOrInfoList.get(0).ImagesPath;
            // the image size is encoded in the file name as "..._WIDTHxHEIGHT.jpg"
            String[] imgurlsize = imgUrl.split("_");
            // Resizing happens only when the path splits into at least eight pieces on "_". The
            // eighth piece, up to ".jpg", must read WIDTHxHEIGHT, or parseInt or the index into
            // the size pieces throws. With fewer pieces the view keeps whatever size it already
            // had.
            if (imgurlsize.length > 7) {
                String imgUrlSizeStr = imgurlsize[7].split(".jpg")[0];
                String[] imgsizestr = imgUrlSizeStr.split("x");
                int iimgwith3 = Integer.parseInt(imgsizestr[0]);
                int iimgHeihgt = Integer.parseInt(imgsizestr[1]);
                int newWith = this.screenWidth;
                // Scales the image to screenWidth and keeps its aspect ratio. With screenWidth
                // 1041 and a 750x300 image, propertion is 1.388 and the height becomes (int)(300 *
                // 1.388) = 416.
                float propertion = ((float) newWith) / iimgwith3;
                ViewGroup.LayoutParams params = viewHolder.imgTop.getLayoutParams();
                params.width = newWith;
                params.height = (int) (iimgHeihgt * propertion);
                viewHolder.imgTop.setLayoutParams(params);
            }
            ImageLoader.getInstance().displayImage(this.listAlrinorTestPic.get(postion).LinkOrInfoList.get(0).ImagesPath, viewHolder.imgTop, ImageLoaderOptions.list_options_home);
            // 8 is View.GONE and 0 is View.VISIBLE, so only imgTop stays shown.
            viewHolder.ly2_2.setVisibility(8);
            viewHolder.imgTop.setVisibility(0);
            viewHolder.lySecond.setVisibility(8);
            // postion is final so the handler can capture it. On a tap it looks the entry up in
            // the list again at that position, so the list must still hold that row.
            viewHolder.imgTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    HomePicAdapter.this.clickItemListener.doClickListener(((HomePicsBean.dataBean) HomePicAdapter.this.listAlrinorTestPic.get(postion)).LinkOrInfoList.get(0).LinkEvent);
                }
            });
        }
        // Format "225": two half-width images, which needs at least two LinkOrInfoList entries.
        if (!StringUtile.isNullOrEmpty(this.listAlrinorTestPic.get(postion).MFormatID) && this.listAlrinorTestPic.get(postion).MFormatID.equals("225")) {
            String[] imgurlsize225 = this.listAlrinorTestPic.get(postion).LinkOrInfoList.get(0).ImagesPath.split("_");
            if (imgurlsize225.length > 7) {
                String res = imgurlsize225[7].split(".jpg")[0];
                String[] imgurlsize3 = res.split("x");
                int iimg1WithBig = Integer.parseInt(imgurlsize3[0]);
                int iimg1HeightBig = Integer.parseInt(imgurlsize3[1]);
                int fatherWith = this.screenWidth / 2;
                // Both halves take a size computed from the first image only. With screenWidth
                // 1041, fatherWith is 520, and a 375x400 first image gives height (int)(400 * 520
                // / 375f) = 554.
                float propertion2 = ((float) fatherWith) / iimg1WithBig;
                ViewGroup.LayoutParams params2 = viewHolder.imgLeft.getLayoutParams();
                params2.width = fatherWith;
                params2.height = (int) (iimg1HeightBig * propertion2);
                viewHolder.imgLeft.setLayoutParams(params2);
                // imgRight gets the same params object as imgLeft, so the two views share one
                // size.
                viewHolder.imgRight.setLayoutParams(params2);
            }
            ImageLoader.getInstance().displayImage(this.listAlrinorTestPic.get(postion).LinkOrInfoList.get(0).ImagesPath, viewHolder.imgLeft, ImageLoaderOptions.list_options_home);
            ImageLoader.getInstance().displayImage(this.listAlrinorTestPic.get(postion).LinkOrInfoList.get(1).ImagesPath, viewHolder.imgRight, ImageLoaderOptions.list_options_home);
            viewHolder.imgLeft.setVisibility(0);
            viewHolder.imgRight.setVisibility(0);
            // Hides the full-width and three-image containers so a recycled row from another
            // format shows only this pair.
            viewHolder.imgTop.setVisibility(8);
            viewHolder.ly2_2.setVisibility(0);
            viewHolder.lySecond.setVisibility(8);
            viewHolder.imgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    HomePicAdapter.this.clickItemListener.doClickListener(((HomePicsBean.dataBean) HomePicAdapter.this.listAlrinorTestPic.get(postion)).LinkOrInfoList.get(0).LinkEvent);
                }
            });
            viewHolder.imgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    HomePicAdapter.this.clickItemListener.doClickListener(((HomePicsBean.dataBean) HomePicAdapter.this.listAlrinorTestPic.get(postion)).LinkOrInfoList.get(1).LinkEvent);
                }
            });
        }
        // Format "227": a tall half-width image on the left and two half-height images beside it,
        // which needs at least three LinkOrInfoList entries.
        if (!StringUtile.isNullOrEmpty(this.listAlrinorTestPic.get(postion).MFormatID) && this.listAlrinorTestPic.get(postion).MFormatID.equals("227")) {
            viewHolder.imgTop.setVisibility(8);
            viewHolder.ly2_2.setVisibility(8);
            viewHolder.lySecond.setVisibility(0);
            String imgUrl1 = this.listAlrinorTestPic.get(postion).LinkOrInfoList.get(0).ImagesPath;
            String[] imgurlsize2 = imgUrl1.split("_");
            if (imgurlsize2.length > 7) {
                String imgUrlSizeStr1 = imgurlsize2[7].split(".jpg")[0];
                String[] imgsizestr1 = imgUrlSizeStr1.split("x");
                int iimgwith4 = Integer.parseInt(imgsizestr1[0]);
                int iimgHeihgt2 = Integer.parseInt(imgsizestr1[1]);
                int newWith2 = this.screenWidth / 2;
                // Sizes come from the first image only. With newWith2 520 and a 260x400 first
                // image, propertion3 is 2.0, imgSecondLeft gets height 800, and each middle image
                // gets 800 / 2 = 400, so the stacked pair matches the left image's height.
                float propertion3 = ((float) newWith2) / iimgwith4;
                ViewGroup.LayoutParams params1 = viewHolder.imgSecondLeft.getLayoutParams();
                ViewGroup.LayoutParams params12 = viewHolder.imgSecondMid1.getLayoutParams();
                params1.width = newWith2;
                params1.height = (int) (iimgHeihgt2 * propertion3);
                params12.width = newWith2;
                params12.height = ((int) (iimgHeihgt2 * propertion3)) / 2;
                viewHolder.imgSecondLeft.setLayoutParams(params1);
                viewHolder.imgSecondMid1.setLayoutParams(params12);
                // Both middle views share params12, so they always end up the same size.
                viewHolder.imgSecondMid2.setLayoutParams(params12);
            }
            ImageLoader.getInstance().displayImage(this.listAlrinorTestPic.get(postion).LinkOrInfoList.get(0).ImagesPath, viewHolder.imgSecondLeft, ImageLoaderOptions.list_options_home);
            ImageLoader.getInstance().displayImage(this.listAlrinorTestPic.get(postion).LinkOrInfoList.get(1).ImagesPath, viewHolder.imgSecondMid1, ImageLoaderOptions.list_options_home);
            ImageLoader.getInstance().displayImage(this.listAlrinorTestPic.get(postion).LinkOrInfoList.get(2).ImagesPath, viewHolder.imgSecondMid2, ImageLoaderOptions.list_options_home);
            viewHolder.imgTop.setVisibility(8);
            viewHolder.ly2_2.setVisibility(8);
            viewHolder.lySecond.setVisibility(0);
            viewHolder.imgSecondLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    HomePicAdapter.this.clickItemListener.doClickListener(((HomePicsBean.dataBean) HomePicAdapter.this.listAlrinorTestPic.get(postion)).LinkOrInfoList.get(0).LinkEvent);
                }
            });
            viewHolder.imgSecondMid1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    HomePicAdapter.this.clickItemListener.doClickListener(((HomePicsBean.dataBean) HomePicAdapter.this.listAlrinorTestPic.get(postion)).LinkOrInfoList.get(1).LinkEvent);
                }
            });
            viewHolder.imgSecondMid2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    HomePicAdapter.this.clickItemListener.doClickListener(((HomePicsBean.dataBean) HomePicAdapter.this.listAlrinorTestPic.get(postion)).LinkOrInfoList.get(2).LinkEvent);
                }
            });
        }
        // Only the last position shows tvLoadOver. The else branch is needed because a recycled
        // view that was last used for the final row would otherwise keep the text visible at
        // another position.
        if (postion == this.listAlrinorTestPic.size() - 1) {
            viewHolder.tvLoadOver.setVisibility(0);
        } else {
            viewHolder.tvLoadOver.setVisibility(8);
        }
        return view;
    }

    private void goNextActivity(String target_url, String paramStr) {
        String keyword = null;
        String cateid = null;
        String bar = null;
        String pageindex = null;
        String pagesize = null;
        String sorttype = null;
        String topicid = null;
        String productcode = null;
        String title = null;
        if (StringUtile.isNullOrEmpty(target_url)) {
            return;
        }
        Intent intent = new Intent();
        if (target_url.contains("http://")) {
            intent.setClass(this.context, WebViewZhuantiActivity.class);
        } else if (target_url.contains("NineGridBrowseActivity")) {
            intent.setClass(this.context, NineGridBrowseActivity.class);
        } else if (target_url.contains("ProductListActivity")) {
            intent.setClass(this.context, ProductListActivity.class);
        } else if (target_url.contains("ProductDetailActivity")) {
            intent.setClass(this.context, ProductDetailActivity.class);
        }
        if (StringUtile.isNullOrEmpty(paramStr)) {
            return;
        }
        // paramStr is read as key=value pairs joined by "&". For example, "title=Sale&cateid=12"
        // sets title to "Sale" and cateid to "12" and leaves the rest null. A later pair with the
        // same key overwrites an earlier one. A pair with no "=", or with nothing after it, throws
        // ArrayIndexOutOfBoundsException, since split drops the trailing empty piece.
        String[] params = paramStr.split("&");
        for (int i = 0; i < params.length; i++) {
            if ("title".equals(params[i].split("=")[0])) {
                title = params[i].split("=")[1];
            }
            if ("bar".equals(params[i].split("=")[0])) {
                bar = params[i].split("=")[1];
            }
            if ("topicid".equals(params[i].split("=")[0])) {
                topicid = params[i].split("=")[1];
            }
            if ("keyword".equals(params[i].split("=")[0])) {
                keyword = params[i].split("=")[1];
            }
            if ("cateid".equals(params[i].split("=")[0])) {
                cateid = params[i].split("=")[1];
            }
            if ("pageindex".equals(params[i].split("=")[0])) {
                pageindex = params[i].split("=")[1];
            }
            if ("pagesize".equals(params[i].split("=")[0])) {
                pagesize = params[i].split("=")[1];
            }
            if ("sorttype".equals(params[i].split("=")[0])) {
                sorttype = params[i].split("=")[1];
            }
            if ("productcode".equals(params[i].split("=")[0])) {
                productcode = params[i].split("=")[1];
            }
        }
        intent.putExtra("topicid", topicid);
        intent.putExtra("title", title);
        // productcode is sent under the extra name "productId", and keyword is sent twice, the
        // second time as "zhuanti_title". Keys that stayed null still go in as null extras.
        intent.putExtra("productId", productcode);
        intent.putExtra("cateid", cateid);
        intent.putExtra("keyword", keyword);
        intent.putExtra("zhuanti_title", keyword);
        intent.putExtra("url", target_url);
        this.context.startActivity(intent);
    }

    /**
     * Caches a row's views so findViewById runs once per inflated view. Its fields cover all three
     * format layouts plus the closing text.
     */
    class ViewHolder {
        ImageView imgLeft;
        ImageView imgRight;
        ImageView imgSecondLeft;
        ImageView imgSecondMid1;
        ImageView imgSecondMid2;
        ImageView imgTop;
        LinearLayout ly2_2;
        LinearLayout lySecond;
        TextView tvLoadOver;

        ViewHolder() {
        }
    }

    /**
     * doClickListener receives the LinkEvent string of the tapped image, unchanged.
     */
    public interface ClickItemListener {
        void doClickListener(String str);
    }
}
