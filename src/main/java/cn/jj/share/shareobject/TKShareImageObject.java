package cn.jj.share.shareobject;

/**
 * 图片分享, image为文件路径或content URI.
 */
public class TKShareImageObject extends TKShareMessageObject {
    public String image;
}
