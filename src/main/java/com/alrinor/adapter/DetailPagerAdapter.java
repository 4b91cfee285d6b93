/*
 * Pages through a list of ImageBean records in a ViewPager, one full-size image per page.
 * instantiateItem inflates a fresh page, adds it to the pager and returns that same View as the
 * page key. isViewFromObject then matches keys by identity, and destroyItem removes the view
 * again. Only the first page gets the belongedType badge. Tapping any page opens
 * ImageScaleActivity with the tapped position and the whole image list.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.ImageBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.alrinor.activity.ImageScaleActivity;

import java.util.ArrayList;

public class DetailPagerAdapter extends PagerAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ImageBean> imgs;
    private Context mContext;
    private yLogicProcess logicProcess;
    /**
     * Empty by default, so the two-argument constructor yields no badge on page 0.
     */
    private String belongedType="";

    public DetailPagerAdapter(Context context, ArrayList<ImageBean> imgs) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imgs = imgs;
        this.logicProcess = yLogicProcess.getInstanceofLogic();
    }
    public DetailPagerAdapter(Context context, ArrayList<ImageBean> imgs,String belongedType) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imgs = imgs;
        this.logicProcess = yLogicProcess.getInstanceofLogic();
        this.belongedType=belongedType;
    }

    @Override
    public int getCount() {

        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Pages are keyed by their own View, because instantiateItem returns convertView itself.
        return view == (View) object;
    }

    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated with no parent because the pager attaches the page itself further down.
        View convertView = mInflater.inflate(R.layout.group_buy_detail_big_item, null, false);
        ImageView imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
        ImageView img_belonged_type = (ImageView) convertView.findViewById(R.id.img_belonged_type);
        
        // The badge only applies to the first page; later pages keep whatever the layout shows by
        // default.
        if(position == 0) {
            if (belongedType != null) {
                if (belongedType.equals("1")) {
                    img_belonged_type.setImageResource(R.drawable.detail_v);

                } else if (belongedType.equals("2")) {
                    img_belonged_type.setImageResource(R.drawable.detail_xian);
                }
            }
        }

        // position is final so the listener can capture it; the tapped index and the full list go
        // to ImageScaleActivity, which can start at the same image.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageScaleActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("imageList", imgs);
                mContext.startActivity(intent);

            }
        });
        
        int iWidth = (int) (220 * BaseActivity.displayMetrics.density );
        // The image URL is the plain concatenation of imagePath and imageName, for example "a/" +
        // "b.jpg" gives "a/b.jpg", loaded with the shared list_options_scale options.
        ImageLoader.getInstance().displayImage(imgs.get(position).imagePath+imgs.get(position).imageName, imgProduct, ImageLoaderOptions.list_options_scale);

        ViewPager vp = (ViewPager) container;
        // Inserted at index 0 of the pager's children; the returned View is the key destroyItem
        // receives later.
        vp.addView(convertView, 0);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes exactly the View that instantiateItem returned for this position.
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);

    }
}
