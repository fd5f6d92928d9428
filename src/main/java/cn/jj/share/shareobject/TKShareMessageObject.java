package cn.jj.share.shareobject;

/**
 * 分享内容的基类. thumb可以是Bitmap, 也可以是图片路径或URL; hashTag和section用于微博超话.
 */
public class TKShareMessageObject {
    public String title;
    public String descr;
    public Object thumb;
    public String hashTag;
    public String section;
}
