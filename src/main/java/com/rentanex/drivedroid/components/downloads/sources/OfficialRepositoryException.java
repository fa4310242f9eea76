/*
 * Checked exception: an operation failed because the repository with this id is official.
 */
package com.rentanex.drivedroid.components.downloads.sources;

public final class OfficialRepositoryException extends Exception {
  public OfficialRepositoryException(long id) {
    super("Failed to execute operation: repository " + id + " is official");
  }
}
