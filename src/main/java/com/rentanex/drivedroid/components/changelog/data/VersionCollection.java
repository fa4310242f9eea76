/*
 * ArrayList of Version entries. Its Object-typed contains, indexOf, lastIndexOf and remove methods
 * screen out non-Version arguments before they reach the list, returning false or -1 instead of
 * searching.
 */
package com.rentanex.drivedroid.components.changelog.data;

import java.util.ArrayList;

public final class VersionCollection extends ArrayList<Version> {

   public boolean contains(Version version) {
      return super.contains(version);
   }

   @Override
   public final boolean contains(Object element) {
      // The cast selects the Version overload, so this does not recurse. null fails instanceof, so
      // contains(null) returns false even if a null was added.
      return element instanceof Version ? this.contains((Version) element) : false;
   }

   public int getSize() {
      return super.size();
   }

   public int indexOf(Version version) {
      return super.indexOf(version);
   }

   @Override
   public final int indexOf(Object element) {
      return element instanceof Version ? this.indexOf((Version) element) : -1;
   }

   public int lastIndexOf(Version version) {
      return super.lastIndexOf(version);
   }

   @Override
   public final int lastIndexOf(Object element) {
      return element instanceof Version ? this.lastIndexOf((Version) element) : -1;
   }

   public boolean remove(Version version) {
      return super.remove(version);
   }

   @Override
   public final boolean remove(Object element) {
      return element instanceof Version ? this.remove((Version) element) : false;
   }

   /**
    * getSize() has to keep calling super.size(); calling size() there would recurse without end.
    */
   @Override
   public final int size() {
      return this.getSize();
   }

}
