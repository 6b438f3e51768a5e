/*
 * Keeps typed key-value pairs in an in-memory Hashtable that mirrors a named MIDP record store,
 * one record per pair. loadTable rebuilds the table from storage and must run before the getters
 * can return stored values. addPair and removePair write to storage first and then update the
 * table. Each operation opens the record store and closes it again.
 */
package mynotes;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Properties
{
	private String storageName;
	RecordStore rs;
	
	/**
	 * Maps each key to its Property, whose rsId lets later updates overwrite the same record.
	 */
	Hashtable pairs = new Hashtable();
		
	public Properties( String storageName )
	{
		this.storageName = storageName;
	}
	
	public void loadTable()
	{
		openStorage();
		pairs.clear();
		
		try
		{
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while ( re.hasNextElement() )
			{
				int id = re.nextRecordId();
				
				byte[] data = rs.getRecord(id);
				
				Property p = new Property();
				// Records that fromByteArray rejects are skipped but stay in the store.
				if ( p.fromByteArray(data) )
				{
					p.rsId = id;
					pairs.put( p.key,  p);
				}
			}
		} catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		
		closeStorage();
	}
	
	public void addPair( String key, Object value, int type)
	{
		Property p = null;
		
		if ( pairs.containsKey(key) )
		{
			p = (Property) pairs.get(key);
		} 
		else
		{
			p = new Property();
			p.rsId = -1;
		}

		p.type = type;
		p.key = key;
		p.value = value;
		
		openStorage();
		byte[] data = p.toByteArray();
		
		try
		{
			// An rsId of -1 marks a pair with no record yet, so addRecord runs and its new id is
			// kept; existing pairs are overwritten in place.
			if ( p.rsId != -1 )
				rs.setRecord(p.rsId, data, 0, data.length);
			else
				p.rsId = rs.addRecord( data, 0, data.length );

		} catch ( RecordStoreException e )
		{
			e.printStackTrace();
		}
		closeStorage();
		pairs.put( p.key,  p);
	}
		
	public Integer getIntValue( String key )
	{
		Property p = (Property) pairs.get(key);
		
		Integer value = null;
		// Only an exact Integer match is returned; a value of another type gives null instead of a
		// cast error.
		if ( 
			p != null && 
			p.value != null && 
			p.value.getClass().getName().equals("java.lang.Integer") )
		{
			value = (Integer) p.value;
		}
		return value;
	}
	
	public String getStringValue( String key )
	{
		Property p = (Property) pairs.get(key);
		
		String value = null;
		if ( 
			p != null && 
			p.value != null && 
			p.value.getClass().getName().equals("java.lang.String") )
		{ 
			value = (String) p.value;
		}
		
		return value;
	}
	
	public void removePair( String key )
	{
		Property p = (Property) pairs.get(key);
		
		openStorage();
		try
		{
			rs.deleteRecord(p.rsId);
		} catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		closeStorage();
		
		pairs.remove(key);
	}
	
	private boolean openStorage()
	{
		try
		{
			// The store is created if it is absent, because the second argument is true.
			rs = RecordStore.openRecordStore( storageName, true  );
		} catch (RecordStoreException e )
		{
			return false;
		}
		return true;
	}
	
	private boolean closeStorage()
	{
		if ( rs != null  )
		{
			try
			{
				rs.closeRecordStore();
			} catch (RecordStoreException e)
			{
				return false;
			}
		}
		return true;
	}
}
