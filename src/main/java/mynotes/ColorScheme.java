/*
 * Holds the active color scheme as seventeen static color fields that drawing code reads directly.
 * The colors table stores five schemes of 17 entries each, in field order. setColorScheme copies
 * one block into the fields and records its number in current, and saveSettings writes current to
 * the properties store. The static block applies the saved preference on first use, so
 * MyNotes.properties must be ready before this class is first touched.
 */
package mynotes;

/**
 * Класс для выбора цветовой схемы.
 **/
public class ColorScheme {
    public static int CL_LISTBACKGROUND;
    public static int CL_LISTFONT;
    public static int CL_SCROLLBAR;
    public static int CL_SCROLLBOX;
    public static int CL_MENUBARBACKGROUND;
    public static int CL_MENUBARFONT;
    public static int CL_TITLEBARBACKGROUND;
    public static int CL_TITLEBARFONT;
    public static int CL_MENUBACKGROUND;
    public static int CL_MENUFONT;
    public static int CL_MENUBORDER;
    public static int CL_SELECTEDBACKGROUND;
    public static int CL_SELECTEDFONT;
    public static int CL_SELECTEDMENUBACKGROUND;
    public static int CL_SELECTEDMENUFONT;
    public static int CL_TEXTBACKGROUND;
    public static int CL_TEXTFONT;
    /* цвета: по 17 значений на каждую схему */
    public static final int[] colors = {
        /* MyNotes black */
        0x00000000,
        0x00FFFFFF,
        0x00000000,
        0x00EEEEEE,
        0x00222222,
        0x00FFFFFF,
        0x00222222,
        0x00FFFFFF,
        0x00222222,
        0x00FFFFFF,
        0x00FFFFFF,
        0x002222FF,
        0x00FFFFFF,
        0x002222FF,
        0x00FFFFFF,
        0x00000000,
        0x00FFFFFF,
        /* Opera mini */
        0x00FFFFFF,
        0x00000000,
        0x00CCCCCC,
        0x0090100D,
        0x0090100D,
        0x00FFFFFF,
        0x0090100D,
        0x00FFFFFF,
        0x00E7E7E7,
        0x00000000,
        0x00000000,
        0x00CCCCCC,
        0x00000000,
        0x0090100D,
        0x00FFFFFF,
        0x00FFFFFF,
        0x00000000,
        /* Windows classic */
        0x00FFFFFF,
        0x00000000,
        0x00CCCCCC,
        0x00828282,
        0x00D4D0C8,
        0x00000000,
        0x006B8CBE,
        0x00FFFFFF,
        0x00D4D0C8,
        0x00000000,
        0x00747068,
        0x000A2464,
        0x00FFFFFF,
        0x000A2464,
        0x00FFFFFF,
        0x00FFFFFF,
        0x00000000,
        /* Green on black */
        0x00000000,
        0x00C1FFC3,
        0x00000000,
        0x00C1FFC3,
        0x00024E06,
        0x00C1FFC3,
        0x00024E06,
        0x00C1FFC3,
        0x00176B13,
        0x00C1FFC3,
        0x00C1FFC3,
        0x00047838,
        0x00C1FFC3,
        0x00C1FFC3,
        0x00000000,
        0x00000000,
        0x00C1FFC3,
        /* Gmail mobile */
        0x00FFFFFF,
        0x00000000,
        0x00E7E6E7,
        0x004B4B4B,
        0x00C0D8FE,
        0x00000000,
        0x00C0D8FE,
        0x00000000,
        0x00FFFFFF,
        0x00000000,
        0x00617693,
        0x005592EF,
        0x00FFFFFF,
        0x005592EF,
        0x00FFFFFF,
        0x00FFFFFF,
        0x00000000
    };

    /**
     * Index of the applied scheme, 0 to 4; saveSettings stores this value.
     */
    private static int current;
    
    static {
        // Runs after colors and current are initialized, because static initializers execute in
        // textual order.
        setColorScheme(getPreferred());
    }
    
    public static void setColorScheme(int num) {
        int i;
        int[] scheme = new int[17];
        /* неизвестный номер схемы - используем первую */
        if (num < 0 || num > 4)
            num = 0;        
        // Out-of-range numbers have already been reset to 0, so current always holds a valid
        // scheme index.
        current = num;
        /* установка текущей цветовой схемы */
        i = 17 * num;

        // Scheme num occupies colors[17*num] through colors[17*num+16]; for num 2 the copy takes
        // entries 34 to 50.
        System.arraycopy(colors, i, scheme, 0, 17);
        
        // The field order below must match the order of the 17 values inside each block of colors.
        CL_LISTBACKGROUND = scheme[0];
        CL_LISTFONT = scheme[1];
        CL_SCROLLBAR = scheme[2];
        CL_SCROLLBOX = scheme[3];
        CL_MENUBARBACKGROUND = scheme[4];
        CL_MENUBARFONT = scheme[5];
        CL_TITLEBARBACKGROUND = scheme[6];
        CL_TITLEBARFONT = scheme[7];
        CL_MENUBACKGROUND = scheme[8];
        CL_MENUFONT = scheme[9];
        CL_MENUBORDER = scheme[10];
        CL_SELECTEDBACKGROUND = scheme[11];
        CL_SELECTEDFONT = scheme[12];
        CL_SELECTEDMENUBACKGROUND = scheme[13];
        CL_SELECTEDMENUFONT = scheme[14];
        CL_TEXTBACKGROUND = scheme[15];
        CL_TEXTFONT = scheme[16];
    }

    public static int getPreferred() {
        /* получаем текущую цветовую схему из настроек */
        Integer savedScheme = MyNotes.properties.getIntValue("color-scheme");
        // A missing setting is created with scheme 0 and written back, so later reads find it.
        if (savedScheme == null) {
            /* настройка не сохранена - используем схему по умолчанию */
            savedScheme = new Integer(0);
            // Set before saveSettings because saveSettings writes current, not savedScheme.
            current = 0;
            /* сохраняем эту цветовую схему в параметры */
            saveSettings();
        }
        return savedScheme.intValue();
    }

    /**
     * Stores current, the last scheme passed to setColorScheme, so a preview becomes persistent
     * once this is called.
     */
    public static void saveSettings() {
        /* сохраняем */
        MyNotes.properties.addPair("color-scheme", new Integer(current), Property.T_INTEGER);
    }
}
