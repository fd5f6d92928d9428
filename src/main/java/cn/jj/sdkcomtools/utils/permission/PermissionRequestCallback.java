package cn.jj.sdkcomtools.utils.permission;

/**
 * 权限申请结果. resultJson中每个权限的值: 0 已授权, 1 被拒绝, 2 不再询问.
 */
public interface PermissionRequestCallback {
	void onResult(int requestIndex, boolean allGranted, String resultJson);
}
