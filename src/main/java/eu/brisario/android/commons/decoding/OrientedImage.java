/*
 * Draws a possibly very large image file onto a view's canvas at any position and zoom, honouring
 * the EXIF orientation (1 to 8) read at construction. Each draw call first clips the oriented,
 * zoomed image to the canvas. When the drawn image is larger than the canvas-limited tile size, a
 * background TileLoader creates one RegionLoader, and later draws ask it for only the visible
 * region at a power-of-two sample size. Until such a region exists, a preview from ImageTile or
 * the bitmap passed to the constructor is drawn, or else a gray placeholder. TileLoader and
 * onBitmapDecoded invalidate the view, so that a later draw picks up their results.
 */
package eu.brisario.android.commons.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import eu.brisario.base.exif.ExifUtils;
import eu.brisario.util.math.MathUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrientedImage implements BitmapListener {

  /**
   * Pixel size of the file or bitmap before orientation is applied; 0 when constructed with a null
   * path.
   */
  private final int originalWidth;
  private final int originalHeight;

  private final Bitmap fullBitmap;
  /**
   * Source of a reduced preview of the whole file; null only when constructed from a bitmap.
   */
  private ImageTile previewLoader;
  /**
   * Set by the first draw that needs region decoding and never reset, so at most one TileLoader is
   * started per instance.
   */
  private final AtomicBoolean loading = new AtomicBoolean(false);
  final View view;
  final String path;
  /**
   * Written by the TileLoader thread and read by draw; volatile makes the new decoder visible to
   * the drawing thread. It stays null if the RegionLoader constructor throws.
   */
  volatile RegionLoader regionDecoder = null;
  private final int tileSize;

  /**
   * EXIF orientation 1 to 8; values 5 to 8 swap the image's width and height on screen.
   */
  private int orientation;
  /**
   * matrix, region and clipRect are reused by every draw call instead of being allocated for each
   * frame.
   */
  private final Matrix matrix = new Matrix();

  private final Rect region = new Rect();
  /**
   * Half-transparent gray (alpha 128 of 255), filled over the drawn area while no bitmap is
   * available.
   */
  private final Paint overlayPaint = new Paint();
  // rectangle to show (clip) drawn bitmap to.
  private final Rect clipRect = new Rect();

  public OrientedImage(View view, Bitmap fullBitmap, int tileSize) {
    this.view = view;
    this.fullBitmap = fullBitmap;
    this.tileSize = tileSize;
    this.path = null;
    this.previewLoader = null;

    // Orientation is fixed at 1 here, so the bitmap is drawn as it is.
    originalWidth = fullBitmap.getWidth();
    originalHeight = fullBitmap.getHeight();
    orientation = 1;

    overlayPaint.setColor(Color.argb(128, 128, 128, 128));
    overlayPaint.setStyle(Paint.Style.FILL);
  }

  public OrientedImage(View view, String path, int tileSize) {
    this.view = view;
    this.path = path;
    this.tileSize = tileSize;
    fullBitmap = null;
    // Created before the null check below, so it exists even for a null path.
    previewLoader = new ImageTile(path, this);

    if (path != null) {
      // Only the bounds are decoded here; pixels come later from the preview or region loaders.
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, opts);
      this.originalWidth = opts.outWidth;
      this.originalHeight = opts.outHeight;

      // read orientation
      try {
        Integer orientationNum = ExifUtils.readOrientation(new File(path));
        // A missing tag, an out-of-range value or a read failure falls back to 1, the unrotated
        // case.
        if (orientationNum == null || orientationNum < 1 || orientationNum > 8) {
          orientation = 1;
        } else {
          orientation = orientationNum.intValue();
        }
      } catch (IOException e) {
        orientation = 1;
      }
    } else {
      // With no file the size is 0 x 0, so draw always returns 4, because the clip width is never
      // positive.
      this.originalWidth = 0;
      this.originalHeight = 0;
      orientation = 1;
    }

    overlayPaint.setColor(Color.argb(128, 128, 128, 128));
    overlayPaint.setStyle(Paint.Style.FILL);
  }

  public int getOrientedWidth() {
    // Example: a 4000 x 3000 file with orientation 6 reports 3000 wide and 4000 high.
    return orientation < 5 ? originalWidth : originalHeight;
  }

  public int getOrientedHeight() {
    return orientation < 5 ? originalHeight : originalWidth;
  }

  /**
   * Draws the visible part of the image at the given position and zoom. Returns 4 or 3 if nothing
   * is visible horizontally or vertically, 2 if only a placeholder was drawn, 1 if a decoded region
   * was drawn and 0 if the preview or full bitmap was drawn.
   */
  public int draw(Canvas canvas, int drawnRectLeft, int drawnRectTop, double zoom) {

    int drawnWidth = (int) (getOrientedWidth() * zoom + .5);
    int drawnHeight = (int) (getOrientedHeight() * zoom + .5);
    // clipRect holds, in drawn-image coordinates, the part of the image that lands on the canvas.
    // Example: canvas 1000 wide, drawnRectLeft -200 and drawnWidth 1500 give left 200 and right
    // 1200.
    clipRect.left = drawnRectLeft < 0 ? -drawnRectLeft : 0;
    if (drawnWidth + drawnRectLeft < canvas.getWidth()) {
      clipRect.right = drawnWidth;
    } else {
      clipRect.right = canvas.getWidth() - drawnRectLeft;
    }
    if (clipRect.width() <= 0) {
      return 4;
    }
    clipRect.top = drawnRectTop < 0 ? -drawnRectTop : 0;
    if (drawnHeight + drawnRectTop < canvas.getHeight()) {
      clipRect.bottom = drawnHeight;
    } else {
      clipRect.bottom = canvas.getHeight() - drawnRectTop;
    }
    if (clipRect.height() <= 0) {
      return 3;
    }
    boolean loadImage = false;
    int width = 0;
    int height = 0;
    // width and height are the largest tile that fits both the canvas and tileSize, in unrotated
    // image axes, so for orientations 5 to 8 the canvas sides swap. Region decoding is used only
    // when the drawn image exceeds that tile.
    if (orientation < 5) {
      width = Math.min(canvas.getWidth(), tileSize);
      height = Math.min(canvas.getHeight(), tileSize);
      loadImage = width < drawnWidth || height < drawnHeight;
    } else {
      width = Math.min(canvas.getHeight(), tileSize);
      height = Math.min(canvas.getWidth(), tileSize);
      loadImage = width < drawnHeight || height < drawnWidth;
    }
    Bitmap tile = null;
    if (loadImage && path != null) {
      // start thread
      if (!loading.getAndSet(true)) {
        new Thread(new TileLoader(this)).start();
      } else {
        if (regionDecoder != null) {
          // These two switches map clipRect back to a rectangle in the file's own pixels: they
          // divide by zoom, reverse an axis where the orientation mirrors or turns it, and for 5
          // to 8 take x from the clip's y and y from its x. Example for orientation 1 at zoom 0.5:
          // clip left 200 and right 1200 give region left 400 and right 2400.
          switch (orientation) {
            case 1:
              region.left = (int) (clipRect.left / zoom + .5);
              region.right = (int) (clipRect.right / zoom + .5);
              break;
            case 4:
              region.left = (int) (clipRect.left / zoom + .5);
              region.right = (int) (clipRect.right / zoom + .5);
              break;
            case 2:
              region.left = (int) ((drawnWidth - clipRect.right) / zoom + .5);
              region.right = (int) ((drawnWidth - clipRect.left) / zoom + .5);
              break;
            case 3:
              region.left = (int) ((drawnWidth - clipRect.right) / zoom + .5);
              region.right = (int) ((drawnWidth - clipRect.left) / zoom + .5);
              break;
            case 5:
              region.left = (int) (clipRect.top / zoom + .5);
              region.right = (int) (clipRect.bottom / zoom + .5);
              break;
            case 8:
              region.left = (int) ((drawnHeight - clipRect.bottom) / zoom + .5);
              region.right = (int) ((drawnHeight - clipRect.top) / zoom + .5);
              break;
            case 6:
              region.left = (int) (clipRect.top / zoom + .5);
              region.right = (int) (clipRect.bottom / zoom + .5);
              break;
            case 7:
              region.left = (int) ((drawnHeight - clipRect.bottom) / zoom + .5);
              region.right = (int) ((drawnHeight - clipRect.top) / zoom + .5);
              break;
          }
          switch (orientation) {
            case 1:
              region.top = (int) (clipRect.top / zoom + .5);
              region.bottom = (int) (clipRect.bottom / zoom + .5);
              break;
            case 3:
              region.top = (int) ((drawnHeight - clipRect.bottom) / zoom + .5);
              region.bottom = (int) ((drawnHeight - clipRect.top) / zoom + .5);
              break;
            case 2:
              region.top = (int) (clipRect.top / zoom + .5);
              region.bottom = (int) (clipRect.bottom / zoom + .5);
              break;
            case 4:
              region.top = (int) ((drawnHeight - clipRect.bottom) / zoom + .5);
              region.bottom = (int) ((drawnHeight - clipRect.top) / zoom + .5);
              break;
            case 5:
              region.top = (int) (clipRect.left / zoom + .5);
              region.bottom = (int) (clipRect.right / zoom + .5);
              break;
            case 6:
              region.top = (int) ((drawnWidth - clipRect.right) / zoom + .5);
              region.bottom = (int) ((drawnWidth - clipRect.left) / zoom + .5);
              break;
            case 7:
              region.top = (int) ((drawnWidth - clipRect.right) / zoom + .5);
              region.bottom = (int) ((drawnWidth - clipRect.left) / zoom + .5);
              break;
            case 8:
              region.top = (int) (clipRect.left / zoom + .5);
              region.bottom = (int) (clipRect.right / zoom + .5);
              break;
          }

          if (region.width() > 0 && region.height() > 0) {
            int sampleSize = 1;
            // sampleSize starts as the number of file pixels per canvas pixel, taking the smaller
            // of the two axes and swapping axes for orientations 5 to 8.
            if (orientation < 5) {
              sampleSize =
                  Math.min(region.width() / canvas.getWidth(),
                      region.height() / canvas.getHeight());
            } else {
              sampleSize =
                  Math.min(region.height() / canvas.getWidth(),
                      region.width() / canvas.getHeight());
            }

            if (sampleSize < 1) {
              sampleSize = 1;
            }

            // power of 2
            sampleSize = 1 << MathUtils.floorLog2(sampleSize);
            // After being made a power of two, it is doubled until the decoded tile fits tileSize
            // on both sides. Example: a 4000 x 3200 region on a 1000 x 800 canvas gives 4, and
            // with tileSize 2048 the 1000 x 800 result already fits.
            while (region.width() / sampleSize > this.tileSize
                || region.height() / sampleSize > this.tileSize) {
              sampleSize *= 2;
            }
            tile = regionDecoder.requestRegion(region, sampleSize);
            if (tile != null) {
              // The tile is sampleSize times smaller than the region, so the drawing zoom grows by
              // the same factor.
              zoom *= sampleSize;
            }
          }
        }
      }
    }
    // Without a region tile, the whole image is drawn from the preview, requested at tile size, or
    // from the constructor's bitmap. loadImage is cleared so that this bitmap is placed at the
    // image origin rather than at the visible corner.
    if (tile == null) {
      loadImage = false;
      if (previewLoader != null) {
        previewLoader.setRequestedSize(width, height);
        tile = previewLoader.getBitmap();
      }
      if (tile == null) {
        tile = fullBitmap;
      }
      if (tile != null) {
        // zoom is rescaled along the longer original side, so the smaller bitmap still covers
        // drawnWidth x drawnHeight. Example: a 4000 x 3000 original with a 1000-wide preview
        // multiplies zoom by 4.
        if (originalWidth > originalHeight) {
          zoom = zoom * originalWidth / tile.getWidth();
        } else {
          zoom = zoom * originalHeight / tile.getHeight();
        }
      }
    }

    // The placeholder covers the full drawn rectangle, including any part that lies off the
    // canvas.
    if (tile == null) {
      canvas.drawRect(drawnRectLeft, drawnRectTop, drawnRectLeft + drawnWidth, drawnRectTop
          + drawnHeight, overlayPaint);
      return 2;
    }

    // Each case rotates or mirrors the tile, translates it back so that it lies in the positive
    // quadrant, then scales it by zoom; a negative x scale does the mirroring for 2, 4, 5 and 7.
    // Example for 6: rotating by 90 degrees sends x into [-height, 0], so translating by the tile
    // height returns it to [0, height].
    switch (orientation) {
      case 1:
        matrix.setRotate(0);
        matrix.postScale((float) zoom, (float) zoom);
        break;
      case 3:
        matrix.setRotate(180);
        matrix.postTranslate(tile.getWidth(), tile.getHeight());
        matrix.postScale((float) zoom, (float) zoom);
        break;
      case 2:
        matrix.setRotate(0);
        matrix.postTranslate(-tile.getWidth(), 0);
        matrix.postScale((float) -zoom, (float) zoom);
        break;
      case 4:
        matrix.setRotate(180);
        matrix.postTranslate(0, tile.getHeight());
        matrix.postScale((float) -zoom, (float) zoom);
        break;
      case 6:
        matrix.setRotate(90);
        matrix.postTranslate((tile.getHeight()), 0);
        matrix.postScale((float) zoom, (float) zoom);
        break;
      case 5:
        matrix.setRotate(90);
        matrix.postScale((float) -zoom, (float) zoom);
        break;
      case 8:
        matrix.setRotate(270);
        matrix.postTranslate(0, tile.getWidth());
        matrix.postScale((float) zoom, (float) zoom);
        break;
      case 7:
        matrix.setRotate(270);
        matrix.postTranslate(-tile.getHeight(), tile.getWidth());
        matrix.postScale((float) -zoom, (float) zoom);
        break;

    }
    // A region tile starts at the visible corner of the image, so it is placed at the drawn origin
    // clamped to the canvas. A whole bitmap is placed at the unclamped origin, and the canvas
    // clips the rest.
    if (loadImage) {
      matrix.postTranslate(drawnRectLeft < 0 ? 0 : drawnRectLeft, drawnRectTop < 0 ? 0 : drawnRectTop);
    } else {
      matrix.postTranslate(drawnRectLeft, drawnRectTop);
    }

    canvas.drawBitmap(tile, matrix, null);

    return loadImage ? 1 : 0;
  }

  /**
   * Recycles the preview bitmap and cancels the region decoder; the bitmap passed to the first
   * constructor is left to its caller.
   */
  public void recycle() {
    if (previewLoader != null) {
      Bitmap bitmap = previewLoader.getBitmap();
      if (bitmap != null) {
        bitmap.recycle();
      }
    }
    if (regionDecoder != null) {
      regionDecoder.cancel();
    }
  }

  /**
   * Only schedules a redraw, which postInvalidate allows from any thread; the next draw then asks
   * previewLoader for its bitmap again.
   */
  @Override
  public void onBitmapDecoded(String name, int width, int height, Bitmap bitmap) {
    view.postInvalidate();
  }
}
