/*
 * ImageSource that names an image by an integer resource id. The id itself is the hash code, so
 * equal instances hash alike, as equals requires.
 */
package com.rentanex.common.imagesource;

public final class ResourceImageSource implements ImageSource {
    private final int resourceId;
    public final int getResourceId() {
        return this.resourceId;
    }
    public ResourceImageSource(int resourceId) {
        this.resourceId = resourceId;
    }

   @Override
   public String toString() {
      return "ResourceImageSource(resourceId=" + this.resourceId + ")";
   }

   @Override
   public int hashCode() {
      return this.resourceId;
   }

   @Override
   public boolean equals(Object o) {
      // Identity returns true at once; otherwise only another ResourceImageSource with the same id
      // is equal, and null yields false.
      if(this != o) {
         if(o instanceof ResourceImageSource) {
            ResourceImageSource other = (ResourceImageSource)o;
            if(this.resourceId == other.resourceId) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
