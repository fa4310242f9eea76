package com.rentanex.filesystem;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;

/**
 * Only the three open streams declare the checked FileNotFoundException. Calls to the other
 * methods need no catch for it.
 */
public interface FileSystem {

    Observable<FileSystemEvent> observeEvents();

    void link(String from, Path to);

    InputStream openInputStream2(Path path) throws FileNotFoundException;
    OutputStream openOutputStream2(Path path) throws FileNotFoundException;

    OutputStream createOutputStream(Path to);

    OutputStream openAppendStream(Path logFile) throws FileNotFoundException;

    long getLength(Path path);

    void makeDirectories(Path path);

    Path[] listFiles2(Path directory);

    boolean exists2(Path path);

    void delete2(Path path);

    long getFreeSpace(Path path);
}
