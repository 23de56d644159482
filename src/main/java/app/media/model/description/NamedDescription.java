package app.media.model.description;

import app.key.Header;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A description that carries a name; the subclasses give the type and may write more fields after
 * it.
 */
abstract class NamedDescription implements Header {
	private final String name;

	NamedDescription(String name) {
		this.name = name;
	}

	NamedDescription(DataInputStream in) throws IOException {
		this.name = in.readUTF();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeUTF(name);
			write(out);
			out.close();
		} catch (IOException ex) {
			// A byte array stream does not fail.
			throw new IllegalStateException(ex);
		}
		return bytes.toByteArray();
	}

	/**
	 * Writes the fields that follow the name.
	 */
	void write(DataOutputStream out) throws IOException {
	}
}
