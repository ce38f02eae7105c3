/*
 * Process-wide holder for a download string, a login notice text and a banner response, written by
 * the put methods and read back by the getters. Before any put call, the download string is empty,
 * the login text holds its built-in default and the banner is null.
 */
package cn.tellazo.basiclib.util;

import cn.tellazo.basiclib.pojo.index.GuideResponse;

public class ConfigsManager {
    private static ConfigsManager instanse;
    private String download = "";
    private String login = "特别提示，当你按照注册，说明当前状态、提示用户解决方案，最好不要超过两行。说明当前状态、提示用户解决方案，" +
            "最好不要超过两行。特别提示，当你按照注册，说明当前状态、提示用户解决方案，最好不要超过两行。" +
            "说明当前状态、提示用户解决方案，最好不要超过两行。";
    private GuideResponse banner;

    public static ConfigsManager getInstance() {
        if (ConfigsManager.instanse == null) {
            ConfigsManager.instanse = new ConfigsManager();
        }
        return ConfigsManager.instanse;
    }

    public void putLoginConfigs(final String loginStr) {
        this.login = loginStr;
    }

    public void putKidDownload(final String downloadStr) {
        this.download = downloadStr;
    }

    /**
     * Keeps the reference as given; a later call replaces it, and passing null clears it.
     */
    public void putBanner(final GuideResponse banner) {
        this.banner = banner;
    }

    public String getDonwload() {
        return this.download;
    }

    public String getLoginConfigs() {
        return this.login;
    }

    public GuideResponse getBanner() {
        return this.banner;
    }
}
