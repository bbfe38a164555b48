/*
 * Submits a Runnable for execution and returns a Future to track or cancel it.
 */
package com.eldanex.qiqi.ui.room;

import java.util.concurrent.Future;

interface TaskSubmitter {
    Future<?> submit(Runnable task);
}
