/*
 * Checked exception for a missing repository; it keeps the id in a field as well as in the
 * message.
 */
package com.rentanex.drivedroid.components.downloads.sources;

public final class RepositoryNotFoundException extends Exception {
  private final long repositoryId;

  public RepositoryNotFoundException(long repositoryId) {
    super("Repository with id " + repositoryId + " was not found");

    this.repositoryId = repositoryId;
  }
}
