package mynotes;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import static mynotes.User.*;
import static org.junit.Assert.*;

/**
 * Steps of the tests, run beside the started MIDlet: each as the user does it after a start.
 */
class Steps {
	static Displayable mainMenu() {
		return MainMenu.menu.getDisplayable();
	}

	static void started() {
		waitFor(Commands.EXIT.getLabel().length() > 0 ? "MyNotes" : "");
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

	static void newEntry(Command c, String name) {
		menu(c);
		type(name);
		command(Commands.OK.getLabel());
	}

	// 1. Start and login
	static void noPasswordOpensTheMenu() {
		started();
		new Password().savePassword("1234");
	}

	static void passwordIsAsked() {
		waitFor("Login2");
		press('1', '2', '3', '9', fire());
		waitFor("Wrong password");
		dismiss();
		// the field was cleared; the right soft key deletes the 5
		press('1', '2', '3', '4', '5', SOFT_RIGHT, fire());
		assertSame(mainMenu(), current());
	}

	static void rightSoftKeyOnEmptyFieldExits() {
		waitFor("Login2");
		press(SOFT_RIGHT);
	}

	// 2. Main menu
	static void mainMenuOpensEachScreen() {
		started();
		String[] screens = { "Notes", "Search", "Change password", "Language", "Colour scheme", "Export", "Import" };
		for (int i = 0; i < screens.length; i++) {
			select(i);
			assertNotSame(mainMenu(), current());
			assertTrue(seen(), seen().indexOf(screens[i]) != -1);
			back();
			assertSame(seen(), mainMenu(), current());
		}
		press(SOFT_RIGHT);
	}

	// 3. About
	static void about() {
		started();
		select(7);
		assertTrue(current() instanceof About);
		press(SOFT_RIGHT);
		assertSame(mainMenu(), current());
	}

	// 4. Change password
	static void changePassword() {
		started();
		select(2);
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
		press('1', '2', fire());
		assertSame(mainMenu(), current());
	}

	// 5. Change language
	static void chooseRussian() {
		started();
		select(3);
		assertEquals("Language\n>English\nРусский", seen());
		press(key(Canvas.DOWN), SOFT_LEFT);
		waitFor("Language saved");
	}

	static void russianAtNextStart() {
		started();
		waitFor("Заметки");
	}

	// 6. Colour scheme
	static void previewRestoreAndApplyScheme() {
		started();
		select(4);
		press(key(Canvas.DOWN), fire());
		assertEquals(0x90100D, ColorScheme.CL_TITLEBARBACKGROUND);
		press(SOFT_RIGHT);
		assertEquals(0x222222, ColorScheme.CL_TITLEBARBACKGROUND);
		assertSame(mainMenu(), current());
		select(4);
		press(key(Canvas.DOWN), key(Canvas.DOWN), SOFT_LEFT);
	}

	static void schemeAtNextStart() {
		started();
		assertEquals(0x6B8CBE, ColorScheme.CL_TITLEBARBACKGROUND);
	}

	// 7. Notes
	static void makeNotes() {
		started();
		select(0);
		assertEquals("Notes", seen());
		newEntry(Commands.NEWDIR, "Work");
		newEntry(Commands.NEWNOTE, "Todo");
		assertEquals("Notes\n>Todo\nWork", seen());
		select(1);
		newEntry(Commands.NEWNOTE, "Plan");
		assertEquals("Work\n>Plan", seen());
		press(fire());
		assertEquals("Plan\n", seen());
		press(fire());
		type("Buy milk");
		command("Save");
		assertEquals("Plan\nBuy milk", seen());
		press(SOFT_RIGHT);
		assertEquals("Work\n>Plan", seen());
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

	// 8. Find
	static void search(final String text, final boolean inContent, final boolean caseSensitive) {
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
		FileDescriptor work = file("Work", 0, true, "");
		file("Plan", work.id, false, "Buy Milk");
		file("Shopping", 0, false, "eggs");
		select(1);
		search("plan", false, false);
		waitFor("plan\n>Plan");
		press(fire());
		assertEquals("Plan\nBuy Milk", seen());
		press(SOFT_RIGHT);
		press(SOFT_RIGHT);
		assertSame(MyNotes.find, current());
		search("milk", true, false);
		waitFor("milk\n>Plan");
		press(SOFT_RIGHT);
		search("milk", true, true);
		waitFor("Nothing found");
		dismiss();
		assertSame(MyNotes.find, current());
		search("Plan", false, true);
		waitFor("Plan\n>Plan");
	}

	static void findOnNewInstall() {
		started();
		select(1);
		search("x", false, false);
		waitFor("Nothing found");
	}
}
