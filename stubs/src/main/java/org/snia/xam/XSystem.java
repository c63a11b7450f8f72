/* Stand-in for the XAM storage API, which comes with the archive's installation: an XSystem keeps each
 * committed XSet in a file of its folder named by the XSet's XUID. */
package org.snia.xam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;

import org.snia.xam.toolkit.XAMXUID;

public class XSystem {

	private final File folder;

	XSystem(File folder) {
		this.folder = folder;
	}

	public XSet createXSet(String mode) {
		return new XSet(folder, new LinkedHashMap<String, Object[]>());
	}

	@SuppressWarnings("unchecked")
	public XSet openXSet(XUID xuid, String mode) throws XAMException {
		File file = new File(folder, xuid.toString());
		if (!file.isFile()) {
			throw new XAMException("No XSet with XUID " + xuid);
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return new XSet(folder, (LinkedHashMap<String, Object[]>) in.readObject());
		} catch (IOException | ClassNotFoundException e) {
			throw new XAMException("Cannot read XSet " + xuid + ": " + e);
		}
	}

	public XUID createXUID(String text) throws XAMException {
		return new XAMXUID(text);
	}

	/** A sign-in stand-in: every credential is accepted. */
	public void authenticate(byte[] credentials, OutputStream response) {
	}

	public void close() {
	}
}
