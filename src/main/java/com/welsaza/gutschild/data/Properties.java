package com.welsaza.gutschild.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds all values as strings, keyed by name. The typed getters and setters convert on each
 * access.
 */
public class Properties {
	
	private HashMap<String, String> properties;
	/**
	 * Only one listener is held. Setting a new one replaces the old one, and null turns
	 * notifications off.
	 */
	private OnPropertyChangedListener listener;
	
	public Properties() {
		properties = new HashMap<String, String>();
	}
	
	/**
	 * Sets a listener for a notification, if a property was changed.
	 * @param listener Listener that will be notified on changes
	 */
	public void setOnPropertyChangedListener(OnPropertyChangedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns the value belonging to the given key assuming that it is a String.
	 * @param key key of the property
	 * @return value of the property or <code>null</code> if not found
	 */
	protected String getString(String key) {
		return properties.get(key);
	}
	
	/**
	 * Returns the value belonging to the given key assuming that it is a Integer.
	 * @param key key of the property
	 * @param defaultValue Value that should be returned if the property is not available
	 * @return value of the property or <code>defaultValue</code> if the value was not available
	 */
	protected int getInt(String key, int defaultValue) {
		String value = properties.get(key);
		// A stored value that is not a whole number throws NumberFormatException here.
		return value != null ? Integer.parseInt(value) : defaultValue;
	}
	
	/**
	 * Returns the value belonging to the given key assuming that it is a Boolean.
	 * @param key key of the property
	 * @param defaultValue Value that should be returned if the property is not available
	 * @return value of the property or <code>defaultValue</code> if the value was not available
	 */
	protected boolean getBoolean(String key, boolean defaultValue) {
		String value = properties.get(key);
		// Any stored text other than "true", in any letter case, reads as false.
		return value != null ? Boolean.parseBoolean(value) : defaultValue;
	}
	
	/**
	 * Sets the property <code>key</code> to <code>value</code>. Also invokes the {@link #notityPropertyChanged(String)}-method if there was a{@link #setOnPropertyChangedListener(OnPropertyChangedListener)}.
	 * @param key the key to be set
	 * @param value the new value
	 */
	protected void putString(String key, String value) {
		this.putString(key, value, true);
	}
	
	/**
	 * Sets the property <code>key</code> to <code>value</code>.
	 * @param key the key to be set
	 * @param value the new value
	 * @param notify if the {@link #notityPropertyChanged(String)}-method should be invoked. 
	 */
	protected void putString(String key, String value, boolean notify) {
		// The map is updated before the listener runs, so the listener already sees the new value.
		properties.put(key, value);
		if(notify) {
			notityPropertyChanged(key);
		}
	}
	
	/**
	 * Sets the property <code>key</code> to <code>value</code>. Also invokes the {@link #notityPropertyChanged(String)}-method if there was a{@link #setOnPropertyChangedListener(OnPropertyChangedListener)}.
	 * @param key the key to be set
	 * @param value the new value
	 */
	protected void putInteger(String key, int value) {
		this.putInteger(key, value, true);
	}
	
	/**
	 * Sets the property <code>key</code> to <code>value</code>.
	 * @param key the key to be set
	 * @param value the new value
	 * @param notify if the {@link #notityPropertyChanged(String)}-method should be invoked. 
	 */
	protected void putInteger(String key, int value, boolean notify) {
		properties.put(key, String.valueOf(value));
		if(notify) {
			notityPropertyChanged(key);
		}
	}
	
	/**
	 * Sets the property <code>key</code> to <code>value</code>. Also invokes the {@link #notityPropertyChanged(String)}-method if there was a{@link #setOnPropertyChangedListener(OnPropertyChangedListener)}.
	 * @param key the key to be set
	 * @param value the new value
	 */
	protected void putBoolean(String key, boolean value) {
		this.putBoolean(key, value, true);
	}
	
	/**
	 * Sets the property <code>key</code> to <code>value</code>.
	 * @param key the key to be set
	 * @param value the new value
	 * @param notify if the {@link #notityPropertyChanged(String)}-method should be invoked. 
	 */
	protected void putBoolean(String key, boolean value, boolean notify) {
		properties.put(key, String.valueOf(value));
		if(notify) {
			notityPropertyChanged(key);
		}
	}
	
	/**
	 * Notifies the listener, if there was a {@link #setOnPropertyChangedListener(OnPropertyChangedListener)}.
	 * @param key the key that was changed
	 */
	private void notityPropertyChanged(String key) {
		if(listener != null) {
			// Called on the caller's thread, inside the put or remove call.
			listener.onPropertyChanged(key);
		}
	}
	
	
	/**
	 * Sets the property <code>key</code> to <code>value</code> without notifying the listener.
	 * @param key the key to be set
	 * @param value the new value
	 */
	protected void put(String key, String value) {
		properties.put(key, value);
	}
	
	/**
	 * Removes the property <code>key</code> from the map and calls {@link #notityPropertyChanged(String)}.
	 * @param key key to be removed
	 */
	protected void remove(String key) {
		this.remove(key, true);
	}
	
	protected void remove(String key, boolean notify) {
		// The listener is notified even when the key was not present.
		properties.remove(key);
		if(notify) {
			notityPropertyChanged(key);
		}
	}
	
	/**
	 * This is the live view of the map, so changes to the properties show through it.
	 */
	Set<Map.Entry<String, String>> getEntrySet() {
		return properties.entrySet();
	}
	
	public interface OnPropertyChangedListener {
		/**
		 * Called, when a property has changed.
		 * @param key key of the property
		 */
		public void onPropertyChanged(String key);
	}
	

}
