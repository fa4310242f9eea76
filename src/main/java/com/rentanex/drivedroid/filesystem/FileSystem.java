/*
 * Abstracts file storage addressed by Path: streams for reading, writing, creating or appending,
 * plus size, modification time, listing, existence checks and directory creation, with change
 * notices published as FileSystemEvent values.
 */
package com.rentanex.drivedroid.filesystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;

public interface FileSystem {
	/**
	 * Rx stream that subscribers watch for FileSystemEvent notifications.
	 */
	Observable<FileSystemEvent> events();

	OutputStream openOutputStream(Path path) throws IOException;

	InputStream openInputStream(Path path);

	OutputStream createOutputStream(Path path) throws FileNotFoundException;

	OutputStream appendOutputStream(Path path) throws FileNotFoundException;

	long getSize(Path path);

	void createFile(Path requestedPath) throws FileNotFoundException;

	Path[] listFiles(Path path);

	boolean exists(Path path);

	void makeDirectory(Path expanded);

	long lastModified(Path path);
}
