/*
 * Shows the signed-in user's favorites, loaded from the server one page at a time, and lets the
 * user open or remove each one. processBiz first reads the saved favorites from the local
 * database. It then requests page 1, and the response callback either replaces or extends
 * netFavoriteList. Each incoming item is compared with the saved records so that cheaper items are
 * flagged. The scroll listener raises currentPage and requests the next page, while canfresh
 * blocks repeat requests. Long-pressing an item opens a two-option dialog; confirming removal
 * deletes the record locally and then on the server.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.adapter.FavoriteAdapter;
import com.alrinor.bean.FavoriteBean;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.db.FavoriteDBHelper;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * @description 收藏夹页面：从服务器分页加载收藏列表，并与手机端数据库中的记录比较价格，
 *              滚动到底部时加载下一页
 */
public class FavoriteActivity extends BaseActivity {

    private ListView listFavorite;
    private TextView txtNoFavorite;
    private RelativeLayout relLogo;
    /**
     * Holds the latest server response; each callback overwrites it, so totalPages and the item
     * list are always read from the page that just arrived.
     */
    private FavoriteBean favoriteBean;
    private FavoriteDBHelper favoriteDBHelper;

    /** 网络数据的集合 */
    public ArrayList<FavoriteItemBean> netFavoriteList = new ArrayList<FavoriteItemBean>();
    /** 保存在手机端的数据的集合 */
    public ArrayList<FavoriteItemBean> dbFavoriteList = new ArrayList<FavoriteItemBean>();
    /**
     * Created only when page 1 is shown; later pages call notifyDataSetChanged on this same
     * instance, so it must already exist once currentPage is above 1.
     */
    public FavoriteAdapter favoriteAdapter;

    /**
     * Footer row inflated once and reused; the click and long-click listeners compare the tapped
     * view against it so the footer never indexes into netFavoriteList.
     */
    private View loadView;
    /** 当前页数 */
    private int currentPage = 1;
    /** 总页数 */
    private int totalPages;

    /** 判断是否滚动刷新标志位 */
    private boolean canfresh = true;
    /**
     * Selects the replace branch in the response callback; it is cleared there, so every later
     * response takes the append branch.
     */
    private boolean isReloadData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views must be found before setListener attaches listeners to
        // listFavorite, and processBiz starts the first request last.
        loadLayout();
        findViewById();
        setListener();
        processBiz();
    }

    protected void findViewById() {
        listFavorite = (ListView) findViewById(R.id.listFavorite);
        txtNoFavorite = (TextView) findViewById(R.id.txtNoFavorite);
        relLogo = (RelativeLayout) findViewById(R.id.relLogo);
        loadView = getLayoutInflater().inflate(R.layout.loading, null);
    }

    protected void loadLayout() {
        setContentView(R.layout.favorite);
    }

    protected void processBiz() {

        // The local records are loaded before the first request so processFavoriteData has
        // something to compare prices against.
        favoriteDBHelper = new FavoriteDBHelper(this);
        dbFavoriteList = favoriteDBHelper.getFavoriteListFromDB();
        // 首次加载，标记为重新加载数据
        isReloadData = true;
        loadNetData();

    }

    public void loadNetData() {

        // Sends the user id, the current page number as a string and "10" as the last argument.
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_list, ShareFileUtils.getString("userId", ""),
                currentPage + "", "10");
        // Only the first page shows the blocking progress dialog; later pages set
        // dialogProcessType to 2 instead.
        if (currentPage == 1) {
            super.showProgressDialog();
        } else {
            requestBean.dialogProcessType = 2;
        }
        requestBean.pageName = "FavoriteActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

            @Override
            public void processData(Object... params) {
                favoriteBean = (FavoriteBean) params[0];
                // An empty totalPages leaves the previous value in place; on the first response
                // that value is 0, so currentPage < totalPages never holds and paging stays off.
                if (!"".equals(favoriteBean.totalPages))
                    totalPages = Integer.parseInt(favoriteBean.totalPages);
                if (isReloadData) {
                    isReloadData = false;
                    // 先将网络的数据赋值给netFavoriteList集合
                    netFavoriteList = favoriteBean.favoriteItemList;
                    processFavoriteData(netFavoriteList);
                    processFavoriteAdater();
                } else {
                    // 上拉加载更多数据
                    canfresh = true;
                    // Items are flagged before being appended, so the adapter sees the price-drop
                    // mark when it redraws.
                    processFavoriteData(favoriteBean.favoriteItemList);
                    netFavoriteList.addAll(favoriteBean.favoriteItemList);
                    refresh();
                }

                // Runs on both branches: it toggles the empty-list text, manages the footer and
                // creates or notifies the adapter.
                processFavoriteAdater();
                relLogo.setVisibility(View.GONE);
            }

        });
    }

    /**
     * @description 列表还没有底部加载视图时添加
     */
    private void updateRefreshFlag() {
        if (listFavorite != null) {
            // Guards against adding the footer twice, because processFavoriteAdater calls this on
            // every response.
            if (listFavorite.getFooterViewsCount() == 0) {
                listFavorite.addFooterView(loadView);
            }
        }
    }

    /**
     * @description 将接口返回的收藏数据与手机端的记录(dbFavoriteList)比较，价格降低的商品标记降价提醒
     */
    private void processFavoriteData(ArrayList<FavoriteItemBean> favoriteList) {

        // 检查价格是否有变
        if (favoriteList != null && dbFavoriteList != null && dbFavoriteList.size() > 0) {
            // Compares every incoming item against every saved record, so the cost grows with both
            // list sizes.
            int favoriteListSize = favoriteList.size();
            int dbFavoriteListSize = dbFavoriteList.size();
            FavoriteItemBean favoriteItemBean;
            FavoriteItemBean dbFavoriteItemBean;
            for (int i = 0; i < favoriteListSize; i++) {
                favoriteItemBean = favoriteList.get(i);
                for (int j = 0; j < dbFavoriteListSize; j++) {
                    dbFavoriteItemBean = dbFavoriteList.get(j);
                    yLog.i("fav", favoriteItemBean.price + "=========" + dbFavoriteItemBean.price);
                    // Example: saved price "99.0" and server price "89.5" for the same id gives
                    // 89.5 < 99.0, so the item is flagged; an equal or higher price leaves it
                    // unchanged.
                    if (favoriteItemBean.price != null && dbFavoriteItemBean.price != null
                            && Float.parseFloat(favoriteItemBean.price) < Float.parseFloat(dbFavoriteItemBean.price)
                            && dbFavoriteItemBean.id.equals(favoriteItemBean.id)) {
                        // The flag is only ever set here, never cleared.
                        favoriteItemBean.isShowLowerInform = true;
                    }
                }
            }
        }

    }

    /**
     * @description 删除收藏记录
     * @param favoriteItemBean
     *            要删除的收藏商品
     */
    public void delFavorite(final FavoriteItemBean favoriteItemBean) {
        super.showProgressDialog();
        // Sends the user id and the item's id, passed through yUtils.getEmptyString.
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_delete, ShareFileUtils.getString("userId", ""),
                yUtils.getEmptyString(favoriteItemBean.id));
        requestBean.dialogProcessType = 2;
        requestBean.pageName = "FavoriteActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

            @Override
            public void processData(Object... params) {
                // Updates the in-memory list only after the server callback; the adapter shares
                // this list, so refresh shows the change.
                netFavoriteList.remove(favoriteItemBean);
                if (netFavoriteList.size() == 0) {
                    txtNoFavorite.setVisibility(View.VISIBLE);
                    refresh();
                } else {
                    txtNoFavorite.setVisibility(View.GONE);
                    refresh();
                }
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(FavoriteActivity.this, "删除成功", 0).show();
                // Sets a shared flag in Constant, read outside this activity.
                Constant.isRefreshMyAlrinor = true;
            }

        });
    }

    // 删除确认对话框
    private void initSureCancelDialog(final FavoriteItemBean favoriteItemBean) {
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
        dialog.setContentView(view);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        txtMsg.setText("确定删除收藏的商品？");

        // 确定
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The local record is removed first, before the server request is sent, so it is
                // gone even if that request does not reach the callback.
                favoriteDBHelper.delFavorite(favoriteItemBean.id);
                delFavorite(favoriteItemBean);
            }
        });

        // 取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /** 控制出现空白页或是删除listview缺省页 */
    private void processFavoriteAdater() {
        // On an empty list it returns before adding the footer or touching the adapter.
        if (netFavoriteList == null || netFavoriteList.size() == 0) {
            txtNoFavorite.setVisibility(View.VISIBLE);
            return;
        }
        txtNoFavorite.setVisibility(View.GONE);
        // Adds the footer before setAdapter on page 1; older Android versions accept footers only
        // before an adapter is set.
        updateRefreshFlag();
        // Page 1 builds a fresh adapter over netFavoriteList; later pages only redraw, since the
        // append branch already grew that list.
        if (currentPage == 1) {
            favoriteAdapter = new FavoriteAdapter(this, netFavoriteList);
            listFavorite.setAdapter(favoriteAdapter);
        } else {
            favoriteAdapter.notifyDataSetChanged();
        }
        // 已到最后一页时移除底部加载视图
        if (currentPage == totalPages && listFavorite.getFooterViewsCount() != 0) {
            // Example: with totalPages 3 the footer is removed once page 3 loads; with a single
            // page it is added and then removed in the same call.
            listFavorite.removeFooterView(loadView);
        }
    }

    @Override
    public void refresh(Object... param) {
        // Does nothing before the first page has built the adapter.
        if (favoriteAdapter != null) {
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {

        // 滚动到列表底部且还有下一页时，继续请求网络数据
        listFavorite.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // totalItemCount includes the footer. For example, 10 items plus the footer give
                // 11, and rows 5 to 10 visible give 5 + 6 = 11, which triggers page 2.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && currentPage < totalPages && canfresh) {// 滚到底时
                    currentPage++;
                    // onScroll fires many times while the list is at the bottom; this flag blocks
                    // further requests until the append branch sets it back to true.
                    canfresh = false;

                    // 加载下一页
                    loadNetData();
                }
            }
        });

        // 长按弹出收藏操作对话框
        listFavorite.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so position maps directly to an index in
                // netFavoriteList.
                if (view != loadView) {
                    initProductDealWithDialog(netFavoriteList.get(position));
                }
                // Returning true consumes the long press.
                return true;
            }
        });

        listFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view != loadView) {
                    Intent intent = new Intent();
                    // Passes the product id and name as extras; the target page is named by string
                    // to BaseActivity's startActivity overload.
                    intent.putExtra("productId", netFavoriteList.get(position).id);
                    intent.putExtra("productName", netFavoriteList.get(position).name);
                    startActivity(intent, "ProductDetailActivity", true);
                }
            }

        });
    }

    // 产品操作对话框,删除该收藏记录/去商品详情页
    private void initProductDealWithDialog(final FavoriteItemBean favoriteItemBean) {

        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        LayoutInflater flater = LayoutInflater.from(this);
        // Reuses the pay_type_dialog and pay_type_item layouts as a generic list dialog, hiding
        // the selection image on each row.
        View view = flater.inflate(R.layout.pay_type_dialog, null);
        dialog.setContentView(view);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText("收藏夹");

        LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);

        ArrayList<String> labelList = new ArrayList<String>();
        labelList.add("取消收藏");
        labelList.add("查看详情");
        // The bound of 2 matches the two labels added above.
        for (int i = 0; i < 2; i++) {
            final int currentPostion = i;
            View itemView = flater.inflate(R.layout.pay_type_item, null);
            TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
            ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
            imgSelected.setVisibility(View.GONE);
            txtPayTypeValue.setText(labelList.get(i));
            CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
            // Hides the divider under the last row only.
            if (1 == i) {
                customLineView.setVisibility(View.GONE);
            } else {
                customLineView.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Index 0 opens the delete confirmation, and index 1 opens the product detail
                    // page.
                    if (currentPostion == 0) {
                        initSureCancelDialog(favoriteItemBean);
                    } else if (currentPostion == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("productId", favoriteItemBean.id);
                        intent.putExtra("productName", favoriteItemBean.name);
                        startActivity(intent, "ProductDetailActivity", true);
                    }
                }
            });
            payTypeList.addView(itemView);
        }
    }
}
