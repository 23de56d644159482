// Stand-in for the device's GPU (EGL and OpenGL ES): the host has no native EGL library, so no
// OpenGL ES context can be made to ask the GPU. It answers the limit of a common phone GPU.
package eu.brisario.android.commons.decoding;

/**
 * Answers BitmapUtils' texture-size query.
 */
final class GpuStandIn {

  private GpuStandIn() {
  }

  /**
   * The largest texture side, GL_MAX_TEXTURE_SIZE.
   */
  static int getMaxTextureSize() {
    return 4096;
  }
}
