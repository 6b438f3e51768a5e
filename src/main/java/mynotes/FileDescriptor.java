/*
 * Holds the metadata of one note or directory and converts it to and from a byte record.
 * toByteArray writes the fields id, parentDirId, dirRecordId, type, size, date, isDirectory and
 * name in that order and then passes the bytes through Utils.encrypt. fromByteArray applies the
 * same Utils.encrypt call to its input and reads the fields back in that order. recordId is not
 * part of the byte form.
 */
package mynotes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class FileDescriptor
{
	// Type flags
	static final int T_NORMAL = 1;
	/**
	 * The type values are separate bits combined in type; other code tests T_CHECKLIST with a
	 * bitwise AND.
	 */
	static final int T_ENCRYPTED = 16;
	static final int T_CHECKLIST = 256;

	// Internal flags
	static final int T_BROKEN = 1;
	static final int T_DELETED = 1;

	// Members
	int id;					// Unique ID
	int parentDirId;		// Parent directory ID
	int dirRecordId;		// Record number in directory record store
	int type;				// Type
	int size;				// Size
	long date;				// Creation date
	boolean isDirectory;	// Is a directory?
	String name;			// File name

	/**
	 * Not serialized, so after fromByteArray it keeps whatever value it had, which is 0 on a new
	 * object, until the caller sets it.
	 */
	int recordId;			// Record ID

	byte[] toByteArray()
	{
		byte[] res = null;

		try
		{
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bout);

			dout.writeInt(id);
			dout.writeInt(parentDirId);
			dout.writeInt(dirRecordId);
			dout.writeInt(type);
			dout.writeInt(size);
			dout.writeLong(date);
			dout.writeBoolean(isDirectory);
			dout.writeUTF(name);

			res = bout.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Utils.encrypt(res);

		return res;
	}

	public boolean fromByteArray(byte[] data)
	{
		Utils.encrypt(data);

		try
		{
			ByteArrayInputStream bin = new ByteArrayInputStream(data, 0, data.length);
			DataInputStream din = new DataInputStream(bin);

			id = din.readInt();
			parentDirId = din.readInt();
			dirRecordId = din.readInt();
			type = din.readInt();
			size = din.readInt();
			date = din.readLong();
			isDirectory = din.readBoolean();
			name = din.readUTF();

			// Any read error, such as a record that is too short, ends with false instead of an
			// exception.
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	// Compares this object with the specified object for order
	public int compareTo(Object o)
	{
		FileDescriptor fd = (FileDescriptor)o;
		
		// String.compareTo orders by character code and is case-sensitive, so "B" (66) sorts
		// before "a" (97).
		return this.name.compareTo(fd.name);
	}

	// Clone object
	public FileDescriptor clone()
	{
		FileDescriptor fd = new FileDescriptor();

		fd.id = this.id;
		fd.parentDirId = this.parentDirId;
		fd.dirRecordId = this.dirRecordId;
		fd.type = this.type;
		fd.size = this.size;
		fd.date = this.date;
		fd.isDirectory = this.isDirectory;
		// Sharing the name reference is fine because String is immutable.
		fd.name = this.name;
		fd.recordId = this.recordId;

		return fd;
	}
}
