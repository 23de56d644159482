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
		FileOutputStream fos = null;
		try
		{
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);
			os.writeObject (object);
			// Flushes the object's buffered bytes to the file and the file to disk before
			// closing, so the written object survives a crash right after this method returns.
			os.flush();
			fos.getFD().sync();
		}
		finally
		{
			if (os != null)
			{
				try
				{
					// A failure while closing is not reported, but write, flush and sync failures
					// still propagate.
					os.close();
				} catch (IOException e) {}
			}
			else if (fos != null)
			{
				try
				{
					fos.close();
				} catch (IOException e) {}
			}
		}
	}
}
