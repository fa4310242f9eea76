/*
 * Retrieval failure for a response that cannot be parsed; it passes null as its cause.
 */
package com.rentanex.drivedroid.components.downloads.sources;

public final class RepositoryParseException extends RepositoryRetrievalException {
  protected RepositoryParseException() {
    super("failed to parse response", null);
  }
}
