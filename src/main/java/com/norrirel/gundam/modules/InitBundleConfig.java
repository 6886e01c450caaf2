/*
 * Registers the module application and commander; each message entry pairs a name and thread mode
 * with its handler after '@'.
 */
package com.norrirel.gundam.modules;

public final class InitBundleConfig{
public final String application="cn.uc.gamesdk.sa.plugin.pay.BundleApp";
public final String PayCommander_controller="cn.uc.gamesdk.sa.plugin.pay.commanders.PayCommander";
public final String[] PayCommander_messages={"pay_loader_posting@funcLoader","pay_init_background@funcPayInit","pay_posting@funcPay"};

}
