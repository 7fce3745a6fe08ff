/*
 * Drives the dialogs, the option picker and the image grid the way a screen would, and checks what
 * they show, report, start or save. The static helpers are shared with LibDataJobsTest: idle and
 * idleFor run the main looper, waitFor polls real time for work finished elsewhere, and find and
 * withText walk view trees. grid and png build the recycler and the image files that the grid
 * tests need.
 */
package com.lorleria.qyuilib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorleria.qyuilib.adapter.ImageSelectAdapter;
import com.lorleria.qyuilib.dialog.CallPhoneDialog;
import com.lorleria.qyuilib.dialog.ConfirmDialog;
import com.lorleria.qyuilib.dialog.SaveImageDialog;
import com.lorleria.qyuilib.dialog.SubmitDialog;
import com.lorleria.qyuilib.permission.PermissionActivity;
import com.lorleria.qyuilib.permission.PermissionUtil;
import com.lorleria.qyuilib.util.AppUtil;
import com.lorleria.qyuilib.util.OptionsPickerSelectUtil;
import com.lorleria.qyuilib.view.QyRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The library's dialogs, option picker and image grid, used as a screen of a caller would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RecyclerListScreenTest.TestApp.class)
public class LibDialogJobsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the looper clock ahead and runs whatever falls due, so 2000 ms covers delayed
        // dismissals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 10 s of wall time in 10 ms steps. Each round idles the main looper first, so
        // results posted from other threads are delivered before the check.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    static String text(Dialog dialog, int id) {
        // The view must exist and be a TextView, or this throws.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first with each parent before its children, and includes the root when it
     * matches.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Buttons count because they are TextViews; the text must match exactly, and the first match
     * in tree order wins.
     */
    static View withText(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private void grant(String... permissions) {
        // Granted on the application, so later permission checks pass without the permission
        // screen.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    private QyRecyclerView grid(int rows) {
        // rows goes in as the qy_recycler_row_count attribute, the way a layout would pass it.
        QyRecyclerView recycler = new QyRecyclerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.qy_recycler_row_count, String.valueOf(rows)).build());
        // Set as the content view so that it is laid out and its children exist after idle.
        activity.setContentView(recycler);
        return recycler;
    }

    private File png(String name) throws Exception {
        // 40 × 30 pixels stay well under the 100 KB of the big pick.
        return png(name, 40, 30);
    }

    /** A PNG of random pixels; 200 × 200 of them make a picture of over 100 KB. */
    private File png(String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        int[] pixels = new int[width * height];
        // A fixed seed makes the bytes the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void confirmDialogsInBothStylesReportTheirButtons() {
        List<Integer> keys = new ArrayList<>();
        // keys::add records each button key the dialogs report, in click order.
        ConfirmDialog.showIos(activity, "系统提示", "是否删除该内容?", keys::add);
        Dialog ios = ShadowDialog.getLatestDialog();
        assertEquals("系统提示", text(ios, R.id.tv_dialog_title));
        assertEquals("是否删除该内容?", text(ios, R.id.tv_content));
        ios.findViewById(R.id.tv_confirm).performClick();
        // A confirm click both reports its key and dismisses the dialog.
        assertFalse(ios.isShowing());

        // Android style, with no title and its own button texts.
        ConfirmDialog.showAndroid(activity, null, "确定退出登录?", "退出", "再想想", false, keys::add);
        Dialog android = ShadowDialog.getLatestDialog();
        assertEquals("退出", text(android, R.id.tv_confirm));
        assertEquals("再想想", text(android, R.id.tv_cancel));
        android.findViewById(R.id.tv_cancel).performClick();
        assertFalse(android.isShowing());
        // Exactly one key per click: confirm from the first dialog, then cancel from the second.
        assertEquals(Arrays.asList(ConfirmDialog.CONFIRM_KEY, ConfirmDialog.CANCEL_KEY), keys);
    }

    @Test
    public void submitDialogEndsWithSuccessOrFailure() {
        List<String> ends = new ArrayList<>();
        SubmitDialog.Show(activity, false, (success, id) -> ends.add(success + "," + id));
        Dialog first = ShadowDialog.getLatestDialog();
        // SubmitStatus is called on the class and updates the dialog that Show opened; true shows
        // 成功.
        SubmitDialog.SubmitStatus(true);
        assertEquals("成功", text(first, R.id.qy_tv_submit_hint));
        // The dialog closes by itself within 2000 ms of looper time.
        idleFor(2000);
        assertFalse(first.isShowing());

        SubmitDialog.Show(activity, false, (success, id) -> ends.add(success + "," + id));
        Dialog second = ShadowDialog.getLatestDialog();
        SubmitDialog.SubmitStatus(false);
        assertEquals("失败", text(second, R.id.qy_tv_submit_hint));
        idleFor(2000);
        assertFalse(second.isShowing());
        // Each run reports once, with its success flag and the id 1.
        assertEquals(Arrays.asList("true,1", "false,1"), ends);
    }

    @Test
    public void callPhoneDialogDialsTheNumberOnConfirm() {
        CallPhoneDialog.showIos(activity, "联系客服", null, "4008001234");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4008001234", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.tv_confirm).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer, so no call permission is involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4008001234"), dial.getData());
    }

    @Test
    public void optionPickerOffersOneTwoAndThreeLinkedColumns() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<int[]> picked = new ArrayList<>();
        // One list opens one column. The 2 preselects 三年级, which the confirm reports as [2, 0, 0],
        // with 0 for the unused columns.
        OptionsPickerSelectUtil.OptionsPickerSelect(activity, "选择年级", 2, Arrays.asList("一年级", "二年级", "三年级"),
                (o1, o2, o3, v) -> picked.add(new int[]{o1, o2, o3}));
        assertEquals(1, find(content, NumberPicker.class).size());
        // Confirm removes the picker, so the next find sees only the next picker.
        withText(content, "确定").performClick();

        List<String> provinces = Arrays.asList("湖南", "广东");
        List<List<String>> cities = Arrays.asList(Arrays.asList("长沙", "株洲"), Arrays.asList("广州", "深圳"));
        OptionsPickerSelectUtil.OptionsPickerSelect(activity, "选择城市", 1, 1, provinces, cities,
                (o1, o2, o3, v) -> picked.add(new int[]{o1, o2, o3}));
        List<NumberPicker> two = find(content, NumberPicker.class);
        // The second column follows the first: index 1, 广东, lists 广州 and 深圳.
        assertEquals(Arrays.asList("广州", "深圳"), Arrays.asList(two.get(1).getDisplayedValues()));
        withText(content, "确定").performClick();

        List<List<List<String>>> districts = Arrays.asList(
                Arrays.asList(Arrays.asList("芙蓉区", "岳麓区"), Arrays.asList("天元区")),
                Arrays.asList(Arrays.asList("天河区", "越秀区"), Arrays.asList("南山区", "福田区", "罗湖区")));
        OptionsPickerSelectUtil.OptionsPickerSelect(activity, "选择地区", 1, 1, 2, provinces, cities, districts,
                (o1, o2, o3, v) -> picked.add(new int[]{o1, o2, o3}));
        List<NumberPicker> three = find(content, NumberPicker.class);
        assertEquals(3, three.size());
        // The third column follows both: 广东 and then 深圳 at index 1 give three districts, with
        // index 2, 罗湖区, selected.
        assertEquals(Arrays.asList("南山区", "福田区", "罗湖区"), Arrays.asList(three.get(2).getDisplayedValues()));
        assertEquals(2, three.get(2).getValue());
        withText(content, "确定").performClick();

        // The pickers lived in the activity's content view, and each confirm took its own picker
        // away.
        assertTrue(find(content, NumberPicker.class).isEmpty());
        // One array per confirm, in order, each holding the selected index of every column.
        assertEquals("[2, 0, 0][1, 1, 0][1, 1, 2]", Arrays.toString(picked.get(0)) + Arrays.toString(picked.get(1))
                + Arrays.toString(picked.get(2)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageGridAddsThroughThePickerDeletesPreviewsAndSaves() throws Exception {
        // Granting camera and storage lets the add button open the picker directly.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QyRecyclerView recycler = grid(3);
        // With a limit of 3 and no data yet, child 0 is the add cell.
        ImageSelectAdapter adapter = new ImageSelectAdapter(activity, recycler, 3);
        List<String> deleted = new ArrayList<>();
        // Only local deletes are recorded; network and end events are ignored.
        adapter.setOnDeleteLisener(new ImageSelectAdapter.OnDeleteLisener() {
            public void deleteNetWorkPath(String path) { }
            public void deleteLocalPath(String path) { deleted.add(path); }
            public void deleteEnd() { }
        });
        recycler.setAdapter(adapter);
        idle();

        recycler.getChildAt(0).findViewById(R.id.item_im_add).performClick();
        // The add click starts PictureSelectorActivity. Building it from that intent lets the test
        // answer the system picker request it opens next.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent picks = new Intent();
        // Two picks answer the system request: the small a.png and the big b.png.
        picks.setClipData(ClipData.newRawUri("", Uri.fromFile(png("a.png"))));
        File big = png("b.png", 200, 200);
        assertTrue(big.length() > 100 * 1024);
        picks.getClipData().addItem(new ClipData.Item(Uri.fromFile(big)));
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picks);
        // Poll until both images plus the trailing marker are in the data.
        waitFor(() -> adapter.getDatas().size() == 3);
        idle();
        assertEquals(3, recycler.getChildCount());
        String first = adapter.getDatas().get(0);
        String second = adapter.getDatas().get(1);
        // The big pick is handed on as its compressed copy.
        assertTrue(second, second.startsWith(AppUtil.getCachePath()) && second.endsWith(".jpg") && new File(second).length() > 0);

        // Deleting the first cell reports its local path and leaves the big copy first, with the
        // qy_camera marker still last.
        recycler.getChildAt(0).findViewById(R.id.re_item_delete).performClick();
        idle();
        assertEquals(Collections.singletonList(first), deleted);
        assertEquals(Arrays.asList(second, "qy_camera"), adapter.getDatas());
        // getSelectDatas leaves out the marker and holds only real paths.
        assertEquals(Collections.singletonList(second), adapter.getSelectDatas());

        // A click on an image opens the preview dialog, and idleFor lets it lay out its pager.
        recycler.getChildAt(0).findViewById(R.id.item_im_show).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        idleFor(1000);
        // Shows the position and the total: the first of the one image left.
        assertEquals("1/1", text(preview, R.id.tv_count));
        ImageView page = find(preview.findViewById(R.id.vp_content), ImageView.class).get(0);
        // Waits for the image to load into the page before long-pressing it.
        waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
        page.performLongClick();
        // The long press opens the save sheet, and its confirm writes the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        String toast = ShadowToast.getTextOfLatestToast();
        // The toast names the saved file, so the path after 图片保存至 is checked for content.
        assertTrue(toast, toast.startsWith("图片保存至" + AppUtil.getImagPath()));
        assertTrue(new File(toast.substring("图片保存至".length())).length() > 0);
    }

    // ---- rules and error paths ----

    @Test
    public void addButtonHidesAtTheMaximumOrWhenTurnedOff() {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QyRecyclerView recycler = grid(3);
        // A limit of 2, which the two results below reach.
        ImageSelectAdapter adapter = new ImageSelectAdapter(activity, recycler, 2);
        recycler.setAdapter(adapter);
        // The second pick carries a compressed path, and the adapter keeps that path instead of
        // the original.
        adapter.onResult(Arrays.asList(new LocalMedia("/sdcard/a.png", null), new LocalMedia("/sdcard/b.png", "/sdcard/b_small.jpg")));
        idle();
        assertEquals(Arrays.asList("/sdcard/a.png", "/sdcard/b_small.jpg", "qy_camera"), adapter.getDatas());
        // At the limit, the marker cell (child 2) still exists but hides its add button.
        assertEquals(View.GONE, recycler.getChildAt(2).findViewById(R.id.item_im_add).getVisibility());

        QyRecyclerView other = grid(3);
        ImageSelectAdapter noAdd = new ImageSelectAdapter(activity, other, 9);
        // Turned off before setAdapter, the add button stays hidden even with no images.
        noAdd.setShowAddImagButton(false);
        other.setAdapter(noAdd);
        idle();
        assertEquals(View.GONE, other.getChildAt(0).findViewById(R.id.item_im_add).getVisibility());
    }

    @Test
    public void longPressInThePreviewOffersSavingAndKeepsThePreviewOpen() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QyRecyclerView recycler = grid(3);
        ImageSelectAdapter adapter = new ImageSelectAdapter(activity, recycler, 3);
        recycler.setAdapter(adapter);
        // One local image, set directly without the picker.
        adapter.setDatas(Collections.singletonList(png("c.png").getPath()), true);
        idle();
        recycler.getChildAt(0).findViewById(R.id.item_im_show).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        idleFor(1000);

        ImageView page = find(preview.findViewById(R.id.vp_content), ImageView.class).get(0);
        long down = SystemClock.uptimeMillis();
        // A real touch: down at (5, 5), then more than the long-press timeout of looper time, then
        // up at the same point.
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idleFor(ViewConfiguration.getLongPressTimeout() + 200);
        page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idleFor(1000);

        // The long press opened the save sheet on top while the preview stayed open.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SaveImageDialog);
        assertTrue(preview.isShowing());
    }

    @Test
    public void deniedFilePermissionKeepsTheSaveSheetClosed() {
        List<Integer> keys = new ArrayList<>();
        // No file permission is granted in this test, so Show first opens the permission activity.
        SaveImageDialog.Show(activity, keys::add);
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Both file permissions are denied, answered on the activity's own request code.
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode,
                PermissionUtil.file_permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        assertEquals("请在设置中打开必要权限", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // No sheet was shown and no key was reported.
        assertTrue(keys.isEmpty());
    }
}
