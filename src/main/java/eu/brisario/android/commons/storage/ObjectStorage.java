package eu.brisario.android.commons.storage;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ObjectStorage 
{
	public static void saveObject (final Context context, final Object object, final String fileName) throws IOException
	{
		ObjectOutputStream os = null;
		try
		{
			final FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);
			os.writeObject (object);
			// Flushes the file to disk before closing, so the written object survives a crash
			// right after this method returns.
			fos.getFD().sync();
		}
		finally
		{
			if (os != null)
			{
				try
				{
					// A failure while closing is not reported, but write and sync failures still
					// propagate.
					os.close();
				} catch (IOException e) {}
			}
		}
	}
}
