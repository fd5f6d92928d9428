/*
 * Stand-in for the OPPO game center SDK (com.nearme.game.sdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelOppo calls.
 */
package com.nearme.game.sdk.common.model.biz;

import java.util.Map;

public class ReportUserGameInfoParam {
    final String roleId;
    final String roleName;
    final int roleLevel;
    final String realmId;
    final String realmName;
    final String chapter;
    final Map<String, String> ext;

    public ReportUserGameInfoParam(String roleId, String roleName, int roleLevel, String realmId, String realmName,
            String chapter, Map<String, String> ext) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.realmId = realmId;
        this.realmName = realmName;
        this.chapter = chapter;
        this.ext = ext;
    }
}
