/* Stand-in for the XAM storage API, which comes with the archive's installation: one of its errors. */
package org.snia.xam;

public class ConnectException extends XAMException {

	public ConnectException(String message) {
		super(message);
	}
}
