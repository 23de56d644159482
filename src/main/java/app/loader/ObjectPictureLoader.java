/*
 * Loads object preview bitmaps from the database on one background thread, so callers never block
 * on the load. Callers queue requests with request; start launches the thread that drains the
 * queue; stop makes the loop exit within about a second. Each request is looked up through
 * Database.getPreview, and its callback is then called on the loader thread, with null when
 * loading failed. The newest request is served first, so the latest asks are answered before older
 * ones.
 */
package app.loader;

import android.graphics.Bitmap;
import android.util.Log;

import app.database.Callback;
import app.database.Database;
import app.core.NodeId;
import app.key.Token;

import java.io.IOException;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class ObjectPictureLoader implements Runnable {
    private final Database database;
    /**
     * Written by callers' threads and read by the loader thread; the linked blocking deque handles
     * the locking.
     */
    private final BlockingDeque<LoaderRequest> queue = new LinkedBlockingDeque<LoaderRequest>();
    /**
     * Volatile so a stop() from another thread is seen by the run loop without further locking.
     */
    private volatile boolean stopped = false;

    ObjectPictureLoader(Database database) {
        this.database = database;
    }

    void request(NodeId nodeId, Token objectId, Callback callback) {
        queue.add(new LoaderRequest(nodeId, objectId, callback));
    }

    void start() {
        new Thread(this, "Object Picture Loader").start();
    }

    void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        while (! stopped) {
            LoaderRequest request;
            try {
                // Takes from the tail, so the most recently added request is served first. The
                // one-second timeout returns null when the queue is empty, which lets the loop
                // re-check stopped.
                request = queue.pollLast(1, TimeUnit.SECONDS);
            }
            catch (InterruptedException ex) {
                // An interrupt ends the thread for good; requests still queued are left
                // unanswered.
                Log.w("ObjectPictureLoader", "Loader shuts down due to interrupt.", ex);
                return;
            }
            if (request != null) {
                Bitmap  bitmap;
                try {
                    bitmap = database.getPreview(request.nodeId, request.objectId);
                }
                catch (IOException ex) {
                    // A failed load still reaches the callback, with a null bitmap.
                    bitmap = null;
                    Log.w("ObjectPictureLoader", "Couldn't load object picture.", ex);
                }
                // Runs on the loader thread, so a callback that touches views must hand work to
                // the UI thread itself.
                request.callback.onEvent(request.nodeId, request.objectId, bitmap);
            }
        }
    }
}
