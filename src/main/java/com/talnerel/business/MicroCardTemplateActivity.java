/*
 * Lets the user pick one of nine built-in card templates from a grid and returns the chosen index
 * to the caller. initDatas builds the entries from the parallel imgs and names arrays, marks the
 * index passed in as "selectId" as selected, and binds the grid. The click handler moves the "1"
 * mark to a new cell. Submit returns selectId through setResult, or 0 when nothing was picked.
 */
package com.talnerel.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.talnerel.business.adapter.MicroCardTemplateAdapter;
import com.talnerel.business.entity.MicroCardTemplate;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;

import java.util.ArrayList;

public class MicroCardTemplateActivity extends BaseActivity {

	private GridView gv_template;
	private Button btn_submit;

	private ArrayList<MicroCardTemplate> list;
	private MicroCardTemplateAdapter adapter;

	/**
	 * Parallel to names: entry i uses imgs[i-1] and names[i-1], so both arrays must keep the same
	 * length and order.
	 */
	private int[] imgs = { R.drawable.templateone, R.drawable.templatetwo,
			R.drawable.templatethree, R.drawable.templatefour,
			R.drawable.templatefive, R.drawable.templatesix,
			R.drawable.templateseven, R.drawable.templateeight,
			R.drawable.templatenine };
	private String[] names = { "商务模范", "生意亨通", "红火腾腾", "幽香拂面", "紫气兆祥",
			"地低成海", "海洋之歌", "静谧蓝调", "梦寐以求" };

	/**
	 * -1 means nothing is selected; any other value is a zero-based grid position.
	 */
	private int selectId = -1;
	@Override
	public void initView() {
		setContentView(R.layout.activity_micro_card_template);
		gv_template = (GridView) findViewById(R.id.gv_template);
		btn_submit = (Button) findViewById(R.id.submit);
		btn_submit.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		initDatas();
	}

	private void initDatas() {
		list = new ArrayList<MicroCardTemplate>();
		selectId = getIntent().getIntExtra("selectId", -1);
		for (int i = 1; i <= imgs.length; i++) {
			MicroCardTemplate template = new MicroCardTemplate();
			// Ids are one-based strings while grid positions are zero-based; for example position
			// 0 gets id "1".
			template.id = i + "";
			template.img_id = imgs[i - 1];
			template.name = names[i - 1];
			template.is_select = "0";
			list.add(template);
		}
		// The incoming index is used directly as a list position, so it must be below the number
		// of templates.
		if (selectId != -1 && selectId >= 0) {
			list.get(selectId).is_select = "1";
		}

		if (list.size() > 0) {
			adapter = new MicroCardTemplateAdapter(this, list);
			gv_template.setAdapter(adapter);
			gv_template.setOnItemClickListener(itemClickListener);
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A repeated tap on the current cell is ignored. Otherwise the old mark is cleared
			// before the new one is set, so only one template shows "1".
			if (selectId == position && selectId != -1) {
				return;
			}
			if (selectId >= 0) {
				list.get(selectId).is_select = "0";
			}
			list.get(position).is_select = "1";
			selectId = position;
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:

			Intent intent = new Intent();
			if (selectId == -1) {
				setResult(RESULT_OK, intent.putExtra("selectId",0));
			}else{
				setResult(RESULT_OK, intent.putExtra("selectId",selectId));
			}

			finish();
			break;
		default:
			break;
		}
	}
}
