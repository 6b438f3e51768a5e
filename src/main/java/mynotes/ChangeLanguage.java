/*
 * Shows the available interface languages and stores the chosen one as the preferred language. The
 * list is filled once from ResourceBundle.langNames. activate highlights the row whose text equals
 * the current language name. APPLY saves the language code at the same index, so langNames and
 * langCodes must stay parallel.
 */
package mynotes;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Класс с формой для смены языка интерфейса MyNotes.
 *
 **/
public class ChangeLanguage implements MyDisplayable, CommandListener {
    private static MyList list;
    private Alert alert;
    
    public ChangeLanguage() {
        /* список доступных языков составляется при запуске */
        list = new MyList(ResourceBundle.getString("cl-title"));
        int i;
        for (i=0; i<ResourceBundle.langNames.length; i++) {
            list.append(ResourceBundle.langNames[i], null);
        }
        list.addCommand(Commands.BACK, 5);
        list.addCommand(Commands.APPLY, 2);
        list.setCommandListener(this);
        
        alert = new Alert("MyNotes", "", null, AlertType.INFO);
        alert.setTimeout(2000);
    }
    
    public void activate() {
        /* получаем название текущего языка интерфейса */
        String currLangName = ResourceBundle.getCurrLangName();
        /* делаем в списке для этого языка пометку "текущий" (selected) */
        int i;
        // If no row matches, the selection is left where it was.
        for (i=0; i<list.strings.length; i++) {
            if (currLangName.equals(list.strings[i])) {
                list.setSelectedIndex(i);
                break;
            }
        }
        list.activate();
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c==Commands.APPLY) {
            ResourceBundle.savePreferredLang(ResourceBundle.langCodes[list.getSelectedIndex()]);
            alert.setString(ResourceBundle.getString("cl-saved"));
            // The info alert shows for two seconds, then the display switches to the main menu's
            // displayable rather than back to this list.
            MyNotes.display.setCurrent(alert, MainMenu.menu.getDisplayable());
        }
        if (c==Commands.BACK)
            MyNotes.menu.activate();
    }
}
