package eu.brisario.photoco;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.storage.Listener;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a run: the service started as Android starts it, its binder and the billing
 * stand-in's handed to the activities that bind them, and waits for its scan.
 */
public final class TestHost {

	private TestHost() {
	}

	/**
	 * Starts the service over the given scan folders and waits until its scan and geocoding end.
	 */
	public static PhotoCompassService startService(Application app, File... scanDirs) {
		TestPhotos.hostScanDirs(app, scanDirs);
		ServiceController<PhotoCompassService> controller = Robolectric.buildService(PhotoCompassService.class).create();
		PhotoCompassService service = controller.get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PhotoCompassService.class),
				new ComponentName(app, PhotoCompassService.class), service.onBind(new Intent()));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
				new IInAppBillingService.Stub());
		Waiter waiter = new Waiter();
		service.addListener(waiter);
		controller.startCommand(0, 1);
		await(waiter.geocoded);
		return service;
	}

	/**
	 * Runs the main looper until the latch opens; background threads post to it.
	 */
	public static void await(CountDownLatch latch) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!latch.await(20, TimeUnit.MILLISECONDS)) {
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue("timed out", System.currentTimeMillis() < end);
			}
		} catch (InterruptedException ex) {
			throw new AssertionError(ex);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts down when a scan and when a geocoding pass have ended. The service holds listeners
	 * weakly, so every waiter is kept here.
	 */
	public static class Waiter implements Listener {
		private static final List<Waiter> KEPT = new ArrayList<>();
		public final CountDownLatch scanned = new CountDownLatch(1);
		public final CountDownLatch geocoded = new CountDownLatch(1);

		public Waiter() {
			KEPT.add(this);
		}

		@Override
		public void onRecordsChanged() {
			scanned.countDown();
		}

		@Override
		public void onRecordsUpdated() {
			geocoded.countDown();
		}
	}
}
