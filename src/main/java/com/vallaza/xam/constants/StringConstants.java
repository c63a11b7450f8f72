/*
 * Collects shared string constants for the XAM storage code. Most are lookup keys whose value is
 * the same text as the constant's name, naming settings such as storage type, host, port, file
 * paths, log options, URLs and a retention period. A few hold literal values instead: a protocol
 * prefix, two VIM names and application identity strings.
 */
package com.vallaza.xam.constants;

public class StringConstants {
	
	public static final String STORAGE_TYPE = "STORAGE_TYPE";
	public static final String VIM_TYPE = "VIM_TYPE";
	public static final String HOST = "HOST";
	public static final String PORT = "PORT";
	
	public static final String PEA_FILE_PATH = "PEA_FILE_PATH";
	
	/**
	 * These three constants hold literal text, not key names; both VIM names end in "!".
	 */
	public static final String XAM_PROTOCOL = "snia-xam://";
	public static final String CENTERA_VIM = "centera_vim!";
	
	public static final String AUTH_FILE_PATH = "AUTH_FILE_PATH";
	public static final String WEBDAV_VIM = "cpvimwebdav!";
	public static final String BASE_DIR = "BASE_DIR";
	public static final String XRI_SUFFIX = "XRI_SUFFIX";
	
	/**
	 * These three are application identity values rather than keys, and use lower camel case
	 * unlike the other constants.
	 */
	public static final String appName = "Acme XAM";
	public static final String appVendor = "Acme";
	public static final String appVersion = "1.0";
	
	/**
	 * The values of these two keys are lowercase text, so they differ from their constant names.
	 */
	public static final String FROM_ADDR = "from_addr";
	public static final String TO_ADDR = "to_addr";
	
	public static final String FILE_NAME_ATTR = "FILE_NAME_ATTR";
	public static final String DISPLAY_FILE = "DISPLAY_FILE";
	public static final String EV_SERVER = "EV_SERVER";
	public static final String VALUT_STORE_NAME = "VALUT_STORE_NAME";
	public static final String XRI = "XRI";
	public final static String LOG_LEVEL = "LOG_LEVEL";
	public final static String LOG_VERDBOSITY = "LOG_VERDBOSITY";
	public final static String LOG_PATH = "LOG_PATH";
	
	public static final String AUTH_TOKEN = "AUTH_TOKEN";
	
	public static final String HCP_URL = "HCP_URL";
	public static final String RETENTION_PERIOD = "RETENTION_PERIOD";
	public static final String HDFS_URL = "HDFS_URL";
	public static final String HDFS_PORT = "HDFS_PORT";
	
	public static final String COMMAND = "COMMAND";
	public static final String CONNECTION = "CONNECTION";
	public static final String ARCHIVE_NAME = "ARCHIVE_NAME";
	
}
