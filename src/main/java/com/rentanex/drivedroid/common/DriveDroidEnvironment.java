/*
 * Injectable singleton flag: enabled is set true in the constructor, and nothing in the class
 * changes it.
 */
package com.rentanex.drivedroid.common;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class DriveDroidEnvironment {
   private boolean enabled;

   public final boolean isEnabled() {
      return this.enabled;
   }

   @Inject
   public DriveDroidEnvironment() {
      this.enabled = true;
   }
}
