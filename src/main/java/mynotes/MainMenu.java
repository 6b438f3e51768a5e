package mynotes;

import javax.microedition.lcdui.Graphics;

/**
 * Main menu of the program.
 */
public class MainMenu implements MyDisplayable {
	/** User interface of the main menu */
	public static MyMenu menu;
	
	/**
	 * Constructor - initializes items in the menu.
	 */
	public MainMenu() {
		// Initialize menu and its items.
		menu = new MyMenu("MyNotes");
		// Items are appended in order, so each list position matches its index in the menu's item
		// vector.
		menu.addItem(ResourceBundle.getString("mm-notes"), Utils.getResImage("/res/notes.png"), new MyMenuItem() { public void menuAction() {
			// show notes
			MyNotes.notesBrowser.setRealDirectoryMode(true);
			MyNotes.notesBrowser.initBackStack();
			MyNotes.notesBrowser.activate();
		}});
		menu.addItem(ResourceBundle.getString("mm-find"), Utils.getResImage("/res/find.png"), new MyMenuItem() { public void menuAction() {
			// find notes
			MyNotes.find.activate();
		}});
		menu.addItem(ResourceBundle.getString("mm-pwd"), Utils.getResImage("/res/password.png"), new MyMenuItem() { public void menuAction() {
			// set password needed for entering the application
			new ChangePassword().activate();
		}}); 		
		menu.addItem(ResourceBundle.getString("mm-lang"), Utils.getResImage("/res/lang.png"), new MyMenuItem() { public void menuAction() {
			// change language of the entire application
			new ChangeLanguage().activate();
		}});
		menu.addItem(ResourceBundle.getString("mm-colors"), Utils.getResImage("/res/colors.png"), new MyMenuItem() { public void menuAction() {
			// change color scheme that is used for list colors
			new ChangeColorScheme().activate();
		}});
		menu.addItem(ResourceBundle.getString("mm-export"), Utils.getResImage("/res/export.png"), new MyMenuItem() { public void menuAction() {
			// export notes
			new Export().activate();
		}});
		menu.addItem(ResourceBundle.getString("mm-import"), Utils.getResImage("/res/import.png"), new MyMenuItem() { public void menuAction() {
			// import notes
			new Import().activate();
		}});
		menu.addItem(ResourceBundle.getString("mm-about"), Utils.getResImage("/res/about.png"), new MyMenuItem() { public void menuAction() {
			// MyNotes Info
			MyNotes.about.activate();
		}});
		menu.addExitCommand();
		
		// Background thread that keeps the title as "MyNotes", then padding spaces, then the
		// current time, so the time sits at the right edge.
		Runnable r = new Runnable() {
			public void run() {
				Graphics g = null;
				try
				{
					// Note: Graphics reference is not available at first, that's why this awkward code is here
					while(g == null)
					{
						// The list's Graphics stays null until its first paint stores it, so this
						// polls every 200 ms.
						g = menu.getList().g;
						Thread.sleep(200);
					}
					while (true) {
						// Form title bar using date and time
						String time = Utils.timeAsString(System.currentTimeMillis());
						if(g!=null)
						{
							int singleSpaceWidth = g.getFont().stringWidth(" ");
							// Free pixels left after both texts, turned into a count of spaces.
							// Example: width 176, time 30 px, "MyNotes" 50 px, space 4 px gives
							// (176-30-50)/4 = 24 spaces.
							int spacesLength = menu.getList().width-g.getFont().stringWidth(time)-g.getFont().stringWidth("MyNotes");
							spacesLength /= singleSpaceWidth;
							String spaces = "";
							for (int i = 0; i < spacesLength; i++)
								spaces += " ";
							String title = "MyNotes" + spaces + time;						
							menu.setTitle(title);
						}
						// Update the menu bar every minute
						Thread.sleep(1 * 60 * 1000);
					}
				} catch (InterruptedException e) {
					// An interruption ends the thread, and the title is no longer updated.
					e.printStackTrace();
				}
			}
		};
		new Thread(r).start();
	}
	
	/**
	 * This method activates the menu object, so it will be shown on the screen.
	 */
	public void activate()
	{
		menu.activate();
	}
}
