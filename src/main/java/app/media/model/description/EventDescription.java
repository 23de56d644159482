package app.media.model.description;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Description of type 2, stored under the code 'ev'.
 */
public class EventDescription extends NamedDescription {

	public EventDescription(DataInputStream in) throws IOException {
		super(in);
	}

	@Override
	public short getType() {
		return 2;
	}
}
