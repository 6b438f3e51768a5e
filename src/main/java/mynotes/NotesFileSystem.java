package mynotes;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Folders, notes and checklists in record stores: the descriptors of all of them
 * in "fs", the text of a note in the store of its folder, "dir" + folder ID.
 * The root folder has ID 0.
 */
public class NotesFileSystem
{
	// Descriptors of all folders, notes and checklists
	Vector files = new Vector();

	// Record store opened last
	private static RecordStore rs;

	// Load all file descriptors
	public void init()
	{
		// Clearing first means a second call reloads the descriptors instead of adding them again.
		files.removeAllElements();

		try
		{
			RecordEnumeration re = openStorage("fs").enumerateRecords(null, null, false);
			while (re.hasNextElement())
			{
				int id = re.nextRecordId();

				FileDescriptor fd = new FileDescriptor();
				// A record that fromByteArray rejects is skipped and stays in "fs".
				if (fd.fromByteArray(rs.getRecord(id)))
				{
					// The record ID comes from the enumeration, so a later saveFile overwrites
					// this same record.
					fd.recordId = id;
					files.addElement(fd);
				}
			}
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}

		// The exception is caught above, so the store is closed after a failure too.
		closeStorage();
	}

	// Descriptor with the given ID, or null
	public FileDescriptor getFile(int id)
	{
		for (int i = 0; i < files.size(); i++)
		{
			FileDescriptor fd = (FileDescriptor)files.elementAt(i);
			if (fd.id == id)
				return fd;
		}

		return null;
	}

	// Descriptors of the entries of a folder
	public Vector list(int dirId)
	{
		Vector res = new Vector();

		for (int i = 0; i < files.size(); i++)
		{
			FileDescriptor fd = (FileDescriptor)files.elementAt(i);
			if (fd.parentDirId == dirId)
				res.addElement(fd);
		}

		return res;
	}

	public Note getNote(int id)
	{
		FileDescriptor fd = getFile(id);
		Note n = new Note();

		try
		{
			if (!n.fromByteArray(openDirStorage(fd.parentDirId).getRecord(fd.dirRecordId)))
				n = null;
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
			n = null;
		}

		closeStorage();

		return n;
	}

	public void setNote(int id, Note note)
	{
		FileDescriptor fd = getFile(id);
		byte[] data = note.toByteArray();

		try
		{
			openDirStorage(fd.parentDirId).setRecord(fd.dirRecordId, data, 0, data.length);
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}

		closeStorage();

		fd.size = note.text.length();
		saveFile(fd);
	}

	// Create a folder, a note or a checklist in the given folder
	public FileDescriptor newFile(String name, int parentDirId, boolean isDirectory, int type)
	{
		FileDescriptor fd = new FileDescriptor();

		fd.parentDirId = parentDirId;
		fd.type = type;
		fd.date = System.currentTimeMillis();
		fd.isDirectory = isDirectory;
		fd.name = name;

		addFile(fd, "");

		return fd;
	}

	// Store a new descriptor with a new ID, the folder's storage or the note's text
	private void addFile(FileDescriptor fd, String text)
	{
		// The new ID is one above the highest loaded ID, so the root's 0 is never handed out. For
		// example, IDs 1, 4 and 2 give 5. After the entry with the highest ID is deleted, the next
		// new entry takes that ID again.
		fd.id = 0;
		for (int i = 0; i < files.size(); i++)
			fd.id = Math.max(fd.id, ((FileDescriptor)files.elementAt(i)).id);
		fd.id++;
		// A record ID of 0 makes saveFile add a record. A descriptor cloned by copy therefore
		// never overwrites the record of its source.
		fd.recordId = 0;

		try
		{
			if (fd.isDirectory)
			{
				// Opening with create set makes the empty store "dir" + ID of the new folder.
				openDirStorage(fd.id);
			}
			else
			{
				Note n = new Note();
				n.id = fd.id;
				n.text = text;
				byte[] data = n.toByteArray();

				// The text lives in the parent folder's store; dirRecordId keeps where.
				fd.dirRecordId = openDirStorage(fd.parentDirId).addRecord(data, 0, data.length);
				fd.size = text.length();
			}
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}

		closeStorage();

		saveFile(fd);
		files.addElement(fd);
	}

	// Write a descriptor to "fs"
	void saveFile(FileDescriptor fd)
	{
		byte[] data = fd.toByteArray();

		try
		{
			openStorage("fs");
			// RMS record IDs start at 1, so 0 means the descriptor is not yet in "fs".
			if (fd.recordId == 0)
				fd.recordId = rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(fd.recordId, data, 0, data.length);
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}

		closeStorage();
	}

	// Delete an entry, a folder with all that is in it
	public void delete(FileDescriptor fd)
	{
		// Entries go first, depth first. list returns a new Vector, so removing from files during
		// the recursion does not disturb this loop.
		Vector entries = list(fd.id);
		for (int i = 0; i < entries.size(); i++)
			delete((FileDescriptor)entries.elementAt(i));

		try
		{
			// rs holds only the store opened last, so "fs" is closed before a folder store is
			// opened.
			openStorage("fs").deleteRecord(fd.recordId);
			closeStorage();

			if (fd.isDirectory)
				RecordStore.deleteRecordStore("dir" + fd.id);
			else
				openDirStorage(fd.parentDirId).deleteRecord(fd.dirRecordId);
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}

		closeStorage();
		files.removeElement(fd);
	}

	// Move an entry into a folder
	public void move(FileDescriptor fd, int dirId)
	{
		// A folder's store is named by its own ID, so only its parent changes. A note's text
		// record has to go to the target folder's store.
		if (!fd.isDirectory)
		{
			try
			{
				byte[] data = openDirStorage(fd.parentDirId).getRecord(fd.dirRecordId);
				// Each store is closed before the next is opened, since closeStorage closes only
				// the one in rs.
				closeStorage();
				int dirRecordId = openDirStorage(dirId).addRecord(data, 0, data.length);
				closeStorage();
				openDirStorage(fd.parentDirId).deleteRecord(fd.dirRecordId);
				fd.dirRecordId = dirRecordId;
			}
			catch (RecordStoreException e)
			{
				e.printStackTrace();
			}

			closeStorage();
		}

		fd.parentDirId = dirId;
		saveFile(fd);
	}

	// Copy an entry into a folder, a folder with all that is in it
	public FileDescriptor copy(FileDescriptor fd, int dirId)
	{
		FileDescriptor res = fd.clone();
		// Entries are listed before the copy exists. When a folder is copied into itself, the copy
		// is then not copied again.
		Vector entries = list(fd.id);

		res.parentDirId = dirId;
		addFile(res, fd.isDirectory ? "" : getNote(fd.id).text);

		for (int i = 0; i < entries.size(); i++)
			copy((FileDescriptor)entries.elementAt(i), res.id);

		return res;
	}

	// Delete all folders, notes and checklists
	public void deleteAllData()
	{
		// listRecordStores gives null when there are no stores, hence the check in the loop.
		String[] names = RecordStore.listRecordStores();

		for (int i = 0; names != null && i < names.length; i++)
		{
			// Only "fs" and the folder stores are deleted; other stores of the MIDlet stay.
			if (names[i].equals("fs") || names[i].startsWith("dir"))
			{
				try
				{
					RecordStore.deleteRecordStore(names[i]);
				}
				catch (RecordStoreException e)
				{
					e.printStackTrace();
				}
			}
		}

		files.removeAllElements();
	}

	public static RecordStore openDirStorage(int dirId) throws RecordStoreException
	{
		return openStorage("dir" + dirId);
	}

	private static RecordStore openStorage(String name) throws RecordStoreException
	{
		// With create set, opening a missing store makes it empty rather than failing.
		rs = RecordStore.openRecordStore(name, true);
		return rs;
	}

	public static void closeStorage()
	{
		try
		{
			if (rs != null)
				rs.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}

		// rs is null afterwards, so a second call closes nothing.
		rs = null;
	}
}
