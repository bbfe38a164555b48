/*
 * Requests the pay grades list on create, and the bound ResultCallback.Stub fills the CoinAdapter
 * with the reply. Until that reply arrives the list is empty. A tap marks the row selected and
 * starts MidasPayActivity, with this activity's intent copied so the caller's extras go along too.
 */
package com.eldanex.qiqi.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.CoinAdapter;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.PairBean;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.ChargeNavigator;

import java.util.ArrayList;

/**
 * The recharge screen: lists the coin amounts of the pay grades (title: coins, content: price).
 * The one the user taps is ordered and paid in MidasPayActivity as a coin purchase, for the room
 * the caller named.
 */
public class RechargeActivity extends QiQiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_recharge);
        setTitle(getString(R.string.qiqi_rechare_title));
        final CoinAdapter adapter = new CoinAdapter(this);
        ListView coinList = (ListView) findViewById(R.id.qiqi_recharge_coin_list);
        coinList.setAdapter(adapter);
        coinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are taken as PairBean; title holds the coin amount.
                PairBean bean = (PairBean) adapter.getItem(position);
                adapter.setSelectedBean(bean);
                adapter.notifyDataSetChanged();
                // Copying getIntent() carries the caller's extras, such as the room, to the pay
                // screen; setClass only changes the target. extra_coin is the grade's title.
                startActivity(new Intent(getIntent()).setClass(RechargeActivity.this, MidasPayActivity.class)
                        .putExtra("extra_type", ChargeNavigator.PURCHASE_COINS).putExtra("extra_coin", bean.title));
            }
        });
        // Bound before the request below is sent, so its reply has a receiver.
        binder.bind(new IInterface[]{new ResultCallback.Stub() {
            @Override
            public void onPayListFinish(ArrayList<PairBean> pairList) {
                adapter.setList(pairList);
                // Calls the stub's own handling after the list is set.
                super.onPayListFinish(pairList);
            }
        }});
        new PersonalRequest("RechargeActivity").getPayGradsList(LoginState.getOpenId(), LoginState.getAccessToken());
    }
}
