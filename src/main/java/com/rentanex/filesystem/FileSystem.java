/*
 * Abstraction over file operations keyed by Path, together with an RxJava Observable that delivers
 * FileSystemEvent values.
 */
package com.rentanex.filesystem;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;

public interface FileSystem {

    Observable<FileSystemEvent> observeEvents();

    void link(String from, Path to);

    /**
     * The open methods declare FileNotFoundException, while createOutputStream does not.
     */
    InputStream openInputStream(Path path) throws FileNotFoundException;
    OutputStream openOutputStream(Path path) throws FileNotFoundException;

    OutputStream createOutputStream(Path to);

    OutputStream openAppendStream(Path logFile) throws FileNotFoundException;

    long getLength(Path path);

    void makeDirectories(Path path);

    Path[] listFiles(Path directory);

    boolean exists(Path path);

    void delete(Path path);

    long getFreeSpace(Path path);
}
