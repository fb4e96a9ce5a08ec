/*
 * Displays a zoomable bitmap with crop windows that the user can move and resize by touch.
 * setCropBitmap loads the image and installs one centered square window. The panBy and zoomTo
 * overrides keep each window's matrix in step with the image matrix, so its on-screen rect follows
 * the picture. onTouchEvent hit-tests a window on down, edits its baseRect in image coordinates on
 * move while keeping it inside the image, and zooms to fit it on up; onDraw shades the area
 * outside the selected window and paints its outline and handles. setCropImage must be called
 * before the first touch, because onTouchEvent reads the cropper's flags without a check.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evderen.mmj.seller.util.AvatarCropper;

import java.util.ArrayList;

public class CropImageView extends ZoomImageView {
  /* 图片上的裁切区数组,只有当前被操作区有效 */
  public ArrayList<CropWindow> cropAreas = new ArrayList<>();
           /** 当前移动的裁剪区*/
  CropWindow activeArea = null;
  /** 裁剪区域移动hitTest测试位置的逻辑值*/
  int dragHandle;
  /** 移动位置*/
  float touchX, touchY;
  private AvatarCropper cropConfig;

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Clears every window's dirty flag, then marks only the first window whose hitTest is not 1, so
   * at most one window is selected after a touch and none if nothing was hit; updateDisplayRect
   * follows each change of dirty.
   */
  private void selectAreaAt(MotionEvent event) {
    for (int i = 0; i < cropAreas.size(); i++) {
      CropWindow candidate = cropAreas.get(i);
      candidate.dirty = false;
      candidate.updateDisplayRect();
    }
    for (int i = 0; i < cropAreas.size(); i++) {
      CropWindow candidate = cropAreas.get(i);
      int potentialDragHandle = candidate.hitTest(event.getX(), event.getY());
      // 1: 触点不在区域上,继续检测
      if (potentialDragHandle == 1) {
        continue;
      } else {
        // 选中此区
        if (!candidate.dirty) {
          candidate.dirty = true;
          candidate.updateDisplayRect();
        }
        break;
      }
    }
    invalidate();
  }

  /**
   * 裁剪区尝试不超出容器边界
   *
   * @param area 裁剪区类
   */
  private void keepAreaInBounds(CropWindow area) {
    // Picks one shift per axis that brings the window back inside the view's edges; the right or
    // bottom edge is only checked when the left or top side needs no shift. With getLeft() 0 and
    // bounds.left -30, dx is 30 and the image is translated 30 px right.
    Rect containerRect = area.bounds;
    int dx = Math.max(0, getLeft() - containerRect.left);
    int dy = Math.max(0, getTop() - containerRect.top);
    if (dx == 0)
      dx = Math.min(0, getRight() - containerRect.right);
    if (dy == 0)
      dy = Math.min(0, getBottom() - containerRect.bottom);
    if (dx != 0 || dy != 0) {
      // 超出边界,调整
      translateImage(dx, dy);
    }
  }


  /**
   * 裁剪区放大适配
   *
   * @param area 裁剪区
   */
  private void zoomToArea(CropWindow area) {
    Rect areaRect = area.bounds;
    float cropWidth = areaRect.width();
    float cropHeight = areaRect.height();
    float targetScale;
    // The target scale makes the window fill at most 60% of the view on its tighter axis and is
    // never below 1. A 540x540 window in a 1080x1920 view at scale 1 gives weights 1.2 and about
    // 2.13, so the target is 1.2.
    float weightH = getWidth() / cropWidth * 0.6f;
    float weightV = getHeight() / cropHeight * 0.6f;
    float multiplier = Math.min(weightH, weightV);
    targetScale = Math.max(1, multiplier * getScale());
    // Zooms only when the relative change exceeds 10%. From 1 to 1.2 the change is 0.2/1.2, about
    // 17%, so it animates over 300 ms around the window centre mapped from image to screen
    // coordinates.
    if (Math.abs(targetScale - getScale()) / targetScale > 0.1) {
      // 需要缩放,重新调整
      float[] coord = new float[]{area.baseRect.centerX(), area.baseRect.centerY()};
      getImageMatrix().mapPoints(coord);
      animateZoom(targetScale, coord[0], coord[1], 300);
    }
    // 不超出边界处理
    keepAreaInBounds(area);

  }


  /**
   * Moves every window's matrix by the same delta as the image, so the windows stay over the same
   * pixels; final, so subclasses cannot separate the two.
   */
  @Override
  final protected void panBy(float dx, float dy) {
    super.panBy(dx, dy);
    //平移所有裁剪区
    for (int i = 0; i < cropAreas.size(); i++) {
      CropWindow area = cropAreas.get(i);
      area.matrix.postTranslate(dx, dy);
      area.updateDisplayRect();
    }
  }

  /**
   * After zooming, each window matrix is overwritten with the image matrix instead of being scaled
   * on its own, so windows and image cannot drift apart.
   */
  @Override
  final protected void zoomTo(float scale, float x, float y) {
    super.zoomTo(scale, x, y);
    for (CropWindow area : cropAreas) {
      area.matrix.set(getImageMatrix());
      area.updateDisplayRect();
    }
  }

  /**
   * 加载图片到裁剪
   */
  public final void setCropBitmap(Bitmap bitmap) {

    setImageBitmap(bitmap);
    setBitmap(bitmap, true);
    // 图片缩放
    setImageMatrix(getImageViewMatrix());

    int imageWidth = bitmap.getWidth();
    int imageHeight = bitmap.getHeight();
    Rect rect = new Rect(0, 0, imageWidth, imageHeight);
    //矩形裁切区域
    int cropWidth = Math.min(imageWidth, imageHeight) * 4 / 5;
    int cropBoarderLeft = (imageWidth - cropWidth) / 2;
    int cropBoarderTop = (imageHeight - cropWidth) / 2;
    RectF cropRect = new RectF(cropBoarderLeft, cropBoarderTop, cropBoarderLeft + cropWidth, cropBoarderTop + cropWidth);
    //创建裁切区
    CropWindow area = new CropWindow(this);
    area.setup(getImageViewMatrix(), rect, cropRect, false, true);
    // Marked dirty so it is drawn as the selected window and so onLayout zooms to it again.
    area.dirty = true;
    // 裁剪区加入区域数组
    setCropArea(area);
    //放大
    zoomToArea(area);
    // Mode NONE hides the circle resize handle until a touch puts the window into MOVE or RESIZE.
    area.setMode(CropWindow.CropMode.NONE);
    //图片居中适配
    centerImage(true, true);
    //刷新布局
    invalidate();

  }

  /**
   * 添加区域
   */
  public final void setCropArea(CropWindow area) {
    // Any existing windows are dropped, so the view holds exactly one window after each call.
    cropAreas.clear();
    cropAreas.add(area);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    for (int i = 0; i < cropAreas.size(); i++) {
      CropWindow area = cropAreas.get(i);
      // Focused windows are not drawn at all; ACTION_UP in loading mode sets this flag on every
      // window except the chosen one.
      if (!area.focused) {
        canvas.save();
        Path cropRegion = new Path();
        // An unselected window gets only a black outline; a selected one also gets the dimmed
        // surround and its handles.
        if (!area.dirty) {
          area.borderPaint.setColor(Color.BLACK);
          canvas.drawRect(area.bounds, area.borderPaint);
        } else {
          Rect r = new Rect();
          area.view.getDrawingRect(r);
          float rx;
          if (area.circle) {
            float width = area.bounds.width(), height = area.bounds.height();
            rx = width / 2;
            cropRegion.addCircle(area.bounds.left + width / 2, area.bounds.top + height / 2, width / 2, Path.Direction.CW);
            area.borderPaint.setColor(0xFFEF04D6);
          } else {
            rx = 0;
            RectF rect = new RectF(area.bounds);
            cropRegion.addRect(rect, Path.Direction.CW);
            area.borderPaint.setColor(0);
          }
          // The shade is the view's drawing rect minus the window bounds, filled rect by rect from
          // the region iterator. For a circular window the corners of its bounding square
          // therefore stay undimmed as well.
          Region outsideRegion = new Region();
          outsideRegion.set(r);
          outsideRegion.op(area.bounds, Region.Op.DIFFERENCE);
          RegionIterator iterator = new RegionIterator(outsideRegion);
          Rect rect = new Rect();
          while (iterator.next(rect)) {
            canvas.drawRect(rect, area.dirty ? area.overlayPaint : area.guidePaint);
          }
          canvas.restore();
          canvas.drawPath(cropRegion, area.borderPaint);

          if (area.mode == CropWindow.CropMode.RESIZE) {
            if (area.circle) {
              int w = area.cornerHandle1.getIntrinsicWidth();
              int h = area.cornerHandle1.getIntrinsicHeight();
              // The circle's single resize handle sits at 45° on the upper right of the rim. The
              // offset is radius·cos 45°, so radius 200 gives 141 and the handle is centred at (cx
              // + 141, cy - 141).
              int offset = (int) Math.round(rx * Math.cos(Math.PI / 4));
              int x = area.bounds.left + area.bounds.width() / 2 + offset - w / 2;
              int y = area.bounds.top + area.bounds.height() / 2 - offset - h / 2;
              area.cornerHandle1.setBounds(x, y, x + area.cornerHandle1.getIntrinsicWidth(), y + area.cornerHandle1.getIntrinsicHeight());
              area.cornerHandle1.draw(canvas);
            }

          }

          // A rectangular window gets a handle centred on each of its four corners in every mode.
          if (!area.circle) {
            int l = area.bounds.left;
            int r2 = area.bounds.right;
            int t = area.bounds.top;
            int b = area.bounds.bottom;
            int lx = area.cornerHandle1.getIntrinsicWidth() / 2;
            int ly = area.cornerHandle1.getIntrinsicHeight() / 2;
            area.cornerHandle1.setBounds(l - lx, t - ly, l + lx, t + ly);
            area.cornerHandle1.draw(canvas);
            area.cornerHandle2.setBounds(r2 - lx, t - ly, r2 + lx, t + ly);
            area.cornerHandle2.draw(canvas);
            area.cornerHandle3.setBounds(l - lx, b - ly, l + lx, b + ly);
            area.cornerHandle3.draw(canvas);
            area.cornerHandle4.setBounds(r2 - lx, b - ly, r2 + lx, b + ly);
            area.cornerHandle4.draw(canvas);
          }
        }
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // There is nothing to sync until a bitmap has been set.
    if (imageData.bitmap == null)
      return;

    // After layout, each window matrix is copied again from the image matrix, and selected windows
    // are zoomed to fit again.
    for (CropWindow area : cropAreas) {
      area.matrix.set(getImageMatrix());
      area.updateDisplayRect();
      if (area.dirty) {
        //放大
        zoomToArea(area);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Once cropping is finished, every touch is declined by returning false.
    if (cropConfig.isCropped)
      return false;
    CropWindow area = null;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // In loading mode, down and move only change which window is selected; no drag starts.
        if (cropConfig.isLoading) {
          selectAreaAt(event);
          break;
        }
        // The first window that is hit becomes active; handle 32 starts a move and any other
        // handle a resize.
        for (int i = 0; i < cropAreas.size(); i++) {
          CropWindow candidate = cropAreas.get(i);
          int handle = candidate.hitTest(event.getX(), event.getY());
          // 1: 触点在区域外
          if (handle != 1) {
            dragHandle = handle;
            activeArea = candidate;
            touchX = event.getX();
            touchY = event.getY();
            // 32: 整体移动
            int mode = dragHandle == 32 ? CropWindow.CropMode.MOVE :
                    CropWindow.CropMode.RESIZE;
            activeArea.setMode(mode);
            break;
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (cropConfig.isLoading) {
          selectAreaAt(event);
          break;
        }
        area = activeArea;
        if (area != null) {
          final float x = event.getX();
          final float y = event.getY();
          float dx = x - touchX;
          float dy = y - touchY;
          Rect r = area.getDisplayRect();
          switch (dragHandle) {
            case 1:
              // 触点在区域外,不处理
              break;
            case 32:
              // Converts the screen delta to image units with the ratio of baseRect to the display
              // rect. A 480-wide baseRect shown 960 wide gives 0.5, so a 20 px drag moves it 10
              // image pixels. The rect is then pushed back inside imageRect, first from the left
              // and top, then from the right and bottom.
              float scaleX = area.baseRect.width() / r.width();
              float scaleY = area.baseRect.height() / r.height();
              dx = dx * scaleX;
              dy = dy * scaleY;
              Rect oldBounds = new Rect(area.bounds);
              area.baseRect.offset(dx, dy);
              area.baseRect.offset(Math.max(0, area.imageRect.left - area.baseRect.left),
                      Math.max(0, area.imageRect.top - area.baseRect.top));
              area.baseRect.offset(Math.min(0, area.imageRect.right - area.baseRect.right),
                      Math.min(0, area.imageRect.bottom - area.baseRect.bottom));
              area.bounds = area.getDisplayRect();
              oldBounds.union(area.bounds);
              oldBounds.inset(-10, -10);
              area.view.invalidate();
              break;

            default:
              // Only the axes of the grabbed edges carry movement. Left and top deltas are
              // negated, so dragging any edge outward is positive growth.
              scaleX = area.baseRect.width() / r.width();
              scaleY = area.baseRect.height() / r.height();
              float ldy = 0;
              // 8: 上边, 16: 下边
              if ((dragHandle & 8) != 0)
                ldy = dy;
              if ((dragHandle & 16) != 0)
                ldy = dy;
              float ldx = 0;
              // 2: 左边, 4: 右边
              if ((dragHandle & 2) != 0)
                ldx = dx;
              if ((dragHandle & 4) != 0)
                ldx = dx;
              dx = ldx * scaleX;
              dy = ldy * scaleY;
              int mulX = 1;
              int mulY = 1;
              if ((dragHandle & 2) != 0)
                mulX = -1;
              if ((dragHandle & 8) != 0)
                mulY = -1;
              dx *= mulX;
              dy *= mulY;
              // When ready is set, the aspect ratio is kept by deriving dy from dx, or dx from dy
              // when only a horizontal edge moved.
              if (area.ready) {
                if (dx != 0)
                  dy = dx / area.aspectRatio;
                else if (dy != 0)
                  dx = dy * area.aspectRatio;
              }
              RectF rect = new RectF(area.baseRect);
              // inset(-dx, -dy) grows both sides at once, so growth is capped at half the free
              // space. With image width 1000 and rect width 900, a dx of 80 would give 1060, so dx
              // becomes 50.
              if (dx > 0 && (rect.width() + 2 * dx > area.imageRect.width())) {
                dx = (area.imageRect.width() - rect.width()) / 2;
                if (area.ready)
                  dy = dx / area.aspectRatio;
              }
              if (dy > 0 && (rect.height() + 2 * dy > area.imageRect.height())) {
                dy = (area.imageRect.height() - rect.height()) / 2;
                if (area.ready)
                  dx = dy * area.aspectRatio;
              }
              rect.inset(-dx, -dy);
              // A result smaller than 25 wide, or 25 high (25/aspectRatio when ready), is dropped
              // by leaving the switch. touchX and touchY still advance, so that movement is lost
              // instead of building up.
              if (rect.width() < 25)
                break;
              {
                float minHeight = area.ready ? 25 / area.aspectRatio : 25;
                if (rect.height() < minHeight)
                  break;
              }
              // A rect of valid size that overhangs the image is shifted back inside imageRect on
              // each axis.
              if (rect.left < area.imageRect.left)
                rect.offset(area.imageRect.left - rect.left, 0);
              else if (rect.right > area.imageRect.right)
                rect.offset(-(rect.right - area.imageRect.right), 0);
              if (rect.top < area.imageRect.top)
                rect.offset(0, area.imageRect.top - rect.top);
              else if (rect.bottom > area.imageRect.bottom)
                rect.offset(0, -(rect.bottom - area.imageRect.bottom));
              area.baseRect.set(rect);
              area.bounds = area.getDisplayRect();
              area.view.invalidate();
              break;
          }
          touchX = x;
          touchY = y;
          // 用户拖动边框时,不超出边界控制
          keepAreaInBounds(activeArea);
        }
        break;
      case MotionEvent.ACTION_UP:
        if (cropConfig.isLoading) {
          // In loading mode the first selected window becomes the cropper's selectedItem, every
          // other window is marked focused so onDraw hides it, and loading ends; the early return
          // skips the recentering below.
          for (int i = 0; i < cropAreas.size(); i++) {
            CropWindow candidate = cropAreas.get(i);
            if (candidate.dirty) {
              area = candidate;
              cropConfig.selectedItem = area;
              for (int j = 0; j < cropAreas.size(); j++) {
                if (j != i)
                  cropAreas.get(j).focused = true;
              }
              // 把面积缩放到合适范围
              zoomToArea(area);
              cropConfig.isLoading = false;

              return true;
            }
          }
        } else {
          // 被操作的裁剪区适配缩放
          if (activeArea != null) {
            zoomToArea(activeArea);
            activeArea.setMode(CropWindow.CropMode.NONE);
          }
        }
        activeArea = null;
        break;
      default:
        break;
    }
    // Both move and up recenter the image after the window has been edited.
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        centerImage(true, true);
        break;

      case MotionEvent.ACTION_MOVE:
        centerImage(true, true);
        break;
    }
    return true;
  }

  public void setCropImage(AvatarCropper cropConfig) {
    this.cropConfig = cropConfig;
  }
}
