/* Stand-in for the XAM storage API, which comes with the archive's installation: a library that loads the
 * VIMs named by the keys of its config, a properties file. */
package org.snia.xam.base;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.snia.xam.XAMException;
import org.snia.xam.XAMLibrary;

public class XAMImplementation extends XAMLibrary {

	public XAMImplementation(String configPath) throws XAMException {
		Properties config = new Properties();
		try (InputStream in = new FileInputStream(configPath)) {
			config.load(in);
		} catch (IOException e) {
			throw new XAMException("Cannot read VIM config " + configPath + ": " + e);
		}
		vims = config.stringPropertyNames();
	}
}
