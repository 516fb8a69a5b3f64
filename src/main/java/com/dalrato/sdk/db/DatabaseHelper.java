/*
 * Creates the SQLite database LoginUser at schema version 1 with two tables. The user table holds
 * saved login accounts. The google_order table holds a user code, sign data, game id, channel,
 * udid and goods code. SQLiteOpenHelper calls onCreate only when the database file does not exist
 * yet. The column-name constants are public, so other code can build queries using the same names.
 */
package com.dalrato.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "user";
    public static final String USERNAME = "UserName";
    public static final String USER_ACCOUNT = "AccountName";
    public static final String PASSWORD = "password";
    public static final String ONE_KEY = "OneKey";
    public static final String USER_CODE = "UserCode";
    public static final String TOKEN = "LoginToken";
    public static final String SECRECT = "SecretToken";
    public static final String REGISTER = "Register";

    public static final String DATABASE_NAME = "LoginUser";
    public static final String GOOGLE_ORDER = "google_order";
    public static final String CHANNEL = "channel";
    public static final String UDID = "udid";
    public static final String USER_CODE2 = "userCode";
    public static final String GAME_ID = "gameId";
    public static final String SIGN_DATA = "signture_data";
    public static final String GOODS_CODE = "goodsCode";


    /**
     * Both tables use a varchar _id primary key, so a row whose _id already exists is rejected
     * unless the insert replaces or ignores conflicts. The tim column is declared long, which
     * gives it NUMERIC affinity in SQLite.
     */
    String sqlCreateTable = "create table if not exists " + TABLE_NAME + "(_id varchar  primary key ,"
            + DatabaseHelper.USERNAME + " varchar,"
            +DatabaseHelper.USER_ACCOUNT + " varchar,"
            + DatabaseHelper.PASSWORD + " varchar,"
            + DatabaseHelper.ONE_KEY + " INT,"
            + DatabaseHelper.USER_CODE + " varchar,"
            + DatabaseHelper.TOKEN + " varchar,"
            + DatabaseHelper.SECRECT + " varchar,"
            + DatabaseHelper.REGISTER + " INT,"
            + "tim long)";
    String sqlCreateGoogleTable = "create table if not exists " + GOOGLE_ORDER + "(_id varchar  primary key ,"
            + DatabaseHelper.USER_CODE2 + " varchar,"
            + DatabaseHelper.SIGN_DATA + " varchar,"
            + DatabaseHelper.GAME_ID + " varchar,"
            + DatabaseHelper.CHANNEL + " varchar,"
            + DatabaseHelper.UDID + " varchar,"
            + DatabaseHelper.GOODS_CODE +" varchar,"
            + "tim long)";



    public DatabaseHelper(Context context) {
        // The null argument selects the default cursor factory. SQLiteOpenHelper compares the
        // version passed here with the stored version to decide whether onUpgrade runs.
        super(context, DATABASE_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(sqlCreateTable);
        database.execSQL(sqlCreateGoogleTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

}
