/*
 * Application subclass that lazily creates and caches shared helpers (the app manager, injector,
 * layout loader and the current configuration) so activities can reach them through the
 * application object. getConfig picks a preference-backed or properties-backed config by type
 * code, loads it if it has not loaded yet, and stores it in appConfig, which getAppConfig returns
 * later. onCreate fills appManager first, so exitApp can read that field directly afterwards.
 */
package com.weldevex.base.app;

import android.app.Application;

import com.weldevex.base.annotation.AppInjector;
import com.weldevex.base.config.AppConfig;
import com.weldevex.base.config.AppPreferenceConfig;
import com.weldevex.base.config.AppPropertiesConfig;
import com.weldevex.base.loader.AppLayoutLoader;
import com.weldevex.base.loader.LayoutLoader;
import com.weldevex.base.util.AppManager;

public class APP extends Application{
    private AppManager appManager;
    private AppInjector injector;
    private LayoutLoader layoutLoader;
    /**
     * Holds whichever config getConfig produced last; getPreferenceConfig and getPropertiesConfig
     * both overwrite it.
     */
    private AppConfig appConfig;

    /**
     * Type codes for getConfig; any other value is handled the same as PROPERTIESCONFIG.
     */
    private static final int PREFERENCECONFIG = 0; //SharedPreference配置信息
    private static final int PROPERTIESCONFIG = 1; //Properties配置信息

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化应用管理类
        getAppManager();
    }

    public void creatingActivity(){
    }

    public void createdActivity(){
    }
    public AppManager getAppManager() {
        // Getters like this create the helper on their first call; the injector and layout-loader
        // setters can replace the cached instance, which later calls then return.
        if(this.appManager == null){
            this.appManager = AppManager.getAppManager();
        }
        return appManager;
    }

    public AppInjector getInjector() {
        if(this.injector == null){
            this.injector = AppInjector.getInstance();
        }
        return injector;
    }

    public void setInjector(AppInjector injector) {
        this.injector = injector;
    }

    public LayoutLoader getLayoutLoader() {
        if(this.layoutLoader == null){
            this.layoutLoader = AppLayoutLoader.getInstance(this);
        }
        return layoutLoader;
    }

    public void setLayoutLoader(LayoutLoader layoutLoader) {
        this.layoutLoader = layoutLoader;
    }

    public void back(){

    }

    public void exitApp(boolean isBackground){
        // Relies on onCreate having already set appManager.
        this.appManager.AppExit(this, isBackground);
    }

    /**
     * 获取SharedPreference参数配置信息
     * @return
     */
    public AppConfig getPreferenceConfig(){
        return getConfig(PREFERENCECONFIG);
    }

    /**
     * 获取Properties参数配置信息
     * @return
     */
    public AppConfig getPropertiesConfig(){
        return getConfig(PROPERTIESCONFIG);
    }

    /**
     * 获取配置信息
     * @param configType 配置信息类型
     * @return
     */
    public AppConfig getConfig(int configType){
        // 应用名
        String appName = getPackageName().split("\\.")[getPackageName().split("\\.").length-1];
        // 判断获取哪个配置信息，0：SharedPreference配置信息，1：Properties配置信息
        if(configType == PREFERENCECONFIG)
        {
            // appName is the last dot-separated segment of the package name, e.g.
            // "com.weldevex.inspections" gives "inspections".
            appConfig = AppPreferenceConfig.getPreferenceConfig(this, appName);
        }
        else if(configType == PROPERTIESCONFIG)
        {
            appConfig = AppPropertiesConfig.getPropertiesConfig(this);
        }
        else
        {
            // Unknown type codes also load the properties config.
            appConfig = AppPropertiesConfig.getPropertiesConfig(this);
        }

        // loadConfig runs only when the returned config reports it is not loaded, so an already
        // loaded config is not read again.
        if(!appConfig.isLoadConfig())
        {
            appConfig.loadConfig();
        }

        return appConfig;
    }

    public AppConfig getAppConfig() {
        // With no config requested yet, the preference config is loaded as the default; after
        // that, whichever config was loaded last is returned.
        if(appConfig == null){
            this.getPreferenceConfig();
        }
        return appConfig;
    }

}
