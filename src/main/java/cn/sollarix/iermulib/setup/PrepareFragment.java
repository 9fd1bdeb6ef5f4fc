/*
 * Shows a preparation screen whose image blinks between two drawables while the fragment is
 * resumed, plus a help button that opens a dialog. onResume sets bGif and starts a worker thread
 * that posts alternating frame indices to a main-thread Handler once per second. onPause clears
 * bGif, which ends the loop. gifRun numbers each started thread so that only the newest one keeps
 * looping.
 */
package cn.sollarix.iermulib.setup;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.sollarix.iermulib.CmsSetupActivity;
import cn.sollarix.iermulib.R;

import com.cms.iermu.cmsUtils;

public class PrepareFragment extends Fragment {
    static CmsSetupActivity setupActivity = null;
    ImageView m_imgFenvavel;
    Button btnHelp;
    /**
     * Index 0 and index 1 are exactly the msg.what values the worker thread sends, so this array
     * must keep two entries.
     */
    int[] idImgLedRes = {R.drawable.fenvavel, R.drawable.fenvavel_on};
    Drawable[] drawLedDrawables;
    public boolean bGif = false;
    /**
     * Volatile so the worker thread sees the increments made on the main thread in scanDevGifTip.
     */
    private volatile int gifRun;

    public static Fragment actionInstance(CmsSetupActivity activity) {
        setupActivity = activity;
        PrepareFragment fragment = new PrepareFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_prepare, null);
        m_imgFenvavel = (ImageView) view.findViewById(R.id.fenvavel);

        btnHelp = (Button) view.findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDlg();
            }
        });

        return view;
    }

    /**
     * Uses the static setupActivity as the dialog context, so actionInstance must have been called
     * first. The inflated close button dismisses this same dialog.
     */
    private void showHelpDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(setupActivity);
        LayoutInflater factory = LayoutInflater.from(setupActivity);
        final View textEntryView = factory.inflate(cmsUtils.getRes(setupActivity, "devset_help_dlg", "layout"), null);
        final Button btnHelpClose = (Button) textEntryView.findViewById(cmsUtils.getRes(setupActivity, "help_close", "id"));
        builder.setView(textEntryView);
        final AlertDialog cmsDlg = builder.create();
        cmsDlg.show();
        btnHelpClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cmsDlg.dismiss();
            }
        });
    }

    /**
     * Setting bGif before starting the thread keeps the loop running; each resume starts a new
     * thread, and the one before it ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        bGif = true;
        scanDevGifTip();
    }

    @Override
    public void onPause() {
        super.onPause();
        bGif = false;
    }

    private void scanDevGifTip() {
        // The drawables are loaded once and reused across later resumes.
        if (drawLedDrawables == null) {
            drawLedDrawables = new Drawable[idImgLedRes.length];
            for (int i = 0; i < drawLedDrawables.length; i++) {
                drawLedDrawables[i] = getResources().getDrawable(idImgLedRes[i]);
            }

        }
        // Created during onResume on the main thread, so handleMessage runs there. msg.what is
        // used directly as the index into drawLedDrawables.
        final Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                m_imgFenvavel.setImageDrawable(drawLedDrawables[msg.what]);  //实现动画
            }
        };

        //启动一个Thread类，通过其对象的子线程更新控件图像（UI）参数
        final int run = ++gifRun;
        // The thread keeps its own run number and stops when bGif is cleared or a newer thread has
        // bumped gifRun. Example: resume starts run 1, then pause and resume start run 2; run 1
        // sees gifRun 2 and exits even though bGif is true again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bOn = true;

                while (bGif && run == gifRun) {
                    // The first frame sent is index 1, then the index alternates 0, 1, 0 and so
                    // on.
                    h.sendEmptyMessage(bOn ? 1 : 0);
                    bOn = bOn ? false : true;
                    SystemClock.sleep(1000);   //睡眠1000毫秒，隔段时间换下一张图片

                }
                // After the loop ends, the image is left on index 0.
                h.sendEmptyMessage(0);
            }
        }).start();

    }
}
