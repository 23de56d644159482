/*
 * Lists details of the image file named by the intent's "path" extra as rows in a container view.
 * It starts with a File section holding the path, the size and the modification time. Then comes
 * one section per metadata directory read from the file, with one row per tag. Section headers
 * come from addDirectory as grey rows and value rows come from addTag, both appended in call
 * order.
 */
package eu.brisario.android.commons.decoding;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;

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

		path = getIntent().getExtras().getString ("path");

		final File file = new File (path);

		setContentView (LayoutIds.activity_image_metadata);
		container = (LinearLayout)findViewById (ViewIds.metadata_view);
		inflater = getLayoutInflater();

		addDirectory ("File");
		addTag ("Path", path);
		final long length = file.length(); 
		final DecimalFormat df = new DecimalFormat ("#0.00");
		// Megabytes here are decimal: 2,345,678 bytes gives 2.345678, which shows as "2.35 MB
		// (2345678 bytes)".
		final String size = df.format (length / 1e3 / 1e3);
		addTag ("Size", size + " MB (" + length + " bytes)");
		final String modified = new SimpleDateFormat().format (new Date (file.lastModified()));
		addTag ("Last Modified", modified);

		Metadata metadata = null;

		// If the metadata cannot be read, only the File section is shown.
		try
		{
			metadata = ImageMetadataReader.readMetadata (file);
		}
		catch (ImageProcessingException e) 
		{
			return;
		}
		catch (IOException e)
		{
			return;
		}

		for (final Directory directory: metadata.getDirectories())
		{
			// A directory named File is left out, so it does not repeat the section built above.
			if (!directory.getName().equals ("File"))
			{
				addDirectory (directory.getName());
				for (Tag tag: directory.getTags())
				{
					addTag (tag.getTagName(), tag.getDescription());
				}
			}
		}
	}

	private void addDirectory (final String directoryName)
	{
		final View directoryView = inflater.inflate (LayoutIds.image_metadata_directory, null);
		final int grey = Color.argb (128, 128, 128, 128);
		directoryView.setBackgroundColor (grey);
		((TextView)directoryView.findViewById (ViewIds.metadata_directory)).setText (directoryName);
		container.addView (directoryView);
	}

	private void addTag (final String name, final String value)
	{
		final View tagView = inflater.inflate (LayoutIds.image_metadata, null);
		((TextView)tagView.findViewById (ViewIds.tagName)).setText (name);
		((TextView)tagView.findViewById (ViewIds.tagValue)).setText (value);
		container.addView (tagView);
	}

}
