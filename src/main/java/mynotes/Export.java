/*
 * Lets the user type a target file path and writes every file descriptor and note into that file.
 * On OK the file is opened through the JSR-75 FileConnection API. One thread runs
 * writeAllDataToStream while a wait alert with a progress gauge is shown. A second thread polls
 * exportFinished every 100 ms and then shows a success or failure alert over the main menu. The
 * errors and exportFinished fields are shared between the UI thread and both of these threads.
 */
package mynotes;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;

public class Export extends Form implements MyDisplayable, CommandListener
{
	private static TextField path;
	private static Alert jsr75NotSupported;
	private static Alert exportError;
	private static Alert exportComplete;
	private static Alert waitExport;
	private static Gauge gauge;
	private boolean exportFinished;
	private boolean errors;

	// Constructor
	public Export()
	{
		super(ResourceBundle.getString("ex-title"));

		// Check if required JSR-75 is supported
		if (System.getProperty("microedition.io.file.FileConnection.version") == null)
		{
			jsr75NotSupported = new Alert("MyNotes", ResourceBundle.getString("ex-nojsr75"), null, AlertType.WARNING);
			jsr75NotSupported.setTimeout(Alert.FOREVER);
			MyNotes.display.setCurrent(jsr75NotSupported, MainMenu.menu.getDisplayable());

			return;
		}

		// Create GUI
		String f = "";

		try
		{
			// The default path is the photos directory plus "MN_", a compact timestamp and ".mn1",
			// the extension Import lists. If building it throws, the field starts empty.
			f = System.getProperty("fileconn.dir.photos") + "MN_" + Utils.dateAsCompactString(System.currentTimeMillis()) + ".mn1";
		}
		catch (Exception e) { e.printStackTrace(); }

		path = new TextField(ResourceBundle.getString("ex-path"), f, 120, TextField.ANY);

		addCommand(Commands.BACK);
		addCommand(Commands.OK);
		append(path);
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

		// The gauge stops one below its maximum, so with a maximum of 5 it climbs only to 4.
		if ((gauge.getValue()+1) < gauge.getMaxValue())
			gauge.setValue(gauge.getValue()+1);
	}

	// Command handler
	public void commandAction(Command c, Displayable d)
	{
		// OK pressed
		if (c == Commands.OK)
		{
			String s = path.getString();
			// An empty path is ignored and the form stays on screen.
			if (s.length() == 0)
				return;

			errors = false;
			exportFinished = false;

			try
			{
				// Open file
				FileConnection fc = (FileConnection)Connector.open(s);
				// A missing file is first created and closed, then reopened write-only before the
				// stream is taken from it.
				if (!fc.exists())
				{
					fc.create();
					fc.close();

					fc = (FileConnection)Connector.open(s, Connector.WRITE);
				}

				// Create gauge to display progress
				gauge = new Gauge(null, false, Math.max(1, MyNotes.fs.files.size()), 0);

				// Write all data to file
				final OutputStream os = fc.openOutputStream();

				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							writeAllDataToStream(os);
						}
						catch (Exception e) { e.printStackTrace(); }
					}
				}).start();

				// Show progress alert
				waitExport = new Alert("MyNotes", ResourceBundle.getString("ex-wait"), null, AlertType.INFO);
				// Adding a command removes the alert's default dismiss command, and commandAction
				// ignores DUMMY, so the user cannot leave the wait alert.
				waitExport.addCommand(Commands.DUMMY);
				waitExport.setTimeout(Alert.FOREVER);
				// MicroEmulator 2.0.4 refuses every gauge as an indicator: there the alert shows without it
				try { waitExport.setIndicator(gauge); } catch (IllegalArgumentException e) { e.printStackTrace(); }
				waitExport.setCommandListener(this);
				MyNotes.display.setCurrent(waitExport);
			}
			catch (Exception e)
			{
				// If opening fails, both flags are set so the watcher thread reports an error
				// right away.
				errors = true;
				exportFinished = true;
				e.printStackTrace();
			}

			// Start checking export process
			new Thread(new Runnable()
			{
				public void run()
				{
					// Wait until export will finish
					try
					{
						// Stops once the writer sets exportFinished, or at once if the open step
						// failed.
						while (exportFinished == false)
						{
							Thread.sleep(100);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					// Show "export complete" or "export failed" alert
					if (errors)
					{
						exportError = new Alert("MyNotes", ResourceBundle.getString("ex-errors"), null, AlertType.ERROR);
						exportError.setTimeout(2000);
						// The menu is made current first, so the timed alert returns to it after 2
						// seconds.
						MyNotes.menu.activate();
						MyNotes.display.setCurrent(exportError);
					}
					else
					{
						exportComplete = new Alert("MyNotes", ResourceBundle.getString("ex-ok"), null, AlertType.INFO);
						exportComplete.setTimeout(2000);
						MyNotes.menu.activate();
						MyNotes.display.setCurrent(exportComplete);
					}
				}
			}).start();
		}

		// Back to main menu
		if (c == Commands.BACK)
			MyNotes.menu.activate();
	}

	// Write all data to specified output stream
	public void writeAllDataToStream(OutputStream stream)
	{
		// The stream layout is an int descriptor count, then each descriptor as an int length plus
		// its bytes, then an int note count, then each note as an int length plus its bytes.
		// Import reads this same layout.
		exportFinished = false;

		try
		{
			DataOutputStream os = new DataOutputStream(stream);

			// Store file descriptors first
			Vector files = MyNotes.fs.files;

			os.writeInt(files.size());

			int notesCount = 0;

			for (int i = 0; i < files.size(); i++)
			{
				FileDescriptor fd = (FileDescriptor)files.elementAt(i);
				byte[] bytes = fd.toByteArray();

				os.writeInt(bytes.length);
				os.write(bytes, 0, bytes.length);

				if (!fd.isDirectory)
					notesCount++;
			}

			// Store all notes data
			os.writeInt(notesCount);

			for (int i = 0; i < files.size(); i++)
			{
				// Update progress
				updateGauge();

				FileDescriptor fd = (FileDescriptor)files.elementAt(i);

				if (!fd.isDirectory)
				{
					// Store note bytes
					Note n = MyNotes.fs.getNote(fd.id);
					if (n != null)
					{
						byte[] bytes = n.toByteArray();

						os.writeInt(bytes.length);
						os.write(bytes, 0, bytes.length);
					}
				}
			}

			// Close streams
			os.close();
			stream.close();
		}
		catch (IOException e)
		{
			// Only IOException is caught here; exportFinished is still set below so the watcher
			// thread always stops.
			errors = true;
			e.printStackTrace();
		}

		exportFinished = true;
	}
}
