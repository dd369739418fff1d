/*
 * First step of project initialization. On success it takes the current channel from
 * ChannelManager and stores it on the project. It then starts SdkManager.login with that channel's
 * ID, and ConfigCallback receives the result.
 */
package com.tellerel.gamesdk.project;

import android.app.Activity;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;
import com.tellerel.gamesdk.manager.sdk.SdkManager;

// 回调接口
class ProjectInitCallback implements ResultCallback {

    /**
     * ConfigCallback later reads project, activity and callback through this object.
     */
    final JuHeProject project;
    final Activity activity;
    final ResultCallback callback;

    ProjectInitCallback(JuHeProject project, Activity activity, ResultCallback callback) {
        this.project = project;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        // The channel must be set before login, because ConfigCallback later calls init on it.
        project.channel = ChannelManager.getInstance().getChannel();

        SdkManager.getInstance().login(project.channel.getChannelID(), new ConfigCallback(this));
    }

    @Override
    public void onFailure(int code, String message) {
        // Failures pass straight through to the caller's callback.
        callback.onFailure(code, message);
    }

}
