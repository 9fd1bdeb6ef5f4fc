/*
 * Shows the Wi-Fi network the phone is connected to and collects its password, plus a user name
 * for EAP networks, enabling the host activity's action button only when that input can be used.
 * On each resume it reads the connection info and saved networks from WifiManager, takes the
 * security type from the saved configuration whose SSID matches, shows the fields for that type
 * and prefills credentials stored by PwdUtil. Each resume and each text change in either field
 * rerun the button check, which writes to the static setupActivity, so actionInstance must be
 * called before the fragment is shown. The setup module's Wi-Fi scan is stopped when the fragment
 * is destroyed.
 */
package cn.sollarix.iermulib.setup;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollarix.iermulib.CmsSetupActivity;
import cn.sollarix.iermulib.PwdUtil;
import cn.sollarix.iermulib.R;

import com.cms.fenvavel.cms.WifiType;
import com.cms.iermu.cmsUtils;
import com.fenvavel.opensdk.ErmuOpenSDK;
import com.fenvavel.opensdk.WifiUtil;
import com.fenvavel.opensdk.setup.ISetupDevModule;

import java.util.List;

/**
 * 选择WiFi与输入密码
 */
public class ScanWifiFragment extends Fragment implements View.OnClickListener, TextWatcher {


    Button btnWifiPwd;
    TextView tvWifiTip;

    TextView tvInvalidWifiTip;

    /**
     * Security type of the current network as a WifiType constant; reset to WEP on each resume and
     * replaced only when a saved configuration matches the connected SSID.
     */
    public int wifiType;

    private  TextView currentWifi;
    public EditText etInputPwd;
    public EditText etEapUser;
    /**
     * Set in onResume; changeEnableView uses its BSSID as the key for stored credentials and
     * enableConfBtn reads its SSID and frequency.
     */
    public WifiInfo currentWifiInfo;

    public final ISetupDevModule devModule = ErmuOpenSDK.newInstance().getSetupDevModule();

    /**
     * Static, so every instance shares the last activity passed to actionInstance; enableConfBtn
     * toggles that activity's mBtnAction.
     */
    static CmsSetupActivity setupActivity;

    public static Fragment actionInstance(CmsSetupActivity activity) {
        setupActivity = activity;
        ScanWifiFragment fragment = new ScanWifiFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_scanwifi, null);
        btnWifiPwd = (Button) view.findViewById(cmsUtils.getRes(getActivity(), "btn_pwd_set", "id"));
        tvWifiTip = (TextView) view.findViewById(cmsUtils.getRes(getActivity(), "tvWifiTip", "id"));
        etInputPwd = (EditText) view.findViewById(cmsUtils.getRes(getActivity(), "et_ignore_wifi", "id"));
        etEapUser = (EditText) view.findViewById(cmsUtils.getRes(getActivity(), "et_eap_user", "id"));
        tvInvalidWifiTip = (TextView) view.findViewById(cmsUtils.getRes(getActivity(), "tv_invalid_wifi", "id"));
        etEapUser.addTextChangedListener(this);
        etInputPwd.addTextChangedListener(this);
        // The tag holds the toggle state: 1 means the password is masked and the next tap reveals
        // it, 0 the reverse.
        btnWifiPwd.setTag(1);
        btnWifiPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 at the tap switches to visible-password input, stores 0 and shows the hide
                // label; tag 0 switches back to masked input and stores 1.
                final boolean bShowPwd = Integer.parseInt(btnWifiPwd.getTag().toString()) == 1;
                etInputPwd.setInputType(bShowPwd ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                btnWifiPwd.setTag(bShowPwd ? 0 : 1);
                btnWifiPwd.setText((bShowPwd)?cmsUtils.getRes(getActivity(),"tip_pwd_hide","string"):cmsUtils.getRes(getActivity(),"tip_pwd_show","string"));
            }
        });
        view.findViewById(R.id.btn_change_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system Wi-Fi settings so the user can join another network; onResume
                // then rereads the connection when they return.
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettingsIntent);
            }
        });
        currentWifi = (TextView) view.findViewById(R.id.current_wifi);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // State is rebuilt on each resume because the user may have changed networks in the
        // settings screen.
        currentWifiInfo = null;
        currentWifi.setText("");
        wifiType = WifiType.WEP;
        WifiManager wifi = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        currentWifiInfo = wifi.getConnectionInfo();
        List<WifiConfiguration> wifiConfigList = wifi.getConfiguredNetworks();
        // WiFi关闭时可能返回null
        if (wifiConfigList != null) {
            for (int i = 0; i < wifiConfigList.size(); i++) {
                // Both SSIDs are compared as the platform returns them, quotes included, and
                // quotes are stripped only for display; with no match the name stays blank and
                // wifiType stays WEP.
                if (currentWifiInfo.getSSID().equals(wifiConfigList.get(i).SSID)) {
                    currentWifi.setText(currentWifiInfo.getSSID().replace("\"",""));
                    wifiType = getSecurity(wifiConfigList.get(i));
                    break;
                }
            }
        }
        // Field visibility and prefilled text are set first so the button check reads the final
        // field contents.
        changeEnableView();
        enableConfBtn();

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Fires for both edit fields, so each keystroke re-evaluates the action button.
        enableConfBtn();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出页面时停止后台扫描
        if (devModule != null) {
            devModule.quitScanWifi();
        }
    }


    /**
     * OPEN hides both fields, EAP shows both, and any other value shows only the password. For
     * secured types it fills in the password saved under the network's BSSID, and the EAP user
     * only when a password was found as well.
     */
    private void changeEnableView(){
        if (wifiType == WifiType.OPEN){
            etInputPwd.setVisibility(View.GONE);
            etEapUser.setVisibility(View.GONE);
        }else if (wifiType == WifiType.EAP){
            etEapUser.setVisibility(View.VISIBLE);
            etInputPwd.setVisibility(View.VISIBLE);
        }else{
            etEapUser.setVisibility(View.GONE);
            etInputPwd.setVisibility(View.VISIBLE);
        }

        if (wifiType != WifiType.OPEN) {
            String myWifiPwd = PwdUtil.getWifiPwd(getActivity(), currentWifiInfo.getBSSID());
            if (myWifiPwd != null) {
                String myWifiUser = PwdUtil.getWifiUser(getActivity(), currentWifiInfo.getBSSID());
                etInputPwd.setText(myWifiPwd);
                if (myWifiUser != null) {
                    etEapUser.setText(myWifiUser);
                }

            }
        }
    }

    /**
     * The button is disabled when no SSID is known, when a non-open network has an empty password
     * or one shorter than 8 characters, when an EAP network lacks a user or password, or when the
     * link is on 5 GHz. Example: WPA with "abc123" has length 6, so the button stays disabled;
     * "abc12345" on a 2.4 GHz link enables it.
     */
    private void enableConfBtn(){
        final String currentWifi = (currentWifiInfo != null) ? currentWifiInfo.getSSID().replace("\"","") : "";
        final String pwd = etInputPwd.getText().toString();
        final String eapUser = etEapUser.getText().toString();
        final boolean noWifi = TextUtils.isEmpty(currentWifi);
        final boolean noPwd = TextUtils.isEmpty(pwd);
        final boolean noEapUser = TextUtils.isEmpty(eapUser);
        boolean bWifi5G = false;
        // 当wifi为5GHz时，设备不能连接，需提示用户并禁用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop this block is skipped, bWifi5G stays false and the 5 GHz tip is left
            // untouched.
            bWifi5G = WifiUtil.is5GHz(currentWifiInfo.getFrequency());
            tvInvalidWifiTip.setVisibility((bWifi5G ? View.VISIBLE : View.GONE));
        }
        // && binds tighter than ||, so each line is its own condition and any one of them disables
        // the button.
        boolean disable = noWifi || (noPwd && wifiType != WifiType.OPEN) ||
                (noEapUser || noPwd) && wifiType == WifiType.EAP ||
                pwd.length() < 8 && wifiType != WifiType.OPEN || bWifi5G;
        setupActivity.mBtnAction.setEnabled(!disable);
    }

    /**
     * Tests key management in order: WPA-PSK, then WPA-EAP or 802.1X, then a first WEP key,
     * falling back to OPEN. A null config gives -1, which changeEnableView handles like WPA or WEP
     * because it matches neither OPEN nor EAP.
     */
    static int getSecurity(WifiConfiguration config) {
        if (config == null)
            return -1;
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
            return WifiType.WPA;
        }
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
            return WifiType.EAP;
        }
        if (config.wepKeys[0] != null) {
            return WifiType.WEP;
        }
        return WifiType.OPEN;
    }
}
