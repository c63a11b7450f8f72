/*
 * Stand-in for the archive's command-line front, which comes with the archive's
 * installation. Each item is a folder holding one file, kept in the folder named by the
 * system property sand.store, else sand-store under java.io.tmpdir; each call returns the
 * lines the tool prints.
 */
package com.informatica.fas.cli;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class SandCLI {

	private static File store() {
		File store = new File(System.getProperty("sand.store",
				new File(System.getProperty("java.io.tmpdir"), "sand-store").getPath()));
		store.mkdirs();
		return store;
	}

	private static File item(String itemId) {
		File[] files = new File(store(), itemId).listFiles(File::isFile);
		return files == null || files.length == 0 ? null : files[0];
	}

	public List<String> importSCTToExtStorage(String file, String storageUrl, String options)
			throws IOException {
		File source = new File(file);
		if (!source.isFile()) {
			return Collections.singletonList("Error: the file " + file + " does not exist.");
		}
		String itemId = UUID.randomUUID().toString().replace("-", "");
		File folder = new File(store(), itemId);
		folder.mkdir();
		Files.copy(source.toPath(), new File(folder, source.getName()).toPath());
		return Collections.singletonList(" ItemID:'" + itemId + "'");
	}

	public List<String> isFilePresentInExtStorage(String itemId, String options) {
		return Collections.singletonList(item(itemId) == null ? "Item not found." : "Item found.");
	}

	public List<String> exportFromExtStorage(String folder, String itemId, String options)
			throws IOException {
		File item = item(itemId);
		if (item == null) {
			return Collections.singletonList("Item not found.");
		}
		if (!new File(folder).isDirectory()) {
			return Collections.singletonList("Error: the folder " + folder + " does not exist.");
		}
		Files.copy(item.toPath(), new File(folder, item.getName()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return Collections.singletonList("Item " + itemId + " exported successfully to " + folder);
	}

	public List<String> deleteFromExtStorage(String itemId, String options) {
		File item = item(itemId);
		if (item == null) {
			return Collections.singletonList("Item not found.");
		}
		item.delete();
		item.getParentFile().delete();
		return Collections.singletonList("The item:" + itemId + " deleted");
	}
}
