// Stand-in for the WeChat app on the phone, a payment and sign-in service that can't be had here.
// It installs itself where the real WeChat open SDK looks for WeChat, takes the requests that the
// SDK sent to it and answers them through the app's entry activities, as WeChat does.
package com.tencent.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WeChatApp {
    /** How payments are answered: unpaid (cancelled) unless a test sets this. */
    public boolean paid;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs WeChat, with the signature that the SDK checks, in the phone's package manager. */
    public WeChatApp() throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        info.signatures = new Signature[] {new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                WeChatApp.class.getName());
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Takes each request that reached WeChat, sends the app its answer, and returns the requests. */
    public List<BaseReq> receive() {
        List<BaseReq> requests = new ArrayList<>();
        List<Intent> received = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            received.add(intent);
        }
        for (Intent intent : received) {
            Bundle extras = intent.getExtras();
            BaseReq request;
            BaseResp response;
            String entry = ".wxapi.WXEntryActivity";
            switch (extras.getInt("_wxapi_command_type")) {
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    PayReq payReq = new PayReq();
                    PayResp payResp = new PayResp();
                    payReq.fromBundle(extras);
                    payResp.prepayId = payReq.prepayId;
                    payResp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                    request = payReq;
                    response = payResp;
                    entry = ".wxapi.WXPayEntryActivity";
                    break;
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Req authReq = new SendAuth.Req(extras);
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.code = UUID.randomUUID().toString();
                    authResp.state = authReq.state;
                    request = authReq;
                    response = authResp;
                    break;
                default:
                    request = new SendMessageToWX.Req(extras);
                    response = new SendMessageToWX.Resp();
            }
            requests.add(request);
            response.transaction = request.transaction;
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = extras.getString("_mmessage_appPackage");
            args.targetClassName = args.targetPkgName + entry;
            args.content = "answer";
            args.bundle = new Bundle();
            response.toBundle(args.bundle);
            args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.send(app, args);
        }
        return requests;
    }

    /** What the phone does with the answers that WeChat sent: starts the app's entry activities. */
    @SuppressWarnings("unchecked")
    public void deliver() throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
                    intent).setup();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
