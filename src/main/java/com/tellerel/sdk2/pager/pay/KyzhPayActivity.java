/*
 * Confirms an order and sends it for payment. start packs five order fields into the intent;
 * onCreate copies every extra into the form, adds the token and small-account id, and shows the
 * order number and amount. The confirm button posts the form, and either outcome closes the
 * screen.
 */
package com.tellerel.sdk2.pager.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellerel.sdk2.ApiPaths;
import com.tellerel.sdk2.UserState;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付: 显示订单和金额, 确认支付后把结果交给 KyzhLib.getPayListener()
 */
public class KyzhPayActivity extends KyzhBaseActivity {
    public static void start(Activity activity, String orderid, String server, String money, String extinfo, String charid) {
        activity.startActivity(new Intent(activity, KyzhPayActivity.class).putExtra("orderid", orderid).putExtra("server", server)
                .putExtra("money", money).putExtra("extinfo", extinfo).putExtra("charid", charid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Map<String, String> params = new HashMap<>();
        // Assumes the activity was started through start(); with no extras, getExtras() is null
        // and the loop throws.
        Bundle order = getIntent().getExtras();
        for (String key : order.keySet()) {
            params.put(key, order.getString(key));
        }
        // Put after the extras, so these values win over any extra with the same key; a null small
        // id is left out of the form.
        params.put("token", UserState.token);
        params.put("small", UserState.smallId);
        add(new TextView(this), "订单号: " + params.get("orderid"));
        add(new TextView(this), "金额: " + params.get("money") + " 元");
        addButton("确认支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same params map is sent on every click, so pressing twice posts the order
                // twice.
                HttpUtils.post(ApiPaths.payPath, params, new RequestListener<String>() {
                    @Override
                    public void error(String msg) {
                        KyzhLib.getPayListener().error(msg);
                        finish();
                    }

                    @Override
                    public void onSuccess(String data) {
                        KyzhLib.getPayListener().success();
                        finish();
                    }
                });
            }
        });
    }
}
