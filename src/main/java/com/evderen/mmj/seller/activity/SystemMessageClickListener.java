/*
 * Routes a tap on a system message using the CustomMessageTag on the tapped view: its type picks
 * the action and its value carries the data. The value is a JSON string for types 1, 4 and 5 and a
 * plain user id for type 3. The network actions show the activity's loading view and send the
 * activity's hashCode and the tapped message along with the request.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.adapter.CustomMessageAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import org.json.JSONObject;

final class SystemMessageClickListener implements View.OnClickListener {
    final SystemMessageActivity activity;

    SystemMessageClickListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // Views without this tag, and unknown types, are ignored.
        if (tag != null && tag instanceof CustomMessageAdapter.CustomMessageTag) {
            CustomMessageAdapter.CustomMessageTag tg = (CustomMessageAdapter.CustomMessageTag) tag;
            String type = tg.type;
            String value = tg.value;
            if (type.equals("1")) {
                try {
                    // JSON parse errors or missing keys are only logged, so the tap then does
                    // nothing.
                    JSONObject jObj = new JSONObject(value);
                    String sType = jObj.getString("type");
                    String sid = jObj.getString("specialcode");
                    Intent itt = new Intent(activity.context, SpecialDetailActivity.class);
                    // "sale" maps to the extra type 0; any other value maps to 1.
                    if (sType.equals("sale")) {
                        itt.putExtra("type", 0);
                    } else {
                        itt.putExtra("type", 1);
                    }
                    itt.putExtra("specialid", sid);
                    activity.startActivity(itt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.equals("2")) {
                // Type 2 opens the collection screen with the extra type "sale".
                Intent itt = new Intent(activity.context, MyCollectionActivity.class);
                itt.putExtra("type", "sale");
                activity.startActivity(itt);
            } else if (type.equals("3")) {
                activity.loadingView.show();
                // Confirms the friend request for the user id held in value.
                ApiClient.getInstance(activity.context)
                        .sendRequest(null, "/app/friend/confirm", activity.hashCode(),
                                new RequestParams().put("targetuid", value),
                                BaseResult.class, false, tg.message);
            } else if (type.equals("4")) {
                try {
                    JSONObject jObj = new JSONObject(value);
                    String uid = jObj.getString("uid");
                    String username = jObj.getString("username");
                    // Type 4 opens a private chat using uid and username from the JSON.
                    RongIM.getInstance().startPrivateChat(activity, uid, username);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.equals("5")) {
                try {
                    JSONObject jObj = new JSONObject(value);
                    // The loading view is shown only after the JSON parses, so a bad value leaves
                    // it hidden.
                    activity.loadingView.show();
                    ApiClient.getInstance(activity.context).sendFeed(
                            activity.hashCode(), jObj, tg.message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
