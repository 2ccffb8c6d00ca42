package com.dradetor.mobile.external.module.member.library.common;

/**
 * What the module's fragments ask of the activity hosting them.
 */
public interface ICallbackUtils {
    void showProgress(String title, String message);

    void hideProgress();

    void navBaseActivityFinish();
}
