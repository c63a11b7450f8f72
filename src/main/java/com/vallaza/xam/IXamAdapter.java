/*
 * Declares an archive adapter's storage jobs: an item stored from a path or a stream is then
 * reached by its returned id string for lookup, retrieval, properties and deletion.
 */
package com.vallaza.xam;

import java.io.InputStream;
import java.util.Map;

/**
 * IXamAdapter -- the storage jobs an archive adapter offers.
 */
public interface IXamAdapter {

	Map<String, String> getHostInfo();

	boolean checkConnection();

	boolean delete(String _xuid) throws Exception;

	boolean exists(String _xuid) throws Exception;

	Map<String, String> getAllProperties(String b64XUID) throws Exception;

	boolean retreiveFile(String _xuid, String path) throws Exception;

	String storeFile(String _path, String _name, Map<String, String> _props)
			throws Exception;

	String storeFile(InputStream _stream, String path,
			Map<String, String> _props) throws Exception;

	String getXUIDByFileName(String name) throws Exception;
}
