/*
 * Holds the language list and the strings of the current language as static state. init reads the
 * list of codes and names from a bundled resource, then selects the saved language, saving the
 * default "en" when none is stored. The string table is read lazily on the first getString call,
 * from the file named after the current code. Because the table then stays non-null, a later
 * setCurrLang does not reload it.
 */
package mynotes;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

public class ResourceBundle {

	private static RecordStore rs = null;

	// languages
    public static String[] langCodes;
    public static String[] langNames;
	
	private static Hashtable resources = null;
	
    private static final String DEFAULT_LANG = "en";
    
	private static String currLangCode;
	private static String currLangName;
	
    /**
     * Initialization
     */
	public static void init() {
		// load languages list
        try {
            // The list resource is a short count followed by that many pairs of UTF strings, code
            // then name; a read error is printed and leaves the arrays filled only as far as
            // reading got.
            InputStream   is = new Object().getClass().getResourceAsStream("/lang/langlist.lng");
            DataInputStream dis = new DataInputStream(is);
            short numOfLang = dis.readShort();
            langCodes = new String[numOfLang];
            langNames = new String[numOfLang];
            for(int i=0;i<numOfLang;i++) {
                langCodes[i] = dis.readUTF();
                langNames[i] = dis.readUTF();
            }
            is.close();
        } catch (Exception e) { e.printStackTrace(); }
        		
        // get preferred language
		currLangCode = getPreferredLang();
		setCurrLang(currLangCode);
	}
    
    public static String getCurrLangCode() { return currLangCode; }
    public static String getCurrLangName() { return currLangName; }
    
    /**
     * Unknown codes are ignored and the current language stays as it was; init must have filled
     * langCodes first.
     */
    public static void setCurrLang(String langCode) {
        for(int i=0;i<langCodes.length;i++)
            if(langCodes[i].equals(langCode)) {
            	currLangCode = langCode;
            	currLangName = langNames[i];
            	return;
            }
    }

    /**
     * Loads language resources
     */
	private static void loadLang() {
        // Load
        try {
        	// The table is created before reading, so a failed read still leaves a non-null table,
        	// and getString then returns keys for whatever was not loaded.
        	resources = new Hashtable();
        	
            InputStream   is = resources.getClass().getResourceAsStream("/lang/"+currLangCode+".lng");
            DataInputStream dis = new DataInputStream(is);
            
            // number of resources
            short num = dis.readShort();
            
            String key;
            String value;
            for(int i=0;i<num;i++) {
                key = dis.readUTF();
                value = dis.readUTF();
                resources.put(key, value);
            }
            
            is.close();
        } catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Returns string
	 * @param key resource key
	 * @return string
	 */
    public static synchronized String getString(String key) {
    	// If res not loaded
    	if(resources==null) loadLang();
    	// Get resource
        String value = (String)resources.get(key);
        // Missing keys come back unchanged, so a lookup of "cmd-ok" with no entry shows the text
        // cmd-ok.
        if (value == null) return key;
        else return value;
    }

    /**
     * Returns preferred language (saved in options) 
     * @return language code
     */
    public static String getPreferredLang() {
        String langName = MyNotes.properties.getStringValue("lang");
        if (langName == null) {
            langName = DEFAULT_LANG;
            savePreferredLang(langName); 
        }
       return langName;
    }

    /**
     * Saves preferred language
     * @param langCode language code
     */
    public static void savePreferredLang(String langCode) {
            MyNotes.properties.addPair("lang", langCode, Property.T_STRING);
    }
}
