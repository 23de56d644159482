/*
 * Hosts CompassFragment for the folder passed in the "objectFolder" extra, bound to
 * PhotoCompassService through its base class. It requests camera permission, then fine-location
 * permission, and each time one is granted it puts a fresh fragment into the container. The up
 * button closes the screen.
 */
package eu.brisario.photoco.photocompass;

import android.Manifest;
import android.app.ActionBar;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import app.objects.ui.FolderInfo;
import app.service.ServiceBoundActivity;
import eu.brisario.photoco.PhotoCompassService;
import eu.brisario.photoco.R;

public class PhotoCompassActivity extends ServiceBoundActivity {


	public PhotoCompassActivity() {
		// Tells the base class which service to bind.
		super(PhotoCompassService.class);
	}

	@Override
	protected void onServiceBound() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_compass);
		FolderInfo rootFolder = (FolderInfo)getIntent().getSerializableExtra("objectFolder");

		// On recreation the fragment manager restores the existing fragment, so a new one is added
		// only on first creation.
		if(savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.container, CompassFragment.newInstance(rootFolder)).commit();
		}
		// Camera and fine location are requested one at a time, with codes 1 and 2, and answered in
		// onRequestPermissionsResult, which asks for location after the camera's answer.
		if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
		} else if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
		}
		ActionBar ab = getActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		// Needs the "objectFolder" extra. Its value becomes the action bar title.
		ab.setTitle(rootFolder.getValue());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
		case 1:
		case 2:
			// An empty result array, as when the request is interrupted, counts as not granted.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				FolderInfo rootFolder = (FolderInfo)getIntent().getSerializableExtra("objectFolder");
				getFragmentManager().beginTransaction().replace(R.id.container, CompassFragment.newInstance(rootFolder)).commit();
			}
			// After the camera answer, granted or not, location is requested only if it is still
			// missing, so the two prompts never overlap.
			if(requestCode == 1 && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
			}
			break;
		default:
			break;
		}
	}
}
