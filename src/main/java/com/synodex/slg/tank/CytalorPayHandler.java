/*
 * Handles a pay request in two stages: a server call creates an order, then CytalorGameSDK payment
 * is launched for a product chosen by price. onPay checks the cytalor event value, shows a waiting
 * dialog on the UI thread, and posts player, server, channel and price fields to createOrderUrl.
 * The response callback hides the dialog and parses a JSON body whose desc field holds the order
 * id when code is 0. On the UI thread it then points the SDK's server callback at that order and
 * calls pay.
 */
package com.synodex.slg.tank;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.ixbetro.shell.Config;
import com.ixbetro.util.HttpConnection;
import com.ixbetro.util.Pair;
import com.ixbetro.util.StringUtil;
import com.selritra.api.EventArgs;
import com.selritra.api.IPayHandler;
import com.selritra.api.SelritraAPI;
import com.cytalor.platform.CytalorGameSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CytalorPayHandler implements IPayHandler {

    /**
     * Both URLs are read from Config, with a built-in default used when the key is absent.
     */
    private final String createOrderUrl = Config.instance().getString("createOrderUrl","http://order-bridge.example/rh/xiaomi/createdOrder");
    private final String notifyUrl = Config.instance().getString("callBackUrl", "http://order-bridge.example/rh/xiaomi/createdOrder");
    /**
     * Created lazily on the first pay request, then reused; the response callback reads it to
     * dismiss it.
     */
    private ProgressDialog loading = null;
    private Ixbetro_CytalorActivity activity;

    public CytalorPayHandler(Ixbetro_CytalorActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onPay(EventArgs eventArgs) {
        final String money;
        String cytalor = eventArgs.getEventData("cytalor");
        // A missing cytalor value means payment is not available: a toast is shown and no order is
        // requested.
        if (null == cytalor) {
            SelritraAPI.getCommonDelegate().showToast("The current top has yet to open, thank you for your attention!", Toast.LENGTH_SHORT);
            return;
        }

        // If the waiting dialog is already visible, this request only closes it and returns
        // without creating an order.
        if (null != loading && loading.isShowing()) {
            loading.dismiss(); return;
        }

        // Dialog creation is posted with runOnUiThread; the order request below is sent without
        // waiting for it.
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (loading == null) {
                    loading = ProgressDialog.show(activity, "", "waiting");
                    loading.setCancelable(true);
                } else {
                    loading.show();
                }
            }
        });

        money = eventArgs.getEventData("money");
        String gold = eventArgs.getEventData("gold");
        List<Pair> params = new ArrayList<>();
        params.add(new Pair("qdCode1", String.valueOf(Config.instance().QD_Code1)));
        params.add(new Pair("qdCode2", String.valueOf(Config.instance().QD_Code2)));
        params.add(new Pair("serverId", String.valueOf(activity.getServerId())));
        // playerId carries the identity id, while both identityName and userId carry
        // activity.getUid().
        params.add(new Pair("playerId", activity.getIdentityId()));
        params.add(new Pair("playerName", SelritraAPI.getLoginDelegate().getPlayerInfoByKey("playerName")));
        params.add(new Pair("playerOther", ""));
        params.add(new Pair("identityName", activity.getUid()));
        params.add(new Pair("exchangeUrl", SelritraAPI.getLoginDelegate().getServerByKey("servicesUrl")));
        params.add(new Pair("gameKey", Config.instance().Game_Key));
        params.add(new Pair("userId", activity.getUid()));
        params.add(new Pair("gold", gold));
        params.add(new Pair("money", money));
        params.add(new Pair("equipment", "1"));
        HttpConnection.create(createOrderUrl, params, new HttpConnection.CallbackListener() {
            @Override
            public void callBack(int responseCode, final String result) {
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // The dialog is dismissed on the UI thread before the body is examined,
                        // whatever the outcome.
                        if (loading.isShowing()) loading.dismiss();
                    }
                });

                // An empty body shows a toast. A non-empty body with a status other than 200
                // returns with no message.
                if (StringUtil.isEmpty(result)) {
                    SelritraAPI.getCommonDelegate().showToast("Get the order failed, please try again ~", Toast.LENGTH_SHORT);
                    return;
                }

                if (responseCode != 200) return;

                final String orderId;
                try {
                    JSONObject json = new JSONObject(result);
                    // Code 0 means the order was created and desc holds the order id; any other
                    // code shows desc as the error text.
                    int code = json.getInt("code");
                    if (code != 0) {
                        SelritraAPI.getCommonDelegate().showToast(json.getString("desc"), Toast.LENGTH_SHORT);
                        return;
                    }

                    orderId = json.getString("desc");
                } catch (JSONException e) {
                    e.printStackTrace();
                    SelritraAPI.getCommonDelegate().showToast("Get the order failed, please try again ~", Toast.LENGTH_SHORT);
                    return;
                }



                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // money is matched as an exact string. For example, "14.99" selects the
                        // 14.99 product, while "1.99" or a null value keeps the default 0.99
                        // product.
                        String productId = "com.tkqxandroid.tank.0.99";
                        if ("4.99".equals(money)) {
                            productId = "com.tkqxandroid.tank.4.99";
                        } else if ("14.99".equals(money)) {
                            productId = "com.tkqxandroid.tank.14.99";
                        } else if ("49.99".equals(money)) {
                            productId = "com.tkqxandroid.tank.49.99";
                        } else if ("99.99".equals(money)) {
                            productId = "com.tkqxandroid.tank.99.99";
                        } else if ("29.99".equals(money)) {
                            productId = "com.tkqxandroid.tank.29.99";
                        }
                        // The order id is appended to notifyUrl as the t_remark query parameter
                        // and set on the SDK before pay is called.
                        CytalorGameSDK.getInstance().setGameServer(activity, notifyUrl + "?t_remark=" + orderId);
                        CytalorGameSDK.getInstance().pay(activity, activity.billingUtils, productId);
                    }
                });
            }
        }).exec(true);
	}
}
