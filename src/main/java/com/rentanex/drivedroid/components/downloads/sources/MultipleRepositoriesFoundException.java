/*
 * Checked exception whose message reports the repository id found more than once.
 */
package com.rentanex.drivedroid.components.downloads.sources;

public final class MultipleRepositoriesFoundException extends Exception {
  public MultipleRepositoriesFoundException(long id) {
    super("Multiple repositories with same id (" + id + ") were found");
  }
}
