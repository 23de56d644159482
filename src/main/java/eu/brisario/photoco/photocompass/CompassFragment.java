/*
 * Shows a camera-backed compass where a folder's located objects appear as markers along the
 * horizon. Each accepted location fix and each orientation reading produces a new
 * CompassProjection, which is pushed to the cluster view and the compass view. The camera's field
 * of view, read in onResume, sets how many degrees the screen spans. When the storage service is
 * ready, the folder's geo objects go into a guarded cursor that the cluster view reads. Selecting
 * a cluster opens a photo grid or a gallery.
 */
package eu.brisario.photoco.photocompass;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.GeomagneticField;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import eu.brisario.android.commons.sensors.LocationUtils;
import eu.brisario.android.commons.sensors.OrientationListener;
import eu.brisario.android.commons.sensors.OrientationSensor;
import eu.brisario.photoco.MediaGalleryActivity;
import eu.brisario.photoco.PhotoGridBalloonActivity;
import eu.brisario.photoco.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.cursor.sort.LocationCursor;
import app.database.Database;
import app.objects.ui.FolderInfo;
import app.loader.cursor.GuardedCursor;
import app.loader.cursor.ObjectCursor;
import app.service.ConnectionListener;
import app.service.ServiceBoundActivity;
import app.storage.Storage;

public class CompassFragment
		extends Fragment
		implements LocationListener, ConnectionListener, OrientationListener, ClusterSelectionListener
{

	private Camera camera = null;
	
	private OrientationSensor sensorTracker = null;
	
	/**
	 * Starts with no location, azimuth 0 and a 50° by 50° span. onResume replaces the spans once a
	 * camera reports its angles, and the with* calls carry over whatever spans are set.
	 */
	private CompassProjection projection = new CompassProjection(null, 0f, 0f, 0f, 50f, 50f, 0);
	
	/**
	 * Turns magnetic azimuth into true azimuth. It stays null until onLocationChanged accepts a
	 * fix, so readings before then are left uncorrected.
	 */
	private GeomagneticField declinationModel = null;
	
	private CameraPreview cameraPreview;
	
	private FolderInfo objectFolder;
	private Location bestLocation;
	private Database dataSource;
	private final DecimalFormat coordinateFormat = new DecimalFormat("0.0000");
	private final DecimalFormat accuracyFormat = new DecimalFormat("0.##");
	private final DecimalFormat altitudeFormat = new DecimalFormat("+0.##;-0.##");

	/**
	 * Created on the first onServiceReady and reused afterwards, so the cluster view keeps one
	 * guard while the underlying cursor is swapped.
	 */
	private GuardedCursor clusterCursor = null;

	/**
	 * Returns a new instance of this fragment for the given folder.
	 * 
	 * @return a new instance of this fragment
	 */
	public static Fragment newInstance(FolderInfo folder)
	{
		CompassFragment fragment = new CompassFragment();
		Bundle args = new Bundle();
		args.putParcelable("objectFolder", folder);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		objectFolder = (FolderInfo) getArguments().getSerializable("objectFolder");
		if (savedInstanceState != null)
		{
			bestLocation = savedInstanceState.getParcelable("bestLocation");
		}
		else
		{
			// Without saved state, starts from the best last-known fix, using the same 60000 and
			// 100 limits that onLocationChanged passes to isBetterLocation.
			bestLocation = LocationUtils.getBestLocation((LocationManager) getActivity().getSystemService(
					Context.LOCATION_SERVICE), 60000, 100);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		((ServiceBoundActivity) getActivity()).addListener(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		((ServiceBoundActivity) getActivity()).removeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_photo_compass, container, false);
	}

	@Override
	public void onResume()
	{
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		// Subscribes to every provider the manager knows, enabled or not, with at least 1000 ms
		// and 5 m between updates. onLocationChanged filters what arrives.
		for (String provider : locationManager.getProviders(false))
		{
			locationManager.requestLocationUpdates(provider, 1000, 5, this);
		}
		sensorTracker = new OrientationSensor((SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE));
		sensorTracker.start(2, this);
		int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
		// Seeding the projection with the saved or last-known fix lets markers appear before a new
		// fix arrives. No declination model is built here.
		if (bestLocation != null)
		{
			projection = projection.withLocation(bestLocation);
			showLocationInfo(bestLocation);
		}
		int camId = -1;
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Search for the back-facing camera
		for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--)
		{
			// Scanning downward and breaking at the first match picks the highest-numbered
			// back-facing camera. camId stays -1 when there is none, and then no preview is added.
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
			{
				camId = i;
				break;
			}
		}
		if (camId != -1)
		{
			camera = CameraHelper.open(camId);
		}
		if (camera != null)
		{
			cameraPreview = new CameraPreview(getActivity(), camera);
			((FrameLayout) getView().findViewById(R.id.camera)).addView(cameraPreview);
			CameraHelper.configure(rotation, camId, camera);
			Camera.Parameters params = camera.getParameters();
			// Zoom ratios are in hundredths, where 100 means 1x. For example, a 50° vertical angle
			// at ratio 200 narrows to 2 * atan(tan 25° / 2), about 26.2°. A camera without zoom has
			// no ratio list and stays at 1x.
			double zoomRatio = params.isZoomSupported() ? params.getZoomRatios().get(params.getZoom()) : 100;
			Camera.Size previewSize = params.getPreviewSize();
			double previewAspect = previewSize.width / (double) previewSize.height;
			double verticalAngle = Math.toRadians(params.getVerticalViewAngle());
			// The horizontal angle follows from the preview aspect, tan(h/2) = aspect * tan(v/2).
			// For a 4:3 preview with a 45° vertical angle, 0.414 * 1.333 = 0.552, so h is about
			// 57.8°.
			double horizontalAngle = Math.atan(previewAspect * Math.tan(verticalAngle / 2)) * 2;
			double vertical100percent = Math.atan(Math.tan(verticalAngle / 2d) * 100d / zoomRatio) * 2d;
			double horizontal100percent = Math.atan(Math.tan(horizontalAngle / 2d) * 100d / zoomRatio) * 2d;
			// In ROTATION_0 and ROTATION_180 the camera's vertical angle becomes the horizontal
			// span, while 90 and 270 pass the angles in order. setViewSpan changes the current
			// projection in place.
			switch (rotation)
			{
			case (Surface.ROTATION_0):
			case (Surface.ROTATION_180):
				projection.setViewSpan((float) Math.toDegrees(vertical100percent),
						(float) Math.toDegrees(horizontal100percent));
				break;
			case (Surface.ROTATION_90):
			case (Surface.ROTATION_270):
				projection.setViewSpan((float) Math.toDegrees(horizontal100percent),
						(float) Math.toDegrees(vertical100percent));
				break;
			}
			
		}
		// Rotation is set even without a camera, so getDisplayHeading matches the screen.
		projection.setDisplayRotation(rotation);
		((ARClusterView) getView().findViewById(R.id.photos)).setProjection(projection);
		((ARCompassView) getView().findViewById(R.id.compass)).setProjection(projection);
		super.onResume();
	}

	@Override
	public void onPause()
	{
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		locationManager.removeUpdates(this);
		if (sensorTracker != null)
			sensorTracker.stop();
		((FrameLayout) getView().findViewById(R.id.camera)).removeAllViews();
		// The preview view is removed before the camera is released. The field is cleared so that
		// onResume opens the camera again.
		if (camera != null)
		{
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (clusterCursor != null)
			clusterCursor.close();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if (bestLocation != null)
		{
			outState.putParcelable("bestLocation", bestLocation);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// A fix replaces bestLocation only when isBetterLocation accepts it with the 60000 and
		// 100f limits. Rejected fixes change nothing.
		if (LocationUtils.isBetterLocation(location, bestLocation, 60000, 100f))
		{
			bestLocation = location;
			if (getView() != null)
			{
				projection = projection.withLocation(location);
				// Declination depends on position, altitude and time, so it is rebuilt for every
				// accepted fix.
				declinationModel = new GeomagneticField((float) location.getLatitude(), 
						(float) location.getLongitude(), 
						(float) location.getAltitude(), 
						location.getTime());
				((ARClusterView) getView().findViewById(R.id.photos)).setProjection(projection);
				((ARCompassView) getView().findViewById(R.id.compass)).setProjection(projection);
			}
			showLocationInfo(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

	@Override
	public void onServiceReady(Storage storage)
	{
		this.dataSource = storage.getDatabase();

		// Re-queries the folder's geo objects on each call. The subtitle uses the singular word
		// only for exactly one object, and the plural word otherwise, including zero.
		ObjectCursor cursor = new LocationCursor(dataSource.queryGeo(objectFolder));
		int objectCount = cursor.getCount();
		if (objectCount == 1)
			getActivity().getActionBar().setSubtitle("1 " + getResources().getString(R.string.w_object));
		else
			getActivity().getActionBar().setSubtitle(
					Integer.toString(objectCount) + " " + getResources().getString(R.string.w_objects));
		// Later calls hand the new cursor to the existing guard with replace instead of creating a
		// second GuardedCursor.
		if (clusterCursor == null)
			clusterCursor = new GuardedCursor(cursor);
		else
			clusterCursor.replace(cursor);
		((ARClusterView) getView().findViewById(R.id.photos)).setUp(dataSource, clusterCursor, this);
	}

	@Override
	public void onOrientationChanged(float azimuth, float pitch, float roll)
	{
		// Sensor angles arrive in radians. Adding the declination (positive east) converts the
		// magnetic azimuth to true north, matching Location.bearingTo.
		float northAzimuth = (float) Math.toDegrees(azimuth);
		if (declinationModel != null)
			northAzimuth += declinationModel.getDeclination();
		projection = projection.withOrientation(northAzimuth, 
				(float) Math.toDegrees(pitch), (float) Math.toDegrees(roll));
		((ARClusterView) getView().findViewById(R.id.photos)).setProjection(projection);
		((ARCompassView) getView().findViewById(R.id.compass)).setProjection(projection);
	}

	@Override
	public void onObjectsSelected(List objects)
	{
		// More than one object opens the photo grid, while one object or an empty list opens the
		// gallery. Both receive a FolderInfo made from this folder's key and only the selected
		// objects.
		if (objects.size() > 1)
		{
			Intent pictureListIntent = new Intent(getActivity(), PhotoGridBalloonActivity.class);
			pictureListIntent.putExtra("objectFolder", (Parcelable) new FolderInfo(objectFolder.getKey(), objects));
			startActivity(pictureListIntent);
		}
		else
		{
			Intent galleryIntent = new Intent(getActivity(), MediaGalleryActivity.class);
			galleryIntent.putExtra("objectFolder", (Parcelable) new FolderInfo(objectFolder.getKey(), objects));
			startActivity(galleryIntent);
		}
	}

	private void showLocationInfo(Location location)
	{
		// Builds two lines. The first holds the upper-case provider and a short date and time. The
		// second holds latitude and longitude to four decimals (48.13712 as 48.1371°), an optional
		// accuracy such as (~5 m) and an optional signed altitude such as +12.3 m.
		String locationInfo = location.getProvider().toUpperCase() + " "
				+ SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(
						new Date(location.getTime()))
				+ "\n";
		locationInfo += coordinateFormat.format(location.getLatitude()) + "\u00b0 "
				+ coordinateFormat.format(location.getLongitude()) + "\u00b0 ";
		if (bestLocation.hasAccuracy())
			locationInfo += "(~" + accuracyFormat.format(bestLocation.getAccuracy()) + " m) ";
		if (location.hasAltitude())
			locationInfo += altitudeFormat.format(location.getAltitude()) + " m ";
		((TextView) getView().findViewById(R.id.location)).setText(locationInfo);
	}

}
