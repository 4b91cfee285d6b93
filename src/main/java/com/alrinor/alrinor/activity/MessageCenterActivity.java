/*
 * Lists the user's stored push messages and opens the page each one points to. processBiz runs on
 * every onResume: it reloads the messages for the userId kept in shared preferences, sets the read
 * flag of grouped messages from the database, rebuilds the adapter and scrolls back to the last
 * tapped row. A tap or the dialog's read action goes through processReadOperation, which marks the
 * row read and then opens either the second-dimension page or a target page chosen from skipflag,
 * targetPageType and uri. A long press offers read, plus delete unless the dimension type is "2".
 */
package com.alrinor.alrinor.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.adapter.MessageCenterAdapter;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.frame.yUtils;
import com.alrinor.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.utils.ActionLogUtils;

import java.util.List;

public class MessageCenterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView mList;
	private MessageCenterAdapter adapter;
	/**
	 * Replaced on every processBiz; a delete removes items from it so the adapter can be refreshed
	 * without reloading.
	 */
	private List<NewPublicMessageBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cancels the notification posted with id 2 when the page opens; processReadOperation
		// cancels it again.
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(2);

		loadLayout();
		findViewById();
		setListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means the read state changed on a message's page shows up when the user
		// comes back.
		processBiz();

	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.message_center);
	}

	@Override
	protected void findViewById() {

		mList = (ListView) findViewById(R.id.mlist);

	}

	@Override
	protected void setListener() {

		mList.setOnItemClickListener(this);
		mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 长点击事件 是否删除或者已读信息
				final NewPublicMessageBean bean = (NewPublicMessageBean) parent
						.getItemAtPosition(position);

				showOperationDialog(bean);

				// Returning true consumes the long press, so no normal click follows.
				return true;
			}
		});

	}

	/**
	 * 显示信息的操作对话框
	 * @param bean
	 */
	private void showOperationDialog(final NewPublicMessageBean bean) {

		final CustomDialog dialog = new CustomDialog(MessageCenterActivity.this,
				R.style.dialog);
		dialog.show();

		View v = LayoutInflater.from(MessageCenterActivity.this).inflate(
				R.layout.messagecenter_operation_dialog, null);
		dialog.setContentView(v);

		TextView txtReadMessage = (TextView) v.findViewById(R.id.txtReadMessage);
		txtReadMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				processReadOperation(bean);
			}
		});
		
		// Messages of dimension type "2" get only the read action; the divider and the delete
		// button stay hidden.
		if(!bean.getDimensionType().equals("2")){
			
			//维度类型为2的信息不显示删除按钮
			CustomLineView customLineView = (CustomLineView) v.findViewById(R.id.customLineView);
			customLineView.setVisibility(View.VISIBLE);
			
			TextView txtDelMessage = (TextView) v.findViewById(R.id.txtDelMessage);
			txtDelMessage.setVisibility(View.VISIBLE);
			txtDelMessage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
					/**
					 * 删除操作
					 */
					processDelOperation(bean);
					
					// The row is deleted from the table, then removed from the in-memory list and
					// the adapter, so the list updates without another database read.
					list.remove(bean);
					adapter.setList(list);
					adapter.notifyDataSetChanged();

				}
			});
		}
		
	}

	@Override
	protected void processBiz() {

		// Falls back to "0" when no userId is stored, and messages are then looked up for that id.
		String userId = MessageCenterActivity.this.getApplicationContext()
				.getSharedPreferences("alrinor1.8.0", 0)
				.getString("userId", "0");
		list = NewMessageCenterDBAdapter.getInstance(MessageCenterActivity.this
				.getApplicationContext()).getMessageInfo(userId);

		for (NewPublicMessageBean bean : list) {

			// Messages with dimension id "0" keep the read flag stored with them. For the others,
			// true from queryUnreadForDimensionId gives isRead 0 and false gives 1.
			if (!"0".equals(bean.getDimensionId())) {

				boolean isReadFlag = NewMessageCenterDBAdapter
						.getInstance(MessageCenterActivity.this
								.getApplicationContext())
						.queryUnreadForDimensionId(bean.getDimensionId());
				if (isReadFlag) {
					bean.setIsRead(0);
				} else {
					bean.setIsRead(1);
				}
			}

		}

		adapter = new MessageCenterAdapter(MessageCenterActivity.this);
		adapter.addList(list);
		mList.setAdapter(adapter);
		
		// Restores the row tapped before the user left, so coming back does not jump to the top.
		if(lastPosition != -1)
			mList.setSelection(lastPosition);

	}

	@Override
	public void refresh(Object... param) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 处理已读操作
	 * @param bean
	 */
	private void processReadOperation(NewPublicMessageBean bean) {
		NotificationManager nm = (NotificationManager) MessageCenterActivity.this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(2);

		// For a grouped message, every row of its dimension is marked read first, then its own row
		// in table_first_dimension.
		if (isShowSecondDimensionInfo(bean)) {
			NewMessageCenterDBAdapter.getInstance(MessageCenterActivity.this)
					.updateIsReadForDimensionId(bean.getDimensionId());
			
			NewMessageCenterDBAdapter.getInstance(MessageCenterActivity.this)
			.updateIsReadForId("table_first_dimension",bean.getId());

			showSecondDimensionInfoPage(bean);
		} else {
			NewMessageCenterDBAdapter.getInstance(
					MessageCenterActivity.this).updateIsReadForId(
							"table_first_dimension",
					bean.getId());

			showSystemInfoTargetPage(bean);
		}
	}
	
	/**
	 * 处理删除操作
	 * @param bean
	 */
	private void processDelOperation(NewPublicMessageBean bean){
		NewMessageCenterDBAdapter.getInstance(
				MessageCenterActivity.this).deleteDataById(
						"table_first_dimension",bean.getId());
		
	}
	
	/**
	 * Set by onItemClick and read in processBiz; -1 means no row has been tapped yet.
	 */
	int lastPosition = -1;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 返回时恢复列表位置
		lastPosition = position;
		
		final NewPublicMessageBean bean = (NewPublicMessageBean) parent
				.getItemAtPosition(position);

		processReadOperation(bean);

	}

	/**
	 * 判断是否显示二级维度信息
	 * 
	 * @param newPublicBean
	 *            二级维度是否显示的判断
	 * @return
	 */
	private boolean isShowSecondDimensionInfo(NewPublicMessageBean newPublicBean) {
		// True when the dimension id is non-null, non-empty and not "0", or the dimension type is
		// "2". For example, id "0" with type "2" gives true, and id "" with type "1" gives false.
		return (newPublicBean.getDimensionId() != null
				&& !"0".equals(newPublicBean.getDimensionId()) && newPublicBean
				.getDimensionId().length() > 0)
				|| "2"
						.equals(newPublicBean.getDimensionType());
	}

	/**
	 * 显示系统信息的的目标页面
	 */
	public void showSystemInfoTargetPage(NewPublicMessageBean newPublicBean) {
		Intent intent = new Intent();
		String targetPageType = newPublicBean.targetPageType;
		String targetPage = newPublicBean.uri;
		String skipflag = newPublicBean.skipflag;

		// Records the open before any page starts, whatever the skipflag.
		ActionLogUtils.pushNotification(this,
				yUtils.getEmptyString(newPublicBean.messageId + ""),
				1);

		// skipflag "1" passes the whole bean to the transition page. "0" picks a page by
		// targetPageType, and any other value starts nothing.
		if ("1".equals(skipflag)) {
			intent.putExtra("newpublicmessage", newPublicBean);
			startActivity(intent, "MsgCenTransitionPageActivity", true);
			return;
		} else if ("0".equals(skipflag)) {
			// Type "3" opens a web page with uri as its url and param as its page parameters.
			if ("3".equals(targetPageType)) {
				intent.putExtra("url", targetPage);
				intent.putExtra("pageParams", newPublicBean.param);
				startActivity(intent, "WebViewActivity", true);
				return;

			} else if ("2".equals(targetPageType)) {

				// Type "2" treats uri as a page name, and some branches read their values from
				// param.
				if ("HomeActivity".equals(targetPage)) {
					startActivity(intent, "HomeActivity", true);
				} else if ("GroupBuyActivity".equals(targetPage)) {
					startActivity(intent, "GroupBuyActivity", true);
				} else if ("GroupBuyDetailActivity".equals(targetPage)) {

					// Values are taken by position, not by key: "productcode=A1&groupid=G7" gives
					// A1 and G7. A param with fewer than two pairs, or a pair without '=', throws
					// ArrayIndexOutOfBoundsException here.
					String[] params = newPublicBean.param.split("&");
					String productcode = params[0].split("=")[1];
					String groupid = params[1].split("=")[1];

					intent.putExtra("productcode", productcode);
					intent.putExtra("groupid", groupid);
					intent.putExtra("productType", 3);

					startActivity(intent, "ProductDetailActivity", true);

				} else if ("SecondKillListActivity".equals(targetPage)) {
					startActivity(intent, "SecondKillListActivity", true);
				} else if ("SecondKillProductDetailActivity".equals(targetPage)) {
					String[] params = newPublicBean.param.split("&");
					String productCode = params[0].split("=")[1];
					String killId = params[1].split("=")[1];

					intent.putExtra("productCode", productCode);
					intent.putExtra("killId", killId);

					startActivity(intent, "SecondKillProductDetailActivity",
							true);
				} else if ("PanicBuyListActivity".equals(targetPage)) {
					startActivity(intent, "PanicBuyListActivity", true);
				} else if ("PanicBuyProductDetailActivity".equals(targetPage)) {
					String[] params = newPublicBean.param.split("&");
					String productCode = params[0].split("=")[1];
					String killId = params[1].split("=")[1];

					intent.putExtra("productCode", productCode);
					intent.putExtra("killId", killId);
					startActivity(intent, "PanicBuyProductDetailActivity", true);

				} else if ("AlrinorPopListActivity".equals(targetPage)) {
					startActivity(intent, "AlrinorPopListActivity", true);
				} else if ("AlrinorSystemInfoActivity".equals(targetPage)) {

					intent.putExtra("title", newPublicBean.title);
					intent.putExtra("content", newPublicBean.content);
					intent.putExtra("time", newPublicBean.addTime);
					// 跳到系统信息的详情页面
					startActivity(intent, "AlrinorSystemInfoActivity", true);

				} else if ("ProductDetailActivity".equals(targetPage)) {
					// Only the value of the first pair is used; "productId=P9&x=1" gives P9.
					String productId = newPublicBean.param.split("&")[0]
							.split("=")[1];
					intent.putExtra("productId", productId);
					startActivity(intent, "ProductDetailActivity", true);
				} else if ("NineGridBrowseActivity".equals(targetPage)) {
					String[] params = newPublicBean.getParam().split("&");
					String topicid = params[0].split("=")[1];
					String title = params[1].split("=")[1];
					intent.putExtra("topicid", topicid);
					intent.putExtra("title", title);

					startActivity(intent, "NineGridBrowseActivity", true);
				} else if ("ProductListActivity".equals(targetPage)) {

					String[] params = newPublicBean.param.split("&");
					// These use paramValue, so missing pairs or empty values give "" instead of
					// throwing.
					String keyword = paramValue(params, 0);
					String cateid = paramValue(params, 1);
					// Reads the sixth pair; a missing pair or empty value gives "".
					String filterquery = paramValue(params, 5);

					intent.putExtra("keyword", keyword);
					intent.putExtra("cateid", cateid);
					intent.putExtra("filterquery", filterquery);
					startActivity(intent, "ProductListActivity", true);
				} else {
					// An unknown page name shows a toast and opens the home page.
					Toast.makeText(MessageCenterActivity.this,
							"此信息数据出错，请您浏览凡客首页", Toast.LENGTH_LONG).show();
					startActivity(intent, "HomeActivity", true);
				}

			} else if ("1"
					.equals(targetPageType)) {
			} else if ("4"
					.equals(targetPageType)) {

			}
		}
	}

	/**
	 * Returns the value of the pair at index. The split is limited to two parts, so "q=a=b" gives
	 * "a=b". An index past the end, or a pair without '=', gives "".
	 */
	static String paramValue(String[] params, int index) {
		if (index >= params.length) {
			return "";
		}
		String[] pair = params[index].split("=", 2);
		return pair.length > 1 ? pair[1] : "";
	}

	/**
	 * 显示二级维度的信息页面
	 * 
	 * @param newPublicBean
	 *            要显示的信息
	 */
	public void showSecondDimensionInfoPage(NewPublicMessageBean newPublicBean) {
		Intent intent = new Intent();
		// Passes the dimension fields and the read flag that processBiz set, so the answer page
		// can show that message group.
		intent.putExtra("dimensionId", newPublicBean.getDimensionId());
		intent.putExtra("isRead", newPublicBean.getIsRead());
		intent.putExtra("title", newPublicBean.getTitle());
		intent.putExtra("dimensionType", newPublicBean.getDimensionType());
		startActivity(intent, "AlrinorAnswerActivity", true);

	}

}
