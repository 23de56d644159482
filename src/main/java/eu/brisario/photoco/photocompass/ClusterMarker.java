/*
 * Pairs a composed marker bitmap with the point cluster it was drawn for.
 */
package eu.brisario.photoco.photocompass;

import android.graphics.Bitmap;

import app.cluster.PointCluster;

class ClusterMarker 
{
	final Bitmap bitmap;
	final PointCluster cluster;

	ClusterMarker(Bitmap marker, PointCluster cluster)
	{
		this.bitmap = marker;
		this.cluster = cluster;
	}
}
