/* Stand-in for the XAM storage API, which comes with the archive's installation: one of its errors. */
package org.snia.xam;

public class InvalidXRIException extends XAMException {

	public InvalidXRIException(String message) {
		super(message);
	}
}
