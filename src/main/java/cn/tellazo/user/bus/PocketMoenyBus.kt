/*
 * Events for exchanging pocket money: request, success and failure.
 */
package cn.tellazo.user.bus

enum class PocketMoenyBus {
    /** 执行兑换*/
    DO_EXCHANGE,

    /** 兑换完成*/
    EXCHANGE_COMPLETE,

    /**兑换失败*/
    EXCHANGE_FAILED;

}
