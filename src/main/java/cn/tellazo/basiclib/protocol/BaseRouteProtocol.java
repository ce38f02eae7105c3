package cn.tellazo.basiclib.protocol;

/**
 * Marker for the route tables of each module; every extending interface declares its own
 * GroupName and nested route names.
 */
public interface BaseRouteProtocol {
}
