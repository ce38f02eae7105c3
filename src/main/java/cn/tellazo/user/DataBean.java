package cn.tellazo.user;

import java.io.Serializable;

/**
 * Row of the earlier hand-made expandable app list (MeOnItemClickListener). Only its type is used.
 */
public class DataBean implements Serializable {
}
