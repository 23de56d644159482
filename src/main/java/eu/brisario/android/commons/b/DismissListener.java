/*
 * Callback an activity implements to learn which dialog fragment tag was dismissed.
 */
package eu.brisario.android.commons.b;

public interface DismissListener {
    void onDismissed(String tag);
}
