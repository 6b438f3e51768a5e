/*
 * Draws a full-screen information screen and returns to the main menu on a back key. activate
 * enters full-screen mode and shows the canvas. The first paint runs initGraphics to re-read the
 * size and font metrics. Each paint then fills the background, the title and menu bars and the
 * centered info through the shared Graphics field.
 */
package mynotes;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Класс для отображения информации о программе.
 **/
public class About extends Canvas {
    Graphics g;
    
    int x = 0;
    int y =0;
    /**
     * Read at construction, before full-screen mode is set, so initGraphics reads the size again
     * on the first paint.
     */
    int width = getWidth();
    int height = getHeight();
    
    Font font;
    
    int lineHeight;
    boolean isFirstRun;
    
    int totalHeight;
    int menuBarHeight;
    int titleBarHeight;
    
    String title;
    
    public About(String title) {
        updateFont();
        this.title = title;
        isFirstRun = true;
        // These fixed 18-pixel values replace the ones updateFont just computed, and they stay in
        // use until the first paint calls updateFont again.
        lineHeight = 18;
        menuBarHeight = 18;
        titleBarHeight = 18;
    }
    
    public void initGraphics(Graphics g) {
        this.g = g; /* имеет смысл инициализировать тут, чтобы
         * была доступна позже */
        x = 0;
        y =0;
        width = getWidth();
        height = getHeight();
        updateFont();
    }
    
    public void updateFont() {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // Adds two pixels of spacing per line; for example, a 16-pixel font gives 18 for lines and
        // for both bars.
        lineHeight = font.getHeight()+2;
        menuBarHeight = lineHeight;
        titleBarHeight = lineHeight;
    }
    
    void drawBars() {
        g.setFont(font);
        g.setColor(ColorScheme.CL_TEXTBACKGROUND);
        g.fillRect(x, y, width, height);
        /* верхняя строка */
        g.setColor(ColorScheme.CL_TITLEBARBACKGROUND);
        g.fillRect(x, y, width, titleBarHeight);
        g.setColor(ColorScheme.CL_TITLEBARFONT);
        if (title!=null)
            g.drawString(title, x+1, y+1, Graphics.TOP | Graphics.LEFT);
        /* нижняя строка меню */
        g.setColor(ColorScheme.CL_MENUBARBACKGROUND);
        // The menu bar takes the bottom menuBarHeight pixels, and the Back label is right-aligned
        // three pixels from the edge.
        g.fillRect(x, height-menuBarHeight, width, menuBarHeight);
        g.setColor(ColorScheme.CL_MENUBARFONT);
        g.drawString(ResourceBundle.getString("cmd-back"),
                width-3, height-menuBarHeight+1, Graphics.TOP | Graphics.RIGHT);
    }
    
    void drawAboutInfo() {
        int cy = titleBarHeight+10;
        
        Image image = Utils.getResImage("/res/mynotes.png");
        g.drawImage(image, width/2, cy, Graphics.TOP | Graphics.HCENTER);
        
        // Text starts 10 pixels under the image: with an 18-pixel title bar and a 48-pixel image,
        // the image is drawn at y = 28 and the first line lands at y = 86.
        cy+=image.getHeight()+10;
        
        g.setColor(ColorScheme.CL_TEXTFONT);
        g.drawString("MyNotes 1.2.3", width/2, cy, Graphics.TOP | Graphics.HCENTER);
        
        cy+=lineHeight;
        g.drawString("12.08.2009", width/2, cy, Graphics.TOP | Graphics.HCENTER);
        
        cy+=lineHeight*2;
        g.drawString("http://app.example/", width/2, cy, Graphics.TOP | Graphics.HCENTER);
        
        cy+=lineHeight;
        g.drawString("author@mail.example", width/2, cy, Graphics.TOP | Graphics.HCENTER);
        
        cy+=lineHeight*2;
        g.drawString("Иван Петров", width/2, cy, Graphics.TOP | Graphics.HCENTER);
    }
    
    protected void paint(Graphics g) {
        if (isFirstRun) {
            initGraphics(g);
            isFirstRun = false;
        }
        // Stored again on every paint because a Graphics passed to paint is only valid during that
        // call.
        this.g = g;
        
        drawBars();
        drawAboutInfo();
    }
    
    public void activate() {
        setFullScreenMode(true);
        MyNotes.display.setCurrent(this);
    }
    
    /* перехватчики команд с клавиатуры: коды клавиш возврата разных телефонов */
    protected void keyPressed(int keyCode) {
        if (keyCode == -7
        || keyCode == -22
        || keyCode == 22
        || keyCode == -203
        || keyCode == Canvas.KEY_POUND)
            MyNotes.menu.activate();
    }
}
