/*
 * A String-keyed HashMap whose Object-typed lookups (containsKey, get, getOrDefault, remove) first
 * check that the key is a String, and otherwise return false, null or the default without touching
 * the table. Each final Map override forwards to a String overload or a getter (getSize, getKeys,
 * getValues, getEntries), and that overload or getter calls the HashMap implementation.
 */
package com.rentanex.drivedroid.components.wizard.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DeviceCompatibilityEntry extends HashMap<String, Object> {
  @Override
  public final boolean containsKey(Object key) {
    // A non-String key such as the Integer 5 returns false at once. A null key fails instanceof
    // too, so this returns false even if a null key was stored through put.
    return (key instanceof String) && containsKey((String) key);
  }

  public boolean containsKey(String key) {
    return super.containsKey(key);
  }

  @Override
  public final Set<Map.Entry<String, Object>> entrySet() {
    return getEntries();
  }

  @Override
  public final Object get(Object key) {
    return (key instanceof String) ? get((String) key) : null;
  }

  public Object get(String key) {
    return super.get(key);
  }

  public Set getEntries() {
    return super.entrySet();
  }

  public Set getKeys() {
    return super.keySet();
  }

  @Override
  public final Object getOrDefault(Object key, Object defaultValue) {
    // A non-String key skips the table and hands back defaultValue as given.
    return (key instanceof String) ? getOrDefault((String) key, defaultValue) : defaultValue;
  }

  public Object getOrDefault(String key, Object defaultValue) {
    return super.getOrDefault(key, defaultValue);
  }

  public int getSize() {
    return super.size();
  }

  public Collection getValues() {
    return super.values();
  }

  @Override
  public final Set<String> keySet() {
    return getKeys();
  }

  @Override
  public final Object remove(Object key) {
    return (key instanceof String) ? remove((String) key) : null;
  }

  public Object remove(String key) {
    return super.remove(key);
  }

  @Override
  public final boolean remove(Object key, Object value) {
    // Besides the key type check, a null value makes this return false without removing anything,
    // even when the key is mapped to null.
    return (key instanceof String) && value != null && remove((String) key, value);
  }

  public boolean remove(String key, Object value) {
    return super.remove(key, value);
  }

  @Override
  public final int size() {
    return getSize();
  }

  @Override
  public final Collection<Object> values() {
    return getValues();
  }
}
