package mynotes;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the parts of the program and asks the password.
 */
public class MyNotes extends MIDlet {
	public static Display display;
	public static MyNotes mynotes;
	public static Properties properties;
	public static NotesFileSystem fs;
	public static MainMenu menu;
	public static NotesBrowser notesBrowser;
	public static Find find;
	public static About about;

	protected void startApp() {
		if (mynotes != null)
			return; // resumed after pauseApp: everything is there

		mynotes = this;
		display = Display.getDisplay(this);

		// settings and strings first: the classes below read them
		properties = new Properties("properties");
		properties.loadTable();
		ResourceBundle.init();

		fs = new NotesFileSystem();
		fs.init();
		menu = new MainMenu();
		notesBrowser = new NotesBrowser();
		find = new Find();
		about = new About("MyNotes");

		new Login2("MyNotes").activate();
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
