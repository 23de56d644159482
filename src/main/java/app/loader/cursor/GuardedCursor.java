/*
 * Serializes use of an ObjectCursor behind a reentrant lock, so it can be swapped or closed while
 * other threads read it. A reader calls acquire, uses the cursor, then must call release on the
 * same thread.
 */
package app.loader.cursor;

import java.util.concurrent.locks.ReentrantLock;

public class GuardedCursor {
    private final ReentrantLock lock = new ReentrantLock();
    private ObjectCursor cursor;

    public GuardedCursor(ObjectCursor cursor) {
        this.cursor = cursor;
    }

    public ObjectCursor acquire() {
        lock.lock();
        return cursor;
    }

    public void release() {
        lock.unlock();
    }

    public void close() {
        lock.lock();
        cursor.close();
        lock.unlock();
    }

    public void replace(ObjectCursor newCursor) {
        lock.lock();
        // Swapping in the same cursor is a no-op; otherwise the old cursor is closed before it is
        // dropped.
        if (newCursor != cursor) {
            cursor.close();
            cursor = newCursor;
        }
        lock.unlock();
    }
}
