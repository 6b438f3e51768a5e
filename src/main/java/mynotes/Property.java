/*
 * Turns one setting into bytes and back: toByteArray writes the key, then the type code, then the
 * value, and fromByteArray reads the same fields in the same order.
 */
package mynotes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A setting kept by Properties: a key and its value, an Integer or a String.
 */
public class Property
{
	// Value types
	static final int T_INTEGER = 3;
	static final int T_STRING = 9;

	String key;
	Object value;
	int type;

	int rsId;				// Record ID

	byte[] toByteArray()
	{
		byte[] res = null;

		try
		{
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bout);

			dout.writeUTF(key);
			dout.writeInt(type);
			// Any type other than T_INTEGER is written as the value's text, so it comes back as a
			// String.
			if (type == T_INTEGER)
				dout.writeInt(((Integer)value).intValue());
			else
				dout.writeUTF(value.toString());

			res = bout.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return res;
	}

	public boolean fromByteArray(byte[] data)
	{
		try
		{
			DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));

			key = din.readUTF();
			type = din.readInt();
			// On a short or malformed array the exception is caught and false is returned, and the
			// fields already read stay set.
			if (type == T_INTEGER)
				value = new Integer(din.readInt());
			else
				value = din.readUTF();

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}
}
