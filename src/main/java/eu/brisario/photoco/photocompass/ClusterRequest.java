/*
 * One clustering job: the projection to use, plus the view's width and height in pixels.
 */
package eu.brisario.photoco.photocompass;

class ClusterRequest
{
	final CompassProjection projection;

	final int viewWidth;
	
	final int viewHeight;

	public ClusterRequest(CompassProjection projection, int viewWidth, int viewHeight)
	{
		this.projection = projection;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

}
