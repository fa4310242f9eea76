/*
 * Supplies a new FileSystemEntryMover from its no-argument constructor on every get(), while
 * create() always returns the same shared factory.
 */
package com.rentanex.drivedroid.filesystem;

import dagger.internal.Factory;

public final class FileSystemEntryMover_Factory
  implements Factory<FileSystemEntryMover>
{
  /**
   * A single shared instance is enough because the factory has no fields or dependencies.
   */
  private static final FileSystemEntryMover_Factory INSTANCE = new FileSystemEntryMover_Factory();
  
  @Override
  public FileSystemEntryMover get()
  {
    return getValue();
  }
  
  public FileSystemEntryMover getValue()
  {
    return provideInstance();
  }
  
  public static FileSystemEntryMover provideInstance()
  {
    return new FileSystemEntryMover();
  }
  
  public static FileSystemEntryMover_Factory create()
  {
    return INSTANCE;
  }
}
