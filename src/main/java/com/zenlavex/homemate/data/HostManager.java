/*
 * Keeps a server host and a gateway host per account in two process-wide ConcurrentHashMaps, plus
 * one volatile current server host. Server hosts go to memory and, when a context is given, to
 * HostSharedPrefs; reads fall back to those preferences when memory has no value. Gateway hosts
 * are saved only in memory, and reads fall back to HGatewayHostManager. An empty or null account
 * is never stored and always reads back as null.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.sharedPreferences.HostSharedPrefs;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.searchgateway.core.HGatewayHostManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务器域名或IP地址管理器。
 *
 **/
public class HostManager {

    private static final String TAG = "HostManager";

    private static ConcurrentHashMap<String, String> sServerHosts;
    private static ConcurrentHashMap<String, String> sGatewayHosts;
    /**
     * Volatile, so a host saved on one thread is seen by readers on others.
     */
    private static volatile String sCurrentServerHost;

    static {
        sServerHosts = new ConcurrentHashMap<String, String>();
        sGatewayHosts = new ConcurrentHashMap<String, String>();
    }

    /**
     * 获取当前服务器。
     */
    public static String getCurrentHost(String account) {
        // Memory-only lookup, unlike getHost: in a new process it returns null until saveHost runs
        // again.
        String host = null;
        if (!TextUtils.isEmpty(account) && sServerHosts.containsKey(account)) {
            host = sServerHosts.get(account);
        }
        return host;
    }

    public static String getCurrentServerHost() {
        return sCurrentServerHost;
    }

    /**
     * 获取服务器域名或IP地址。
     *
     * @param account 用户账号(用户ID,登录成功后,服务器端反馈的用户标识)
     */
    public static String getHost(Context context, String account) {
        String host = null;
        if (!TextUtils.isEmpty(account)) {
            if (sServerHosts.containsKey(account)) {
                host = sServerHosts.get(account);
            }
            // The stored value is returned but not put back into sServerHosts, so each miss reads
            // the preferences again.
            if (TextUtils.isEmpty(host)) {
                host = HostSharedPrefs.getHost(context, account);
            }
        }
        LogUtil.d(TAG, "getHost()-context:" + context + ",userName:" + account + ",host:" + host);
        return host;
    }

    /**
     * 获取网关IP地址。
     *
     * @param context  上下文
     * @param account 网关Host
     * @return 网关IP地址
     */
    public static String getGatewayHost(Context context, String account) {
        String gatewayHost = null;
        if (!TextUtils.isEmpty(account)) {
            if (sGatewayHosts.containsKey(account)) {
                gatewayHost = sGatewayHosts.get(account);
            }
            if (TextUtils.isEmpty(gatewayHost)) {
                // As with server hosts, a host found this way is not cached into sGatewayHosts.
                gatewayHost = HGatewayHostManager.getGatewayHost(context, account);
            }

        }
        return gatewayHost;
    }

    /**
     * 保存当前可连接的服务器。
     */
    public static void saveCurrentServerHost(final String host) {
        // Separate from the per-account map; nothing here ties it to an account.
        sCurrentServerHost = host;
    }

    /**
     * 重置当前连接的服务器。
     */
    public static void resetCurrentServerHost() {
        sCurrentServerHost = null;
    }

    /**
     * 保存服务器域名或IP地址。
     *
     * @param account 用户账号(用户ID,登录成功后,服务器端反馈的用户标识)
     */
    public static void saveHost(Context context, String account, String host) {
        LogUtil.d(TAG, "saveHost()-userName:" + account + ",host:" + host);
        // A pair with an empty account or host is dropped, leaving any earlier value in place.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(host)) {
            sServerHosts.put(account, host);
            // Memory is updated even without a context, but then the host is lost when the process
            // ends.
            if (context != null) {
                HostSharedPrefs.saveHost(context, account, host);
            } else {
                LogUtil.e(TAG, "saveHost()-userName:" + account + ",host:" + host + ",context is null.");
            }
        }
    }

    /**
     * 保存网关IP地址。
     *
     * @param account 用户标识。
     * @param gatewayHost  网关标识。
     */
    public static void saveGatewayHost(Context context, String account, String gatewayHost) {
        // The context is unused; gateway hosts are kept only in memory.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(gatewayHost)) {
            sGatewayHosts.put(account, gatewayHost);
        }
    }
}
