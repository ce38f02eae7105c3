package cn.tellazo.basiclib.pojo.index

/**
 * Holds two nullable counts, both zero until assigned otherwise.
 */
class MessageCountEntity {
    var number_1: Int? = 0
    var number_2: Int? = 0
}
