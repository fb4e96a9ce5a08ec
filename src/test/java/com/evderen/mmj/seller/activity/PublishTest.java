/*
 * Drives the publishing screens end to end against the in-process ApiServer state, with the test
 * acting as the host's media store, camera app and web page. A login cookie is installed before
 * every test. Helpers then write JPEGs into MediaStore rows, hand started-for-result intents to
 * hand-built screens and pass their results back with answer(), because no screens are launched
 * automatically. Goods forms are completed by feeding the web bridge the message its attribute
 * page would send. Each test checks toasts, the caller's picture list and the entries the server
 * recorded in feeds, works and sent.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.State;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.FragmentListAdapter;
import com.evderen.mmj.seller.event.SelectionEvent;
import com.evderen.mmj.seller.extradrawee.ZoomableDraweeView;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.fragment.ShowBigImageFragment;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.CropImageView;
import com.evderen.mmj.seller.view.albumSelectImage.SelectImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import de.greenrobot.event.EventBus;

/** Jobs E1-E7: posting feeds and goods, the photo sheet with album, camera and crop, big images, sending goods. */
public class PublishTest extends AppTestBase {

    /** Receives what the photo sheet returns to a caller with this object's hash. */
    public static final class Caller {
        /**
         * Collects the paths from every matching event, so one caller can see several deliveries;
         * the test checks for exactly one.
         */
        final List<String> paths = new ArrayList<>();

        public void onEventMainThread(SelectionEvent e) {
            // The sheet tags its result with the srcHashCode it was opened with; avatarSheet is
            // given this object's hashCode, so events meant for other callers are ignored.
            if (e.srcHashCode == hashCode()) paths.addAll(e.paths);
        }
    }

    @Before
    public void device() {
        // Logs in on the device side; the next lines register the same session id on the server
        // and send it as the cookie, so requests are recognised as user 10001.
        storeLogin("10001");
        ApiServer.state.sessions.put("s10001", "10001");
        HttpCookie c = new HttpCookie(ApiServer.COOKIE, "s10001");
        c.setDomain("api.seller.example");
        c.setPath("/");
        // Version 0 makes it a plain name=value cookie, without the attributes of a versioned
        // cookie.
        c.setVersion(0);
        // The cookie is added to the app's own ApiClient store, so every request the screens send
        // carries it.
        ApiClient.getInstance(app).cookieManager.getCookieStore().add(URI.create("https://api.seller.example/"), c);
    }

    /** Starts a screen with the Intent its caller in the app builds. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the screen through create, start and resume, so its views and first
        // requests exist once this returns.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /** Writes a w x h JPEG of one colour. */
    private static File jpeg(File f, int w, int h, int rgb) throws Exception {
        // Creates the folders first, because ImageIO does not create missing directories.
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Every pixel gets the same colour, so decoded sizes are the only thing the tests compare.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /**
     * Only ever increases, so each albumPhoto row has a later modification time than the one
     * before it within a run.
     */
    private static int taken;

    /**
     * A photo in an album folder, put in as the host does: a MediaStore row (each newer than the last), then the
     * picture at the path the row was given.
     */
    static String albumPhoto(String path, int rgb) throws Exception {
        // The file is written where the provider says its DATA column points, not at the given
        // path, so callers must use the returned path.
        File f = new File(path);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.RELATIVE_PATH, f.getParent() + "/");
        v.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Pre-increment gives the first photo time 1, the next 2, and so on, which fixes the
        // newest-first order the album can sort by.
        v.put(MediaStore.Images.Media.DATE_MODIFIED, ++taken);
        ContentResolver host = RuntimeEnvironment.getApplication().getContentResolver();
        Uri row = host.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (Cursor c = host.query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            // Album photos are always 400 x 300; E1 relies on this width.
            return jpeg(new File(c.getString(0)), 400, 300, rgb).getPath();
        }
    }

    /** The display names of the host's gallery pictures, oldest first. */
    private List<String> gallery() {
        List<String> names = new ArrayList<>();
        // Sorting by _ID lists rows in insertion order, so the oldest row comes first.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null, MediaStore.Images.Media._ID)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    /** Takes the caller's latest request for a result (from the app-wide record too). */
    static Intent request(Activity caller) {
        // Robolectric records a for-result start in the app-wide list as well; taking it there
        // keeps later getNextStartedActivity checks from seeing this request.
        shadowOf(caller.getApplication()).getNextStartedActivity();
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void answer(Activity caller, Activity callee) {
        // A result is only delivered after the callee has called finish, which this checks first.
        assertTrue(callee.isFinishing());
        // Replays the result under the original intent, so the caller's onActivityResult gets the
        // request code it used.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The album: ticks the photos at the given grid positions and taps done. */
    static void album(PhotoDialogActivity sheet, int... positions) throws Exception {
        sheet.findViewById(R.id.btn_from_album).performClick();
        Intent i = request(sheet);
        SelectImageActivity album = Robolectric.buildActivity(SelectImageActivity.class, i).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.id_gridView);
        waitUntil(() -> grid.getAdapter() != null);
        // Grid children exist only after layout, so positions index laid-out cells; the short idle
        // gives the grid time to lay them out.
        idle(100);
        for (int p : positions) grid.getChildAt(p).findViewById(R.id.id_item_select).performClick();
        album.findViewById(R.id.title_bar_right_text).performClick();
        answer(sheet, album);
        // Lets the sheet process the returned selection before the caller's views are checked.
        idle(100);
    }

    /** The camera app: writes a 600 x 400 picture with its EXIF orientation to the file the sheet asked for and answers OK without data. */
    private String camera(PhotoDialogActivity sheet, int orientation) throws Exception {
        sheet.findViewById(R.id.btn_take_photo).performClick();
        Intent i = request(sheet);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
        // The sheet names the output file in EXTRA_OUTPUT; the picture must be written exactly
        // there.
        String path = ((Uri) i.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        jpeg(new File(path), 600, 400, 0x3366cc);
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        // A null data intent means the sheet can find the picture only through the output path it
        // chose.
        shadowOf(sheet).receiveResult(i, Activity.RESULT_OK, null);
        return path;
    }

    private static String toast() {
        // Toasts use a custom layout, so their text is read from tv_toast; null means no toast has
        // been shown yet.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The photo sheet as the avatar screens (RegisterInfoActivity, UserCenterFragment) open it: one picture, cropped. */
    private PhotoDialogActivity avatarSheet(int srcHashCode) {
        // isNeedCut sends a single pick through CropImageActivity before the result is posted to
        // the caller.
        return open(PhotoDialogActivity.class, new Intent().putExtra("srcHashCode", srcHashCode)
                .putExtra("isNeedCut", true).putExtra("whySelectImage", 1));
    }

    /** The edit screen as the works list opens it for one of the user's goods. */
    private IssueSaleAuctionActivity editGoods(State.Work w) throws Exception {
        IssueSaleAuctionActivity edit = open(IssueSaleAuctionActivity.class,
                new Intent().putExtra("type", IssueSaleAuctionActivity.updateGoodsType).putExtra("goodscode", w.code));
        // The screen is ready only when it has loaded one picture per server picture, for example
        // 3 when w has 3 pics.
        waitUntil(() -> edit.uploadImageView.getPreAddImageList().size() == w.pics.size());
        idle(100);
        return edit;
    }

    /** Taps next step; the attribute page answers the app's script call with its form, as the bridge message it sends. */
    private static void submit(IssueSaleAuctionActivity a, String form) {
        a.btnNextStep.performClick();
        // Next step asks the web page to serialise form1; a shadow WebView runs no script, so the
        // reply is injected on the following line.
        assertEquals("javascript:JSSendAuctionDataToApp(serializeForm('form1'));", shadowOf(a.autoHeightWebView).getLastLoadedUrl());
        ((WVJBWebViewClient) shadowOf(a.autoHeightWebView).getWebViewClient())
                .flushMessageQueue("[{\"handlerName\":\"JSSendAuctionDataToAppCallback\",\"data\":" + form + "}]");
        idle(100);
    }

    /** Codes of the first n goods of the logged-in user. */
    private static String[] myGoods(int n) {
        // Takes the first n of 10001's works in the order of the works map values; each test
        // passes 1 or 2.
        return ApiServer.state.works.values().stream().filter(w -> w.uid.equals("10001")).limit(n).map(w -> w.code).toArray(String[]::new);
    }

    /** On the add screen: picks the second catalog class (its attribute page loads), album photos, name, price and text. */
    private void fillNewGoods(IssueSaleAuctionActivity add, int... photos) throws Exception {
        // catalogTypes is loaded by a request, so the class list is usable only after it arrives.
        waitUntil(() -> add.catalogTypes != null);
        add.rlType.performClick();
        // Position 1 is the second class, which the server maps to class id 2 and whose label is
        // checked next.
        add.lvTypeList.performItemClick(null, 1, 1);
        assertEquals("瓷器", add.tvType.getText().toString());
        assertEquals(ApiServer.state.attrLink("2"), shadowOf(add.autoHeightWebView).getLastLoadedUrl());
        // The shadow WebView never finishes a page on its own, so the finish is signalled by hand
        // to let the screen treat the attribute form as ready.
        shadowOf(add.autoHeightWebView).getWebViewClient().onPageFinished(add.autoHeightWebView, ApiServer.state.attrLink("2"));
        idle(200);
        add.findViewById(R.id.upload_image_add_button).performClick();
        // The add button opens the photo sheet, and the given grid positions are picked in the
        // album.
        album(next(PhotoDialogActivity.class), photos);
        add.etAuctionName.setText("粉彩瓶");
        add.etAuctionPrice.setText("5000");
        add.etAuctionDescribe.setText("清中期。");
    }

    private static State.Work lastWork() {
        // The values are copied into a list to reach the last one in the map's iteration order.
        return new ArrayList<>(ApiServer.state.works.values()).get(ApiServer.state.works.size() - 1);
    }

    /** The rows of a pull-to-refresh list once laid out. */
    private static RecyclerView rows(View list) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only direct children are searched, so the RecyclerView must sit one level below the
            // list view.
            if (group.getChildAt(i) instanceof RecyclerView) return (RecyclerView) group.getChildAt(i);
        }
        throw new AssertionError("no rows");
    }

    /** The list of a SendAuctionActivity page, found by the pager's fragment tag. */
    private static View page(SendAuctionActivity a, int page) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the tag
        // finds page 0 (specials) or page 1 (organisations).
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView()
                .findViewById(R.id.plv_data_list);
    }

    private static View row(View list, int position) {
        // Throws if the row is not laid out yet, which is why callers idle after the list changes.
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finished send returns to the main screen over the screens above it. */
    private void backToMain() {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // Checks only the CLEAR_TOP bit, so the intent may carry other flags as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** Opens the title-bar search, types the words and presses Enter. */
    private static void search(Activity a, String words) {
        a.findViewById(R.id.title_bar_right_icon).performClick();
        EditText edit = (EditText) a.findViewById(R.id.et_search);
        edit.setText(words);
        // Only the key-up Enter is sent; the search screen must react to that event alone.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** E1: a post with text and two album photos is uploaded and added; an empty post is refused. */
    @Test
    public void feedWithTextAndTwoPhotosIsPostedEmptyPostRefused() throws Exception {
        albumPhoto("DCIM/Album/a.jpg", 0xcc3333);
        albumPhoto("DCIM/Album/b.jpg", 0x33cc33);
        albumPhoto("DCIM/Album/c.jpg", 0x3333cc);
        // The count is taken before posting, so the new feed is the entry at index feeds.
        int feeds = ApiServer.state.feeds.size();
        IssueDynamicActivity issue = open(IssueDynamicActivity.class, new Intent());
        issue.findViewById(R.id.title_bar_right_icon).performClick();
        // An empty post is refused with a toast and nothing is uploaded.
        assertEquals(app.getString(R.string.at_last_image_or_message), toast());

        issue.findViewById(R.id.upload_image_add_button).performClick();
        // Grid positions 0 and 2 pick two of the three photos.
        album(next(PhotoDialogActivity.class), 0, 2);
        assertEquals(2, issue.uploadImageView.getPreAddImageList().size());
        issue.etContent.setText("两件新藏品");
        issue.findViewById(R.id.title_bar_right_icon).performClick();
        waitUntil(issue::isFinishing);
        assertEquals(feeds + 1, ApiServer.state.feeds.size());
        State.Feed feed = new ArrayList<>(ApiServer.state.feeds.values()).get(feeds);
        assertEquals("两件新藏品", feed.message);
        assertEquals(2, feed.pics.size());
        // 400 is the width albumPhoto writes, so the server kept the picture's size.
        assertEquals(400, feed.pics.get(0).width);
    }

    /** E2: the camera, with and without crop (two album photos: E1). */
    @Test
    public void cameraPhotoReachesCallerWithAndWithoutCrop() throws Exception {
        IssueDynamicActivity issue = open(IssueDynamicActivity.class, new Intent());
        issue.findViewById(R.id.upload_image_add_button).performClick();
        PhotoDialogActivity sheet = next(PhotoDialogActivity.class);
        // The shot is 600 x 400 but marked as turned 90 degrees, so an upright copy is 400 wide.
        String shot = camera(sheet, ExifInterface.ORIENTATION_ROTATE_90);
        // Without crop the sheet closes and passes the path straight back to the dynamic screen.
        waitUntil(sheet::isFinishing);
        assertEquals(shot, issue.uploadImageView.getPreAddImageList().get(0).filePath);
        // A turned shot is saved upright and goes into the host's gallery too.
        assertEquals(400, BitmapFactory.decodeFile(shot).getWidth());
        assertTrue(gallery().contains(new File(shot).getName()));

        // The avatar's sheet crops a square.
        Caller caller = new Caller();
        EventBus.getDefault().register(caller);
        PhotoDialogActivity avatar = avatarSheet(caller.hashCode());
        camera(avatar, ExifInterface.ORIENTATION_NORMAL);
        // Request code 4 is the crop request, which the sheet starts only after it has handled the
        // camera result.
        waitUntil(() -> shadowOf(avatar).peekNextStartedActivityForResult().requestCode == 4);
        Intent i = request(avatar);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
        CropImageView cropView = (CropImageView) crop.findViewById(R.id.gl_modify_avatar_image);
        waitUntil(() -> !cropView.cropAreas.isEmpty());
        // The window starts as the centred square of 4/5 of the shorter side, in picture pixels; a turn makes a new one.
        assertEquals(new RectF(140, 40, 460, 360), cropView.cropAreas.get(0).baseRect);
        crop.findViewById(R.id.ll_rotate_right).performClick();
        waitUntil(() -> cropView.cropAreas.get(0).baseRect.left == 40);
        // After turning right the picture is 400 x 600, so the square moves to left (400-320)/2 =
        // 40 and top (600-320)/2 = 140.
        assertEquals(new RectF(40, 140, 360, 460), cropView.cropAreas.get(0).baseRect);
        crop.findViewById(R.id.ll_ok).performClick();
        answer(avatar, crop);
        EventBus.getDefault().unregister(caller);
        // One path means one delivered event, matched to this caller by its hashCode.
        assertEquals(1, caller.paths.size());
        Bitmap cut = BitmapFactory.decodeFile(caller.paths.get(0));
        // The saved crop is a square one quarter of the screen width on each side.
        int side = AppUtils.getScreenWidth(app) / 4;
        assertEquals(side, cut.getWidth());
        assertEquals(side, cut.getHeight());
        assertTrue(gallery().contains("avatar.jpg"));
    }

    /** E2: the album's folders, preview and limit; a single pick goes to the crop. */
    @Test
    public void albumFoldersPreviewLimitAndCropOfThePick() throws Exception {
        String shot = albumPhoto("Pictures/Shots/s.jpg", 0x996633);
        String a = albumPhoto("DCIM/Album/a.jpg", 0xcc3333);
        albumPhoto("DCIM/Album/b.jpg", 0x33cc33);
        // A file that is not an image sits in the album folder, and the count of 2 below shows it
        // is ignored.
        new File(new File(a).getParentFile(), "notes.txt").createNewFile();
        PhotoDialogActivity avatar = avatarSheet(1);
        avatar.findViewById(R.id.btn_from_album).performClick();
        Intent request = request(avatar);
        SelectImageActivity album = Robolectric.buildActivity(SelectImageActivity.class, request).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.id_gridView);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals("Album", ((TextView) album.findViewById(R.id.id_choose_dir)).getText().toString());
        // The grid opens on the Album folder, which holds two photos.
        assertEquals("2张", ((TextView) album.findViewById(R.id.id_total_count)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        album.findViewById(R.id.id_bottom_ly).performClick();
        ListView folders = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_list_dir);
        // Two folders hold photos: Shots and Album.
        assertEquals(2, folders.getAdapter().getCount());
        // Folder index 0 is Shots, with its single photo.
        folders.performItemClick(null, 0, 0);
        idle(100);
        assertEquals("Shots", ((TextView) album.findViewById(R.id.id_choose_dir)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
        // Tapping the image, not its tick box, opens a preview of that photo.
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowMultiPictureActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(shot, preview.getStringArrayListExtra("imageUrlArray").get(0));

        // Picks the Shots photo; switching to Album and picking a second photo then hits the
        // one-picture limit of the avatar sheet.
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        folders.performItemClick(null, 1, 1);
        idle(100);
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        assertEquals("最多选取1张图片", toast());
        album.findViewById(R.id.title_bar_right_text).performClick();
        answer(avatar, album);
        // A single pick on a cropping sheet goes to CropImageActivity with the picked path.
        idle(10);
        Intent crop = request(avatar);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(shot, crop.getStringExtra("path"));
    }

    /** E3: the pager shows each image and the count; double tap zooms, a tap closes. */
    @Test
    public void bigImagesPageWithCountZoomAndClose() throws Exception {
        State.Work w = ApiServer.state.works.values().iterator().next();
        IssueSaleAuctionActivity edit = editGoods(w);
        // Tapping the second picture opens the pager on index 1, shown as "2 - 3".
        edit.uploadImageView.getChildAt(1).findViewById(R.id.ivImage).performClick();
        ShowMultiPictureActivity big = next(ShowMultiPictureActivity.class);
        idle(100);
        ViewPager pager = (ViewPager) big.findViewById(R.id.vpImages);
        TextView count = (TextView) big.findViewById(R.id.tvPageNum);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 - 3", count.getText().toString());
        pager.setCurrentItem(2);
        idle(100);
        assertEquals("3 - 3", count.getText().toString());
        ShowBigImageFragment page = (ShowBigImageFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(2);
        assertEquals(w.pics.get(2).url(), page.imageUrl);
        View tapArea = page.getView().findViewById(R.id.zcClickView);
        ZoomableDraweeView image = (ZoomableDraweeView) page.getView().findViewById(R.id.ivImage);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 60 ms apart, in milliseconds after t, form a double tap at (100, 100).
        for (int[] e : new int[][]{{0, MotionEvent.ACTION_DOWN}, {10, MotionEvent.ACTION_UP}, {60, MotionEvent.ACTION_DOWN},
                {70, MotionEvent.ACTION_UP}}) {
            tapArea.dispatchTouchEvent(MotionEvent.obtain(t, t + e[0], e[1], 100, 100, 0));
        }
        // A double tap sets the scale to exactly 1.5.
        assertEquals(1.5f, image.getmZoomableController().getScale(), 0);
        // Waiting beyond the tap timeout shows that the double tap did not also count as a single
        // tap that closes the screen.
        idle(400);
        assertFalse(big.isFinishing());
        t = SystemClock.uptimeMillis();
        // One down/up pair with no second tap is a single tap, which closes the screen once the
        // timeout has passed.
        tapArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        tapArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(400);
        assertTrue(big.isFinishing());
    }

    /** E4: add, then the send screen. */
    @Test
    public void goodsAddedWithThreeImagesFewerRefused() throws Exception {
        // Each photo gets a different grey: 0x202020 times 2, 3 and 4.
        for (int i = 0; i < 3; i++) albumPhoto("DCIM/Album/g" + i + ".jpg", 0x202020 * (i + 2));
        IssueSaleAuctionActivity add = open(IssueSaleAuctionActivity.class,
                new Intent().putExtra("type", IssueSaleAuctionActivity.auctionType));
        // Only two album photos are picked, so the first submit is refused for having fewer than
        // three pictures.
        fillNewGoods(add, 0, 1);
        // the class list opened again disables the chosen class only
        add.rlType.performClick();
        idle(100);
        assertTrue(add.lvTypeList.getChildAt(0).isEnabled());
        // Row 1, the class already chosen, is disabled; row 0 stays selectable.
        assertFalse(add.lvTypeList.getChildAt(1).isEnabled());
        // Tapping the list's container closes it without changing the class.
        add.rlTypeList.performClick();
        String form = "{\"size\":\"20cm\",\"era\":\"清\",\"kiln\":\"景德镇\"}";
        int works = ApiServer.state.works.size();
        submit(add, form);
        assertEquals(app.getString(R.string.at_last_three_pic), toast());

        add.findViewById(R.id.upload_image_add_button).performClick();
        // Picking photo 2 brings the picture count to three, so the second submit is accepted.
        album(next(PhotoDialogActivity.class), 2);
        submit(add, form);
        waitUntil(add::isFinishing);
        assertEquals(works + 1, ApiServer.state.works.size());
        State.Work w = lastWork();
        assertEquals("粉彩瓶", w.name);
        assertEquals("5000", w.price);
        assertEquals("2", w.classid);
        // Form fields from the bridge message are stored as the work's attributes.
        assertEquals("景德镇", w.attrs.get("kiln"));
        assertEquals(3, w.pics.size());
        SendAuctionActivity send = next(SendAuctionActivity.class);
        // After adding, the send screen gets the single new goods code.
        assertArrayEquals(new String[]{w.code}, send.getIntent().getStringArrayExtra("goodscodes"));
    }

    /** E4: goods added for a special (from the sheet with specialid) are sent to it at once. */
    @Test
    public void goodsAddedForASpecialGoStraightToIt() throws Exception {
        for (int i = 0; i < 3; i++) albumPhoto("DCIM/Album/g" + i + ".jpg", 0x202020 * (i + 2));
        State.Special special = ApiServer.state.specials.values().iterator().next();
        assertEquals("sale", special.type);
        IssueSaleAuctionActivity add = open(IssueSaleAuctionActivity.class,
                new Intent().putExtra("type", IssueSaleAuctionActivity.saleType).putExtra("specialid", special.code));
        fillNewGoods(add, 0, 1, 2);
        submit(add, "{\"kiln\":\"龙泉\"}");
        waitUntil(add::isFinishing);
        State.Sent sent = ApiServer.state.sent.get(ApiServer.state.sent.size() - 1);
        assertEquals(lastWork().code, sent.goodscode);
        assertEquals(special.code, sent.target);
        assertEquals("sale", sent.kind);
        // No further screen was started, because the sending happened at once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** E4: edit. */
    @Test
    public void goodsEditedDeletedPictureReplaced() throws Exception {
        albumPhoto("DCIM/Album/new.jpg", 0x884422);
        State.Work w = ApiServer.state.works.values().iterator().next();
        State.Upload first = w.pics.get(0);
        IssueSaleAuctionActivity edit = editGoods(w);
        assertEquals(w.name, edit.etAuctionName.getText().toString());
        assertEquals("书画", edit.tvType.getText().toString());
        // Removing the first of three pictures leaves two, so the next submit is refused.
        edit.uploadImageView.getChildAt(0).findViewById(R.id.ivRemove).performClick();
        String form = "{\"size\":\"60x120\",\"era\":\"清末\",\"mount\":\"立轴\"}";
        submit(edit, form);
        assertEquals(app.getString(R.string.at_last_three_pic), toast());

        edit.findViewById(R.id.upload_image_add_button).performClick();
        // One new album photo brings the count back to three, and the removed picture is left out
        // of the saved list.
        album(next(PhotoDialogActivity.class), 0);
        edit.etAuctionName.setText("山水立轴（重裱）");
        submit(edit, form);
        waitUntil(edit::isFinishing);
        assertEquals("山水立轴（重裱）", w.name);
        assertEquals("立轴", w.attrs.get("mount"));
        assertEquals(3, w.pics.size());
        assertFalse(w.pics.contains(first));
    }

    /** E5: both choices of the sale/auction sheet. */
    @Test
    public void saleAuctionSheetOpensCollectionOrNewGoods() {
        SaleAuctionDialogActivity sale = open(SaleAuctionDialogActivity.class, new Intent().putExtra("type", "sale"));
        assertEquals(app.getString(R.string.quickly_send_sale), sale.btnFirst.getText().toString());
        // The sale sheet's first button opens the collection and then closes the sheet.
        sale.btnFirst.performClick();
        idle(10);
        Intent collection = shadowOf(app).getNextStartedActivity();
        assertEquals(MyCollectionActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("sale", collection.getStringExtra("type"));
        assertTrue(sale.isFinishing());

        SaleAuctionDialogActivity auction = open(SaleAuctionDialogActivity.class,
                new Intent().putExtra("type", "auction").putExtra("specialid", "AS1"));
        assertEquals(app.getString(R.string.quickly_send_auction), auction.btnFirst.getText().toString());
        // The auction sheet's second button opens the add screen as an auction and passes the
        // specialid through.
        auction.btnSecond.performClick();
        idle(10);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(IssueSaleAuctionActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(IssueSaleAuctionActivity.auctionType, add.getStringExtra("type"));
        assertEquals("AS1", add.getStringExtra("specialid"));
        assertTrue(auction.isFinishing());
    }

    /** E6: the goods go to an auction special found by search, and to an organisation. */
    @Test
    public void goodsSentToSearchedAuctionSpecialAndToOrganisation() throws Exception {
        String[] goods = myGoods(2);
        SendAuctionActivity send = open(SendAuctionActivity.class, new Intent().putExtra("goodscodes", goods));
        View specials = page(send, 0);
        // The specials page starts with three rows; the search below narrows them to one.
        waitUntil(() -> rows(specials).getAdapter().getItemCount() == 3);
        search(send, "古籍");
        waitUntil(() -> rows(specials).getAdapter().getItemCount() == 1);
        idle(100);
        // Tapping a row adds that special to specialList, which the send button uses.
        row(specials, 0).performClick();
        assertEquals("古籍善本专场", send.specialList.get(0).specialname);
        send.findViewById(R.id.send_Auction).performClick();
        waitUntil(send::isFinishing);
        backToMain();
        State.Special special = ApiServer.state.specials.get(send.specialList.get(0).specialcode);
        // Each of the two goods is recorded once against the chosen special.
        assertEquals(2, ApiServer.state.sent.stream().filter(x -> x.target.equals(special.code)).count());

        SendAuctionActivity toOrgan = open(SendAuctionActivity.class, new Intent().putExtra("goodscodes", goods));
        // The company button switches the pager to the organisation page, index 1.
        toOrgan.findViewById(R.id.rb_company).performClick();
        idle(100);
        View organs = page(toOrgan, 1);
        waitUntil(() -> rows(organs).getAdapter().getItemCount() == 2);
        idle(100);
        ((ViewGroup) row(organs, 1)).getChildAt(0).performClick();
        assertEquals("南山艺术机构", toOrgan.organList.get(0).name);
        toOrgan.findViewById(R.id.send_Auction).performClick();
        waitUntil(toOrgan::isFinishing);
        backToMain();
        String organ = toOrgan.organList.get(0).organcode;
        // Both goods are recorded against the organisation with kind "organ".
        assertEquals(2, ApiServer.state.sent.stream().filter(x -> x.target.equals(organ) && x.kind.equals("organ")).count());
    }

    /** E7: nothing chosen is refused; the goods go to a ticked sale special and to one found by search. */
    @Test
    public void goodsSentToSearchedSaleSpecial() throws Exception {
        String[] goods = myGoods(1);
        SendSaleActivity send = open(SendSaleActivity.class, new Intent().putExtra("goodscodes", goods));
        View list = send.findViewById(R.id.plv_data_list);
        waitUntil(() -> rows(list).getAdapter().getItemCount() == 3);
        // Sending with nothing chosen is refused with a toast.
        send.findViewById(R.id.send_Sale).performClick();
        assertEquals(app.getString(R.string.select_spe_Or_org), toast());
        idle(100);
        // Ticks the first special of the full list before the search replaces the rows.
        row(list, 0).performClick();
        search(send, "瓷器");
        waitUntil(() -> rows(list).getAdapter().getItemCount() == 1);
        idle(100);
        // the row that now shows another special is not ticked, and a tap ticks it
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rl_shadow).getVisibility());
        row(list, 0).performClick();
        // The searched special is added after the earlier one, so it sits at index 1.
        assertEquals("当代瓷器精品展", send.specialList.get(1).specialname);
        send.findViewById(R.id.send_Sale).performClick();
        waitUntil(send::isFinishing);
        backToMain();
        State.Sent sent = ApiServer.state.sent.get(ApiServer.state.sent.size() - 1);
        assertEquals(goods[0], sent.goodscode);
        assertEquals("sale", sent.kind);
        // The last sent entry targets the searched special, the second one chosen.
        assertEquals(send.specialList.get(1).specialcode, sent.target);
    }
}
