/*
 * Contract for a seekable, sized block store that reads into ByteBuffers.
 */
package com.rentanex.fat;

import java.nio.ByteBuffer;

public interface BlockDevice {

    public long getPosition();
    public void setPosition(long value);
    public void read(ByteBuffer buffer);
    public long getSize();

}
