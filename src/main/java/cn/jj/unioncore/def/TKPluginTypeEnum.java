/*
 * Enumerates plugin kinds. Ordinals follow declaration order, so inserting a constant shifts all
 * later ordinals.
 */
package cn.jj.unioncore.def;

/**
 * 插件类型列表.
 */
public enum TKPluginTypeEnum {
    PLUGIN_DEFAULT,
    PLUGIN_PRIVACY_POLICY,
    PLUGIN_JJ_PUSH,
    PLUGIN_ONE,
    PLUGIN_TWO,
    PLUGIN_THREE,
    PLUGIN_FOUR,
    PLUGIN_FIVE,
    PLUGIN_SIX,
    PLUGIN_SEVEN,
    PLUGIN_EIGHT,
    PLUGIN_NINE,
    PLUGIN_TEN,
    PLUGIN_ANALYSE,

}
