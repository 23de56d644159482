/*
 * Callback that receives the objects of a selected cluster.
 */
package eu.brisario.photoco.photocompass;

import java.util.List;

public interface ClusterSelectionListener
{
	public void onObjectsSelected(List objects);
}
