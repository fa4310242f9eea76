/*
 * Formats a BlockDevice; implementations report I/O failures as IOException.
 */
package com.rentanex.drivedroid.components.create;

import com.rentanex.fat.BlockDevice;

import java.io.IOException;

public interface PartitionFormatter {
   void format(BlockDevice blockDevice) throws IOException;
}
