/*
 * Screen for picking photos from the device's albums into the static list selectedImages, which it
 * clears on creation. onCreate reads from the intent how many images were already chosen and the
 * maximum, then sizes the grid cells. When external storage is mounted, it shows a loading dialog
 * and starts a scan on a new thread. The static helpers show the current album, build the album
 * popup and drop scan data. Choosing an album in the popup rebuilds the grid adapter through
 * onAlbumSelected, and every grid adapter gets the same itemSelectListener.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.MyTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 相册选择界面
 */
public class SelectImageActivity extends Activity implements DirListPopupWindow.OnDirSelectedListener {

    /**
     * Static and shared with the adapters and listeners; entries are the full paths built by
     * ImageGridAdapter.
     */
    public static List<String> selectedImages = new LinkedList<>();
    //全部图片-按钮
    TextView dirNameView;
    TextView countView;
    //grdViw
    GridView gridView;
    ImageGridAdapter imageAdapter;
    //图片文件
    File currentDir;
    //当前显示的图片目录路径
    String currentDirPath;
    //所有的图片
    List<String> currentImageNames;
    //selectImageActivity的bottomBar
    RelativeLayout bottomBar;

    int screenHeight;
    private int screenWidth;
    DirListPopupWindow dirPopupWindow;
    ProgressDialog loadingDialog;
    //标题栏
    private ImageView backButton;
    private MyTextView titleView;
    MyTextView doneButton;
    int imageCount;
    int itemWidth;

    /**
     * Starts non-null; clearLoadedPaths sets it to null.
     */
    HashSet<String> loadedPaths = new HashSet<>();
    /**
     * Passed to the popup by reference when the popup is built.
     */
    List<DirInfo> albumList = new ArrayList<>();

    int baseCount = 0;
    //已选择图片的数量
    public int selectedCount = 0;
    //最多可选取的图片的数量
    public int maxSelectCount = 9;

    Handler handler = new ScanResultHandler(this);

    ImageGridAdapter.OnSelectionChangedListener itemSelectListener = new SelectionCountListener(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.ac_image_select);

        selectedCount = getIntent().getIntExtra("imageSelected", 0);  //用于存储已选择的图片的数量
        maxSelectCount = getIntent().getIntExtra("imageMaxSelected", 9);  //最多可选取的图片的数量

        //屏幕参数
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
        // Three columns after subtracting 20 pixels, so a 1080-pixel-wide screen gives (1080-20)/3
        // = 353.
        itemWidth = (screenWidth - 20) / 3;

        gridView = (GridView) findViewById(R.id.id_gridView);

        dirNameView = (TextView) findViewById(R.id.id_choose_dir);
        countView = (TextView) findViewById(R.id.id_total_count);
        bottomBar = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        //设置title
        backButton = (ImageView) findViewById(R.id.title_bar_left_icon);
        titleView = (MyTextView) findViewById(R.id.title_bar_middle_text);
        doneButton = (MyTextView) findViewById(R.id.title_bar_right_text);
        titleView.setText("相册");
        doneButton.setText("完成");
        backButton.setImageResource(R.mipmap.btn_back);

        //清空已经选取的图片
        selectedImages.clear();

        // The list was just cleared, so this reflects only the intent's count. For example, 2 of 9
        // shows (2/9)完成 and enables the button.
        if (selectedCount + selectedImages.size() > 0) {
            doneButton.setEnabled(true);
            doneButton.setText("(" + (selectedCount + selectedImages.size()) + "/" + maxSelectCount + ")" + "完成");
        } else {
            doneButton.setText("完成");
            doneButton.setEnabled(false);
        }

        // Without mounted external storage no scan starts and loadingDialog stays null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
        } else {
            //显示loading界面
            loadingDialog = ProgressDialog.show(this, null, "正在加载...");

            new Thread(new ImageScanRunnable(this)).start();
        }

        //完成按钮点击监听
        doneButton.setOnClickListener(new DoneClickListener(this));

        //标题栏“全部图片”的点击监听
        bottomBar.setOnClickListener(new BottomBarClickListener(this));

        //标题返回按钮的点击监听
        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * 实现接口的方法  返回图片目录和对应的文件名称
     */
    @Override
    public final void onAlbumSelected(DirInfo direction) {
        //获取相册中图片
        currentDir = new File(direction.dirPath);
        // Lists the album's files through ImageNameFilter and builds a fresh adapter, so the grid
        // shows only the chosen album.
        currentImageNames = Arrays.asList(currentDir.list(new ImageNameFilter(this)));
        //设置数据,  “相册中图片”添加数据
        imageAdapter = new ImageGridAdapter(SelectImageActivity.this, currentImageNames, currentDir.getAbsolutePath(), itemWidth);
        imageAdapter.selectionListener = itemSelectListener;
        gridView.setAdapter(imageAdapter);
        countView.setText(direction.imageCount + "张");
        String path = direction.folderPath;
        // The label is the folder path's last segment, so /sdcard/DCIM/Camera shows Camera.
        String name = path.substring(path.lastIndexOf("/") + 1);
        dirNameView.setText(name);
        // Requires initDirPopupWindow to have run first, since dirPopupWindow is dismissed here.
        dirPopupWindow.dismiss();
    }

    /**
     * 释放已扫描的路径集合
     */
    static HashSet<String> clearLoadedPaths(SelectImageActivity activity, HashSet<String> paths) {
        // The paths argument is not read; the activity's field is set to null and the result is
        // always null.
        activity.loadedPaths = null;
        return null;
    }

    /**
     * 将扫描到的图片目录显示到GridView
     */
    static void showImages(SelectImageActivity activity) {
        // currentDir, currentDirPath and imageCount must already be set. A null currentDir means
        // no images were found, and only a toast is shown.
        if (activity.currentDir == null) {
            Toast.makeText(activity.getApplicationContext(), "未发现图片", Toast.LENGTH_SHORT).show();
        } else {
            activity.currentImageNames = Arrays.asList(activity.currentDir.list(new ImageNameFilter(activity)));
            activity.imageAdapter = new ImageGridAdapter(activity, activity.currentImageNames, activity.currentDir.getAbsolutePath(), activity.itemWidth);
            activity.imageAdapter.selectionListener = activity.itemSelectListener;
            activity.gridView.setAdapter(activity.imageAdapter);
            String name = activity.currentDirPath.substring(activity.currentDirPath.lastIndexOf("/") + 1);
            activity.dirNameView.setText(name);
            activity.countView.setText(activity.imageCount + "张");
        }
    }

    /**
     * 初始化相册目录选择的PopupWindow
     */
    static void initDirPopupWindow(SelectImageActivity activity) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.popup_window_iamge_select, null);
        // Passes -1 as the width and 70% of the screen height, so a height of 1920 gives 1344. The
        // activity itself receives album choices.
        activity.dirPopupWindow = new DirListPopupWindow(view, -1, (int) (activity.screenHeight * 0.7), true, activity.albumList);
        activity.dirPopupWindow.setOnDismissListener(new PopupDismissListener(activity));
        activity.dirPopupWindow.dirSelectedListener = activity;
    }

}
