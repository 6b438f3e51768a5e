package mynotes;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Класс для редактирования списков с логическими переключателями.
 **/
public class CheckListEditor implements CommandListener, MyDisplayable {
    /**
     * This is the note being edited, and SAVE writes to it.
     */
    FileDescriptor startFd;
    /* поля базовой формы для редактироавния списка */
    private static MyList list;
    /**
     * This vector runs parallel to itemNames. Element i of each describes the same item, and list
     * shows them in the same order. Every change must update both.
     */
    public Vector itemCheckedStatuses;
    public Vector itemNames;
    /* для изменения имени элемента списка используем форму TextEditor */
    private TextEditor textEditor;
    /* указывают на элемент списка, с которым работает пользователь */
    int cursor; /* элемент списка, с которым работает пользователь */
    /**
     * This is the index to return to after the TextEditor closes.
     */
    int savePos;    
    /* константы для работы с формой ввода имени элемента списка */
    private final int ACTION_NOTHING  = 0;
    private final int ACTION_NEW_ITEM = 1;
    private final int ACTION_RENAME   = 2;
    private final int ACTION_DELETE   = 3;
    /**
     * It is set before opening TextEditor, so activate knows what an OK result means.
     */
    int lastAction; /* что пытается сделать пользователь при возврате в форму с TextEditor  */

    /* изображения для отмеченных и неотмеченных пунктов списка */
    public static Image checkedIcon;
    /**
     * Both icons are null if either image fails to load. Items are then shown without icons.
     */
    public static Image uncheckedIcon;

    /* отображается пользователю, если в тексте были изменения */
    private Alert saveModified;

    public MyDisplayable back;

    /* текст, загруженный из заметки */
    String initialText;

    public CheckListEditor() {
        try {
            checkedIcon = Image.createImage("/res/checked.png");
            uncheckedIcon = Image.createImage("/res/unchecked.png");
        }
        catch (Exception e) {
            checkedIcon = null;
            uncheckedIcon = null;
            e.printStackTrace();
        }

        /* создание списка, над которым будет производиться редактирование */
        list = new MyList("");
        {
            itemCheckedStatuses = new Vector();
            itemNames = new Vector();
        }
        /* список с возможностью редактирования: т.е. движения пунктов списка и
         * т.п. */
        list.deleteCommands();
        list.addCommand(Commands.SELECT, 8);
        list.addCommand(Commands.BACK, 5);
        list.addCommand(Commands.NEWITEM, 2);
        list.addCommand(Commands.SAVE, 2);
        list.addCommand(Commands.RENAME, 2);
        list.addCommand(Commands.MOVEUP, 2);
        list.addCommand(Commands.MOVEDOWN, 2);
        list.addCommand(Commands.DELETE, 2);
        list.setCommandListener(this);
        /* для изменения имени элемента списка */
        textEditor = new TextEditor();
         /* отображается пользователю, если в тексте были изменения */
        saveModified = new Alert("MyNotes", ResourceBundle.getString("nb-saveconfirm"), null, AlertType.CONFIRMATION);
        saveModified.addCommand(Commands.YES);
        saveModified.addCommand(Commands.NO);
        saveModified.addCommand(Commands.CANCEL);
        saveModified.setCommandListener(this);
        // The prompt stays until the user picks YES, NO or CANCEL.
        saveModified.setTimeout(Alert.FOREVER); /* ждем ответа пользователя */
    }
    
    /* Загружаем значения переключателей и их названия
     * из заметки в редактируемый список */
    public void load(FileDescriptor fd) {
        // Everything is cleared before the checks below, so a directory or a note of another type
        // opens as an empty list.
        list.deleteAll();
        itemCheckedStatuses.removeAllElements();
        itemNames.removeAllElements();
        
        list.setTitle(fd.name);

        /* если это папка - не загружаем */
        if (fd.isDirectory)
            return;
        /* если тип не подходит - не загружаем */
        if ((fd.type & FileDescriptor.T_CHECKLIST)==0)
            return;
        /* загружаем целевую заметку */
        Note n = MyNotes.fs.getNote(fd.id);
        // This text is kept so BACK can detect unsaved changes.
        initialText = n.text;
        /* если заметка пустая - ничего не делаем */
        if (n.text.length()==0)
            return;

        /* парсинг заметки */
        String line;
        int i = 0;
        Boolean checked;
        int prevPos = -1;
        int pos;
        // Format: one item per line. '@' marks checked, any other first character unchecked, and
        // the rest is the name. "@milk\n#bread\n" gives milk checked and bread unchecked. Text
        // after the last '\n' is not read.
        while (true) {
            pos = n.text.indexOf('\n', prevPos+1);
            /* все, строки закончились */
            if (pos==-1)
                break;
            line = n.text.substring(prevPos+1, pos);
            /* записываем данные к массив */                
            checked = new Boolean(line.startsWith("@"));
            itemCheckedStatuses.addElement(checked);
            // An empty line becomes an unchecked item with an empty name.
            itemNames.addElement(line.length()==0 ? line : line.substring(1, line.length()));
            prevPos = pos;
        }
        /* обновляем список, отображаемый на экране */
        updateList();
        /* курсор в начало списка */
        list.setSelectedIndex(0);
    }

    /**
     * This writes the format load reads: '@' or '#', then the name, with every line ending in
     * '\n', so load reads back every item.
     */
    public String getString() {
        String result = "";
        Boolean checked;
        for (int j=0; j<itemNames.size(); j++) {
            checked = (Boolean)itemCheckedStatuses.elementAt(j);
            result+=(checked.booleanValue() ? "@" : "#");
            result+=itemNames.elementAt(j);
            result+="\n";
        }
        return result;
    }

    public void save(FileDescriptor fd) {
        /* если это папка - ничего не делаем */
        if (fd.isDirectory)
            return;
        /* если тип не подходит - ничего не делаем */
        if ((fd.type & FileDescriptor.T_CHECKLIST)==0)
            return;
        
        /* в итоге создаем по хранящимся данным строку для записи в хранилище */
        Note n = new Note();
        // A new Note with the same id replaces the stored one. Only id and text are set.
        n.id = fd.id;
        n.text = getString();
        MyNotes.fs.setNote(n.id, n);
    }

    /**
     * All rows are rebuilt from the two vectors, with the icon chosen by checked status.
     */
    public void updateList() {
        list.deleteAll();
        Boolean checked;
        for (int j=0; j<itemNames.size(); j++) {
            checked = (Boolean)itemCheckedStatuses.elementAt(j);
            if (checked.booleanValue())
                list.append((String)itemNames.elementAt(j), checkedIcon);
            else
                list.append((String)itemNames.elementAt(j), uncheckedIcon);
        }
    }
    
    public void activate() {
        int formStatus = textEditor.getStatus();
        /* восстанавливаем сохраненную позицию курсора */
        if (formStatus==TextEditor.BACK)
            cursor = savePos;
        /* вернулись из TextEditor с добавлением/сохранением элемента */
        if (formStatus==TextEditor.OK) {
            // lastAction is reset below, so a later activate with the editor still reporting OK
            // does not add or rename again. New items go to the end, unchecked, with the cursor on
            // them.
            if (lastAction==ACTION_NEW_ITEM) {
                itemCheckedStatuses.addElement(new Boolean(false)); /* не отмечено */
                itemNames.addElement(textEditor.getText());              
                list.append(textEditor.getText(), uncheckedIcon);
                cursor = list.size()-1;
            }
            if (lastAction==ACTION_RENAME) {
                cursor = savePos;
                itemNames.setElementAt(textEditor.getText(), cursor);
                // Renaming keeps the item's current icon.
                list.set(cursor, textEditor.getText(), list.images[cursor]);
            }
        }
        
        /* сбрасываем флаг действия с пунктом для отображения формы TextEditor */
        lastAction = ACTION_NOTHING;
        
        /* ставим курсор на пункт, с которым работал пользователь */
        list.setSelectedIndex(cursor);
        list.activate();
    }
    
    /** открытие редактора для заданной заметки-списка **/
    public void start(FileDescriptor fd, MyDisplayable back) {
        this.back = back;
        // This is reset so that an editor BACK before any NEWITEM or RENAME puts the cursor on the
        // first item.
        savePos = 0;

        startFd = fd;

        /* загрузка пунктов списка */
        load(fd);
        /* активация формы */
        activate();
    }
    
    public void commandAction(Command c, Displayable d) {
        // These are read before any branch changes the list, and every branch uses this index.
        int pos = list.getSelectedIndex();
        boolean isListEmpty = (list.size()==0);
        /* подтверждение перед выходом без сохранения */
        if (d==saveModified) {
            // These are the answers to the unsaved-changes prompt. YES saves and returns through
            // the SAVE branch.
            if (c==Commands.CANCEL)
                list.activate();
            if (c==Commands.YES)
                commandAction(Commands.SAVE, null);
            if (c==Commands.NO)
                back.activate();
            return;
        }
        
        // Leaving compares the serialized text with the loaded text, so toggling an item and back
        // counts as unchanged.
        if (c==Commands.BACK) {
            /* некуда возвращаться */
            if (back==null)
                return;
            /* текст не изменялся - можно выходить */
            if (getString().equals(initialText))            
                back.activate();
            else
                /* ожидание от пользователя подтвержения */
                MyNotes.display.setCurrent(saveModified);
        }

        if (c==Commands.SELECT) {
            if (isListEmpty)
                return;
            /* переключатель */
            boolean isChecked = ((Boolean)itemCheckedStatuses.elementAt(pos)).booleanValue();
            // The stored flag and the row icon are flipped together without rebuilding the list.
            itemCheckedStatuses.setElementAt(isChecked ? Boolean.FALSE : Boolean.TRUE, pos);
            list.images[pos] = ((isChecked==false) ? checkedIcon : uncheckedIcon);
            list.repaint();
        }

        if (c==Commands.NEWITEM) {
            /* диалоговое окно для ввода имени нового пункта списка */
            savePos = pos;
            lastAction = ACTION_NEW_ITEM;
            textEditor.start(TextEditor.TYPE_TEXTFIELD, ResourceBundle.getString("ce-itemname"), "", this, null);
        }

        if (c==Commands.RENAME) {
            if (isListEmpty)
                return;
            /* диалоговое окно для изменения имени пункта списка */
            savePos = pos;
            lastAction = ACTION_RENAME;
            textEditor.start(TextEditor.TYPE_TEXTFIELD, ResourceBundle.getString("ce-itemname"),
                    (String)itemNames.elementAt(pos), this, null);
        }

        if (c==Commands.MOVEUP) {
            /* находимся на первой строке - ничего не надо двигать */
            if (pos==0)
                return;
            /* меняем местами элементы на двух соседних позициях в списке */
            Utils.swapVectorElements(itemNames, pos, pos-1);
            // Both vectors are swapped so names and statuses stay paired, and then the list is
            // rebuilt.
            Utils.swapVectorElements(itemCheckedStatuses, pos, pos-1);
            /* обновляем пункты списка */
            updateList();
            /* обновляем положение курсора */
            list.setSelectedIndex(pos-1);
            list.repaint();
        }

        if (c==Commands.MOVEDOWN) {
            /* находимся на последней строке - ничего не надо двигать */
            if (pos>=list.size()-1)
                return;
            /* меняем местами элементы на двух соседних позициях в списке */
            Utils.swapVectorElements(itemNames, pos, pos+1);
            Utils.swapVectorElements(itemCheckedStatuses, pos, pos+1);
            /* обновляем пункты списка */
            updateList();
            /* обновляем положение курсора */
            list.setSelectedIndex(pos+1);
            list.repaint();
        }

        if (c==Commands.DELETE) {
            if (isListEmpty)
                return;
            itemNames.removeElementAt(pos);
            itemCheckedStatuses.removeElementAt(pos);
            updateList();
            // With 3 items, deleting index 2 leaves 2 items and puts the cursor on index 1.
            // Deleting index 0 keeps the cursor at 0, which is now the next item.
            if (list.size()!=0)
                if (pos>=list.size())  /* удалили последний элемент - нужна коррекция курсора */
                    /* сдвигаем курсор на последний элемент списка */
                    cursor=list.size()-1;
                else
                    /* курсор остается на той же позиции */
                    cursor=pos;
            else
                cursor = 0;
            list.setSelectedIndex(cursor);
        }

        if (c==Commands.SAVE) {
            // This saves without comparing to the loaded text and goes straight back.
            save(startFd);
            back.activate();
        }
    }
}
