/*
 * Displays read-only text on a full-screen Canvas with a title bar, soft-key bar and scroll bar.
 * start stores the text and sets isFirstRun, so the next paint calls init, which wraps the text
 * into rows fitting the canvas width minus the scroll bar and records how many newlines precede
 * each row. Scrolling only moves y0, an offset kept between listHeight minus textHeight and zero.
 * Keys fire the two command slots to the registered listener, which the constructor sets to the
 * viewer itself, and Edit hands the text back to the TextEditor.
 */
package mynotes;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Just read-only text box 
 */
public class TextViewer
        extends Canvas
        implements MyDisplayable, CommandListener {
    private int x, y;
    private int width, height;
    private int lineHeight;
    private int y0, textHeight;

    private String[] rows;
    /**
     * For each row, the number of newline characters before its source line; drawText shifts the
     * row down by lineSpace per newline.
     */
    private int[] nlUpperCounter;
    int numOfRows;
    final int SIZE_INC = 20;

    private Graphics g;

    private static int scrollBarWidth = 5;
    private static final int lineSpace = 5;
    
    int newLineCounter;
    
    int menuBarHeight;
    int titleBarHeight;
    
    String title;
    
    /**
     * Slot 0 holds the command drawn in the middle and fired by Fire or 5, and slot 1 holds the
     * right one; elements appended after them only make the bar show a menu label.
     */
    Vector commands;
    private String text;
    
    MyDisplayable back;
    
    /**
     * Wrapping waits for paint so it uses the canvas size and the Graphics given there.
     */
    private boolean isFirstRun; 
    
    TextEditor textEditor=null;
    
    public TextViewer() {
    	height = getHeight();
    	width = getWidth();
    	commands = new Vector();
	    commands.addElement(null);		// left key
	    commands.addElement(null);		// right key
	    setCommandListener(this);
  	    setFullScreenMode(true);
  	    title = "";
    }
    
    public void init(int canvasX, int canvasY, int canvasWidth, int canvasHeight, Graphics graphics, String str) {
        int idx;
        this.x = canvasX;
        this.y = canvasY;
        this.width = canvasWidth;
        this.height = canvasHeight;
        g = graphics;

        // Rows are wrapped to the width left of the scroll bar; the full width is restored at the
        // end.
        width -= scrollBarWidth;

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // use font height for list items height
        lineHeight = font.getHeight();
        
        menuBarHeight = lineHeight+2;
        titleBarHeight = lineHeight+2;
        
        listHeight = height-menuBarHeight-titleBarHeight;
        
        g.setFont(font);

        rows = new String[SIZE_INC];
        nlUpperCounter = new int[SIZE_INC];
        numOfRows=0;
        
        newLineCounter =0;
        
        int curPos=0;
        do {
        	// get line
        	idx = str.indexOf('\n', curPos);
        	// lastNewLineCounter is the count of newlines before this line, so in "a\nb" row a
        	// gets 0 and row b gets 1 and is drawn lineSpace lower.
        	int lastNewLineCounter = newLineCounter;
        	if(idx==-1) idx = str.length();
        	else newLineCounter++;
			String row = str.substring(curPos, idx); 

        	// if its necessary - split line to a few rows
			int curRowStartPos = 0;
			int lBrdPos = 0;	// left-border position
			int curPxCnt = 0;

			int segLen=row.length();
			boolean isFirstSeg = true;
			y0 = 0;
			// Each pass takes one segment from curRowStartPos up to the next space, including the
			// space in front of it. isFirstSeg stays true while another space follows; the last
			// segment clears it, so the loop ends after that pass.
			do {
                int segPos = row.indexOf(" ", curRowStartPos+1);
                if(segPos<=curRowStartPos) {
                        segPos = segLen;
				        isFirstSeg = false;
                }
                int prevSegPxCnt = g.getFont().stringWidth(row.substring(curRowStartPos, segPos));
                
                // if full segment can be fit on this line, then add it
                if(curPxCnt + prevSegPxCnt < width) {
                	curPxCnt += prevSegPxCnt;
                } else {
                	// if segment can't fit this line - add this line (if it holds any text) and set new line
                	if(curRowStartPos > lBrdPos) {
    				addRow(row.substring(lBrdPos, curRowStartPos), lastNewLineCounter);
    				lBrdPos = curRowStartPos+1;
                	}
                	curPxCnt = g.getFont().stringWidth(row.substring(lBrdPos, segPos));
                	
                	// if it's the largest segment (greater then our width), we should make few lines from it
                	if(curPxCnt > width) {
			            int curSPos = curRowStartPos;
                		while(curPxCnt>width) {
                			int sPxCnt=0;
				            while(sPxCnt<width) {
					            curSPos++;
				                sPxCnt = g.getFont().stringWidth(row.substring(lBrdPos, curSPos));
				            }
				            curSPos--;
				            sPxCnt = g.getFont().stringWidth(row.substring(lBrdPos, curSPos));
    				        addRow(row.substring(lBrdPos, curSPos), lastNewLineCounter);
    				        curPxCnt-=sPxCnt;
    				        curRowStartPos = curSPos;
    				        lBrdPos = curSPos;
      					}
      					curPxCnt = 0;
      					// continue skips setting curRowStartPos to segPos, so the next pass
      					// searches for a space from the cut point; in a do-while it still tests
      					// isFirstSeg.
      					continue;
                	}
                }
                curRowStartPos = segPos;
        	} while(isFirstSeg);

        	// add rest of the line as row
                addRow(row.substring(lBrdPos, segLen), lastNewLineCounter);
        	
        	// Skipping past the newline and stopping at the end means a trailing newline adds no
        	// empty row, while an empty line in the middle becomes an empty row.
        	curPos = idx+1;
        } while(curPos<str.length());

        // obtain full text height
        textHeight = (numOfRows*lineHeight) + lineSpace*newLineCounter;
        
        width += scrollBarWidth;
    }
    
    /**
     * Back always goes to the right slot; the middle slot gets Edit only when an editor is given,
     * and is cleared otherwise.
     */
    public void start(String aTitle, String aText, MyDisplayable aBack, TextEditor aTextEditor) {
    	addCommand(Commands.BACK, 5);
    	back = aBack;
    	isFirstRun = true;
    	textEditor=aTextEditor;
  	    // edit command
    	if(textEditor !=null) addCommand(Commands.EDIT, 8);
  	    else addCommand(null, 8);
  	    
    	text = aText;
    	setTitle(aTitle);
    	setFullScreenMode(true);
    	activate();
    }

    public void setTitle(String aTitle) { title=aTitle; }
    public String getTitle() { return title; }
    
    /**
     * When full, both arrays are replaced by copies SIZE_INC longer, so the twenty-first row grows
     * them from 20 to 40; returns the new row count.
     */
    private int addRow(String row, int topNewLines) {
        if(numOfRows == rows.length) {
            // increase array size
            String[] rrows = new String[numOfRows+SIZE_INC];
            int[] rnlUpperCounter = new int[numOfRows+SIZE_INC];
            System.arraycopy(rows, 0, rrows, 0, numOfRows);
            System.arraycopy(nlUpperCounter, 0, rnlUpperCounter, 0, numOfRows);
            
            // switch row arrays
            rows = rrows;
            nlUpperCounter = rnlUpperCounter;
        }
        // add row
        rows[numOfRows] = row;
        nlUpperCounter[numOfRows] = topNewLines;

        return ++numOfRows;
    }
    
    void drawTitleBar() {
        // draw background
        g.setColor(ColorScheme.CL_TITLEBARBACKGROUND);
        g.fillRect(x, y, width, titleBarHeight);
        g.setColor(ColorScheme.CL_TITLEBARFONT);
        if (title != null) {
            g.setFont(font);
            g.drawString(title, x+1, y+1, Graphics.LEFT | Graphics.TOP);
        }
    }
    
    void drawMenuBar() {
        g.setFont(font);
        
        // draw background
        g.setColor(ColorScheme.CL_MENUBARBACKGROUND);
        g.fillRect(x, height - menuBarHeight, width, menuBarHeight);
        g.setColor(ColorScheme.CL_MENUBARFONT);
        
        if(commands.size()>2) { 
            String menuText = ResourceBundle.getString("menu");
            g.drawString(menuText, 3, height - menuBarHeight+1, Graphics.LEFT | Graphics.TOP);            
        }
        
        // right command
        Command cmd = (Command)commands.elementAt(1);
        if(cmd!=null) {
            g.drawString(cmd.getLabel(), width - 3, height - menuBarHeight+1, Graphics.RIGHT | Graphics.TOP);            
        }
        
        // left command
        cmd = (Command)commands.elementAt(0);
        if(cmd!=null) {
            g.drawString(cmd.getLabel(), width / 2, height - menuBarHeight+1, Graphics.HCENTER | Graphics.TOP);            
        }        
    }

    /**
     * When the text fits, visibleHeight equals listHeight and nothing is drawn. Otherwise the box
     * height is the visible share of textHeight, at least a tenth of the track, and its offset is
     * -y0 scaled the same way: textHeight 400, listHeight 100 and y0 -200 give a 25-pixel box at
     * 50.
     */
    void drawScrollBar() {
        int totalHeight=0,newEl,cy=0;
        double visibleHeight=1,pHeight;
        
    	totalHeight = textHeight;
        // total height and visible height
        newEl = textHeight;
        visibleHeight = newEl <= listHeight ? newEl : listHeight;
        if(textHeight <= listHeight){
        	cy = 0;
        	visibleHeight = listHeight;
        	pHeight = 1;
        } else {
		newEl = textHeight-y0-listHeight;
		cy = newEl<0?0:newEl;
		pHeight = visibleHeight/(double)totalHeight;
		if(pHeight<0.1) pHeight=0.1;
		visibleHeight = (int)(pHeight*listHeight);
		cy = (int) (-listHeight*(double)y0/totalHeight);
        }
        
        // draw scroll bar
        if((int)visibleHeight != listHeight) {
		    g.setColor(ColorScheme.CL_SCROLLBAR);
		    g.fillRect(width-scrollBarWidth, y+titleBarHeight, scrollBarWidth, listHeight);
		    g.setColor(ColorScheme.CL_SCROLLBOX);
		    g.fillRect(width-scrollBarWidth, y+titleBarHeight+cy, scrollBarWidth, (int)visibleHeight); 
        }
    }

    /**
     * Rows start at y0, which is zero or negative, plus the title bar and the newline spacing;
     * rows ending above the canvas top are skipped, and the loop stops once the offset passes
     * listHeight.
     */
    void drawText() {
        // draw background
        g.setColor(ColorScheme.CL_TEXTBACKGROUND);
        g.fillRect(x, y+titleBarHeight, width, listHeight);

        g.setColor(ColorScheme.CL_TEXTFONT);
        
        int pos = y0;
        
        g.setFont(font);
        for(int i=0;i<numOfRows;i++) {
			int visiblePos = titleBarHeight+lineSpace*nlUpperCounter[i];
	        if(pos+visiblePos+lineHeight>0)
                g.drawString(rows[i], x+1, y+pos+visiblePos, Graphics.LEFT | Graphics.TOP);
	        pos += lineHeight;
	        if(pos>listHeight) break;
        }
    }

    /**
     * Position 5 sets the right slot, 8 the middle slot and 2 appends; other positions are
     * ignored.
     */
    public void addCommand(Command cmd, int position) {
	    switch(position) {
	        case 2: { 
	            commands.addElement(cmd);
	            break;
	        }
	        case 5: {
		    	commands.setElementAt(cmd, 1);
		    	break;
	        }
	        case 8: {
		    	commands.setElementAt(cmd, 0);
		    	break;
	        }
	    }    	
    }

    /**
     * y0 may not drop below listHeight minus textHeight, which puts the last row at the bottom;
     * with textHeight 400 and listHeight 100 that limit is -300.
     */
    public void lineDown() {
        // If there is any info to scroll, scroll one count
	    if(textHeight>listHeight) {
	        y0 -= lineHeight;
	        // If we went too far, reset to bottom of the last item
	        if((listHeight - y0) > textHeight) y0 = listHeight-textHeight;
	    }
    }
    
    public void lineUp() {
        // If there is info to scroll
	    if(textHeight>listHeight) {
	        // Scroll one line
	        y0 += lineHeight;
	        // If we went too far, reset to top of the first item
	        if(y0>0) y0 = 0;
	    } 
    }

    /**
     * A page moves listHeight minus one line, so one line stays on screen; y0 is capped at zero.
     */
    public void pageUp() {
	    // If there is info to scroll
	    if(textHeight>listHeight) {
	        // Page up
	        y0 = y0 + listHeight - lineHeight;
	        // If we went too far, reset to top of the first item
	        if(y0>0) y0 = 0;
	    }
    }
    
    public void pageDown() {
	    if(textHeight>listHeight) {
	        // Page down
	        y0 = y0 - listHeight + lineHeight;
	        // If we went too far, reset to bottom of the last item
	        if((listHeight - y0) > textHeight) y0 = listHeight-textHeight;
	    }
    }
        
    public void goBegin() {
    	y0 = 0;
    }
    
    public void goEnd() {
    	y0 = -(textHeight - listHeight);
    	if(y0>0) y0=0;
    }

    public String getText() { return text; }
    
    /**
     * Size is read on each paint, and init rewraps only after start. The clip is saved and
     * restored around drawing, and the bars are drawn after the text so they cover rows running
     * past the text area.
     */
    protected void paint(Graphics g1) {
    	height = getHeight();
    	width = getWidth();
    	if(isFirstRun) {
    		init(0, 0, width, height, g1, text);
    		isFirstRun=false;
    	}
    	g = g1;
        
    	int prevClipX = g1.getClipX();
      	int prevClipY = g1.getClipY();
      	int prevClipWidth = g1.getClipWidth();
      	int prevClipHeight = g1.getClipHeight();
      	
      	g1.setClip(x, y, width, height);
        drawText();
        drawScrollBar();
        drawTitleBar();
        drawMenuBar();
        
      	g1.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
    }
    
     /**
      * Edit reopens the text in the editor's text box; it is only in a slot when start was given
      * an editor.
      */
     public void commandAction(Command c, Displayable d) {
        // Back
     	if(c == Commands.BACK) back.activate();
     	if(c == Commands.EDIT) textEditor.start(TextEditor.TYPE_TEXTBOX, getTitle(), getText(), back, this);
    }    
	protected void keyRepeated(int keyCode) {
    	if(hasRepeatEvents()) {
    	}
 	}	

    protected void keyPressed(int keyCode) {
        int gameAction=2128506;
        try { gameAction = getGameAction(keyCode); } catch(Exception e) { e.printStackTrace(); }
        
        // right command
        if((keyCode==Canvas.KEY_POUND || keyCode==-7 || keyCode==-22 || keyCode==22 || keyCode==-203) && listener!=null) {
        	Command cmd = (Command)commands.elementAt(1);
        	listener.commandAction(cmd, this);
        }        
        // left command
   		if((gameAction == Canvas.FIRE || keyCode==Canvas.KEY_NUM5) && listener!=null) {
        	Command cmd = (Command)commands.elementAt(0);
        	listener.commandAction(cmd, this);
        }

        // up
   		if(gameAction == Canvas.UP || keyCode==Canvas.KEY_NUM2) lineUp();
        // down
   		if(gameAction == Canvas.DOWN || keyCode==Canvas.KEY_NUM8) lineDown();
        // move page up
        if(gameAction == Canvas.LEFT || keyCode==Canvas.KEY_NUM3) pageUp();
        // move page down
        if(gameAction == Canvas.RIGHT|| keyCode==Canvas.KEY_NUM9) pageDown();
        // home
        if(keyCode==Canvas.KEY_NUM1) goBegin();
        // end
        if(keyCode==Canvas.KEY_NUM7) goEnd();
        
        repaint();
    }

    CommandListener listener;
    public void setCommandListener(CommandListener l) {
    	listener = l;
    }
    
    int listHeight;
    Font font;
    public void activate() {
    	MyNotes.display.setCurrent(this);
    }
}
