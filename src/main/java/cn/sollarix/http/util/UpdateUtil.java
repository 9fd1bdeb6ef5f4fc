/*
 * Asks a remote service for the current app version. If the reported version code differs from the
 * installed one, it offers a dialog that downloads the APK with DownloadManager and opens the
 * installer when the download finishes. One shared instance holds the Context, the DownloadManager
 * and the pending download id, so getInstance must run before check, checkWithoutToast or
 * umsappCheck. updateCheck reads a "data" object and builds the download URL from apkName, while
 * umsappCheck reads a "msg" object and uses its download_url as given. downloadApk registers
 * receiverB, which matches the completion broadcast against the stored id, unregisters itself,
 * then starts the install.
 */
package cn.sollarix.http.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.webkit.MimeTypeMap;

import cn.sollarix.http.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class UpdateUtil {
    public final static String URL_CHECK_VERSION = "http://203.0.113.10:3158/WLCloudServer/app/getJson/";
    public final static String URL_DOWNLOAD_APK = "http://203.0.113.10:3158/WLCloudServer/app/getApk/";
    /**
     * Not final, so it can be reassigned at runtime; umsappCheck appends the application's package
     * name to whatever value it holds.
     */
    public static String UMS_CHECK_VERSION = "http://updates.example/AppManager/queryAppVersion/packageName/";
    private static UpdateUtil instance = new UpdateUtil();
    /**
     * Replaced on every getInstance call, so dialogs, toasts and the installer launch all use the
     * Context passed most recently.
     */
    private Context context;
    DownloadManager manager;
    /**
     * Holds the DownloadManager id of the most recently enqueued request; a second download
     * started before the first finishes overwrites it, and receiverB then ignores the first
     * completion.
     */
    private long id;

    private UpdateUtil() {
    }

    public static UpdateUtil getInstance(Context context) {
        // The instance is created eagerly, so it is replaced only if null; because it is static,
        // it and its last context stay referenced for the life of the process.
        instance = instance == null ? new UpdateUtil() : instance;
        instance.setContext(context);
        return instance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * With no network, only a centered toast appears; otherwise the check runs with isShow true,
     * so "latest version" and error toasts are shown.
     */
    public void check(String packageName) {
        if (NetworkUtil.isNetOk(context)) {
            updateCheck(true, packageName);
        } else {
            ToastUtil.toast(context, Gravity.CENTER, "请确认连接了网络哦~");
        }
    }

    /**
     * Silent variant: it does nothing offline and passes isShow false, so only the update dialog
     * itself can ever appear.
     */
    public void checkWithoutToast(String packageName) {
        if (NetworkUtil.isNetOk(context)) {
            updateCheck(false, packageName);
        }
    }

    private void updateCheck(final boolean isShow, String packageName) {
        // The request is asynchronous, so this method returns before either handler callback runs.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(URL_CHECK_VERSION + packageName, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any result other than 1, including a missing field (which defaults to 0), is
                    // treated as an error.
                    if (response.optInt("result", 0) == 1) {
                        int currVersion = getVersionCode(context);
                        // An update is offered only if the installed code is nonzero and the
                        // server's verCode differs from it; a missing verCode defaults to the
                        // current code. Example: installed 12 and server 13 shows the dialog,
                        // while server 12 or no verCode shows the "latest" toast when isShow is
                        // true.
                        if (getVersionCode(context) != 0 && response.optJSONObject("data").optInt("verCode", currVersion) != currVersion) {
                            final String name = response.optJSONObject("data").optString("apkName");
                            new AlertDialog.Builder(context).setTitle("更新")
                                    .setMessage(response.optJSONObject("data").optString("desc"))
                                    .setNegativeButton("取消", null).setPositiveButton("下载安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The download URL is the fixed APK base URL followed by the
                                    // server-supplied apkName.
                                    downloadApk(URL_DOWNLOAD_APK + name);
                                }
                            }).show();
                        } else {
                            if (isShow)
                                ToastUtil.toast(context, Gravity.CENTER, "您已经是最新版本");
                        }
                    } else {
                        if (isShow)
                            ToastUtil.toast(context, Gravity.CENTER, context.getString(R.string.error));
                    }
                } catch (Exception e) {
                    // This also catches a missing data object: optJSONObject returns null and the
                    // chained call throws, which ends in the same error toast when isShow is true.
                    if (isShow)
                        ToastUtil.toast(context, Gravity.CENTER, context.getString(R.string.error));
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Transport or response-parsing failures show the error toast only for the
                // user-started check.
                if (isShow)
                    ToastUtil.toast(context, Gravity.CENTER, context.getString(R.string.error));
            }


        });
    }

    /**
     * Public and not gated on connectivity; it queries by this application's own package name and
     * reads version_id, apk_verinfo and download_url from the "msg" object.
     */
    public void umsappCheck(final boolean isShow) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(UMS_CHECK_VERSION + context.getApplicationContext().getPackageName(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.optInt("result", 0) == 1) {
                        int currVersion = getVersionCode(context);
                        // As in updateCheck, a missing version_id defaults to the installed code,
                        // so no update is offered.
                        int verCode = response.optJSONObject("msg").optInt("version_id", currVersion);
                        if (getVersionCode(context) != 0 && verCode != currVersion) {
                            final String download_url = response.optJSONObject("msg").optString("download_url");
                            new AlertDialog.Builder(context).setTitle("更新")
                                    .setMessage(response.optJSONObject("msg").optString("apk_verinfo"))
                                    .setNegativeButton("取消", null).setPositiveButton("下载安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    downloadApk(download_url);
                                }
                            }).show();
                        } else {
                            if (isShow)
                                ToastUtil.toast(context, Gravity.CENTER, "已经是最新版本");
                        }
                    } else {
                        if (isShow)
                            ToastUtil.toast(context, Gravity.CENTER, context.getString(R.string.error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isShow)
                        ToastUtil.toast(context, Gravity.CENTER, context.getString(R.string.error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (isShow)
                    ToastUtil.toast(context, Gravity.CENTER, context.getString(R.string.error));
            }
        });
    }

    private void downloadApk(String url) {
        try {
            manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Request request = new Request(Uri.parse(url));
            //下载的数据网络类型
            request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
            //是否允许漫游
            request.setAllowedOverRoaming(false);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // The MIME type comes from the URL's file extension; an unknown extension gives null.
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            request.setMimeType(mimeString);//设置文件的minetype
            /**
             * 文件放在SD卡download
             */
            File folder = new File("/Download/");
            if (!folder.exists() || !folder.isDirectory()) {
                folder.mkdirs();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            // The file name is the Base64 encoding of the current time down to milliseconds, so
            // downloads started at different milliseconds get different names.
            String fileName = Base64.encodeToString(formatter.format(new Date()).getBytes(), Base64.DEFAULT);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
            request.setDescription("正在为您下载更新");//设置通知栏下载提示文字
            // The notification stays visible after completion, which lets the user reopen the
            // finished file.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(context.getString(R.string.app_name));
            //返回的id，这个id包含当前下载的信息
            id = manager.enqueue(request);
            // The receiver below is registered on the application context, matching the unregister
            // call in receiverB, which also uses the application context.
            Log.v("下载开始", "id=" + id);

            /**
             * 注册广播事件用于监听下载完成
             */
            context.getApplicationContext().registerReceiver(receiverB,
                    new IntentFilter(
                            DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            ToastUtil.toast(context, Gravity.CENTER, "嗨，开始下载中，请稍后");
        } catch (Exception e) {
            // Any exception, such as Request rejecting a non-HTTP URI, ends in this toast, and if
            // it occurs before registration no receiver is left registered.
            ToastUtil.toast(context, Gravity.CENTER, "嗨，抱歉，有点问题");
        }
    }

    /**
     * 定义用于用来更新的广播
     */
    private BroadcastReceiver receiverB = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the id of the finished download, with 0 if the extra is missing. Broadcasts
            // for other downloads do not match id, so they are ignored and the receiver stays
            // registered.
            long returnId = intent.getLongExtra("extra_download_id", 0);
            Log.v("下载结束", "id=" + id);
            if (returnId == id) {
                // The receiver unregisters only on its own download, so a later downloadApk call
                // can register it again.
                context.getApplicationContext().unregisterReceiver(this);

                Uri uri = manager.getUriForDownloadedFile(returnId);

                updateSys(uri);
            }
        }
    };

    /**
     * An ACTION_VIEW intent typed as an APK hands the downloaded file to the system package
     * installer, started from the stored context.
     */
    private void updateSys(Uri uri) {
        Intent inten = new Intent(Intent.ACTION_VIEW);
        inten.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(inten);
    }

    /**
     * Returns the installed versionName, or the fixed fallback text if the package lookup fails.
     */
    public static String getVersion(Context context) {
        String version = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            version = "未查到版本号";
        }
        return version;
    }

    /**
     * Returns the installed versionCode, or 0 if the lookup fails; both checks treat 0 as unknown
     * and then never offer an update.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
