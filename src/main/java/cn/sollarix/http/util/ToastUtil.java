/*
 * Shows short-duration toasts, either at the default position or at a caller-given gravity with
 * zero x and y offsets.
 */
package cn.sollarix.http.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param context
     * @param position 可以取值为按位左上右下Gravity.CENTER，...
     * @param msg
     */
    public static void toast(Context context, int position, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(position, 0, 0);
        toast.show();
    }
}
