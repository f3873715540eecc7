/*
 * Keeps string key/value pairs in memory and persists them all in a single RMS record. open
 * creates or opens the named store, and if it holds exactly one record, parses that record into
 * the Hashtable. getValue and putValue touch only the Hashtable. save serializes every pair with
 * writeUTF and adds or replaces the record. close does not save, so changes are lost unless save
 * runs first.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class SaveStore {
	private Hashtable records;
	private RecordStore store;

	private SaveStore(String name) throws RecordStoreException {
		this.records = new Hashtable();
		this.store = RecordStore.openRecordStore(name, true);
	}

	/**
	 * Gives null when the store cannot be opened, when its record count cannot be read, or when
	 * record 1 cannot be read or parsed.
	 */
	public static SaveStore open(String name) {
		SaveStore st = tryOpen(name);
		if (st != null && !st.isReady()) {
			st = null;
		}

		return st;
	}

	private static SaveStore tryOpen(String name) {
		SaveStore st = null;

		try {
			st = new SaveStore(name);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

		return st;
	}

	private boolean isReady() {
		boolean ready = true;
		byte recCount = this.getRecordCount();
		if (recCount == -1) {
			ready = false;
		} else if (recCount == 1) {
			// Only a store with exactly one record is loaded. Zero records leaves the map empty
			// and still counts as ready, and any other count is accepted without loading anything.
			ready = this.loadAll();
		}

		return ready;
	}

	private byte getRecordCount() {
		// Stays -1 when getNumRecords throws, which isReady treats as a failed open.
		byte count = -1;

		try {
			count = (byte) this.store.getNumRecords();
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		}

		return count;
	}

	private boolean loadAll() {
		byte[] bytes = this.readRecord();
		return bytes != null && this.parseEntries(bytes);
	}

	// All key/value pairs are kept in record 1.
	private byte[] readRecord() {
		byte[] bytes = null;

		try {
			bytes = this.store.getRecord(1);
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		} catch (InvalidRecordIDException ex) {
			ex.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

		return bytes;
	}

	/**
	 * Does not call save, so pairs added with putValue since the last save are not written.
	 */
	public void close() {
		try {
			this.store.closeRecordStore();
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Counts consumed bytes with utf8Length and stops once they reach the record length. For
	 * example, key "a" and value "1" take 3 + 3 = 6 bytes. A record that ends early or fails to
	 * read gives false.
	 */
	private boolean parseEntries(byte[] data) {
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(is);
		int i = 0;
		int len = data.length;

		while (i < len) {
			try {
				String key = dis.readUTF();
				String value = dis.readUTF();
				i += this.utf8Length(key) + this.utf8Length(value);
				this.records.put(key, value);
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}

		return true;
	}

	public void save() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(os);
		// Each pair is written as key then value, the layout parseEntries reads back. Hashtable
		// enumeration order is unspecified, so pair order in the record can differ between saves.
		Enumeration keys = this.records.keys();

		while (keys.hasMoreElements()) {
			try {
				String key = (String) keys.nextElement();
				String value = (String) this.records.get(key);
				dos.writeUTF(key);
				dos.writeUTF(value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// With no record yet, addRecord creates one. Otherwise record 1 is replaced as a whole
		// with the fresh serialization.
		if (this.getRecordCount() == 0) {
			this.addRecord(os.toByteArray());
		} else {
			this.overwriteRecord(os.toByteArray());
		}

	}

	private void overwriteRecord(byte[] record) {
		try {
			this.store.setRecord(1, record, 0, record.length);
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		} catch (InvalidRecordIDException ex) {
			ex.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

	}

	private void addRecord(byte[] record) {
		try {
			this.store.addRecord(record, 0, record.length);
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Reads only the in-memory map and returns null for a key that is absent.
	 */
	public String getValue(String key) {
		return (String) this.records.get(key);
	}

	public void putValue(String key, String value) {
		this.records.put(key, value);
	}

	// Size of the string as written by writeUTF, including the 2-byte length prefix.
	private int utf8Length(String data) {
		int dataLength = data.length();
		int utflen = 0;
		char[] chars = new char[dataLength];
		data.getChars(0, dataLength, chars, 0);

		for (int i = 0; i < dataLength; ++i) {
			char chr = chars[i];
			if (chr >= 1 && chr <= 127) {
				++utflen;
			} else if (chr > 2047) {
				utflen += 3;
			} else {
				utflen += 2;
			}
		}

		utflen += 2;
		return utflen;
	}
}
