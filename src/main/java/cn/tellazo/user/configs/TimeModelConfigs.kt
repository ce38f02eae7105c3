/*
 * String keys for the work, weekend and holiday time modes.
 */
package cn.tellazo.user.configs

object TimeModelConfigs {

    /** 工作模式*/
    val WORK_MODEL = "work"
    /** 周末模式*/
    val WEEKEND_MODEL = "weekend"
    /** 节假日模式*/
    val HOLIDAY_MODEL = "holiday"
}
