/*
 * Drives camera discovery and connection. On view creation it starts a scan with the conf given to
 * actionInstance and registers a listener. Scan results fill MyAdapter and enable the activity's
 * action button. connectCam then sends the selected CamDev to the SDK module and switches the
 * screen to a progress view with a frame animation, and status callbacks report success or one of
 * three failure titles. isSetup makes late scan results be ignored once connecting has begun.
 * m_bExitThread stops the animation thread on failure, on retry, or when the view is destroyed.
 */
package cn.sollarix.iermulib.setup;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sollarix.iermulib.CmsSetupActivity;
import cn.sollarix.iermulib.R;

import com.cms.iermu.cmsUtils;
import com.fenvavel.opensdk.ErmuOpenSDK;
import com.fenvavel.opensdk.setup.ISetupDevModule;
import com.fenvavel.opensdk.setup.OnSetupDevListener;
import com.fenvavel.opensdk.setup.conn.SetupStatus;
import com.fenvavel.opensdk.setup.model.CamDev;
import com.fenvavel.opensdk.setup.model.CamDevConf;
import com.fenvavel.opensdk.setup.model.ScanStatus;

import java.util.ArrayList;
import java.util.List;

public class ScanDevFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView tvNodevTip, tvScanDevTip, tvDevNumTip;
    ProgressBar prgDev;
    private ImageView m_imgSet;
    ListView devListView;
    public MyAdapter myAdapter;
    /**
     * One setup module per fragment instance; the scan, connect and quit calls all go through it.
     */
    public final ISetupDevModule devModule = ErmuOpenSDK.newInstance().getSetupDevModule();
    /**
     * Read by the animation loop in setDevGif. connectCam sets it false before starting the loop,
     * and any true assignment ends the loop within one 500 ms sleep.
     */
    public boolean m_bExitThread;

    static CmsSetupActivity setupActivity;
    static CamDevConf camdevConf;
    /**
     * Adapter index used by connectCam. It defaults to 0, so the first device is used when no row
     * was tapped, which matches MyAdapter's default checked row.
     */
    public int selectedPosition = 0;
    /**
     * Set by connectCam and reset in onCreateView, so a recreated view accepts scan results again.
     */
    public boolean isSetup = false;

    public static Fragment actionInstance(CmsSetupActivity activity, CamDevConf conf) {
        setupActivity = activity;
        camdevConf = conf;
        ScanDevFragment fragment = new ScanDevFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_devlist, null);
        isSetup = false;
        initView(view);
        // The scan starts after initView so the callbacks find every widget already assigned.
        startSetFenvavel();
        return view;
    }

    private void initView(View v) {
        tvNodevTip = (TextView) v.findViewById(R.id.scan_nodev_tip);
        tvScanDevTip = (TextView) v.findViewById(R.id.scan_dev_tip);
        m_imgSet = (ImageView) v.findViewById(R.id.fenvavel_set_img);
        tvDevNumTip = (TextView) v.findViewById(R.id.dev_num_tip);
        prgDev = (ProgressBar) v.findViewById(R.id.dev_finding);
        devListView = (ListView) v.findViewById(R.id.list_dev);

        // Initial state: the retry tip and the searching image are visible; the device count and
        // the progress bar stay hidden until results arrive or connecting starts.
        tvNodevTip.setVisibility(View.VISIBLE);

        tvScanDevTip.setVisibility(View.VISIBLE);
        tvScanDevTip.setText(cmsUtils.getRes(getActivity(),"fenvavel_find_tip", "string"));
        m_imgSet.setImageResource(cmsUtils.getRes(getActivity(),"cms_search_fenvavel", "drawable"));
        m_imgSet.setVisibility(View.VISIBLE);

        tvDevNumTip.setText("");
        tvDevNumTip.setVisibility(View.GONE);
        prgDev.setVisibility(View.GONE);
        prgDev.setProgress(0);
        // Max 100 is the full-bar value that success and every failure branch set through getMax.
        prgDev.setMax(100);

        tvNodevTip.setOnClickListener(this);
        devListView.setOnItemClickListener(this);

        myAdapter = new MyAdapter();
        devListView.setAdapter(myAdapter);

    }

    private void startSetFenvavel() {
        devModule.scanCam(camdevConf);
        devModule.addSetupDevListener(new OnSetupDevListener() {

            @Override
            public void onScanCamList(List<CamDev> list) {
                super.onScanCamList(list);
                // Once connectCam has run, new scan lists are ignored so they cannot redraw the
                // list over the progress view.
                if (!isSetup) {
                    tvScanDevTip.setVisibility(View.GONE);
                    m_imgSet.setVisibility(View.GONE);

                    // A non-empty list fills the count format string. Example: 3 devices calls
                    // String.format(tip, 3), then shows the list and enables the action button. A
                    // null or empty list only disables the button and leaves any earlier list in
                    // place.
                    if (list != null && list.size() > 0) {
                        int iNum = list.size();
                        String strTip = getResources().getString(cmsUtils.getRes(getActivity(),"fenvavel_find_num", "string"));
                        strTip = String.format(strTip, iNum);
                        tvDevNumTip.setText(strTip);
                        tvDevNumTip.setVisibility(View.VISIBLE);
                        devListView.setVisibility(View.VISIBLE);
                        myAdapter.notifyDataSetChanged(list);
                        setupActivity.ScanedDev();
                        setupActivity.mBtnAction.setEnabled(true);
                    } else {
                        setupActivity.mBtnAction.setEnabled(false);
                    }
                }

            }

            // Scan failures get no handling beyond the listener's default.
            @Override
            public void onScanFail(ScanStatus status) {
                super.onScanFail(status);

            }

            @Override
            public void onSetupStatus(SetupStatus setupStatus) {
                super.onSetupStatus(setupStatus);
                // Success fills the bar and hands over to setupActivity.setSetupOk. The three
                // failure groups differ only in title text (connect failed, register failed,
                // configure failed). Each group stops the animation, shows the failure image,
                // relabels the action button and enables it again.
                switch (setupStatus) {
                    case SETUP_SUCCESS:
                        prgDev.setProgress(prgDev.getMax());
                        setupActivity.setSetupOk();
                        break;
                    case SETUP_FAIL:
                        // Stopping the loop first keeps the animation thread from replacing the
                        // failure image on its next tick.
                        m_bExitThread = true;
                        prgDev.setProgress(prgDev.getMax());
                        setupActivity.mTitle.setText("连接设备失败!");
                        setupActivity.mTitleTip.setText("");
                        m_imgSet.setImageResource(cmsUtils.getRes(getActivity(),"setting_fail", "drawable"));
                        setupActivity.mBtnAction.setText(cmsUtils.getRes(getActivity(),"fenvavel_back_list", "string"));
                        setupActivity.mBtnAction.setEnabled(true);

                        break;
                    case REGISTER_FAIL:
                    case REGISTER_NOTPERMISSION:
                        m_bExitThread = true;
                        prgDev.setProgress(prgDev.getMax());
                        setupActivity.mTitle.setText("注册设备失败!");
                        setupActivity.mTitleTip.setText("");
                        m_imgSet.setImageResource(cmsUtils.getRes(getActivity(),"setting_fail", "drawable"));
                        setupActivity.mBtnAction.setText(cmsUtils.getRes(getActivity(),"fenvavel_back_list", "string"));
                        setupActivity.mBtnAction.setEnabled(true);
                        break;
                    case CONNECT_DEV_FAIL:
                    case CONF_CONNECTDEV_FAIL:
                    case CONNECT_WIFI_FAIL:
                        m_bExitThread = true;
                        prgDev.setProgress(prgDev.getMax());
                        setupActivity.mTitle.setText("配置设备失败!");
                        setupActivity.mTitleTip.setText("");
                        m_imgSet.setImageResource(cmsUtils.getRes(getActivity(),"setting_fail", "drawable"));
                        setupActivity.mBtnAction.setText(cmsUtils.getRes(getActivity(),"fenvavel_back_list", "string"));
                        setupActivity.mBtnAction.setEnabled(true);
                        break;

                    // Statuses not listed leave the screen unchanged.
                    default:
                        break;
                }

            }

            @Override
            public void onUpdateProgress(int iProgress) {
                super.onUpdateProgress(iProgress);
                // The SDK value is applied as is against a max of 100.
                prgDev.setProgress(iProgress);
            }

        });

    }

    /**
     * Only tvNodevTip registers this listener. A click stops the animation, quits the scan and
     * asks the activity to return to the Wi-Fi dialog.
     */
    @Override
    public void onClick(View view) {
        //没找到设备再试
        m_bExitThread = true;
        if (devModule != null) {
            devModule.quitScanCam();
        }
        setupActivity.setReturnWifiDlg();
    }

    /**
     * Requires a non-empty adapter with selectedPosition in range; otherwise the ArrayList lookup
     * in getItem throws. m_bExitThread must be cleared before setDevGif, or the new thread would
     * exit at once.
     */
    public void connectCam() {
        isSetup = true;
        tvNodevTip.setVisibility(View.GONE);
        devListView.setVisibility(View.GONE);
        m_imgSet.setVisibility(View.VISIBLE);
        m_bExitThread = false;
        setDevGif();
        prgDev.setVisibility(View.VISIBLE);

        CamDev item = (CamDev) myAdapter.getItem(selectedPosition);
        devModule.connectCam(item, false, camdevConf);
        // The chosen device id is stored on the activity. The action button stays disabled until a
        // failure callback enables it again.
        setupActivity.deviceid = item.getDevID();
        setupActivity.mBtnAction.setEnabled(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Redraws the rows so only the tapped row's checkbox is checked, and enables the action
        // button.
        myAdapter.setSelected(position);
        selectedPosition = position;
        setupActivity.mBtnAction.setEnabled(true);
    }

    /**
     * Drawable names resolved at runtime. The animation loop wraps at 3, which equals this array's
     * length.
     */
    String[] strImgRes = {"cms_setdev1", "cms_setdev2", "cms_setdev3"};
    Drawable[] drawSetDevDrawables;

    private void setDevGif() {
        try {
            if (drawSetDevDrawables == null) {
                drawSetDevDrawables = new Drawable[strImgRes.length];
                for (int i = 0; i < drawSetDevDrawables.length; i++) {
                    drawSetDevDrawables[i] = getResources().getDrawable(cmsUtils.getRes(getActivity(),strImgRes[i], "drawable"));
                }

            }
            // Built on the main thread, so handleMessage runs on the UI thread. msg.what is the
            // index into drawSetDevDrawables.
            final Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    m_imgSet.setImageDrawable(drawSetDevDrawables[msg.what]);  //实现动画
                }
            };

            //启动一个Thread类，通过其对象的子线程更新控件图像（UI）参数
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int iImg = 0;
                    // Cycles the indices 0, 1, 2, 0 every 500 ms until m_bExitThread becomes true.
                    while (!m_bExitThread) {
                        h.sendEmptyMessage(iImg);
                        iImg++;
                        if (iImg >= 3) {
                            iImg = 0;
                        }
                        SystemClock.sleep(500);

                    }
                }
            }).start();

            // connectCam makes the image visible before it calls this method, so from there this
            // branch does not run.
            if (m_imgSet.getVisibility() != View.VISIBLE) {
                m_imgSet.setImageDrawable(drawSetDevDrawables[1]);
                m_imgSet.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A resource lookup failure before the thread starts is only printed, and no animation
            // runs.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops both the animation loop and the SDK scan when the view goes away, so no callback
        // or message targets the released widgets.
        m_bExitThread = true;
        if (devModule != null) {
            devModule.quitScanCam();
        }
    }

    /**
     * Holds the scanned devices and the checked row. selected starts at 0, so the first row is
     * checked until the user taps another.
     */
    class MyAdapter extends BaseAdapter {
        List<CamDev> list = new ArrayList<CamDev>();
        private int selected;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call; the recycled view argument is not used.
            View itemView = View.inflate(getActivity(), R.layout.layout_devlist_item, null);
            TextView devidTv = (TextView) itemView.findViewById(R.id.devIDTv);
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);

            CamDev item = (CamDev) getItem(i);
            devidTv.setText(item.getDevID());

            checkBox.setChecked(selected == i);

            return itemView;
        }

        public void notifyDataSetChanged(List<CamDev> data) {
            // A null list is treated as empty. The given list reference itself becomes the backing
            // list.
            if (data == null) {
                data = new ArrayList<CamDev>();
            }
            list = data;
            super.notifyDataSetChanged();
        }

        public void setSelected(int selected) {
            // Triggers a full redraw so getView rechecks selected against each row index.
            this.selected = selected;
            super.notifyDataSetChanged();
        }
    }
}
