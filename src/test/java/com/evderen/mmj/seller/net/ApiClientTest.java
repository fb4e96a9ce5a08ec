/*
 * Exercises ApiClient against ApiServer. Each request is fired, and its answer is read back
 * through awaitEvent as the NetResponseEvent posted for that path. Tests cover a parsed success, a
 * server refusal, a missing network, a cached answer and a session kept across a fresh client
 * instance.
 */
package com.evderen.mmj.seller.net;

import android.content.Context;
import android.net.ConnectivityManager;

import apiserver.ApiServer;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.event.NetResponseEvent;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.model.MemberSendSMSResult;
import com.evderen.mmj.seller.model.UserInfoResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApiClientTest extends AppTestBase {

    /**
     * First requests a code, then logs in with the one ApiServer stored for that number. Awaiting
     * the sendsms event first keeps the two requests in order.
     */
    private NetResponseEvent login(ApiClient client, String mobile) throws Exception {
        client.sendSms(1, mobile);
        awaitEvent("/app/member/sendsms");
        client.sendRequest(null, "/app/member/smslogin", 1, new RequestParams().put("mobile", mobile)
                .put("smscode", ApiServer.state.smsCodes.get(mobile)), MemberPassPortLoginResult.class, false);
        return awaitEvent("/app/member/smslogin");
    }

    @Test
    public void requestReachesServerAndComesBackParsed() throws Exception {
        ApiClient.getInstance(app).sendSms(7, "13800000001");
        NetResponseEvent event = awaitEvent("/app/member/sendsms");
        assertEquals(ResultCode.SUCCESS, event.status);
        // The first argument to sendSms comes back unchanged as srcHashCode.
        assertEquals(7, event.srcHashCode);
        MemberSendSMSResult result = (MemberSendSMSResult) event.result;
        assertEquals(ApiServer.state.smsCodes.get("13800000001"), result.data.smscode);
    }

    @Test
    public void serverErrorCodeGivesNormalFail() throws Exception {
        ApiClient client = ApiClient.getInstance(app);
        client.sendSms(1, "13800000001");
        awaitEvent("/app/member/sendsms");
        // A code that does not match the stored one is refused. The client reports NORMAL_FAIL and
        // copies the server's msg into desc.
        client.sendRequest(null, "/app/member/smslogin", 1, new RequestParams().put("mobile", "13800000001")
                .put("smscode", "000000x"), MemberPassPortLoginResult.class, false);
        NetResponseEvent event = awaitEvent("/app/member/smslogin");
        assertEquals(ResultCode.NORMAL_FAIL, event.status);
        assertEquals(event.result.msg, event.desc);
    }

    @Test
    public void noNetworkGivesNetError() throws Exception {
        // With no active network, sendSms returns null at once and the event still arrives, with
        // NETERROR.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(ApiClient.getInstance(app).sendSms(1, "13800000001"));
        assertEquals(ResultCode.NETERROR, awaitEvent("/app/member/sendsms").status);
    }

    @Test
    public void cachedAnswerComesWithoutRequest() throws Exception {
        ApiClient client = ApiClient.getInstance(app);
        assertEquals(ResultCode.SUCCESS, login(client, "13800000001").status);
        client.getUserInfo(1, null, null, false);
        assertEquals(ResultCode.SUCCESS, awaitEvent("/app/userinfo/get").status);
        ApiServer.state.accounts.get("10001").nickname = "changed";
        // With the cache flag set the call returns null and answers LOCAL_SUCCESS with the old
        // nickname, so the change made on the server is not seen.
        assertNull(client.getUserInfo(1, null, null, true));
        NetResponseEvent cached = awaitEvent("/app/userinfo/get");
        assertEquals(ResultCode.LOCAL_SUCCESS, cached.status);
        assertTrue(!"changed".equals(((UserInfoResult) cached.result).data.account.nickname));
    }

    @Test
    public void sessionCookieSurvivesNewClient() throws Exception {
        login(ApiClient.getInstance(app), "13800000001");
        // Clearing the singleton forces a new ApiClient, and user info still succeeds for the
        // earlier login.
        resetStatic(ApiClient.class, "instance");
        ApiClient.getInstance(app).getUserInfo(1, null, null, false);
        assertEquals(ResultCode.SUCCESS, awaitEvent("/app/userinfo/get").status);
    }
}
