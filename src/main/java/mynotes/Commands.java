/*
 * Provides one shared Command instance per action for every screen's menus. Listeners identify a
 * command by reference, as in c == Commands.SELECT, so each screen must add these exact objects
 * rather than equal copies. Labels come from ResourceBundle when the class is first loaded and are
 * not re-read afterwards.
 */
package mynotes;

import javax.microedition.lcdui.Command;

/**
 * Класс, содержащий объекты команд, использующихся в ходе работы программы.
 **/
public class Commands {
    /**
     * The last argument is the MIDP priority, where a lower value asks for a more prominent place
     * among commands of the same type.
     */
    public static Command BACK = new Command(ResourceBundle.getString("cmd-back"), Command.BACK, 0);
    public static Command EDIT = new Command(ResourceBundle.getString("cmd-edit"), Command.SCREEN, 1);
    public static Command YES = new Command(ResourceBundle.getString("cmd-yes"), Command.OK, 0);
    public static Command NO = new Command(ResourceBundle.getString("cmd-no"), Command.BACK, 1);
    public static Command CANCEL = new Command(ResourceBundle.getString("cmd-cancel"), Command.SCREEN, 2);
    /**
     * An empty label with ITEM type; screens add it to lists as the action for choosing the
     * highlighted row.
     */
    public static Command SELECT = new Command("", Command.ITEM, 0);
    public static Command EXIT = new Command(ResourceBundle.getString("cmd-exit"), Command.EXIT, 0);
    public static Command NEWNOTE = new Command(ResourceBundle.getString("cmd-newnote"), Command.SCREEN, 2);
    public static Command NEWITEM = new Command(ResourceBundle.getString("cmd-newitem"), Command.SCREEN, 2);
    public static Command SAVE = new Command(ResourceBundle.getString("cmd-save"), Command.SCREEN, 2);
    public static Command NEWCHECKLIST = new Command(ResourceBundle.getString("cmd-newcheck"), Command.SCREEN, 2);
    public static Command NEWDIR = new Command(ResourceBundle.getString("cmd-newdir"), Command.SCREEN, 3);
    public static Command CUT = new Command(ResourceBundle.getString("cmd-cut"), Command.SCREEN, 4);
    public static Command COPY = new Command(ResourceBundle.getString("cmd-copy"), Command.SCREEN, 5);
    public static Command PASTE = new Command(ResourceBundle.getString("cmd-paste"), Command.SCREEN, 6);
    public static Command DELETE = new Command(ResourceBundle.getString("cmd-delete"), Command.SCREEN, 7);
    public static Command RENAME = new Command(ResourceBundle.getString("cmd-rename"), Command.SCREEN, 8);
    public static Command PROPERTIES = new Command(ResourceBundle.getString("cmd-properties"), Command.SCREEN, 9);
    /**
     * OK and YES share the OK type and priority 0, so a listener can only tell them apart by
     * reference.
     */
    public static Command OK = new Command(ResourceBundle.getString("cmd-ok"), Command.OK, 0);
    public static Command APPLY = new Command(ResourceBundle.getString("cmd-apply"), Command.SCREEN, 0);
    public static Command MOVEUP = new Command(ResourceBundle.getString("cmd-moveup"), Command.SCREEN, 0);
    public static Command MOVEDOWN = new Command(ResourceBundle.getString("cmd-movedn"), Command.SCREEN, 0);
    /* команда-заглушка на время ожидания */
    public static Command DUMMY = new Command(ResourceBundle.getString("cmd-wait"), Command.OK, 0);
}
