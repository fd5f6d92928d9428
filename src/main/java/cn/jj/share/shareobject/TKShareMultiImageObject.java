package cn.jj.share.shareobject;

import java.util.ArrayList;

/**
 * 多图分享, 每项为文件路径或content URI.
 */
public class TKShareMultiImageObject extends TKShareMessageObject {
    public ArrayList<String> imageArray;
}
