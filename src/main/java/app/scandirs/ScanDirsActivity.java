/*
 * Hosts the directory editor fragment with an up button that finishes the activity. It relays
 * dialog saves to the fragment through onDirsChanged. On destruction it asks the bound storage
 * service to refresh.
 */
package app.scandirs;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.service.ServiceBoundActivity;
import app.storage.Storage;

public class ScanDirsActivity extends ServiceBoundActivity implements DirsChangedListener {

    public ScanDirsActivity(Class serviceClass) {
        super(serviceClass);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. When getService yields null, no refresh is requested.
        Storage storage = getService();
        if (storage != null) {
            storage.refresh(4);
        }

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_scan_dir_manager);
        // On recreation the framework restores the fragment itself, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(ViewIds.container, ScanDirsFragment.newInstance())
                    .commit();
        }
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(StringIds.title_media_directories));
    }

    @Override
    protected void onServiceBound() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks the fragment up in the container on each call, so the restored instance is found after
     * recreation. A missing fragment throws NullPointerException.
     */
    @Override
    public void onDirsChanged() {
        ((ScanDirsFragment) getFragmentManager().findFragmentById(ViewIds.container)).refreshLists();
    }
}
