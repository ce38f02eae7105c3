package cn.tellazo.basiclib.pojo;

import java.io.Serializable;

/**
 * Reply of the legacy partner/Send/checkCode; no field of it is read.
 */
public class CheckCode implements Serializable {
}
