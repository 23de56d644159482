package app.media.model.description;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

/**
 * Description of type 3, a photo: its name, its date and whether the date came from the picture's
 * metadata. Such a date is the local time of the picture read as UTC; without the flag the date is
 * the file time.
 */
public class PhotoDescription extends NamedDescription {
	private Date date;
	private boolean flag;

	public PhotoDescription(String name, Date date, boolean flag) {
		super(name);
		this.date = date;
		this.flag = flag;
	}

	public PhotoDescription(DataInputStream in) throws IOException {
		super(in);
		this.date = new Date(in.readLong());
		this.flag = in.readBoolean();
	}

	public static PhotoDescription read(DataInputStream in) throws IOException {
		return new PhotoDescription(in);
	}

	@Override
	public short getType() {
		return 3;
	}

	@Override
	void write(DataOutputStream out) throws IOException {
		out.writeLong(date.getTime());
		out.writeBoolean(flag);
	}

	public Date getDate() {
		return date;
	}

	/**
	 * A metadata date is taken as local time in the given zone; a file time is returned as it is.
	 */
	public Date getDate(TimeZone timeZone) {
		if (!flag) {
			return date;
		}
		long local = date.getTime();
		return new Date(local - timeZone.getOffset(local - timeZone.getRawOffset()));
	}

	public boolean getFlag() {
		return flag;
	}

	public void update(Date date, boolean flag) {
		this.date = date;
		this.flag = flag;
	}
}
