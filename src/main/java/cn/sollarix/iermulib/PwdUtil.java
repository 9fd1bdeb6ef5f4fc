/*
 * Keeps Wi-Fi credentials per device in shared preferences. The two getters scan the stored array
 * for the first entry whose "mac" equals the argument and return one field from it. updateWifiPwd
 * rewrites the first matching entry or appends a new one, then writes the whole array back. Every
 * call reads and parses the stored string again, so nothing is cached between calls.
 */
package cn.sollarix.iermulib;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores per-device Wi-Fi credentials as one JSON array string under key "wifiPwd" in the private
 * "fenvavel_wifi_pwd" preferences file; each entry is keyed by its "mac" field.
 */
public class PwdUtil {

    /**
     * Returns the "pwd" of the first entry with a matching mac. It returns "" when no entry
     * matches, when the stored text is not a valid JSON array, or when the entry has no "pwd"
     * field, because optString yields "" for a missing key.
     */
    public static String getWifiPwd(Context context, String m_strWifiMac) {
        SharedPreferences pref = context.getSharedPreferences("fenvavel_wifi_pwd", Context.MODE_PRIVATE);
        try {
            JSONArray jsonArray = new JSONArray(pref.getString("wifiPwd", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item.optString("mac").equals(m_strWifiMac)) {
                    return item.optString("pwd");
                }
            }
        } catch (JSONException e) {
            // A parse failure is only printed, and control falls through to the empty-string
            // result below.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same lookup as getWifiPwd but returns the "user" field. An entry saved with only a password
     * therefore gives "" here.
     */
    public static String getWifiUser(Context context, String m_strWifiMac) {
        SharedPreferences pref = context.getSharedPreferences("fenvavel_wifi_pwd", Context.MODE_PRIVATE);
        try {
            JSONArray jsonArray = new JSONArray(pref.getString("wifiPwd", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item.optString("mac").equals(m_strWifiMac)) {
                    return item.optString("user");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Upserts one device's record keyed by mac. Only the first matching entry is changed, because
     * of the break. A record with a new mac is appended at the end of the array.
     */
    public static void updateWifiPwd(Context context, String m_strWifiMac,
                                     String m_strSSID, String type, String m_strWifiPwd, String m_strWifiUser) {
        SharedPreferences pref = context.getSharedPreferences("fenvavel_wifi_pwd", Context.MODE_PRIVATE);
        try {
            JSONArray jsonArray = new JSONArray(pref.getString("wifiPwd", "[]"));
            boolean isExist = false;
            int i = 0;
            JSONObject item = null;
            for (i = 0; i < jsonArray.length(); i++) {
                item = jsonArray.getJSONObject(i);
                if (item.optString("mac").equals(m_strWifiMac)) {
                    isExist = true;
                    item.put("ssid", m_strSSID);
                    item.put("type", type);
                    item.put("pwd", m_strWifiPwd);
                    item.put("user", m_strWifiUser);
                    // The item object was already changed in place; this stores it back at the
                    // same index i.
                    jsonArray.put(i, item);
                    break;
                }

            }
            // An entry is appended only when the loop found no match, so saving through this
            // method never adds a second entry for the same mac.
            if (!isExist) {
                item = new JSONObject();
                item.put("mac", m_strWifiMac);
                item.put("ssid", m_strSSID);
                item.put("type", type);
                item.put("pwd", m_strWifiPwd);
                item.put("user", m_strWifiUser);
                jsonArray.put(item);
            }

            // The array is written back only after every put succeeded; a JSONException above
            // skips the write and leaves the stored value unchanged.
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("wifiPwd", jsonArray.toString());
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
