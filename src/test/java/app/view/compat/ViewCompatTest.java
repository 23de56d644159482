/*
 * Checks with Robolectric that ViewCompat's layer-type setter and getter and its save-from-parent
 * setter reach a real View on the API level the test runs at.
 */
package app.view.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The compat calls reach the view on this API level.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewCompatTest {

	@Test
	public void layerTypeAndSaveFromParentReachTheView() {
		View view = new View(RuntimeEnvironment.getApplication());
		ViewCompat.setLayerType(view, View.LAYER_TYPE_SOFTWARE, null);
		assertEquals(View.LAYER_TYPE_SOFTWARE, view.getLayerType());
		assertEquals(View.LAYER_TYPE_SOFTWARE, ViewCompat.getLayerType(view));
		ViewCompat.setSaveFromParentEnabled(view, false);
		// The View's default is enabled, so false shows that the call took effect.
		assertFalse(view.isSaveFromParentEnabled());
	}
}
