package cn.jj.unioncore.utils;

import cn.jj.unioncore.def.TKAPIConst;

/**
 * 把同步接口的非0返回值转换为对外的结果码(TKAPIConst.TK_RESULT_*): 已是结果码(1~8)的原样返回, 其它一律为失败.
 */
public class ParseUtils {

    public static int parseCommonErrorCode(int syncRet) {
        if (syncRet >= TKAPIConst.TK_RESULT_FAILED && syncRet <= TKAPIConst.TK_RESULT_NOT_INSTALL) {
            return syncRet;
        }
        return TKAPIConst.TK_RESULT_FAILED;
    }
}
