package com.rallevia;

/**
 * Holder for used and total memory. Both are 0 until they are set.
 */
public final class MemoryInfo
{
    public int used;
    public int total;
    
    public MemoryInfo() {
        this.used = 0;
        this.total = 0;
    }
}
