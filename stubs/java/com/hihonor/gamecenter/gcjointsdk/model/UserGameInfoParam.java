/*
 * Stand-in for the HONOR game center joint-operation SDK and HONOR IAP (com.hihonor, a vendor
 * sign-in and billing service that no registry serves): only what TKOnlineChannelHonor calls.
 */
package com.hihonor.gamecenter.gcjointsdk.model;

import java.util.Map;

public class UserGameInfoParam {
    public UserGameInfoParam(String roleId, String roleName, int roleLevel, String areaId, String areaName,
                             String chapter, Map<String, String> extra) {
    }
}
