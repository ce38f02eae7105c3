package cn.tellazo.targetReward.bus

/**
 * Image grid event on the "target_release_photo" and "wish_reject" buses: type 111111 means key was
 * deleted, 222222 that key was uploaded.
 */
class TargetReleaseUploadBus {
    var key: String = ""
    var type: Int = 0
}
