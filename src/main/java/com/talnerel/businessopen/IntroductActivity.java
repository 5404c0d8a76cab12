package com.talnerel.businessopen;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动时的引导页, 看完后进入 TabActivity
 */
public class IntroductActivity extends BaseActivity {
	/**
	 * IMAGES and TEXTS are paired by index and must be the same length, because the loop reads
	 * both up to IMAGES.length.
	 */
	private static final int[] IMAGES = { R.drawable.guide_1,
			R.drawable.guide_2, R.drawable.guide_3 };
	private static final String[] TEXTS = { "找商机：订阅关键词，求购信息第一时间推送给您",
			"做推广：发布产品、手机微站、微名片，让客户找到您", "管人脉：通讯录与通话记录，生意往来一目了然" };

	private ViewPager vp_introduct;
	private Button start;
	private List<View> pages = new ArrayList<View>();

	@Override
	public void initView() {
		setContentView(R.layout.introduct);
		vp_introduct = (ViewPager) findViewById(R.id.vp_introduct);
		start = (Button) findViewById(R.id.start);
		start.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < IMAGES.length; i++) {
			View page = inflater.inflate(R.layout.introduct_page_item, null);
			((ImageView) page.findViewById(R.id.imgPage))
					.setImageResource(IMAGES[i]);
			((TextView) page.findViewById(R.id.wenzi)).setText(TEXTS[i]);
			pages.add(page);
		}
		vp_introduct.setAdapter(new IntroductAdapter());
		vp_introduct.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页的按钮进入主页面, 之前的翻到下一页
				start.setText(position == pages.size() - 1 ? "立即体验" : "下一页");
			}
		});
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.start:
			if (vp_introduct.getCurrentItem() < pages.size() - 1) {
				vp_introduct.setCurrentItem(vp_introduct.getCurrentItem() + 1);
				break;
			}
			// 首次运行结束; TabActivity 第一次打开时读通讯录并把 isfirst 存为 false
			Constant.isFirst = false;
			startActivity(new Intent(this, TabActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	private class IntroductAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are built once and reused, so destroyItem must remove a view before the pager
			// adds it again.
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
