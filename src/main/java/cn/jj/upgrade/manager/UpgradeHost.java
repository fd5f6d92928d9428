package cn.jj.upgrade.manager;

/**
 * 标记接口：UpgradeManager 持有它并向其转发下载状态和进度
 */
public interface UpgradeHost {
}
