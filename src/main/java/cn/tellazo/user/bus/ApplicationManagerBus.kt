package cn.tellazo.user.bus

/**
 * Event values for model picking and running updates.
 */
enum class ApplicationManagerBus {
    /** 模型挑选*/
    MODEL_PICK,
    /** 模型关闭*/
    MODEL_PICK_CLOSE,
    /** 模型全部挑选*/
    MODEL_PICK_ALL,
    /** 模型全部清空*/
    MODEL_PICK_CLEAR,
    /** 模型挑选完成*/
    MODEL_PICK_COMPLETE,
    /** 执行更新*/
    DO_UPDATE;

}
