/*
 * Lets the user preview and save a color scheme from a list whose row index is passed straight to
 * ColorScheme.setColorScheme. SELECT applies the highlighted scheme at once. BACK reapplies the
 * saved preference and returns to the menu. APPLY applies the highlighted scheme and stores it.
 */
package mynotes;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Класс для выбора цветовой схемы - список с примерами цветовых схем.
 **/
public class ChangeColorScheme implements MyDisplayable, CommandListener {
    MyList list;
    int startScheme;
    
    public ChangeColorScheme() {
        list = new MyList(ResourceBundle.getString("mm-colors"));
        // Row order must match the five 17-color blocks in ColorScheme.colors, indices 0 to 4.
        list.append("MyNotes black", null);
        list.append("Opera mini", null);
        list.append("Windows classic", null);
        list.append("Green on black", null);
        list.append("Gmail mobile", null);
        list.addCommand(Commands.SELECT, 8);
        list.addCommand(Commands.BACK, 5);
        list.addCommand(Commands.APPLY, 2);
        list.setCommandListener(this);
        startScheme = ColorScheme.getPreferred();
    }
    
    public void activate() {
        list.setSelectedIndex(startScheme);
        list.activate();
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c==Commands.SELECT) {
            ColorScheme.setColorScheme(list.getSelectedIndex());
        }
        if (c==Commands.BACK) {
            /* вернем цветовую схему на сохраненную */
            list.setSelectedIndex(ColorScheme.getPreferred());
            // Recursing with SELECT after moving the selection undoes any unsaved preview.
            commandAction(Commands.SELECT, list);
            MyNotes.menu.activate();
        }
        if (c==Commands.APPLY) {
            commandAction(Commands.SELECT, list);            
            ColorScheme.saveSettings();
        }
    }
}
