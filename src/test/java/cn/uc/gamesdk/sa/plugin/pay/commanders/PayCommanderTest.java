/*
 * Calls PayCommander's funcPayInit and funcPay directly. Each call gets a GMessage whose listener
 * appends the result Bundle to results, so an index is the order in which answers came. Static
 * mocks of SDKCore or PermissionUtils supply the answers a test needs. CALLS_REAL_METHODS keeps
 * the default behaviour but still lets verify capture the Intent the commander built. Before each
 * test, the game activity and application context are recorded afresh.
 */
package cn.uc.gamesdk.sa.plugin.pay.commanders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ninegame.genericframework.basic.GMessage;
import cn.uc.gamesdk.bridge.permission.PermissionResultCallbackBridge;
import cn.uc.gamesdk.lib.permission.PermissionUtils;
import cn.uc.gamesdk.sa.plugin.utils.activity.CPActivity;
import cn.uc.gamesdk.shell.param.SDKParams;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayCommanderTest {
    /**
     * The text expected both in the refused-pay answer and in the toast; it is compared exactly as
     * written.
     */
    private static final String DENIED = "授权失败无法完成支付";

    private final PayCommander commander = new PayCommander();
    /**
     * One entry per answer, appended in arrival order.
     */
    private final List<Bundle> results = new ArrayList<>();

    @Before
    public void recordHost() {
        CPActivity.setCPActivity(Robolectric.buildActivity(Activity.class).setup().get());
        AppContextHelper.setAppContext(RuntimeEnvironment.getApplication());
    }

    private GMessage message(Bundle data) {
        GMessage message = new GMessage();
        message.bundleData = data;
        message.resultListener = results::add;
        return message;
    }

    private static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    private Bundle payData(SDKParams params) {
        Bundle data = new Bundle();
        data.putSerializable("sdkParams", params);
        return data;
    }

    @Test
    public void initKeepsTheFirstInitDataAndAnswersSuccess() {
        // Real method bodies run, so init succeeds, while the calls are still recorded for verify.
        try (MockedStatic<SDKCore> sdk = mockStatic(SDKCore.class, CALLS_REAL_METHODS)) {
            commander.funcPayInit(message(bundleOf("app_id", "first")));
            commander.funcPayInit(message(bundleOf("app_id", "later")));

            ArgumentCaptor<Intent> intent = ArgumentCaptor.forClass(Intent.class);
            // getValue returns the last captured Intent, the one from the second call; it still
            // holds "first", so the first init's data is kept and the later data is ignored, with
            // biz_id "JY" added.
            sdk.verify(() -> SDKCore.initSDK(any(), intent.capture(), any()), times(2));
            assertEquals("first", intent.getValue().getStringExtra("app_id"));
            assertEquals("JY", intent.getValue().getStringExtra("biz_id"));
        }
        // The second init's answer; success answers code 1.
        assertEquals(1, results.get(1).getInt("code"));
    }

    @Test
    public void initErrorsAnswerCodeAndMessage() {
        try (MockedStatic<SDKCore> sdk = mockStatic(SDKCore.class)) {
            // The first initSDK call reports SDKError(7, "bad key") through the listener and the
            // second throws SDKError(8, "thrown"). Both must answer code 0 with data
            // "(code)message", for example "(7)bad key".
            sdk.when(() -> SDKCore.initSDK(any(), any(), any())).thenAnswer(call -> {
                call.<SDKCallbackListener>getArgument(2).onErrorResponse(new SDKError(7, "bad key"));
                return null;
            }).thenThrow(new SDKError(8, "thrown"));
            commander.funcPayInit(message(null));
            commander.funcPayInit(message(null));
        }
        assertEquals(0, results.get(0).getInt("code"));
        assertEquals("(7)bad key", results.get(0).getString("data"));
        assertEquals(0, results.get(1).getInt("code"));
        assertEquals("(8)thrown", results.get(1).getString("data"));

        // With no game activity recorded, init sends no answer at all, so results stays at two.
        CPActivity.setCPActivity(null);
        commander.funcPayInit(message(null));
        assertEquals(2, results.size());
    }

    @Test
    public void payWithoutPermissionAnswersDenied() {
        // Nothing has granted READ_PHONE_STATE, and the unmocked permission request reports the
        // current state, so the request comes back denied.
        commander.funcPay(message(payData(new SDKParams())));

        assertEquals(0, results.get(0).getInt("code"));
        assertEquals(DENIED, results.get(0).getString("data"));
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payHandsParamsAsStringsAndAnswersUnpaid() {
        // Granting first lets funcPay go straight on to SDKCore.pay.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SDKParams params = new SDKParams();
        params.put("amount", 6);
        params.put("note", null);
        try (MockedStatic<SDKCore> sdk = mockStatic(SDKCore.class, CALLS_REAL_METHODS)) {
            commander.funcPay(message(payData(params)));

            ArgumentCaptor<Intent> intent = ArgumentCaptor.forClass(Intent.class);
            sdk.verify(() -> SDKCore.pay(any(), intent.capture(), any()));
            // Parameters reach the Intent as strings: Integer 6 becomes "6" and a null value
            // becomes "".
            assertEquals("6", intent.getValue().getStringExtra("amount"));
            assertEquals("", intent.getValue().getStringExtra("note"));
        }
        Bundle answer = results.get(0);
        assertEquals(0, answer.getInt("code"));
        // The unpaid error from SDKCore.pay still answers code 0, with both SDKStatus and data
        // keys present.
        assertTrue(answer.containsKey("SDKStatus"));
        assertTrue(answer.containsKey("data"));
    }

    @Test
    public void aGrantedRequestGoesOnToPay() {
        // The mocked request reports READ_PHONE_STATE as granted even though the application never
        // had it, so the callback's Bundle alone decides that pay goes on.
        try (MockedStatic<PermissionUtils> permissions = mockStatic(PermissionUtils.class)) {
            permissions.when(() -> PermissionUtils.requestPermissionsForResult(any(), any(), any(), anyInt()))
                    .thenAnswer(call -> {
                        Bundle granted = new Bundle();
                        granted.putBoolean(Manifest.permission.READ_PHONE_STATE, true);
                        call.<PermissionResultCallbackBridge>getArgument(1).finished(granted);
                        return null;
                    });
            commander.funcPay(message(payData(new SDKParams())));
        }
        assertTrue(results.get(0).containsKey("SDKStatus"));
    }

    @Test
    public void aPaidAnswerHandsTheListenersResultBackAndAThrownPayFails() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Response response = mock(Response.class);
        when(response.getType()).thenReturn(101);
        when(response.getData()).thenReturn("paid");
        try (MockedStatic<SDKCore> sdk = mockStatic(SDKCore.class)) {
            sdk.when(() -> SDKCore.pay(any(), any(), any())).thenAnswer(call -> {
                call.<SDKCallbackListener>getArgument(2).onSuccessful(0, response);
                return null;
            });
            GMessage pay = message(payData(new SDKParams()));
            // This listener records the answer and then writes "02" under "result". setMessage is
            // then never called, while "00" on the next call leads to setMessage("00") exactly
            // once, as checked after the block.
            pay.resultListener = result -> {
                results.add(result);
                result.putString("result", "02");
            };
            commander.funcPay(pay);
            verify(response, never()).setMessage(any());

            // This listener does not record, so results holds only the first call's answer and the
            // thrown call's answer.
            pay.resultListener = result -> result.putString("result", "00");
            commander.funcPay(pay);

            // When pay throws, the answer is code 0 with the exception's message as data.
            sdk.when(() -> SDKCore.pay(any(), any(), any())).thenThrow(new IllegalStateException("no activity"));
            pay.resultListener = results::add;
            commander.funcPay(pay);
        }
        verify(response).setMessage("00");
        // The successful answer uses code 1 and carries the Response's data under "response".
        assertEquals(1, results.get(0).getInt("code"));
        assertEquals("paid", results.get(0).getString("response"));
        assertEquals(0, results.get(1).getInt("code"));
        assertEquals("no activity", results.get(1).getString("data"));
    }
}
