/*
 * Builds typed response objects from JSON by reflection. parseResponse creates the given class,
 * and parseElement copies each JSON key into the public field with the same name, recursing into
 * nested objects and arrays. The shared fields result, errorcode, actioncode and errormsg fill the
 * same way when the JSON has those keys. The URL, pass value and index come from the caller, not
 * from the JSON.
 */
package com.cysanix.adf.utils.http;

import com.cysanix.adf.utils.LogU;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolResponse extends ProtocolBase {
	private static final String TAG = ProtocolResponse.class.getSimpleName();

	public int result = 0;
	public String errorcode = "";
	public String actioncode = "";
	public String errormsg = "";

	protected String mUrl;
	protected Object mPassValue;

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public Object getPassValue() {
		return mPassValue;
	}

	public void setPassValue(Object passvalue) {
		mPassValue = passvalue;
	}

	/**
	 * Strings and primitives go into the field named like the key. A nested object or array
	 * becomes instances of a class whose simple name is the key, looked up in a fixed item
	 * package; that class must extend ProtocolBase. A key with no matching field, a wrong type or
	 * a missing class is logged as a warning and skipped, and the other keys still parse.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void parseElement(ProtocolBase item, JSONObject jObj) {
		Iterator<String> keys = jObj.keys();
		while (keys.hasNext()) {
			String key = keys.next();

			try {
				Object value = jObj.get(key);
				if (value instanceof String) {
					Field f = item.getClass().getField(key);
					f.set(item, value);
				} else if (value instanceof Integer) {
					Field f = item.getClass().getField(key);
					// The JSON number type picks the setter, so the field type must accept it;
					// e.g. 3.5 arrives as Double, setDouble on an int field fails, and the key is
					// skipped.
					f.setInt(item, (Integer) value);
				} else if (value instanceof Double) {
					Field f = item.getClass().getField(key);
					f.setDouble(item, (Double) value);
				} else if (value instanceof Long) {
					Field f = item.getClass().getField(key);
					f.setLong(item, (Long) value);
				} else if (value instanceof Boolean) {
					Field f = item.getClass().getField(key);
					f.setBoolean(item, (Boolean) value);
				} else if (value instanceof JSONObject) {
					Class<?> c = Class.forName("com.skt.pdf.appmerser.protocol.item." + key);
					Object obj = c.newInstance();
					Field f = item.getClass().getField(key);
					f.set(item, obj);

					parseElement((ProtocolBase) obj, jObj.getJSONObject(key));
				} else if (value instanceof JSONArray) {
					int length = ((JSONArray) value).length();

					Class<?> c = Class.forName("com.skt.pdf.appmerser.protocol.item." + key);
					// Elements that fail to build are left out, so the list can be shorter than
					// the JSON array; the field still gets a list, even an empty one.
					ArrayList array = new ArrayList(length);
					for (int i = 0; i < length; i++) {
						try {
							Object obj = c.newInstance();
							parseElement((ProtocolBase) obj, ((JSONArray) value).getJSONObject(i));
							array.add(obj);
						} catch (Exception e) {
							LogU.w(TAG, "skip element, key = " + key + ", " + e.toString());
						}
					}

					Field f = item.getClass().getField(key);
					f.set(item, array);
				}
			} catch (Exception e) {
				LogU.w(TAG, "skip element, key = " + key + ", " + e.toString());
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ProtocolResponse parseResponse(Class resClass, JSONObject jObj) {
		ProtocolResponse item = null;

		try {
			item = (ProtocolResponse) resClass.newInstance();
			parseElement(item, jObj);
		} catch (Exception e) {
			LogU.e(TAG, resClass.getSimpleName() + " creation failed, " + e.toString());
			item = null;
		}

		return item;
	}

	/**
	 * Not filled by parsing; set through setRequestIndex.
	 */
	private long index;

	public long getRequestIndex() {
		return index;
	}

	public void setRequestIndex(long index) {
		this.index = index;
	}
}
