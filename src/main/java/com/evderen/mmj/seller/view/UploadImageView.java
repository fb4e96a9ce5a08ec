/*
 * Lays out up to nine picked images in a four-column grid of square cells, with an add button kept
 * after the image cells. addImage inflates a cell, loads a resized preview through Fresco, inserts
 * it before the button and records an ImageDataObj in both a list and a map, and a click on the
 * cell's delete icon reverses these steps. onMeasure computes each child's bounds and stores them
 * on the child, and onLayout only reapplies those stored bounds, so measuring must come before
 * layout. Clicks reach onClick through the ImageDataObj tags set on each cell's views.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.ImageDataObj;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 待上传图片的网格控件，每行4个，末尾为添加按钮
 */
public class UploadImageView extends ViewGroup implements View.OnClickListener {

    private Context context;
    /**
     * Side of one square cell in px, recomputed on every measure pass from the available width.
     */
    private int itemSize;
    private int gap;
    private int buttonInset;
    /**
     * Number of image cells currently added, and also the insert position for the next cell, which
     * keeps the add button after them.
     */
    private int imageCount;
    private ImageButton addButton;

    /**
     * Both collections get the same ImageDataObj on add and lose it on delete; addImage always
     * stores 0 as the map value.
     */
    private ArrayList<ImageDataObj> imageList = new ArrayList<>();
    private LinkedHashMap<ImageDataObj, Integer> imageMap = new LinkedHashMap<>();
    /**
     * Id source for ImageDataObj, starting at construction time in ms and incremented per added
     * image, so ids differ within one view.
     */
    private long nextId = System.currentTimeMillis();

    private ItemClickListener itemClickListener;
    private ImageDeleteListener imageDeleteListener;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // buttonInset is 10 dp and gap is 5 dp minus it; at density 2 that is 20 px and 10 − 20 =
        // −10 px, so adjacent cells overlap by 10 px.
        gap = (int) dpToPx(5) - (buttonInset = (int) dpToPx(10));

        addButton = new ImageButton(context);
        addButton.setBackgroundColor(getResources().getColor(R.color.gray_f4));
        addButton.setImageResource(R.mipmap.ic_add);
        addButton.setId(R.id.upload_image_add_button);
        addView(addButton);
    }

    private float dpToPx(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Only reapplies the bounds onMeasure stored with setLeft/setTop/setRight/setBottom; l, t, r
     * and b are not used.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int viewWidth = getMeasuredWidth(),
                paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom(),
                paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();

        int viewHeight = getMeasuredHeight();

        // Four cells and three gaps fill the inner width; for example, width 1080, no padding and
        // gap −10 give (1080 + 30) / 4 = 277 px.
        itemSize = (viewWidth - paddingLeft - paddingRight - gap * 3) / 4;

        for (int i = 0, count = getChildCount(), row, col; i < count; i++) {
            row = i / 4;
            col = i % 4;

            View child = getChildAt(i);

            // With the numbers above, column 1 of row 0 gets left = 277 − 10 = 267 and right = 554
            // − 10 = 544.
            int left = col * itemSize + col * gap + paddingLeft,
                    top = row * itemSize + row * gap + paddingTop,
                    right = (col + 1) * itemSize + col * gap + paddingLeft,
                    bottom = (row + 1) * itemSize + row * gap + paddingTop;

            // Only a trailing add button is shrunk by buttonInset on each side, leaving a smaller
            // square inside its cell.
            if (i == count - 1 && child instanceof ImageButton) {
                child.setLeft(left + buttonInset);
                child.setTop(top + buttonInset);
                child.setRight(right - buttonInset);
                child.setBottom(bottom - buttonInset);
            } else {
                child.setLeft(left);
                child.setTop(top);
                child.setRight(right);
                child.setBottom(bottom);
            }

            // Each child may take at most one cell in either direction; its position comes from
            // the bounds set above.
            child.measure(
                    MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.AT_MOST)
            );

            // The last child sets the height, and getChildCount also counts the add button while
            // it is GONE, so with nine images its third row still adds height.
            if (i == count - 1) {
                viewHeight = bottom + paddingBottom;
            }
        }

        // Width stays as the superclass measured it, and the height is fitted to the parent's spec
        // with resolveSize.
        setMeasuredDimension(viewWidth, resolveSize(viewHeight, heightMeasureSpec));
    }

    /**
     * Does nothing once nine images are held; a null imagePath throws at startsWith, which is
     * caught before any view is added.
     */
    public final void addImage(String imagePath, String sortField) {
        if (imageCount != 9) {
            try {
                final int index = imageCount;
                View view = LayoutInflater.from(context).inflate(
                        R.layout.view_upload_image_item, this, false);
                ImageView removeView = (ImageView) view.findViewById(R.id.ivRemove);
                removeView.setOnClickListener(this);
                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.ivImage);
                // Web URLs are used as they are, and anything else is treated as a local file
                // path.
                Uri uri = imagePath.startsWith("http://") || imagePath.startsWith("https://") ? Uri.parse(imagePath) :
                        Uri.parse("file://" + imagePath);
                // The cast comes before the multiply, so at density 2 this is 30 × 8 = 240 px for
                // the decode size.
                final int width = (int)dpToPx(15)*8, height = (int)dpToPx(15)*8;
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .setLocalThumbnailPreviewsEnabled(true)
                        .build();
                // Passing the old controller lets Fresco reuse it for this view.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController())
                        .setImageRequest(request)
                        .build();
                imageView.setController(controller);
                imageView.setOnClickListener(this);
                // Inserting at imageCount places the cell after the existing images and before the
                // add button.
                addView(view, index);
                imageCount++;
                ImageDataObj obj = new ImageDataObj(imagePath, sortField, nextId++);
                imageMap.put(obj, 0);
                imageList.add(obj);
                // These tags are how onClick finds which ImageDataObj a click belongs to.
                removeView.setTag(obj);
                imageView.setTag(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The button is hidden at nine images, and onClick shows it again after a delete.
            if (imageCount == 9) {
                addButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the live list that addImage and deletes modify, not a copy.
     */
    public ArrayList<ImageDataObj> getPreAddImageList() {
        return imageList;
    }

    public HashMap<ImageDataObj, Integer> getPreAddImageMap() {
        return imageMap;
    }

    /**
     * Views without an ImageDataObj tag are ignored; the image view reports a click, and any other
     * tagged view is taken as the delete icon.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof ImageDataObj)) {
            return;
        }
        if (v instanceof SimpleDraweeView) {
            if (itemClickListener != null) {
                int index = -1;
                if (v.getParent() != null) {
                    // Index of the cell among this group's children, which follows the order the
                    // images were inserted in, or -1 if the parent is absent or not found.
                    index = indexOfChild((View) v.getParent());
                }
                itemClickListener.onItemClick(index);
            }
        } else {
            // The count and collections change before the parent check, so they are updated even
            // if the icon has no parent; the listener is told only when a cell is actually
            // removed.
            imageCount--;
            imageMap.remove(tag);
            imageList.remove(tag);
            if (v.getParent() != null) {
                removeView((View) v.getParent());
                if (addButton.getVisibility() == View.GONE) {
                    addButton.setVisibility(VISIBLE);
                }
                if (imageDeleteListener != null) {
                    imageDeleteListener.onDelete((ImageDataObj) tag);
                }
            }
        }
    }

    /**
     * The add button's click goes to the caller's listener, not to onClick here.
     */
    public void setAddImageOnClickListener(OnClickListener l) {
        addButton.setOnClickListener(l);
    }

    public void setImageOnDeleteListener(ImageDeleteListener l) {
        imageDeleteListener = l;
    }

    public void setItemImageOnClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }

    public interface ItemClickListener {

        /**
         * 点击
         * @param index 点击的item索引
         */
        void onItemClick(int index);
    }

    public interface ImageDeleteListener {

        /**
         * 删除图片
         * @param obj 被删除的图片
         */
        void onDelete(ImageDataObj obj);
    }
}
