/*
 * Serializable element of the serchList result; both fields start as null.
 */
package cn.tellazo.basiclib.pojo.task

import java.io.Serializable

class SearchListEntity: Serializable {
    var uuid:String?=null
    var keyword:String?=null

}
