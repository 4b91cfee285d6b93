/*
 * Feeds a list of ImageBean records into an adapter view that shows one large product image per
 * item. Each row comes from group_buy_detail_big_item, and its two ImageViews are cached in a
 * HodlerView tag. The optional belongedType string picks a badge drawable for the row. The product
 * image is loaded through the shared yLogicProcess instance with a default placeholder and a width
 * derived from screen density.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alrinor.activity.R;
import com.alrinor.bean.ImageBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

public class DetailGalleryAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private ArrayList<ImageBean> imgs;
    private Context mContext;
    private yLogicProcess logicProcess;
    /**
     * Starts as an empty string, so with the two-argument constructor neither badge branch matches
     * and no badge is set.
     */
    private String belongedType="";
    public static class HodlerView{
        public  ImageView imgProduct;
        public ImageView img_belonged_type;
    }
    
    public  DetailGalleryAdapter(Context context,ArrayList<ImageBean> imgs){
        this.mContext=context;
        this.mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imgs=imgs;
        this.logicProcess = yLogicProcess.getInstanceofLogic();

    }
    /**
     * Same as the two-argument constructor, plus the badge selector; passing null is allowed
     * because getView checks for it.
     */
    public  DetailGalleryAdapter(Context context,ArrayList<ImageBean> imgs,String belongedType){
        this.mContext=context;
        this.mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imgs=imgs;
        this.logicProcess = yLogicProcess.getInstanceofLogic();
        this.belongedType=belongedType;

    }
    
    @Override
    public int getCount() {
    
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
    
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
    
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    
        HodlerView hodlerView=null;
        // Inflate and build the holder only when there is no recycled row; otherwise reuse the
        // cached views from the tag.
        if(convertView==null){
            hodlerView = new HodlerView();
            convertView = mInflater.inflate(R.layout.group_buy_detail_big_item,parent,false);
            hodlerView.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
            hodlerView.img_belonged_type = (ImageView) convertView.findViewById(R.id.img_belonged_type);
            convertView.setTag(hodlerView);
        }else{
            hodlerView = (HodlerView) convertView.getTag();
        }
        
        // "1" sets the detail_v badge and "2" sets detail_xian; any other value leaves the badge
        // view untouched.
        if(belongedType!=null){
            if(belongedType.equals("1")){
                hodlerView.img_belonged_type.setImageResource(R.drawable.detail_v);
                
            }else if(belongedType.equals("2")){
                hodlerView.img_belonged_type.setImageResource(R.drawable.detail_xian);
            }
        }
        
        // Width in pixels for 150 density units; at density 2.0 this is 300, sent on as
        // "300/q80/".
        int iWidth = (int) (150 * BaseActivity.displayMetrics.density );
        // mContext must be a BaseActivity, or this cast throws ClassCastException.
        logicProcess.setImageView((BaseActivity) mContext,hodlerView.imgProduct, imgs.get(position).imagePath,imgs.get(position).imageName,R.drawable.default_146x146,iWidth+"/q80/");

        return convertView;
    }



}
