/*
 * Runs a clustering request that was queued while an earlier pass was busy, by calling back into
 * the clusterer.
 */
package eu.brisario.photoco.photocompass;

class ClusterRestartTask
    implements Runnable
{
	private final ClusterRequest request;
	final MarkerAdderThread owner;
	
	ClusterRestartTask(MarkerAdderThread owner, ClusterRequest request)
	{
		this.owner = owner;
		this.request = request;
	}

	@Override
    public void run()
    {
		owner.owner.processRequest(request);
    }

}
