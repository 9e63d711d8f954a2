/*
 * Six ctrlClick overloads all take the control's name. A page may come before it, and either one
 * key and value or a map of arguments may follow it.
 */
package com.milavan.wireless.im.module.monitor;

import com.milavan.wireless.im.module.IModule;

import java.util.HashMap;

/**
 * Click statistics of the chat pages.
 */
public interface StatisticsModule extends IModule {
    void ctrlClick(String name);

    void ctrlClick(String page, String name);

    void ctrlClick(String name, String key, String value);

    void ctrlClick(String page, String name, String key, String value);

    void ctrlClick(String name, HashMap<String, String> args);

    void ctrlClick(String page, String name, HashMap<String, String> args);
}
