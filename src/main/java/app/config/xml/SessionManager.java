/*
 * Owns the orders database and a small name/value table, plus an in-memory counter of orders
 * waiting on an outside app. initialize must run first: until it does, every query returns null or
 * an empty list and writes are dropped. Reads go through queryOrders, and each reader copies one
 * row shape into ConfigInfo, Settings2 or RecordInfo. The pending counter clears only through
 * reset followed by finishPending.
 */
package app.config.xml;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.config.ConfigInfo;
import app.config.RecordInfo;
import app.singleton.SingletonBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay module's order store (SQLite) and the state of the pay session: orders handed
 * to an outside pay app (WeChat Pay, Alipay) are pending until the game comes back.
 */
public class SessionManager extends SingletonBase {
    public static final String DB_NAME = "pay_orders.db";
    public SQLiteOpenHelper helper = null;
    public int pending = 0;
    public boolean paused = false;

    public static SessionManager getInstance() {
        return (SessionManager) SingletonBase.getInstance(SessionManager.class);
    }

    public void initialize(Context context) {
        // Later calls keep the first helper. The application context is stored, so no Activity is
        // held.
        if (helper != null || context == null) {
            return;
        }
        // No file is opened here. The first getReadableDatabase or getWritableDatabase call
        // creates it and runs onCreate, and with a fixed version 1 and an empty onUpgrade the
        // tables are never altered afterwards.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE orders (order_id TEXT PRIMARY KEY, name TEXT, item_value TEXT,"
                        + " level INTEGER, amount INTEGER, point INTEGER, pay_type INTEGER, tag TEXT, extra TEXT,"
                        + " status INTEGER, enabled INTEGER, shipped INTEGER)");
                // session_values has no key or unique constraint, so the same pair can be stored
                // more than once.
                db.execSQL("CREATE TABLE session_values (name TEXT, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void incrementPending() {
        // Counts up until finishPending clears it after a reset.
        pending++;
    }

    /** the game left the screen (an outside pay app may be in front) */
    public void reset() {
        paused = true;
    }

    /** the game is back: the pending orders have had their answer */
    public void finishPending() {
        // Only a return that follows reset clears the count. For example, incrementPending twice,
        // then reset, then finishPending leaves 0, while finishPending alone leaves 2.
        if (paused) {
            pending = 0;
        }
        paused = false;
    }

    public boolean containsValue(String name, String value) {
        if (helper == null) {
            return false;
        }
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT 1 FROM session_values WHERE name = ? AND value = ?", new String[]{name, value});
        try {
            // Any matching row makes this true, so duplicate rows from saveValue do not change the
            // answer.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void saveValue(String name, String value) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // Each call adds a row, even for a pair already stored.
        helper.getWritableDatabase().insert("session_values", null, values);
    }

    public Settings2 getLegacyRecord(String orderId) {
        // order_id is the primary key, so at most one row matches.
        Cursor cursor = queryOrders("order_id = ?", orderId);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Settings2 order = new Settings2();
            order.setSummary(orderId);
            // Fields map as in AppUtils.convertResult, except status, which comes from the row
            // instead of being 0.
            order.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            order.setFlags(cursor.getInt(cursor.getColumnIndexOrThrow("amount")));
            order.setLimit(cursor.getInt(cursor.getColumnIndexOrThrow("point")));
            order.setDepth(cursor.getInt(cursor.getColumnIndexOrThrow("pay_type")));
            order.setTag(cursor.getString(cursor.getColumnIndexOrThrow("tag")));
            order.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("extra")));
            order.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            return order;
        } finally {
            // Closed in finally so that an unknown column name, which getColumnIndexOrThrow
            // rejects, does not leak the cursor.
            cursor.close();
        }
    }

    public ConfigInfo queryRecord(String orderId) {
        Cursor cursor = queryOrders("order_id = ?", orderId);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ConfigInfo info = new ConfigInfo();
            info.id = orderId;
            info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            info.value = cursor.getString(cursor.getColumnIndexOrThrow("item_value"));
            info.level = cursor.getInt(cursor.getColumnIndexOrThrow("level"));
            info.extra = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
            // The integer column becomes a boolean: any nonzero value is true.
            info.enabled = cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) != 0;
            return info;
        } finally {
            cursor.close();
        }
    }

    public List<RecordInfo> getUnshippedRecords() {
        List<RecordInfo> records = new ArrayList<RecordInfo>();
        // Unshipped means both status and shipped are 0. The text arguments still match the
        // integer columns, because SQLite converts them by column affinity.
        Cursor cursor = queryOrders("status = ? AND shipped = ?", "0", "0");
        if (cursor == null) {
            return records;
        }
        try {
            while (cursor.moveToNext()) {
                RecordInfo record = new RecordInfo();
                record.title = cursor.getString(cursor.getColumnIndexOrThrow("order_id"));
                record.url = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // Numeric columns are read as text here; AppUtils.parse converts them back.
                record.brand = cursor.getString(cursor.getColumnIndexOrThrow("amount"));
                record.version = cursor.getString(cursor.getColumnIndexOrThrow("point"));
                record.model = cursor.getString(cursor.getColumnIndexOrThrow("pay_type"));
                record.host = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                record.path = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public Cursor queryOrders(String where, String... args) {
        if (helper == null) {
            return null;
        }
        // All columns, ordered by rowid. New rows get a rowid above every existing one, so this
        // follows insertion order.
        return helper.getReadableDatabase().query("orders", null, where, args, null, null, "rowid");
    }
}
