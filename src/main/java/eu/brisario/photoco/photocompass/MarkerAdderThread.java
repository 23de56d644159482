/*
 * Renders one marker per cluster off the calling thread and hands the list to the cluster view. It
 * then starts any clustering request that was queued during this pass on a new thread.
 */
package eu.brisario.photoco.photocompass;

import app.cluster.PointCluster;
import app.key.NodeRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

class MarkerAdderThread	extends Thread
{
	final MarkerClusterer owner;
	final CountDownLatch doneLatch;
	private final Map clusterMap;

	MarkerAdderThread(MarkerClusterer owner, String name, Map clusterMap)
	{
		super(name);
		this.owner = owner;
		this.clusterMap = clusterMap;
		doneLatch = new CountDownLatch(clusterMap.size());
	}

	@Override
	public void run()
	{
		List<ClusterMarker> clusterMarkers = new ArrayList<ClusterMarker>();
		Iterator<Map.Entry<PointCluster, NodeRef>> iterator = clusterMap.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<PointCluster,NodeRef> mapping = iterator.next();
			clusterMarkers.add(owner.renderCluster(owner.imageLoader, mapping.getKey(), mapping.getValue()));
			doneLatch.countDown();
			
		}
		try
		{
			doneLatch.await();
		}
		catch (InterruptedException e)
		{
		}
		owner.clusterView.setClusters(clusterMarkers);
		ClusterRequest pendingRequest = null;
		// Reading and clearing the pending request under the busy lock keeps busy true only when a
		// queued request runs next. A request arriving after this block finds busy false and runs
		// by itself.
		synchronized (owner.busy)
		{
			pendingRequest = owner.pendingRequest;
			owner.pendingRequest = null;
			owner.busy.set((pendingRequest != null));
		}
		if (pendingRequest != null)
			new Thread(new ClusterRestartTask(this, pendingRequest)).start();
	}
}
