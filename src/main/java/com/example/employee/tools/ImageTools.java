package com.example.employee.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.employee.app.G;

import java.io.File;

/**
 * Avatar pictures: pick one from the gallery (answers with G.LOCAL_PHONE), crop it to a file
 * (answers with G.CRIP_PHONE, the small bitmap in the "data" extra).
 */
public class ImageTools {

	/**
	 * 选择本地图片
	 */
	public static void localPhone(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, G.LOCAL_PHONE);
	}

	/**
	 * 剪切后图片保存的文件
	 */
	public static File getCropImageFilePath(Context context) {
		return new File(context.getExternalCacheDir(), "head_image.jpg");
	}

	/**
	 * 剪切图片，结果存入file
	 */
	public static void startPhotoZoom(Activity activity, Uri uri, File file) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, G.CRIP_PHONE);
	}
}
