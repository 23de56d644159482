package app.media.model.description;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Description of type 1, stored under the code 'co'.
 */
public class CountryDescription extends NamedDescription {

	public CountryDescription(DataInputStream in) throws IOException {
		super(in);
	}

	@Override
	public short getType() {
		return 1;
	}
}
