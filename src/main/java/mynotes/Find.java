/*
 * Lets the user enter search text, choose whether to search note contents or names, and set case
 * sensitivity. On OK it shows a wait alert with a progress gauge and runs
 * NotesBrowser.showSearchResults on a background thread. The gauge is public and static, so it can
 * be reached from other classes without a Find instance. updateGauge moves it forward by one step.
 */
package mynotes;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.TextField;

public class Find extends Form implements MyDisplayable, CommandListener
{
	private static TextField searchText;
	private static ChoiceGroup searchType;
	private static ChoiceGroup caseSensitive;
	private static Spacer spacer;
	private static Alert waitSearch;
	public static Gauge gauge;

	// Constructor
	public Find()
	{
		super("MyNotes");

		// Index 0 is contents and index 1 is name; the search receives isSelected(0), which is
		// true for a contents search.
		searchType = new ChoiceGroup(ResourceBundle.getString("fd-type"), ChoiceGroup.EXCLUSIVE);
		searchType.append(ResourceBundle.getString("fd-tcon"), null);
		searchType.append(ResourceBundle.getString("fd-tnam"), null);

		// A MULTIPLE group with a single item works as a checkbox; its isSelected(0) is the
		// case-sensitivity flag.
		caseSensitive = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
		caseSensitive.append(ResourceBundle.getString("fd-case"), null);

		spacer = new Spacer(10, 10);

		searchText = new TextField(ResourceBundle.getString("fd-text"), "", 100, TextField.INITIAL_CAPS_SENTENCE);

		addCommand(Commands.BACK);
		addCommand(Commands.OK);
		append(searchType);
		append(spacer);
		append(caseSensitive);
		append(searchText);
		setCommandListener(this);
	}

	// Show dialog
	public void activate()
	{
		MyNotes.display.setCurrent(this);
	}

	// Update progress gauge
	public void updateGauge()
	{
		if (gauge == null)
			return;

		// Stops one below the maximum, so with 10 descriptors the gauge reaches 9 at most.
		if ((gauge.getValue()+1) < gauge.getMaxValue())
			gauge.setValue(gauge.getValue()+1);
	}

	// Command handler
	public void commandAction(Command c, Displayable d)
	{
		// OK
		if (c == Commands.OK)
		{
			final String s = searchText.getString();

			// Create gauge to display progress
			gauge = new Gauge(null, false, Math.max(1, MyNotes.fs.files.size()), 0);

			if (s.length() == 0)
				return;

			// Show progress alert
			waitSearch = new Alert("MyNotes", ResourceBundle.getString("fd-wait"), null, AlertType.INFO);
			// Adding DUMMY removes the default dismiss command, so the alert stays until something
			// else is made current.
			waitSearch.addCommand(Commands.DUMMY);
			waitSearch.setTimeout(Alert.FOREVER);
			// MicroEmulator 2.0.4 refuses every gauge as an indicator: there the alert shows without it
			try { waitSearch.setIndicator(gauge); } catch (IllegalArgumentException e) { e.printStackTrace(); }
			waitSearch.setCommandListener(this);
			MyNotes.display.setCurrent(waitSearch);

			// Search notes and show results if any
			new Thread(new Runnable()
			{
				public void run()
				{
					// Running the search off the event thread keeps the wait alert responsive;
					// blocking commandAction would freeze the UI.
					MyNotes.notesBrowser.showSearchResults(s, searchType.isSelected(0), caseSensitive.isSelected(0));
				}
			}).start();
		}

		// BACK
		if (c == Commands.BACK)
		{
			MyNotes.menu.activate();
		}
	}
}
