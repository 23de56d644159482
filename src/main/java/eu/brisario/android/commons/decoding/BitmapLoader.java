package eu.brisario.android.commons.decoding;

import android.graphics.Bitmap;

/**
 * thread for loading bitmaps
 * 
 * 
 */
class BitmapLoader implements Runnable {

  /**
   * Decodes one file in the background and always reports the result, even when it is null.
   */
  private final String fileName;
  private final BitmapListener listener;
  private final int maxWidth;
  private final int maxHeight;


  BitmapLoader(String fileName, int maxWidth, int maxHeight, BitmapListener listener) {
    this.fileName = fileName;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
    this.listener = listener;
  }

  @Override
  public void run() {
    // first try the full bounds, if out of memory divide them by 2, 3, ... until loading succeeds
    int divisor = 1;
    // For example, 1000x800 bounds retry as 500x400, then 333x266, and so on.
    for (;;) {
      Bitmap result;
      try {
        result =
            BitmapUtils
                .decodeFileScaled(fileName, maxWidth / divisor, maxHeight / divisor);
      } catch (OutOfMemoryError e) {
        // when out of memory divisor is increased by 1
        divisor++;
        continue;
      }
      // Reports the originally requested bounds, whatever divisor succeeded.
      listener.onBitmapDecoded(fileName, maxWidth, maxHeight, result);
      return;
    }
  }
}
