package com.velneno.module_dub.event;

/**
 * 配音已上传到云端（EventBus），我的配音页据此重新查询
 */
public class UploadDubEvent {
}
