/*
 * Asks for a password before unlocking a device. On confirm, the text entered must be non-empty
 * and equal to the stored UserInfo password. If it matches, DeviceControlApi.unlock is sent for
 * deviceId while a progress dialog is shown, and a toast reports the result.
 */
package com.garderio.app_ajb.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;

public class InputPwdDialog extends Dialog implements View.OnClickListener {


    private LinearLayout ll_cancel;
    private LinearLayout ll_comfirm;
    private EditText et_pwd;
    private Context context;
    private String deviceId;

    /**
     * context is kept because the toasts and the progress dialog are still used in the unlock
     * callback after this dialog has been dismissed.
     */
    public InputPwdDialog(final Context context,String deviceId) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_input_pwd);
        this.context=context;
        this.deviceId=deviceId;
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ll_comfirm = (LinearLayout) findViewById(R.id.ll_comfirm);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        ll_cancel.setOnClickListener(this);
        ll_comfirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                dismiss();
                break;
            case R.id.ll_comfirm:
                String pwd =et_pwd.getText().toString();
                if(StringUtils.isEmpty(pwd)){
                    Toasts.showTips(context, R.drawable.tips_error, "请输入密码!");
                }else if(!pwd.equals(AppContext.getInstance().getUserInfo().getPwd())){
                    Toasts.showTips(context, R.drawable.tips_error, "密码错误!");
                }else{
                    final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
                    progressDialog.setMessage("正在开锁中...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    DeviceControlApi.unlock(AppContext.getInstance().getUserInfo().getuId(), deviceId, 10, new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            // Only a result of 0 counts as a successful unlock; any other value
                            // shows the failure tip.
                            if(baseEvent.getResult()==0){
                                Toasts.showTips(context, R.drawable.tips_success, "开锁成功!");
                            }else{
                                Toasts.showTips(context, R.drawable.tips_error, "开锁失败!");
                            }
                            // The progress dialog is closed after the toast on both the success
                            // and the failure path.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    // This dialog closes as soon as the request is sent, before any result
                    // arrives.
                    dismiss();
                }
                break;
        }
    }
}
