/*
 * Binds CallRecords to rows that show a start label, a duration in whole minutes and a note, and
 * opens an edit dialog when the note is tapped. The dialog reports the edited text through the
 * AlterNote callback registered with setAlterNote, passing the record id, row position and trimmed
 * text. The adapter never changes the record itself, so the caller has to update the data and
 * refresh the list. holder is a field that getView reassigns on every call.
 */
package com.talnerel.businessopen.adpter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.entity.CallRecords;
import com.talnerel.businessopen.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallRecordsAdapter extends BaseAdapter {

	ViewHolder holder = null;
	String str1 = "";
	private LayoutInflater inflater;
	private List<CallRecords> callRecords;
	private Context mContext;

	public CallRecordsAdapter(Context context, LayoutInflater mInflater,
			List<CallRecords> mCallRecords) {
		this.inflater = mInflater;
		this.callRecords = mCallRecords;
		mContext = context;
	}

	@Override
	public int getCount() {
		return callRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return callRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_call_record, null);
			holder.tv_call_record_date = (TextView) convertView
					.findViewById(R.id.tv_call_record_date);
			holder.tv_call_record_time = (TextView) convertView
					.findViewById(R.id.tv_call_record_time);
			holder.tv_call_record_remark = (TextView) convertView
					.findViewById(R.id.tv_call_record_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CallRecords record = callRecords.get(position);
		try {
			// Both times must be "yyyy-MM-dd HH:mm:ss"; on a parse error the date and time views
			// are cleared, not left with a recycled row's text.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date start = sdf.parse(record.getBegin_time());
			java.util.Date end = sdf.parse(record.getEnd_time());
			// Whole minutes, truncated: begin 10:00:00 and end 10:02:59 give 179000 ms, which is
			// 2. Anything under one minute, including an end before the begin, is raised to 1.
			int min = (int) ((end.getTime() - start.getTime()) / 1000 / 60);
			if (min < 1) {
				min = 1;
			}
			holder.tv_call_record_time.setText("呼出" + min + "分钟");

			SimpleDateFormat sdf_1 = new SimpleDateFormat("yyyy-MM-dd");

			Date cd = sdf.parse(record.getBegin_time());

			// ad is midnight today: formatting today as yyyy-MM-dd and parsing it back drops the
			// time of day.
			java.util.Date ad = sdf_1.parse(sdf_1.format(new java.util.Date()));
			// Calls before today show month.day, zero-padded with getMonth made 1-based, so 3 July
			// gives "07.03". Calls from today onward show hour:minute, so 9:05 gives "09:05".
			if (cd.before(ad)) {
				String time1, time2;
				if (cd.getMonth() + 1 < 10) {
					time1 = 0 + "" + (cd.getMonth() + 1);
				} else {
					time1 = cd.getMonth() + 1 + "";
				}
				if (cd.getDate() < 10) {
					time2 = 0 + "" + cd.getDate();
				} else {
					time2 = cd.getDate() + "";
				}
				holder.tv_call_record_date.setText(time1 + "." + time2);
			} else {
				String time1, time2;
				if (cd.getHours() < 10) {
					time1 = 0 + "" + cd.getHours();
				} else {
					time1 = cd.getHours() + "";
				}
				if (cd.getMinutes() < 10) {
					time2 = 0 + "" + cd.getMinutes();
				} else {
					time2 = cd.getMinutes() + "";
				}
				holder.tv_call_record_date.setText(time1 + ":" + time2);
			}

		} catch (ParseException e) {
			holder.tv_call_record_date.setText("");
			holder.tv_call_record_time.setText("");
			e.printStackTrace();
		}

		// An empty note shows a prompt instead; tapping either one opens the edit dialog.
		if (Utils.isEmpty(record.getNote())) {
			holder.tv_call_record_remark.setText("添加说明");
		} else
			holder.tv_call_record_remark.setText(record.getNote());
		// The listener is set again on every bind so that it captures this row's record and
		// position, not those of a recycled row.
		holder.tv_call_record_remark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowEditDialog(pos, record);
			}
		});

		return convertView;
	}

	class ViewHolder {

		TextView tv_call_record_date;
		TextView tv_call_record_time;
		TextView tv_call_record_remark;
	}

	private void ShowEditDialog(final int pos, final CallRecords record) {

		// The dialog is shown first, then its window content is replaced with dialog_edit_view, so
		// the EditText and buttons are looked up in that layout.
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();

		Window window = dlg.getWindow();

		window.setContentView(R.layout.dialog_edit_view);

		final EditText et = (EditText) window
				.findViewById(R.id.et_dialog_edit_contents);
		et.setText(record.getNote());

		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

		Button btn_submit = (Button) window.findViewById(R.id.btn_submit);

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dlg.dismiss();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a registered listener, submit only closes the dialog and the typed text
				// is dropped.
				if (alterNote != null) {
					alterNote.isAlterNote(record.getId(), pos, et.getText()
							.toString().trim());
				}

				dlg.dismiss();
			}
		});

		// An AlertDialog without input views blocks the soft keyboard; clearing these flags lets
		// the EditText take focus, and SOFT_INPUT_STATE_VISIBLE then asks for the keyboard to be
		// shown.
		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dlg.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Stays null until setAlterNote is called.
	 */
	private AlterNote alterNote;

	public void setAlterNote(AlterNote mAlterNote) {
		alterNote = mAlterNote;
	}

	/**
	 * Receives the record id, the adapter position and the trimmed note, which may be empty.
	 */
	public interface AlterNote {
		public void isAlterNote(String mId, int mposition, String mAlterNote);
	}
}
