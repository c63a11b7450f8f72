/* Stand-in for the XAM storage API, which comes with the archive's installation: an XUID read from its
 * base-64 text. */
package org.snia.xam.toolkit;

import java.util.Base64;

import org.snia.xam.XAMException;
import org.snia.xam.XUID;

public class XAMXUID extends XUID {

	public XAMXUID(String text) throws XAMException {
		super(decode(text));
	}

	private static byte[] decode(String text) throws XAMException {
		try {
			return Base64.getUrlDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new XAMException("Not a base-64 XUID: " + text);
		}
	}
}
