/*
 * Holds the state of one upload task: the file, the target url, total and progress counters,
 * finished and canceled flags, a start time and the UploadType. The string fields start empty
 * rather than null.
 */
package com.eldanex.live.sdk.bean;

import java.io.File;
import java.io.Serializable;

import com.eldanex.live.sdk.support.Ks3Uploader.UploadType;

/**
 * 上传任务
 * 
 * 
 */
public class UploadItem implements Serializable {

    public String        url      = "";
    public int           total;
    public int           progress;
    public File          file;
    public String        tag      = "";
    public String        remark   = "";
    public String        note     = "";
    public boolean       finished;
    public boolean       canceled;
    public long          startTime;
    public UploadType uploadType;


}
