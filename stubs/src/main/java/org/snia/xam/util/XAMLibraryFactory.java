/* Stand-in for the XAM storage API, which comes with the archive's installation: gives a library that loads
 * any VIM. */
package org.snia.xam.util;

import org.snia.xam.XAMLibrary;

public class XAMLibraryFactory {

	public static XAMLibrary newXAMLibrary() {
		return new XAMLibrary();
	}
}
