/*
 * Keeps saved login accounts and Google purchase records in a local SQLite database, shared
 * through the single instance that getInstance creates. Reads and most writes are queued on one
 * background thread, so they run one at a time in the order they were submitted; DelectAll and
 * direct calls to google_delete run on the caller's thread instead. Query results come back
 * through the handler, which passes each list to whichever listener the matching getter stored
 * last. Rows are sorted by the tim column, which inserts and token updates set to the current
 * time, so the newest or most recently refreshed entry comes first.
 */
package com.dalrato.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.dalrato.sdk.bean.GoogleOrder;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.interfaces.DatabaseListener;
import com.dalrato.sdk.interfaces.OrderDatabaseListener;
import com.dalrato.sdk.utils.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class UserDatabaseMnanager {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    static UserDatabaseMnanager mUserDatabaseMnanager;
    private final DatabaseHelper dbHelper;
    /**
     * Opened as writable in the constructor; every method that finds it null reopens it through
     * the helper before use.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * A single worker thread, so queued reads and writes never overlap, and a read queued after an
     * insert sees that insert.
     */
    ScheduledExecutorService executor;
    /**
     * Each listener field is set by its getter and read later on the handler's thread; a new call
     * replaces the previous listener.
     */
    private DatabaseListener mDatabaseListener;
    private DatabaseListener mLastDatabaseListener;
    OrderDatabaseListener mOrderdatabaseListener;
    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * manager, so listeners are called on that thread. Message code 1 carries all accounts, 2 the
     * latest account, and 3 the Google orders.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<User> data = (List<User>) msg.obj;
                    if (null != mDatabaseListener) {
                        mDatabaseListener.data(data);
                    }
                    break;
                case 2:
                    List<User> lastdata = (List<User>) msg.obj;
                    if (null != mLastDatabaseListener) {
                        mLastDatabaseListener.data(lastdata);
                    }
                    break;
                case 3:
                    List<GoogleOrder> list = (List<GoogleOrder>) msg.obj;
                    if (null != mOrderdatabaseListener) {
                        mOrderdatabaseListener.data(list);
                    }
                    break;
            }

        }
    };
    public UserDatabaseMnanager(Context context) {
        dbHelper = new DatabaseHelper(context);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        executor = Executors.newSingleThreadScheduledExecutor();

    }
    /**
     * Not synchronized, and the context is only used on the first call; later calls return the
     * existing instance and ignore the context they pass.
     */
    public static UserDatabaseMnanager getInstance(Context context) {
        if (mUserDatabaseMnanager == null) {
            mUserDatabaseMnanager = new UserDatabaseMnanager(context);
        }
        return mUserDatabaseMnanager;
    }

    /**
     * 得到所有的账户集合
     */
    public void getAllData(DatabaseListener listener) {
         // If two calls are still pending, both results are delivered to the listener stored by
         // the later call.
         mDatabaseListener = listener;
        if (sqLiteDatabase == null) {
            sqLiteDatabase = dbHelper.getReadableDatabase();
        }
        // The executor only calls this object's run method on its own worker; the Thread itself is
        // never started.
        executor.execute(new Thread() {
            @Override
            public void run() {
                Cursor cursor = null;
                List<User> list = null;
                try {
                    // Orders by tim descending, so the most recently inserted or token-refreshed
                    // account is first.
                    cursor = sqLiteDatabase.query("user", null, null, null, null, null, "tim desc");
                    // If the query throws, list is still null and the listener receives null; if a
                    // row fails partway through, the rows read so far are sent.
                    list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String username = cursor.getString(cursor.getColumnIndex("UserName"));
                        String accountname = cursor.getString(cursor.getColumnIndex("AccountName"));
                        String password = cursor.getString(cursor.getColumnIndex("password"));
                        int onekey = cursor.getInt(cursor.getColumnIndex("OneKey"));
                        String usercode = cursor.getString(cursor.getColumnIndex("UserCode"));
                        String secrettoken = cursor.getString(cursor.getColumnIndex("SecretToken"));
                        String logintoken = cursor.getString(cursor.getColumnIndex("LoginToken"));
                        int register = cursor.getInt(cursor.getColumnIndex("Register"));
                        User u = new User();
                        u.setUserName(username);
                        u.setAccountName(accountname);
                        u.setmPass(password);
                        u.setOneKey(onekey);
                        u.setUserCode(usercode);
                        u.setSecretToken(secrettoken);
                        u.setLoginToken(logintoken);
                        u.setRegister(register);
                        list.add(u);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                // Sent after the cursor is closed, whether the read succeeded or not, so the
                // listener is called once per request.
                Message m = Message.obtain();
                m.what = 1;
                m.obj = list;
                handler.sendMessage(m);
            }
        });
    }

    /**
     * 得到最近的账户
     */
    public void getLastData(DatabaseListener listener) {
         mLastDatabaseListener = listener;
        if (sqLiteDatabase == null) {
            sqLiteDatabase = dbHelper.getReadableDatabase();
        }

        executor.execute(new Thread() {
            @Override
            public void run() {
                Cursor cursor = null;
                List<User> list = null;
                try {
                    // The limit of "1" leaves at most one account, the one with the largest tim,
                    // or an empty list when the table is empty.
                    cursor = sqLiteDatabase.query("user", null, null, null, null, null,
                            "tim desc", "1");
                    list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String username = cursor.getString(cursor.getColumnIndex("UserName"));
                        String accountname = cursor.getString(cursor.getColumnIndex("AccountName"));
                        String password = cursor.getString(cursor.getColumnIndex("password"));
                        int onekey = cursor.getInt(cursor.getColumnIndex("OneKey"));
                        String usercode = cursor.getString(cursor.getColumnIndex("UserCode"));
                        String secrettoken = cursor.getString(cursor.getColumnIndex("SecretToken"));
                        String logintoken = cursor.getString(cursor.getColumnIndex("LoginToken"));
                        int register = cursor.getInt(cursor.getColumnIndex("Register"));
                        User u = new User();
                        u.setUserName(username);
                        u.setAccountName(accountname);
                        u.setmPass(password);
                        u.setOneKey(onekey);
                        u.setUserCode(usercode);
                        u.setSecretToken(secrettoken);
                        u.setLoginToken(logintoken);
                        u.setRegister(register);
                        list.add(u);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                Message m = Message.obtain();
                m.what = 2;
                m.obj = list;
                handler.sendMessage(m);
            }
        });

    }

    /**
     * 根据usercode删除
     */

    public void deleteByUid(final String usercode) {
        // Queued rather than run directly, so the delete happens after any inserts or updates
        // submitted before it.
        executor.execute(new Thread() {
            @Override
            public void run() {

                delete(usercode);
            }
        });
    }

    /**
     * Runs on the calling thread; deleteByUid and insert both call it from inside tasks already on
     * the executor.
     */
    private void delete(String usercode) {

        if (sqLiteDatabase == null) {
            sqLiteDatabase = dbHelper.getReadableDatabase();
        }
        try {
            sqLiteDatabase.delete("user", "UserCode=?", new String[]{usercode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void insert(final User data) {
        executor.execute(new Thread() {
            @Override
            public void run() {
                if (sqLiteDatabase == null) {
                    sqLiteDatabase = dbHelper.getReadableDatabase();
                }
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("UserName", data.getUserName());
                    cv.put("AccountName", data.getAccountName());
                    cv.put("password", data.getmPass());
                    cv.put("OneKey", data.getOneKey());
                    cv.put("UserCode", data.getUserCode());
                    cv.put("SecretToken", data.getSecretToken());
                    cv.put("LoginToken", data.getLoginToken());
                    cv.put("Register", data.getRegister());
                    cv.put("tim", System.currentTimeMillis());
                    // Removing any row with the same UserCode first leaves one row per account.
                    // The fresh tim then moves this account to the front of getAllData and to the
                    // result of getLastData.
                    delete("" + data.getUserCode());
                    sqLiteDatabase.replace("user", null, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void UpdateToken(final User data) {
        executor.execute(new Thread() {
            @Override
            public void run() {
                if (sqLiteDatabase == null) {
                    sqLiteDatabase = dbHelper.getReadableDatabase();
                }
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("SecretToken", data.getSecretToken());
                    cv.put("LoginToken", data.getLoginToken());
                    // Refreshing tim makes this account the one getLastData returns next.
                    cv.put("tim", System.currentTimeMillis());
                    sqLiteDatabase.update("user", cv, "UserCode=?", new String[]{"" + data.getUserCode()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改用户名
     */

    public void updateUsernameByUid(final String usercode, final int Register, final String Username) {
        executor.execute(new Thread() {
            @Override
            public void run() {
                if (sqLiteDatabase == null) {
                    sqLiteDatabase = dbHelper.getReadableDatabase();
                }
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("UserName", Username);
                    cv.put("Register", Register);
                    // tim is not touched here, so the account keeps its place in the ordering.
                    sqLiteDatabase.update("user", cv, "UserCode=?", new String[]{usercode});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 修改密码
     */
    public void updatePassByUid(final String usercode, final String pass) {
        executor.execute(new Thread() {
            @Override
            public void run() {
                if (sqLiteDatabase == null) {
                    sqLiteDatabase = dbHelper.getReadableDatabase();
                }
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("password", pass);
                    // Changes only the password column; the row's position in the tim ordering
                    // stays the same.
                    sqLiteDatabase.update("user", cv, "UserCode=?", new String[]{usercode});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除所有的账号
     */
    public void DelectAll() {
        
        // Runs on the caller's thread, not on the executor, so it can finish before writes still
        // waiting in the queue; a queued insert may then add a row back afterward.
        try {
            sqLiteDatabase=dbHelper.getReadableDatabase();
            sqLiteDatabase.delete("user", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到google订单集合
     */
    public void getAllOrderId(OrderDatabaseListener listener) {
        mOrderdatabaseListener = listener;
        if (sqLiteDatabase == null) {
            sqLiteDatabase = dbHelper.getReadableDatabase();
        }

        executor.execute(new Thread() {
            @Override
            public void run() {
                Cursor cursor = null;
                List<GoogleOrder> list = null;
                try {
                    // Orders by tim descending, so the most recently stored order comes first.
                    cursor = sqLiteDatabase.query("google_order", null, null, null, null, null,
                            "tim desc");
                    // As with the account queries, a failed query leaves the list null, and null
                    // is what the listener receives.
                    list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String userCode = cursor.getString(cursor.getColumnIndex("userCode"));
                        String signture_data = cursor.getString(cursor.getColumnIndex("signture_data"));
                        String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
                        String channel = cursor.getString(cursor.getColumnIndex("channel"));
                        String udid = cursor.getString(cursor.getColumnIndex("udid"));
                        String goodsCode = cursor.getString(cursor.getColumnIndex("goodsCode"));
                        GoogleOrder u = new GoogleOrder();
                        u.setUserCode(userCode);
                        u.setSignture_data(signture_data);
                        u.setGameId(gameId);
                        u.setChannel(channel);
                        u.setUdid(udid);
                        u.setGoodsCode(goodsCode);
                        list.add(u);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                Message m = Message.obtain();
                m.what = 3;
                m.obj = list;
                handler.sendMessage(m);
            }
        });

    }

    /**
     * 存入google订单
     */
    public void googleInsert(final GoogleOrder data) {
        executor.execute(new Thread() {
            @Override
            public void run() {
                if (sqLiteDatabase == null) {
                    sqLiteDatabase = dbHelper.getReadableDatabase();
                }
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("userCode", data.getUserCode());
                    cv.put("signture_data", data.getSignture_data());
                    cv.put("gameId", data.getGameId());
                    cv.put("channel", data.getChannel());
                    cv.put("udid", data.getUdid());
                    cv.put("goodsCode", data.getGoodsCode());
                    cv.put("tim", System.currentTimeMillis());
                    // Deleting rows with the same signature first leaves one row per purchase
                    // signature and gives it a fresh tim.
                    google_delete(data.getSignture_data());
                    sqLiteDatabase.replace("google_order", null, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据signture_data删除google订单
     */
    public void google_delete(String signture_data) {
        // Runs on whatever thread calls it; from googleInsert that is the executor's worker. The
        // logged count is the number of rows removed, 0 when no row had this signature.
        if (sqLiteDatabase == null) {
            sqLiteDatabase = dbHelper.getReadableDatabase();
        }
        try {
            int count=sqLiteDatabase.delete("google_order", "signture_data=?", new String[]{signture_data});
            Logs.i("google_delete返回参数==="+count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
