package eu.brisario.android.commons.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import eu.brisario.util.math.MathUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

  public static Bitmap decodeFileScaled(String fileName, int maxWidth, int maxHeight) {
    // When powerOfTwo is false the decode is at least the bounds. Exact scaling then shrinks it,
    // and the intermediate bitmap is freed unless it was returned itself.
    Bitmap sampled = decodeFileSampled(fileName, maxWidth, maxHeight, false);

    Bitmap result = null;
    if (sampled != null) {
      // sample-decoding does not return exact size of requested bitmap, so do exact scaling
      result = scaleBitmap(sampled, maxWidth, maxHeight);
      if (sampled != result) {
        sampled.recycle();
      }
    }
    return result;
  }

  /**
   * Decodes a bitmap from the given file name, subsampled towards the given bounds. If powerOfTwo
   * is true, the sample size is a power of two, else it keeps the bitmap at least as large as the
   * bounds. On OutOfMemoryError the sample size is doubled and decoding is retried.
   */
  public static Bitmap decodeFileSampled(String fileName, int maxWidth, int maxHeight,
      boolean powerOfTwo) {

    // Decode image size
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(fileName, options);

    // sample image
    if (options.outHeight > maxHeight || options.outWidth > maxWidth) {
      if (powerOfTwo) {
        // Ceiling division, so the result never exceeds the bounds. For example, 4000x3000 into
        // 1500x1500 gives max(3, 2) = 3.
        options.inSampleSize =
            Math.max((options.outWidth + maxWidth - 1) / maxWidth, (options.outHeight + maxHeight - 1)
                / maxHeight);
        int pow2 = MathUtils.ceilLog2(options.inSampleSize);
        options.inSampleSize = 1 << pow2;
      } else {
        // Rounds down so the result never falls below the bounds. For example, 4000x3000 into
        // 1500x1500 gives 2, which decodes to 2000x1500. BitmapFactory itself rounds
        // non-power-of-two sizes down to a power of two.
        options.inSampleSize = Math.min(options.outWidth / maxWidth, options.outHeight / maxHeight);
        if (options.inSampleSize < 1) {
          options.inSampleSize = 1;
        }
      }
    } else {
      options.inSampleSize = 1;
    }
    options.inJustDecodeBounds = false;

    // Retries without limit, halving the resolution each time. The loop ends only on success or on
    // any error other than OutOfMemoryError.
    while (true) {
      try {
        return BitmapFactory.decodeFile(fileName, options);
      } catch (OutOfMemoryError e) {
        options.inSampleSize *= 2;
      }
    }
  }

  public static Bitmap applyOrientation(Bitmap bitmap, int orientation) {
    Matrix matrix = new Matrix();
    // Orientation 1 and unknown values return the input itself. All other cases return a new
    // bitmap and leave the input for the caller to free.
    switch (orientation) {
      default:
      case 1:
        break;
      case 3:
        matrix.setRotate(180);
        matrix.postTranslate(bitmap.getWidth(), bitmap.getHeight());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        break;
      case 2:
        matrix.postTranslate(-bitmap.getWidth(), 0);
        matrix.postScale(-1, 1);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        break;
      case 4:
        matrix.setRotate(180);
        matrix.postTranslate(0, bitmap.getHeight());
        matrix.postScale(-1, 1);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        break;
      case 6:
        matrix.setRotate(90);
        matrix.postTranslate(bitmap.getHeight(), 0);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        break;
      case 5:
        matrix.setRotate(90);
        matrix.postScale(-1, 1);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        break;
      case 8:
        matrix.setRotate(270);
        matrix.postTranslate(0, bitmap.getWidth());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        break;
      case 7:
        matrix.setRotate(270);
        matrix.postTranslate(-bitmap.getHeight(), bitmap.getWidth());
        matrix.postScale(-1, 1);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        break;
    }
    return bitmap;
  }

  /**
   * Scales a bitmap proportionally to fit into the given bounds.
   * 
   * @param bitmap original bitmap
   * @param destWidth max width
   * @param destHeight max height
   * @return scaled bitmap or null if scaled bitmap size is zero
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int destWidth, int destHeight) {


    double scaleWidth = (double)destWidth / bitmap.getWidth();
    double scaleHeigh = (double)destHeight / bitmap.getHeight();
    // Uses the smaller factor, so the aspect ratio is kept. For example, 4000x3000 into 1000x1000
    // gives 0.25 and 1000x750.
    double scale = Math.min(scaleWidth, scaleHeigh);
    int newWidth = (int) (bitmap.getWidth() * scale);
    int newheight = (int) (scale * bitmap.getHeight());

    // Truncation can zero a thin side. For example, 10000x10 into 100x100 gives 100x0.
    if (newWidth == 0 || newheight == 0) {
      return null;
    }

    return Bitmap.createScaledBitmap(bitmap, newWidth, newheight, true);
  }

  public static Bitmap decodeFile(File file) throws IOException {
    Bitmap bitmap = null;
    InputStream in = new BufferedInputStream(new FileInputStream(file));
    try {
      // Null if the stream cannot be decoded as an image.
      bitmap = BitmapFactory.decodeStream(in);
    } finally {
      in.close();
    }
    return bitmap;
  }

  /**
   * decodes a bitmap with given maxWidth and maxHeight parameter. the decoded bitmap is scaled to
   * fit into the size of maxWidth x maxHeight (exact scaling)
   */
  public static void decodeAsync(String fileName, int maxWidth, int maxHeight, BitmapListener listener) {
    // Each call starts a new thread, and the listener is called on that thread.
    new Thread(new BitmapLoader(fileName, maxWidth, maxHeight, listener)).start();
  }

  /**
   * Determines the maximum texture size of the device's GPU. The host has no EGL to create an
   * off-screen OpenGL ES context with, so GpuStandIn, its stand-in for the GPU, answers.
   * 
   * @return max texture size
   */
  public static int getMaxTextureSize() {
    return GpuStandIn.getMaxTextureSize();
  }

}
