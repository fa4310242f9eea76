/*
 * An ArrayList of DeviceCompatibilityEntry whose Object-typed contains, indexOf, lastIndexOf and
 * remove check the argument's type first. Anything else, null included, gets false or -1, and only
 * entries reach the typed overloads that run the ArrayList search; size goes through getSize.
 */
package com.rentanex.drivedroid.components.wizard.data;

import java.util.ArrayList;

public final class DeviceCompatibilityList extends ArrayList<DeviceCompatibilityEntry> {
  public boolean contains(DeviceCompatibilityEntry element) {
    return super.contains(element);
  }

  @Override
  public final boolean contains(Object element) {
    return (element instanceof DeviceCompatibilityEntry) && contains((DeviceCompatibilityEntry) element);
  }

  public int getSize() {
    return super.size();
  }

  public int indexOf(DeviceCompatibilityEntry element) {
    return super.indexOf(element);
  }

  @Override
  public final int indexOf(Object element) {
    // -1 is also ArrayList's not-found result, so callers get the same value whether the type was
    // wrong or the entry was absent.
    return (element instanceof DeviceCompatibilityEntry) ? indexOf((DeviceCompatibilityEntry) element) : -1;
  }

  public int lastIndexOf(DeviceCompatibilityEntry element) {
    return super.lastIndexOf(element);
  }

  @Override
  public final int lastIndexOf(Object element) {
    return (element instanceof DeviceCompatibilityEntry) ? lastIndexOf((DeviceCompatibilityEntry) element) : -1;
  }

  public boolean remove(DeviceCompatibilityEntry element) {
    return super.remove(element);
  }

  @Override
  public final boolean remove(Object element) {
    // Removes only the first equal entry, as ArrayList.remove(Object) does.
    return (element instanceof DeviceCompatibilityEntry) && remove((DeviceCompatibilityEntry) element);
  }

  @Override
  public final int size() {
    return getSize();
  }
}
