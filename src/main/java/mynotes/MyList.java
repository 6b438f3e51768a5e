package mynotes;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class represents a list of strings which the user can traverse with
 * soft keys and scroll bar.
 */
public class MyList extends Canvas {
	/** Size increment in case items array needs to rise. */
	final static int SIZE_INC = 5;

	/** Number of items in the list. */
	int numOfItems;

	/** List items. */
	String[] strings;

	/** Images corresponding to the list items. */
	Image[] images;

	/** Current item selected by the user. */
	int currentItem;

	/** Graphics object used for drawing on the canvas. */
	Graphics g;

	/** x-coordinate of the left upper corner of the canvas. */
	int x;
	/** y-coordinate of the left upper corner of the canvas. */
	int y;
	/** Width of the canvas. */
	int width;
	/** Height of the canvas. */
	int height;
	/** Font used for all texts except for menu items. */
	Font font;
	/** Font used for menu items. */
	Font menuFont;
	/** Height of a line in the list. */
	int lineHeight;
	/** Height of a line in menu in pixels. */
	int menuLineHeight;
	/** First item (the one on the top) in the visible area. */
	int topItem;
	/** Tells if this is the first run of the paint method. */
	boolean isFirstRun;
	/** Width of the scroll bar in pixels. */
	int scrollBarWidth = 5;
	/** Total height of the list. */
	int totalHeight;
	/** Height of the menu bar in pixels. */
	int menuBarHeight;
	/** Height of the title bar in pixels. */
	int titleBarHeight;
	/** Height of the area where the list is drawn. */
	int listHeight;
	/** Length of the longest menu item. */
	int menuWidth;
	/** Currently displayed command in the menu. */
	int currentCommand;
	/** Determines whether the menu is opened or not. */
	boolean inMenu;

	/** This object relays information about key events to the outside world. */
	CommandListener listener;

	/** Title of the current list. */
	String title;

	/** All commands defined for this list. */
	Vector commands;

	/**
	 * Constructor of the list.
	 * @param title - title assigned to the MyList object
	 */
	public MyList(String title) {
		// initialize lists of strings and images
		this.strings = new String[SIZE_INC];
		this.images = new Image[SIZE_INC];
		this.numOfItems = 0;

		this.x = 0;
		this.y = 0;
		this.width = getWidth();
		this.height = getHeight();
		updateFont();
		this.title = title;
		isFirstRun = true;
		topItem = 0;
		// These fixed 18-pixel values replace the font-based ones until initGraphics runs on the
		// first paint. listHeight keeps the value updateFont computed.
		this.lineHeight = 18;
		this.menuLineHeight = 18;
		this.menuBarHeight = 18;
		this.titleBarHeight = 18;
		commands = new Vector();
		deleteCommands();
		inMenu = false;
	}

	/**
	 * Deletes all commands from the list (leaves null elements that represent
	 * central and right option of the menu bar).
	 */
	public void deleteCommands() {
		commands.removeAllElements();
		// these are needed later on
		commands.addElement(null);
		commands.addElement(null);
	}

	/**
	 * Initializes graphics properties of the canvas.
	 * @param g - graphics object with which the object will be drawn
	 */
	public void initGraphics(Graphics g) {
		this.g = g;
		this.x = 0;
		this.y = 0;
		this.width = getWidth();
		this.height = getHeight();
		updateFont();
		updateMenuWidth();
	}

	/**
	 * Updates the width of the menu according to menu command labels.
	 */
	public void updateMenuWidth() {
		int maxLen = 0; // in pixels
		// Starts at 2 because only left-button commands appear in the pop-up menu. This runs only
		// from initGraphics, so commands added after the first paint do not change menuWidth.
		for (int i = 2; i < commands.size(); i++) {
			Command cmd = (Command) commands.elementAt(i);
			int len = menuFont.stringWidth(cmd.getLabel());
			if (len > maxLen)
				maxLen = len;
		}
		menuWidth = maxLen;
	}

	/**
	 * Updates height of the menu bar and title bar according to the font size.
	 */
	public void updateFont() {
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		this.lineHeight = font.getHeight() + 2;
		this.menuBarHeight = this.lineHeight;
		this.titleBarHeight = this.lineHeight;
		this.listHeight = height - menuBarHeight - titleBarHeight;
		this.menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		this.menuLineHeight = menuFont.getHeight() + 2;
	}

	/**
	 * Appends a new element with text <code>s</code> and image <code>img</code>
	 * at the end of the list.
	 * @param s - text of the added item
	 * @param img - image corresponding to the added item
	 * @return the number of the new item
	 */
	public int append(String s, Image img) {
		// Grows by SIZE_INC each time it is full: 5, then 10, then 15 slots.
		if (numOfItems == this.strings.length) {
			// we need a bigger array
			String[] newStrings = new String[numOfItems + SIZE_INC];
			Image[] newImages = new Image[numOfItems + SIZE_INC];
			System.arraycopy(this.strings, 0, newStrings, 0, numOfItems);
			System.arraycopy(this.images, 0, newImages, 0, numOfItems);

			this.strings = newStrings;
			this.images = newImages;
		}
		this.strings[numOfItems] = s;
		this.images[numOfItems] = img;
		numOfItems++;
		
		// graphical update
		repaint();
		
		// Returns the new count, which is the new item's index plus 1; the first append returns 1.
		return numOfItems;
	}

	/**
	 * Sets text <code>s</code> and image <code>img</code> of the element with
	 * number <code>elementNum</code>.
	 * @param elementNum - number of the changed element
	 * @param s - new string of the item
	 * @param img - new image of the item
	 */
	public void set(int elementNum, String s, Image img) {
		if ((elementNum >= 0) && (elementNum <= this.numOfItems)) {
			strings[elementNum] = s;
			images[elementNum] = img;

			// graphical update
			repaint();
		} else {
			throw new IndexOutOfBoundsException();
		}

	}

	/**
	 * Deletes element number <code>elementNum</code> from the list.
	 * @param elementNum - number of the deleted element
	 */
	public void delete(int elementNum) {
		if ((elementNum >= 0) && (elementNum <= numOfItems)) {
			// copy all elements
			if (elementNum != numOfItems - 1) {
				System.arraycopy(strings, elementNum + 1, strings, elementNum,
						numOfItems - elementNum - 1);
				System.arraycopy(images, elementNum + 1, images, elementNum,
						numOfItems - elementNum - 1);
			}
			// copied one item less, adapt array size accordingly
			this.numOfItems--;
			// regulate current item if it's out of range
			if (this.currentItem > elementNum)
				this.currentItem--;
			if (this.currentItem >= this.numOfItems)
				this.currentItem = Math.max(0, this.numOfItems - 1);

			// graphical update
			repaint();
		} else {
			throw new IndexOutOfBoundsException();
		}

	}

	/**
	 * Deletes all items of the list.
	 */
	public void deleteAll() {
		// Only the counters are reset; the arrays keep their capacity and old references.
		this.numOfItems = 0;
		this.currentItem = 0;
		this.topItem = 0;

		// graphical update
		repaint();
	}

	/**
	 * Sets the current item that the user sees as selected.
	 * @param elemNum - item that should be selected
	 */
	public void setSelectedIndex(int elemNum) {
		if ((elemNum >= 0) && (elemNum <= numOfItems)) {
			currentItem = elemNum;

			// update topItem variable so scrolling will work correctly
			int lastVisibleItem = listHeight / lineHeight;
			if (currentItem < topItem)
				topItem = currentItem;
			// Scrolls so currentItem stays inside the visible window. Example: 7 visible lines,
			// topItem 0, selecting item 9 gives maxLast 6, so topItem becomes 3.
			int maxLastVisibleItem = topItem + lastVisibleItem - 1;
			if (maxLastVisibleItem > numOfItems)
				maxLastVisibleItem = numOfItems;
			if (currentItem >= maxLastVisibleItem)
				topItem += currentItem - maxLastVisibleItem;

			// graphical update
			repaint();
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * Returns the current item that the user sees as selected.
	 * @return the selected item
	 */
	public int getSelectedIndex() {
		return currentItem;
	}

	/**
	 * Returns the current number of items in the list.
	 * @return size of the array
	 */	
	public int size() {
		return numOfItems;
	}
	
	/**
	 * Draws the list elements and selections over the canvas.
	 */
	public void drawList() {
		// text background
		g.setFont(font);
		g.setColor(ColorScheme.CL_LISTBACKGROUND);
		g.fillRect(x, y, width, height);

		// Starts one line above the list area because the loop adds lineHeight before drawing each
		// row.
		int crsY = (y + titleBarHeight) - lineHeight;

		// draw elements and selections
		g.setColor(ColorScheme.CL_LISTFONT);
		for (int i = topItem; i < numOfItems; i++) {
			crsY += lineHeight;
			// Stops at the first row that would start below listHeight.
			if (crsY > listHeight)
				break;
			if (i == currentItem) { // selection
				g.setColor(ColorScheme.CL_SELECTEDBACKGROUND);
				g.fillRect(x, crsY, width - scrollBarWidth, lineHeight);
				g.setColor(ColorScheme.CL_SELECTEDFONT);
			} else
				g.setColor(ColorScheme.CL_LISTFONT);

			g.setFont(font);
			// Text starts at x+20, which leaves room for the icon drawn at x+1 and centred on the
			// row.
			g.drawString(strings[i], x + 20, crsY + 1, Graphics.TOP
					| Graphics.LEFT);
			if (images[i] != null) {
				g.drawImage(images[i], x + 1, crsY + lineHeight / 2,
						Graphics.LEFT | Graphics.VCENTER);
			}
		}
	}

	/**
	 * Draws the title bar above the canvas.
	 */
	void drawTitleBar() {
		// title bar background
		g.setColor(ColorScheme.CL_TITLEBARBACKGROUND);
		g.fillRect(x, y, width, titleBarHeight);
		// title bar text
		g.setColor(ColorScheme.CL_TITLEBARFONT);
		if (title != null) {
			g.setFont(font);
			g.drawString(title, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Draws the menu bar (soft buttons) at the bottom of the canvas.
	 */
	void drawMenuBar() {
		// menu bar background
		g.setFont(font);
		g.setColor(ColorScheme.CL_MENUBARBACKGROUND);
		g.fillRect(x, height - menuBarHeight, width, menuBarHeight);
		g.setColor(ColorScheme.CL_MENUBARFONT);
		// left option
		if (commands.size() > 2) {
			if (commands.size() == 3) {
				// the only one item to show (without menu)
				Command cmd = (Command) commands.elementAt(2);
				g.drawString(cmd.getLabel(), 3, (height - menuBarHeight) + 1,
						Graphics.TOP | Graphics.LEFT);
			} else {
				// menu item
				g.drawString(ResourceBundle.getString("menu"), 3,
						(height - menuBarHeight) + 1, Graphics.TOP
								| Graphics.LEFT);
			}
		}
		// right option
		Command cmd = (Command) commands.elementAt(1);
		if (cmd != null) {
			g
					.drawString(cmd.getLabel(), width - 3,
							(height - menuBarHeight) + 1, Graphics.TOP
									| Graphics.RIGHT);
		}
		// central option
		cmd = (Command) commands.elementAt(0);
		if (cmd != null) {
			g.drawString(cmd.getLabel(), (width - scrollBarWidth) / 2,
					(height - menuBarHeight) + 1, Graphics.TOP
							| Graphics.HCENTER);
		}
	}

	/**
	 * Draws the scroll bar and box on the canvas.
	 */
	public void drawScrollBar() {
		totalHeight = numOfItems * lineHeight;
		int topOfPart = topItem * lineHeight;
		// Scroll box: its length is the visible share of the total (at least 10%), and its offset
		// is topOfPart's share. Example: 20 items of 20 px give 400; with listHeight 140 and
		// topItem 5, the box is 49 px long at offset 35.
		int partLength = totalHeight - topOfPart;
		if (partLength > listHeight)
			partLength = listHeight;
		int boxLength = 0, boxPos = 0;
		double length = 1;
		if (totalHeight < listHeight) {
			boxLength = listHeight;
			length = 1;
		} else {
			int visiblePart = partLength;
			length = ((double) visiblePart / (double) totalHeight);
			if (length < 0.1) // too small for drawing
				length = 0.1;
			boxLength = (int) (((double) listHeight) * length);
			boxPos = (int) ((double) listHeight * topOfPart / totalHeight);
		}

		// draw scroll bar
		if (boxLength != listHeight) {
			g.setColor(ColorScheme.CL_SCROLLBAR);
			g.fillRect(width - scrollBarWidth, y + titleBarHeight,
					scrollBarWidth, listHeight);
			g.setColor(ColorScheme.CL_SCROLLBOX);
			g.fillRect(width - scrollBarWidth, y + titleBarHeight + boxPos,
					scrollBarWidth, boxLength);
		}
	}

	/**
	 * Draws the menu upon the left soft button as the result of its click.
	 */
	public void drawMenu() {
		g.setFont(menuFont);
		// This local height is the number of pop-up commands; this.height is still the canvas
		// height.
		int height = commands.size() - 2;
		// menu background
		g.setColor(ColorScheme.CL_MENUBACKGROUND);
		// The pop-up sits just above the menu bar, one menuLineHeight per command, and is 11 px
		// wider than the longest label.
		g.fillRect(0, (this.height - menuBarHeight - height * menuLineHeight)-1, menuWidth + 11,
				height * menuLineHeight + 1);
		// menu border
		g.setColor(ColorScheme.CL_MENUBORDER);
		g.drawRect(0, (this.height - menuBarHeight - height * menuLineHeight)-1, menuWidth + 11,
				height * menuLineHeight + 1);
		if (height == 0)
			return; // no commands
		// menu items
		for (int i = 2; i < commands.size(); i++) {
			Command cmd = (Command) commands.elementAt(i);
			if (i - 2 == currentCommand) {
				// selected
				g.setColor(ColorScheme.CL_SELECTEDMENUBACKGROUND);
				// The command at index i is drawn (height - i + 2) lines above the menu bar. Index
				// 2 is on top, and the last command sits directly on the bar.
				g.fillRect(1, (this.height - menuBarHeight) - (height - i + 2)
						* menuLineHeight, menuWidth + 10, menuLineHeight);
				g.setColor(ColorScheme.CL_SELECTEDMENUFONT);
			} else
				g.setColor(ColorScheme.CL_MENUFONT);
			// draw item
			g.drawString(cmd.getLabel(), 5, (this.height - menuBarHeight)
					- (height - i + 2) * menuLineHeight, Graphics.TOP
					| Graphics.LEFT);
		}
	}

	/**
	 * Overrides paint() from Canvas.
	 */
	protected void paint(Graphics g) {
		if (isFirstRun) {
			initGraphics(g); // initialize graphics
			isFirstRun = false;
		}
		this.g = g;
		drawList();
		drawScrollBar();
		drawMenuBar();
		drawTitleBar();
		// The pop-up is drawn last so it covers the list and both bars.
		if (inMenu && commands.size() > 2)
			drawMenu();
	}

	/**
	 * Makes the list visible on the screen.
	 */
	public void activate() {
		inMenu = false;
		setFullScreenMode(true);
		MyNotes.display.setCurrent(this);
	}

	/**
	 * Sets the title of the list.
	 * @param title new title of the list
	 */
	public void setTitle(String title) {
		this.title = title;
		repaint();
		// graphical update
	}

	/**
	 * Returns title of the list.
	 * @return Current title of the list
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Gets natural string from the list with number <code>elementNum</code>.
	 * @param elementNum element to get the string for
	 * @return retrieved string
	 */
	public String getString(int elementNum) {
		if ((elementNum >= 0) && (elementNum < strings.length))
			return strings[elementNum];
		else
			return null;
	}

	/**
	 * Assigns a listener for list events.
	 * @param l CommandListener for the list
	 */
	public void setCommandListener(CommandListener l) {
		this.listener = l;
	}

	/**
	 * Handles situation when a user keeps a key pressed.
	 */
	protected void keyRepeated(int keyCode) {
		if (hasRepeatEvents()) {
		}
	}

	/**
	 * Handles key pressings.
	 */
	protected void keyPressed(int keyCode) {
		// handle game actions and numerics
		int action = 2128506; // this number is not a code of any action
		try {
			action = getGameAction(keyCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 'back' key (right soft button)
		if (keyCode == -7 || keyCode == -22 || keyCode == 22 || keyCode == -203
				|| keyCode == Canvas.KEY_POUND) {
			// The back key first closes an open pop-up. Only when the pop-up is closed does it
			// pass the right-slot command, which may be null, to the listener.
			if (inMenu) { // close menu
				inMenu = false;
			} else { // perform back command
				if (listener != null) {
					Command comm = (Command) commands.elementAt(1);
					listener.commandAction(comm, this);
				}
			}
		}

		// left soft button
		if (keyCode == -6 || keyCode == -21 || keyCode == 21 || keyCode == -202
				|| keyCode == Canvas.KEY_STAR) {
			if (!inMenu && commands.size() > 2) {
				// if only one command defined, perform that one
				if (commands.size() == 3) {
					// With exactly one left command, it runs directly without opening the pop-up.
					Command comm = (Command) commands.elementAt(2);
					listener.commandAction(comm, this);
				} else { // menu
					inMenu = true;
					currentCommand = 0;
				}
			} else if (inMenu) { // close menu
				inMenu = false;
			}
		}
		// FIRE - select
		if (action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
			if (listener != null) {
				// In the pop-up, the chosen command is at currentCommand + 2; otherwise it is the
				// central command in slot 0. The pop-up is closed before the listener runs.
				Command comm = (Command) commands
						.elementAt(inMenu ? (currentCommand + 2) : 0);
				// close menu
				inMenu = false;
				listener.commandAction(comm, this);
			}
		}
		// UP or key 2
		if (action == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
			if (inMenu) {
				// Wraps around; commands.size() - 3 is the index of the last pop-up entry as
				// counted by currentCommand.
				if (currentCommand != 0)
					currentCommand--;
				else
					currentCommand = commands.size() - 3;
			} else if (numOfItems != 0) {
				lineUp();
			}
		}
		// DOWN or key 8
		if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
			if (inMenu) {
				if (currentCommand != commands.size() - 3)
					currentCommand++;
				else
					currentCommand = 0;
			} else if (numOfItems != 0)
				lineDown();
		}
		// LEFT or key 3
		if (action == Canvas.LEFT || keyCode == Canvas.KEY_NUM3) {
			if (!inMenu && numOfItems != 0) {
				pageUp();
			}
		}
		// RIGHT or key 9
		if ((action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM9)
				&& !inMenu && numOfItems != 0)
			pageDown();

		// key 1 - the first item
		if (keyCode == Canvas.KEY_NUM1) {
			if (!inMenu) {
				if (numOfItems != 0) {
					currentItem = 0;
				}
			} else {
				currentCommand = 0;
			}
		}
		// key 7 - the last item
		if (keyCode == Canvas.KEY_NUM7) {
			if (!inMenu) {
				if (numOfItems != 0) {
					currentItem = numOfItems - 1;
				}
			} else {
				currentCommand = commands.size() - 3;
			}
		}
		// Every key ends here, so topItem follows currentItem and the screen repaints even for
		// keys that changed nothing.
		setSelectedIndex(currentItem);
	}

	/**
	 * Sets a command defined by <code>cmd</code> listener to one of the soft
	 * buttons defined by <code>position</code> (left, right or central).
	 * @param cmd Command to be assigned to the soft key
	 * @param position Left (2), right (5) or central (8) soft button
	 */
	public void addCommand(Command cmd, int position) {
		// Position 2 appends, so several left commands form the pop-up. Positions 5 and 8 replace
		// the single right or central command. Any other position is ignored.
		switch (position) {
		case 2:
			commands.addElement(cmd);
			break;
		case 5:
			commands.setElementAt(cmd, 1);
			break;
		case 8:
			commands.setElementAt(cmd, 0);
			break;
		}
	}

	/**
	 * Moves the selection one line down in the list, wrapping around.
	 */
	public void lineDown() {
		// list
		if (currentItem != numOfItems - 1) // not last item yet
			currentItem++;
		else
			currentItem = 0; // last item
	}

	/**
	 * Moves the selection one line up in the list, wrapping around.
	 */
	public void lineUp() {
		// list
		if (currentItem != 0) // not first item yet
			currentItem--;
		else
			currentItem = numOfItems - 1; // first item
	}
	
	public void pageUp() {
		// A page step reuses SIZE_INC, which is 5 items. It clamps at the ends instead of
		// wrapping.
		currentItem -= SIZE_INC;
		if(currentItem < 0) currentItem = 0;
	}

	public void pageDown() {
		currentItem += SIZE_INC;
		if(currentItem >= numOfItems) currentItem = numOfItems - 1; 
	}
}
