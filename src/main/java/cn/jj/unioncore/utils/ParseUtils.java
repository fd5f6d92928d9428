package cn.jj.unioncore.utils;

import com.lorvario.op.opk.KernelInterface;

import cn.jj.unioncore.def.TKAPIConst;

/**
 * 把同步接口的非0返回值转换为对外的结果码(TKAPIConst.TK_RESULT_*).
 * 1~8 已是对外结果码(分享, 网页等模块直接返回它们), 内核的参数错误, 未登录, 重复登录转换为对应的结果码, 其它一律为失败.
 */
public class ParseUtils {

    public static int parseCommonErrorCode(int syncRet) {
        if (syncRet >= TKAPIConst.TK_RESULT_FAILED && syncRet <= TKAPIConst.TK_RESULT_NOT_INSTALL) {
            return syncRet;
        }
        switch (syncRet) {
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_PARAM_ERROR:
                return TKAPIConst.TK_RESULT_PARAM_ERROR;
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_NO_LOGIN:
                return TKAPIConst.TK_RESULT_NO_LOGIN;
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_REPEAT_LOGIN:
                return TKAPIConst.TK_RESULT_REPEAT_LOGIN;
            default:
                return TKAPIConst.TK_RESULT_FAILED;
        }
    }
}
