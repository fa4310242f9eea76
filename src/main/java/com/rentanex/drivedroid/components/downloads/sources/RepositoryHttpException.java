/*
 * Retrieval failure that wraps the underlying cause of a failed HTTP response fetch.
 */
package com.rentanex.drivedroid.components.downloads.sources;

public final class RepositoryHttpException extends RepositoryRetrievalException {
  public RepositoryHttpException(Throwable cause) {
    super("failed to retrieve HTTP response", cause);
  }
}
