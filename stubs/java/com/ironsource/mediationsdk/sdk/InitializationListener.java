// Stand-in for the IronSource LevelPlay SDK: only the members Vivid Player calls.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
