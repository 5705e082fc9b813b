// Stands in for the other apps on the device that this app hands work to: WeChat (sign-in and pay), the camera and the gallery,
// and the system's permission dialog.
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The phone has WeChat, signed in to the account named by -Ddevice.wechat.account (default
 * "wx-device"), whose user accepts a sign-in and cancels every payment (billing always answers unpaid); a camera that takes a 640x480 picture; and a gallery
 * holding one picture, DCIM/Camera/IMG_0001.jpg. QQ and Weibo are not installed. The user grants each permission
 * the app asks for in the system's dialog.
 */
final class OtherApps {

    static final String WECHAT = "com.tencent.mm";
    private static final ComponentName WECHAT_ENTRY = new ComponentName(WECHAT, "com.tencent.mm.plugin.base.stub.WXEntryActivity");
    /** Where WeChat takes pay requests; the SDK finds it in WeChat's meta-data. */
    private static final ComponentName WECHAT_PAY = new ComponentName(WECHAT, "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
    private static final ComponentName CAMERA = new ComponentName("com.android.camera2", "com.android.camera.CaptureActivity");
    private static final ComponentName GALLERY = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.PickActivity");

    private OtherApps() {
    }

    static void install(Application app) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (ComponentName cn : new ComponentName[] {WECHAT_ENTRY, CAMERA, GALLERY}) {
            PackageInfo info = new PackageInfo();
            info.packageName = cn.getPackageName();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = cn.getPackageName();
            if (WECHAT.equals(info.packageName)) {
                // WeChat is signed with Tencent's certificate, the one the served SDK checks before a payment.
                info.signatures = new Signature[] {new Signature(weChatCertificate())};
                info.applicationInfo.metaData = new Bundle();
                info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT_PAY.getClassName());
            }
            pm.installPackage(info);
            pm.addActivityIfNotPresent(cn);
        }
        pm.addActivityIfNotPresent(WECHAT_PAY);
        try {
            IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(CAMERA, capture);
            IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_DEFAULT);
            pick.addDataType("image/*");
            pm.addIntentFilterForActivity(GALLERY, pick);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The certificate the served WeChat SDK expects of the WeChat app, as that SDK holds it. */
    private static String weChatCertificate() {
        try {
            Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One app's answer: a result for the caller, or an intent it starts in this app. */
    static final class Answer {
        String what;
        int resultCode = Activity.RESULT_CANCELED;
        Intent data;
        Intent start;
    }

    /** What the app that the intent names does with it, or null when no such app is on the device. */
    static Answer handle(Application app, Intent intent) {
        try {
            return answer(app, intent);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Answer answer(Application app, Intent intent) throws IOException {
        Answer a = new Answer();
        Bundle extras = intent.getExtras();
        Bundle bundle = new Bundle();
        String answered;
        String entry = ".wxapi.WXEntryActivity"; // the activity of the app that WeChat answers
        if (WECHAT_ENTRY.equals(intent.getComponent()) && extras != null && extras.getInt("_wxapi_command_type") == 1) {
            SendAuth.Req req = new SendAuth.Req(extras);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = System.getProperty("device.wechat.account", "wx-device");
            resp.state = req.state;
            resp.transaction = req.transaction;
            resp.toBundle(bundle);
            answered = "sign-in accepted";
        } else if (WECHAT_PAY.equals(intent.getComponent()) && extras != null && extras.getInt("_wxapi_command_type") == 5) {
            PayReq req = new PayReq();
            req.fromBundle(extras);
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.prepayId = req.prepayId;
            resp.extData = req.extData;
            resp.transaction = req.transaction;
            resp.toBundle(bundle);
            answered = "payment " + req.prepayId + " cancelled";
            entry = ".wxapi.WXPayEntryActivity";
        } else {
            answered = null;
        }
        if (answered != null) {
            final Intent[] sent = new Intent[1];
            ContextWrapper wechat = new ContextWrapper(app) {
                @Override
                public String getPackageName() {
                    return WECHAT;
                }

                @Override
                public void startActivity(Intent i) {
                    sent[0] = i;
                }
            };
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.flags = MMessageActV2.Args.INVALID_FLAGS;
            args.launchMode = 1; // a plain startActivity, which WeChat makes here through this context
            args.targetPkgName = app.getPackageName();
            args.targetClassName = app.getPackageName() + entry;
            args.content = "weixin://sendresp";
            args.bundle = bundle;
            MMessageActV2.send(wechat, args);
            if (sent[0] == null) return null;
            sent[0].putExtra("wx_token_key", "com.tencent.mm.openapi.token");
            a.what = "WeChat: " + answered + ", answered to " + sent[0].getComponent().getShortClassName();
            a.start = sent[0];
            return a;
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(names);
            a.what = "permission dialog: granted " + String.join(", ", names);
            a.resultCode = Activity.RESULT_OK;
            a.data = new Intent(intent.getAction()).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]); // 0: PERMISSION_GRANTED
            return a;
        }
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            byte[] jpeg = picture(Color.rgb(70, 130, 180));
            if (out != null && "file".equals(out.getScheme())) {
                try (FileOutputStream f = new FileOutputStream(out.getPath())) {
                    f.write(jpeg);
                }
            } else if (out != null) {
                shadowOf(app.getContentResolver()).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(jpeg));
            }
            a.what = "camera: took a picture into " + out;
            a.resultCode = Activity.RESULT_OK;
            return a;
        }
        if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && String.valueOf(intent.getType()).startsWith("image/")) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            File file = new File(dir, "IMG_0001.jpg");
            if (!file.exists()) {
                dir.mkdirs();
                try (FileOutputStream f = new FileOutputStream(file)) {
                    f.write(picture(Color.rgb(60, 160, 90)));
                }
            }
            a.what = "gallery: picked " + file;
            a.resultCode = Activity.RESULT_OK;
            a.data = new Intent().setData(Uri.fromFile(file));
            return a;
        }
        return null;
    }

    /** A 640x480 JPEG: a coloured field with a white disc in the middle. */
    private static byte[] picture(int color) {
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(color);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        c.drawCircle(320, 240, 120, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
