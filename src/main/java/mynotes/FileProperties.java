/*
 * Builds a multi-line text describing one file descriptor and shows it in a TextViewer that
 * returns to the notes browser. prepare must run before activate, because activate only displays
 * the text that prepare built up in info. Directories get statistics read from their record store.
 * Checklists get a count of checked lines. Files get their stored size and record numbers.
 */
package mynotes;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class FileProperties implements MyDisplayable
{
	RecordStore rs = null;
	String info = "";

	// Prepare properties info
	public void prepare(FileDescriptor fd)
	{
		// With a null descriptor, info keeps whatever the previous call built.
		if (fd == null)
			return;

		// Base info
		info = ResourceBundle.getString("fp-name") + ": " + fd.name + "\n";

		// File type
		String t = "";

		// The directory flag is checked first, so the checklist bit only matters for
		// non-directories.
		if (fd.isDirectory)
			t = ResourceBundle.getString("fp-dir");
		else if ((fd.type & FileDescriptor.T_CHECKLIST) == 0)
			t = ResourceBundle.getString("fp-file");
		else
			t = ResourceBundle.getString("fp-checklist");

		info += ResourceBundle.getString("fp-type") + ": " + t + "\n";

		info += ResourceBundle.getString("fp-crdate") + ": " + Utils.dateAsString(fd.date) + "\n";

		// Size, date, modify date
		if (fd.isDirectory)
		{
			try
			{
				// Passing false means the store is not created; a missing store throws a
				// RecordStoreException, which is caught below, and the directory simply gets no
				// size lines.
				rs = RecordStore.openRecordStore("dir" + fd.id, false);
				if (rs != null)
				{
					info += ResourceBundle.getString("fp-size") + ": " + rs.getSize() + "\n";
					info += ResourceBundle.getString("fp-avail") + ": " + rs.getSizeAvailable() + "\n";
					info += ResourceBundle.getString("fp-numrecords") + ": " + rs.getNumRecords() + "\n";
					info += ResourceBundle.getString("fp-modifdate") + ": " + Utils.dateAsString(rs.getLastModified()) + "\n";
					info += ResourceBundle.getString("fp-version") + ": " + rs.getVersion() + "\n";

					rs.closeRecordStore();
				}
			}
			catch (RecordStoreException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			info += ResourceBundle.getString("fp-size") + ": " + fd.size + "\n";
			info += ResourceBundle.getString("fp-fsrecno") + ": " + fd.dirRecordId + "\n";
		}

		// Internal info
		info += ResourceBundle.getString("fp-dsrecno") + ": " + fd.recordId + "\n";
		info += ResourceBundle.getString("fp-id") + ": " + fd.id + "\n";
		info += ResourceBundle.getString("fp-parent") + ": " + fd.parentDirId + "\n";

		// Check list statistics
		if ((fd.type & FileDescriptor.T_CHECKLIST) != 0)
		{
			Note n = MyNotes.fs.getNote(fd.id);

			// Only lines ending in '\n' are counted, so a last line without a newline is left out.
			// For example, "@a\nb\n@c" gives count 2 and countTrue 1.
			int pos = -1;
			int newPos = 0;
			int count = 0;
			int countTrue = 0;
			String s;

			while (true)
			{
				newPos = n.text.indexOf('\n', pos+1);
				if (newPos == -1)
					break;

				s = n.text.substring(pos+1, newPos);

				// Checked lines start with '@'
				count++;
				if (s.startsWith("@"))
					countTrue++;

				pos = newPos;
			}

			// The zero case avoids dividing by zero in the percentage.
			if (count == 0)
			{
				info += ResourceBundle.getString("fp-checked") + ": 0";
			}
			else
			{
				// Integer division truncates, so 2 checked out of 3 shows as 66%.
				info += ResourceBundle.getString("fp-checked") + ": " + countTrue + "/" + count + " (" + (countTrue * 100 / count) + "%)";
			}
		}
	}

	// Show properties
	public void activate()
	{
		TextViewer tv = new TextViewer();
		tv.start(ResourceBundle.getString("fp-title"), info, MyNotes.notesBrowser, null);
	}
}
