/*
 * Mutable holder pairing an integer code with a text message.
 */
package cn.jj.util;

public class Status {
    public int code = 0;
    public String message = "";
}
