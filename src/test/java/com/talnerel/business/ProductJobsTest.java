package com.talnerel.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;
import android.webkit.WebView;

import com.talnerel.businessopen.AppTest;
import com.talnerel.businessopen.PicListActivity;
import com.talnerel.businessopen.ProductDetailActivity;
import com.talnerel.businessopen.ProductPageActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.TabActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.TopBean;
import com.talnerel.businessopen.utils.Bimp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** Jobs: publish a product, what follows the publishing, manage the products. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductJobsTest extends AppTest {

	/** The phone's pictures as MediaStore lists them (one album). */
	public static class Album extends AppTest.QueryProvider {
		/**
		 * Static, so the provider instance that Robolectric builds and the test share one list.
		 * phone() clears it before each test.
		 */
		static final List<File> pictures = new ArrayList<File>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection, so any column order works.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < pictures.size(); i++) {
				Object[] row = new Object[projection.length];
				for (int k = 0; k < projection.length; k++) {
					String col = projection[k];
					// _ID is the row index plus one, so the second picture has id "2". Any other
					// column gets the album name, so every picture falls in the one album with
					// bucket "1".
					row[k] = col.equals(MediaStore.Images.Media._ID) ? "" + (i + 1)
							: col.equals(MediaStore.Images.Media.DATA) ? pictures.get(i).getPath()
							: col.equals(MediaStore.Images.Media.BUCKET_ID) ? "1" : "相机胶卷";
				}
				c.addRow(row);
			}
			return c;
		}
	}

	@Before
	public void phone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Album.pictures.clear();
		// Registered under MediaStore.AUTHORITY, so the app's MediaStore image queries are
		// answered by Album.
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
	}

	/** a picture of one colour written to path */
	static File picture(String path, int colour) throws Exception {
		File f = new File(path);
		// Parent folders first, since FileOutputStream fails when the directory is missing.
		f.getParentFile().mkdirs();
		// A 40x30 bitmap in one colour. As JPEG at quality 90 its centre pixel stays near that
		// colour, which the upload check relies on.
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bm.eraseColor(colour);
		FileOutputStream out = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** presses the home tile with that name */
	static void tile(TabActivity tabs, String name) {
		GridView grid = (GridView) tabs.findViewById(R.id.grid_top);
		for (int i = 0; i < grid.getCount(); i++) {
			if (((TopBean) grid.getAdapter().getItem(i)).getDescription().equals(name)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		// A missing tile fails the test. clickTile in AccountJobsTest does nothing in that case.
		throw new AssertionError("no tile " + name);
	}

	static void itemClick(AdapterView<?> list, int position) {
		// The row view is built fresh from the adapter because it may not be laid out. The
		// position doubles as the id, and idle(0) runs what the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle(0);
	}

	/** the user comes back to a screen */
	static void resume(Activity a) {
		// Pause then resume through the activity's own Instrumentation, so onPause and onResume
		// run as when the user returns.
		Instrumentation in = ReflectionHelpers.getField(a, "mInstrumentation");
		in.callActivityOnPause(a);
		in.callActivityOnResume(a);
		idle(0);
	}

	/** the screen from which the user went on, and the result the screen he leaves gave it */
	static void back(Activity from, Activity to) {
		// The result is delivered before resuming, so onActivityResult runs ahead of onResume. The
		// start intent of from tells which request the result answers.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		resume(to);
	}

	/** the grid cells of the form: its pictures and the "+" cell */
	static boolean cells(ProductSubmitActivity form, int n) {
		GridView grid = (GridView) form.findViewById(R.id.noScrollgridview);
		// The count includes the "+" cell, so n is the number of pictures plus one: 3 means two
		// pictures.
		return idleUntil(() -> grid.getAdapter().getCount() == n, 5000);
	}

	static void popup(ProductSubmitActivity form, int button) {
		GridView grid = (GridView) form.findViewById(R.id.noScrollgridview);
		// The last cell is always the "+" cell, which opens the popup of picture sources.
		itemClick(grid, grid.getAdapter().getCount() - 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		idle(0);
	}

	static void fill(ProductSubmitActivity form, String title, String detail) {
		((EditText) form.findViewById(R.id.ptitle)).setText(title);
		((EditText) form.findViewById(R.id.pdetail)).setText(detail);
	}

	/** takes a picture of one colour with the camera */
	static void camera(ProductSubmitActivity form, int colour) throws Exception {
		// Counted before the shot, so the check afterwards expects exactly one more cell.
		int n = ((GridView) form.findViewById(R.id.noScrollgridview)).getAdapter().getCount();
		popup(form, R.id.item_popupwindows_camera);
		Intent camera = shadowOf(form).getNextStartedActivity();
		// The form names the target file in EXTRA_OUTPUT, and the test writes the picture there
		// itself in place of the camera.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(shot.getPath(), colour);
		// No result data: the form has to find the shot at the path it chose.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		resume(form);
		assertTrue(cells(form, n + 1));
	}

	/** publishes a product without pictures: the success screen */
	ProReleaseSuccessActivity publish(TabActivity tabs) {
		ProductSubmitActivity form = form(tabs, "钻床");
		fill(form, "摇臂钻床 Z3050", "最大钻孔直径50毫米");
		click(form, R.id.submit);
		return next(form, ProReleaseSuccessActivity.class);
	}

	/** the list's row at that position (0 = the header), as shown */
	static View row(ListView list, int position) {
		// getChildAt counts only visible rows, so the position is made relative to the first
		// visible one. The row must be on screen.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	Store.Product newest() {
		// The store's last product is taken as the one just published.
		return server.store.products.get(server.store.products.size() - 1);
	}

	/** from the home tab through keyword and category to the form */
	ProductSubmitActivity form(TabActivity tabs, String keyword) {
		tile(tabs, "发布");
		PublishActivity publish = next(tabs, PublishActivity.class);
		click(publish, R.id.btn_fbcp);
		return form(next(publish, ProductKeywordActivity.class), keyword);
	}

	/** from the keyword screen through the category to the form */
	ProductSubmitActivity form(ProductKeywordActivity kw, String keyword) {
		((EditText) kw.findViewById(R.id.keyword)).setText(keyword);
		click(kw, R.id.submit);
		ProductTypeActivity type = next(kw, ProductTypeActivity.class);
		// Submits only once the category list has rows.
		assertTrue(idleUntil(() -> ((AdapterView<?>) type.findViewById(R.id.list)).getCount() > 0, 5000));
		click(type, R.id.submit);
		return next(type, ProductSubmitActivity.class);
	}

	@Test
	public void publishAProductWithPicturesFromTheCameraAndTheAlbums() throws Exception {
		Album.pictures.add(picture(Environment.getExternalStorageDirectory() + "/DCIM/blue.jpg", Color.BLUE));
		ProductSubmitActivity form = form(startLoggedIn("13800000001", "123456"), "钻床");
		fill(form, "摇臂钻床 Z3050", "最大钻孔直径50毫米");
		camera(form, Color.RED);

		popup(form, R.id.item_popupwindows_Photo);
		PicListActivity albums = next(form, PicListActivity.class);
		itemClick((AdapterView<?>) albums.findViewById(R.id.gridview), 0);
		itemClick((AdapterView<?>) albums.findViewById(R.id.gridview), 0);
		click(albums, R.id.bt);
		resume(form);
		// Three cells: the red camera shot, the blue album picture and "+".
		assertTrue(cells(form, 3));

		// the camera's picture: preview, delete
		itemClick((AdapterView<?>) form.findViewById(R.id.noScrollgridview), 0);
		// The dialog's first item opens the preview.
		shadowOf(alert()).clickOnItem(0);
		PhotoActivity photo = next(form, PhotoActivity.class);
		click(photo, R.id.btn_delete);
		back(photo, form);
		assertTrue(cells(form, 2));

		click(form, R.id.submit);
		ProReleaseSuccessActivity done = next(form, ProReleaseSuccessActivity.class);
		Store.Product p = server.store.products.get(server.store.products.size() - 1);
		assertEquals("摇臂钻床 Z3050", p.title);
		assertEquals("钻床", p.keyword);
		assertEquals("2112", p.catid);
		// One upload only, so the deleted red shot never reached the server.
		assertEquals(1, p.images.size());
		assertEquals(1, server.store.images.size());
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(server.store.images.get(0).data));
		int rgb = img.getRGB(img.getWidth() / 2, img.getHeight() / 2);
		// The centre pixel must be blue, with blue above 200 and red below 50. The hex value is
		// the failure message.
		assertTrue(Integer.toHexString(rgb), (rgb & 0xff) > 200 && (rgb >> 16 & 0xff) < 50);
		// The success screen carries the new product's id as "proid".
		assertEquals(p.id, done.getIntent().getStringExtra("proid"));
	}

	@Test
	public void afterPublishingAddADescriptionThatTheProductDetailShows() throws Exception {
		ProReleaseSuccessActivity done = publish(startLoggedIn("13800000001", "123456"));
		click(done, R.id.btn_append);
		ProductAppendActivity append = next(done, ProductAppendActivity.class);
		((EditText) append.findViewById(R.id.content)).setText("主轴转速25-2000转/分");
		click(append, R.id.submit);
		// The append screen finishes once the server has answered.
		assertTrue(idleUntil(append::isFinishing, 5000));
		back(append, done);
		assertEquals("已完善", text(done.getWindow().getDecorView(), R.id.title));
		assertEquals("主轴转速25-2000转/分", newest().content);

		click(done, R.id.btn_look);
		ProductManagerActivity mine = next(done, ProductManagerActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.list);
		// Row 0 is the header, so row 1 is the product just published.
		assertTrue(idleUntil(() -> list.getCount() > 2, 5000));
		itemClick(list, 1);
		ProductPageActivity page = next(mine, ProductPageActivity.class);
		assertTrue(idleUntil(() -> text(page.getWindow().getDecorView(), R.id.tv_product_name).equals("摇臂钻床 Z3050"), 5000));
		click(page, R.id.rl_product);
		WebView desc = (WebView) next(page, ProductDetailActivity.class).findViewById(R.id.wv_product_contents);
		// Waits until the description has been loaded into the WebView, then checks the loaded
		// data.
		assertTrue(idleUntil(() -> shadowOf(desc).getLastLoadDataWithBaseURL() != null, 5000));
		assertTrue(shadowOf(desc).getLastLoadDataWithBaseURL().data.contains("主轴转速25-2000转/分"));

		click(done, R.id.btn_more);
		assertTrue(next(done, ProductKeywordActivity.class).getIntent().getBooleanExtra("isMore", false));
	}

	@Test
	public void modifyAPublishedProductDeletingAnUploadedPictureAndAddingOne() throws Exception {
		ProductSubmitActivity form = form(startLoggedIn("13800000001", "123456"), "钻床");
		fill(form, "摇臂钻床 Z3050", "最大钻孔直径50毫米");
		// Four shots, uploaded in order: red, green, blue, yellow.
		for (int colour : new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW }) {
			camera(form, colour);
		}
		click(form, R.id.submit);
		ProReleaseSuccessActivity done = next(form, ProReleaseSuccessActivity.class);
		int products = server.store.products.size();
		List<String> before = newest().images;
		click(done, R.id.btn_modify);
		back(done, form);
		// the green one goes with its id, the new one takes the fourth slot
		itemClick((AdapterView<?>) form.findViewById(R.id.noScrollgridview), 1);
		// The second item deletes the picture, leaving three pictures plus "+".
		shadowOf(alert()).clickOnItem(1);
		assertTrue(cells(form, 4));
		camera(form, Color.WHITE);
		fill(form, "摇臂钻床 Z3050A", "最大钻孔直径50毫米");
		click(form, R.id.submit);
		next(form, ProReleaseSuccessActivity.class);
		// The count is unchanged: modifying updates the product rather than adding one.
		assertEquals(products, server.store.products.size());
		assertEquals("摇臂钻床 Z3050A", newest().title);
		assertEquals(4, newest().images.size());
		// The kept uploads keep their paths and order: red, blue, yellow.
		assertEquals(Arrays.asList(before.get(0), before.get(2), before.get(3)), newest().images.subList(0, 3));
		// Store images 0 to 3 are the first four uploads, so index 4 is the white shot.
		assertEquals(server.store.images.get(4).path, newest().images.get(3));
	}

	@Test
	public void manageProductsTakeOneOffSaleShareOneCompleteOne() throws Exception {
		ProReleaseSuccessActivity done = publish(startLoggedIn("13800000001", "123456"));
		click(done, R.id.btn_look);
		ProductManagerActivity mine = next(done, ProductManagerActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.list);
		assertTrue(idleUntil(() -> list.getCount() == 7, 5000));
		// The extra idle gives the rows time to be laid out before row() reads them.
		idle(100);
		// rows: the new product, 201 (on sale), 202 (off), 203 (to complete), 204
		assertEquals("数控车床 CK6140", text(row(list, 2), R.id.title));
		row(list, 2).findViewById(R.id.but).performClick();
		// The row's "but" button sets product 201 to state "2".
		assertTrue(idleUntil(() -> Store.byId(server.store.products, "201").state.equals("2"), 5000));
		assertTrue(idleUntil(() -> alert() != null && mine.getString(R.string.product_offline_success)
				.equals(String.valueOf(shadowOf(alert()).getMessage())), 5000));

		row(list, 1).findViewById(R.id.share).performClick();
		Intent share = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps a share intent whose text carries the new product's id.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains(newest().id));

		// Row 4 is product 203. Its edit button opens the append screen.
		row(list, 4).findViewById(R.id.btn_edit).performClick();
		ProductAppendActivity append = next(mine, ProductAppendActivity.class);
		((EditText) append.findViewById(R.id.content)).setText("工作台长度3200毫米");
		click(append, R.id.submit);
		assertTrue(idleUntil(append::isFinishing, 5000));
		assertEquals("0", Store.byId(server.store.products, "203").state);
		assertEquals("工作台长度3200毫米", Store.byId(server.store.products, "203").content);
	}

	@Test
	public void aShotTheCameraDidNotSaveIsLeftOutAndTheNextOneShows() throws Exception {
		ProductSubmitActivity form = form(startLoggedIn("13800000001", "123456"), "钻床");
		popup(form, R.id.item_popupwindows_camera);
		// A result with no file written: the shot exists only as a path.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, null);
		resume(form);
		// Bimp.drr must empty once the unsaved shot is dropped. The next shot must then show as
		// exactly one new cell.
		assertTrue(idleUntil(() -> Bimp.drr.isEmpty(), 5000));
		camera(form, Color.RED);
	}

	/** runs the next queued picture upload */
	static void upload(List<Runnable> uploads) throws Exception {
		// Each upload runs on its own thread and is joined, so it has ended before the test goes
		// on.
		Thread t = new Thread(uploads.remove(0));
		t.start();
		t.join();
	}

	@Test
	public void anUploadCutOffMidwayIsToldAndTheRestCanBePublished() throws Exception {
		ProductSubmitActivity form = form(startLoggedIn("13800000001", "123456"), "钻床");
		fill(form, "摇臂钻床 Z3050", "最大钻孔直径50毫米");
		camera(form, Color.RED);
		camera(form, Color.GREEN);
		List<Runnable> uploads = new ArrayList<Runnable>();
		// Async tasks are queued instead of run, so the test decides when each upload happens.
		ShadowPausedAsyncTask.overrideExecutor(uploads::add);
		click(form, R.id.submit);
		Dialog loading = ShadowDialog.getLatestDialog();
		upload(uploads);
		// The second upload is queued only after the first has finished. The loading dialog stays
		// up in between.
		assertTrue(idleUntil(() -> uploads.size() == 1, 5000));
		assertTrue(loading.isShowing());
		String root = Constant.serverRoot;
		// Nothing answers on port 1 of the loopback address, so the second upload fails.
		Constant.serverRoot = "http://127.0.0.1:1/";
		upload(uploads);
		assertTrue(idleUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(loading.isShowing());
		// Restored before the next submit, which would otherwise fail as well.
		Constant.serverRoot = root;
		// the green one is given up: the red one goes with the product
		itemClick((AdapterView<?>) form.findViewById(R.id.noScrollgridview), 1);
		shadowOf(alert()).clickOnItem(1);
		click(form, R.id.submit);
		next(form, ProReleaseSuccessActivity.class);
		// Only image 0 is on the product, so the red picture was not uploaded a second time.
		assertEquals(Arrays.asList(server.store.images.get(0).path), newest().images);
	}

	@Test
	public void aFurtherProductPublishedFromTheSameFormTakesOnlyItsOwnPictures() throws Exception {
		ProReleaseSuccessActivity done = publish(startLoggedIn("13800000001", "123456"));
		click(done, R.id.btn_more);
		ProductSubmitActivity form = form(next(done, ProductKeywordActivity.class), "钻床");
		fill(form, "台式钻床 Z4116", "最大钻孔直径16毫米");
		camera(form, Color.RED);
		camera(form, Color.GREEN);
		click(form, R.id.submit);
		ProReleaseSuccessActivity second = next(form, ProReleaseSuccessActivity.class);
		second.finish();
		// The second success screen is closed and the user is back on the same form.
		back(second, form);
		fill(form, "台式钻床 Z4120", "最大钻孔直径20毫米");
		camera(form, Color.BLUE);
		click(form, R.id.submit);
		next(form, ProReleaseSuccessActivity.class);
		assertEquals("台式钻床 Z4120", newest().title);
		// Images 0 and 1 belong to the second product, so the third product carries only its blue
		// shot, index 2.
		assertEquals(Arrays.asList(server.store.images.get(2).path), newest().images);
	}
}
