/*
 * Static helpers for taking a photo with the camera app into a fixed folder on external storage,
 * plus small string and storage checks. takeImage gets an Activity from a Fragment or Activity
 * caller and builds a timestamped .jpg name. It saves that name in shared preferences through
 * setLastImage, then reads it back through getLastImage. It passes getImage's file as the capture
 * output and starts the camera with request code 258. The saved name is the state shared between
 * capture and later lookup, and getImage creates the photo folder when needed.
 */
package cn.sollarix.widget.pickimage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg"; // 照片文件名

	public static final String SP_NAME = "take_image";
	public static final String SP_KEY_LAST_PHOTO = "last_image";

	public static final String PHOTO_PATH = "/SollaRix/Image"; // 照片文件目录

	public static boolean isSDcardOK() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null when external storage is not mounted, so callers must check before building
	 * paths.
	 */
	public static String getSDcardRoot() {
		if (isSDcardOK()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return null;
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Counts non-overlapping hits by how much text shrinks when they are removed, e.g. "abab" with
	 * "ab" gives (4-0)/2=2, and "aaa" with "aa" gives (3-1)/2=1; null text gives 0.
	 */
	public static int countMatches(String text, String subString) {
		int count = 0;
		if (text == null) {
			return count;
		} else if (subString == null || subString.length() == 0) {
			throw new IllegalArgumentException(
					"The param findString cannot be null or 0 length.");
		} else {
			count = (text.length() - text.replace(subString, "").length())
					/ subString.length();
			return count;
		}
	}

	/**
	 * Case-sensitive, so ".JPG" or ".PNG" returns false.
	 */
	public static boolean isImage(String fileName) {
		if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")
				|| fileName.endsWith(".png")) {
			return true;
		} else {
			return false;
		}
	}

	/** 调用相机拍照 */
	public static void takeImage(Object context) {
		Activity activity = null;

		if (context instanceof Fragment) {
			Fragment fragment = (Fragment) context;
			activity = fragment.getActivity();
		} else if (context instanceof Activity) {
			activity = (Activity) context;
		} else {
			Log.i("ImagePicker", "no vialiable context");
			return;
		}

		// Clears the stored name first, so it stays empty when no SD card is found.
		setLastImage(activity, "");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (isSDcardOK()) {
			// Millisecond precision gives a 17-digit name, so two shots in the same second get
			// different files.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String timestamp = dateFormat.format(new Date());
			String filename = timestamp + ".jpg";
			setLastImage(activity, filename);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getImage(getLastImage(activity))));

			// Starting from the Fragment itself routes the result with code 258 back to that
			// Fragment rather than its Activity.
			if (context instanceof Fragment) {
				Fragment fragment = (Fragment) context;
				fragment.startActivityForResult(intent, 258);
			} else if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, 258);
			}
		} else {
			Toast.makeText(activity, "没有SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	public static String getLastImage(Context context) {
		String filename;
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		filename = sp.getString(SP_KEY_LAST_PHOTO, "");
		return filename;
	}

	public static void setLastImage(Context context, String filename) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SP_KEY_LAST_PHOTO, filename);
		editor.commit();
	}

	/** 从Sd当中获取图片 */
	public static File getImage(String filename) {
		// Does not check that storage is mounted, and ignores whether mkdirs succeeds.
		File dir = new File(Environment.getExternalStorageDirectory()
				+ PHOTO_PATH); // 新建文件目录
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		File newPicFile = new File(Environment.getExternalStorageDirectory()
				+ PHOTO_PATH, filename);
		return newPicFile;
	}
}
