package eu.brisario.android.commons.decoding;

import java.io.IOException;

/**
 * creates the region loader of an image in the background
 *
 */
class TileLoader implements Runnable {

  final OrientedImage owner;

  TileLoader(OrientedImage owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Runs off the UI thread. The result is published through the volatile field and a redraw is
    // then requested.
    try {
      owner.regionDecoder = new RegionLoader(owner.view, owner.path);
    } catch (IOException e) {
      owner.regionDecoder = null;
    }
    owner.view.postInvalidate();
  }

}
