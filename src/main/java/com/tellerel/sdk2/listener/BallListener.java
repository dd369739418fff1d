package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.BallInfo;

public interface BallListener {
    void ball(BallInfo info);

    void ball(BallInfo info, boolean ok);
}
