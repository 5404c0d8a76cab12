package com.talnerel.businessopen.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 待上传图片的本地文件
 */
public class FileUtils {

	private static String dir() {
		return Environment.getExternalStorageDirectory() + "/businessopen/formats/";
	}

	/** 压缩保存为 dir()/<picName>.JPEG, 并记入 Bimp.formatdrr 待上传 */
	public static void saveBitmap(Bitmap bm, String picName) {
		// A null bitmap writes nothing and adds nothing to the upload list.
		if (bm == null) {
			return;
		}
		try {
			File dir = new File(dir());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(dir(), picName + ".JPEG");
			// An older file with the same name is removed before writing.
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			// This check keeps a name that is saved twice from being uploaded twice.
			if (!Bimp.formatdrr.contains(f.getPath())) {
				Bimp.formatdrr.add(f.getPath());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 删除 dir() 下的一个文件, 它也不再上传 */
	public static void delFile(String fileName) {
		File file = new File(dir(), fileName);
		// Removed from the upload list even when the file is already gone.
		Bimp.formatdrr.remove(file.getPath());
		if (file.isFile()) {
			file.delete();
		}
	}

	/** 上传完后删除 dir() 及其文件; 它们都已上传, 不再待传 */
	public static void deleteDir() {
		// Cleared before the directory check, so the list empties even when the directory does not
		// exist.
		Bimp.formatdrr.clear();
		File dir = new File(dir());
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		dir.delete();
	}
}
