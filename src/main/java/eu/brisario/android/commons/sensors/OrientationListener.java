package eu.brisario.android.commons.sensors;

/**
 * Orientation listener interface
 */
public interface OrientationListener {

  /**
   * Called with the current device orientation.
   *
   * @param azimuth Azimuth angle in rad
   * @param pitch Pitch angle in rad
   * @param roll Roll angle in rad
   */
  public void onOrientationChanged(float azimuth, float pitch, float roll);

}
