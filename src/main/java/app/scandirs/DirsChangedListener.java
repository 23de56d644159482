/*
 * Callback the path dialog invokes on its host activity after saving.
 */
package app.scandirs;

public interface DirsChangedListener {
    void onDirsChanged();
}
