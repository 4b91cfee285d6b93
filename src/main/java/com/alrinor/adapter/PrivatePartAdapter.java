/*
 * Shows one titled row per Part, each holding a grid of that part's style options. Each bind
 * builds a fresh PrivateDesignPartGrideAdapter for the row's styleArr and installs it on the row's
 * grid. A tap in a grid is reported as a pair: the row's position and the tapped cell's position.
 * The caller resolves that pair against its own list.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.PrivateDesignProductDetailPartBean;
import com.alrinor.ysonwsliding.MyGridView;

import java.util.ArrayList;

public class PrivatePartAdapter extends RecyclerView.Adapter<PrivatePartAdapter.MyViewHolder> {
    ArrayList<PrivateDesignProductDetailPartBean.Part> mlist;
    Context mcontext;
    /**
     * Overwritten on every bind, so it refers to the grid adapter of the row bound most recently,
     * not to any particular row.
     */
    public PrivateDesignPartGrideAdapter privateDesignPartGrideAdapter;

    public PrivatePartAdapter(Context context, ArrayList<PrivateDesignProductDetailPartBean.Part> list){
        mcontext=context;
        mlist= list;
    }

    public interface ClickItemListener{
        /**
         * parentPos is the Part row index and childPos the index within that part's styleArr. For
         * example, tapping the third style of the second part gives (1, 2).
         */
        void doClick(int parentPos, int childPos);
    }
    ClickItemListener clickItemListener;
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
    private int partChildPos;
    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvTitle.setText(mlist.get(position).title);

        // A new grid adapter is built on every bind, so a recycled row never keeps the previous
        // part's styles.
        privateDesignPartGrideAdapter=new PrivateDesignPartGrideAdapter(mlist.get(position).styleArr, mcontext, new PrivateDesignPartGrideAdapter.ClickChooseListener() {
            @Override
            public void doClick(int childPositon) {
                // Adds the outer row position that was captured at bind time to the grid cell
                // index before passing both to the listener.
                clickItemListener.doClick(position,childPositon);
            }
        });
        holder.gvPart.setAdapter(privateDesignPartGrideAdapter);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_recycal_private_part, parent, false));
        return myViewHolder;
    }



    /**
     * Holds the title and the grid found in item_recycal_private_part.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        MyGridView gvPart;
        TextView tvTitle;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle= (TextView) itemView.findViewById(R.id.tv_title);
            gvPart= (MyGridView) itemView.findViewById(R.id.gv_part);
        }
    }
}
