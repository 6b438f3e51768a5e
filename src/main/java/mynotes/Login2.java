package mynotes;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This displayable is used while asking user's password.
 */
public class Login2 extends Canvas {
	/** Current password entered by the user */
	private static String password;
	/** Formatted password: ******* */
	private static String hiddenPassword;
	/** Hash of a correct password */
	private static String pwdHash;

	/* Properties for bars */
	/** Graphics object used for drawing on the canvas */
	Graphics g;
	/** x-coordinate of the left upper corner of the canvas */
	int x;
	/** y-coordinate of the left upper corner of the canvas */
	int y;
	/** Width of the canvas */
	int width;
	/** Height of the canvas */
	int height;
	/** Font used for all texts */
	Font font;
	/** Height of a line */
	int lineHeight;
	/** Tells if this is the first run of the paint method */
	boolean isFirstRun;
	/** Total height of the list (in pixels) */
	int totalHeight;
	/** Height of the menu bar (in pixels) */
	int menuBarHeight;
	/** Height of the title bar (in pixels) */
	int titleBarHeight;
	/** Title of the displayable */
	String title;
	/** Width of a asterisk '*' */
	int astWidth;

	/**
	 * Constructor of the displayable.
	 * @param title - title of the screen
	 */
	public Login2(String title) 
	{
		// All three fields are static and shared by every Login2, so each new instance reloads the
		// stored hash and clears any input left from an earlier one.
		pwdHash = new Password().getPasswordHash();
		password = "";
		hiddenPassword = "";
		this.x = 0;
		this.y = 0;
		this.width = getWidth();
		this.height = getHeight();
		updateFont();
		this.title = title;
		isFirstRun = true;
		// These fixed 18-pixel heights overwrite the values updateFont has just computed; they
		// hold only until the first paint calls initGraphics, which recomputes them from the font.
		this.lineHeight = 18;
		this.menuBarHeight = 18;
		this.titleBarHeight = 18;
	}
	
	/**
	 * Initializes graphics properties of the canvas.
	 * @param g - graphics object with which the object will be drawn
	 */
	public void initGraphics(Graphics g)
	{
		this.g = g;
		this.x = 0;
		this.y = 0;
		this.width = getWidth();
		this.height = getHeight();
		updateFont();
	}


	/**
	 * Updates height of the menu bar and title bar according to the font size.
	 */
	public void updateFont()
	{
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		// A line is the font height plus 2 pixels of padding, and both bars are one line tall.
		this.lineHeight = font.getHeight() + 2;
		this.menuBarHeight = this.lineHeight;
		this.titleBarHeight = this.lineHeight;
		this.astWidth = font.stringWidth("*");
	}
	
	/**
	 * Draws the main bars of the screen over the canvas: the background, title bar and menu bar. 
	 */
	void drawBars()
	{
		// text background
		g.setFont(font);
		g.setColor(ColorScheme.CL_TEXTBACKGROUND);
		g.fillRect(x, y, width, height);
		// title bar background
		g.setColor(ColorScheme.CL_TITLEBARBACKGROUND);
		g.fillRect(x, y, width, titleBarHeight);
		// title bar text
		g.setColor(ColorScheme.CL_TITLEBARFONT);
		if(title != null)
			g.drawString(title, x+1, y+1, Graphics.TOP | Graphics.LEFT);
		// menu bar background
		g.setColor(ColorScheme.CL_MENUBARBACKGROUND);
		g.fillRect(x, height - menuBarHeight, width, menuBarHeight);
		// soft buttons
		g.setColor(ColorScheme.CL_MENUBARFONT);
		// The right soft button exits on empty input and deletes one character otherwise, the same
		// rule the key handler applies.
		if(password.length() == 0)
			g.drawString(ResourceBundle.getString("cmd-exit"), width-3, height - menuBarHeight + 1, Graphics.TOP | Graphics.RIGHT);
		else
			g.drawString(ResourceBundle.getString("cmd-clear"), width-3, height - menuBarHeight + 1, Graphics.TOP | Graphics.RIGHT);
		g.drawString(ResourceBundle.getString("cmd-login"), width/2, height - menuBarHeight + 1, Graphics.TOP | Graphics.HCENTER);
	}
	
	/**
	 * Draws all elements of the canvas except for bars: title, password line.
	 */
	void draw()
	{
		int crsY = titleBarHeight+10;
		
		// title
		Image img = Utils.getResImage("/res/mynotes.png");
		g.drawImage(img, width/2, crsY, Graphics.TOP | Graphics.HCENTER);
		crsY += img.getHeight()+10;
		
		// input line
		g.setColor(ColorScheme.CL_TITLEBARBACKGROUND);
		// line + one asterisk width on each side
		int len = astWidth*(password.length()+2);
		// The box is drawn two lines below crsY, which is where the hidden password lands after
		// the two increments below, so it frames the asterisks.
		g.fillRect((width-len)/2, crsY+2*lineHeight, len, lineHeight);
		
		g.setColor(ColorScheme.CL_TEXTFONT);
		crsY += lineHeight;
		g.drawString(ResourceBundle.getString("lp-enter"), width/2, crsY, Graphics.TOP | Graphics.HCENTER);
		crsY += lineHeight;
		g.drawString(hiddenPassword, width/2, crsY, Graphics.TOP | Graphics.HCENTER);
	}
	
	/**
	 * Overrides paint() from Canvas.
	 */
	protected void paint(Graphics g)
	{
		if(isFirstRun) {
			initGraphics(g);
			isFirstRun = false;
		}
		// Canvas may pass a different Graphics object on each call, so the field is refreshed on
		// every paint, not only on the first.
		this.g = g;
		drawBars();
		draw();
	}
	
	/**
	 * Method which should be called before switching to the screen represented by this object.
	 */
	public void activate()
	{
		if(pwdHash.equals(Password.DEFAULT_HASH)) // hash of the empty password, login is not needed
			MyNotes.menu.activate();
		else {		
			// Full-screen mode lets the canvas draw its own title and soft-button bars.
			setFullScreenMode(true);			
			MyNotes.display.setCurrent(this);
		}
	}	
	
	/**
	 * Adds character <code>c</code> to end of the current input buffer.
	 * This also adds '*' to end of the formatted password buffer.
	 * @param c - character to add
	 */
	void addCharToPassword(char c)
	{
		password += c;
		hiddenPassword += '*';
		// refresh screen
		repaint();
	}
	
	/**
	 * Handles pressing a key.
	 * @param keyCode - key code of the key
	 */
	protected void keyPressed(int keyCode)
	{
		// handle game actions and numerics 
		int action = 2128506; // this number is not a code of any action
		// If getGameAction throws for this keyCode, action keeps the sentinel and no game-action
		// branch below matches.
		try {
			action = getGameAction(keyCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 'clear' key
		if(keyCode == -7  || keyCode == -22 || keyCode == 22 || keyCode == -203 || keyCode == Canvas.KEY_POUND) {
			int len = password.length();
			if(len != 0)
			{
				// delete last characters
				password = password.substring(0, len-1);
				// hiddenPassword always holds one '*' per password character, so cutting both to
				// len-1 keeps them the same length.
				hiddenPassword = hiddenPassword.substring(0, len-1);
			} else {
				// close the program
				MyNotes.mynotes.destroyApp(false);
			}
			// Repaints so the right label switches back to exit once the input becomes empty.
			repaint();
		}

		// convert numeric keys to characters
		switch(keyCode)
		{
			// Digits are the only input. Key 5 adds '5', and the FIRE check below skips KEY_NUM5,
			// so a device that reports key 5 as FIRE does not also submit.
			case Canvas.KEY_NUM0:
				addCharToPassword('0');
				break;
			case Canvas.KEY_NUM1:
				addCharToPassword('1');
				break;
			case Canvas.KEY_NUM2:
				addCharToPassword('2');
				break;
			case Canvas.KEY_NUM3:
				addCharToPassword('3');
				break;
			case Canvas.KEY_NUM4:
				addCharToPassword('4');
				break;
			case Canvas.KEY_NUM5:
				addCharToPassword('5');
				break;
			case Canvas.KEY_NUM6:
				addCharToPassword('6');
				break;
			case Canvas.KEY_NUM7:
				addCharToPassword('7');
				break;
			case Canvas.KEY_NUM8:
				addCharToPassword('8');
				break;
			case Canvas.KEY_NUM9:
				addCharToPassword('9');
				break;
		}
		
		// FIRE
		if(action == Canvas.FIRE && keyCode!=Canvas.KEY_NUM5) {
			// validate entered password
			if(Utils.getMD5Hash(password.getBytes()).equals(pwdHash))
				MyNotes.menu.activate();
			else {
				// Password is wrong -> notify user
				Alert alert = new Alert("MyNotes", ResourceBundle.getString("lp-wrong"), null, AlertType.ERROR);
				// A wrong entry clears both buffers. The alert is shown first, and then this
				// canvas is shown again.
				password = "";
				hiddenPassword = "";
				MyNotes.display.setCurrent(alert, this);
			}
		}
	}
}
