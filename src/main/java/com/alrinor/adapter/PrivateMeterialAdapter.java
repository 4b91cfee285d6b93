/*
 * Shows a list of fabric entries, each with its code, name, part, colour and an image, and marks
 * the chosen entry. Each bind reads one FabricItem from the shared list, fills the recycled
 * holder's views, and wires the row background to the click listener. Selection is not kept here:
 * a row shows as chosen only when its item's isChoose equals "1", so the caller must update that
 * field and refresh the adapter. A click reports only the row's position, and the caller's
 * ClickItemListener decides what to do with it.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.PrivateDesinProductDetailMeterialBean;
import com.alrinor.utils.ImageLoaderOptions;

import java.util.ArrayList;

public class PrivateMeterialAdapter extends RecyclerView.Adapter<PrivateMeterialAdapter.MyViewHolder> {
    /**
     * Holds the caller's list itself, so changes made through the caller's reference show on
     * screen only after the adapter is told the data changed.
     */
    ArrayList<PrivateDesinProductDetailMeterialBean.FabricItem> mlist;
    Context mcontext;

    public PrivateMeterialAdapter(Context context, ArrayList<PrivateDesinProductDetailMeterialBean.FabricItem> list){
        mcontext=context;
        mlist= list;
    }

    /**
     * Callback for a tap on a row's background; it receives the adapter position that was bound
     * into that row.
     */
    public interface ClickItemListener{
        void doClick(int position);
    }
    ClickItemListener clickItemListener;
    /**
     * The listener must be set before the first tap, since the click handler calls it without a
     * null check.
     */
    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    public interface ClickLongItemListener{
        void doClick(int position);
    }
    ClickLongItemListener clickLongItemListener;
    public void setClickLongItemListener(ClickLongItemListener clickLongItemListener) {
        this.clickLongItemListener = clickLongItemListener;
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvCode.setText(mlist.get(position).fabricCode);
        holder.tvName.setText(mlist.get(position).fabricName);
        holder.tvPart.setText(mlist.get(position).fabricPart);
        holder.tvColor.setText(mlist.get(position).fabricColor);

        // The ImageView's tag records the URL last loaded into it. A recycled holder rebound to
        // the same item skips the reload. The tag is set before displayImage so the next bind can
        // compare against it.
        if(!mlist.get(position).fabricImage.equals(holder.imgMeterial.getTag())) {
            holder.imgMeterial.setTag(mlist.get(position).fabricImage);
            ImageLoader.getInstance().displayImage(mlist.get(position).fabricImage, holder.imgMeterial, ImageLoaderOptions.list_options_mianliao);
        }

        // Both branches set the background and the label, because a recycled holder may still show
        // the state of its previous row. For example, a row with isChoose "0" reused for an item
        // with "1" turns red and shows tvChoose.
        if("1".equals(mlist.get(position).isChoose)){
            holder.ryBackGround.setBackgroundResource(R.color.color_txt_red);
            holder.tvChoose.setVisibility(View.VISIBLE);
        }else{
            holder.ryBackGround.setBackgroundResource(R.color.gray_ccc);
            holder.tvChoose.setVisibility(View.GONE);
        }

        // The position is captured at bind time, so the callback gets the index this row had when
        // it was last bound.
        holder.ryBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemListener.doClick(position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false keeps the parent's layout params and leaves attaching
        // the view to RecyclerView.
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_recycal_private_meterial, parent, false));
        return myViewHolder;
    }

    /**
     * Looks up each child view once per inflated row, so binds only set values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imgMeterial;
        TextView tvName,tvPart,tvColor,tvCode,tvChoose;
        RelativeLayout ryBackGround;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgMeterial= (ImageView) itemView.findViewById(R.id.img_meterial);
            tvName= (TextView) itemView.findViewById(R.id.tv_name);
            tvPart= (TextView) itemView.findViewById(R.id.tv_part);
            tvColor= (TextView) itemView.findViewById(R.id.tv_color);
            tvCode= (TextView) itemView.findViewById(R.id.tv_code);
            tvChoose= (TextView) itemView.findViewById(R.id.tv_choose);
            ryBackGround= (RelativeLayout) itemView.findViewById(R.id.ry_background);
        }
    }
}
