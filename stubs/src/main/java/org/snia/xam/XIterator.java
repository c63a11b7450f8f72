/* Stand-in for the XAM storage API, which comes with the archive's installation: iterates field names. */
package org.snia.xam;

import java.util.Iterator;

public class XIterator {

	private final Iterator<String> names;

	XIterator(Iterator<String> names) {
		this.names = names;
	}

	public boolean hasNext() {
		return names.hasNext();
	}

	public Object next() {
		return names.next();
	}
}
