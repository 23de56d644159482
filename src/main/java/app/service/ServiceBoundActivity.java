/*
 * Base activity that starts a storage service, binds to it, and hands the service to subclasses
 * and registered ConnectionListeners once the connection is made. By default the service is
 * started and bound in onCreate; passing autoStart false leaves that to a later startBoundService
 * call. The binding is undone in onDestroy.
 */
package app.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import app.storage.Storage;

import java.util.ArrayList;
import java.util.List;

public abstract class ServiceBoundActivity extends Activity implements ServiceConnection {
    private final Class serviceClass;
    private Storage service = null;
    private boolean bound = false;
    private final List listeners = new ArrayList();
    private final boolean autoStart;

    public ServiceBoundActivity(Class serviceClass) {
        this.serviceClass = serviceClass;
        autoStart = true;
    }

    public ServiceBoundActivity(Class serviceClass, boolean autoStart) {
        this.serviceClass = serviceClass;
        this.autoStart = autoStart;
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
        // A listener added after the connection is told at once, so it is not missed.
        if (getService() != null)
            listener.onServiceReady(getService());
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (autoStart)
            startBoundService();
    }

    protected void startBoundService() {
        Intent serviceToStart = new Intent(this, serviceClass);
        // Starting the service as well as binding keeps it alive after this activity unbinds.
        startService(serviceToStart);
        // Records whether binding was accepted, so onDestroy unbinds only then.
        bound = bindService(serviceToStart, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds whenever bindService succeeded, connected or not.
        if (bound) {
            unbindService(this);
        }
    }

    protected abstract void onServiceBound();

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder ) {
        // The binder must be a LocalBinder, which holds only for a service in the same process.
        service = ((LocalBinder) binder).getService();
        // Listeners are told before the subclass's onServiceBound hook runs.
        for (Object listener : listeners)
            ((ConnectionListener) listener).onServiceReady(service);
        onServiceBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Listeners are not told of the disconnect; getService just returns null until the next
        // connection.
        service = null;
    }

    public Storage getService() {
        return service;
    }
}
