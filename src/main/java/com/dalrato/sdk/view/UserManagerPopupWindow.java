/*
 * Drives a saved-account picker inside a content view the caller supplies, using that view's
 * ListView. At construction the stored users are read from the database through a callback, and
 * rows with missing names are left out. The list then shows those users, or shared users from the
 * SDK helper when there are none and it is the first launch. The first entry is passed to the
 * listener as the current choice. Row clicks select an entry and report it. The delete icon
 * removes a saved user from the list and the database. addUser puts a new user at the top. The
 * content view itself is shown or hidden instead of a real popup.
 */
package com.dalrato.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.bean.ShareUser;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.db.UserDatabaseMnanager;
import com.dalrato.sdk.interfaces.DatabaseListener;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class UserManagerPopupWindow {

    Context mContext;
    ListView mListView;
    UserDatabaseMnanager mUserDatabaseMnanager;
    List<User> mUsers;
    List<ShareUser> mShareUsers;

    UserAdapter mUserAdapter;

    /**
     * Each row's view id is set to its position in getView, so getId() gives the index into
     * whichever list the adapter is showing.
     */
    View.OnClickListener mItemSelectedListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mUserAdapter.selectRow(v,v.getId(),mListView);
            if (mUserManagerPopupWindowListener!=null){
                int index=v.getId();
                if (mUserAdapter.isShowShareUser){
                    mUserManagerPopupWindowListener.selectShareUser(index,mShareUsers.get(index));
                }else {
                    mUserManagerPopupWindowListener.selectUser(index, mUsers.get(index));
                }
            }
        }
    };

    /**
     * Only saved-user rows wire up this listener, so the index always refers to mUsers. The
     * adapter holds the same list, so remove() also changes what it displays.
     */
    View.OnClickListener mItemDelListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index=v.getId();
            User user =mUsers.remove(index);
            // Keeps the selection on the same user. Deleting the selected row clears it to -1.
            // Deleting a row above it shifts it up one: with row 3 selected, deleting row 1 leaves
            // row 2 selected.
            if (index==mUserAdapter.getmSelected()){
                mUserAdapter.setmSelected(-1);
            }else if(mUserAdapter.getmSelected()>index){
                mUserAdapter.setmSelected(mUserAdapter.getmSelected()-1);
            }
            mUserAdapter.notifyDataSetChanged();
            if (mUsers.size()<=0){
                mUserManagerPopupWindowListener.showIc(false);
                hide();
            }
            // The height is only recalculated while there are fewer than four users.
            if (mUsers.size() < 4)
                setListViewHeight();
            // The database record is removed after the list and UI are updated, using the user
            // code taken from the removed entry.
            mUserDatabaseMnanager.deleteByUid(user.getUserCode());
        }
    };

    View mContentview;
    public UserManagerPopupWindow(Context context,View contentView, UserManagerPopupWindowListener listener) {
        mContext = context;
        mUserManagerPopupWindowListener = listener;
        mContentview=contentView;
        mListView = contentView.findViewById(ResourcesUtils.id(context, "listv_login_userlist_trl"));
        mUserDatabaseMnanager = UserDatabaseMnanager.getInstance(mContext);
        loadDatas();
    }

    private void loadDatas() {
        // Every field set below stays null until this callback runs, and the other methods read
        // these fields.
        mUserDatabaseMnanager.getAllData(new DatabaseListener() {
            @Override
            public void data(List<User> list) {
                mUsers = getUserLogin_user(list);
                mShareUsers = DalraTo.getInstance().getmSdkInitHelp().getShareUser();
                // Saved users take priority. Shared users are used only when there are no valid
                // saved users and the helper reports a first launch. In every other case the icon
                // is hidden through showIc(false).
                if (mUsers != null && mUsers.size() >= 1) {
                    mUserAdapter = new UserAdapter(mContext, mUsers);
                    mListView.setAdapter(mUserAdapter);
                    mUserManagerPopupWindowListener.selectUser(0, mUsers.get(0));
                    setListViewHeight();
                }else if (DalraTo.getInstance().getmSdkInitHelp().isFirstIn){
                    if (mShareUsers!=null&&mShareUsers.size()>0){
                        mUserAdapter = new UserAdapter(mShareUsers,mContext);
                        mListView.setAdapter(mUserAdapter);
                        mUserManagerPopupWindowListener.selectShareUser(0, mShareUsers.get(0));
                        setListViewHeight();
                    }else {
                        mUserManagerPopupWindowListener.showIc(false);
                    }
                } else {
                    mUserManagerPopupWindowListener.showIc(false);
                }
            }
        });
    }

    class UserAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<User> datas;
        List<ShareUser> datas2;
        Context context;

        /**
         * Each constructor fills one list and sets isShowShareUser, and every adapter method picks
         * its list from that flag.
         */
        public UserAdapter(Context context, List<User> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.datas = data;
            isShowShareUser=false;
        }

        public UserAdapter(List<ShareUser> users,Context c){
            this.context=c;
           this.inflater= LayoutInflater.from(c);
           this.datas2=users;
            isShowShareUser=true;
        }
        public boolean isShowShareUser;
        /**
         * Starts at 0, matching the first entry that loadDatas reports as selected. -1 means
         * nothing is selected.
         */
        int mSelected = 0;

        /**
         * Only the old row's holder is cleared, and only if it is on screen. Off-screen rows pick
         * up the state from mSelected in getView.
         */
        public void selectRow(View view, int position, ListView listView) {
            if (position != mSelected) {
                // Subtracting the header count turns visible-row positions into adapter positions,
                // so mSelected - first is the child index of the old row.
                int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
                if (mSelected >= first && mSelected <= last) {
                    UserHolder holder1 = (UserHolder) listView.getChildAt(mSelected - first).getTag();
                    holder1.mText.setSelected(false);
                }
                UserHolder holder = (UserHolder) view.getTag();
                holder.mText.setSelected(true);
                mSelected = position;
            }
        }

        public void setmSelected(int i) {
            mSelected = i;
        }

        public int getmSelected() {
            return mSelected;
        }

        @Override
        public int getCount() {
            return isShowShareUser?datas2.size():datas.size();
        }

        @Override
        public Object getItem(int i) {
            return isShowShareUser?datas2.get(i):datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            User item =  null ;
            ShareUser item2=null;
            if (isShowShareUser){
                item2=datas2.get(i);
            }else {
                item=datas.get(i);
            }

            UserHolder holder = null;
            if (view == null) {
                view = inflater.inflate(ResourcesUtils.layout(mContext, "trl_item_usermeanagerpopupwindow_layout"), viewGroup, false);
                holder = new UserHolder(view);
                view.setTag(holder);
            } else {
                holder = (UserHolder) view.getTag();
            }
            // Recycled rows are re-tagged and their listeners re-attached on every bind, so the
            // ids always match the current position.
            view.setId(i);
            view.setOnClickListener(mItemSelectedListener);
            if (isShowShareUser){
                holder.mImageView.setVisibility(View.GONE);
                holder.mText.setText(item2.getName());
            }else {
                holder.mImageView.setId(i);
                holder.mImageView.setOnClickListener(mItemDelListener);
                if (item.getRegister()==2){
                    holder.mText.setText(item.getAccountName());
                }else {
                    holder.mText.setText(item.getAccountName());
                }

            }
            if (i == mSelected) {
                holder.mText.setSelected(true);
            } else {
                holder.mText.setSelected(false);
            }
            return view;
        }

        public class UserHolder{
            TextView mText;
            ImageView mImageView;
            public UserHolder(View view){
                mText=view.findViewById(ResourcesUtils.id(view.getContext(),"tv_name_itemusermanager_trl"));
                mImageView=view.findViewById(ResourcesUtils.id(view.getContext(),"image_de_itemusermanager_trl"));
            }
        }
    }

    /**
     * Users whose account name or user name is null, empty or the literal "null" are left out of
     * the returned list.
     */
    public List<User> getUserLogin_user(List<User> loginBeans) {
        List<User> got = new ArrayList<User>();
        List<User> noget = new ArrayList<User>();
        for (int i = 0; i < loginBeans.size(); i++) {
            User user = loginBeans.get(i);
            if ((user.getAccountName() == null || user.getAccountName().equals("null")) ||
                    (user.getUserName() == null || user.getUserName().equals("null")) ||
                    TextUtils.isEmpty(user.getAccountName()) || TextUtils.isEmpty(user.getUserName())){
                noget.add(user);
            }else {
                got.add(user);
            }
        }
        // Stored records of left-out users are deleted, starting from the second one in noget.
        for (int i = 1; i < noget.size(); i++) {
            mUserDatabaseMnanager.deleteByUid((noget.get(i)).getUserCode());
        }
        return got;
    }

    UserManagerPopupWindowListener mUserManagerPopupWindowListener;

    public interface UserManagerPopupWindowListener {
        void selectUser(int index, User item);
        void selectShareUser(int index,ShareUser shareUser);
        void showIc(boolean show);
    }



    /**
     * A user whose user code is already in the list is ignored. Otherwise it goes to position 0
     * and is selected.
     */
    public void addUser(User user) {
        if (mUsers == null) {
            mUsers = new ArrayList<>();
        }
        if (isAdded(user)) {
            return;
        }
        mUsers.add(0, user);
        // Builds a new saved-user adapter when none exists or the list is showing shared users;
        // otherwise it refreshes the existing one.
        if (mUserAdapter == null || mUserAdapter.isShowShareUser) {
            mUserAdapter = new UserAdapter(mContext, mUsers);
            mUserAdapter.setmSelected(0);
            mListView.setAdapter(mUserAdapter);
        } else {
                mUserAdapter.setmSelected(0);
            mUserAdapter.notifyDataSetChanged();
        }
        if (mUsers.size() < 4)
            setListViewHeight();
        if (mUserManagerPopupWindowListener != null) {
            mUserManagerPopupWindowListener.showIc(true);
        }
    }


    private boolean isAdded(User user) {
        for (User b : mUsers) {
            if (b.getUserCode().equals(user.getUserCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Util computes the height from the list's rows and applies it with the content view.
     */
    public void setListViewHeight() {
            Util.setListViewHeightBasedOnChildren(mListView,mContentview);
    }

    public void show(){
        if (mContentview!=null)
            mContentview.setVisibility(View.VISIBLE);
    }
    public void hide(){
        if (mContentview!=null)
            mContentview.setVisibility(View.GONE);
    }
}
