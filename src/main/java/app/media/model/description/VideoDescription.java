package app.media.model.description;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Description of type 5, a video; it keeps the same fields as a photo.
 */
public class VideoDescription extends PhotoDescription {

	public VideoDescription(String name, Date date, boolean flag) {
		super(name, date, flag);
	}

	public VideoDescription(DataInputStream in) throws IOException {
		super(in);
	}

	public static VideoDescription read(DataInputStream in) throws IOException {
		return new VideoDescription(in);
	}

	@Override
	public short getType() {
		return 5;
	}
}
