/*
 * Signs the user in and lets them choose a small account. The login button posts the account and
 * password and stores the returned token and uid in UserState; smallList then replaces the form
 * with one button per small account, plus a button that creates a new account and reloads the
 * list. Choosing an account records it in UserState, starts KyzhService, reports the id and token
 * to a KyzhLib listener and closes the screen. Every request here reports failures through Answer.
 */
package com.tellerel.sdk2.pager.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerel.sdk2.ApiPaths;
import com.tellerel.sdk2.UserState;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.HttpUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.service.KyzhService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录: 账号密码登录, 然后选择小号
 */
public class KyzhLoginActivity extends KyzhBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, KyzhLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText account = add(new EditText(this), "");
        account.setHint("账号");
        final EditText password = add(new EditText(this), "");
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addButton("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty fields are rejected; whitespace-only input is sent as is.
                if (TextUtils.isEmpty(account.getText()) || TextUtils.isEmpty(password.getText())) {
                    ToastUtils.showL(KyzhLoginActivity.this, "请输入账号和密码");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("username", account.getText().toString());
                params.put("password", password.getText().toString());
                HttpUtils.post(ApiPaths.loginPath, params, new Answer() {
                    @Override
                    public void onSuccess(String data) {
                        JsonObject user = JsonParser.parseString(data).getAsJsonObject();
                        UserState.token = user.get("token").getAsString();
                        UserState.uid = user.get("uid").getAsString();
                        // Runs after the token is stored, because the list request sends it.
                        smallList();
                    }
                });
            }
        });
    }

    private void smallList() {
        HttpUtils.post(ApiPaths.smallListPath, Collections.singletonMap("token", UserState.token), new Answer() {
            @Override
            public void onSuccess(String data) {
                // Also clears the login fields; each reload rebuilds the list from scratch, so
                // reloading does not duplicate buttons.
                layout.removeAllViews();
                for (JsonElement element : JsonParser.parseString(data).getAsJsonArray()) {
                    // Each button keeps its own JsonObject, so a click sends that entry's id.
                    final JsonObject small = element.getAsJsonObject();
                    addButton(small.get("name").getAsString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choose(small.get("id").getAsString());
                        }
                    });
                }
                addButton("添加小号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpUtils.post(ApiPaths.smallAddPath, Collections.singletonMap("token", UserState.token), new Answer() {
                            @Override
                            public void onSuccess(String data) {
                                // Reloads the list so the new account shows up as a button.
                                smallList();
                            }
                        });
                    }
                });
            }
        });
    }

    private void choose(String id) {
        // Chosen before smallId is overwritten: switchSmallListener is used only when a small
        // account was already chosen and that listener is set, otherwise accountListener. Example:
        // the first pick, with smallId null, goes to accountListener; a later pick with the switch
        // listener set goes to it.
        AccountListener listener = UserState.smallId != null && KyzhLib.switchSmallListener != null
                ? KyzhLib.switchSmallListener : KyzhLib.accountListener;
        UserState.smallId = id;
        UserState.loggedIn = true;
        // The service keeps sending heartbeats while UserState.token is non-empty.
        startService(new Intent(this, KyzhService.class));
        // The uid argument is the small-account id, not UserState.uid.
        listener.success(id, UserState.token);
        finish();
    }

    // 服务端错误用 toast 提示
    private abstract class Answer implements RequestListener<String> {
        @Override
        public void error(String msg) {
            ToastUtils.showL(KyzhLoginActivity.this, msg);
        }
    }
}
