/*
 * Base for gateway loaders. It drives table loading through the MultiLoad instance and moves every
 * outcome onto the main thread. The post methods put messages on a LoadHandler bound to the main
 * looper: code 1 for a load result, 2 for an error and 3 for a login result. The handler then
 * calls the abstract onGatewayLoadResult, onError or onGatewayLoginResult. The canceled flag is
 * read and written under the "HomeMate_Load_LOCK" string literal. String literals are interned, so
 * this is the same monitor that GatewayLoadManager locks on.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.core.load.MultiLoad;
import com.zenlavex.homemate.core.load.OnMultiLoadListener;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.homemate.util.NetUtil;

public abstract class BaseLoader implements OnMultiLoadListener {

    private static final String TAG = BaseLoader.class.getSimpleName();

    /**
     * Bound to the main looper, so post methods may be called from any thread while the callbacks
     * still run on the main thread.
     */
    private Handler handler;

    protected Context context;
    /**
     * Volatile, and also read and written under the shared lock.
     */
    private volatile boolean canceled = false;
    /**
     * 负责网关数据加载
     */
    private MultiLoad multiLoad;

    public BaseLoader(Context context) {
        this.context = context;
        multiLoad = MultiLoad.getInstance(context);
        initHandler();
    }

    /**
     * 初始化主线程handler
     */
    private void initHandler() {
        handler = new LoadHandler(this, context.getMainLooper());
    }

    /**
     * Stops MultiLoad but leaves canceled as it is, so results still posted afterwards are
     * delivered.
     */
    public void cancelLoad() {
        if (multiLoad != null) {
            multiLoad.cancel();
        }
    }

    protected void postError(int err) {
        // Code 2 carries only the error in arg1, with no uid.
        Message message = handler.obtainMessage(2);
        message.arg1 = err;
        handler.sendMessage(message);
    }

    /**
     * 开始load网关数据
     *
     * @param uid 网关uid
     */
    protected void startLoad(String uid) {
        // With no network, error 319 is posted through the handler instead of starting a load.
        if (NetUtil.isNetworkEnable(context)) {
            // The listener is registered before load so that finish callbacks reach this loader.
            multiLoad.setOnMultiLoadListener(this);
            multiLoad.load(uid);
        } else {
            postError(319);
        }
    }

    protected void setCanceled(boolean isCancel) {
        LogUtil.w(TAG, "cancel()-isCancel:" + isCancel);
        synchronized ("HomeMate_Load_LOCK") {
            canceled = isCancel;
        }
        // On cancel, MultiLoad is also stopped and this loader is removed as its listener.
        // Un-cancelling only clears the flag.
        if (isCancel && multiLoad != null) {
            multiLoad.cancel();
            multiLoad.removeOnMultiLoadListener(this);
        }
    }

    /**
     * Per-table progress is ignored; only the important-tables and whole-load events are used.
     */
    @Override
    public void onTableLoadFinish(String uid, String tableName) {
    }

    @Override
    public void onImportantTablesLoadFinish(String uid) {
        LogUtil.i(TAG, "onImportantTablesLoadFinish()-uid:" + uid);
        onImportTablesLoadFinish(uid);
    }

    public abstract void onImportTablesLoadFinish(String uid);

    @Override
    public void onMultiLoadFinish(String uid, int status, boolean noneUpdate) {
        // noneUpdate is not used; the status goes to the main thread as a code 1 message.
        postLoadResult(uid, status);
    }

    /**
     * 网关登录的回调结果
     */
    protected void postLoginResult(String uid, int result) {
        Message message = handler.obtainMessage(3);
        message.arg1 = result;
        message.obj = uid;
        handler.sendMessage(message);
    }

    /**
     * 检查网络状态
     *
     * @return 网络不可用时返回true
     */
    protected boolean checkNetwork() {
        // Posts error 319 each time it returns true, so callers only need to stop.
        boolean result = false;
        if (!NetUtil.isNetworkEnable(context)) {
            postError(319);
            result = true;
        }
        return result;
    }

    /**
     * 网关数据load的回调结果
     */
    protected void postLoadResult(String uid, int result) {
        Message message = handler.obtainMessage(1);
        message.arg1 = result;
        message.obj = uid;
        handler.sendMessage(message);
    }

    protected boolean isCanceled() {
        boolean result = false;
        synchronized ("HomeMate_Load_LOCK") {
            result = canceled;
            if (result) {
                LogUtil.w(TAG, "isCanceled()-Canceled");
            }
        }
        return result;
    }

    /**
     * 网关的数据load结果
     */
    public abstract void onGatewayLoadResult(String uid, int status);

    /**
     * load出错时回调
     */
    public abstract void onError(int errCode);

    /**
     * 网关登录的结果
     */
    public abstract void onGatewayLoginResult(String uid, int status);

}
