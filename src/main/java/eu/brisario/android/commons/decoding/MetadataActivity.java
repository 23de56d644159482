package eu.brisario.android.commons.decoding;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.c.b_2;
import com.c.c.d_2;
import com.c.c.h_2;

import eu.brisario.android.commons.LayoutIds;
import eu.brisario.android.commons.ViewIds;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MetadataActivity extends Activity
{
	private LinearLayout container;
	private LayoutInflater inflater;
	protected String path;

	@Override
	public void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		// Requires a "path" extra in the starting intent.
		path = getIntent().getExtras().getString ("path");

		final File file = new File (path);

		setContentView (LayoutIds.activity_image_metadata);
		container = (LinearLayout)findViewById (ViewIds.metadata_view);
		inflater = getLayoutInflater();

		addDirectory ("File");
		addTag ("Path", path);
		final long length = file.length(); 
		final DecimalFormat df = new DecimalFormat ("#0.00");
		// Decimal megabytes: 2,500,000 bytes shows as "2.50 MB".
		final String size = df.format (length / 1e3 / 1e3);
		addTag ("Size", size + " MB (" + length + " bytes)");
		// Uses the default locale's date and time pattern.
		final String modified = new SimpleDateFormat().format (new Date (file.lastModified()));
		addTag ("Last Modified", modified);

		d_2 metadata = null;

		try
		{
			metadata = com.c.a.c_2.a (file);
		}
		catch (com.c.a.d_2 e) 
		{
			// If the metadata cannot be read, only the File section built above stays on screen.
			return;
		}
		catch (IOException e)
		{
			return;
		}

		for (final b_2 directory: metadata.a())
		{
			// Skips any directory named "File", because that heading was already added from
			// java.io.File.
			if (!directory.a().equals ("File"))
			{
				addDirectory (directory.a());
				for (h_2 tag: directory.d())
				{
					addTag (tag.c(), tag.b());
				}
			}
		}
	}

	private void addDirectory (final String directoryName)
	{
		// Inflated without a parent, then appended to the container in call order.
		final View tagView = inflater.inflate (LayoutIds.image_metadata_directory, null);
		final int grey = Color.argb (128, 128, 128, 128);
		tagView.setBackgroundColor (grey);
		((TextView)tagView.findViewById (ViewIds.metadata_directory)).setText (directoryName);
		container.addView (tagView);
	}

	private void addTag (final String name, final String value)
	{
		final View tagView = inflater.inflate (LayoutIds.image_metadata, null);
		((TextView)tagView.findViewById (ViewIds.tagName)).setText (name);
		((TextView)tagView.findViewById (ViewIds.tagValue)).setText (value);
		container.addView (tagView);
	}

}
