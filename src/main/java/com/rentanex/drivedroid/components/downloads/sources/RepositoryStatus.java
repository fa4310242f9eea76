/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.rentanex.drivedroid.components.downloads.sources;

public interface RepositoryStatus {
}
