/*
 * Shows one of two editing screens, a form with a single text field or a multi-line text box, and
 * returns to the caller's screen with the outcome held in status and text. The text box path hands
 * saved text on to a TextViewer. On Back with unsaved changes it asks through a confirmation alert
 * whether to save. Callers read getText and getStatus after being reactivated.
 */
package mynotes;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/*
 * Simple text editor (Form / TextBox)
 */

public class TextEditor implements CommandListener {
	public final static int BACK = 0;	// on Back button pressed
	public final static int OK = 1;		// on OK button pressed
	
	public static final int TYPE_TEXTFIELD=1;
	public static final int TYPE_TEXTBOX=2;
	
	private Form tfForm;
	private TextField tf;
	private TextBox tb;
	/**
	 * Labels are looked up when the class is initialized, so the language must already be set
	 * before TextEditor is first used.
	 */
	private static Command okCommand = new Command(ResourceBundle.getString("cmd-ok"), Command.OK, 1);
	private static Command newLineCommand = new Command(ResourceBundle.getString("cmd-newline"), Command.SCREEN, 1);
	private static Command saveCommand = new Command(ResourceBundle.getString("cmd-save"), Command.SCREEN, 2);
	private static Command insertDateCommand = new Command(ResourceBundle.getString("cmd-insdate"), Command.SCREEN, 3);
	
	public String getText() { return text; }
	/**
	 * Reading the status resets it to BACK, so only the first read after an OK reports OK.
	 */
	public int getStatus() { int temp = status; status = BACK; return temp; }

    private int status;
	private String text;
    private String saveText;
	private int type;
	private MyDisplayable back;
    private TextViewer viewer=null;
    private Alert saveModified;
    public TextEditor() {
        // 'Text field' form
        tfForm = new Form("MyNotes");
        tf = new TextField("", "", 100, TextField.INITIAL_CAPS_SENTENCE);
        tfForm.append(tf);
		tfForm.addCommand(Commands.BACK);
        tfForm.addCommand(okCommand);
        tfForm.addCommand(insertDateCommand);
        tfForm.setCommandListener(this);

        // 'Text Box' form
        tb = new TextBox("MyNotes", "", 5000, TextField.INITIAL_CAPS_SENTENCE);
        tb.addCommand(newLineCommand);
        tb.addCommand(saveCommand);
        tb.addCommand(Commands.BACK);
        tb.addCommand(insertDateCommand);
        tb.setCommandListener(this);
        
        status = BACK;
        
        saveModified = new Alert("MyNotes", ResourceBundle.getString("nb-saveconfirm"), null, AlertType.CONFIRMATION);
        saveModified.addCommand(Commands.YES);
        saveModified.addCommand(Commands.NO);
        saveModified.addCommand(Commands.CANCEL);
        saveModified.setCommandListener(this);
        // FOREVER keeps the alert up until one of its three commands is chosen.
        saveModified.setTimeout(Alert.FOREVER);
    }

    /**
     * A type other than the two constants leaves the display unchanged; saveText is recorded only
     * for the text box, as the baseline for detecting edits on Back.
     */
    public void start(int type, String title, String text, MyDisplayable back, TextViewer viewer) {
		this.back = back;
		this.type = type;
        this.viewer = viewer;
	    switch(type) {
	    case TYPE_TEXTFIELD:
	    	tf.setString(text);
	    	tf.setLabel(title);
	    	MyNotes.display.setCurrent(tfForm);
	    	break;
	    case TYPE_TEXTBOX:
	    	tb.setString(text);
	    	tb.setTitle(title);
	    	saveText = text;
	    	MyNotes.display.setCurrent(tb);
	    	break;
	    }
    }

    public static String removeChar(String s, char c) {
    	String newString="";
    	
    	// Copies every other character one at a time; for example removeChar("a\nb", '\n') returns
    	// "ab".
    	for(int i=0;i<s.length();i++) if(s.charAt(i)!=c) newString+=s.charAt(i);
    	
    	return newString;
    }
    
    public void commandAction(Command c, Displayable d) {
    	// If save confirmation
    	if(d==saveModified) {
    		// Cancel
    		if(c==Commands.CANCEL) MyNotes.display.setCurrent(tb);
    		// Yes
   			if(c==Commands.YES) commandAction(saveCommand, tb);
   			// No
   			if(c==Commands.NO) back.activate();
    		// Returning here keeps the alert's commands from reaching the checks below.
    		return;
    	}
    	
        // Back
    	if(c == Commands.BACK) {
    		status = BACK;
            
            if(d==tb) {
                // Unchanged text goes back to the viewer with the saved text rather than to the
                // caller's screen.
                if(!tb.getString().equals(saveText)) MyNotes.display.setCurrent(saveModified);
                else viewer.start(tb.getTitle(), saveText, back, this);
            } else back.activate();
        }
    	// New line
        if (c == newLineCommand) tb.insert("\n", tb.getCaretPosition());
        // Ok
        if (c == okCommand) {
        	status = OK;
            // Newlines are stripped so the result is a single line.
            text = removeChar(tf.getString(), '\n');
            back.activate();
    	}
        // Save
        if (c == saveCommand && d==tb) {
        	status = OK;
            text = tb.getString();
            viewer.start(tb.getTitle(), tb.getString(), back, this);
    	}
        // Insert date/time
        if (c == insertDateCommand) {
        	String s = Utils.dateAsString(System.currentTimeMillis());
        	
        	if(type==TYPE_TEXTFIELD) tf.insert(s, tf.getCaretPosition());
        	else if(type==TYPE_TEXTBOX) tb.insert(s, tb.getCaretPosition());
        }
    }
}
