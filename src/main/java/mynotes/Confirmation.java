/*
 * Shows a yes/no alert and records which command the user picked, so a caller can poll for the
 * answer. startAlert fills in the shared alert and shows it, commandAction stores YES or NO and
 * returns to the notes browser, and getStatus hands back the answer once.
 */
package mynotes;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class Confirmation implements CommandListener
{
	/**
	 * Static, so each new Confirmation rebuilds the one alert and points its listener at itself.
	 */
	private static Alert alert;
	private int status;

	public static final int YES = 1;
	public static final int NO = 2;

	// Constructor
	public Confirmation()
	{
		alert = new Alert("");

		alert.addCommand(Commands.YES);
		alert.addCommand(Commands.NO);
		alert.setCommandListener(this);
	}

	// Get selection status and reset it
	public int getStatus()
	{
		int t = status;
		// Clears to 0, meaning no answer yet, so the same answer is never read twice.
		status = 0;

		return t;
	}

	// Show dialog
	public void activate()
	{
		MyNotes.display.setCurrent(alert);
	}

	// Start alert
	public void startAlert(String title, String text, Image image, AlertType type)
	{
		alert.setTitle(title);
		alert.setString(text);
		alert.setImage(image);
		alert.setType(type);
		alert.setTimeout(Alert.FOREVER);

		activate();
	}

	// Command handler
	public void commandAction(Command c, Displayable d)
	{
		if (c == Commands.YES)
			status = YES;
		// Any other command leaves status unchanged but still returns to the browser.
		if (c == Commands.NO)
			status = NO;

		MyNotes.notesBrowser.activate();
	}
}
