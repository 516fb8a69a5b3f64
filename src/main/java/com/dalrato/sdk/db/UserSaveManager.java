/*
 * Keeps a short list of ShareUser name and type pairs as a JSON array in the file trlSdk/users
 * under external storage, newest first. Reads run on a GetUserThread that posts its result to
 * handler, which passes it to the listener held in mManagerListener. saveUser first reads the list
 * that way, then a SaveUserThread rewrites the whole file. The listener field is shared state:
 * each getAllUserName call replaces it, and a result goes to whichever listener is set when the
 * message is handled. The single instance comes from getInstence and keeps the first Context
 * passed.
 */
package com.dalrato.sdk.db;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dalrato.sdk.bean.ShareUser;
import com.dalrato.sdk.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSaveManager {

    static UserSaveManager mUserSaveManager;

    private final String USER_DIR_NAME = "trlSdk";
    private final String USER_FILE_NAME = "users";

    Context mContext;

    UserManagerListener mManagerListener;

    public interface UserManagerListener {
        public void AllUser(List<ShareUser> arrayList);
    }

    private UserSaveManager(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the instance lazily; on later calls the context argument is ignored. Creating the
     * instance also builds handler, which binds to the calling thread's Looper, so the first call
     * must come from a thread that has one, such as the main thread.
     */
    public static UserSaveManager getInstence(Context context) {
        if (mUserSaveManager == null) {
            mUserSaveManager = new UserSaveManager(context);
        }

        return mUserSaveManager;
    }

    /**
     * When the file is absent, null is delivered at once on the calling thread. Otherwise the list
     * arrives later through handler on its Looper thread. It is null on a read or parse failure,
     * or when the file holds an empty array.
     */
    public synchronized void getAllUserName(UserManagerListener listener) {
        mManagerListener = listener;

        File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), USER_DIR_NAME);
        File file = new File(rootFile, USER_FILE_NAME);
        if (!file.exists()) {
            if(mManagerListener != null) {
                mManagerListener.AllUser(null);
            }
            return;
        }

        new GetUserThread(file).start();

    }

    /**
     * Does nothing when Util.hasSdcard() returns false. The anonymous callback also replaces
     * mManagerListener, so read results handled before the next getAllUserName call go to it as
     * well.
     */
    public synchronized void saveUser(final ShareUser user) {

        if (!Util.hasSdcard()) {
            return;
        }

        getAllUserName(new UserManagerListener() {
            @Override
            public void AllUser(List<ShareUser> arrayList) {

                new SaveUserThread(user, arrayList).start();
            }
        });

    }

    /**
     * Changes the list handed to it in place, then overwrites the file with it.
     */
    private class SaveUserThread extends Thread {
        List<ShareUser> mLists;
        ShareUser mUser;

        public SaveUserThread(ShareUser user, List<ShareUser> lists) {

            this.mLists = lists;
            this.mUser = user;
        }

        @Override
        public void run() {
            String jsonString = null;
            // A null list (no file, or a read or parse failure) or an empty one falls to the else
            // branch, which writes a one-element array.
            if (mLists != null && mLists.size() > 0) {

                //删除旧记录
                ShareUser oldUser = null;
                // Matching uses the exact name only and ignores type, so saving an existing name
                // again moves it to the front with the new type.
                for (ShareUser u : mLists) {
                    if (u.getName().equals(mUser.getName())) {
                        oldUser = u;
                        break;
                    }
                }

                if (oldUser != null) {
                    mLists.remove(oldUser);
                }


                // Keep only the first three saved users before adding the new one
                if (mLists.size() > 3) {
                    // Example: five entries, none matching, so indices 3 and 4 are collected and
                    // removeAll drops them by equals, leaving three; adding the new user makes
                    // four. With exactly three entries nothing is trimmed, so a save leaves at
                    // most four.
                    List<ShareUser> shareUsers = new ArrayList<>();
                    for (int i = 0; i < mLists.size(); i++) {
                        if (i >= 3) {
                            shareUsers.add(mLists.get(i));
                        }
                    }

                    mLists.removeAll(shareUsers);
                }

                // Index 0 keeps the list newest-first, the order in which it is read back.
                mLists.add(0, mUser);

                // The list now has at least the new user, so ListToJSONArray returns a non-null
                // array here.
                jsonString = ListToJSONArray(mLists).toString();

            } else {
                try {
                    JSONArray jsonArray = new JSONArray();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", mUser.getName());
                    jsonObject.put("type", mUser.getType());

                    jsonArray.put(jsonObject);

                    jsonString = jsonArray.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Rebuilds the same path that getAllUserName reads; mkdirs creates trlSdk on the first
            // save.
            File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), USER_DIR_NAME);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }

            File file = new File(rootFile, USER_FILE_NAME);
            FileOutputStream outputStream = null;
            try {
                // Opened without append, so each save replaces the whole file. getBytes uses the
                // default charset, the same one ByteArrayOutputStream.toString uses when the file
                // is read.
                outputStream = new FileOutputStream(file);
                outputStream.write(jsonString.getBytes());
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This close covers a failure that happens before the close in the try; closing an
                // already closed stream has no effect.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // 1: users loaded from file, 2: loading failed
    Handler handler = new Handler() {
        // Runs on the Looper of the thread that created the instance, so listener callbacks happen
        // there rather than on GetUserThread; other what values are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // May be null when the file holds an empty array, because JsonArrayToList
                    // returns null in that case.
                    List list = (List) msg.obj;
                    if (mManagerListener != null) {
                        mManagerListener.AllUser(list);
                    }

                    break;

                case 2:
                    if (mManagerListener != null) {
                        mManagerListener.AllUser(null);
                    }
                    break;
            }
        }
    };

    private class GetUserThread extends Thread {
        File mFile;

        public GetUserThread(File file) {
            this.mFile = file;
        }

        @Override
        public void run() {
            FileInputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;

            try {
                // The whole file is read in 1024-byte chunks before parsing, because JSONArray
                // needs the complete text.
                inputStream = new FileInputStream(mFile);
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int len;
                while ((len = inputStream.read(temp)) != -1) {
                    byteArrayOutputStream.write(temp, 0, len);
                }

                String jsonListString = byteArrayOutputStream.toString();
                try {
                    JSONArray jsonArray = new JSONArray(jsonListString);
                    List list = JsonArrayToList(jsonArray);

                    handler.sendMessage(handler.obtainMessage(1, list));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON and I/O failure both end as message 2, so the listener gets
                    // null, just as for a missing file, and cannot tell these cases apart.
                    handler.sendEmptyMessage(2);
                }

            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns null, not an empty list, for a null or empty array. Missing keys become "" for name
     * and 0 for type through optString and optInt.
     */
    private List JsonArrayToList(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null) {
            if (jsonArray.length() > 0) {
                list = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);

                    ShareUser shareUser = new ShareUser();
                    shareUser.setName(object.optString("name"));
                    shareUser.setType(object.optInt("type"));

                    list.add(shareUser);
                }
            }
        }

        return list;
    }

    /**
     * Returns null for a null or empty list. An entry whose put throws is left out, and the
     * remaining entries are still added.
     */
    private JSONArray ListToJSONArray(List<ShareUser> shareUsers) {
        JSONArray jsonArray = null;
        if (shareUsers != null) {
            if (shareUsers.size() > 0) {
                jsonArray = new JSONArray();

                for (ShareUser user : shareUsers) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("name", user.getName());
                        object.put("type", user.getType());

                        jsonArray.put(object);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return jsonArray;
    }
}
