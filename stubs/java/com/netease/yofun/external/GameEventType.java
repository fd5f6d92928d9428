/*
 * Stand-in for the MuMu (yofun) game SDK (com.netease.yofun.external, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelMuMu and MumuWelcomeActivity call.
 */
package com.netease.yofun.external;

public enum GameEventType {
    LOGIN_SUCCESS, ROLE_CREATE_SUCCESS, ROLE_UPGRADE
}
