/*
 * SQLite helper for the account database. AccountModel rows hold nicknames with their last login
 * time, and AppModel rows hold a URL and session key per account. One helper is kept per
 * application context. Reads map each row onto a plain class by matching column names to field
 * names through reflection. saveAccount writes an account and its app row in one transaction.
 */
package com.milavo.taobao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the accounts and their app server URLs.
 */
public final class AppManagerSqlDao extends SQLiteOpenHelper {

	/**
	 * Shared helper; the no-argument getInstance returns null until the context overload has run.
	 */
	private static AppManagerSqlDao instance;

	private final Context context;

	private AppManagerSqlDao(Context context) {
		super(context, "mjzl.db", null, 1);
		this.context = context;
	}

	public static synchronized AppManagerSqlDao getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A new helper is built when none exists or when the application context differs from the
		// one held.
		if (instance == null || instance.context != app) {
			instance = new AppManagerSqlDao(app);
		}
		return instance;
	}

	public static AppManagerSqlDao getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AppModel.accountid holds an AccountModel id; no foreign key is declared, so saveAccount
		// keeps the link itself.
		db.execSQL("create table AccountModel (id integer primary key autoincrement, nickname text, lastlogintime integer)");
		db.execSQL("create table AppModel (id integer primary key autoincrement, accountid integer, url text, sessionkey text)");
	}

	/**
	 * The helper is built at version 1 and this method does nothing, so a raised version would
	 * keep the old tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Each row as a new instance of cls, its fields filled from the columns of the same name. */
	public List getInfosbySql(String sql, String[] args, Class cls) throws Exception {
		List list = new ArrayList();
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// cls needs an accessible no-argument constructor; newInstance throws otherwise,
				// and the finally still closes the cursor.
				Object row = cls.newInstance();
				for (Field field : cls.getDeclaredFields()) {
					int column = cursor.getColumnIndex(field.getName());
					if (column >= 0) {
						field.setAccessible(true);
						// int fields are read with getInt and all other fields with getString. For
						// AccountModel, the id and nickname columns fill its fields, while
						// lastlogintime has no field and is skipped.
						field.set(row, field.getType() == int.class ? (Object) cursor.getInt(column) : cursor.getString(column));
					}
				}
				list.add(row);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public Object getInfobySql(String sql, String[] args, Class cls) throws Exception {
		List list = getInfosbySql(sql, args, cls);
		// Returns the first row, or null when the query matches nothing.
		return list.isEmpty() ? null : list.get(0);
	}

	public void delInfo(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	/** Saves an authorized account as the newest login, with its app server URL and session key. */
	public void saveAccount(String nickname, String url, String sessionkey) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues account = new ContentValues();
			account.put("lastlogintime", System.currentTimeMillis());
			long id;
			Cursor cursor = db.rawQuery("select id from AccountModel where nickname=?", new String[] { nickname });
			try {
				// id stays -1 when no row has this nickname, which selects the insert branch
				// below.
				id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
			} finally {
				cursor.close();
			}
			if (id < 0) {
				account.put("nickname", nickname);
				// insert returns the new row id, or -1 on failure, and that id is the AppModel
				// link below.
				id = db.insert("AccountModel", null, account);
			} else {
				db.update("AccountModel", account, "id=?", new String[] { String.valueOf(id) });
			}
			// Old app rows of this account are deleted first, so each save leaves at most one
			// AppModel row for the account.
			db.delete("AppModel", "accountid=?", new String[] { String.valueOf(id) });
			ContentValues app = new ContentValues();
			app.put("accountid", id);
			app.put("url", url);
			app.put("sessionkey", sessionkey);
			db.insert("AppModel", null, app);
			// Without this call endTransaction rolls back every write above, so an exception
			// anywhere leaves both tables unchanged.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
