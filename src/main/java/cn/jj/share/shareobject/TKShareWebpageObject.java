package cn.jj.share.shareobject;

/**
 * 网页分享, 标题, 描述和缩略图用基类的字段.
 */
public class TKShareWebpageObject extends TKShareMessageObject {
    public String webpageUrl;
}
