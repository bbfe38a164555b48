/*
 * Shows one paged list of friend orders. It holds either anchor orders (type 0) or user orders
 * (type 1), chosen by the "type" argument read in onAttach. Requests go out through
 * PersonalRequest, and replies arrive in one of two ResultCallback stubs, which are bound to a
 * ComponentBinder in onCreateView and unbound in onDestroy. Both stubs write into the shared
 * orders list and into pageIndex and pageCount. Page 1 is fetched on every onResume and on every
 * pull-to-refresh, and later pages are fetched when a scroll stops on the last row. A delete from
 * a row menu removes the row locally before asking the server.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.FriendOrderAdapter;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.model.JsonBean;
import com.eldanex.qiqi.model.OrderAnchorBean;
import com.eldanex.qiqi.model.OrderUserBean;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.QiQiBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IandTaFragment extends QiQiBaseFragment {
    private Context context;
    private ComponentBinder callbackManager;
    private ResultCallback callback;
    private PersonalRequest friendOrderApi;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private FriendOrderAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    private int type = 1;//0为主播订单，1为用户订单
    /**
     * Only a starting bound for the first bottom scroll; every page reply overwrites it with
     * totalPage.
     */
    private int pageCount = 2;
    /**
     * 1-based number of the page last asked for; reset to 1 before each full reload and replaced
     * by currentPage in each reply.
     */
    private int pageIndex = 1;
    private View emptyView;

    /**
     * Holds OrderUserBean rows when type is 0 and OrderAnchorBean rows when type is 1; every
     * change made here is followed by an adapter notify call.
     */
    private ArrayList<JsonBean> orders = new ArrayList<>();

    /**
     * The type travels in the arguments Bundle, which Android restores with the fragment, and
     * onAttach reads it back.
     */
    public static IandTaFragment newInstance(int type) {
        IandTaFragment iandTaUserFragment = new IandTaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        iandTaUserFragment.setArguments(bundle);
        return iandTaUserFragment;
    }

    @Override
    public void onAttach(Context activity) {
        Bundle arguments = getArguments();
        // Without arguments, type keeps its default of 1.
        if (arguments != null) {
            type = arguments.getInt("type");
        }
        super.onAttach(activity);
        Logger2.log("IandTaFragment", "onAttach type:" + type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        callbackManager = new ComponentBinder(context);
        friendOrderApi = new PersonalRequest("");
        // The callback is chosen and bound here, before onResume calls loadOrders, so the first
        // reply already has a receiver; the stub class must match type because each one handles
        // only its own kind of reply.
        if (type == 0) {
            callback = new AnchorOrderCallback(new WeakReference<>(this));
        } else if (type == 1) {
            callback = new UserOrderCallback(new WeakReference<>(this));
        }
        callbackManager.bind(new IInterface[]{callback});
        View view = inflater.inflate(R.layout.qiqi_fragment_friend_order, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // callbackManager is null only if onCreateView never ran.
        if (callbackManager != null) {
            callbackManager.unbind(callback);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen restarts from page 1; the page-1 reply clears orders before
        // adding, so rows are not doubled.
        pageIndex = 1;
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.friend_order_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(scrollListener);
        // The adapter gets the same type, so it draws the bean kind that the chosen callback adds.
        adapter = new FriendOrderAdapter(orders, context, type);
        adapter.setOnItemClickListener(new FriendOrderAdapter.OnItemClickListener() {
            @Override
            public void onClick(String phoneNum, String orderId, boolean isFee) {
                // Only a type 0 order without a fee asks for a number;
                // AnchorOrderCallback.onGetPhoneSuccess receives the reply and places the call.
                if (type == 0 && !isFee) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        friendOrderApi.getNewPhone(phoneNum, orderId);
                    } else
                        ToastUtils.showToast(context, R.string.network_unreachable, true);
                }
            }
        });
        adapter.setOnMenuClickListener(new FriendOrderAdapter.OnMenuClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // Rows can be deleted only from state 3 up; for example, a row in state 2 shows
                // the cannot-delete toast and stays in the list.
                if (type == 0) {
                    OrderUserBean orderUserBean = (OrderUserBean) orders.get(position);
                    if (orderUserBean.state < 3) {
                        ToastUtils.showToast(context, R.string.qiqi_friend_order_cannot_del,true);
                    } else {
                        // The row is removed locally before the server call; if the delete fails
                        // the list is loaded again from page 1.
                        orders.remove(orderUserBean);
                        adapter.notifyItemRemoved(position);
                        friendOrderApi.deleteAnchorOrder(orderUserBean.orderId);
                    }
                } else {
                    OrderAnchorBean orderAnchorBean = (OrderAnchorBean) orders.get(position);
                    if (orderAnchorBean.state < 3) {
                        ToastUtils.showToast(context, R.string.qiqi_friend_order_cannot_del,true);
                    }else {
                        orders.remove(orderAnchorBean);
                        adapter.notifyItemRemoved(position);
                        friendOrderApi.deleteUserOrder(orderAnchorBean.orderId);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.qiqi_layout_no_order);
        // The empty view starts out GONE and is shown only after a load ends with no rows.
        hideView(emptyView);

    }

    /**
     * Handles replies for anchor orders: order pages, deletes and phone-number lookups.
     */
    private class AnchorOrderCallback extends ResultCallback.Stub {
        private WeakReference<IandTaFragment> fragmentRef;

        public AnchorOrderCallback(WeakReference<IandTaFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }


        @Override
        public void onGetFriendOrderByAnchor(List<OrderUserBean> orderUser, int totalPage, int currentPage) {
            // The server values replace the local paging state; for example, totalPage 3 and
            // currentPage 2 let one more bottom scroll request page 3.
            pageCount = totalPage;
            pageIndex = currentPage;
            refreshLayout.setRefreshing(false);
            // Only a page-1 reply replaces the list; later pages append to it.
            if (pageIndex == 1) {
                orders.clear();
            }
            orders.addAll(orderUser);
            adapter.notifyDataSetChanged();
            // INVISIBLE keeps the empty view's space in the layout, unlike the GONE used at start.
            if (orders.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onGetFriendOrderByAnchorFail(int state, String errMsg) {
            onLoadOrdersFail();
        }

        @Override
        public void onDelAnchorOrderSuccess(int state) {
            // A nonzero state only shows the network error toast; the row that was removed earlier
            // stays removed.
            if (state != 0) {
                ToastUtils.showToast(context, R.string.net_cut_error);
            }

        }

        @Override
        public void onDelAnchorOrderFail(int state, String errMsg) {
            Logger2.log("PersonalCallBack", "onDelAnchorOrderFail:state-" + state + ",errMsg-" + errMsg);
            onDeleteOrderFail();
        }

        @Override
        public void onGetPhoneSuccess(String data) {
            super.onGetPhoneSuccess(data);
            if (!TextUtils.isEmpty(data)) {
                // ACTION_CALL dials the returned number at once instead of opening the dialer with
                // it filled in.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + data));
                startActivity(intent);
            } else {
                ToastUtils.showToast(context, "服务发起失败");
            }
        }

        @Override
        public void onGetPhoneNumFail(int state, String errMsg) {
            super.onGetPhoneNumFail(state, errMsg);
            Logger2.log("PersonalCallBack", "state:" + state + "errMsg:" + errMsg);
            ToastUtils.showToast(context, errMsg);
        }
    }

    /**
     * Handles type 1 replies like AnchorOrderCallback, but with OrderAnchorBean rows; it has no
     * phone handlers because item clicks ask for numbers only on type 0.
     */
    private class UserOrderCallback extends ResultCallback.Stub {
        private WeakReference<IandTaFragment> fragmentRef;

        public UserOrderCallback(WeakReference<IandTaFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void onGetFriendOrderByUser(List<OrderAnchorBean> orderAnchor, int totalPage, int currentPage) {
            pageCount = totalPage;
            pageIndex = currentPage;
            refreshLayout.setRefreshing(false);
            if (pageIndex == 1) {
                orders.clear();
            }
            orders.addAll(orderAnchor);
            adapter.notifyDataSetChanged();
            if (orders.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onGetFriendOrderByUserFail(int state, String errMsg) {
            onLoadOrdersFail();
        }

        @Override
        public void onDelUserOrderSuccess(int state) {
            if (state != 0) {
                ToastUtils.showToast(context, R.string.net_cut_error);
            }
        }

        @Override
        public void onDelUserOrderFail(int state, String errMsg) {
            Logger2.log("PersonalCallBack", "onDelUserOrderFail:state-" + state + ",errMsg-" + errMsg);
            onDeleteOrderFail();
        }
    }

    /**
     * A pull restarts from page 1, the same way onResume does.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(true);
            pageIndex = 1;
            loadOrders();
        }
    };

    /** A page that failed to load is asked for again by the next pull. */
    private void onLoadOrdersFail() {
        refreshLayout.setRefreshing(false);
        ToastUtils.showToast(context, R.string.net_cut_error);
        if (pageIndex > 1) {
            // Rolls back the scroll listener's increment, so a failed page 3 sets pageIndex to 2
            // and the next bottom scroll asks for page 3 again; page 1 never drops to 0.
            pageIndex--;
        }
    }

    /** The row is already gone from the list, so the list is loaded again from page 1. */
    private void onDeleteOrderFail() {
        ToastUtils.showToast(context, R.string.net_cut_error);
        // The page-1 reply clears orders, so the reloaded list shows the deleted row again if the
        // server still has it.
        pageIndex = 1;
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    private void loadOrders() {
        // While offline, no request is sent and pageIndex is left as it is.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_unreachable, true);
            // The spinner is stopped 100 ms later, and the empty view appears only if no rows were
            // loaded before.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    if (orders == null || orders.size() == 0) {
                        showView(emptyView);
                    }
                }
            }, 100);
            return;
        }
        // The page size is fixed at 10; a type other than 0 or 1 sends no request.
        if (type == 1) {
            friendOrderApi.getUserOrders(pageIndex, 10);
        } else if (type == 0) {
            friendOrderApi.getAnchorOrders(pageIndex, 10);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int topRowVerticalPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // The refresh gesture is allowed only while findFirstCompletelyVisibleItemPosition() is 0 or less. This is
            // re-evaluated on every scroll event.
            refreshLayout.setEnabled(topRowVerticalPosition <= 0);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // 滚动停止且到达列表底部时加载下一页
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == adapter.getItemCount() - 1) {
                // With pageCount 2 and pageIndex 1, stopping on the last row raises pageIndex to 2
                // and asks for page 2; while offline, pageIndex stays put and loadOrders only
                // shows the network toast.
                if (pageIndex < pageCount) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        pageIndex++;
                    }
                    loadOrders();
                }
            }
        }
    };

    /**
     * Both helpers ignore a null view.
     */
    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

}
