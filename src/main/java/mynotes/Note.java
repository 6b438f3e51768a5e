package mynotes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The text of a note or a checklist, stored encrypted.
 */
public class Note
{
	int id;					// ID of the file descriptor
	String text = "";		// Text

	byte[] toByteArray()
	{
		byte[] res = null;

		try
		{
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bout);

			dout.writeInt(id);
			dout.writeUTF(text);

			res = bout.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Utils.encrypt(res);

		return res;
	}

	// Decrypts the given array in place and reads it
	public boolean fromByteArray(byte[] data)
	{
		Utils.encrypt(data);

		try
		{
			DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));

			id = din.readInt();
			text = din.readUTF();

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}
}
