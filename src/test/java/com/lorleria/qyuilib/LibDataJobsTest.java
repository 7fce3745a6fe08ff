/*
 * Checks what the contacts, cache, text, pinyin and log helpers return or post, under Robolectric.
 * Contacts stands in for the system contacts provider with an in-memory SQLite database, and the
 * first test registers it under ContactsContract.AUTHORITY. The contacts helpers answer with
 * Messages: the handler from setUp copies each one into messages, whats lists their codes, and
 * page formats one message's contacts. idle and waitFor come from LibDialogJobsTest.
 */
package com.lorleria.qyuilib;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.lorleria.qyuilib.contacts.ContactInfoEntity;
import com.lorleria.qyuilib.contacts.ContactInfoUtil;
import com.lorleria.qyuilib.contacts.PinYinUtil;
import com.lorleria.qyuilib.db.CacheUtils;
import com.lorleria.qyuilib.permission.PermissionActivity;
import com.lorleria.qyuilib.permission.PermissionUtil;
import com.lorleria.qyuilib.util.LogUtil;
import com.lorleria.qyuilib.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.lorleria.qyuilib.LibDialogJobsTest.idle;
import static com.lorleria.qyuilib.LibDialogJobsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's contacts, name history, string and log helpers, called as a caller would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RecyclerListScreenTest.TestApp.class)
public class LibDataJobsTest {

    private AppCompatActivity activity;
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;

    /** The phone's contacts store as the contacts provider keeps it: raw contacts and their data rows. */
    public static class Contacts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a database in memory, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE raw (_id INTEGER PRIMARY KEY AUTOINCREMENT, deleted INTEGER)");
            // One table holds every data row, and mimetype tells a phone row, whose number is in
            // data1, from a name row, whose name is in data2.
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A raw contact insert ignores the given values and stores a row with deleted set to
            // 0. The returned URI ends in the new id, which the data rows' raw_contact_id must
            // match for the join in query.
            if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
                ContentValues raw = new ContentValues();
                raw.put("deleted", 0);
                return ContentUris.withAppendedId(uri, db.insert("raw", null, raw));
            }
            // Any other URI stores its values as given in the data table.
            return ContentUris.withAppendedId(uri, db.insert("data", null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each phone row is joined to the name row of the same raw contact. The LEFT JOIN
            // keeps a phone that has no name, and its display_name is then null.
            String phones = "SELECT p._id AS _id, n.data2 AS display_name, p.data1 AS data1, p.raw_contact_id AS contact_id"
                    + " FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = ? WHERE p.mimetype = ?";
            // uri, selection and args are ignored: the projection picks columns of the phone view,
            // and sortOrder, if given, orders it. The name type binds the first placeholder and
            // the phone type the second.
            return db.rawQuery("SELECT " + TextUtils.join(",", projection) + " FROM (" + phones + ")"
                    + (sortOrder == null ? "" : " ORDER BY " + sortOrder), new String[]{
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE});
        }

        @Override
        public String getType(Uri uri) {
            // Only insert and query are backed: getType gives null, and delete and update change
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the delivered one after
                // handleMessage returns, which would clear its what and obj.
                messages.add(Message.obtain(msg));
            }
        };
    }

    private List<Integer> whats() {
        List<Integer> whats = new ArrayList<>();
        for (Message message : messages) {
            whats.add(message.what);
        }
        return whats;
    }

    @SuppressWarnings("unchecked")
    private List<String> page(int index) {
        List<String> rows = new ArrayList<>();
        // obj is cast to a contact list, so call this only on messages that carry one, such as the
        // 101 pages.
        for (ContactInfoEntity entity : (List<ContactInfoEntity>) messages.get(index).obj) {
            rows.add(entity.getUserName() + " " + entity.getPhone() + " " + entity.getPinyin() + " " + entity.getPinyinChar());
        }
        return rows;
    }

    private static ContactInfoEntity contact(String name, String phone) {
        ContactInfoEntity entity = new ContactInfoEntity();
        entity.setUserName(name);
        entity.setPhone(phone);
        return entity;
    }

    @Test
    public void contactsAreAddedThenReadInPagesWithTheirPinyin() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // With both permissions granted, the helpers reach the provider without opening the
        // permission screen.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        ContactInfoUtil.addContactInfo(activity, handler, Arrays.asList(contact("张三", "138 0000 0001"),
                contact("吕布", "13800000002"), contact("Amy", "13800000003")));
        waitFor(() -> whats().contains(105));
        // One 104 for each added contact, then a single 105 after all three.
        assertEquals(Arrays.asList(104, 104, 104, 105), whats());

        messages.clear();
        // Each page call is awaited before the next one, so the messages stay in page order.
        ContactInfoUtil.getPhonePage(activity, handler, 2, 0);
        waitFor(() -> messages.size() == 1);
        ContactInfoUtil.getPhonePage(activity, handler, 2, 1);
        waitFor(() -> messages.size() == 2);
        ContactInfoUtil.getPhonePage(activity, handler, 2, 2);
        waitFor(() -> messages.size() == 3);
        // With a page size of 2 and three contacts, pages 0 and 1 come back as 101 with two rows
        // and one row. Page 2, past the end, comes back as 103.
        assertEquals(Arrays.asList(101, 101, 103), whats());
        // The spaces in 138 0000 0001 are gone, 吕 is written lv, and Amy keeps its spelling as
        // pinyin with A as its initial.
        assertEquals(Arrays.asList("张三 13800000001 zhangsan Z", "吕布 13800000002 lvbu L"), page(0));
        assertEquals(Arrays.asList("Amy 13800000003 Amy A"), page(1));

        messages.clear();
        // The auto variant walks pages of 2 by itself until it reaches the end, which gives the
        // same 101, 101, 103.
        ContactInfoUtil.getAutoPhonePage(activity, handler, 2);
        waitFor(() -> whats().contains(103));
        assertEquals(Arrays.asList(101, 101, 103), whats());
        assertEquals(Arrays.asList("Amy 13800000003 Amy A"), page(1));
    }

    @Test
    public void nameHistoryKeepsEachNameOnceNewestFirst() {
        CacheUtils cache = new CacheUtils(activity);
        for (String name : Arrays.asList("素描", "水彩", "国画", "素描")) {
            cache.add(name);
        }
        List<HashMap<String, String>> all = cache.searchAll();
        // Newest first, each name once: the second 素描 moved it ahead of 国画 and 水彩 instead of
        // storing it again.
        assertEquals("[素描, 国画, 水彩]", names(all));
        // searchByID is given a name here and returns that name's row.
        assertEquals("[水彩]", names(cache.searchByID("水彩")));

        // Index 1 of the earlier list is 国画, which del removes by its id.
        cache.del(all.get(1).get("id"));
        assertEquals("[素描, 水彩]", names(cache.searchAll()));
        // Index 2 of that list is 水彩, and update renames it in place, so 油画 keeps the second
        // position.
        cache.update(all.get(2).get("id"), "油画");
        assertEquals("[素描, 油画]", names(cache.searchAll()));
        cache.clearAlldata();
        assertTrue(cache.searchAll().isEmpty());
        cache.dbClose();
    }

    private static String names(List<HashMap<String, String>> rows) {
        List<String> names = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            names.add(row.get("name"));
        }
        return names.toString();
    }

    @Test
    public void stringHelpersStripSplitAndCleanText() {
        // takeOutChar drops every copy of the separator; the dot case below shows that it matches
        // literally, not as a regex.
        assertEquals("a.pngb.png", StringUtil.takeOutChar("a.png,b.png", ","));
        assertArrayEquals(new String[]{"2019-05-01", "10:30:00"}, StringUtil.splitChar("2019-05-01 10:30:00", " "));
        assertArrayEquals(new String[]{"a", "b"}, StringUtil.splitChar(",,a,b,", ","));
        assertEquals("v152", StringUtil.takeOutChar("v1.5.2", "."));
        // A dot splits only on itself, not on every character as a regex dot would.
        assertArrayEquals(new String[]{"2024", "03", "18"}, StringUtil.splitChar("2024.03.18", "."));
        // The style block goes together with its contents, other tags go while their text stays,
        // and the space between the elements is gone too.
        assertEquals("课程介绍第一课", StringUtil.delHTMLTag("<style>p{}</style><p>课程介绍</p> <b>第一课</b>"));
    }

    @Test
    public void logSplitsLongMessagesIntoChunks() {
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < 5000; i++) {
            message.append((char) ('a' + i % 26));
        }
        LogUtil.v("Net", message.toString());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Net");
        // 5000 = 1998 + 1998 + 1004, which is two full chunks and the remainder; joined in order,
        // they give back the message exactly.
        assertEquals(3, logs.size());
        assertEquals(1998, logs.get(0).msg.length());
        assertEquals(1004, logs.get(2).msg.length());
        assertEquals(message.toString(), logs.get(0).msg + logs.get(1).msg + logs.get(2).msg);
    }

    // ---- rules and error paths ----

    @Test
    public void textRulesForSeparatorsOnlyAndSpecialNames() {
        // A string made only of separators splits to null, not to an empty array, so callers must
        // check for null.
        assertNull(StringUtil.splitChar(",", ","));
        assertNull(StringUtil.splitChar(",,", ","));
        // Repeated separators are trimmed from both ends, so ,,a, becomes a.
        assertEquals("a", StringUtil.trimFirstAndLastChar(",,a,", ","));
        // 长 is read as chang here, and nothing after the space appears in the result.
        assertEquals("changsha", PinYinUtil.getPinYin("长沙 分店"));
        // A digit has no pinyin and yields an empty string, while getFirstPinYin of digits falls
        // back to #.
        assertEquals("", PinYinUtil.getPinYin("5"));
        assertEquals("#", PinYinUtil.getFirstPinYin("123"));
    }

    @Test
    public void deniedContactsPermissionReadsNothing() {
        // No permission is granted in this test, so getPhone opens the permission activity instead
        // of reading contacts.
        ContactInfoUtil.getPhone(activity, handler);
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The denial of the contact permissions is answered on the activity's own last request
        // code.
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode,
                PermissionUtil.contact_permissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();

        assertEquals("请在设置中打开必要权限", ShadowToast.getTextOfLatestToast());
        // The denial shows a toast and posts no message at all.
        assertTrue(messages.isEmpty());
    }
}
