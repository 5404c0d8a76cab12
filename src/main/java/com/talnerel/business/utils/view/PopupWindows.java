package com.talnerel.business.utils.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.TakePictureActivity;

/**
 * 底部弹出的选图菜单：拍照（TakePictureActivity，请求码 120）、从相册中选择（系统相册，
 * 请求码 202）、取消。结果回到 host 的 onActivityResult。
 */
public class PopupWindows extends PopupWindow {

	/**
	 * Building the object shows the menu straight away, so no separate show call is needed. type
	 * is passed on to TakePictureActivity as the "cardOrApp" extra.
	 */
	public PopupWindows(Context ctx, View anchor, final int type, final Activity host) {
		super(ctx);
		View view = View.inflate(ctx, R.layout.item_popupwindows, null);
		view.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.push_bottom_in_2));

		setWidth(LayoutParams.MATCH_PARENT);
		// Full-screen height lets the popup's own layout decide where the buttons sit.
		setHeight(LayoutParams.MATCH_PARENT);
		// A non-null background lets outside touches dismiss the popup on older platform versions.
		// Transparent keeps the layout's own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		update();

		Button camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(host, TakePictureActivity.class);
				intent.putExtra("cardOrApp", type);
				// The result comes back to host.onActivityResult with request code 120, not to
				// this popup.
				host.startActivityForResult(intent, 120);
				dismiss();
			}
		});
		photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_PICK on the external images collection opens the gallery. The chosen
				// image comes back in the result data under request code 202.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				host.startActivityForResult(intent, 202);
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
