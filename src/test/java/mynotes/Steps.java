/*
 * Steps of the tests: each static method plays one start of MyNotes, pressing keys and choosing
 * commands through the helpers of User. It then checks the screen text from seen(), the current
 * Displayable and the data of MyNotes.fs. Being loaded by the MIDlet's class loader, these methods
 * read and change the same static fields as the running program, such as MyNotes.fs and the
 * colours of ColorScheme. Most steps begin with started(), and file() puts entries straight into
 * the file system so a step can begin with data the user didn't type.
 */
package mynotes;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import static mynotes.User.*;
import static org.junit.Assert.*;

/**
 * Steps of the tests, run beside the started MIDlet: each as the user does it after a start.
 */
class Steps {
	static Displayable mainMenu() {
		return MainMenu.menu.getDisplayable();
	}

	// The main menu shows at the start
	static void started() {
		// Waits at most 200 times 50 ms, 10 seconds, for the main menu; on timeout the assert
		// shows the screen text.
		for (int i = 0; i < 200 && current() != mainMenu(); i++)
			sleep(50);
		assertSame(seen(), mainMenu(), current());
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Canvases take the right soft key for Back; other screens get the Back command by its label.
	 */
	static void back() {
		if (current() instanceof Canvas)
			press(SOFT_RIGHT);
		else
			command(Commands.BACK.getLabel());
	}

	static FileDescriptor file(String name, int parentDirId, boolean isDirectory, String text) {
		FileDescriptor fd = MyNotes.fs.newFile(name, parentDirId, isDirectory,
				text.startsWith("@") || text.startsWith("#") ? FileDescriptor.T_CHECKLIST : FileDescriptor.T_NORMAL);
		Note n = new Note();
		n.id = fd.id;
		n.text = text;
		if (!isDirectory)
			MyNotes.fs.setNote(fd.id, n);
		return fd;
	}

	/**
	 * Through NotesBrowser.activate the OK creates the entry in the folder shown and selects it.
	 */
	static void newEntry(Command c, String name) {
		menu(c);
		type(name);
		command(Commands.OK.getLabel());
	}

	// Start and login
	static void noPasswordOpensTheMenu() {
		started();
		// Saves 1234 as the password, so the next start of this test asks it.
		new Password().savePassword("1234");
	}

	static void passwordIsAsked() {
		waitFor("Login2");
		// The title bar, painted on fresh Graphics, keeps the scheme colour already at login.
		assertEquals(ColorScheme.CL_TITLEBARBACKGROUND, repainted((Canvas) current()));
		// 1239 is not the saved 1234.
		press('1', '2', '3', '9', fire());
		waitFor("Wrong password");
		dismiss();
		// the field was cleared; the right soft key deletes the 5
		press('1', '2', '3', '4', '5', SOFT_RIGHT, fire());
		assertSame(mainMenu(), current());
	}

	static void rightSoftKeyOnEmptyFieldExits() {
		waitFor("Login2");
		// On the empty field the right soft key leaves the program, which the test checks with
		// running().
		press(SOFT_RIGHT);
	}

	// Main menu
	static void mainMenuOpensEachScreen() {
		started();
		// Names in the order of the menu items: item i opens the screen whose text holds
		// screens[i], and Back returns to the menu.
		String[] screens = { "Notes", "Search", "Change password", "Language", "Colour scheme", "Export", "Import" };
		for (int i = 0; i < screens.length; i++) {
			select(i);
			assertNotSame(mainMenu(), current());
			assertTrue(seen(), seen().indexOf(screens[i]) != -1);
			back();
			assertSame(seen(), mainMenu(), current());
		}
		// The right soft key on the main menu exits, as mainMenu() in JobsTest checks.
		press(SOFT_RIGHT);
	}

	// About
	static void about() {
		started();
		// Item 7 follows the seven screens above.
		select(7);
		assertTrue(current() instanceof About);
		// Both About and the main menu keep the title colour when painted on new Graphics.
		assertEquals(ColorScheme.CL_TITLEBARBACKGROUND, repainted(MyNotes.about));
		assertEquals(ColorScheme.CL_TITLEBARBACKGROUND, repainted((Canvas) mainMenu()));
		press(SOFT_RIGHT);
		assertSame(mainMenu(), current());
	}

	// The colour at the top left of a screen painted twice more, on the Graphics of a new image each time,
	// as a phone may hand a new Graphics to each paint
	static int repainted(final Canvas c) {
		// Two images give two fresh Graphics, and the pixel is read from the second, so the result
		// is that of a paint after the first one.
		final Image[] images = { Image.createImage(c.getWidth(), c.getHeight()), Image.createImage(c.getWidth(), c.getHeight()) };
		ui(new Runnable() {
			public void run() {
				try {
					// paint is protected in Canvas, hence the reflection.
					Method paint = Canvas.class.getDeclaredMethod("paint", Graphics.class);
					paint.setAccessible(true);
					for (int i = 0; i < images.length; i++)
						paint.invoke(c, images[i].getGraphics());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		int[] rgb = new int[1];
		// getRGB with width and height 1 at 0,0 reads the top left pixel; the mask drops its alpha
		// byte.
		images[1].getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	// Change password
	static void changePassword() {
		started();
		select(2);
		// Fields in order: old password, new, repeat. On a new install the old password is empty,
		// as the accepted "" below shows, so 1 is wrong; then 12 and 13 differ; then 12 is saved.
		type("1", "12", "12");
		command("OK");
		waitFor("Wrong old password");
		dismiss();
		type("", "12", "13");
		command("OK");
		waitFor("The new passwords do not match");
		dismiss();
		type("", "12", "12");
		command("OK");
		waitFor("Password saved");
	}

	static void newPasswordIsAsked() {
		waitFor("Login2");
		// 12, saved in changePassword, opens the menu.
		press('1', '2', fire());
		assertSame(mainMenu(), current());
	}

	// Change language
	static void chooseRussian() {
		started();
		select(3);
		// seen() gives the title, then one item per line with > before the selected one.
		assertEquals("Language\n>English\nРусский", seen());
		// Down selects the second language and the left soft key saves it.
		press(key(Canvas.DOWN), SOFT_LEFT);
		waitFor("Language saved");
	}

	static void russianAtNextStart() {
		started();
		// Waits for the Russian label of Notes, so the language chosen in the last step is read at
		// start.
		waitFor("Заметки");
	}

	// Colour scheme
	static void previewRestoreAndApplyScheme() {
		started();
		select(4);
		// Down and fire preview the second scheme; the right soft key leaves and puts back the
		// colour in use.
		press(key(Canvas.DOWN), fire());
		assertEquals(0x90100D, ColorScheme.CL_TITLEBARBACKGROUND);
		press(SOFT_RIGHT);
		assertEquals(0x222222, ColorScheme.CL_TITLEBARBACKGROUND);
		assertSame(mainMenu(), current());
		select(4);
		// Two Downs and the left soft key apply the third scheme, expected at the next start.
		press(key(Canvas.DOWN), key(Canvas.DOWN), SOFT_LEFT);
	}

	static void schemeAtNextStart() {
		started();
		assertEquals(0x6B8CBE, ColorScheme.CL_TITLEBARBACKGROUND);
	}

	// Notes
	static void makeNotes() {
		started();
		select(0);
		// A new install shows an empty root with only its title.
		assertEquals("Notes", seen());
		newEntry(Commands.NEWDIR, "Work");
		newEntry(Commands.NEWNOTE, "Todo");
		assertEquals("Notes\n>Todo\nWork", seen());
		select(1);
		newEntry(Commands.NEWNOTE, "Plan");
		assertEquals("Work\n>Plan", seen());
		// Fire opens the note in the viewer, empty here; fire in the viewer opens the editor, and
		// Save returns to the viewer with the text.
		press(fire());
		assertEquals("Plan\n", seen());
		press(fire());
		type("Buy milk");
		command("Save");
		assertEquals("Plan\nBuy milk", seen());
		press(SOFT_RIGHT);
		assertEquals("Work\n>Plan", seen());
		// Back from Work selects Work in the parent, the folder left.
		press(SOFT_RIGHT);
		assertEquals("Notes\nTodo\n>Work", seen());
		press(SOFT_RIGHT);
		assertSame(mainMenu(), current());
	}

	static void notesAfterRestart() throws Exception {
		started();
		select(0);
		select(1);
		press(fire());
		assertEquals("Plan\nBuy milk", seen());

		// Every record of every store is read as bytes. indexOf is never below -1, so the sum of
		// three plus 2 is -1 only when each is -1 (-1 -1 -1 + 2): no name or text is stored
		// readable.
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; i < stores.length; i++) {
			RecordStore rs = RecordStore.openRecordStore(stores[i], false);
			for (RecordEnumeration re = rs.enumerateRecords(null, null, false); re.hasNextElement();) {
				String record = new String(re.nextRecord(), "ISO-8859-1");
				assertEquals(-1, record.indexOf("milk") + record.indexOf("Plan") + record.indexOf("Work") + 2);
			}
			rs.closeRecordStore();
		}
	}

	// The rows of the viewer, each after a |
	static String rows() throws Exception {
		// rows is private, so it is read by reflection; only the first numOfRows are used. For
		// rows ab and c the result is |ab|c.
		TextViewer viewer = (TextViewer) current();
		Field field = TextViewer.class.getDeclaredField("rows");
		field.setAccessible(true);
		String[] rows = (String[]) field.get(viewer);
		String s = "";
		for (int i = 0; i < viewer.numOfRows; i++)
			s += "|" + rows[i];
		return s;
	}

	static void longWordsInViewer() throws Exception {
		started();
		// A word of 30 letters, then a line of words: joined, the rows hold the letters alone,
		// without the newline and the space.
		String w = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
		file("Long", 0, false, w + "\na aaaaaaaaaaaaaaaaaaaaaaaa");
		// Opens Notes, then its first entry, Long, in the viewer.
		select(0);
		select(0);
		assertEquals(ColorScheme.CL_TITLEBARBACKGROUND, repainted((Canvas) current()));
		// split over rows: no row empty, no letter lost
		assertEquals(-1, rows().indexOf("||"));
		assertEquals(w + "aaaaaaaaaaaaaaaaaaaaaaaaa", rows().replace("|", ""));
	}

	static void noteEditLeftWithBack() {
		started();
		file("Plan", 0, false, "old");
		select(0);
		select(0);
		// Fire opens the editor from the viewer; Back after a change asks whether to save.
		press(fire());
		type("new");
		command("Back");
		waitFor("Save changes?");
		command("No");
		// No drops the change and goes back to the list, leaving the stored text old.
		assertEquals("Notes\n>Plan", seen());
		assertEquals("old", text("Plan"));
		// Fire twice: viewer, then editor.
		press(fire(), fire());
		type("new");
		command("Back");
		command("Yes");
		// Yes saves and returns to the viewer with the new text.
		assertEquals("Plan\nnew", seen());
		press(SOFT_RIGHT);
		assertEquals("new", text("Plan"));
		// saved, then opened in the editor again and left unchanged
		press(fire(), fire());
		type("saved");
		command("Save");
		press(fire());
		// Back with no change must keep saved both in the viewer and in the store.
		command("Back");
		assertEquals("Plan\nsaved", seen());
		press(SOFT_RIGHT);
		assertEquals("saved", text("Plan"));
	}

	// Find
	static void search(final String text, final boolean inContent, final boolean caseSensitive) {
		// The form is changed through ui: in item 0 choice 0 searches texts and 1 names, in item 2
		// choice 0 is the case flag.
		ui(new Runnable() {
			public void run() {
				Form form = (Form) current();
				((ChoiceGroup) form.get(0)).setSelectedIndex(inContent ? 0 : 1, true);
				((ChoiceGroup) form.get(2)).setSelectedIndex(0, caseSensitive);
			}
		});
		type(text);
		command("OK");
	}

	static void find() {
		started();
		// Plan lies in Work, so finding it shows that the search covers every folder.
		FileDescriptor work = file("Work", 0, true, "");
		file("Plan", work.id, false, "Buy Milk");
		file("Shopping", 0, false, "eggs");
		select(1);
		// plan in lower case finds Plan by name; the results are titled with the search text.
		search("plan", false, false);
		waitFor("plan\n>Plan");
		press(fire());
		assertEquals("Plan\nBuy Milk", seen());
		// Back from the viewer to the results, then from the results to Find.
		press(SOFT_RIGHT);
		press(SOFT_RIGHT);
		assertSame(MyNotes.find, current());
		search("milk", true, false);
		waitFor("milk\n>Plan");
		press(SOFT_RIGHT);
		// Case sensitive, milk isn't in Buy Milk.
		search("milk", true, true);
		waitFor("Nothing found");
		dismiss();
		assertSame(MyNotes.find, current());
		// Case sensitive by name, Plan matches exactly.
		search("Plan", false, true);
		waitFor("Plan\n>Plan");
	}

	static void findOnNewInstall() {
		started();
		select(1);
		// With no entries nothing is scanned, and the alert shows.
		search("x", false, false);
		waitFor("Nothing found");
	}

	/**
	 * First entry with that name, or null; text() needs the name to exist.
	 */
	static FileDescriptor named(String name) {
		for (int i = 0; i < MyNotes.fs.files.size(); i++)
			if (((FileDescriptor) MyNotes.fs.files.elementAt(i)).name.equals(name))
				return (FileDescriptor) MyNotes.fs.files.elementAt(i);
		return null;
	}

	static String text(String name) {
		return MyNotes.fs.getNote(named(name).id).text;
	}

	// The items of the current list with their ticks
	static String ticks() {
		// Ticked items get @, others #, one per line, as a checklist is stored, e.g.
		// #Tent\n@Map\n.
		MyList list = (MyList) current();
		String s = "";
		for (int i = 0; i < list.size(); i++)
			s += (list.images[i] == CheckListEditor.checkedIcon ? "@" : "#") + list.strings[i] + "\n";
		return s;
	}

	// Checklists
	static void checklist() {
		started();
		select(0);
		newEntry(Commands.NEWCHECKLIST, "Trip");
		// Fire opens the new, empty checklist in its editor, titled Trip.
		press(fire());
		assertEquals("Trip", seen());
		// nothing to rename or move yet
		menu(Commands.RENAME);
		menu(Commands.MOVEDOWN);
		assertEquals("Trip", seen());
		newEntry(Commands.NEWITEM, "Tent");
		newEntry(Commands.NEWITEM, "Map");
		newEntry(Commands.NEWITEM, "Food");
		// Food, added last, is selected; Up and fire tick Map, and Down goes back to Food.
		press(key(Canvas.UP), fire());
		press(key(Canvas.DOWN));
		menu(Commands.RENAME);
		assertTrue(seen(), seen().endsWith("Item name: Food"));
		type("Water");
		command("OK");
		assertEquals("#Tent\n@Map\n#Water\n", ticks());
		menu(Commands.MOVEUP);
		assertEquals("#Tent\n#Water\n@Map\n", ticks());
		// 1 selects the first item, Tent, which Move down puts below Water.
		press('1');
		menu(Commands.MOVEDOWN);
		assertEquals("Trip\nWater\n>Tent\nMap", seen());
		assertEquals("#Water\n#Tent\n@Map\n", ticks());
		menu(Commands.DELETE);
		// After Delete and these keys, Tent is gone.
		press('1', fire(), fire());
		assertEquals("#Water\n@Map\n", ticks());
		// Save writes the items and returns to the list with Trip selected.
		menu(Commands.SAVE);
		assertEquals("Notes\n>Trip", seen());
		assertEquals("#Water\n@Map\n", text("Trip"));
		press(fire());
		assertEquals("#Water\n@Map\n", ticks());

		// Fire ticks Water; leaving with the change asks whether to save, and Cancel stays in the
		// editor with Water ticked.
		press(fire(), SOFT_RIGHT);
		waitFor("Save changes?");
		command("Cancel");
		assertEquals("@Water\n@Map\n", ticks());
		press(SOFT_RIGHT);
		// No leaves without saving.
		command("No");
		assertEquals("#Water\n@Map\n", text("Trip"));
		press(fire(), fire(), SOFT_RIGHT);
		// Yes stores the tick.
		command("Yes");
		assertEquals("Notes\n>Trip", seen());
		assertEquals("@Water\n@Map\n", text("Trip"));
	}

	// Cut, copy and paste
	static void cutCopyPaste() throws Exception {
		started();
		// Tree: A holding B holding n1, and folders C and D in the root.
		FileDescriptor a = file("A", 0, true, "");
		FileDescriptor b = file("B", a.id, true, "");
		file("n1", b.id, false, "one");
		file("C", 0, true, "");
		file("D", 0, true, "");
		select(0);
		// copy folder A into C, then cut C with the copy into D
		press('1');
		menu(Commands.COPY);
		select(1);
		menu(Commands.PASTE);
		// The copy of A is pasted into C and selected.
		assertEquals("C\n>A", seen());
		press(SOFT_RIGHT);
		// Back selects C, which is cut and pasted into D with the copy of A inside.
		menu(Commands.CUT);
		select(2);
		menu(Commands.PASTE);
		assertEquals("D\n>C", seen());
		// Into C, A, B and n1: the copy holds its note too.
		press(fire(), fire(), fire(), fire());
		assertEquals("n1\none", seen());
		// Five Backs climb from the viewer to the root, where C is gone.
		press(SOFT_RIGHT, SOFT_RIGHT, SOFT_RIGHT, SOFT_RIGHT, SOFT_RIGHT);
		assertEquals("Notes\nA\n>D", seen());
		// copy note n1 from A/B into D, then cut it into the root
		press('1', fire(), fire());
		menu(Commands.COPY);
		press(SOFT_RIGHT, SOFT_RIGHT);
		select(1);
		menu(Commands.PASTE);
		// The copy of n1 goes into D beside C.
		assertEquals("D\nC\n>n1", seen());
		press(SOFT_RIGHT, '1', fire(), fire());
		menu(Commands.CUT);
		press(SOFT_RIGHT, SOFT_RIGHT);
		menu(Commands.PASTE);
		assertEquals("Notes\nA\nD\n>n1", seen());
		// Cutting n1 into the root leaves B empty, and its store holds no record, as move deletes
		// the record in the old folder.
		assertEquals(0, MyNotes.fs.list(b.id).size());
		assertEquals(0, RecordStore.openRecordStore("dir" + b.id, false).getNumRecords());
		RecordStore.openRecordStore("dir" + b.id, false).closeRecordStore();
		// three notes n1, each with its own id and text
		Vector ids = new Vector();
		for (int i = 0; i < MyNotes.fs.files.size(); i++) {
			FileDescriptor fd = (FileDescriptor) MyNotes.fs.files.elementAt(i);
			if (fd.name.equals("n1") && !ids.contains(new Integer(fd.id))) {
				assertEquals("one", MyNotes.fs.getNote(fd.id).text);
				ids.addElement(new Integer(fd.id));
			}
		}
		assertEquals(3, ids.size());
		// a folder is pasted neither into itself nor below itself
		press('1');
		menu(Commands.CUT);
		// A, cut, is opened and pasted into itself, then from B below it; both are refused and A
		// stays in the root.
		press(fire());
		menu(Commands.PASTE);
		waitFor("can't be pasted");
		dismiss();
		press(fire());
		menu(Commands.PASTE);
		waitFor("can't be pasted");
		dismiss();
		assertEquals("B", seen());
		assertEquals(0, a.parentDirId);
	}

	// Delete
	static void delete() throws Exception {
		started();
		FileDescriptor a = file("A", 0, true, "");
		file("n1", a.id, false, "one");
		file("x", 0, false, "");
		select(0);
		// to(1) selects x, second after A.
		to(1);
		menu(Commands.DELETE);
		waitFor("Delete x?");
		// No keeps x, still selected.
		command("No");
		assertEquals("Notes\nA\n>x", seen());
		menu(Commands.DELETE);
		command("Yes");
		assertEquals("Notes\n>A", seen());
		// Deleting A removes n1 with it, and the store of A.
		menu(Commands.DELETE);
		command("Yes");
		assertEquals("Notes", seen());
		assertEquals(0, MyNotes.fs.files.size());
		try {
			// Opened with create false, a deleted store throws RecordStoreNotFoundException.
			RecordStore.openRecordStore("dir" + a.id, false);
			fail("the store of the folder is left");
		} catch (RecordStoreNotFoundException e) {
		}
	}

	// Rename
	static void rename() {
		started();
		file("A", 0, true, "");
		file("b", 0, false, "");
		select(0);
		// 1 selects A, the first.
		press('1');
		menu(Commands.RENAME);
		assertTrue(seen(), seen().endsWith("Name: A"));
		type("c");
		command("OK");
		// c sorts after b and stays selected.
		assertEquals("Notes\nb\n>c", seen());
		press('1');
		menu(Commands.RENAME);
		type("d");
		command("OK");
		assertEquals("Notes\nc\n>d", seen());
		// Renaming changes only the name: c is still a folder.
		assertTrue(named("c").isDirectory);
	}

	// Properties
	static void properties() {
		started();
		FileDescriptor a = file("A", 0, true, "");
		// @ makes list a checklist, with x ticked and y not.
		file("list", a.id, false, "@x\n#y\n");
		file("note", a.id, false, "abc");
		select(0);
		select(0);
		menu(Commands.PROPERTIES);
		assertTrue(seen(), seen().startsWith("Properties\nName: list\nType: Checklist\n"));
		// 1 of 2 ticked is 50%.
		assertTrue(seen(), seen().endsWith("Checked: 1/2 (50%)"));
		// Back, and Down to note.
		press(SOFT_RIGHT, key(Canvas.DOWN));
		menu(Commands.PROPERTIES);
		assertTrue(seen(), seen().startsWith("Properties\nName: note\nType: Note\n"));
		// Size is the text length: abc gives 3.
		assertTrue(seen(), seen().indexOf("\nSize: 3\n") != -1);
		// Back twice reaches the root with A selected; the folder counts its two entries as
		// records.
		press(SOFT_RIGHT, SOFT_RIGHT);
		menu(Commands.PROPERTIES);
		assertTrue(seen(), seen().startsWith("Properties\nName: A\nType: Folder\n"));
		assertTrue(seen(), seen().indexOf("\nRecords: 2\n") != -1);
		press(SOFT_RIGHT);
		assertEquals("Notes\n>A", seen());
		// a checklist with an empty line: an unticked item without a name
		file("trip", a.id, false, "@x\n\n#y\n");
		press(fire(), '7');
		menu(Commands.PROPERTIES);
		// 1 of 3 ticked shows as 33%.
		assertTrue(seen(), seen().endsWith("Checked: 1/3 (33%)"));
		press(SOFT_RIGHT, fire());
		// The empty line shows as an unticked item with no name.
		assertEquals("@x\n#\n#y\n", ticks());
	}

	// Export and import
	static void exportImportAndClear() throws Exception {
		started();
		FileDescriptor work = file("Work", 0, true, "");
		file("Plan", work.id, false, "Buy milk");
		file("Trip", work.id, false, "@Tent\n#Map\n");
		file("Todo", 0, false, "");
		select(5);
		assertTrue(seen(), seen().startsWith("Export\nFile: file:///c/MN_"));
		command("OK");
		waitFor("Export complete");
		dismiss();
		select(5);
		// A folder that doesn't exist makes the export fail.
		type("file:///c/missing/x.mn1");
		command("OK");
		waitFor("Export failed");
		dismiss();
		// storage full
		File full = new File(Emulator.PHOTOS, "full");
		// Writes to /dev/full fail for lack of space, so the export fails.
		Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
		select(5);
		type("file:///c/full");
		command("OK");
		waitFor("Export failed");
		dismiss();
		full.delete();
		// into an install with these notes: they are replaced
		importFile();
		// then a new install
		String[] stores = RecordStore.listRecordStores();
		// Deleting every store makes the next start a new install, since Emulator.steps empties
		// the stores only before the first step; the exported file stays.
		for (int i = 0; i < stores.length; i++)
			RecordStore.deleteRecordStore(stores[i]);
	}

	static void importIntoNewInstall() {
		started();
		// The new install starts empty before the import.
		assertEquals(0, MyNotes.fs.files.size());
		importFile();
	}

	// A file cut short in its notes, then in its list of entries
	static void importCutShort() throws Exception {
		started();
		// Only the first export's file is left in the folder, as full was deleted.
		RandomAccessFile f = new RandomAccessFile(Emulator.PHOTOS.listFiles()[0], "rw");
		// First the length less 2 bytes, then only 2 bytes; each import fails.
		long[] lengths = { f.length() - 2, 2 };
		for (int i = 0; i < lengths.length; i++) {
			f.setLength(lengths[i]);
			select(6);
			press(fire());
			waitFor("Import failed");
			dismiss();
		}
		f.close();
	}

	static void importFile() {
		select(6);
		// Import lists the export by its name: MN_, 14 digits and .mn1.
		assertTrue(seen(), seen().matches("Import\n>MN_[0-9]{14}\\.mn1"));
		press(fire());
		waitFor("Import complete");
		// Four entries, and Plan's parent is Work as it is now stored.
		assertEquals(4, MyNotes.fs.files.size());
		assertEquals(named("Work").id, named("Plan").parentDirId);
		assertEquals("Buy milk", text("Plan"));
		assertEquals(FileDescriptor.T_CHECKLIST, named("Trip").type);
		assertEquals("@Tent\n#Map\n", text("Trip"));
		assertEquals(0, named("Todo").parentDirId);
		dismiss();
		select(0);
		// The imported entries show in the root, sorted.
		assertEquals("Notes\n>Todo\nWork", seen());
		press(SOFT_RIGHT);
	}
}
