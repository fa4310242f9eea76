/*
 * Event type with no fields, emitted by FileSystem.events().
 */
package com.rentanex.drivedroid.filesystem;

import com.rentanex.common.events.Event;

public final class FileSystemEvent implements Event { }
