package com.talnerel.businessopen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Full-screen camera screen: preview on a SurfaceView, one shot saved as a JPEG under external
 * storage, then handed to a crop activity whose result is passed back to the caller.
 */
public class TakePictureActivity extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {
	SurfaceView mySurfaceView = null;// 显示照片的surface控件
	SurfaceHolder mySurfaceHolder = null;// 显示照片的surface控制
	ImageView iv_return, iv_Photo;
	Camera myCamera = null;// 声明这个Camera控件
	boolean show = false;

	int cntSave = 0;// 保存的次数

	int PreviewWidth = 0;
	int PreviewHeight = 0;
	int PictureWidth = 0;
	int PictureHeight = 0;
	Camera.Parameters myParameters;
	Bitmap bm;
	
	private int cardOrApp;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.takepicture);
		// Passed through unchanged to the crop screen; defaults to 0 when the caller sets no
		// extra.
		cardOrApp = getIntent().getIntExtra("cardOrApp", 0);

		// 实例化SurfaceView控件
		mySurfaceView = (SurfaceView) this.findViewById(R.id.mySurfaceView);
		// 实例化SurfaceHolder控件
		mySurfaceHolder = mySurfaceView.getHolder();
		// 设置surface的格式
		mySurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		// surface的事件监听

		mySurfaceHolder.addCallback(this);
		// surfaceView的type
		mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		iv_Photo = (ImageView) findViewById(R.id.iv_Photo);
		iv_return = (ImageView) findViewById(R.id.iv_return);

		// 单击事件监听
		iv_Photo.setOnClickListener(this);
		iv_return.setOnClickListener(this);
	}
	
	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {

		}
	};

	Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] _data, Camera _camera) {

		}
	};

	/**
	 * Decodes the JPEG bytes into bm and saves at once; only this callback produces the saved
	 * image, the shutter and raw callbacks do nothing.
	 */
	Camera.PictureCallback myjpegCalback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			save();

		}

	};

	public void onClick(View v) {
		switch (v.getId()) {
		// The camera may be closed: surfaceChanged never ran, opening failed, or the surface is gone.
		case R.id.iv_return:
			if (myCamera != null) {
				// 停止预览
				myCamera.stopPreview();
				// 释放Camera对象
				myCamera.release();
				myCamera = null;
			}
			finish();
			break;
		case R.id.iv_Photo:
			if (myCamera != null) {
				// The shutter button stays hidden until saving fails or the crop is cancelled, so a second
				// tap cannot start another capture while one is in flight.
				iv_Photo.setVisibility(View.GONE);
				myCamera.takePicture(myShutterCallback, myRawCallback,
						myjpegCalback);
			}
			break;
		default:
			break;
		}

	}

	// 保存拍摄的照片并进入裁剪
	public void save() {
		if (bm == null) {
			Toast.makeText(this, "请拍摄成功后再保存！！！", Toast.LENGTH_SHORT).show();
		} else {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/talnerel/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 在指定的文件夹中创建文件
			File myPhoto = new File(dir, String.valueOf(System
					.currentTimeMillis()) + ".jpg");
			try {
				FileOutputStream fout = new FileOutputStream(myPhoto);
				BufferedOutputStream bos = new BufferedOutputStream(fout);
				// 采用压缩转档方法
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				// 调用flush()方法，更新BufferStream
				bos.flush();
				// 结束OutputStream
				bos.close();
				// Counted only after the file is fully flushed and closed; on IOException the
				// stream is not closed and cntSave is unchanged.
				cntSave++;
				Uri uri = Uri.fromFile(myPhoto);
				startPhotoCrop(uri);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(TakePictureActivity.this, "保存失败", Toast.LENGTH_SHORT)
						.show();
				// 保存失败可以重拍: 拍照后预览已停止
				if (myCamera != null) {
					myCamera.startPreview();
				}
				iv_Photo.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Request code 100 must match the check in onActivityResult.
	 */
	private void startPhotoCrop(Uri uri) {
		Intent intent = new Intent("android.intent.action.businessopenCROP");
		intent.putExtra("iamge_uri", uri);
		intent.putExtra("cardOrApp", cardOrApp);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful crop releases the camera and returns the crop's result intent to this
		// activity's caller.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (myCamera != null) {
				myCamera.stopPreview();
				// 释放Camera对象
				myCamera.release();
				myCamera = null;
			}
			setResult(RESULT_OK, data);
			finish();
		}else if(requestCode == 100 && resultCode == RESULT_CANCELED){
			// On cancel the camera reopens with the surface, so showing the button again is enough to retake.
			iv_Photo.setVisibility(View.VISIBLE);
		}

	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w,
			int h) {
		// Runs on every surface size change; initCamera reuses an open camera and restarts preview
		// with the same settings.
		initCamera();
		if (myCamera != null) {
			myCamera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success) {
						camera.cancelAutoFocus();
					}
				}
			});
		}
	}

	public void surfaceCreated(SurfaceHolder surfaceholder) {
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// 界面隐藏时释放相机, 让别的应用可以使用; 界面再显示时 surfaceChanged 重新打开
		if (myCamera != null) {
			myCamera.stopPreview();
			myCamera.release();
			myCamera = null;
		}
	}

	/**
	 * Opens the camera once, then picks the first preview size 1280 wide and picture size 2048
	 * wide. If none matches, or a list has only one entry, the previous values stay, starting at 0
	 * by 0, and a 0 size is not set; a failure ends in the catch with a toast and the camera released.
	 */
	public void initCamera() {
		try {
			if (myCamera == null) {
				myCamera = Camera.open();
			}
			Camera camera = myCamera;
			if (camera != null) {
				myParameters = myCamera.getParameters();// 获取Camera的参数
				List<Camera.Size> sizeList = myParameters.getSupportedPreviewSizes();
				if (sizeList.size() > 1) {
					Iterator<Camera.Size> itos = sizeList.iterator();
					while (itos.hasNext()) {// 查找宽度为1280的预览分辨率
						Camera.Size cur = itos.next();
						if (cur.width == 1280) {
							PreviewWidth = cur.width;
							PreviewHeight = cur.height;
							break;
						}
					}
				}

				sizeList = myParameters.getSupportedPictureSizes();
				if (sizeList.size() > 1) {
					Iterator<Camera.Size> itos = sizeList.iterator();
					while (itos.hasNext()) {// 查找宽度为2048的照片分辨率
						Camera.Size cur = itos.next();
						if (cur.width == 2048) {
							PictureWidth = cur.width;
							PictureHeight = cur.height;
							break;
						}
					}
				}
				myParameters.setPictureFormat(ImageFormat.JPEG);
				if (PreviewWidth != 0) {
					myParameters.setPreviewSize(PreviewWidth, PreviewHeight);
				}
				if (PictureWidth != 0) {
					myParameters.setPictureSize(PictureWidth, PictureHeight);
				}
				if (myParameters.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					myParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
				myCamera.setParameters(myParameters);// 设置Camera的参数

				myCamera.setPreviewDisplay(mySurfaceHolder); // 设置预览显示的surface

				myCamera.startPreview(); // 启动预览

				// Clears any focus run left from before, since the continuous focus mode set above
				// focuses on its own.
				myCamera.cancelAutoFocus();
			}
		} catch (Exception e) {

			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), "初始化相机错误",
					Toast.LENGTH_SHORT).show();
			// 打不开或预览没有启动的相机不能用: 释放它
			if (myCamera != null) {
				myCamera.release();
				myCamera = null;
			}

		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed has already begun finishing; releases the camera if still
		// open.
		if (myCamera != null) {
			myCamera.stopPreview();
			// 释放Camera对象
			myCamera.release();
			myCamera = null;
		}
		finish();
	}
}
