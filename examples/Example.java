/*
 * For each path after the first argument, stores the file through an SSADRV XamAdapter and prints
 * its id, then whether it exists, retrieves, deletes and still exists afterwards.
 */
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.BasicConfigurator;

import com.vallaza.xam.impl.XamAdapter;
import com.vallaza.xam.types.StorageType;

/**
 * Stores each file named after the output folder, then checks, retrieves into
 * the output folder and deletes it.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("STORAGE_TYPE", "SSADRV");
		attrs.put("ssadrv_url", "ssadrv://localhost");
		XamAdapter adapter = new XamAdapter(StorageType.SSADRV, attrs);
		// At least one argument is required, or this throws ArrayIndexOutOfBoundsException; the
		// output folder is created first so that retrieval has somewhere to write.
		new File(args[0]).mkdirs();
		for (int i = 1; i < args.length; i++) {
			File file = new File(args[i]);
			String id = adapter.storeFile(file.getPath(), file.getName(), null);
			System.out.println(file + " stored as " + id);
			System.out.println("exists: " + adapter.exists(id));
			System.out.println("retrieved: " + adapter.retreiveFile(id, args[0]));
			System.out.println("deleted: " + adapter.delete(id));
			System.out.println("exists: " + adapter.exists(id));
		}
	}
}
