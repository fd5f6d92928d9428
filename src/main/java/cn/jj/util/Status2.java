package cn.jj.util;

/**
 * A code and message that start as 0 and an empty string, not null.
 */
public class Status2 {
    public int code = 0;
    public String message = "";
}
