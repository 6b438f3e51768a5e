/*
 * Lists the .mn1 files in the photos directory and, on OK, replaces all stored notes and
 * directories with the contents of the chosen file. A worker thread runs readAllDataFromStream
 * while a wait alert shows a gauge. A watcher thread polls importFinished every 100 ms and then
 * shows a success or failure alert over the main menu. The file layout is the one Export writes: a
 * descriptor count, length-prefixed descriptors, a note count, then length-prefixed notes. After
 * reading, each note is added to the record store of its parent directory, the descriptors are
 * written to the "fs" store, and the file system is reinitialised.
 */
package mynotes;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Import implements MyDisplayable, CommandListener
{
	private static RecordStore rs;
	private static Alert jsr75NotSupported;
	private static Alert importError;
	private static Alert importComplete;
	private static MyList filesToImportFrom;
	private static Alert waitImport;
	private static Gauge gauge;
	private boolean importFinished;
	private boolean errors;

	// Constructor
	public Import()
	{
		// Check if required JSR-75 is supported
		if (System.getProperty("microedition.io.file.FileConnection.version") == null)
		{
			jsr75NotSupported = new Alert("MyNotes", ResourceBundle.getString("ex-nojsr75"), null, AlertType.WARNING);
			jsr75NotSupported.setTimeout(Alert.FOREVER);
			MyNotes.display.setCurrent(jsr75NotSupported, MainMenu.menu.getDisplayable());

			return;
		}

		// Create GUI
		filesToImportFrom = new MyList(ResourceBundle.getString("im-title"));				

		try
		{
			FileConnection fc = (FileConnection)Connector.open(System.getProperty("fileconn.dir.photos"));
			// The second argument also includes hidden files; the names returned are relative, so
			// the OK handler prefixes the same directory.
			Enumeration en = fc.list("*.mn1", true);

			while (en.hasMoreElements())
				filesToImportFrom.append((String)en.nextElement(), null);				                   
		}
		catch (IOException e) { e.printStackTrace(); }

		filesToImportFrom.setSelectedIndex(0);
		filesToImportFrom.addCommand(Commands.BACK, 5);
		filesToImportFrom.addCommand(Commands.OK, 8);
		filesToImportFrom.setCommandListener(this);
	}

	// Show dialog
	public void activate()
	{
		filesToImportFrom.activate();
	}

	// Update progress gauge
	public void updateGauge()
	{
		if (gauge == null)
			return;

		// Stops one below the maximum, so the gauge never shows full.
		if ((gauge.getValue()+1) < gauge.getMaxValue())
			gauge.setValue(gauge.getValue()+1);
	}

	// Read a block of the given length, growing the buffer only as data arrives
	private static byte[] readBlock(DataInputStream in, int length) throws IOException
	{
		// A negative length, as from a corrupt file, is rejected as an IOException.
		if (length < 0)
			throw new IOException();

		// Reads in chunks of at most 4096 bytes, so a large declared length only costs memory as
		// bytes actually arrive. For example, length 10000 reads 4096, 4096, then 1808 bytes.
		int chunk = Math.min(length, 4096);
		ByteArrayOutputStream bout = new ByteArrayOutputStream(chunk);
		byte[] buf = new byte[chunk];
		int remaining = length;

		while (remaining > 0)
		{
			int n = in.read(buf, 0, Math.min(remaining, buf.length));
			// A stream that ends before length bytes arrive raises EOFException instead of
			// returning a short block.
			if (n < 0)
				throw new EOFException();
			bout.write(buf, 0, n);
			remaining -= n;
		}

		return bout.toByteArray();
	}

	// Read all data from stream
	public void readAllDataFromStream(InputStream stream)
	{
		try
		{
			// Clear everything
			MyNotes.fs.deleteAllData();

			// Read file descriptors
			DataInputStream in = new DataInputStream(stream);
			int size = in.readInt();
			// A negative descriptor count is treated as a corrupt file.
			if (size < 0)
				throw new IOException();
			Vector files = new Vector();

			for (int i = 0; i < size; i++)
			{
				FileDescriptor fd = new FileDescriptor();

				// Read descriptor object
				int length = in.readInt();
				byte[] bytes = readBlock(in, length);
				fd.fromByteArray(bytes);
				files.addElement(fd);
			}

			// Create all needed storages (actually directories)
			for (int i = 0; i < size; i++)
			{
				FileDescriptor fd = (FileDescriptor)files.elementAt(i);
				if (fd.isDirectory)
				{
					// Update progress
					updateGauge();

					NotesFileSystem.openDirStorage(fd.id);
					NotesFileSystem.closeStorage();
				}
			}

			// Write all non-empty notes
			int notesCount = in.readInt();

			for (int i = 0; i < notesCount; i++)
			{
				// Update progress
				updateGauge();

				try
				{
					// Read next note
					int length = in.readInt();

					// A zero-length entry is skipped, though it still counts toward notesCount.
					if (length == 0)
						continue;

					byte[] bytes = readBlock(in, length);
					Note n = new Note();
					n.fromByteArray(bytes);

					// Find the descriptor of this note
					for (int fdi = 0; fdi < size; fdi++)
					{
						FileDescriptor fd = (FileDescriptor)files.elementAt(fdi);

						if (fd.id == n.id)
						{
							// Write note to storage and update record ID in file descriptor
							try
							{
								rs = RecordStore.openRecordStore("dir" + fd.parentDirId, true);
								// The bytes go through Utils.encrypt before storage, and the new
								// record id replaces dirRecordId so the descriptor written to "fs"
								// later points at this record.
								Utils.encrypt(bytes);
								fd.dirRecordId = rs.addRecord(bytes, 0, length);
								rs.closeRecordStore();
							}
							catch (RecordStoreException e)
							{
								e.printStackTrace();
							}

							break;
						}
					}
				}
				catch (Exception e)
				{
					// A failure on one note marks errors but the loop goes on to the next note.
					errors = true;
					e.printStackTrace();
				}
			}

			// Write all changed file descriptors to record store
			try
			{
				// The "fs" store is created if missing, and each descriptor is appended as a new
				// record in file order.
				rs = RecordStore.openRecordStore("fs", true);
			}
			catch (RecordStoreException e)
			{
				e.printStackTrace();
			}

			try
			{
				for (int i = 0; i < size; i++)
				{
					FileDescriptor fd = (FileDescriptor)files.elementAt(i);
					byte[] b = fd.toByteArray();
					rs.addRecord(b, 0, b.length);
				}

				rs.closeRecordStore();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Close streams
			in.close();
			stream.close();
		}
		catch (Exception e)
		{
			errors = true;
			e.printStackTrace();
		}

		// Restart filesystem
		try
		{
			// Runs even after a failure, so the file system is reloaded from whatever the stores
			// now hold.
			MyNotes.fs.init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Command handler
	public void commandAction(Command c, Displayable d)
	{
		// Files list
		if (d == filesToImportFrom)
		{
			// OK
			if (c == Commands.OK)
			{
				try
				{
					// An empty list makes OK do nothing.
					if (filesToImportFrom.size() == 0)
						return;
				}
				catch (Exception e) { e.printStackTrace(); }

				try
				{
					// Open file
					FileConnection fc = (FileConnection)Connector.open(System.getProperty("fileconn.dir.photos") + filesToImportFrom.getString(filesToImportFrom.getSelectedIndex()), Connector.READ);
					if (!fc.exists())
						return;

					// Open input stream of the file
					final InputStream input = fc.openInputStream();
											
					// Create gauge to display progress
					gauge = new Gauge(null, false, Math.max(1, MyNotes.fs.files.size()), 0);
			        
			        // Show progress alert
					waitImport = new Alert("MyNotes", ResourceBundle.getString("im-wait"), null, AlertType.INFO);
					waitImport.addCommand(Commands.DUMMY);
					waitImport.setTimeout(Alert.FOREVER);
					// MicroEmulator 2.0.4 refuses every gauge as an indicator: there the alert shows without it
					try { waitImport.setIndicator(gauge); } catch (IllegalArgumentException e) { e.printStackTrace(); }
					waitImport.setCommandListener(this);
					MyNotes.display.setCurrent(waitImport);
					
					// Import in background
					new Thread(new Runnable()
					{
						public void run()
						{
							try
							{
								importFinished = false;
								readAllDataFromStream(input);
								// readAllDataFromStream catches its own exceptions, so this line
								// is reached when it returns, and the watcher thread then stops.
								importFinished = true;
							}
							catch (Exception e) { e.printStackTrace(); }
						}
					}).start();
				}
				catch (Exception e)
				{
					// If opening fails, both flags are set so the watcher thread reports an error
					// at once.
					errors = true;
					importFinished = true;
					e.printStackTrace();
				}

				// Start checking import process
				new Thread(new Runnable()
				{
					public void run()
					{
						// Wait until import will finish
						try
						{
							while (importFinished == false)
							{
								Thread.sleep(100);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						// Show "import complete" or "import failed" alert
						if (errors)
						{
							importError = new Alert("MyNotes", ResourceBundle.getString("im-errors"), null, AlertType.ERROR);
							importError.setTimeout(2000);
							// The menu is made current first, so the timed alert returns to it
							// after 2 seconds.
							MyNotes.menu.activate();
							MyNotes.display.setCurrent(importError);
						}
						else
						{
							importComplete = new Alert("MyNotes", ResourceBundle.getString("im-ok"), null, AlertType.INFO);
							importComplete.setTimeout(2000);
							MyNotes.menu.activate();
							MyNotes.display.setCurrent(importComplete);
						}
					}
				}).start();
			}

			// Back to main menu
			if (c == Commands.BACK)
				MyNotes.menu.activate();
		}
	}
}
