/* Stand-in for the XAM storage API, which comes with the archive's installation: its checked error. */
package org.snia.xam;

public class XAMException extends Exception {

	public XAMException(String message) {
		super(message);
	}
}
