package mynotes;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/** 
 * Base class for all menus and submenus in the MyNotes project.
 */
public class MyMenu implements MyDisplayable, CommandListener {
	int savePos; // used to save the position in the menu (when it is shown several times)
	/** List through which the menu items are presented. */
	private MyList list;
	/** Stores all MyMenuItem objects representing the menu items. */
	private Vector items;
	/** Stores a reference to menu above this one. */
	private MyDisplayable back;
	
	/**
	 * Constructor of the menu.
	 * @param title - title of the list that represents the menu
	 */
	public MyMenu(String title) {
		list = new MyList(title);
		// The central soft button selects, and this menu handles the list's commands.
		list.addCommand(Commands.SELECT, 8); // central soft button
		list.setCommandListener(this);
		items = new Vector();
		savePos = 0;
		back = null;
		// Recomputes the font-based heights, replacing the fixed 18-pixel values set by the MyList
		// constructor.
		list.updateFont();
	}

	/**
	 * Returns reference to the list used for representing the menu items.
	 * @return reference to list
	 */
	public MyList getList() {
		return list;
	}
	
	/**
	 * Sets the title of the menu.
	 * @param title - new title
	 */
	public void setTitle(String title) {
		list.setTitle(title);
	}
	
	/**
	 * Adds a back command to the menu.
	 * @param ref - reference to the object that should be activated upon activating the command
	 */
	public void addBackCommand(MyDisplayable ref) {
		back = ref;
		list.addCommand(Commands.BACK, 5); // right soft button
	}

	/**
	 * Adds an exit command to the menu.
	 */
	public void addExitCommand() {
		list.addCommand(Commands.EXIT, 5); // right soft button
	}

	/**
	 * Adds a menu item to the list containing string <code>s</code> and image <code>img</code>.
	 * Function <code>MyMenuItem.menuAction()</code> is used as a callback for the selected action. 
	 * @param s - string of the menu item
	 * @param img - image of the menu item
	 * @param menuItem - object through which the menuAction is called.
	 */
	public void addItem(String s, Image img, MyMenuItem menuItem) {
		// The list row and the items entry are added together, so the selected index points at the
		// matching MyMenuItem. deleteItem removes from both.
		list.append(s, img);
		items.addElement(menuItem);
	}
	
	/**
	 * Deletes an item with the given number.
	 * @param serialNumber - number of the menu item in the list (0 stands for the first one) 
	 */
	public void deleteItem(int serialNumber) {
		list.delete(serialNumber);
		items.removeElementAt(serialNumber);
	}
	
	/**
	 * Handles menu item / list commands.
	 * @param c command to perform
	 * @param d displayable that should perform the action
	 */
	public void commandAction(Command c, Displayable d) {
		int menuPos = list.getSelectedIndex();
		if(c.equals(Commands.SELECT)) {
			// perform item action
			savePos = menuPos;
			MyMenuItem menu = (MyMenuItem)items.elementAt(menuPos);
			if(menu!=null)
				menu.menuAction();
		}
		if (c == Commands.BACK) {
			savePos = menuPos;
			// back is set only by addBackCommand, which also installs the BACK command.
			back.activate();
		}
		if (c == Commands.EXIT) {
			MyNotes.mynotes.destroyApp(false);
		}
	}
	
	/**
	 * Activates the menu, i.e., sets it as active Displayable.
	 */
	public void activate() {
		// Restores the saved selection before showing the list; setSelectedIndex also scrolls so
		// it is visible.
		list.setSelectedIndex(savePos);
		list.activate();
	}
	
	/**
	 * Gets a reference to object that represents the menu (here - MyList).
	 * @return reference to the list
	 */
	public Displayable getDisplayable() {
		return list;
	}
}
