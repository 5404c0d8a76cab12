package com.talnerel.businessopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;

import com.talnerel.business.ApplySuccessActivity;
import com.talnerel.business.OpenActivity;
import com.talnerel.business.TouristActivity;
import com.talnerel.business.WeixinClientManagerActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.Products;
import com.talnerel.businessopen.entity.TopBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * Jobs: the company profile, its pictures, the micro-site and the service applications.
 * Real pictures (NATIVE graphics): the crop screen encodes and uploads them, the forms decode them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyJobsTest extends AppTest {

	/**
	 * Logs in and waits up to 5 s for Constant.corpInfo, which fills after login; the tests below
	 * read the company through it.
	 */
	private TabActivity home(String user) {
		TabActivity tabs = startLoggedIn(user, "123456");
		assertTrue(idleUntil(() -> Constant.corpInfo != null, 5000));
		return tabs;
	}

	/** taps the home tile with that name */
	private static void tile(TabActivity tabs, String name) {
		// Finds the tile by its description, not its position, so the tests keep working if the
		// tile order changes.
		GridView grid = (GridView) tabs.findViewById(R.id.grid_top);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((TopBean) grid.getAdapter().getItem(i)).getDescription())) {
				// The adapter builds a fresh row view for the click; the position and the id
				// passed are both i.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		// A missing tile fails here rather than letting the test go on with no screen opened.
		throw new AssertionError("no tile " + name);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Null when no alert is showing, so the idleUntil polls can compare with "…".equals(message())
	 * without a null check.
	 */
	private static String message() {
		AlertDialog d = alert();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/**
	 * Null while the user has no company in the store.
	 */
	private Store.Corp corp(String user) {
		return server.store.corpOf(server.store.user(user));
	}

	/** a small real picture on the device, as the album returns it */
	private static Uri albumPicture() throws Exception {
		// The 60 px width identifies this picture when the form later shows it.
		Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.rgb(200, 40, 40));
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(f);
		// PNG is lossless, so the quality argument has no effect here.
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(f);
	}

	/** taps the picture row and picks 拍照 or 从相册中选择 in PopupWindows; the screen asked for */
	private static ShadowActivity.IntentForResult choose(Activity host, int row, int button) {
		click(host, row);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup must close once a button is chosen; a popup left open would cover the next
		// screen.
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.isShowing());
		return shadowOf(host).getNextStartedActivityForResult();
	}

	/** the crop screen `from` asked for (the implicit action), saved; its result handed back to `from` */
	private static Intent crop(Activity from) {
		// The request must resolve through the package manager to CropActivity, so the manifest's
		// intent filter is checked, not just the class.
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(CropActivity.class.getName(), from.getPackageManager()
				.resolveActivity(asked.intent, 0).activityInfo.name);
		// A copy with the class set explicitly, so asked.intent stays unchanged as the key for
		// receiveResult below.
		CropActivity crop = start(CropActivity.class, new Intent(asked.intent).setClass(from, CropActivity.class));
		click(crop, R.id.save);
		// Saving encodes and uploads off the main thread, so this allows 10 s.
		assertTrue(idleUntil(crop::isFinishing, 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Intent result = shadowOf(crop).getResultIntent();
		shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, result);
		return result;
	}

	@Test
	public void completeTheCompanyProfileWithAnAlbumPicture() throws Exception {
		TabActivity tabs = home("13800000002");
		click(tabs, R.id.tab_account);
		tabs.findViewById(R.id.rl_my_company).performClick();
		PerfectCorpinfoActivity form = next(tabs, PerfectCorpinfoActivity.class);
		ShadowActivity.IntentForResult pick = choose(form, R.id.rl_upload_photo, R.id.item_popupwindows_Photo);
		// Album picks are asked for with request code 202 and camera shots with 120; the form
		// tells the two results apart by these codes.
		assertEquals(202, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(albumPicture()));
		String url = crop(form).getStringExtra("imgUrl");
		// A width of 60 shows that the form decoded the cropped album picture rather than keeping
		// a placeholder.
		assertEquals(60, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_upload_photo)).getDrawable())
				.getBitmap().getWidth());

		type(form, R.id.corpname, "宁波新材料有限公司");
		type(form, R.id.contact_person, "李娜");
		type(form, R.id.mobile, "13800000002");
		type(form, R.id.domain, "xincailiao");
		type(form, R.id.invite_number, "YQ1");
		click(form, R.id.submit);
		assertTrue(idleUntil(() -> "完善企业信息成功".equals(message()), 5000));
		Store.Corp c = corp("13800000002");
		assertEquals("宁波新材料有限公司", c.corpname);
		assertEquals("xincailiao", c.corpdomain);
		// The crop returns the server base URL plus the stored path. The form must send the path
		// the upload returned.
		assertEquals(url, server.url() + c.cert_corp);
		assertEquals("cert", server.store.images.get(server.store.images.size() - 1).type);
		assertEquals(1, Constant.corp_flag);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("myCorpInfo", "").contains("宁波新材料有限公司"));
		// The invite code is bound in a later request, so this is polled rather than read at once.
		assertTrue(idleUntil(() -> "YQ1".equals(server.store.user("13800000002").bound_code), 5000));
	}

	@Test
	public void financeTileSendsTheContactRequestOnlyWithAMobileNumber() {
		TabActivity tabs = home("13800000001");
		tile(tabs, "财税保");
		TouristActivity tourist = next(tabs, TouristActivity.class);
		click(tourist, R.id.open_bottom);
		OpenActivity open = next(tourist, OpenActivity.class);
		View root = open.getWindow().getDecorView();
		assertEquals("杭州华机机械有限公司", text(root, R.id.name));
		// Ten digits not starting with 1 are refused on the screen with an error text, before
		// anything is sent.
		type(open, R.id.tel, "2380000000");
		click(open, R.id.ok);
		assertEquals("请输入正确的手机号", text(root, R.id.error));
		// The new application is expected at index `before`, so any earlier ones are left out.
		int before = server.store.applications.size();
		type(open, R.id.tel, "13900000009");
		click(open, R.id.ok);
		assertTrue(idleUntil(() -> "您的信息已经提交成功！".equals(message()), 5000));
		Store.Application a = server.store.applications.get(before);
		assertEquals("finance", a.kind);
		assertEquals("13900000009", a.phone);
	}

	@Test
	public void openServiceShowsTheSiteStatisticsAndPage() {
		TabActivity tabs = home("13800000001");
		tile(tabs, "手机微站");
		WeixinClientManagerActivity site = next(tabs, WeixinClientManagerActivity.class);
		View root = site.getWindow().getDecorView();
		TableLayout week = (TableLayout) root.findViewById(R.id.table_data_week);
		TableLayout month = (TableLayout) root.findViewById(R.id.table_data_month);
		// The month table fills last; waiting for it means the week table is filled too.
		assertTrue(idleUntil(() -> month.getChildCount() > 1, 5000));
		assertEquals("微信ID: w101", text(root, R.id.wxid));
		// One row beyond the data: 1 + 7 for the week table and 1 + 30 for the month table.
		assertEquals(1 + 7, week.getChildCount());
		assertEquals(1 + 30, month.getChildCount());
		root.findViewById(R.id.tab_month).performClick();
		assertEquals(View.VISIBLE, month.getVisibility());
		assertEquals(View.GONE, week.getVisibility());
		click(site, R.id.but_xiaoguo);
		assertEquals("http://sj.example/w101",
				shadowOf((WebView) root.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void profileFormRefusesAMissingPictureAndSendsALoggedOutUserToLogin() {
		TabActivity tabs = home("13800000002");
		tile(tabs, "手机微站");
		PerfectCorpinfoActivity form = next(tabs, PerfectCorpinfoActivity.class);
		type(form, R.id.corpname, "宁波新材料有限公司");
		type(form, R.id.contact_person, "李娜");
		type(form, R.id.mobile, "13800000002");
		type(form, R.id.domain, "xincailiao");
		click(form, R.id.submit);
		assertEquals("请上传认证照片", message());
		// Gives a stray request time to reach the server, so the null below proves nothing was
		// sent.
		idle(300);
		assertEquals(null, corp("13800000002"));
		// The server now refuses this user, so the next opening of the form shows 请先登录, and its
		// positive button opens the login screen with type "1".
		server.store.user("13800000002").logged_in = false;
		tile(tabs, "手机微站");
		PerfectCorpinfoActivity again = next(tabs, PerfectCorpinfoActivity.class);
		assertTrue(idleUntil(() -> "请先登录".equals(message()), 5000));
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("1", next(again, LoginActivity.class).getIntent().getStringExtra("type"));
	}

	@Test
	public void cameraPictureGoesThroughTheCropScreenToTheForm() throws Exception {
		TabActivity tabs = home("13800000002");
		tile(tabs, "手机微站");
		PerfectCorpinfoActivity form = next(tabs, PerfectCorpinfoActivity.class);
		ShadowActivity.IntentForResult asked = choose(form, R.id.rl_upload_photo, R.id.item_popupwindows_camera);
		assertEquals(120, asked.requestCode);
		// The camera screen is started with the same intent the form asked with.
		TakePictureActivity camera = start(TakePictureActivity.class, asked.intent);
		SurfaceView surface = (SurfaceView) camera.findViewById(R.id.mySurfaceView);
		// The camera is opened and its preview started only once the surface reports a size.
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 1280, 720);
		assertTrue(shadowOf(camera.myCamera).isPreviewing());
		// Robolectric's camera hands the shutter an empty picture; then a real one, as a camera would
		click(camera, R.id.iv_Photo);
		assertEquals("请拍摄成功后再保存！！！", ShadowToast.getTextOfLatestToast());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The JPEG callback is fed directly with a real 64×48 JPEG; the width 64 is checked on the
		// form below.
		camera.myjpegCalback.onPictureTaken(jpeg.toByteArray(), camera.myCamera);
		// The camera screen asks for the crop itself. The crop result goes to the camera screen,
		// which then finishes with its own result for the form.
		crop(camera);
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		assertEquals(64, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_upload_photo)).getDrawable())
				.getBitmap().getWidth());
	}

	@Test
	public void companyInformationEditsTheBusinessDetailsWithTheWheelPickers() {
		TabActivity tabs = home("13800000001");
		click(tabs, R.id.tab_account);
		tabs.findViewById(R.id.cominfo).performClick();
		CorpActivity info = next(tabs, CorpActivity.class);
		View root = info.getWindow().getDecorView();
		assertTrue(idleUntil(() -> "有限责任公司".equals(text(root, R.id.tv_company_type)), 5000));
		assertEquals("杭州华机机械有限公司", text(root, R.id.tv_corpname));
		click(info, R.id.mode);
		AccountManageDetailActivity detail = next(info, AccountManageDetailActivity.class);
		View form = detail.getWindow().getDecorView();
		assertEquals("年营业额：50万-100万元", text(form, R.id.tv_yiyee));
		click(detail, R.id.tv_companystyle);
		wheel(1);
		click(detail, R.id.tv_sumpeople);
		wheel(3);
		assertEquals("公司类型：股份有限公司", text(form, R.id.tv_companystyle));
		assertEquals("员工人数：100-500人", text(form, R.id.tv_sumpeople));
		type(detail, R.id.et_zijin, "800");
		click(detail, R.id.submit);
		assertTrue(idleUntil(() -> "完善经营信息成功".equals(message()), 5000));
		Store.Corp c = corp("13800000001");
		// Stored ids of the picked rows: one row down gives typeid "2" and three rows down gives
		// employee_num "4". year_earn "3" is the value the test did not touch.
		assertEquals("2", c.typeid);
		assertEquals("4", c.employee_num);
		assertEquals("3", c.year_earn);
		assertEquals("800", c.reg_capital);
		tabs.findViewById(R.id.cominfo).performClick();
		View again = next(tabs, CorpActivity.class).getWindow().getDecorView();
		assertTrue(idleUntil(() -> "股份有限公司".equals(text(again, R.id.tv_company_type)), 5000));
	}

	/** drags the open wheel picker down the list by that many rows and confirms */
	private static void wheel(int rows) {
		AlertDialog d = alert();
		View w = d.getWindow().findViewById(R.id.wv_wheelview);
		// One row is 40 dp; for example, at density 1.5 a step is 60 px, so wheel(3) ends the
		// finger 180 px higher, at y = 20.
		float step = 40 * w.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		// Four moves at quarter distances, 10 ms apart, make a continuous drag the wheel can
		// follow. The finger lifts at 200 ms.
		for (int i = 1; i <= 4; i++) {
			w.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, 200 - rows * step * i / 4, 0));
		}
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 200 - rows * step, 0));
		d.getWindow().findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void companyInformationSavesTheQualificationAndShowsPicturesFullSize() throws Exception {
		TabActivity tabs = home("13800000001");
		click(tabs, R.id.tab_account);
		tabs.findViewById(R.id.cominfo).performClick();
		CorpActivity info = next(tabs, CorpActivity.class);
		assertTrue(idleUntil(() -> "杭州华机机械有限公司".equals(text(info.getWindow().getDecorView(), R.id.tv_corpname)), 5000));
		click(info, R.id.iv_picture1);
		PhotoShowActivity photo = next(info, PhotoShowActivity.class);
		// A thumbnail opens the full picture by URL. A width of 64 shows that the real image was
		// loaded, not a placeholder.
		assertEquals(server.url() + "img/cert.png", photo.getIntent().getStringExtra("picUrl"));
		ImageView big = (ImageView) photo.findViewById(R.id.iv_photo);
		assertTrue(idleUntil(() -> big.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth() == 64, 5000));
		click(info, R.id.zizhi);
		PerfectCompanyInfoActivity qua = next(info, PerfectCompanyInfoActivity.class);
		ShadowActivity.IntentForResult pick = choose(qua, R.id.rl_upload_photo, R.id.item_popupwindows_Photo);
		shadowOf(qua).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(albumPicture()));
		String url = crop(qua).getStringExtra("imgUrl");
		click(qua, R.id.submit);
		assertTrue(idleUntil(() -> "完善公司信息成功".equals(message()), 5000));
		assertEquals(url, server.url() + corp("13800000001").h_img_1);
	}

	@Test
	public void microSitePagesTheProductsAndAppliesForTheService() {
		for (int i = 1; i <= 5; i++) {
			Store.Product p = new Store.Product();
			p.id = server.store.newId();
			p.corpid = "102";
			p.title = "新品 " + i;
			// Each product has a different created time, so their order in the list is fixed.
			p.created = "2015-05-0" + i + " 08:00:00";
			server.store.products.add(p);
		}
		TabActivity tabs = home("13800000003");
		click(tabs, R.id.tab_account);
		tabs.findViewById(R.id.rl_my_company).performClick();
		Intent opened = shadowOf(tabs).getNextStartedActivity();
		ActivityController<MicroStationActivity> controller = Robolectric.buildActivity(MicroStationActivity.class, opened).setup();
		MicroStationActivity station = controller.get();
		ListView list = (ListView) station.findViewById(R.id.xlv_listviw);
		// Six rows on the first page. Scrolling far past the end loads the next page, which brings
		// the count to eight.
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 5000));
		station.myScrollView.scrollTo(0, 100000);
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 8, 5000));
		// a product without a picture shows the default picture, in a recycled row too
		ImageView img = list.getChildAt(1).findViewById(R.id.iv_product_img);
		// This waits until the row shows a picture other than moren1. The same view is then
		// rebound to position 7, and it must be reset to moren1 rather than keep the old picture.
		assertTrue(idleUntil(() -> img.getDrawable() != null
				&& shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.moren1, 5000));
		list.getAdapter().getView(7, list.getChildAt(1), list);
		assertEquals(R.drawable.moren1, shadowOf(img.getDrawable()).getCreatedFromResId());
		list.performItemClick(null, 7, 0);
		assertEquals(((Products) list.getAdapter().getItem(7)).getProid(),
				next(station, ProductPageActivity.class).getIntent().getStringExtra("proid"));
		click(station, R.id.sq);
		Apply_sytActivity apply = next(station, Apply_sytActivity.class);
		assertEquals("13800000003", text(apply.getWindow().getDecorView(), R.id.mobile));
		click(apply, R.id.apply_syt_submit_button);
		next(apply, ApplySuccessActivity.class);
		assertEquals("1", server.store.user("13800000003").application_flag);
		// Resuming reads the application state again, so the apply button is then disabled.
		controller.pause().resume();
		assertFalse(station.findViewById(R.id.sq).isEnabled());
	}

	@Test
	public void siteWithoutIdShowsTheAlertInsteadOfTheStatistics() {
		TabActivity tabs = home("13800000001");
		// An empty site id shows the weixin_null alert, and no screen is started.
		corp("13800000001").w_id = "";
		tile(tabs, "手机微站");
		assertTrue(idleUntil(() -> tabs.getString(R.string.weixin_null).equals(message()), 5000));
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());
	}

	/** the camera screen with its surface shown, sized as the system sizes it */
	private static FakeSurfaceHolder showSurface(TakePictureActivity camera) {
		FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.mySurfaceView)).getFakeSurfaceHolder();
		// The size a device's system reports; the camera opens and previews on this call.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 1280, 720);
		return holder;
	}

	/** a camera that another app holds: opening it fails, as on a device */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// The same failure a device reports when the camera service refuses the connection.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** A camera another app holds shows the error, and the screen still closes */
	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCameraShowsTheErrorAndTheScreenStillCloses() {
		TakePictureActivity camera = start(TakePictureActivity.class);
		showSurface(camera);
		assertEquals("初始化相机错误", ShadowToast.getTextOfLatestToast());
		click(camera, R.id.iv_return);
		assertTrue(camera.isFinishing());
	}

	/** No size 1280 or 2048 wide on offer: the camera keeps sizes and a focus mode of its own */
	@Test
	public void cameraGetsOnlySizesAndAFocusModeItOffers() {
		TakePictureActivity camera = start(TakePictureActivity.class);
		showSurface(camera);
		Camera.Parameters p = camera.myCamera.getParameters();
		// Each value set must be one the camera offers; any other value would make the camera's
		// parameter setter fail on a device.
		assertTrue(p.getSupportedPreviewSizes().contains(p.getPreviewSize()));
		assertTrue(p.getPictureSize().width > 0);
		assertTrue(p.getSupportedFocusModes().contains(p.getFocusMode()));
	}

	/** The camera is let go while its screen is hidden, and opened again when it shows */
	@Test
	public void cameraIsReleasedWhileItsScreenIsHidden() {
		TakePictureActivity camera = start(TakePictureActivity.class);
		FakeSurfaceHolder holder = showSurface(camera);
		Camera first = camera.myCamera;
		// Destroying the surface releases the camera; a new surface change must open a fresh one,
		// which replaces myCamera.
		camera.surfaceDestroyed(holder);
		assertTrue(shadowOf(first).isReleased());
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 1280, 720);
		assertTrue(shadowOf(camera.myCamera).isPreviewing());
	}

	/** A photo that cannot be written brings the shutter back for another shot */
	@Test
	public void photoThatCannotBeWrittenBringsTheShutterBack() throws Exception {
		// A plain file named where the storage directory should be, so writing the photo there
		// fails.
		File notADir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage");
		assertTrue(notADir.createNewFile());
		ShadowEnvironment.setExternalStorageDirectory(notADir.toPath());
		TakePictureActivity camera = start(TakePictureActivity.class);
		showSurface(camera);
		click(camera, R.id.iv_Photo);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		camera.myjpegCalback.onPictureTaken(jpeg.toByteArray(), camera.myCamera);
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		// The shutter, hidden once a shot is taken, is shown again so the user can retake.
		assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_Photo).getVisibility());
	}
}
