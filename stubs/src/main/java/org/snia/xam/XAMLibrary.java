/* Stand-in for the XAM storage API, which comes with the archive's installation: connects to an XSystem,
 * whose XSets are files in the folder that the XRI snia-xam://<vim>!<folder> names. */
package org.snia.xam;

import java.io.File;
import java.util.Set;

public class XAMLibrary {

	/** The VIMs this library loads; null loads any. */
	protected Set<String> vims;

	public XSystem connect(String xri) throws XAMException {
		String prefix = "snia-xam://";
		if (xri == null || !xri.startsWith(prefix) || xri.indexOf('!') < 0) {
			throw new InvalidXRIException("Not an XRI: " + xri);
		}
		String vim = xri.substring(prefix.length(), xri.indexOf('!'));
		if (vims != null && !vims.contains(vim)) {
			throw new VIMLoadException("No VIM loaded for " + vim);
		}
		File folder = new File(xri.substring(xri.indexOf('!') + 1));
		if (!folder.isDirectory()) {
			throw new ConnectException("No XSystem at " + folder);
		}
		return new XSystem(folder);
	}
}
