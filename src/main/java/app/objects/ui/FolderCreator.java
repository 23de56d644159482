/*
 * Rebuilds FolderInfo objects by passing the parcel to FolderInfo's parcel constructor, and makes
 * empty typed arrays of them.
 */
package app.objects.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory of FolderInfo.
 */
class FolderCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return new FolderInfo(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new FolderInfo[size];
	}
}
