package cn.jj.share;

/**
 * 分享结果回调: 0 成功, 1 失败, 2 取消, 3 不支持, 4 发送失败, 5 图片错误, 6 参数错误, 7 无权限, 8 结果未知.
 */
public interface ITKShareCallback {
    void onShareResult(int code);
}
