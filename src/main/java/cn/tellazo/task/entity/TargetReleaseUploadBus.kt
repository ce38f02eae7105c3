package cn.tellazo.task.entity

/**
 * Image grid event on the "TaskPostTask" bus: type 111111 means key was deleted, 222222 that key was
 * uploaded.
 */
class TargetReleaseUploadBus {
    var key: String = ""
    var type: Int = 0
}
