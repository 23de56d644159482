package app.media.model.description;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Description of type 4, stored under the code 'pl'.
 */
public class PlaceDescription extends NamedDescription {

	public PlaceDescription(DataInputStream in) throws IOException {
		super(in);
	}

	@Override
	public short getType() {
		return 4;
	}
}
