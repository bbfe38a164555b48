/*
 * Shows friend-service orders in a RecyclerView in one of two layouts, chosen once by the
 * constructor's type. Type 0 binds OrderUserBean rows that have a start-service button. Any other
 * type binds OrderAnchorBean rows that have rebook and evaluate buttons. Both holder kinds turn
 * the order's state code into a status label, and they format the service time as a duration when
 * buyType is 1 and as a month and day otherwise. Delete taps go to OnMenuClickListener with the
 * row position, start-service taps go to OnItemClickListener with a fast-click flag from the
 * shared ClickFilter, and rebook and evaluate taps open activities directly.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.DateUtil;
import com.eldanex.modules.utils.LogUtils;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.JsonBean;
import com.eldanex.qiqi.model.OrderAnchorBean;
import com.eldanex.qiqi.model.OrderUserBean;
import com.eldanex.qiqi.ui.findanchor.ArcImageView;
import com.eldanex.qiqi.ui.friend.FillOrderActivity;
import com.eldanex.qiqi.ui.friend.FriendOrderEvaluateActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "FriendOrderAdapter";
    private ArrayList<JsonBean> orders;
    private LayoutInflater inflater;
    /**
     * Each holder copies this listener when it is built, so it must be set before the RecyclerView
     * creates its first holders; a later call does not reach holders that already exist.
     */
    OnMenuClickListener menuListener;
    /**
     * Read through the outer instance at tap time, so unlike the menu listener it can be set at
     * any point.
     */
    OnItemClickListener itemClickListener;
    private Context context;
    /**
     * Fixed for the adapter's whole life: 0 selects the anchor-side layout and OrderUserBean data,
     * and any other value selects the user-side layout and OrderAnchorBean data.
     */
    private final int type;
    /**
     * One ClickFilter shared by every start button; each AnchorViewHolder registers its own button
     * with it.
     */
    ClickFilter throttler;

    public FriendOrderAdapter(ArrayList<JsonBean> list, Context context, int type) {
        inflater = LayoutInflater.from(context);
        this.orders = list;
        this.context = context;
        this.type = type;
        throttler = new ClickFilter();
        throttler.setInterval(1500);
    }

    public void setOnMenuClickListener(OnMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }


    /**
     * Receives the adapter position of a row whose delete view was tapped; the adapter itself
     * removes nothing, so changing the list and notifying the adapter is up to the listener.
     */
    public interface OnMenuClickListener {
        void onDeleteClick(int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // type 0 lists the orders an anchor received, any other type the orders a user placed
        if (type == 0) {
            view = inflater.inflate(R.layout.qiqi_friend_order_anchor_item, parent, false);
            holder = new AnchorViewHolder(view, this);
        } else {
            view = inflater.inflate(R.layout.qiqi_friend_order_user_item, parent, false);
            holder = new UserViewHolder(view, this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each element is cast to the bean type that matches type, so a list holding the other
        // bean type fails here with a ClassCastException.
        if (type == 0) {
            ((AnchorViewHolder) holder).setData((OrderUserBean) orders.get(position));
        } else {
            LogUtils.print(TAG, "type:" + type + ",mList:" + orders.toString());
            ((UserViewHolder) holder).setData((OrderAnchorBean) orders.get(position));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null order list shows no rows.
        return orders == null ? 0 : orders.size();
    }

    /**
     * Row for an order the user placed with an anchor; it shows the price and offers rebooking
     * and, depending on canRate, an evaluation.
     */
    class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArcImageView avatar;
        TextView nick;
        TextView tagName;
        TextView serviceType;
        TextView serviceTime;
        TextView orderState;
        TextView price;
        Button dateButton;
        Button evaluateButton;
        TextView deleteView;
        OnMenuClickListener menuListener;
        private FriendOrderAdapter adapter;

        public UserViewHolder(View view, FriendOrderAdapter adapter) {
            super(view);
            this.adapter = adapter;
            menuListener = adapter.menuListener;
            avatar = (ArcImageView) view.findViewById(R.id.qiqi_friend_img);
            nick = (TextView) view.findViewById(R.id.qiqi_friend_nick);
            tagName = (TextView) view.findViewById(R.id.qiqi_friend_tag_name);
            serviceType = (TextView) view.findViewById(R.id.qiqi_friend_service_type);
            serviceTime = (TextView) view.findViewById(R.id.qiqi_friend_service_time);
            orderState = (TextView) view.findViewById(R.id.qiqi_friend_order_state);
            price = (TextView) view.findViewById(R.id.qiqi_friend_order_price);
            dateButton = (Button) view.findViewById(R.id.qiqi_friend_date);
            dateButton.setOnClickListener(this);
            evaluateButton = (Button) view.findViewById(R.id.qiqi_friend_evaluate);
            evaluateButton.setOnClickListener(this);
            deleteView = (TextView) view.findViewById(R.id.delete_msg);
            // getLayoutPosition is read at tap time, so the reported index follows the row's
            // current place in the layout, not the position it was bound at.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuListener.onDeleteClick(getLayoutPosition());
                }
            });
        }

        public void setData(OrderAnchorBean orderAnchorBean) {
            avatar.setUrl(Uri.parse(orderAnchorBean.imgUrl));
            nick.setText(NetworkUtils.truncate(orderAnchorBean.nick, 8));
            tagName.setText(orderAnchorBean.tagName);
            // The service name is followed directly by the bought count and the 次 counter; for
            // example, buyNum 3 appends "3次".
            serviceType.setText(orderAnchorBean.serveName + orderAnchorBean.buyNum + "次");
            if (orderAnchorBean.buyType == 1)
                serviceTime.setText("时长:" + DateUtil.formatDuration(orderAnchorBean.serviceTime));
            else
                serviceTime.setText(DateUtil.formatMonthDay(orderAnchorBean.serviceTime));
            // orderPrice is divided by 1000 before the float cast, and the result is printed with
            // two decimals after the total prefix.
            price.setText(String.format("合计:￥%.2f", (float) (orderAnchorBean.orderPrice / 1000)));
            // Status codes 1, 2, 3, 4 and 6 each have their own label; 5 and every other code fall
            // through to the generic order-error label.
            switch (orderAnchorBean.state) {
                case 1:
                    orderState.setText("支付失败");
                    break;
                case 2:
                    orderState.setText("支付成功");
                    break;
                case 3:
                    orderState.setText("交易完成");
                    break;
                case 4:
                    orderState.setText("订单转移");
                    break;
                case 6:
                    orderState.setText("交易失败");
                    break;
                default:
                    orderState.setText("订单异常");
            }
            // canRate 0 hides the evaluate button. 1 shows it with the active image and makes it
            // clickable. 3 shows it with the already-evaluated image and stops it taking taps.
            switch (orderAnchorBean.canRate) {
                case 0:
                    evaluateButton.setVisibility(View.GONE);
                    break;
                case 1:
                    evaluateButton.setVisibility(View.VISIBLE);
                    evaluateButton.setBackgroundResource(R.drawable.qiqi_friend_evaluate);
                    evaluateButton.setClickable(true);
                    break;
                case 3:
                    evaluateButton.setVisibility(View.VISIBLE);
                    evaluateButton.setBackgroundResource(R.drawable.qiqi_friend_has_evaluate);
                    evaluateButton.setClickable(false);
                    break;
            }

        }

        @Override
        public void onClick(View view) {
            // Both branches look the order up again by layout position instead of keeping a bound
            // copy, so they act on whatever item now sits at that index in orders.
            switch (view.getId()) {
                case R.id.qiqi_friend_date:
                    OrderAnchorBean orderAnchorBean = (OrderAnchorBean) orders.get(getLayoutPosition());
                    Intent fillOrder = new Intent(context, FillOrderActivity.class);
                    // FillOrderActivity receives anchorId and buyType, both as strings, and
                    // buyType goes under the extra_server_type key.
                    fillOrder.putExtra("anchorId", String.valueOf(orderAnchorBean.anchorId));
                    fillOrder.putExtra("extra_server_type", String.valueOf(orderAnchorBean.buyType));
                    context.startActivity(fillOrder);
                    break;
                case R.id.qiqi_friend_evaluate:
                    Intent intent = new Intent(context, FriendOrderEvaluateActivity.class);
                    // The whole bean is passed as the anchor extra, and the cast to Serializable
                    // throws unless OrderAnchorBean implements it.
                    intent.putExtra("anchor", (Serializable) orders.get(getLayoutPosition()));
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Row for an order an anchor received; its start button is the only control that reports to
     * OnItemClickListener.
     */
    class AnchorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArcImageView avatar;
        TextView nick;
        TextView serviceType;
        TextView serviceTime;
        TextView orderState;
        Button startButton;
        OnMenuClickListener menuListener;
        TextView deleteView;
        private FriendOrderAdapter adapter;
        /**
         * The bean most recently bound to this holder, kept so that onClick can report its ids
         * without another lookup in the list.
         */
        OrderUserBean order;

        public AnchorViewHolder(View view, FriendOrderAdapter adapter) {
            super(view);
            this.adapter = adapter;
            menuListener = adapter.menuListener;
            avatar = (ArcImageView) view.findViewById(R.id.qiqi_friend_img);
            nick = (TextView) view.findViewById(R.id.qiqi_friend_nick);
            serviceType = (TextView) view.findViewById(R.id.qiqi_friend_service_type);
            serviceTime = (TextView) view.findViewById(R.id.qiqi_friend_service_time);
            orderState = (TextView) view.findViewById(R.id.qiqi_friend_order_state);
            startButton = (Button) view.findViewById(R.id.qiqi_friend_start_service);
            startButton.setOnClickListener(this);
            // Registers the button with the adapter-wide ClickFilter, so isFastClick can be asked
            // about it on each tap.
            throttler.addViews(new View[]{startButton});
            deleteView = (TextView) view.findViewById(R.id.delete_msg);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuListener.onDeleteClick(getLayoutPosition());
                }
            });

        }


        public void setData(OrderUserBean orderUserBean) {
            LogUtils.print(TAG, "setData:" + orderUserBean);
            order = orderUserBean;
            avatar.setUrl(Uri.parse(orderUserBean.imgUrl));
            nick.setText(NetworkUtils.truncate(orderUserBean.nick, 8));
            serviceType.setText(orderUserBean.serveName + orderUserBean.buyNum + "次");
            if (orderUserBean.buyType == 1)
                serviceTime.setText("时长:" + DateUtil.formatDuration(orderUserBean.serviceTime));
            else
                serviceTime.setText(DateUtil.formatMonthDay(orderUserBean.serviceTime));
            // Only state 2 shows the start button and hides the status text; every other code,
            // unknown ones included, shows the status label and hides the button.
            switch (orderUserBean.state) {
                case 1:
                    orderState.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    orderState.setText("支付失败");
                    break;
                case 2:
                    orderState.setVisibility(View.GONE);
                    startButton.setVisibility(View.VISIBLE);
                    orderState.setText("支付成功");
                    break;
                case 3:
                    orderState.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    orderState.setText("交易完成");
                    break;
                case 4:
                    orderState.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    orderState.setText("订单转移");
                    break;
                case 6:
                    orderState.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    orderState.setText("交易失败");
                    break;
                default:
                    orderState.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    orderState.setText("订单异常");
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.qiqi_friend_start_service:
                    // order is null only before the first setData call; the check also skips the
                    // tap when no item listener has been set.
                    if (itemClickListener != null && order != null) {
                        // orderId goes as a string through the first parameter, orderNo second and
                        // the ClickFilter result third; the listener decides what to do with a
                        // fast click.
                        itemClickListener.onClick(order.orderId + "", order.orderNo, throttler.isFastClick(startButton));
                    }
                    break;
            }
        }
    }

    /**
     * Receives start-service taps; fastClick is the ClickFilter's result for this tap and is
     * passed along rather than used to drop the tap.
     */
    public interface OnItemClickListener {
        void onClick(String anchorId, String orderNo, boolean fastClick);
    }
}
