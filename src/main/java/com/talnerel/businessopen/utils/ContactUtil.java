package com.talnerel.businessopen.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.talnerel.businessopen.TalnerelApplication;
import com.talnerel.businessopen.entity.Contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录: 读入本地数据库, 记下每个联系人是否已添加到人脉(addOrNot)及其人脉 id(detailId)
 */
public class ContactUtil {

	private static final String TABLE = "contact";
	private static final String[] COLUMNS = { "id", "detailId", "name",
			"company", "position", "email0", "email1", "phone0", "phone1",
			"phone2", "phone3", "phone4", "phone0ID", "phone1ID",
			"contactSort", "addOrNot" };
	private static DBHelper helper;

	/**
	 * The helper is created once and shared. The method is synchronized so that concurrent first
	 * calls cannot create two helpers.
	 */
	private static synchronized SQLiteDatabase getDb() {
		if (helper == null) {
			helper = new DBHelper(TalnerelApplication.mContext);
		}
		return helper.getWritableDatabase();
	}

	/**
	 * 读取手机通讯录并存入本地(已存的联系人更新资料, 保留 addOrNot 和 detailId), 返回本地联系人
	 */
	public static List<Contact> getAllBeans() {
		Map<String, Contact> map = new LinkedHashMap<String, Contact>();
		// Ordered by CONTACT_ID so all rows of one contact arrive together. The LinkedHashMap
		// keeps that order.
		Cursor cursor = TalnerelApplication.mContext.getContentResolver().query(
				Data.CONTENT_URI,
				new String[] { Data.CONTACT_ID, Data._ID, Data.MIMETYPE,
						Data.DISPLAY_NAME, Data.DATA1, Data.DATA4 }, null,
				null, Data.CONTACT_ID);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				Contact contact = map.get(id);
				// The name is taken from the first row seen for this contact.
				if (contact == null) {
					contact = new Contact();
					contact.id = id;
					contact.name = cursor.getString(3);
					// sortKey reads the name's length, so the name must not stay null.
					if (contact.name == null) {
						contact.name = "";
					}
					map.put(id, contact);
				}
				String mimeType = cursor.getString(2);
				String data1 = cursor.getString(4);
				// Rows with an empty value are skipped and never fill a phone or email slot.
				if (Utils.isEmpty(data1)) {
					continue;
				}
				if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
					// Spaces and dashes are removed, so "010-1234 5678" becomes "01012345678".
					addPhone(contact, data1.replaceAll("[\\s-]", ""), cursor.getString(1));
				} else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
					// Only the first two email addresses are kept. Later ones are dropped.
					if (Utils.isEmpty(contact.emailAddress0)) {
						contact.emailAddress0 = data1;
					} else if (Utils.isEmpty(contact.emailAddress1)) {
						contact.emailAddress1 = data1;
					}
				} else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
					contact.company = data1;
					// For organization rows, DATA1 holds the company and DATA4 holds the job
					// title.
					if (cursor.getString(5) != null) {
						contact.position = cursor.getString(5);
					}
				}
			}
			cursor.close();
		}
		List<Contact> contacts = new ArrayList<Contact>(map.values());
		SQLiteDatabase db = getDb();
		// All writes run in one transaction, so a failure leaves the table unchanged and the batch
		// commits once.
		db.beginTransaction();
		try {
			for (Contact contact : contacts) {
				contact.contactSort = sortKey(contact.name);
				ContentValues values = toValues(contact);
				// Update comes first so an existing row keeps its addOrNot and detailId, which
				// toValues never sets. A row is inserted, marked as not added, only when no row
				// matched.
				if (db.update(TABLE, values, "id=?", new String[] { contact.id }) == 0) {
					values.put("id", contact.id);
					values.put("addOrNot", "0");
					db.insert(TABLE, null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Rows for contacts no longer on the phone are not removed, so they are returned as well.
		return getAllBeansFromLocal();
	}

	/**
	 * 本地存的联系人, 按 contactSort 排序("#" 在最后)
	 */
	public static List<Contact> getAllBeansFromLocal() {
		List<Contact> contacts = new ArrayList<Contact>();
		Cursor cursor = getDb().query(TABLE, COLUMNS, null, null, null, null,
				"contactSort = '#', contactSort, name");
		while (cursor.moveToNext()) {
			Contact contact = new Contact();
			contact.id = cursor.getString(0);
			contact.detailId = cursor.getString(1);
			contact.name = cursor.getString(2);
			contact.company = cursor.getString(3);
			contact.position = cursor.getString(4);
			contact.emailAddress0 = cursor.getString(5);
			contact.emailAddress1 = cursor.getString(6);
			contact.phone0 = cursor.getString(7);
			contact.phone1 = cursor.getString(8);
			contact.phone2 = cursor.getString(9);
			contact.phone3 = cursor.getString(10);
			contact.phone4 = cursor.getString(11);
			contact.phone0ID = cursor.getString(12);
			contact.phone1ID = cursor.getString(13);
			contact.contactSort = cursor.getString(14);
			contact.addOrNot = cursor.getString(15);
			contacts.add(contact);
		}
		cursor.close();
		return contacts;
	}

	/**
	 * 改本地联系人的一项: field 为 "addOrNot" 或 "detailId"
	 */
	public static void doChangeContact(String contactId, String field, String value) {
		ContentValues values = new ContentValues();
		// The field is used as a column name, so it must be a table column. An unknown contactId
		// updates nothing.
		values.put(field, value);
		getDb().update(TABLE, values, "id=?", new String[] { contactId });
	}

	private static void addPhone(Contact contact, String number, String dataId) {
		// Numbers fill phone0 to phone4 in order. Only the first two keep their data row ID, and a
		// sixth number is dropped.
		if (Utils.isEmpty(contact.phone0)) {
			contact.phone0 = number;
			contact.phone0ID = dataId;
		} else if (Utils.isEmpty(contact.phone1)) {
			contact.phone1 = number;
			contact.phone1ID = dataId;
		} else if (Utils.isEmpty(contact.phone2)) {
			contact.phone2 = number;
		} else if (Utils.isEmpty(contact.phone3)) {
			contact.phone3 = number;
		} else if (Utils.isEmpty(contact.phone4)) {
			contact.phone4 = number;
		}
	}

	/** 拼音首字母 A-Z 开头的全拼(大写), 否则 "#" */
	private static String sortKey(String name) {
		String sort = HanziToPinyin.getInstance().getSpelling(name).toUpperCase();
		// For example, "张三" gives "ZHANGSAN". A name that is empty or starts with a digit or
		// symbol gives "#".
		if (sort.length() > 0 && sort.substring(0, 1).matches("[A-Z]")) {
			return sort;
		}
		return "#";
	}

	private static ContentValues toValues(Contact contact) {
		ContentValues values = new ContentValues();
		values.put("name", contact.name);
		values.put("company", contact.company);
		values.put("position", contact.position);
		values.put("email0", contact.emailAddress0);
		values.put("email1", contact.emailAddress1);
		values.put("phone0", contact.phone0);
		values.put("phone1", contact.phone1);
		values.put("phone2", contact.phone2);
		values.put("phone3", contact.phone3);
		values.put("phone4", contact.phone4);
		values.put("phone0ID", contact.phone0ID);
		values.put("phone1ID", contact.phone1ID);
		values.put("contactSort", contact.contactSort);
		return values;
	}

	private static class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			// Version 1, and onUpgrade is empty, so raising the version does not change the
			// schema.
			super(context, "contact.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, detailId TEXT,"
					+ " name TEXT, company TEXT, position TEXT, email0 TEXT, email1 TEXT,"
					+ " phone0 TEXT, phone1 TEXT, phone2 TEXT, phone3 TEXT, phone4 TEXT,"
					+ " phone0ID TEXT, phone1ID TEXT, contactSort TEXT, addOrNot TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
