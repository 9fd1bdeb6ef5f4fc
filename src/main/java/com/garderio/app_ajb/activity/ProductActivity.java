/*
 * Presents four product-type entries for adding a device, each behind the same login check. When
 * the username of AppContext's current user is empty, a tip toast is shown and LoginActivity is
 * started. Otherwise DeviceWelcomeActivity is started with an int extra "type" that says which
 * entry was chosen. Three entries use anonymous listeners set in onCreate, while tv_ms goes
 * through the activity's own onClick, so both paths must keep the same numbering, 0 through 3.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;

public class ProductActivity extends Activity  implements View.OnClickListener{

    TextView tv_znzj;
    private     TextView tv_mcgyq;
    private  LinearLayout ll_back;
    private TextView tv_title;
    TextView tv_hwgy,tv_ms;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below, or each lookup finds
        // nothing and the setOnClickListener calls that follow throw.
        setContentView(R.layout.activity_product);
      tv_znzj= (TextView) findViewById(R.id.tv_znzj);
        tv_mcgyq= (TextView) findViewById(R.id.tv_mcgyq);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_hwgy= (TextView) findViewById(R.id.tv_hwgy);
        tv_ms= (TextView) findViewById(R.id.tv_ms);
        // Only tv_ms is wired to the activity itself, so its click arrives in onClick below, which
        // switches on the view id.
        tv_ms.setOnClickListener(this);
        tv_title.setText("产品类型添加");
        tv_znzj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty username from the shared AppContext singleton counts as not logged in.
                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())){
                    Toasts.showTips(ProductActivity.this,R.drawable.tips_error,"请您先登录");
                    startActivity(new Intent(ProductActivity.this,LoginActivity.class));

                }else {
                    // The "type" value is the only thing that tells DeviceWelcomeActivity which of
                    // the four entries was tapped; this one is 0.
                    startActivity(new Intent(ProductActivity.this,DeviceWelcomeActivity.class).
                            putExtra("type",0));
                }

            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only closes this screen and returns no result to the caller.
                finish();
            }
        });

        tv_mcgyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())){
                    startActivity(new Intent(ProductActivity.this,LoginActivity.class));
                    Toasts.showTips(ProductActivity.this,R.drawable.tips_error,"请您先登录");

                }else {
                    startActivity(new Intent(ProductActivity.this,DeviceWelcomeActivity.class).
                            putExtra("type",1));
                }

            }
        });
        tv_hwgy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())){
                    startActivity(new Intent(ProductActivity.this,LoginActivity.class));
                    Toasts.showTips(ProductActivity.this,R.drawable.tips_error,"请您先登录");

                }else {
                    startActivity(new Intent(ProductActivity.this,DeviceWelcomeActivity.class).
                            putExtra("type",2));
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only tv_ms is handled here; any other view id sent to this listener matches no case
            // and does nothing.
            case R.id.tv_ms:
                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())){
                    startActivity(new Intent(ProductActivity.this,LoginActivity.class));
                    Toasts.showTips(ProductActivity.this,R.drawable.tips_error,"请您先登录");

                }else {
                    // Type 3 continues the numbering used by the three anonymous listeners (0, 1,
                    // 2).
                    startActivity(new Intent(ProductActivity.this,DeviceWelcomeActivity.class).
                            putExtra("type",3));
                }
                break;
        }
    }
}
