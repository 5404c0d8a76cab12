package com.talnerel.businessopen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布产品时所选图片的共享状态
 */
public class Bimp {
	/** drr 中下标 max 之前的路径已解码进 bmp */
	public static int max = 0;
	/** 所选图片的路径(最多4张) */
	public static List<String> drr = new ArrayList<String>();
	/** 解码后的图片, 与 drr 一一对应 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** 压缩保存后待上传的文件(FileUtils.saveBitmap 写入) */
	public static List<String> formatdrr = new ArrayList<String>();

	/** 按路径读图, 长边缩到 1000 像素以内; 不是图片时为 null */
	public static Bitmap revitionImageSize(String path) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// Halves until both sides fit. For example, 4000x3000 gives i = 2, sample size 4, about
		// 1000x750. A non-image leaves the bounds at -1, so i stays 0.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
