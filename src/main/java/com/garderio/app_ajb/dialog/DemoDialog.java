/*
 * Shows a full-screen demo dialog that plays a frame animation. The type given to the constructor
 * picks the drawable: 1 for frame_demo_menchuang, 2 for frame_demo_ren_ti. Tapping tv_zd dismisses
 * the dialog.
 */
package com.garderio.app_ajb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderio.app_ajb.R;

public class DemoDialog extends Dialog implements View.OnClickListener {


    TextView tv_zd;
    ImageView img_tupian;
    private AnimationDrawable mAnimation;

    public DemoDialog(final Context context, int type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_demo);
        tv_zd = (TextView) findViewById(R.id.tv_zd);
        img_tupian = (ImageView) findViewById(R.id.img_tupian);
        tv_zd.setOnClickListener(this);
        // Any other type leaves the image with no animation.
        if(type ==1 ){
            img01();
        }else if(type ==2){
            img02();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_zd:
                dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * 逐帧动画
     */
    public void img01() {
        Log.d("TAG", "showLoad");
        // Clearing the background first makes the next call load a fresh AnimationDrawable instead
        // of keeping the old one.
        img_tupian.setBackgroundResource(0);
        img_tupian.setBackgroundResource(R.drawable.frame_demo_menchuang);
        mAnimation = (AnimationDrawable) img_tupian.getBackground();
        // start is posted to the view's queue, so it runs after construction instead of during it.
        img_tupian.post(new Runnable() {

            @Override
            public void run() {
                mAnimation.start();
            }
        });
    }

    /**
     * 逐帧动画
     */
    public void img02() {
        Log.d("TAG", "showLoad");
        img_tupian.setBackgroundResource(0);
        img_tupian.setBackgroundResource(R.drawable.frame_demo_ren_ti);
        mAnimation = (AnimationDrawable) img_tupian.getBackground();
        img_tupian.post(new Runnable() {

            @Override
            public void run() {
                mAnimation.start();
            }
        });
    }
}
