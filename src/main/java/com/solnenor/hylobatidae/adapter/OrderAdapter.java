/*
 * Shows a user's orders in a pull-to-refresh list, one row per OrderBean, with the order number,
 * the total price (sum plus additional price, two decimals), the state text in a state-dependent
 * colour and the placement time. bindOperationButtons picks which of the two action buttons appear
 * and their labels from the order state. getView then aligns the state text and shows a delete
 * icon for cancelled or overdue orders. bindClickListeners dispatches clicks by view id and state
 * to the pay screen, the cancel or confirm dialogs, the judge screen, or a delete request. The
 * context must be an Activity, and a BaseActivity and ToolBarActivity for deletion, because the
 * listeners cast it.
 */
package com.solnenor.hylobatidae.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.JudgeActivity;
import com.solnenor.hylobatidae.aty.SelectPayActivity;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.DateUtil;
import com.solnenor.hylobatidae.bean.entity.OrderBean;
import com.solnenor.hylobatidae.bean.entity.OrderInfo;
import com.solnenor.hylobatidae.dialog.CancelOrderDialog;
import com.solnenor.hylobatidae.dialog.ConfirmServiceDialog;
import com.solnenor.hylobatidae.dialog.ContentDialog;
import com.solnenor.hylobatidae.dialog.DialogButtonListener;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.AppPreferences;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;

public class OrderAdapter extends BaseListAdapter<OrderBean> {
	/**
	 * Used only to put the list into its refreshing state after the cancel or confirm dialog
	 * reports a result.
	 */
	private PullToRefreshListView listView;

	/**
	 * Caches a row's child views; it is stored as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView orderNumText;
		TextView priceText;
		TextView stateText;
		TextView operationOneText;
		TextView operationTwoText;
		TextView placeText;
		View deleteView;
	}

	/**
	 * Always two decimals, e.g. 12.5 plus 3 gives "15.50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Passed to both dialogs; deletion uses the stored user info's uuid instead.
	 */
	private String uuid;

	/**
	 * Built lazily on first use and shared by all rows, so only the order number and text change
	 * per click.
	 */
	private CancelOrderDialog cancelDialog; 
	private ConfirmServiceDialog confirmServiceDialog;
	private AppPreferences userManager;
	/**
	 * Returns the OrderInfo, not the OrderBean held in items, so callers must cast to OrderInfo.
	 */
	@Override
	public Object getItem(int i) {
		return getOrderInfoAt(i);
	}

	public OrderAdapter(Context context, String uuid, PullToRefreshListView listView){
		super(context);
		userManager = new AppPreferences(context);
		this.uuid = uuid;
		this.listView = listView;
	}

	/**
	 * No bounds check; an index outside items throws.
	 */
	public OrderInfo getOrderInfoAt(int i){
		return items.get(i).getOrderInfo();
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		// Rows are recycled, so every field below is set on every call, visibility and gravity in
		// both directions, or a reused row would keep the previous order's look.
		if(view == null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.list_form_item, null);
			holder.orderNumText = (TextView) view.findViewById(R.id.tv_my_ordernum);
			holder.priceText = (TextView) view.findViewById(R.id.tv_myorder_price);
			holder.stateText = (TextView) view.findViewById(R.id.tv_order_state);
			holder.operationOneText = (TextView) view.findViewById(R.id.tv_one_operation);
			holder.operationTwoText = (TextView) view.findViewById(R.id.tv_two_operation);
			holder.placeText = (TextView) view.findViewById(R.id.tv_order_place);
			holder.deleteView = view.findViewById(R.id.iv_order_delete);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		final OrderInfo orderInfo = items.get(position).getOrderInfo();
		holder.orderNumText.setText(orderInfo.getOrderNumber());
		// E.g. a sum of 99.9 and an additional price of 10 gives "109.90元".
		holder.priceText.setText(priceFormat.format(orderInfo.getOrderSumPrice()+orderInfo.getOrderAdditionalPrice()) + "元");
		holder.stateText.setText(orderInfo.getOrderStateText());
		// getStateTextColor yields a colour resource id, which is resolved through the context's
		// resources.
		holder.stateText.setTextColor(context.getResources().getColor(OrderInfo.getStateTextColor(orderInfo.getOrderState())));
		holder.placeText.setText(DateUtil.formatCommon(orderInfo.getOrderPlaceTime()));
		bindOperationButtons(context, holder.priceText, holder.operationOneText, holder.operationTwoText, orderInfo);
		// Must follow bindOperationButtons, because it reads the visibility that call just set.
		if(holder.operationOneText.getVisibility() == View.GONE 
				&& holder.operationTwoText.getVisibility() == View.GONE ){
			holder.stateText.setGravity(Gravity.RIGHT);
		}else{
			holder.stateText.setGravity(Gravity.LEFT);
		}
		if(orderInfo.getOrderState() == OrderInfo.STATE_HAS_CANCEL || orderInfo.getOrderState() == OrderInfo.STATE_HAS_OVERDUE){
			holder.deleteView.setVisibility(View.VISIBLE);
		}else{
			holder.deleteView.setVisibility(View.GONE);
		}
		// Rebound on each call so a recycled row's views act on the order now shown, not the
		// earlier one.
		bindClickListeners(holder.operationOneText, items.get(position));
		bindClickListeners(holder.operationTwoText, items.get(position));
		bindClickListeners(holder.deleteView, items.get(position));
		return view;
	}

	/**
	 * Static so it needs no adapter state. The price is blue while waiting to pay, grey when
	 * cancelled, black otherwise. Waiting to pay shows cancel and continue-pay buttons; paid shows
	 * confirm service; waiting for and having an assessment show evaluate and view evaluation;
	 * every other state hides both buttons.
	 */
	public static void bindOperationButtons(Context context, TextView priceView, TextView operationOneView, TextView operationTwoView, OrderInfo orderInfo){
		if(orderInfo.getOrderState() == OrderInfo.STATE_WAIT_PAY){
			priceView.setTextColor(context.getResources().getColor(R.color.radio_blue));
		}else if(orderInfo.getOrderState() == OrderInfo.STATE_HAS_CANCEL){
			priceView.setTextColor(context.getResources().getColor(R.color.radio_grey));
		}else{
			priceView.setTextColor(context.getResources().getColor(R.color.text_black));
		}
		if (orderInfo.getOrderState() == OrderInfo.STATE_WAIT_PAY) {
			operationOneView.setVisibility(View.VISIBLE);
			operationTwoView.setVisibility(View.VISIBLE);
			operationOneView.setText("取消订单");
			operationOneView.setBackgroundResource(R.drawable.border_main_color_selector);
			operationTwoView.setText("继续支付");
			operationTwoView.setBackgroundResource(R.drawable.btn_red_selector);
		}else if (orderInfo.getOrderState() == OrderInfo.STATE_HAS_PAY) {
			operationOneView.setVisibility(View.VISIBLE);
			operationOneView.setText("确认服务");
			operationTwoView.setVisibility(View.GONE);
			operationOneView.setBackgroundResource(R.drawable.border_main_color_selector);
		}else if (orderInfo.getOrderState() == OrderInfo.STATE_WAIT_ASSESS) {
			operationOneView.setVisibility(View.VISIBLE);
			operationOneView.setText("评价");
			operationTwoView.setVisibility(View.GONE);
			operationOneView.setBackgroundResource(R.drawable.btn_yellow_selector);
		}else if (orderInfo.getOrderState() == OrderInfo.STATE_HAS_ASSESS) {
			operationOneView.setVisibility(View.VISIBLE);
			operationOneView.setText("查看评价");
			operationTwoView.setVisibility(View.GONE);
			operationOneView.setBackgroundResource(R.drawable.btn_yellow_selector);
		}else{
			operationOneView.setVisibility(View.GONE);
			operationTwoView.setVisibility(View.GONE);
		}
	}

	/**
	 * The same listener type is attached to both buttons and the delete icon; it captures this
	 * row's order and branches on the clicked view's id.
	 */
	public void bindClickListeners(View view, final OrderBean order){
		final OrderInfo orderInfo = order.getOrderInfo();
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				switch(view.getId()){
				case R.id.tv_two_operation:
					// Button two is visible only in the waiting-to-pay state, so no other state
					// reaches here.
					if(orderInfo.getOrderState() == OrderInfo.STATE_WAIT_PAY){
						// Charges the same total that the row displays.
						SelectPayActivity.startSelectPayServer((Activity) context, orderInfo.getOrderSumPrice()+orderInfo.getOrderAdditionalPrice(),
								order.getServerName(), order.getServerName(), orderInfo.getOrderNumber(), order.getServerId());
					}
					break;
				case R.id.tv_one_operation:
					if(orderInfo.getOrderState() == OrderInfo.STATE_WAIT_PAY){
						// Its result callback refreshes the list rather than editing items, so the
						// new state comes from reloading.
						if(cancelDialog == null){
							cancelDialog = new CancelOrderDialog((Activity) context, uuid, new CancelOrderDialog.CancelListener() {

								@Override
								public void onResult(BaseBean baseBean) {
									listView.setRefreshing(true);
								}
							});
						}
						// Reset on every click because one dialog serves all rows.
						cancelDialog.setOrderNum(orderInfo.getOrderNumber());
						cancelDialog.setTexts(new String[]{"确认取消订单?"});
					}else if(orderInfo.getOrderState() == OrderInfo.STATE_HAS_PAY){
						if(confirmServiceDialog == null){
							confirmServiceDialog = new ConfirmServiceDialog((Activity) context, uuid, new ConfirmServiceDialog.ConfirmListener() {

								@Override
								public void onResult(BaseBean baseBean) {
									listView.setRefreshing(true);
								}
							});
						}
						confirmServiceDialog.setOrderNum(orderInfo.getOrderNumber());
						confirmServiceDialog.setTexts(new String[]{"您确定服务已完成,要确认订单吗?"});
					}else if(orderInfo.getOrderState() == OrderInfo.STATE_WAIT_ASSESS){
						// The judge screen is opened for a result with the service uuid and order
						// number.
						Intent intent = new Intent();
						intent.putExtra("serviceUuid", orderInfo.getServiceUuid());
						intent.putExtra("orderNum", orderInfo.getOrderNumber());
						ActivityLauncher.startActivityForResult((Activity) context, JudgeActivity.class, intent);
					}else if(orderInfo.getOrderState() == OrderInfo.STATE_HAS_ASSESS){
						// Viewing an existing assessment passes only the order number and expects
						// no result.
						ActivityLauncher.startActivityWithString(context, JudgeActivity.class, "orderNum", orderInfo.getOrderNumber());
					}
					break;
				case R.id.iv_order_delete:
					// A new dialog is built per click; its left button does nothing, so only the
					// right button deletes.
					final ContentDialog contentDialog = new ContentDialog(context);
					contentDialog.setTitle(R.string.tip);
					contentDialog.setContentText("确定要删除这个订单?");
					contentDialog.setListener(new DialogButtonListener() {
						@Override
						public void onButtonLeftClick() {
						}

						@Override
						public void onButtonRightClick() {
							((BaseActivity)context).showLoading("正在删除订单...");
							((BaseActivity)context).getHttpRequest().deleteOrder(userManager.getUserInfo().getUuid(), orderInfo.getOrderNumber(), new ApiResponseHandler((ToolBarActivity)context) {
								@Override
								public void onResult(BaseBean baseBean, String msg) {
									// The message is shown whatever the outcome; only state 200
									// changes the list.
									super.onResult(baseBean, msg);
									ToastUtils.showShort(context, msg);
									if(baseBean.getState() == 200){
										// Removes the captured bean rather than a position, so it
										// works even if rows shifted while the request was
										// running.
										items.remove(order);
										notifyDataSetChanged();
									}
								}
							});
						}
					});
					contentDialog.show();
					break;
				}
			}

		});
	}

}
