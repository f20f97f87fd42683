package com.brameria.intelligentCommunity.easemob.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * The chat's local database of the logged-in chat account: one database file per account, opened
 * after the chat login. Opening another account closes the previous one.
 */
public class DemoDbHelper {
    private static DemoDbHelper instance;

    private final Context context;
    private String currentAccount;
    private SQLiteDatabase database;

    private DemoDbHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DemoDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DemoDbHelper(context);
        }
        return instance;
    }

    /** Opens the database of the account; an empty account opens nothing. */
    public synchronized void initDb(String account) {
        if (TextUtils.isEmpty(account) || account.equals(currentAccount)) {
            return;
        }
        if (database != null) {
            database.close();
        }
        database = context.openOrCreateDatabase(account + "_chat.db", Context.MODE_PRIVATE, null);
        currentAccount = account;
    }
}
