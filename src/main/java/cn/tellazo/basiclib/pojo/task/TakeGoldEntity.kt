/*
 * Reply of getTakeSuggestionGold; number is nullable and starts empty.
 */
package cn.tellazo.basiclib.pojo.task

class TakeGoldEntity {
    var number:String?=""
}
