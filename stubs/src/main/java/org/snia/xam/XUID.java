/* Stand-in for the XAM storage API, which comes with the archive's installation: an XSet's id, shown as
 * URL-safe base-64 text so that it can name a file. */
package org.snia.xam;

import java.util.Base64;

public class XUID {

	private final byte[] id;

	protected XUID(byte[] id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return Base64.getUrlEncoder().encodeToString(id);
	}
}
