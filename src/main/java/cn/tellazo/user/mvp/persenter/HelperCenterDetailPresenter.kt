/*
 * Declares an empty presenter class with no members or base type.
 */
package cn.tellazo.user.mvp.persenter

class HelperCenterDetailPresenter {
}
