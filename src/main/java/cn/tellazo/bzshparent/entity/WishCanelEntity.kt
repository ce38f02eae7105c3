/*
 * Pairs a wish uuid with a reason text; both are non-null and mutable.
 */
package cn.tellazo.bzshparent.entity

class WishCanelEntity(var uuid: String, var reason: String)
