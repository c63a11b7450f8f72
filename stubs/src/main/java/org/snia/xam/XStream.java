/* Stand-in for the XAM storage API, which comes with the archive's installation: an XStream writes a stream
 * field's bytes, kept when it closes, or reads them back. */
package org.snia.xam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class XStream {

	private final Object[] field;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteArrayInputStream in;

	XStream(Object[] field) {
		this.field = field;
		in = field[1] == null ? null : new ByteArrayInputStream((byte[]) field[1]);
	}

	public long write(byte[] buffer, long offset, long length) {
		out.write(buffer, (int) offset, (int) length);
		return length;
	}

	public long read(byte[] buffer) {
		return in.read(buffer, 0, buffer.length);
	}

	public void close() {
		if (in == null) {
			field[1] = out.toByteArray();
		}
	}
}
