/*
 * Event value delivered by FileSystem.observeEvents; it has no fields.
 */
package com.rentanex.filesystem;

public final class FileSystemEvent {
}
