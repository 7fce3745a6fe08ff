/*
 * Reads phone rows from the system contacts provider, either a page at a time or all at once. Each
 * row with a non-empty number becomes a ContactInfoEntity holding the name, the number with spaces
 * removed, and pinyin from PinYinUtil; the class can also insert new contacts. Results never come
 * back as return values: each read method posts a Message to the caller's Handler, with a list of
 * entities in obj on success. The MESSAGE_ codes below mark an error, an empty book or the end of
 * paging. One shared instance holds the page size and a row count taken when it is obtained, and
 * the paging methods depend on that count.
 */
package com.lorleria.qyuilib.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lorleria.qyuilib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public read method runs its queries on the calling thread and posts its messages before
 * returning, which is why ContactInfoUtil calls them from a worker thread.
 */
public class ContactInfoProvider {

    /**
     * Values for Message.what: 100 to 103 answer the read methods, and 104 and 105 report progress
     * while contacts are being added.
     */
    public static final int MESSAGE_CODE_ERROR = 100;
    public static final int MESSAGE_CODE_SUCCESS = 101;
    public static final int MESSAGE_CODE_EMPUTY = 102;
    public static final int MESSAGE_CODE_END = 103;
    public static final int MESSAGE_ADDCODE_LOADING = 104;
    public static final int MESSAGE_ADDCODE_END = 105;

    private int pageSize;      //一页的大小
    /**
     * The phone table has one row per number, not per person, so a contact with two numbers counts
     * twice. Rows with an empty number are counted here but skipped by the readers.
     */
    private int phoneCount;    //联系人总数量

    private Context mContext;
    private Uri uri;
    /**
     * Projection used by every query. The index comments give the column order, but rows are read
     * through getColumnIndex rather than by position.
     */
    private String[] selecttion;

    /**
     * Created by the first getInstence call; the Context passed in that first call is the one used
     * by all later calls.
     */
    private static ContactInfoProvider instence;

    private ContactInfoProvider(Context context,int pageSize){
        this.pageSize = pageSize;
        mContext = context;
        uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        selecttion = new String[] {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 0
                ContactsContract.CommonDataKinds.Phone.NUMBER, // 1
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID // 2
        };
        // The count is taken at construction so that the paging methods know how many pages exist.
        phoneCount = getAllPhoneNums();// 获取所有联系人数量
    }

    private ContactInfoProvider(Context context){
        mContext = context;
        uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        selecttion = new String[] {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 0
                ContactsContract.CommonDataKinds.Phone.NUMBER, // 1
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID // 2
        };
    }

    /**
     * 获取单例，使用分页功能时使用此方法
     * @param context 上下文
     * @param pageSize 页面大小
     * @return 单例
     */
    public synchronized static ContactInfoProvider getInstence(Context context,int pageSize){
        if(instence == null){
            instence = new ContactInfoProvider(context,pageSize);
        }
        // This runs on every call, not only the first, so each call applies the new page size and
        // recounts rows, picking up contacts added since the previous call.
        instence.pageSize = pageSize;
        instence.phoneCount = instence.getAllPhoneNums();
        return instence;
    }

    /**
     * 获取单例，不使用分页功能时使用此方法
     * @param context 上下文
     * @return 单例
     */
    public synchronized static ContactInfoProvider getInstence(Context context){
        if(instence == null){
            instence = new ContactInfoProvider(context);
        }
        // This overload never sets pageSize or phoneCount. If it creates the instance both stay 0,
        // and the paging methods then post MESSAGE_CODE_EMPUTY until the other overload is called.
        return instence;
    }

    /**
     * （自动化时用到的）
     * 分页获取联系人，携带拼音首字母
     *     默认自动分页
     */
    public void getAutoPhoneNumberFromMobile(Handler handler){
        // Guards the division below: a page size of 0 falls back to 20, and that value stays
        // stored on the instance.
        if(pageSize == 0){
            pageSize = 20;        //默认每页 20 条
        }
        if(phoneCount > 0){
            int total = phoneCount;                                 // 联系人总数
            // The page count rounds up so that a partial last page is still read. For example, 45
            // rows with pageSize 20 gives ceil(2.25) = 3 pages at offsets 0, 20 and 40, and the
            // last page returns 5 rows.
            int mPageCount = (int) Math.ceil(total * 1.0 / pageSize);     //总页数
            for(int i=0; i<mPageCount;i++ ){
                int offset = pageSize * i;
                ContentResolver cr = mContext.getContentResolver();

                // The limit and offset travel in the sort-order argument after the sort column, so
                // each query returns one page of rows ordered by _id. Ordering by that stable key
                // keeps consecutive pages from overlapping.
                String sortOrder = "_id ASC limit " + pageSize + " offset " + offset;
                Cursor cursor = cr.query(uri, selecttion, null, null, sortOrder);
                List<ContactInfoEntity> mAllPhoneNumberID = new ArrayList<>();

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Rows without a number are dropped, so a page can hold fewer entries than
                        // pageSize and can even be an empty list.
                        if(!TextUtils.isEmpty(phone)) {
                            phone = StringUtil.takeOutChar(phone, " ");//替换手机号中的空格
                            ContactInfoEntity contactInfoEntity = new ContactInfoEntity();
                            contactInfoEntity.setPhone(phone);
                            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                            if(TextUtils.isEmpty(username)){              //名字为空的话，拼音首字母为#
                                contactInfoEntity.setUserName("");
                                contactInfoEntity.setPinyin("#");
                                contactInfoEntity.setPinyinChar("#");
                            }else{                                        //有名字，判断拼音首字母是不是A到Z，不是的话归为#
                                contactInfoEntity.setUserName(username);
                                contactInfoEntity.setPinyin(PinYinUtil.getPinYin(username));
                                contactInfoEntity.setPinyinChar(PinYinUtil.getFirstPinYin(username));
                            }
                            mAllPhoneNumberID.add(contactInfoEntity);
                        }
                    }
                    // Each page gets its own success message with a new list, so the handler
                    // receives the pages in order followed by a single END.
                    Message message = new Message();
                    message.what = MESSAGE_CODE_SUCCESS;
                    message.obj = mAllPhoneNumberID;
                    handler.sendMessage(message);
                    cursor.close();
                }else {
                    // A failed query stops the loop at once. Pages already posted stay posted, and
                    // no END message follows.
                    handler.sendEmptyMessage(MESSAGE_CODE_ERROR);
                    return;
                }
            }
            handler.sendEmptyMessage(MESSAGE_CODE_END);
        }else {
            // Also reached when the instance was built without a page size, because phoneCount is
            // then 0.
            handler.sendEmptyMessage(MESSAGE_CODE_EMPUTY);
        }
    }


    /**
     * （手动调用时用到的）
     * 分页获取联系人，携带拼音首字母
     * @param page 页面
     */
    public void getPhoneNumberFromMobile(Handler handler, int page){
        // page is zero-based: page 0 reads offset 0, and page 2 with pageSize 20 reads offset 40.
        // Each call posts exactly one message: a success list, ERROR, END when page is at or past
        // the page count, or EMPUTY when the count is 0.
        if(pageSize == 0){
            pageSize = 20;        //默认每页 20 条
        }
        if(phoneCount > 0){
            // phoneCount comes from the most recent getInstence(context, pageSize) call, so
            // contacts added since then are not reflected until the instance is obtained again.
            int mPageCount = (int) Math.ceil(phoneCount * 1.0 / pageSize);     //总页数
            if(page < mPageCount) {
                int offset = pageSize * page;
                ContentResolver cr = mContext.getContentResolver();

                String sortOrder = "_id ASC limit " + pageSize + " offset " + offset;
                Cursor cursor = cr.query(uri, selecttion, null, null, sortOrder);
                List<ContactInfoEntity> mAllPhoneNumberID = new ArrayList<>();

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if(!TextUtils.isEmpty(phone)) {
                            phone = StringUtil.takeOutChar(phone, " ");//替换手机号中的空格
                            ContactInfoEntity contactInfoEntity = new ContactInfoEntity();
                            contactInfoEntity.setPhone(phone);

                            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            if(TextUtils.isEmpty(username)){              //名字为空的话，拼音首字母为#
                                contactInfoEntity.setUserName("");
                                contactInfoEntity.setPinyin("#");
                                contactInfoEntity.setPinyinChar("#");
                            }else{                                        //有名字，判断拼音首字母是不是A到Z，不是的话归为#
                                contactInfoEntity.setUserName(username);
                                contactInfoEntity.setPinyin(PinYinUtil.getPinYin(username));
                                contactInfoEntity.setPinyinChar(PinYinUtil.getFirstPinYin(username));
                            }
                            mAllPhoneNumberID.add(contactInfoEntity);
                        }
                    }
                    Message message = new Message();
                    message.what = MESSAGE_CODE_SUCCESS;
                    message.obj = mAllPhoneNumberID;
                    handler.sendMessage(message);
                    cursor.close();
                }else {
                    handler.sendEmptyMessage(MESSAGE_CODE_ERROR);
                }
            }else {
                handler.sendEmptyMessage(MESSAGE_CODE_END);
            }
        }else {
            handler.sendEmptyMessage(MESSAGE_CODE_EMPUTY);
        }
    }


    /**
     * 获取所有联系人，携带拼音首字母(不分页)
     */
    public void getPhone(Handler handler) {
        ContentResolver cr = mContext.getContentResolver();
        // With no sort order and no limit, the whole phone table is read in one pass, in the
        // provider's default order, and posted as a single list.
        Cursor cursor = cr.query(uri, selecttion, null, null, null);

        if (cursor != null) {
            List<ContactInfoEntity> mAllPhoneNumberID = new ArrayList<>();
            // Places the cursor before the first row so that the moveToNext loop starts at row 0.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if(!TextUtils.isEmpty(phone)) {
                    phone = StringUtil.takeOutChar(phone, " ");//替换手机号中的空格
                    ContactInfoEntity contactInfoEntity = new ContactInfoEntity();
                    contactInfoEntity.setPhone(phone);

                    String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    if(TextUtils.isEmpty(username)){
                        contactInfoEntity.setUserName("");
                        contactInfoEntity.setPinyin("#");
                        contactInfoEntity.setPinyinChar("#");
                    }else{
                        contactInfoEntity.setUserName(username);
                        contactInfoEntity.setPinyin(PinYinUtil.getPinYin(username));
                        contactInfoEntity.setPinyinChar(PinYinUtil.getFirstPinYin(username));
                    }
                    mAllPhoneNumberID.add(contactInfoEntity);
                }
            }

            Message message = new Message();
            message.what = MESSAGE_CODE_SUCCESS;
            message.obj = mAllPhoneNumberID;
            handler.sendMessage(message);
            // cursor cannot be null here; the isClosed check only keeps it from being closed
            // twice.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }else {
            handler.sendEmptyMessage(MESSAGE_CODE_ERROR);
        }
    }

    /**
     * 添加联系人
     * @param name 姓名
     * @param number 电话
     */
    public void addContact(String name, String number,Handler handler) {
        // An empty insert into RawContacts creates the contact and returns the id that the name
        // and phone data rows below link to, so this insert has to come first.
        ContentValues values = new ContentValues();
        Uri rawContactUri = mContext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        // Each Data row declares its kind through MIMETYPE. This one stores the whole name as the
        // given name.
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
        mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        // The number is stored exactly as passed, spaces included, and typed as a mobile number.
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);

        // Sent once for each added contact. ContactInfoUtil sends MESSAGE_ADDCODE_END after the
        // last one.
        handler.sendEmptyMessage(MESSAGE_ADDCODE_LOADING);
    }

    /**
     * 获取所有联系人个数
     */
    public int getAllPhoneNums(){
        int sum = 0;
        ContentResolver cr = mContext.getContentResolver();
        // Counts every phone row, including rows with empty numbers, and returns 0 when the query
        // gives no cursor.
        Cursor cursor = cr.query(uri, selecttion, null, null, null);

        if (cursor != null) {
            sum = cursor.getCount();
            cursor.close();
        }
        return sum;
    }
}
