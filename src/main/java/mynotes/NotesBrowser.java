package mynotes;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * The list of the entries of a folder, or of the results of a search.
 */
public class NotesBrowser implements MyDisplayable, CommandListener
{
	MyList list;
	// Descriptors shown in the list, in its order
	Vector entries = new Vector();
	// ID of the folder shown
	int currentDir;
	// Folder (true) or search results (false)
	boolean realDirectoryMode;

	// What the user does in the text editor or in the confirmation
	static final int ACTION_NOTHING = 0;
	static final int ACTION_EDIT = 1;
	static final int ACTION_NEWNOTE = 2;
	static final int ACTION_NEWCHECKLIST = 3;
	static final int ACTION_NEWDIR = 4;
	static final int ACTION_RENAME = 5;
	static final int ACTION_DELETE = 6;
	int lastAction;
	// Entry of that action, selected when the list is shown again
	FileDescriptor target;

	// Entry cut or copied
	FileDescriptor clipboard;
	boolean cut;

	TextEditor textEditor = new TextEditor();
	TextViewer viewer = new TextViewer();
	Confirmation confirmation = new Confirmation();
	CheckListEditor checkListEditor = new CheckListEditor();
	Alert alert = new Alert("MyNotes", "", null, AlertType.INFO);

	Image dirIcon = Utils.getResImage("/res/folder.png");
	Image noteIcon = Utils.getResImage("/res/note.png");
	Image checkListIcon = Utils.getResImage("/res/checklist.png");

	public NotesBrowser()
	{
		list = new MyList("");
		list.setCommandListener(this);
		alert.setTimeout(2000);
		setRealDirectoryMode(true);
	}

	public void setRealDirectoryMode(boolean mode)
	{
		realDirectoryMode = mode;

		list.deleteCommands();
		list.addCommand(Commands.SELECT, 8);
		list.addCommand(Commands.BACK, 5);
		if (mode)
		{
			list.addCommand(Commands.NEWNOTE, 2);
			list.addCommand(Commands.NEWCHECKLIST, 2);
			list.addCommand(Commands.NEWDIR, 2);
			list.addCommand(Commands.CUT, 2);
			list.addCommand(Commands.COPY, 2);
			list.addCommand(Commands.PASTE, 2);
			list.addCommand(Commands.DELETE, 2);
			list.addCommand(Commands.RENAME, 2);
			list.addCommand(Commands.PROPERTIES, 2);
		}
		list.updateMenuWidth();
	}

	// Browse from the root folder: Back leads up through the parents to the main menu
	public void initBackStack()
	{
		currentDir = 0;
		target = null;
	}

	// Show the list, first doing what the text editor or the confirmation returned with
	public void activate()
	{
		int status = textEditor.getStatus();
		String text = textEditor.getText();

		if (lastAction == ACTION_DELETE && confirmation.getStatus() == Confirmation.YES)
			MyNotes.fs.delete(target);

		// The viewer shows the text last saved in the editor: the editor's status is lost
		// when it is opened again after a save and left unchanged
		if (lastAction == ACTION_EDIT && !viewer.getText().equals(MyNotes.fs.getNote(target.id).text))
		{
			Note n = new Note();
			n.id = target.id;
			n.text = viewer.getText();
			MyNotes.fs.setNote(n.id, n);
		}

		if (status == TextEditor.OK)
		{
			if (lastAction == ACTION_NEWNOTE)
				target = MyNotes.fs.newFile(text, currentDir, false, FileDescriptor.T_NORMAL);
			if (lastAction == ACTION_NEWCHECKLIST)
				target = MyNotes.fs.newFile(text, currentDir, false, FileDescriptor.T_CHECKLIST);
			if (lastAction == ACTION_NEWDIR)
				target = MyNotes.fs.newFile(text, currentDir, true, FileDescriptor.T_NORMAL);
			if (lastAction == ACTION_RENAME)
			{
				target.name = text;
				MyNotes.fs.saveFile(target);
			}
		}

		lastAction = ACTION_NOTHING;
		show(list.getSelectedIndex());
	}

	// Fill the list with the current folder or the search results, sorted by name
	void show(int pos)
	{
		if (realDirectoryMode)
		{
			FileDescriptor dir = MyNotes.fs.getFile(currentDir);
			list.setTitle(dir == null ? ResourceBundle.getString("mm-notes") : dir.name);
			entries = MyNotes.fs.list(currentDir);
		}
		QuickSort.quicksort(entries);

		list.deleteAll();
		for (int i = 0; i < entries.size(); i++)
		{
			FileDescriptor fd = (FileDescriptor)entries.elementAt(i);
			if (fd.isDirectory)
				list.append(fd.name, dirIcon);
			else
				list.append(fd.name, (fd.type & FileDescriptor.T_CHECKLIST) != 0 ? checkListIcon : noteIcon);
			if (fd == target)
				pos = i;
		}

		list.setSelectedIndex(Math.max(0, Math.min(pos, entries.size() - 1)));
		list.activate();
	}

	// Enter a folder, or open a note in the viewer or a checklist in its editor
	void open(FileDescriptor fd)
	{
		target = fd;

		if (fd.isDirectory)
		{
			setRealDirectoryMode(true);
			currentDir = fd.id;
			target = null;
			show(0);
		}
		else if ((fd.type & FileDescriptor.T_CHECKLIST) != 0)
			checkListEditor.start(fd, this);
		else
		{
			lastAction = ACTION_EDIT;
			viewer.start(fd.name, MyNotes.fs.getNote(fd.id).text, this, textEditor);
		}
	}

	// Ask a name with the text field of the editor
	void askName(int action, FileDescriptor fd, String name)
	{
		lastAction = action;
		target = fd;
		textEditor.start(TextEditor.TYPE_TEXTFIELD, ResourceBundle.getString("nb-name"), name, this, null);
	}

	// Move or copy the entry cut or copied into the current folder
	void paste()
	{
		// A folder can't go into itself or below itself
		for (int id = currentDir; id != 0; id = MyNotes.fs.getFile(id).parentDirId)
		{
			if (id == clipboard.id)
			{
				alert.setString(ResourceBundle.getString("nb-pasteinside"));
				MyNotes.display.setCurrent(alert, list);
				return;
			}
		}

		if (cut)
		{
			MyNotes.fs.move(clipboard, currentDir);
			target = clipboard;
			clipboard = null;
		}
		else
			target = MyNotes.fs.copy(clipboard, currentDir);

		show(0);
	}

	public void commandAction(Command c, Displayable d)
	{
		FileDescriptor fd = null;
		if (list.size() != 0)
			fd = (FileDescriptor)entries.elementAt(list.getSelectedIndex());

		if (c == Commands.SELECT && fd != null)
			open(fd);

		if (c == Commands.BACK)
		{
			if (!realDirectoryMode)
				MyNotes.find.activate();
			else if (currentDir == 0)
				MyNotes.menu.activate();
			else
			{
				// up to the parent folder, on the folder left
				target = MyNotes.fs.getFile(currentDir);
				currentDir = target.parentDirId;
				show(0);
			}
		}

		if (c == Commands.NEWNOTE)
			askName(ACTION_NEWNOTE, null, "");
		if (c == Commands.NEWCHECKLIST)
			askName(ACTION_NEWCHECKLIST, null, "");
		if (c == Commands.NEWDIR)
			askName(ACTION_NEWDIR, null, "");
		if (c == Commands.PASTE && MyNotes.fs.files.contains(clipboard))
			paste();

		if (fd == null)
			return;

		if (c == Commands.RENAME)
			askName(ACTION_RENAME, fd, fd.name);

		if (c == Commands.DELETE)
		{
			lastAction = ACTION_DELETE;
			target = fd;
			confirmation.startAlert("MyNotes", ResourceBundle.getString("nb-delete") + " " + fd.name + "?", null, AlertType.CONFIRMATION);
		}

		if (c == Commands.CUT || c == Commands.COPY)
		{
			clipboard = fd;
			cut = (c == Commands.CUT);
		}

		if (c == Commands.PROPERTIES)
		{
			FileProperties p = new FileProperties();
			p.prepare(fd);
			p.activate();
		}
	}

	// Search names, or the texts of notes, and list what matches
	public void showSearchResults(String text, boolean inContent, boolean caseSensitive)
	{
		Vector found = new Vector();
		Vector files = MyNotes.fs.files;
		String key = caseSensitive ? text : text.toLowerCase();

		for (int i = 0; i < files.size(); i++)
		{
			MyNotes.find.updateGauge();

			FileDescriptor fd = (FileDescriptor)files.elementAt(i);
			String s = fd.name;
			if (inContent)
				s = fd.isDirectory ? "" : MyNotes.fs.getNote(fd.id).text;
			if (!caseSensitive)
				s = s.toLowerCase();

			if (s.indexOf(key) != -1)
				found.addElement(fd);
		}

		if (found.size() == 0)
		{
			alert.setString(ResourceBundle.getString("nb-notfound"));
			MyNotes.find.activate();
			MyNotes.display.setCurrent(alert);
			return;
		}

		setRealDirectoryMode(false);
		entries = found;
		target = null;
		list.setTitle(text);
		show(0);
	}
}
