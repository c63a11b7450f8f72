/*
 * Tests XamAdapter with the SSADRV storage type, giving each test a fresh store folder through the
 * sand.store system property. Most tests store report.txt and follow its id through exists,
 * checkConnection, retreiveFile and delete. The last commits an XSet directly through the XAM
 * library and checks what getAllProperties logs.
 */
package com.vallaza.xam.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snia.xam.XAMException;
import org.snia.xam.XSet;
import org.snia.xam.util.XAMLibraryFactory;

import com.vallaza.xam.types.StorageType;

public class XamAdapterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final byte[] content = "archived bytes".getBytes(StandardCharsets.UTF_8);
	private XamAdapter adapter;
	private File file;

	@Before
	public void setUp() throws Exception {
		// The TemporaryFolder rule deletes this folder after each test, but the system property
		// stays set for the rest of the JVM run.
		System.setProperty("sand.store", tmp.newFolder("store").getPath());
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("STORAGE_TYPE", "SSADRV");
		attrs.put("ssadrv_url", "ssadrv://localhost");
		adapter = new XamAdapter(StorageType.SSADRV, attrs);
		file = tmp.newFile("report.txt");
		Files.write(file.toPath(), content);
	}

	@Test
	public void storeFileReturnsTheNewItemIdOrEmptyForAMissingFile() throws Exception {
		String id = adapter.storeFile(file.getPath(), file.getName(), null);
		assertFalse(id.isEmpty());
		assertTrue(adapter.exists(id));
		// A path that does not exist yields the empty string, not an exception.
		assertEquals("", adapter.storeFile(tmp.getRoot() + "/missing.txt", "missing.txt", null));
	}

	@Test
	public void storeFileFromAStreamStoresTheStreamUnderThePathsName() throws Exception {
		byte[] streamed = "streamed bytes".getBytes(StandardCharsets.UTF_8);
		// The path supplies only the stored name: out/report.txt is read back holding the streamed
		// bytes, not the file's content.
		String id = adapter.storeFile(new ByteArrayInputStream(streamed), file.getPath(), null);
		File out = tmp.newFolder("out");
		assertTrue(adapter.retreiveFile(id, out.getPath()));
		assertArrayEquals(streamed, Files.readAllBytes(new File(out, file.getName()).toPath()));
	}

	@Test
	public void existsAndCheckConnectionTellStoredFromUnknownItems() throws Exception {
		String id = adapter.storeFile(file.getPath(), file.getName(), null);
		assertTrue(adapter.exists(id));
		// checkConnection is given an item id here and must agree with exists, true for the stored
		// item and false for an unknown one.
		assertTrue(adapter.checkConnection(id));
		assertFalse(adapter.exists("unknown"));
		assertFalse(adapter.checkConnection("unknown"));
	}

	@Test
	public void retreiveFileWritesTheStoredBytesIntoTheFolder() throws Exception {
		String id = adapter.storeFile(file.getPath(), file.getName(), null);
		File out = tmp.newFolder("out");
		assertTrue(adapter.retreiveFile(id, out.getPath()));
		assertArrayEquals(content, Files.readAllBytes(new File(out, file.getName()).toPath()));
		assertFalse(adapter.retreiveFile("unknown", out.getPath()));
	}

	@Test
	public void deleteRemovesTheItemOnce() throws Exception {
		String id = adapter.storeFile(file.getPath(), file.getName(), null);
		assertTrue(adapter.delete(id));
		assertFalse(adapter.exists(id));
		assertFalse(adapter.delete(id));
	}

	@Test
	public void getAllPropertiesLogsEachFieldForIstoreAndOtherTypes() throws Exception {
		String xri = "snia-xam://istore_vim!" + tmp.newFolder("xsets");
		XSet xSet = XAMLibraryFactory.newXAMLibrary().connect(xri).createXSet("unrestricted");
		xSet.createProperty("filename", true, file.getName());
		xSet.createXStream("stream", true, "application/octet-stream").close();
		// The XSet holds one string property and one empty stream, and the committed XUID text is
		// the id that getAllProperties is asked about.
		String xuid = xSet.commit().toString();
		adapter.setXri(xri);
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getLogger(XamAdapter.class).addAppender(appender);
		try {
			for (String type : new String[] { "ISTORE", "SSADRV" }) {
				adapter.getHostAttrs().put("STORAGE_TYPE", type);
				// Clearing the buffer lets each storage type's assertions see only the lines
				// written during its own call.
				log.getBuffer().setLength(0);
				// The returned map stays empty for both types. Each field appears only as a log
				// line, for example "Field Name : filename,Field Type  : xam_string" with two
				// spaces before the second colon. A stream's type is its MIME type.
				assertTrue(adapter.getAllProperties(xuid).isEmpty());
				assertTrue(log.toString().contains("Field Name : filename,Field Type  : xam_string"));
				assertTrue(log.toString().contains(
						"Field Name : stream,Field Type  : application/octet-stream"));
			}
		} finally {
			// Detaching the appender in finally keeps a failed assertion from leaving it on the
			// shared logger for later tests.
			Logger.getLogger(XamAdapter.class).removeAppender(appender);
		}
		try {
			// "AAAA" names no committed XSet, so the call must throw XAMException.
			adapter.getAllProperties("AAAA");
			fail("unknown XUID");
		} catch (XAMException expected) {
		}
	}
}
