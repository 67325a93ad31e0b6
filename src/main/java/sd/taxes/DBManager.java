/*
 * Stores string values tagged by a type in one SQLite table, each stamped with the day it was
 * inserted, and reads them back newest first. Call open before any other method, since it builds
 * the helper and the writable handle they all use, and call close when done. getData and checkLast
 * run the same filtered, sorted query.
 */
package sd.taxes;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DBManager {
	public static final String KEY_ID = "_id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_VALUE = "value";
	public static final String KEY_DATE = "date";

	private static final String TAG = "log_taxes";

	private static final String DATABASE_NAME = "bgsmetki";
	private static final String DATABASE_TABLE = "log_taxes";
	private static final int DATABASE_VERSION = 2;

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Creates the table on first use. On a version change it drops the table and rebuilds it, so
	 * every stored row is lost.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + DATABASE_TABLE + " ( " + KEY_ID
					+ " integer primary key autoincrement, " + KEY_TYPE
					+ " text," + KEY_VALUE + " text, " + KEY_DATE + " date);");
			Log.w(TAG, "Create new DB");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS log_taxes");
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			onCreate(db);
		}
	}

	private final Context mCtx;

	public DBManager(Context ctx) {
		this.mCtx = ctx;
	}

	public DBManager open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Columns come back as id, type, value, date at indexes 0 to 3, sorted by date and then id,
	 * both descending, so same-day entries still show the latest insert first. The caller owns the
	 * returned cursor and must close it.
	 */
	public Cursor getData(String type) {
		Cursor res = mDb.query(DATABASE_TABLE, new String[] { KEY_ID, KEY_TYPE,
				KEY_VALUE, KEY_DATE }, KEY_TYPE + "=?",
				new String[] { String.valueOf(type) }, null,
				null, KEY_DATE + " DESC," + KEY_ID + " DESC");

		return res;
	}

	public void insertRow(String type, String insval) {
		// The zero-padded year.month.day text sorts in date order, which the DESC sort on the date
		// column relies on; for example, month 09 sorts before 10.
		DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		Date date = new Date();
		mDb.execSQL("INSERT INTO " + DATABASE_TABLE + " (" + KEY_TYPE + ", "
				+ KEY_VALUE + ", " + KEY_DATE + ")" + "VALUES (?, ?, ?)",
				new Object[] { String.valueOf(type), String.valueOf(insval),
						dateFormat.format(date) });

	}

	public String checkLast(String type) {
		Cursor res = mDb.query(DATABASE_TABLE, new String[] { KEY_ID, KEY_TYPE,
				KEY_VALUE, KEY_DATE }, KEY_TYPE + "=?",
				new String[] { String.valueOf(type) }, null,
				null, KEY_DATE + " DESC," + KEY_ID + " DESC");

		// The cursor is sorted newest first, so the first row is the most recent entry.
		res.moveToFirst();

		if (res.getCount() > 0) {
			// Index 2 is the value column in the projection above.
			String value = res.getString(2);
			res.close();
			return value;
		} else {
			res.close();
			return "";
		}

	}

}
