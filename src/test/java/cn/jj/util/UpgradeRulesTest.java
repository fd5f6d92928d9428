package cn.jj.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UpgradeRulesTest {

    @Test
    public void md5HexIsLowerCaseTwoDigitsPerByte() {
        assertEquals("00ff0fa580", new String(HexUtils.encodeHex(new byte[] {0, (byte) 0xff, 0x0f, (byte) 0xa5, (byte) 0x80})));
    }

    @Test
    public void sizeSpeedAndPercentFormat() {
        assertEquals("0M|512B|1K|1.5K|5M|1.5G", SizeFormat.formatSize(0) + "|" + SizeFormat.formatSize(512) + "|"
                + SizeFormat.formatSize(1024) + "|" + SizeFormat.formatSize(1536) + "|" + SizeFormat.formatSize(5242880)
                + "|" + SizeFormat.formatSize(1610612736L));
        assertEquals("0B/s|1023B/s|2MB/s|1.33KB/s", SizeFormat.formatSpeed(-5) + "|" + SizeFormat.formatSpeed(1023) + "|"
                + SizeFormat.formatSpeed(2097152) + "|" + SizeFormat.formatSpeed(1363));
        assertEquals("0 0 99 100", SizeFormat.percent(5, 0) + " " + SizeFormat.percent(0, 10) + " "
                + SizeFormat.percent(999, 1000) + " " + SizeFormat.percent(2000, 1000));
    }
}
