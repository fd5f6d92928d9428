package cn.jj.share.shareobject;

/**
 * 文本分享
 */
public class TKShareTextObject extends TKShareMessageObject {
    public String text;
}
