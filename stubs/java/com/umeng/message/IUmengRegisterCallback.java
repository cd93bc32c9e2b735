package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's registration callback (com.umeng.message), which no registry
 * serves.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
