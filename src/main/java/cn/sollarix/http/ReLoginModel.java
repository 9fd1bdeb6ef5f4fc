/*
 * Lazily created single instance that keeps one re-login AlertDialog and shows it unless it is
 * already showing.
 */
package cn.sollarix.http;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class ReLoginModel {
	
	private Dialog dialog;
	private static ReLoginModel reLoginModel;
	
	private ReLoginModel() {
		
	}
	
	public static ReLoginModel getInstance() {
		if (reLoginModel == null) {
			reLoginModel = new ReLoginModel();
		}
		return reLoginModel;
	}
	
	public void reLogin(Context context) {
		boolean created = dialog == null;
		if (dialog == null) {
			// Built once, with the context of the first call; later calls reuse it.
			dialog = new AlertDialog.Builder(context)
			.setTitle("提示")
			.setMessage("您的账号已在其他设备登录,请重新登录")
			.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setNegativeButton("取消", null)
			.create();
		}
		
		if (!dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				dialog = null;
				if (!created) {
					reLogin(context);
				}
			}
		}
	}
}
