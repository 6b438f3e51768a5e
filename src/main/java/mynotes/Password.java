/*
 * Reads and saves a password hash under the "pwd-hash" key of the shared MyNotes properties,
 * storing the default hash the first time none is found.
 */
package mynotes;

public class Password
{
	final static String DEFAULT_PASS = ""; 
	final static String DEFAULT_HASH = "d41d8cd98f00b204e9800998ecf8427e";
	
	public String getPasswordHash()
	{
		String password = MyNotes.properties.getStringValue("pwd-hash");
		if ( password == null )
		{
			password = DEFAULT_HASH;
			MyNotes.properties.addPair("pwd-hash", DEFAULT_HASH, Property.T_STRING);
		}
		return password;
	}
	
	public void savePassword( String password )
	{		
		// Only the result of Utils.getMD5Hash is saved, never the password text.
		MyNotes.properties.addPair("pwd-hash",
				Utils.getMD5Hash( password.getBytes()), 
				Property.T_STRING  );
	}
}
