/*
 * Shows the final setup screen. It fills the device-name field with the default camera name string
 * and shows the EAP tip only when the setup activity's conf reports WifiType.EAP. The activity is
 * kept in a static field by actionInstance, which must run before the view is created.
 */
package cn.sollarix.iermulib.setup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollarix.iermulib.CmsSetupActivity;
import cn.sollarix.iermulib.R;

import com.cms.fenvavel.cms.WifiType;
import com.cms.iermu.cmsUtils;

public class ConnDevFragment extends Fragment {
    static CmsSetupActivity setupActivity = null;
    public EditText etDevName;

    public static Fragment actionInstance(CmsSetupActivity activity) {
        ConnDevFragment fragment = new ConnDevFragment();
        setupActivity = activity;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.devset_ok_dlg, null);
        initView(view);
        return view;
    }

    private void initView(View v) {
        // Resource ids are resolved by name at runtime through cmsUtils.getRes rather than through
        // R constants.
        String m_strIpcName = getResources().getString(cmsUtils.getRes(getActivity(),"my_cam", "string"));
        etDevName = (EditText) v.findViewById(cmsUtils.getRes(getActivity(),"dev_name", "id"));

        etDevName.setText(m_strIpcName);

        // Any Wi-Fi type other than EAP hides the tip with GONE, so it takes no layout space.
        boolean bTip = (setupActivity.conf.getWifiType() == WifiType.EAP)?true:false;
        TextView tvEapTip = (TextView) v.findViewById(cmsUtils.getRes(getActivity(),"eap_tip", "id"));
        tvEapTip.setVisibility(bTip ? View.VISIBLE : View.GONE);

    }
}
