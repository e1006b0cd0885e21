/*
 * Holds one mutable static flag, DEV_MODE, which reads false until assigned.
 */
package com.samsung.androidvrcommon.common;

public class Constant {

    public static boolean DEV_MODE;

}
