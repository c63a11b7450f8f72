/*
 * Stores, retrieves, checks and deletes archived items on external storage by two routes. The
 * public store, retrieve, exists and delete calls run the SandCLI client and read success or
 * failure from the text lines it returns. The private pushFile, getFile and getAllProperties work
 * through a XAM library connected to the XRI in the xri field. buildXRI builds that XRI from the
 * host attribute map and sets isMsgEncrypted, which pushFile reads to decide whether to wrap the
 * file into an .eml message with convertToMsg first. pushFile writes through the xSystem field,
 * which must already be connected; getAllProperties is the only method that assigns it.
 */
package com.vallaza.xam.impl;

import com.vallaza.xam.IXamAdapter;
import com.vallaza.xam.types.StorageType;
import com.vallaza.xam.vim.utils.InfaSaslUtils;
import com.informatica.fas.cli.SandCLI;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;
import org.snia.xam.ConnectException;
import org.snia.xam.InvalidXRIException;
import org.snia.xam.VIMLoadException;
import org.snia.xam.XAMException;
import org.snia.xam.XAMLibrary;
import org.snia.xam.XIterator;
import org.snia.xam.XSet;
import org.snia.xam.XStream;
import org.snia.xam.XSystem;
import org.snia.xam.XUID;
import org.snia.xam.base.XAMImplementation;
import org.snia.xam.toolkit.XAMXUID;
import org.snia.xam.util.XAMLibraryFactory;

/**
 * XAMAdapter -- Adapter responsible for providing implementation for various
 * Archive Systems/Devices.
 * 
 */
public class XamAdapter implements IXamAdapter {

	/**
	 * Shared by all instances; store and retrieve calls log progress and the values they parse
	 * here.
	 */
	static Logger logger = Logger.getLogger(XamAdapter.class);
	/**
	 * Library chosen by storage type in getAllProperties; getFile uses its own local library from
	 * getXAMLibrary instead.
	 */
	private XAMLibrary xamLib;
	/**
	 * Connected system shared between calls: getAllProperties connects it, and pushFile writes to
	 * it and closes it after committing.
	 */
	private XSystem xSystem;
	/**
	 * Chunk size of 1048576 bytes (1024 * 1024) for each read when copying file data into an
	 * XStream.
	 */
	private static final int BUFFER_SIZE = 1048576;
	/**
	 * Host settings given at construction; lookups use keys such as STORAGE_TYPE, XRI_SUFFIX,
	 * VIM_TYPE and ssadrv_url.
	 */
	private Map<String, String> hostAttrs;
	/**
	 * Full XRI, set by setXri or buildXRI; getFile appends to a local copy, so this field keeps
	 * its value.
	 */
	private String xri;
	private StorageType type;
	/**
	 * Set by buildXRI from the ENCLOSED_IN_MSG flag; when true, pushFile converts the file to an
	 * .eml before storing it.
	 */
	boolean isMsgEncrypted;

	public XamAdapter(StorageType _type, Map<String, String> _hostAttr) {
		logger.info(_type.toString() + " XAM Adapter loaded.");
		hostAttrs = _hostAttr;
		this.type = _type;
	}

	public StorageType getType() {
		return type;
	}

	public void setType(StorageType type) {
		this.type = type;
	}

	public Map<String, String> getHostAttrs() {
		return hostAttrs;
	}

	public boolean isMsgEncrypted() {
		return isMsgEncrypted;
	}

	public void setMsgEncrypted(boolean isMsgEncrypted) {
		this.isMsgEncrypted = isMsgEncrypted;
	}

	/**
	 * @return the hostAttrs
	 */
	@Override
	public Map<String, String> getHostInfo() {
		return hostAttrs;
	}

	/**
	 * @return the xri
	 */
	public String getXri() {
		return xri;
	}

	/**
	 * @param xri
	 *            the xri to set
	 */
	public void setXri(String xri) {
		this.xri = xri;
	}

	/**
	 * This is purely for debug, to print the host attribute map.
	 * 
	 * @param attr
	 *            -- Map of Host attributes used to establish Connection
	 *            otherwise unknown.
	 */
	private void printAttributes(Map<String, String> attr) {
		// Logs each key and value of the adapter's own hostAttrs map.
		logger.info("Printing received Attributes");
		for (String key : this.getHostAttrs().keySet()) {
			logger.info("Key : " + key + ", value : "
					+ this.getHostAttrs().get(key));
		}
		logger.info("Printed received Attributes");
	}

	private void buildXRI() {
		logger.info("Host Attributes Map : " + this.getHostAttrs().size());
		String xriSuffix = this.getHostAttrs().get("XRI_SUFFIX");
		String xriPrefix = this.getHostAttrs().get("VIM_TYPE");
		String tempXri = "snia-xam://";
		logger.info("XRI Suffix : " + xriSuffix);
		String xriTmp = "";
		// Either case of the flag name triggers the split, but only the text after the last '&' is
		// tested for the value. A suffix that holds the flag must contain '&': with none,
		// lastIndexOf gives -1 and substring(0, -1) throws.
		if (xriSuffix.contains("ENCLOSED_IN_MSG")
				|| xriSuffix.contains("enclosed_in_msg")) {
			String evcheck = xriSuffix.substring(xriSuffix.lastIndexOf("&") + 1);
			logger.info("EV : " + evcheck);
			// Any value other than Y, such as "ENCLOSED_IN_MSG=N", still has its segment stripped
			// from the suffix, but encryption is switched off.
			if (evcheck.equalsIgnoreCase("ENCLOSED_IN_MSG=Y")) {
				logger.info("Encrypt as Message.. ");
				xriTmp = xriSuffix.substring(0, xriSuffix.lastIndexOf("&"));
				if (xriPrefix != null && xriPrefix.length() > 0) {
				} else {
					xriPrefix = this.getHostAttrs().get("STORAGE_TYPE");
				}
				this.setMsgEncrypted(true);
			} else {
				logger.info("No Encryption ");
				logger.info("stripping of EV attribute ");
				xriTmp = xriSuffix.substring(0, xriSuffix.lastIndexOf("&"));
				this.setMsgEncrypted(false);
			}
			xriSuffix = xriTmp;
		} else {
			logger.info("No parameter ENCLOSED_IN_MSG in XRI found to process, defaults are loaded.");
		}
		// An empty or missing VIM_TYPE falls back to STORAGE_TYPE, on both the flagged and the
		// unflagged path.
		if (xriPrefix != null && xriPrefix.length() > 0) {
		} else {
			xriPrefix = this.getHostAttrs().get("STORAGE_TYPE");
		}
		tempXri = tempXri + xriPrefix + "!" + xriSuffix;

		this.setXri(tempXri);
		logger.info("XRI : " + this.getXri());
	}
	
	
	@Override
	public boolean checkConnection() {
		return false;
	}

	/**
	 * Returns false only when some output line, after trimming, equals "Item not found." in any
	 * case. Any other output, empty output included, counts as present. Errors are logged and
	 * rethrown.
	 */
	public boolean checkConnection(String xuid) throws Exception {
		

			 	try {
				SandCLI sand = new SandCLI();
				List<String> output = sand.isFilePresentInExtStorage(xuid, null);
				for (String msg : output) {
					if (msg.contains("Item")) {
						if (msg.trim().equalsIgnoreCase("Item not found.")) {
							return false;
						}
					}
				}
			} catch (Exception e) {
				logger.error("Error in check connection:" + e);
				throw e;
			}
	
			return true;
	}

	@Override
	public boolean delete(String _xuid) throws Exception {
		// The item is first checked for presence, so a missing item gives false without a delete
		// command being run.
		if (checkConnection(_xuid)) {
			try {
				SandCLI sand = new SandCLI();
				List<String> output = sand.deleteFromExtStorage(_xuid, null);
				for (String msg : output) {
					System.out.println("delete---" + msg);
					// Success is the first line that contains "The item:" and ends with "deleted"
					// after trimming. Output with no such line falls through to false.
					if (msg.contains("The item:")) {
						if (msg.trim().endsWith("deleted")) {
							return true;
						}
					}
				}
			} catch (Exception e) {
				logger.error("Error in delete" + e);
				throw e;
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean exists(String _xuid) throws Exception {
		logger.info("Checking file Existence .. ");
		boolean exists = true;
		try {
			SandCLI sand = new SandCLI();
			List<String> output = sand.isFilePresentInExtStorage(_xuid, null);
			for (String msg : output) {
				System.out.println("Exists---" + msg);
				if (msg.contains("Item")) {
					if (msg.trim().equalsIgnoreCase("Item not found.")) {
						exists = false;
					}
				}
			}
		} catch (Exception e) {
			logger.error("Error in exists:"+e);
			exists = false;
			throw e;
		}
		
		return exists;

	}

	/**
	 * This method logs all the fields of the given XUID
	 * 
	 * @param b64XUID
	 *            -- XUID given in Base 64 Representation of String.
	 * @return map of properties.
	 * @throws Exception
	 *             -- In case of any connection or any other errors including
	 *             (should not be the case) XUID not found.
	 */
	@Override
	public Map<String, String> getAllProperties(String b64XUID)
			throws Exception {
		Map<String, String> props = new HashMap<String, String>();
		try {
			String storageType = this.hostAttrs.get("STORAGE_TYPE");
			logger.info("Storage Type : " + storageType);
			String configPath = null;
			// The ISTORE name or "istore_vim" loads InfaVIM.config from ISTORE_HOME/config when
			// that system property is set and non-empty, or from the classpath otherwise. Every
			// other type uses the factory default library.
			if (storageType.equalsIgnoreCase(StorageType.ISTORE.toString())
					|| storageType.equalsIgnoreCase("istore_vim")) {
				String istoreHome = System.getProperty("ISTORE_HOME");
				if (istoreHome != null && istoreHome.length() > 0) {
					System.out.println("istore home : " + istoreHome);
					configPath = istoreHome + File.separatorChar
							+ "config/InfaVIM.config";
				} else {
					configPath = Thread.currentThread()
							.getContextClassLoader()
							.getResource("InfaVIM.config").getPath();
				}
				logger.info("VIM Configuration contained in file: "
						+ configPath);
				xamLib = new XAMImplementation(configPath);
			} else {
				xamLib = XAMLibraryFactory.newXAMLibrary();
			}
			logger.info("Connecting to XSystem[" + xri + "] ");

			// Assigns the shared xSystem field, which pushFile later relies on.
			xSystem = xamLib.connect(getXri());
			XAMXUID xuID = new XAMXUID(b64XUID);
			logger.info("Attempting to load XSet with XUID " + b64XUID
					+ " ... ");
			XSet xSet = xSystem.openXSet(xuID, "readonly");
			logger.info("XUID loaded .");
			// An empty prefix selects every field of the XSet; each name and its type are logged.
			XIterator fields = xSet.openFieldIterator(""); // this returns a
															// name iterator
			while (fields.hasNext()) {
				String fieldName = fields.next().toString(); // iterator
				// returned as
				// a string
				String fieldType = xSet.getFieldType(fieldName);
				logger.info("Field Name : " + fieldName + ",Field Type  : "
						+ fieldType);
			}
			// The XSet and system are closed only on the normal path; on an exception they stay
			// open and the error is rethrown.
			xSet.close();
			xSystem.close();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return props;
	}

	/**
	 * This Method retrieves a file from the storage.
	 * 
	 * @param _xuid
	 *            -- XUID for retreival.
	 *            @param path -- path to store the file.
	 * @return true if the export reported success
	 * @throws Exception
	 *             -- In case of any connection errors.
	 */
	@Override
	synchronized public boolean retreiveFile(String _xuid, String path)
			throws Exception {

		logger.info("Retreiving File .. " + _xuid + ", path :" + path);
		boolean isSuccess = false;
		try {

			printAttributes(hostAttrs);
				printAttributes(hostAttrs);
				SandCLI sand = new SandCLI();
				// Exports the item into path. The result is true if any output line contains
				// "successfully", and false otherwise.
				List<String> output = sand.exportFromExtStorage(path, _xuid, null);
				for (String msg : output) {
					System.out.println("retrieve ----" + msg);
					if (msg.contains("successfully")) {
						isSuccess = true;
					}
				}

			
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
			throw e;
		}
		return isSuccess;
	}

	/**
	 * This method pushes given file into the storage device returns the XUID
	 * 
	 * @param _path
	 *            -- path of the file.
	 * @param _name
	 *            -- name of the file.
	 * @return XUID of the file stored.
	 * @throws Exception
	 *             in case of any connection errors.
	 */
	@Override
	synchronized public String storeFile(String _path, String _name,
			Map<String, String> _props) throws Exception {
		logger.info("storing file : " + _name + " from " + _path);
		try {
			String storageType = this.hostAttrs.get("STORAGE_TYPE");
			logger.info("Device Type : " + storageType);
			String xuid = "";
			String ssadrv_url = "";

			SandCLI sand = new SandCLI();

			// The file at _path is imported to the ssadrv_url endpoint taken from the host
			// attributes.
			ssadrv_url = hostAttrs.get("ssadrv_url");
			List<String> output = sand.importSCTToExtStorage(_path, ssadrv_url,
					null);
			for (String msg : output) {
				// The ID is read from index 9 ("ItemID:'" is 8 characters, plus 1) up to the last
				// quote, so the tag is expected at position 1 of the line. For example, "
				// ItemID:'ABC'" yields "ABC". If several lines match, the last one wins, and with
				// none the result is "".
				if (msg.contains("ItemID:")) {
					xuid = msg.substring("ItemID:'".length() + 1,
							msg.lastIndexOf("'"));
				}
			}
			return xuid;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	synchronized public String storeFile(InputStream _stream, String path,
			Map<String, String> _props) throws Exception {
		logger.info("Storing File .. ");
		String ssadrv_url = "";
		String xuid = "";
		try {

			SandCLI sand = new SandCLI();

			ssadrv_url = hostAttrs.get("ssadrv_url");
			logger.info("ssadrv_url:"+ssadrv_url);

			// The stream is imported from a temporary copy that bears the file name of path.
			File temp = new File(Files.createTempDirectory("xam").toFile(),
					new File(path).getName());
			// The file sits in a fresh temporary directory, so Files.copy finds no existing
			// target. For example, path "/data/report.pdf" gives ".../xamNNN/report.pdf".
			Files.copy(_stream, temp.toPath());
			List<String> output = sand.importSCTToExtStorage(temp.getPath(), ssadrv_url,
					null);
			// The file is deleted before its directory because File.delete removes only an empty
			// directory.
			temp.delete();
			temp.getParentFile().delete();
			for (String msg : output) {
				// Parses the item ID the same way as the path-based storeFile: from index 9 to the
				// last quote, with the last matching line winning.
				if (msg.contains("ItemID:")) {
					xuid = msg.substring("ItemID:'".length() + 1,
							msg.lastIndexOf("'"));
				}
			}
			return xuid;
		} catch (Exception e) {
			logger.error("Error in store:" + e);
			throw e;
		}
	}

	@Override
	public String getXUIDByFileName(String name) throws Exception {
		logger.info("Searching XSystem for object of filename : " + name);
		throw new Exception("No Implementation");
	}

	/**
	 * The steps run in order: optional .eml conversion, property creation, stream copy, commit,
	 * then close. The xSystem field must be connected beforehand, and it is closed once the commit
	 * succeeds.
	 */
	private XUID pushFile(String path, String filename,
			Map<String, String> _props) throws Exception {
		XUID xuID = null;
		long totalRead = 0;
		long totalWrite = 0;
		String msgFileName = "";
		try {

			logger.info("file : " + (path + File.separatorChar + filename));

			if (isMsgEncrypted) {
				logger.info("Encrypting... " + _props.size());

				// convertToMsg must run before the removals below, because it reads from_addr,
				// to_addr, SUBJECT and DISPLAY_FILE from the same map. The caller sees these keys
				// removed.
				msgFileName = convertToMsg(path, filename, _props);
				_props.remove("from_addr");
				_props.remove("to_addr");
				_props.remove("SUBJECT");
				_props.remove("DISPLAY_FILE");
				logger.info("msg file name : " + msgFileName + " .. "
						+ _props.size());
			} else {
				msgFileName = filename;
			}

			logger.info("Create XSet");
			// Every entry left in _props becomes a property, followed by filename (the stored
			// name, .eml when converted) and filepath. getFile later reads the filename property
			// to name the restored file.
			XSet xSet = xSystem.createXSet("unrestricted");

			/* Read in existing properties */
			if (_props != null && _props.size() > 0) {
				for (String key : _props.keySet()) {
					String attrValue = _props.get(key);
					logger.info("Key : " + key + ", Value : " + attrValue);
					xSet.createProperty(key, true, attrValue);
				}
			}
			logger.info("Set filename property");
			xSet.createProperty("filename", true, msgFileName);
			xSet.createProperty("filepath", true, path);

			// ENTERPRISE_VAULT or "cpvimgateway" storage also gets author and title properties,
			// plus the message/rfc822 format and the eml extension when the file was wrapped as a
			// message.
			if (hostAttrs.get("STORAGE_TYPE").equalsIgnoreCase(
					StorageType.ENTERPRISE_VAULT.toString())
					|| hostAttrs.get("STORAGE_TYPE").equalsIgnoreCase(
							"cpvimgateway")) {
				logger.info("Adding EV Specific Attributes...");
				xSet.createProperty("com.clearpace.item.Author", true,
						"ILM Administrator");
				xSet.createProperty("com.clearpace.item.Title", true, msgFileName);
				if (isMsgEncrypted) {
					xSet.createProperty("com.clearpace.item.MIMEFormat", true,
							"message/rfc822");
					xSet.createProperty("com.clearpace.item.FileExtension",
							true, "eml");
				}
			}

			logger.info("Creating  XStream.... ");
			XStream xStream = xSet.createXStream("stream", true,
					"application/octet-stream");

			byte[] buffer = new byte[BUFFER_SIZE];
			long bytesRead = 0;

			// Reads the converted .eml when encryption is on; convertToMsg writes it into the same
			// directory.
			File file = new File(path + File.separatorChar + msgFileName);
			logger.info("Storing path : " + path + "/" + msgFileName);
			BufferedInputStream inputStream = new BufferedInputStream(
					new FileInputStream(file));
			try {
				while ((bytesRead = inputStream.read(buffer)) > 0) {
					long bytesPos = 0;
					// XStream.write may accept fewer bytes than offered, so the chunk is
					// re-offered from bytesPos until all of it is written. For example, a
					// 1048576-byte read taken as 600000 and then 448576 bytes ends with bytesPos
					// equal to bytesRead.
					while (bytesPos < bytesRead) {
						long bytesWrite = xStream.write(buffer, bytesPos, bytesRead
								- bytesPos);
						logger.info("XStream Write: " + bytesWrite);
						bytesPos += bytesWrite;
					}
					totalRead += bytesRead;
					totalWrite += bytesPos;
				}
			} finally {
				inputStream.close();
			}

			logger.info("Total Bytes Read From File: " + totalRead);
			logger.info("Total Bytes Written to XStream: " + totalWrite);

			xStream.close();
			logger.info("XSet Commit");
			// Commit returns the XUID that identifies the new XSet; the stream must be closed
			// first.
			xuID = xSet.commit();
			logger.info("Returned XUID: " + xuID.toString());

			xSet.close();
			xSystem.close();
		}
		// handle exceptions
		catch (java.io.FileNotFoundException fe) {
			throw new IllegalArgumentException("Could not open file \""
					+ msgFileName + "\" for reading");
		} catch (java.io.IOException ioe) {
			System.err.println("Error reading from file \"" + msgFileName
					+ "\"");
			ioe.printStackTrace();
			throw ioe;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return xuID;
	}

	/**
	 * Follows the same create, copy and commit steps as the path version, but reads the caller's
	 * stream and closes it. It sets no filepath property and does no message conversion.
	 */
	private XUID pushFile(InputStream stream, String filename,
			Map<String, String> _props) throws Exception {
		XUID xuID = null;
		long totalRead = 0;
		long totalWrite = 0;
		try {
			BufferedInputStream inputStream = new BufferedInputStream(stream);
			logger.info("Create XSet");
			XSet xSet = xSystem.createXSet("unrestricted");

			/* Read in existing properties */
			if (_props != null && _props.size() > 0) {
				for (String key : _props.keySet()) {
					String attrValue = _props.get(key);
					logger.info("key " + key + " value : " + attrValue);
					xSet.createProperty(key, true, attrValue);
				}
			}
			logger.info("Set filename property");
			xSet.createProperty("filename", true, filename);

			// Only ENTERPRISE_VAULT adds the extra author and title properties here;
			// "cpvimgateway" is not matched on this path.
			if (hostAttrs.get("STORAGE_TYPE").equalsIgnoreCase(
					StorageType.ENTERPRISE_VAULT.toString())) {
				logger.info("Adding EV Specific Attributes...");
				xSet.createProperty("com.clearpace.item.Author", true,
						"ILM Administrator");
				xSet.createProperty("com.clearpace.item.Title", true, filename);
			}
			
			

			logger.info("Creating  XStream.... ");
			XStream xStream = xSet.createXStream("stream", true,
					"application/octet-stream");
			byte[] buffer = new byte[BUFFER_SIZE];
			long bytesRead = 0;
			// Applies the same partial-write loop as the path version: each chunk is written until
			// bytesPos reaches bytesRead.
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				long bytesPos = 0;
				while (bytesPos < bytesRead) {
					long bytesWrite = xStream.write(buffer, bytesPos, bytesRead
							- bytesPos);
					logger.info("XStream Write: " + bytesWrite);
					bytesPos += bytesWrite;
				}
				totalRead += bytesRead;
				totalWrite += bytesPos;
			}
			inputStream.close();

			logger.info("Total Bytes Read From File: " + totalRead);
			logger.info("Total Bytes Written to XStream: " + totalWrite);

			xStream.close();
			logger.info("XSet Commit");
			xuID = xSet.commit();
			logger.info("Returned XUID: " + xuID.toString());

			xSet.close();
			xSystem.close();
		}
		// handle exceptions
		catch (java.io.FileNotFoundException fe) {
			throw new IllegalArgumentException("Could not open file \""
					+ filename + "\" for reading");
		} catch (java.io.IOException ioe) {
			System.err.println("Error reading from file \"" + filename + "\"");
			ioe.printStackTrace();
			throw ioe;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return xuID;
	}

	/**
	 * Pull a file back out from XAM and save as local file
	 * 
	 * @param b64XUID
	 *            (Base-64 encoded)
	 * @param _filePath
	 *            -- directory to save the file in.
	 * @return true if the file was saved
	 * @throws XAMException
	 * @throws IOException
	 */
	private boolean getFile(String b64XUID, String _filePath)
			throws XAMException, IOException {
		String saveFilename = null;
		XSet xSet = null;
		XStream xStream = null;
		FileOutputStream out = null;
		XSystem xSystem = null;
		String xri = this.xri;
		boolean isSuccess = false;
		try {
			String storageType = this.hostAttrs.get("STORAGE_TYPE");
			logger.info("Storage Type : " + storageType);

			if (storageType.equalsIgnoreCase(StorageType.ISTORE.toString())
					|| storageType.equalsIgnoreCase("istore_vim")) {
				xri += "&destFolder=" + _filePath;
			}
			logger.info("Connecting to XSystem[" + xri + "] ");
			XAMLibrary xamLib = getXAMLibrary();
			// A null library, from missing host attributes or a library error, skips the whole
			// read and returns false.
			if (xamLib != null) {
				xSystem = xamLib.connect(xri);
				XUID xuid = null;

				// Only the exact ISTORE name authenticates with SASL PLAIN and builds the XUID
				// through the system; "istore_vim" takes the other branch.
				if (storageType.equalsIgnoreCase(StorageType.ISTORE.toString())) {
					ByteArrayOutputStream response = new ByteArrayOutputStream(
							200);
					byte creds[] = InfaSaslUtils.encodeSASLPlain(null,
							"testuser", "PASSWORD_PLACEHOLDER");
					xSystem.authenticate(creds, response);
					logger.info("XUID : " + b64XUID);
					xuid = xSystem.createXUID(b64XUID);
					xSet = xSystem.openXSet(xuid, "readonly");
				} else {
					XAMXUID xId = new XAMXUID(b64XUID);
					xSet = xSystem.openXSet(xId, "unrestricted");
				}
				logger.info("Attempting to load XSet with XUID " + b64XUID
						+ " ... ");

				saveFilename = xSet.getString("filename");

				logger.info("Path : " + _filePath + ",saveFileName : "
						+ saveFilename);
				File saveFile = new File(_filePath + File.separatorChar
						+ saveFilename);

				logger.info("XSet Opened for reading.");

				xStream = xSet.openXStream("stream", "readonly");
				long bytesRead = 0;
				byte[] buffer = new byte[4096];
				out = new FileOutputStream(saveFile);
				// The cast to int holds because each read returns at most the 4096-byte buffer
				// length.
				while ((bytesRead = xStream.read(buffer)) > 0) {
					out.write(buffer, 0, (int) bytesRead);
					logger.info("Bytes : " + bytesRead);
					out.flush();
				}
				isSuccess = true;
			}
		} catch (InvalidXRIException e) {
			logger.error("The XRI is null or malformed.");
			e.printStackTrace();
			isSuccess = false;
		} catch (ConnectException e) {
			logger.error("Connection could not be made.");
			e.printStackTrace();
			isSuccess = false;
		} catch (VIMLoadException e) {
			logger.error("VIM could not be found to handle this connection.");
			e.printStackTrace();
			isSuccess = false;
		} catch (XAMException e) {
			logger.error("Error exists with the underlying XAM Storage System.");
			e.printStackTrace();
			isSuccess = false;
		} catch (FileNotFoundException e) {
			logger.error("File not found for saving xstream data.");
			e.printStackTrace();
			isSuccess = false;
		} catch (IOException e) {
			logger.error("IOException while saving xstream data.");
			e.printStackTrace();
			isSuccess = false;
		} catch (Exception ioe) {
			logger.error("Error writing to file \"" + saveFilename + "\"");
			System.err.println("Error writing to file \"" + saveFilename + "\"");
			ioe.printStackTrace();
			isSuccess = false;
		} finally {
			if (out != null) {
				out.close();
			}
			if (xStream != null) {
				xStream.close();
			}
			if (xSet != null) {
				xSet.close();
			}
			if (xSystem != null) {
				xSystem.close();
			}
		}
		return isSuccess;
	}

	/**
	 * Wraps the file into an .eml message, with the remaining properties in
	 * the message body, and writes it next to the file.
	 * 
	 * @return name of the written .eml file
	 * @throws Exception if the message cannot be built or written
	 */
	private String convertToMsg(String path, String filename, Map<String, String> props) throws Exception {
		StringBuffer body = new StringBuffer(); //message body.	
		try {
			Properties properties = new Properties();
			Session session = Session.getDefaultInstance(properties, null);
			// Overrides updateMessageID so every message carries the same fixed Message-ID header
			// and not a generated one.
			MimeMessage message = new MimeMessage(session) {
				@Override
				protected void updateMessageID() throws MessagingException {
					setHeader("Message-ID", "ILM Administrator");
				}
			};
			
			
			String fromAddr = null;
			String toAddr = null;
			
			// from_addr and to_addr default to "ILMAdministrator" and "ILM", and the subject
			// defaults to the file name.
			if (props.containsKey("from_addr"))
				fromAddr = props.get("from_addr");
			else
				fromAddr = "ILMAdministrator";
			
			if (props.containsKey("to_addr"))
				toAddr = props.get("to_addr");
			else
				toAddr = "ILM";
			
			message.setFrom(new InternetAddress(fromAddr));
			if (props.containsKey("SUBJECT"))
				message.setSubject(props.get("SUBJECT"));
			else
				message.setSubject(filename);
			
			logger.info("from : " + fromAddr + ", to addr : " + toAddr + ", subject : " + props.get("SUBJECT"));
			
			message.setSentDate(new Date());
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(toAddr));
			
			Iterator<String> keyItr = props.keySet().iterator();
			while (keyItr.hasNext()) {
				String key = keyItr.next();
				// These four keys are matched in any case and left out of the body. Every other
				// entry, FILE_NAME_ATTR included, becomes a "key=value" line.
				if (key.equalsIgnoreCase("from_addr")
						|| key.equalsIgnoreCase("to_addr")
						|| key.equalsIgnoreCase("subject")
						|| key.equalsIgnoreCase("display_file")) {
					logger.info(	"Standard Attributes from_addr,to_addr,subject are ignored in message body.");
				} else {
					String value = props.get(key);
					body.append(key + "=" + value + "\n");
				}
			}
			// setting body part.
			MimeBodyPart messagePart = new MimeBodyPart();
			messagePart.setText(body.toString());
			
			//Setting file attachment

			MimeBodyPart attachmentPart = new MimeBodyPart();
			FileDataSource fileDataSource = 
			new FileDataSource(new File(path + File.separatorChar + filename));
			attachmentPart.setDataHandler(new DataHandler(fileDataSource));
			attachmentPart.setFileName(fileDataSource.getName());
		
			Multipart multipart = new MimeMultipart();
			
			// adding message pat to the Multipart
			multipart.addBodyPart(messagePart);
			// The order of parts is fixed: the text body, then the file itself, then the optional
			// DISPLAY_FILE taken from the same directory.
			multipart.addBodyPart(attachmentPart);
			
				
			// Handling optional Display file.
			if (props.containsKey("DISPLAY_FILE")) {
				String displayFile = props.get("DISPLAY_FILE");
				logger.info("Adding DISPLAY File ... " + displayFile);
				MimeBodyPart attachmentPart2 = new MimeBodyPart();
				FileDataSource fileDataSource2 = new FileDataSource(new File(
						path + File.separatorChar + displayFile));
				attachmentPart2.setDataHandler(new DataHandler(fileDataSource2));
				attachmentPart2.setFileName(fileDataSource2.getName());
				multipart.addBodyPart(attachmentPart2);
			}
			
			message.setContent(multipart);
			String fn = "";
			// Without FILE_NAME_ATTR, the name is the file name up to its last dot, so
			// "report.pdf" gives "report.eml". A name with no dot makes lastIndexOf return -1, and
			// substring then throws.
			if (props.containsKey("FILE_NAME_ATTR"))
				fn = props.get("FILE_NAME_ATTR");
			else
				fn = filename.substring(0, filename.lastIndexOf("."));
			
				
			FileOutputStream fos = new FileOutputStream(path + "/" + fn + ".eml");
			message.writeTo(fos);
			fos.close();
			
			logger.info("encrypted file path : " + path + ", " + fn + ".eml");
			
			return fn + ".eml";
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns the XRI, so xri must be set first; with it null the call throws
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		return this.xri.toString();
	}

	/**
	 * Returns null when hostAttrs is null or the library cannot be built. Only XAMException is
	 * caught, so a missing STORAGE_TYPE or config resource throws instead.
	 */
	private XAMLibrary getXAMLibrary() {
		XAMLibrary xamLib = null;
		try {
			if (hostAttrs != null) {
				String storageType = this.hostAttrs.get("STORAGE_TYPE");
				logger.info("Storage Type : " + storageType);
				String configPath = null;
				// Uses the same config lookup as getAllProperties:
				// ISTORE_HOME/config/InfaVIM.config when that property is set, and the classpath
				// resource otherwise.
				if (storageType.equalsIgnoreCase(StorageType.ISTORE.toString())
						|| storageType.equalsIgnoreCase("istore_vim")) {
					String istoreHome = System.getProperty("ISTORE_HOME");
					if (istoreHome != null && istoreHome.length() > 0) {
						System.out.println("istore home : " + istoreHome);
						configPath = istoreHome + File.separatorChar
								+ "config/InfaVIM.config";
					} else {
						configPath = Thread.currentThread()
								.getContextClassLoader()
								.getResource("InfaVIM.config").getPath();
					}
					logger.info("VIM Configuration contained in file: "
							+ configPath);
					xamLib = new XAMImplementation(configPath);
				} else {
					xamLib = XAMLibraryFactory.newXAMLibrary();
				}
			} else {
				logger.error("Host Attributes for XAM is null");
			}
		} catch (XAMException e) {
			logger.error("XAMException occured while creating XAMLibrary");
			e.printStackTrace();
		}
		return xamLib;
	}
}
