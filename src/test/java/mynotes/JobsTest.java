/*
 * Each test hands names of Steps methods to Emulator.steps. That method empties the record stores
 * once, then starts MyNotes anew before every name, so a later step sees what an earlier one
 * stored. The password saved in noPasswordOpensTheMenu is asked in passwordIsAsked, the language
 * chosen in chooseRussian shows in russianAtNextStart, and the exported file is imported in
 * importIntoNewInstall. Where the last step leaves with the right soft key, assertFalse(running())
 * checks that MyNotes is no longer the running MIDlet.
 */
package mynotes;

import org.junit.Test;

import static mynotes.Emulator.running;
import static mynotes.Emulator.steps;
import static org.junit.Assert.assertFalse;

/**
 * The jobs of MyNotes, each tried as a user would, in MyNotes started in MicroEmulator.
 */
public class JobsTest {
	@Test
	public void startAndLogin() throws Throwable {
		// rightSoftKeyOnEmptyFieldExits also meets the login, as the password 1234 stays stored.
		steps("noPasswordOpensTheMenu", "passwordIsAsked", "rightSoftKeyOnEmptyFieldExits");
		assertFalse(running());
	}

	@Test
	public void mainMenu() throws Throwable {
		steps("mainMenuOpensEachScreen");
		assertFalse(running());
	}

	@Test
	public void about() throws Throwable {
		steps("about");
	}

	@Test
	public void changePassword() throws Throwable {
		steps("changePassword", "newPasswordIsAsked");
	}

	@Test
	public void changeLanguage() throws Throwable {
		steps("chooseRussian", "russianAtNextStart");
	}

	@Test
	public void colourScheme() throws Throwable {
		steps("previewRestoreAndApplyScheme", "schemeAtNextStart");
	}

	@Test
	public void notes() throws Throwable {
		steps("makeNotes", "notesAfterRestart", "longWordsInViewer");
	}

	@Test
	public void noteEditLeftWithBack() throws Throwable {
		steps("noteEditLeftWithBack");
	}

	@Test
	public void find() throws Throwable {
		steps("find");
	}

	@Test
	public void findOnNewInstall() throws Throwable {
		steps("findOnNewInstall");
	}

	@Test
	public void checklist() throws Throwable {
		steps("checklist");
	}

	@Test
	public void cutCopyPaste() throws Throwable {
		steps("cutCopyPaste");
	}

	@Test
	public void delete() throws Throwable {
		steps("delete");
	}

	@Test
	public void rename() throws Throwable {
		steps("rename");
	}

	@Test
	public void properties() throws Throwable {
		steps("properties");
	}

	@Test
	public void exportAndImport() throws Throwable {
		steps("exportImportAndClear", "importIntoNewInstall", "importCutShort");
	}
}
