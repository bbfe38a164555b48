package com.eldanex.qiqi.gifteffect.scene;

import com.eldanex.qiqi.gifteffect.calc.CommonCalculator;

/**
 * Something a CommonCalculator moves, on a timetable in milliseconds: it waits startDelay, runs
 * for duration, rests for interval and runs again. A cycle time, when set, is the time from one
 * run's start to the next instead of duration + interval.
 */
public interface Movable {

    void setCaculateCommonHandle(CommonCalculator calculator);

    void setStartDelay(int startDelay);

    void setDuration(int duration);

    void setInterval(int interval);

    void setCycleTime(int cycleTime);
}
