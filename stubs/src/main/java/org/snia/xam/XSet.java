/* Stand-in for the XAM storage API, which comes with the archive's installation: an XSet holds its fields,
 * each a type and a value (a String for properties, the bytes for streams). */
package org.snia.xam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XSet {

	private final File folder;
	private final LinkedHashMap<String, Object[]> fields;

	XSet(File folder, LinkedHashMap<String, Object[]> fields) {
		this.folder = folder;
		this.fields = fields;
	}

	/**
	 * The binding flag is ignored in this stub. In XAM, binding fields form part of an XSet's
	 * identity, and changing them produces a new XUID on commit.
	 */
	public void createProperty(String name, boolean binding, String value) {
		fields.put(name, new Object[] { "xam_string", value });
	}

	public XStream createXStream(String name, boolean binding, String mimeType) {
		Object[] field = { mimeType, null };
		fields.put(name, field);
		return new XStream(field);
	}

	public XStream openXStream(String name, String mode) {
		return new XStream(fields.get(name));
	}

	public String getString(String name) {
		return (String) fields.get(name)[1];
	}

	public String getFieldType(String name) {
		return (String) fields.get(name)[0];
	}

	public XIterator openFieldIterator(String prefix) {
		List<String> names = new ArrayList<String>();
		for (String name : fields.keySet()) {
			if (name.startsWith(prefix)) {
				names.add(name);
			}
		}
		return new XIterator(names.iterator());
	}

	public XUID commit() throws XAMException {
		byte[] id = new byte[16];
		new SecureRandom().nextBytes(id);
		XUID xuid = new XUID(id);
		try (ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(new File(folder, xuid.toString())))) {
			out.writeObject(fields);
		} catch (IOException e) {
			throw new XAMException("Cannot commit XSet: " + e);
		}
		return xuid;
	}

	public void close() {
	}
}
