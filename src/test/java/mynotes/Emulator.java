package mynotes;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * MicroEmulator in this JVM, set up as Headless sets it up: RMS in memory, the JSR-75 file
 * system under target/fs with fileconn.dir.photos at its root c. Test steps are static methods
 * of the class Steps, loaded beside the started MIDlet so that they see its static fields.
 */
class Emulator {
	/**
	 * This folder is the root c, where fileconn.dir.photos points.
	 */
	static final File PHOTOS = new File("target/fs/c");

	private static Common common;

	// Runs the named steps on a new install, starting MyNotes anew for each
	static void steps(String... names) throws Throwable {
		if (common == null)
			init();
		((MemoryRecordStoreManager) common.getRecordStoreManager()).deleteStores();
		for (String name : names) {
			// Each step gets a fresh start of MyNotes on the same stores.
			common.initMIDlet(true);
			// Steps is loaded through the MIDlet's loader so that it sees the running MyNotes's
			// static fields and not a second copy of them.
			ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
			Method step = loader.loadClass("mynotes.Steps").getDeclaredMethod(name);
			step.setAccessible(true);
			try {
				step.invoke(null);
			} catch (InvocationTargetException e) {
				// The cause is rethrown so that an assertion failure in a step shows as itself.
				throw e.getCause();
			}
		}
	}

	// Whether MyNotes is the MIDlet running
	static boolean running() {
		return MIDletBridge.getCurrentMIDlet().getClass().getName().equals("mynotes.MyNotes");
	}

	private static void init() throws Exception {
		Field emulator = Headless.class.getDeclaredField("emulator");
		emulator.setAccessible(true);
		// The Common comes from a Headless so that it is built as Headless builds it.
		common = (Common) emulator.get(new Headless());

		PHOTOS.mkdirs();
		// Exports from earlier runs are removed, so the import list shows only this run's file.
		for (File f : PHOTOS.listFiles())
			f.delete();
		System.setProperty("fileconn.dir.photos", "file:///c/");
		Map<String, String> fs = new HashMap<>();
		fs.put("fsRoot", PHOTOS.getParentFile().getAbsolutePath());
		common.registerImplementation("org.microemu.cldc.file.FileSystem", fs, true);

		common.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--appclasspath", "target/classes",
				"--appclasspath", "target/test-classes", "mynotes.MyNotes")),
				new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
	}
}
